/*
 * Shows the forms available for one asset and opens the form screen when a row is tapped. onCreate
 * reads the asset id from a JSON string extra, sets up the list and starts a background load. The
 * loader calls the asset-forms API, parses the "forms" array with Gson into its own list, and
 * reports the outcome as progress code "0" or "1". On the main thread, code 0 copies that list
 * into the one the adapter reads and toggles the empty view, while code 1 shows the error panel
 * with a retry button. A form screen that finishes with RESULT_OK triggers the same load again.
 */
package com.cymevo.qrCode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.management.maintenancelogs.AddMaintenanceLogs;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AssetForms extends AppCompatActivity {

    RecyclerView assetFormsRecycler;
    AssetFormsAdapter assetDetailsAdapter;
    /**
     * Backing list for the adapter; it is cleared and refilled in place only from
     * onProgressUpdate, so the adapter always reads the same object and every change happens on
     * the main thread.
     */
    List<AssetFormModel> assetFormDetailsList;
    private View mErrorPanel;
    private TextView panelText1;
    View no_results_view;
    private Button retry;
    /**
     * Text the error panel displays; the background task writes it before publishing code 1, and
     * onProgressUpdate reads it.
     */
    String exceptionMessage = null;
    private final String TAG = "";
    /**
     * Sent to the API and passed on to the form screen; it stays empty when there are no extras or
     * when the JSON in the extra cannot be read or lacks asset_id.
     */
    String asset_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_forms);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Maintenance Logs");
        MultiThemeController.getInstance().setStatusBarColour(AssetForms.this);

        assetFormsRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        ViewStub error_layout = (ViewStub) findViewById(R.id.error_layout);
        // Inflating the stub right away puts its layout into the hierarchy, so later code only
        // toggles the panel's visibility instead of inflating on the first error.
        mErrorPanel = error_layout.inflate();
        panelText1 = (TextView) findViewById(R.id.msg1);
        no_results_view = findViewById(R.id.no_results_view);
        retry = (Button) findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);
        ViewGroup view_group = (ViewGroup) findViewById(R.id.coordinatorLayout);
        MultiThemeController.getInstance().ChangeColor(view_group);


        assetFormDetailsList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        assetFormsRecycler.setLayoutManager(layoutManager);


        assetDetailsAdapter = new AssetFormsAdapter();
        assetFormsRecycler.setAdapter(assetDetailsAdapter);
        assetDetailsAdapter.notifyDataSetChanged();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra holds a JSON object as a string, and only its asset_id field is used; for
            // example {"asset_id":"A7"} gives asset_id "A7".
            String json_data = extras
                    .getString("json_data");
            try {
                JSONObject jsonObject = new JSONObject(json_data);
                asset_id = jsonObject.getString("asset_id");
            } catch (JSONException e) {
                e.printStackTrace();
                asset_id = "";
            }

        }

        // The thread pool executor lets this load start without waiting behind other AsyncTasks
        // queued on the default serial executor.
        new GetAssetFormsDetailsAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                // Returning false leaves items other than Up to the default menu handling.
                return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child activity returning RESULT_OK reloads the
        // list; the rows launch the form screen with request code 1.
        if (resultCode == Activity.RESULT_OK) {
            new GetAssetFormsDetailsAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Results reach the UI through publishProgress rather than a return value, since
     * doInBackground returns null on every path. loadedList holds the parsed rows until code 0
     * copies them to the adapter's list.
     */
    private class GetAssetFormsDetailsAsync extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String exceptionMsg = "";
        List<AssetFormModel> loadedList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AssetForms.this, R.style.MyAlertDialogStyle);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Processing..."));
            // The dialog is shown only while the activity is not finishing, so no dialog window is
            // attached to an activity that is going away.
            if (progressDialog != null && !progressDialog.isShowing() && !(AssetForms.this.isFinishing())) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Call<ApiResponse> call = APIClient.getInstance().getApiServices().getAssetFormDetails(asset_id);
                Response<ApiResponse> response = call.execute();
                // The outer checks come first: a missing response or body, or a system status of
                // 401 or 500, stops the task before the app response is read.
                if (response == null) {
                    exceptionMessage = getString(R.string.systemErrorMessage);
                    publishProgress("1"); // error retry
                    return null;
                }
                ApiResponse apiResponse = response.body();
                if (apiResponse == null) {
                    exceptionMessage = getString(R.string.systemErrorMessage);
                    publishProgress("1"); // error retry
                    return null;
                }
                if (apiResponse.getM_system_status_code() == 401) {
                    exceptionMessage = getString(R.string.notAuthorizedError);
                    publishProgress("1"); // error retry
                    return null;
                }
                if (apiResponse.getM_system_status_code() == 500) {
                    exceptionMessage = getString(R.string.systemErrorMessage);
                    publishProgress("1"); // error retry
                    return null;
                }
                // The app-level code decides the outcome: 200 parses the rows, 313 counts as
                // success with no rows, and any other value shows the server message or a generic
                // one.
                int app_status_code = apiResponse.getM_app_response().getM_app_status_code();
                if (app_status_code == 200) {
                    // response_data is itself a JSON string, and its forms value is read back as
                    // text. Gson needs a TypeToken to parse it, because a generic
                    // List<AssetFormModel> cannot be written as a plain class literal.
                    JSONObject response_data = new JSONObject(apiResponse.getM_app_response().getM_response_data());
                    String jsonResponse = response_data.getString("forms");
                    loadedList.clear();
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<AssetFormModel>>() {
                    }.getType();

                    List<AssetFormModel> assetFormModelList = gson.fromJson(jsonResponse, type);
                    loadedList.addAll(assetFormModelList);
                    publishProgress("0");//  success, got data
                } else if (app_status_code == 313) {
                    loadedList.clear();
                    publishProgress("0");//  success, but no data
                } else {
                    exceptionMsg = apiResponse.getMessage();
                    if (exceptionMsg == null)
                        exceptionMsg = getString(R.string.systemErrorMessage);
                    // the error panel shows exceptionMessage
                    exceptionMessage = exceptionMsg;
                    publishProgress("1"); // error retry
                }
            } catch (JSONException | IOException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = getString(R.string.systemErrorMessage);
                publishProgress("1"); // error retry
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Only the strings "0" and "1" are published above, so parseInt always receives one of
            // them.
            switch (Integer.parseInt(progress[0])) {
                case 0:
                    mErrorPanel.setVisibility(View.GONE);
                    assetFormDetailsList.clear();
                    assetFormDetailsList.addAll(loadedList);
                    assetDetailsAdapter.notifyDataSetChanged();
                    // A 313 response or an empty forms array arrives here with size 0, which shows
                    // the no-results view.
                    if (assetFormDetailsList.size() == 0) {
                        no_results_view.setVisibility(View.VISIBLE);
                    } else {
                        no_results_view.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);
                    // The dialog is closed early on error so the panel is usable; onPostExecute
                    // calls dismiss again once the task returns.
                    progressDialog.dismiss();
                    // when retry is clicked
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                new GetAssetFormsDetailsAsync().execute();
                            }
                        }
                    });
                    break;

            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This runs after both outcomes, so the dialog opened in onPreExecute is closed after
            // success as well.
            progressDialog.dismiss();
        }

    }

    public class AssetFormsAdapter extends RecyclerView.Adapter<AssetFormsAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from maintenance_logs_row and is not attached yet; the
            // RecyclerView adds it to parent itself.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.maintenance_logs_row, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AssetFormModel item = assetFormDetailsList.get(position);
            holder.txt_description.setText(item.getFormDescription());
            holder.txt_heading.setText(item.getTitle());
            // A null or empty date hides the line. The divider becomes INVISIBLE rather than GONE
            // so it keeps its space; for example, lastUpdatedOn "" hides the text but leaves the
            // row height unchanged.
            if (item.getLastUpdatedOn() != null && item.getLastUpdatedOn().length() > 0) {
                holder.txt_last_updated.setText("Last Updated On: " + item.getLastUpdatedOn());
                holder.txt_last_updated.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.txt_last_updated.setVisibility(View.GONE);
                holder.divider.setVisibility(View.INVISIBLE);
            }
            // The listener captures the item bound at this position; when a recycled view is bound
            // again, the listener is replaced along with the item.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AssetForms.this, AddMaintenanceLogs.class);
                    intent.putExtra("form_id", item.getFormId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("description", item.getFormDescription());
                    intent.putExtra("asset_id", asset_id);
                    // Request code 1 ties this launch to onActivityResult, where a RESULT_OK
                    // return reloads the forms.
                    startActivityForResult(intent, 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it changes only when onProgressUpdate refills
            // that list and calls notifyDataSetChanged.
            return assetFormDetailsList.size();
        }

        /**
         * Looks up the row's child views once per inflated row, so binding only sets text,
         * visibility and the click listener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_description;
            TextView txt_heading, txt_last_updated;
            CardView card_view;
            View divider;

            public ViewHolder(View view) {
                super(view);
                txt_heading = view.findViewById(R.id.txt_heading);
                txt_description = view.findViewById(R.id.txt_description);
                txt_last_updated = view.findViewById(R.id.txt_last_updated);
                divider = view.findViewById(R.id.divider);
                card_view = view.findViewById(R.id.card_view);
            }
        }
    }
}
