/*
 * Loads the visiting organisations of one kind from the server and shows their logos in a
 * four-column grid, and a tap on a logo hands the choice back to the host activity. onAttach
 * stores the host context, and onCreateView builds a fresh list and starts GetVisitorOrgType. Its
 * background step fills that list, then signals the UI step to attach an OrganizationAdapter over
 * it. The host must be a SelectOrg: its vis_type picks between the cab and delivery arrays of the
 * response, and the adapter casts it again to set the result and finish it.
 */
package com.cymevo.visitors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.revamp.dashboard.hometab.model.OrganizationModel;
import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOrgFragment extends Fragment {


    public DeliveryOrgFragment() {

    }

    RecyclerView org_list_view;
    ProgressBar progress;
    /**
     * Created anew in every onCreateView and filled only by the background task; the adapter is
     * given this same reference, not a copy.
     */
    public List<OrganizationModel> deliveryOrgList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because the background task and the adapter both need the host after onCreateView
        // returns; both cast it to SelectOrg.
        this.context = context;
    }

    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_delivery_org, container, false);

        org_list_view = view.findViewById(R.id.other_org_list_view);
        // A new list for each view creation, so a recreated view starts empty and does not repeat
        // entries from an earlier load.
        deliveryOrgList = new ArrayList<OrganizationModel>();
        progress = (ProgressBar) view.findViewById(R.id.progress);

        // Every onCreateView starts its own request; the progress bar stays visible until
        // onProgressUpdate or onPostExecute hides it.
        new GetVisitorOrgType().execute();

        return view;
    }

    /**
     * Does the request off the UI thread and returns results through publishProgress, because only
     * onProgressUpdate and onPostExecute run where views may be touched.
     */
    private class GetVisitorOrgType extends AsyncTask<String, String, String> {

        AppResponseBean response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection conn = new ServerConnection("m_get_visitor_orgs_by_type_url");

                response = conn.getResponse(context);

                // Any status other than 200 leaves the list empty and publishes nothing, so no
                // adapter is attached and only onPostExecute runs to hide the progress bar.
                if (response.getStatusCode() == 200) {

                    // JSON response data parsing
                    JSONObject jsonObject = new JSONObject(response.getAppData());
                    jsonObject = jsonObject.getJSONObject("visitor_orgs");

                    // A vis_type of "cab" in any letter case reads the cab_service array; every
                    // other value reads delivery_service.
                    if (((SelectOrg) context).vis_type.equalsIgnoreCase("cab")) {

                        JSONArray json_arr_cab = jsonObject.getJSONArray("cab_service");

                        if (json_arr_cab.length() > 0) {
                            for (int i = 0; i < json_arr_cab.length(); i++) {
                                // Each element needs all five string keys; a missing one throws
                                // JSONException, which ends the loop with the earlier entries left
                                // in the list but skips publishProgress, so none of them are
                                // shown.
                                deliveryOrgList.add(new OrganizationModel
                                        (json_arr_cab.getJSONObject(i).getString("org_id")
                                                , json_arr_cab.getJSONObject(i).getString("org_name")
                                                , json_arr_cab.getJSONObject(i).getString("org_purpose")
                                                , json_arr_cab.getJSONObject(i).getString("org_logo")
                                                , json_arr_cab.getJSONObject(i).getString("org_type")));
                            }
                        }
                    } else {

                        JSONArray json_arr_delivery_service = jsonObject.getJSONArray("delivery_service");

                        if (json_arr_delivery_service.length() > 0) {
                            for (int i = 0; i < json_arr_delivery_service.length(); i++) {
                                deliveryOrgList.add(new OrganizationModel
                                        (json_arr_delivery_service.getJSONObject(i).getString("org_id")
                                                , json_arr_delivery_service.getJSONObject(i).getString("org_name")
                                                , json_arr_delivery_service.getJSONObject(i).getString("org_purpose")
                                                , json_arr_delivery_service.getJSONObject(i).getString("org_logo")
                                                , json_arr_delivery_service.getJSONObject(i).getString("org_type")));
                            }
                        }
                    }
                    // Code "0" is the only one onProgressUpdate acts on; it is sent even when the
                    // array was empty, which gives an empty grid.
                    publishProgress("0"); // update UI

                }
            } catch (ServerSystemException e) {
                // Failures are only logged: the user sees the progress bar disappear and no grid.
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress_bean) {
            super.onProgressUpdate(progress_bean);

            // progress_bean[0] carries the code passed to publishProgress; any value other than 0
            // falls through the switch with no effect.
            int number = Integer.parseInt(progress_bean[0]);
            switch (number) {
                case 0:

                    // Four columns, filled top to bottom.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
                    org_list_view.setLayoutManager(gridLayoutManager);

                    RecyclerView.Adapter adapter = new OrganizationAdapter(deliveryOrgList, context);
                    org_list_view.setAdapter(adapter);

                    adapter.notifyDataSetChanged();

                    progress.setVisibility(View.GONE);

                    break;

            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hides the bar again for runs that never published, such as a non-200 response or a
            // caught exception.
            progress.setVisibility(View.GONE);
        }
    }


    /**
     * Adapter over the fragment's list; a tap on an item ends the host SelectOrg with RESULT_OK
     * and that organisation's name and logo.
     */
    class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.MyViewHolder> {

        Context context;
        List<OrganizationModel> orgList;

        public OrganizationAdapter(List<OrganizationModel> orgList, Context context) {
            this.context = context;
            this.orgList = orgList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.single_org_row_list
                    , parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            // Glide loads whatever getOrg_logo returns into the cell's image.
            Glide.with(context).load(orgList.get(position).getOrg_logo()).into(holder.org_image);

            // The listener keeps the position from bind time, so it reads the entry that was at
            // that index when the cell was bound.
            holder.org_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("org_name", orgList.get(position).getOrg_name());
                    intent.putExtra("org_logo", orgList.get(position).getOrg_logo());
                    // Cab and delivery choices send an empty org_type, whereas HomeServicesFrament
                    // sends home_services.
                    intent.putExtra("org_type", "");
                    ((SelectOrg) context).setResult(Activity.RESULT_OK, intent);
                    ((SelectOrg) context).finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Read live from the shared list, so the count matches whatever the background task
            // has added.
            return orgList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView org_image;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                org_image = itemView.findViewById(R.id.org_image);

            }
        }
    }

}
