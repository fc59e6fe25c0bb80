/*
 * Lists the actions available for a scanned QR code and opens the screen for the one tapped.
 * onCreate reads the asset's identifiers and details JSON from the intent extras, then loads the
 * action list from JSON saved in the LoginScreen preferences, but only for the QR_1 identifier;
 * for any other identifier the list stays empty. ActionsAdapter sorts the actions by their order
 * value and binds each row's icon and title. Tapping a title maps the action's identifier to a
 * target activity and forwards the asset extras. It then finishes this screen with RESULT_OK and
 * hands the launch to ActionGate.
 */
package com.cymevo.qrCode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.access.AccessChecker;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.qrCode.QrActionsModel;
import com.cymevo.complaints.admin.AdminLogComp;
import com.cymevo.complaints.NewComplaint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import flow.gate.action.ActionGate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

public class QRActionsActivity extends  SheetAwareActivity {

    Activity activity;
    /**
     * These defaults hold only when the intent carries no extras; a bundle lacking one of the keys
     * replaces that default with null.
     */
    String guId = "";
    String qrIdentifier = "";
    String assetDetailsJson = "{}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = this;

        Bundle b = getIntent().getExtras();

        if (b != null) {
            guId = b.getString("gu_id");
            qrIdentifier = b.getString("qr_identifier");
            assetDetailsJson = b.getString("asset_details_json");
        }

        setContentView(R.layout.qr_actions_list_layout);

        //get actions array from local storage
        ListView listView = findViewById(R.id.qr_actions_list_view);
        SharedPreferences sharedPref = getSharedPreferences("LoginScreen", 0);
        String actions = sharedPref.getString("qr_actions", null);
        List<QrActionsModel> actionsList = new ArrayList<>();

        // With nothing stored, the adapter gets an empty list and the screen shows no rows.
        if (actions != null && actions.length() > 0) {

            //see what views have to be displayed
            boolean okToProcess = true;

            if (qrIdentifier.equals("QR_1")) {

            } else {
                okToProcess = false;
            }

            if (okToProcess) {

                //get actions array
                try {
                    // The stored value must be a JSON array whose first object holds an actions
                    // array, and only that first element is read. Example: [{"actions":[...]}]
                    // yields the inner array's text, which Gson turns into QrActionsModel objects.
                    com.amazonaws.util.json.JSONArray mainJsonArray = new com.amazonaws.util.json.JSONArray(actions);
                    String parts = mainJsonArray.getJSONObject(0).getJSONArray("actions").toString();
                    Gson gson = new Gson();
                    actionsList = gson.fromJson(parts, new TypeToken<List<QrActionsModel>>() {
                    }.getType());
                } catch (Exception e) {
                    // An empty array, a missing actions key or malformed JSON ends up here; the
                    // error is logged and actionsList keeps its empty value.
                    String msg = e.getMessage();
                    Log.e("QRActionsActivity", "Could not read stored QR actions: " + msg, e);
                }
            }
        }

