/*
 * Shows a member's units as a horizontal strip and, for the selected unit, three collapsible lists
 * of form fields (unit details, collection gateway details, GST details) plus a residing switch.
 * onCreate binds the views and calls setupRecyclerViews, which starts LoadUnitDetailsTask. That
 * task fills myUnitsAdapter and selects the first unit through requestUnitSelection and
 * bindUnitDetails. Flipping the switch sends the new status at once through UpdateResidingTask.
 * Field values are sent by SaveUnitDetailsTask when the save button is pressed; that button is
 * visible only while setUnsavedChanges(true) is in force. The three MemberDetailsAdapters are
 * shared state: each task reads the unit they hold when it runs.
 */
package com.cymevo.acr.features.myunit;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.datamodel.DropdownItem;
import com.cymevo.acr.datamodel.FormField;
import com.cymevo.acr.datamodel.UnitDetails;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.DialogHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUnitDetailActivity extends BaseActivity implements ActivityCallback {

    /**
     * Both are built by setupPopupWindow, which setupRecyclerViews calls as its last step.
     */
    protected UnitSwitcherAdapter popupAdapter;
    protected ListPopupWindow unitPopupWindow;
    /**
     * Its units list is walked by bindUnitDetails to mark which unit is selected, matching on
     * ruId.
     */
    MyRUnitsAdapter myUnitsAdapter;
    /**
     * The unit held here supplies ru_id and field values to SaveUnitDetailsTask and
     * UpdateResidingTask.
     */
    MemberDetailsAdapter unitDetailsAdapter;
    MemberDetailsAdapter collectionGatewayAdapter;
    MemberDetailsAdapter gstAdapter;
    /**
     * Detached while bindUnitDetails sets the switch in code, so that loading a unit does not send
     * a residing update to the server.
     */
    CompoundButton.OnCheckedChangeListener residingCheckListener;

    /**
     * Read by requestUnitSelection to decide whether to ask before switching units; change it only
     * through setUnsavedChanges so the save button stays in step.
     */
    protected boolean unsavedChanges = false;

    @BindView(R.id.back_btn)
    LinearLayout llbackBtn;
    @BindView(R.id.save_btn)
    View flSaveBtn;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tviewtoolbarTitle;
    @BindView(R.id.backBtnText)
    TextView tviewBackbtn;
    @BindView(R.id.loader_view)
    LoadingPage viewLoader;
    @BindView(R.id.co_ordinator_main_content)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.recycler_view_my_r_unit)
    RecyclerView recyclerViewMyRUnits;

    @BindView(R.id.is_resident_view)
    View isResidentView;
    @BindView(R.id.text_view_is_residing_status)
    TextView textViewIsResidingStatus;
    @BindView(R.id.is_residing_status)
    Switch switchCompatIsResiding;

    @BindView(R.id.unit_details_label)
    View toggleViewUnitDetails;
    @BindView(R.id.toggle_button_unit_details)
    ImageView imageViewUnitDetails;
    @BindView(R.id.recycler_view_unit_details)
    RecyclerView recyclerViewUnitDetails;

    @BindView(R.id.collection_gateway_details_label)
    View toggleViewCollectionGatewayDetails;
    @BindView(R.id.toggle_button_collection_gateway)
    ImageView imageViewCollectionGatewayDetails;
    @BindView(R.id.recycler_view_collection_gateway)
    RecyclerView recyclerViewCollectionDetails;

    @BindView(R.id.gst_details_label)
    View toggleViewGstDetails;
    @BindView(R.id.toggle_button_gst_details)
    ImageView imageViewGstDetails;
    @BindView(R.id.recycler_view_gst_details)
    RecyclerView recyclerViewGstDetails;

    /**
     * custom ListPopupWindow
     */

    private void setupPopupWindow() {
        // Uses the same background drawable as the dropdown popup built in prepareDropdown.
        popupAdapter = new UnitSwitcherAdapter(this);
        unitPopupWindow = new ListPopupWindow(this);
        unitPopupWindow.setAdapter(popupAdapter);

        Drawable background = ResourcesCompat.getDrawable(getResources(), R.drawable.acr_bg_circular_bg_white_ffffff, null);
        unitPopupWindow.setBackgroundDrawable(background);

    }

    /** The option list of the dropdown fields (MyUnitFieldView), made on first use. */
    protected ListPopupWindow dropdownPopup;
    protected DropdownAdapter dropdownAdapter;

    /**
     * Builds the popup and adapter on the first call only; later calls reuse them, so callers can
     * call this before every use.
     */
    protected void prepareDropdown() {
        if (dropdownPopup == null) {
            dropdownAdapter = new DropdownAdapter(this);
            dropdownPopup = new ListPopupWindow(this);
            dropdownPopup.setAdapter(dropdownAdapter);
            dropdownPopup.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.acr_bg_circular_bg_white_ffffff, null));
        }
    }

    /** The options of a dropdown field, each shown by its value. */
    static class DropdownAdapter extends android.widget.ArrayAdapter<DropdownItem> {
        DropdownAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        /**
         * Replaces the list rather than appending; a null list leaves it empty.
         */
        void setItems(List<DropdownItem> items) {
            clear();
            if (items != null) {
                addAll(items);
            }
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            // simple_list_item_1 has a TextView as its root, so the cast holds. The text is then
            // replaced with the item's value instead of its toString.
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setText(getItem(position).getValue());
            return view;
        }
    }

    /**
     * Works as an accordion: at most one list is open, and tapping the header of the open one
     * closes it. Any view other than the unit or collection headers is treated as the GST header.
     * Example: unit list open, collection header tapped → unit GONE, collection VISIBLE, GST GONE.
     */
    private void toggleSection(View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view.equals(toggleViewUnitDetails)) {
                    recyclerViewUnitDetails.setVisibility(recyclerViewUnitDetails.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    recyclerViewGstDetails.setVisibility(View.GONE);
                    recyclerViewCollectionDetails.setVisibility(View.GONE);
                } else if (view.equals(toggleViewCollectionGatewayDetails)) {
                    recyclerViewCollectionDetails.setVisibility(recyclerViewCollectionDetails.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    recyclerViewUnitDetails.setVisibility(View.GONE);
                    recyclerViewGstDetails.setVisibility(View.GONE);
                } else {
                    recyclerViewGstDetails.setVisibility(recyclerViewGstDetails.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    recyclerViewUnitDetails.setVisibility(View.GONE);
                    recyclerViewCollectionDetails.setVisibility(View.GONE);
                }

                // Arrows are set from the final visibility of all three lists, so a list closed by
                // another header also gets its arrow reset. Example: arrows end as 0, 180, 0 in
                // the case above.
                imageViewUnitDetails.setRotation(recyclerViewUnitDetails.getVisibility() == View.VISIBLE ? 180 : 0);
                imageViewCollectionGatewayDetails.setRotation(recyclerViewCollectionDetails.getVisibility() == View.VISIBLE ? 180 : 0);
                imageViewGstDetails.setRotation(recyclerViewGstDetails.getVisibility() == View.VISIBLE ? 180 : 0);
            }
        });
    }

    /**
     * Updates only the label, the three adapters and the track drawable. It does not change the
     * switch's checked state or start any request.
     */
    private void updateResidingStatus(boolean isResiding) {
        textViewIsResidingStatus.setText(isResiding ? "YES" : "NO");
        unitDetailsAdapter.setResiding(isResiding);
        collectionGatewayAdapter.setResiding(isResiding);
        gstAdapter.setResiding(isResiding);

        if (isResiding)
            switchCompatIsResiding.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
        else
            switchCompatIsResiding.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
    }


    private void setupRecyclerViews() {

        // Hands scrolling of these lists to the enclosing scrolling parent.
        recyclerViewMyRUnits.setNestedScrollingEnabled(false);
        recyclerViewUnitDetails.setNestedScrollingEnabled(false);
        recyclerViewGstDetails.setNestedScrollingEnabled(false);

        // The task's results reach onProgressUpdate on the main thread, after onCreate has
        // returned. By then the adapters created below and residingCheckListener already exist.
        new MyUnitDetailActivity.LoadUnitDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        LinearLayoutManager myUnitsManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerViewMyRUnits.setLayoutManager(myUnitsManager);
        myUnitsAdapter = new MyRUnitsAdapter();
        recyclerViewMyRUnits.setAdapter(myUnitsAdapter);

        LinearLayoutManager unitDetailsManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewUnitDetails.setLayoutManager(unitDetailsManager);
        unitDetailsAdapter = new MemberDetailsAdapter(this, "UNIT_DETAILS");
        recyclerViewUnitDetails.setAdapter(unitDetailsAdapter);

        LinearLayoutManager collectionGatewayManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewCollectionDetails.setLayoutManager(collectionGatewayManager);
        collectionGatewayAdapter = new MemberDetailsAdapter(this, "COLLECTION_GATEWAY_DETAILS");
        recyclerViewCollectionDetails.setAdapter(collectionGatewayAdapter);

        LinearLayoutManager gstManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewGstDetails.setLayoutManager(gstManager);
        gstAdapter = new MemberDetailsAdapter(this, "GST_DETAILS");
        recyclerViewGstDetails.setAdapter(gstAdapter);

        setupPopupWindow();
    }

    /**
     * Assumes setupRecyclerViews has run and myUnitsAdapter already holds the unit list.
     */
    protected void bindUnitDetails(UnitDetails selectedUnit, UnitDetails gstDetails) {

        // Without this, setChecked below would fire residingCheckListener and send an update for a
        // unit that was only being displayed; it is reattached at the end.
        switchCompatIsResiding.setOnCheckedChangeListener(null);
        // A freshly bound unit counts as unchanged, so the save button is hidden.
        setUnsavedChanges(false);

        // The unit and collection adapters share one UnitDetails object. SaveUnitDetailsTask reads
        // both, so they must stay the same unit.
        unitDetailsAdapter.setUnit(selectedUnit);
        collectionGatewayAdapter.setUnit(selectedUnit);
        gstAdapter.setUnit(gstDetails);


        // Example: units with ruIds A, B, C and B selected → only B ends with selected true, and A
        // and C are cleared.
        for (UnitDetails details : myUnitsAdapter.units) {
            if (details.getRuId().equals(selectedUnit.getRuId())) {
                details.setSelected(true);
            } else {
                details.setSelected(false);
            }
        }
        myUnitsAdapter.notifyDataSetChanged();
        // "1" means residing; any other value shows as not residing.
        switchCompatIsResiding.setChecked(selectedUnit.getIsResiding().equals("1"));
        updateResidingStatus(selectedUnit.getIsResiding().equals("1"));
        isResidentView.setVisibility(View.VISIBLE);

        // Only the collection header is hidden when the unit has no gateway fields; the list's own
        // visibility is left as it was.
        if (selectedUnit.getCollectionGatewayDetails().size() <= 0)
            toggleViewCollectionGatewayDetails.setVisibility(View.GONE);
        else
            toggleViewCollectionGatewayDetails.setVisibility(View.VISIBLE);

        switchCompatIsResiding.setOnCheckedChangeListener(residingCheckListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run after setContentView, because it looks the views up in the
        // layout just set.
        setContentView(R.layout.acr_activity_my_unit_details);

        ButterKnife.bind(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        tviewBackbtn.setText(R.string.back);

        // Runs before the listeners below; the load task it starts delivers results only after
        // onCreate finishes.
        setupRecyclerViews();

        llbackBtn.setOnClickListener(view -> finish());
        flSaveBtn.setOnClickListener(view -> saveUnitDetails());

        toggleViewUnitDetails.setOnClickListener(view -> {
            toggleSection(toggleViewUnitDetails);
        });

        toggleViewCollectionGatewayDetails.setOnClickListener(view -> {
            toggleSection(toggleViewCollectionGatewayDetails);
        });

        toggleViewGstDetails.setOnClickListener(view -> {
            toggleSection(toggleViewGstDetails);
        });

        // UpdateResidingTask takes ru_id and is_residing from unitDetailsAdapter.unit in its
        // onPreExecute. What it sends is that unit's value at that moment, not isChecked directly.
        residingCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                updateResidingStatus(isChecked);
                new UpdateResidingTask().execute();
            }
        };

        // Fade the toolbar title out as the app bar collapses
        appBarLayout.addOnOffsetChangedListener((appBarLayout, offset) -> {

            // Example: scroll range 400 and offset -100 → alpha 1 - 200/400 = 0.5. The title
            // reaches 0 at half the range.
            tviewtoolbarTitle.setAlpha(1 - Math.abs((float) (2 * offset) / appBarLayout.getTotalScrollRange()));

        });

    }

    /**
     * The only place that keeps the flag and the save button visibility together.
     */
    protected void setUnsavedChanges(boolean unsavedChanges) {
        this.unsavedChanges = unsavedChanges;
        flSaveBtn.setVisibility(unsavedChanges ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts a new task on every tap; the progress dialog it shows cannot be dismissed by touching
     * outside it.
     */
    protected void saveUnitDetails() {
        new SaveUnitDetailsTask(this).execute();
    }

    /**
     * Without unsaved changes it binds at once. With unsaved changes, Yes binds the new unit and
     * drops the edits, because bindUnitDetails resets the flag; No keeps the current unit.
     */
    protected void requestUnitSelection(UnitDetails detailsToBind, UnitDetails gstDetailsToBind) {

        if (unsavedChanges) {
            AlertPopup popup = new AlertPopup(this) {
                @Override
                public void onPositiveClick() {
                    bindUnitDetails(detailsToBind, gstDetailsToBind);
                }

                @Override
                public void onNegativeClick() {

                }
            };
            popup.setIconResource(R.drawable.acr_icon_discard);
            popup.setTitleResource(R.string.c_event_unsaved_popup_title);
            popup.setMessageResource(R.string.c_myunit_unsaved_popup_message);
            popup.setPositiveButtonText("Yes");
            popup.setNegativeButtonText("No");
            popup.show();
        } else {
            bindUnitDetails(detailsToBind, gstDetailsToBind);
        }


    }

    /**
     * Async Tasks
     */
    private class SaveUnitDetailsTask extends AsyncTask<String, String, String> {

        /**
         * Set on the background thread before publishProgress and read in onProgressUpdate on the
         * main thread.
         */
        String errorMessage;
        ProgressDialog progressDialog;

        public SaveUnitDetailsTask(Context context) {
            progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Parameters come from three adapters: unit fields, collection gateway fields,
                // then GST fields. A parameter name repeated across sections is added once per
                // occurrence.
                ApiRequest request = new ApiRequest("m_edit_member_ru_and_gst_details");

                // ru_id is taken from this adapter's unit only; the GST adapter's unit supplies no
                // id.
                UnitDetails details = unitDetailsAdapter.unit;

                request.addParam("ru_id", details.getRuId());

                // Dropdown fields send the id of the selected option instead of its value
                for (FormField field : details.getLabelData()) {
                    if (field.getFieldType() != null && field.getFieldType().equals("dropdown")) {
                        DropdownItem item = new DropdownItem();
                        item.setValue(field.getValue());
                        // The probe carries only the value, so the match depends on
                        // DropdownItem.equals comparing values. If no option matches, a unit field
                        // sends no parameter at all.
                        int dropdownIndex = field.getFieldDropdownValue().indexOf(item);
                        if (dropdownIndex != -1) {
                            String fieldDropdownValueID = (field.getFieldDropdownValue().get(dropdownIndex)).getId();
                            // The "" + concatenation turns the parameter into a string; a null
                            // parameter becomes the text "null".
                            request.addParam("" + field.getParameter(), fieldDropdownValueID);
                        }
                    } else {
                        request.addParam("" + field.getParameter(), field.getValue());
                    }
                }

                // Gateway fields are always sent as plain values, with no dropdown lookup.
                for (FormField field : collectionGatewayAdapter.unit.getCollectionGatewayDetails()) {
                    request.addParam("" + field.getParameter(), field.getValue());
                }

                for (FormField field : gstAdapter.unit.getLabelData()) {
                    if (field.getFieldType() != null && field.getFieldType().equals("dropdown")) {
                        DropdownItem item = new DropdownItem();
                        item.setValue(field.getValue());

                        int dropdownIndex = field.getFieldDropdownValue().indexOf(item);
                        if (dropdownIndex != -1) {
                            String fieldDropdownValueID = (field.getFieldDropdownValue().get(dropdownIndex)).getId();
                            request.addParam("" + field.getParameter(), fieldDropdownValueID);
                        } else {
                            // No match: fall back to the first option
                            if (field.getFieldDropdownValue().size() > 0) {
                                String fieldDropdownValueID = field.getFieldDropdownValue().get(0).getId();
                                request.addParam("" + field.getParameter(), fieldDropdownValueID);
                            }
                        }
                    } else {
                        request.addParam("" + field.getParameter(), field.getValue());
                    }
                }

                ApiResponse response = request.send(getBaseContext());
                // Only 200 and 500 publish progress. Any other status ends silently, with the
                // dialog closed by onPostExecute.
                if (response.getStatusCode() == 200) {
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    errorMessage = response.getMessage();
                    publishProgress("1");
                }

            } catch (ServerSystemException e) {
                // Each failure type uses the exception's own message as the text of the alert.
                errorMessage = e.getMessage();
                publishProgress("1");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                errorMessage = e.getMessage();
                publishProgress("1");
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                errorMessage = e.getMessage();
                publishProgress("1");
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs in every outcome, so the dialog also closes when no progress was published.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage(MultiThemeController.getInstance().getThemedText(getString(R.string.updating_unit)));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // 0 reports success, 1 shows errorMessage as HTML in an alert.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    progressDialog.dismiss();
                    new DialogHelper().showMessage(false, getString(R.string.unit_udated_successfully),MyUnitDetailActivity.this, MyUnitDetailActivity.class);
                    break;

                case 1:
                    progressDialog.dismiss();
                    // String.valueOf turns a null message into the text "null".
                    new DialogHelper().showAlert(MyUnitDetailActivity.this, 0, Html.fromHtml(String.valueOf(errorMessage)), "OK", null, false, true, null, "Alert", Boolean.FALSE);
                    break;
            }
        }


    }

    private class LoadUnitDetailsTask extends AsyncTask<Void, String, String> {

        String errorMessage;
        /**
         * The parsed lists are passed from the background thread to the main thread through these
         * fields, set before publishProgress.
         */
        List<UnitDetails> loadedUnits;
        List<UnitDetails> loadedGstDetails;

        @Override
        protected String doInBackground(Void... voids) {

            try {
                ApiRequest request = new ApiRequest("m_get_member_ru_and_gst_details");
                ApiResponse response = request.send(getBaseContext());
                if (response.getStatusCode() == 200) {
                    // Expects the response data to be a JSON object with both arrays; a missing
                    // key or bad JSON ends in the JSONException error path.
                    JSONObject jsonObject = new JSONObject(response.getData());
                    String unitData = jsonObject.getJSONArray("member_ru_details").toString();
                    String gstData = jsonObject.getJSONArray("member_gst_details").toString();

                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    // One list type is used for both arrays, so GST entries are also parsed as
                    // UnitDetails.
                    Type type = new TypeToken<List<UnitDetails>>() {
                    }.getType();
                    List<UnitDetails> unitDetails = gson.fromJson(unitData, type);
                    List<UnitDetails> gstDetails = gson.fromJson(gstData, type);


                    loadedUnits = unitDetails;
                    loadedGstDetails = gstDetails;
                    publishProgress("0");

                } else if (response.getStatusCode() == 500) {
                    errorMessage = response.getMessage();
                    publishProgress("1");
                } else if (response.getStatusCode() == 305) {
                    errorMessage = response.getMessage();
                    publishProgress("2");
                }
            } catch (ServerSystemException e) {
                // Server and authorization failures show fixed strings, while a network failure
                // keeps the exception's message.
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                errorMessage = e.getMessage();
                publishProgress("1");
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                errorMessage = getBaseContext().getString(R.string.notAuthorizedError);
                publishProgress("1");
                e.printStackTrace();
            } catch (JSONException e) {
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Also reached after errors, so the loader always stops. Only case 0 makes the content
            // container visible.
            viewLoader.stopLoading();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            switch (Integer.parseInt(values[0])) {
                case 0:
                    // The first unit and the GST entry at the same index are selected.
                    // unsavedChanges is false on first load, so requestUnitSelection binds
                    // directly without asking.
                    myUnitsAdapter.setUnits(loadedUnits, loadedGstDetails);
                    if (myUnitsAdapter.getItemCount() > 0) {
                        UnitDetails selectedUnitDetails = myUnitsAdapter.getUnit(0);
                        UnitDetails selectedGstDetails = myUnitsAdapter.getGstUnit(0);
                        requestUnitSelection(selectedUnitDetails, selectedGstDetails);
                    }
                    viewLoader.stopLoading();
                    myUnitsAdapter.notifyDataSetChanged();
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    // Case 1 shows nothing here; errorMessage is not displayed.
                    break;

                case 2:
                    // The message is shown before finish, with this activity passed to
                    // DialogHelper.
                    new DialogHelper().showMessage(true, errorMessage, MyUnitDetailActivity.this, MyUnitDetailActivity.class);
                    MyUnitDetailActivity.this.finish();
                    break;
            }
        }

    }

    private class UpdateResidingTask extends AsyncTask<String, String, String> {

        /**
         * Captured in onPreExecute on the main thread, so switching units while the request runs
         * does not change what is sent.
         */
        String ruId;
        String isResiding;
        ApiResponse response;
        String errorMessage = "";


        @Override
        protected String doInBackground(String... strings) {
            try {
                ApiRequest request = new ApiRequest("m_update_residing_status");

                request.addParam("ru_id", ruId);
                request.addParam("is_residing", isResiding);
                response = request.send(MyUnitDetailActivity.this);

                // Unlike the other tasks, any status other than 200 is treated as a failure and
                // reported.
                if (response.getStatusCode() == 200) {
                    publishProgress("0");

                } else {
                    errorMessage = getString(R.string.systemErrorMessage);
                    publishProgress("1");
                }

            } catch (ServerSystemException ex) {
                errorMessage = getString(R.string.systemErrorMessage);
                publishProgress("1");
                ex.printStackTrace();
            } catch (NoNetworkConnException ex) {
                errorMessage = getString(R.string.noNetworkConnection);
                publishProgress("1");
                ex.printStackTrace();
            } catch (NotAuthorizedException ex) {
                errorMessage = getString(R.string.notAuthorizedError);
                publishProgress("1");
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            switch (Integer.parseInt(values[0])) {
                case 0:
                    // Both outcomes are reported only as a short toast; the switch and label are
                    // not reverted on failure.
                    Toast.makeText(MyUnitDetailActivity.this, "Residing status has been updated", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(MyUnitDetailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ruId = unitDetailsAdapter.unit.getRuId();
            isResiding = unitDetailsAdapter.unit.getIsResiding();
        }
    }

}
