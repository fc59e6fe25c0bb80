/*
 * Shows the service records of one asset, fetched from the API with an id read from the launching
 * intent's "json_data" extra. onCreate wires up the list, the error panel and the adapter, then
 * starts a background task that fetches and parses the records off the UI thread. The task reports
 * its outcome through publishProgress: "0" for success and "1" for failure. On failure the
 * activity-level exceptionMessage is set first, then shown in the error panel, whose retry button
 * starts a fresh task. The adapter reads the shared _serviceRecordsList, which is changed only on
 * the UI thread.
 */
package com.cymevo.qrCode;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.util.json.JSONArray;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AssetServiceRecords extends AppCompatActivity {
    RecyclerView serviceRecordsRecyclerView;
    ServiceRecordsAdapter adapter;
    /**
     * Backing list the adapter reads by position; it is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    List<ServiceRecordsModel> _serviceRecordsList;
    ImageView no_results_view;
    /**
     * Written on the background thread just before publishProgress("1") and read in that progress
     * update on the UI thread; stays null until the first failure.
     */
    String exceptionMessage = null;
    private View mErrorPanel;
    private TextView panelText1;
    private Button retry;
    private final String TAG = "";
    /**
     * Stays empty when there are no extras or the JSON fails to parse, and the request is still
     * sent with that value.
     */
    private String asset_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_service_records);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Service Records");
        MultiThemeController.getInstance().setStatusBarColour(this);

        ViewStub errorViewStub = (ViewStub) findViewById(R.id.error_page_stub);
        // The stub is inflated eagerly so panelText1 and retry can be looked up by id from the
        // activity; the panel then stays hidden until a load fails.
        mErrorPanel = errorViewStub.inflate();
        panelText1 = findViewById(R.id.panelText1);
        retry = findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);

        no_results_view = findViewById(R.id.no_results_view);

        _serviceRecordsList = new ArrayList<>();

        serviceRecordsRecyclerView = findViewById(R.id.service_records_recycler_view);
        serviceRecordsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new ServiceRecordsAdapter();
        serviceRecordsRecyclerView.setAdapter(adapter);


        // Read the asset id passed in the intent extras
        Bundle SerialAssetBundle = getIntent().getExtras();
        if (SerialAssetBundle != null) {
            String JsonData = SerialAssetBundle.getString("json_data");
            try {
                JSONObject JsonObj = new JSONObject(JsonData);
                asset_id = JsonObj.getString("asset_id");
            } catch (JSONException e) {
                e.printStackTrace();
                asset_id = "";
            }
        }

        // The first load runs on the thread pool rather than the serial executor; the empty array
        // is passed because doInBackground ignores its parameters.
        new GetAssetDetailsAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

        // Apply coloring theme
        ViewGroup rootView = (ViewGroup) findViewById(R.id.constraint_layout);
        MultiThemeController.getInstance().ChangeColor(rootView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled; returning false leaves other items to the
        // framework.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * Loads the records in three phases: a blocking dialog before the call, the fetch and parse
     * off the UI thread, and the results delivered to the UI through progress codes rather than
     * through the return value.
     */
    private class GetAssetDetailsAsync extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String exceptionMsg = "";
        /**
         * Filled only on the background thread and read in progress update "0", which is published
         * after the parse loop ends.
         */
        List<ServiceRecordsModel> loadedRecords = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AssetServiceRecords.this, R.style.MyAlertDialogStyle);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Processing..."));
            // The finishing check keeps the dialog from being shown for an activity that is being
            // closed.
            if (progressDialog != null && !progressDialog.isShowing() && !AssetServiceRecords.this.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The blocking execute() is acceptable here only because doInBackground runs off
                // the UI thread.
                Call<ApiResponse> getAssetDetailsApiCall = APIClient.getInstance().getApiServices().getAssetServiceRecord(asset_id);
                Response<ApiResponse> response = getAssetDetailsApiCall.execute();
                // A missing body, which Retrofit gives for a non-2xx HTTP status, gets the generic
                // system message.
                if (response == null || response.body() == null) {
                    exceptionMessage = getString(R.string.systemErrorMessage);
                    publishProgress("1");
                    return null;
                }
                ApiResponse apiResponse = response.body();

                // System status codes 401 and 500 are checked before the app-level code; any other
                // system code falls through to the app status below.
                if (apiResponse.getM_system_status_code() == 401) {
                    exceptionMessage = getString(R.string.notAuthorizedError);
                    publishProgress("1");
                    return null;
                }
                if (apiResponse.getM_system_status_code() == 500) {
                    exceptionMessage = getString(R.string.systemErrorMessage);
                    publishProgress("1");
                    return null;
                }

                int response_status_code = apiResponse.getM_app_response().getM_app_status_code();
                // Rows are collected apart from the shown list, which is cleared and refilled on
                // the UI thread, so a retry replaces the earlier rows instead of appending to them.
                loadedRecords.clear();
                if (response_status_code == 200) {
                    // Parsed after the status check, so response data that is not a JSON array
                    // lands in the catch block's generic message only when the app status is 200.
                    JSONArray jsonArray = new JSONArray(apiResponse.getM_app_response().getM_response_data());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ServiceRecordsModel serviceRecordsModel = new ServiceRecordsModel();
                        serviceRecordsModel.setServicedByVendorName(jsonArray.getJSONObject(i).getString("serviced_by_vendor_name"));
                        serviceRecordsModel.setServicedOn(jsonArray.getJSONObject(i).getString("serviced_on"));
                        serviceRecordsModel.setServiceNotes(jsonArray.getJSONObject(i).getString("service_notes"));
                        serviceRecordsModel.setServicePartOfAmc(jsonArray.getJSONObject(i).getString("service_part_of_amc"));
                        serviceRecordsModel.setUpdatedByUserName(jsonArray.getJSONObject(i).getString("updated_by_user_name"));
                        serviceRecordsModel.setServicedByVendorName(jsonArray.getJSONObject(i).getString("serviced_by_vendor_name"));
                        serviceRecordsModel.setUpdatedOnDateTime(jsonArray.getJSONObject(i).getString("updated_on_date_time"));
                        loadedRecords.add(serviceRecordsModel);
                    }
                    // Sent only after every row has parsed; a failure partway jumps to the catch
                    // block, so partly filled rows are never shown.
                    publishProgress("0");
                } else {
                    // A non-200 app status shows the server's message when one is present and
                    // falls back to the generic text otherwise.
                    exceptionMessage = (apiResponse.getMessage() == null) ? getString(R.string.systemErrorMessage) : apiResponse.getMessage();
                    publishProgress("1");
                }
            } catch (com.amazonaws.util.json.JSONException | IOException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getString(R.string.systemErrorMessage);
                publishProgress("1");
            }
            // The return value is unused; onPostExecute only dismisses the dialog.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // "0" means success and "1" means failure; any other code is ignored.
            switch (Integer.parseInt(progress[0])) {
                case 0:
                    mErrorPanel.setVisibility(View.GONE);
                    _serviceRecordsList.clear();
                    // For example, if three rows are loaded, the list is emptied, receives those
                    // three, and notifyDataSetChanged redraws every row.
                    _serviceRecordsList.addAll(loadedRecords);
                    adapter.notifyDataSetChanged();
                    // An empty JSON array reaches this branch and shows the no-results image.
                    if (_serviceRecordsList.size() == 0) {
                        no_results_view.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);
                    // On failure the dialog is dismissed right away, so the error panel is
                    // visible; onPostExecute dismisses it again once doInBackground returns.
                    progressDialog.dismiss();
                    // The listener is replaced on each failure, so one handler is attached at a
                    // time; each click creates a new task with its own dialog.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view == retry) {
                                // A retry uses execute(), which runs on the serial executor,
                                // unlike the first load in onCreate.
                                new GetAssetDetailsAsync().execute(new String[0]);

                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
        }
    }

    /**
     * Renders _serviceRecordsList as rows; its size and contents track whatever the load task last
     * copied in.
     */
    public class ServiceRecordsAdapter extends RecyclerView.Adapter<ServiceRecordsAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with the application context and not attached to the parent;
            // RecyclerView adds them itself.
            View view = LayoutInflater.from(AssetServiceRecords.this.getApplicationContext()).inflate(R.layout.service_records_list_row, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(AssetServiceRecords.ServiceRecordsAdapter.ViewHolder holder, int position) {
            // The position always falls within the list, because getItemCount reports the same
            // list's size.
            holder.setData(_serviceRecordsList.get(position));
        }

        @Override
        public int getItemCount() {
            return _serviceRecordsList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView serviced_on, added_by, date_of_record, serviced_by, amc_details, service_notes;
            View container;


            ImageView toggle_button;

            public ViewHolder(View itemView) {
                super(itemView);
                toggle_button = itemView.findViewById(R.id.image_view_log);
                serviced_on = itemView.findViewById(R.id.text_view_serviced_on);
                added_by = itemView.findViewById(R.id.text_view_added_by);
                date_of_record = itemView.findViewById(R.id.text_view_date_of_record);
                serviced_by = itemView.findViewById(R.id.text_view_serviced_by);
                amc_details = itemView.findViewById(R.id.text_view_amc);
                service_notes = itemView.findViewById(R.id.text_view_service_notes);
                container = itemView.findViewById(R.id.recycler_view_view_back);

            }

            /**
             * Called on every bind, so the toggle listener is reattached each time and always acts
             * on this holder's own container.
             */
            public void setData(ServiceRecordsModel model) {

                serviced_on.setText(model.getServicedOn());
                added_by.setText(model.getUpdatedByUserName());
                date_of_record.setText(model.getUpdatedOnDateTime());
                serviced_by.setText(model.getServicedByVendorName());
                amc_details.setText(model.getServicePartOfAmc());
                service_notes.setText(model.getServiceNotes());
                // The theme is applied per bind, because recycled rows are reused with whatever
                // colouring they already had.
                MultiThemeController.getInstance().ChangeColor(container);

                toggle_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Check for the visibility
                        if (container.getVisibility() == View.VISIBLE) {
                            container.setVisibility(View.GONE);
                            toggle_button.setImageResource(R.drawable.down_arrow);
                        } else {
                            toggle_button.setImageResource(R.drawable.up_arrow);
                            container.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }
}