        ActionsAdapter adapter = new ActionsAdapter(actionsList);
        listView.setAdapter(adapter);

    }

    class ActionsAdapter extends BaseAdapter {

        List<QrActionsModel> actions;

        LayoutInflater inflater = null;

        /**
         * Sorts the passed list in place, so the adapter and the caller share the same ordered
         * list object.
         */
        public ActionsAdapter(List<QrActionsModel> actionsList) {

            //create views
            Collections.sort(actionsList, new Comparator<QrActionsModel>() {
                @Override
                public int compare(QrActionsModel lhs, QrActionsModel rhs) {
                    // Ascending by order: actions with orders 3, 1, 2 appear as 1, 2, 3.
                    return lhs.getOrder() - rhs.getOrder();
                }
            });

            actions = actionsList;
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return actions.size();
        }

        @Override
        public Object getItem(int i) {
            return actions.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The action's order serves as the row id, so two actions with equal order share an
            // id.
            return actions.get(i).getOrder();
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ActionViewHolder holder;

            // Rows are recycled: a new row is inflated and its views cached in a holder tag only
            // when no reusable view is passed in.
            if (view == null) {
                holder = new ActionViewHolder();
                view = inflater.inflate(R.layout.qr_scan_options_layout, null, true);
                holder.titleView = view.findViewById(R.id.label_description);
                holder.iconView = view.findViewById(R.id.icon);
                view.setTag(holder);
            } else {
                holder = (ActionViewHolder) view.getTag();
            }

            // Glide shows the no_image drawable while the icon loads.
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(getApplicationContext()).load(actions.get(i).getIcon())
                    .placeholder(R.drawable.no_image);
            requestBuilder.into(holder.iconView);
            holder.titleView.setText(actions.get(i).getTitle());
            // A fresh listener is set on each bind so a recycled row acts on its current position
            // i.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Supplies the strings passed to AccessChecker.hasAccess in the complaint
                    // branch.
                    ResourceBundle bundle = ResourceBundle.getBundle("com.cymevo.url");

                    AccessChecker accessChecker = AccessChecker.getInstance();
                    Intent intent = null;
                    boolean isComplaint = false;
                    String option = actions.get(i).getIdentifier();
                    // Identifiers not listed leave intent null, so the tap does nothing.
                    switch (option) {
                        case "asset_service_records":
                            intent = new Intent(QRActionsActivity.this, AssetServiceRecords.class);
                            intent.putExtra("json_data", assetDetailsJson);
                            break;
                        case "asset_details":
                            intent = new Intent(QRActionsActivity.this, AssetDetailsActivity.class);
                            intent.putExtra("gu_id", guId);
                            intent.putExtra("qr_identifier", qrIdentifier);
                            intent.putExtra("json_data", assetDetailsJson);
                            break;
                        case "forms":
                            intent = new Intent(QRActionsActivity.this, AssetForms.class);
                            intent.putExtra("json_data", assetDetailsJson);
                            break;
                        case "log_complaints":
                            // A user passing any of the three access checks gets AdminLogComp;
                            // everyone else gets NewComplaint, and isComplaint is set.
                            if (accessChecker.hasAccess(bundle.getString("m_admin_complaint_box_check_admin_url"))) {
                                intent = new Intent(QRActionsActivity.this, AdminLogComp.class);

                            } else if (accessChecker.hasAccess(bundle.getString("m_get_serviced_by_complaint_list")) || accessChecker.hasAccess(bundle.getString("m_admin_complaint_box_check_category_admin_url"))){
                                intent = new Intent(QRActionsActivity.this, AdminLogComp.class);
                            } else {
                                isComplaint = true;
                                intent = new Intent(QRActionsActivity.this, NewComplaint.class);
                            }

                            intent.putExtra("gu_id", guId);
                            intent.putExtra("qr_identifier", qrIdentifier);
                            intent.putExtra("json_data", assetDetailsJson);
                            break;
                        default:
                            break;
                    }
                    if (intent != null) {
                        // intent return back
                        Intent data = new Intent();
                        // The result carries no extras, so the caller only learns that an action
                        // was chosen.
                        setResult(RESULT_OK, data);
                        finish();
                        // Copied into an effectively final local so the lambda can capture it.
                        Intent finalIntent = intent;
                        // For complaints, a new NewComplaint intent with the same three extras is
                        // built inside the gated action instead of reusing finalIntent.
                        if(isComplaint){
                            ActionGate.getInstance().execute(QRActionsActivity.this,()->{
                                Intent newComplaintIntent = new Intent(QRActionsActivity.this, NewComplaint.class);
                                newComplaintIntent.putExtra("gu_id", guId);
                                newComplaintIntent.putExtra("qr_identifier", qrIdentifier);
                                newComplaintIntent.putExtra("json_data", assetDetailsJson);
                                startActivity(newComplaintIntent);
                            });
                        } else {
                            ActionGate.getInstance().execute(activity,()->{
                                startActivity(finalIntent);
                            });
                        }
                    }
                }
            });

            return view;
        }

        private class ActionViewHolder {
            TextView titleView;
            ImageView iconView;
        }
    }

}
