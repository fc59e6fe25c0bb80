/*
 * Shows a read-only preview of a filled maintenance form and submits its answers. onCreate reads
 * the form id, asset id, question list and answers JSON from the launching Intent. initViews then
 * sets up the toolbar, error panel and progress bar, and defers attaching a PreviewAdapter until
 * the RecyclerView is in place. The update button runs SubmitAnswers, which posts the answers in
 * the background and then either finishes with RESULT_OK or shows the error panel, whose retry
 * button starts a fresh submission.
 */
package com.cymevo.management.maintenancelogs;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.management.maintenancelogs.Models.Questions;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.util.ACHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class PreviewMaintenanceLogs extends AppCompatActivity {

    private ArrayList<Questions> questionsList = new ArrayList<>();
    private View mErrorPanel;
    private TextView panelText1;
    private Button retry;
    private ProgressBar progress;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    Activity mContext;
    private String asset_id = "", form_id = "";
    private List<Questions> viewItems = new ArrayList<>();
    private Toolbar toolbar;
    private TextView txt_asset_description;
    JSONObject answersObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_maintenance_logs);
        mContext = this;
        form_id = getIntent().getStringExtra("form_id");
        asset_id = getIntent().getStringExtra("asset_id");
        // The raw ArrayList cast relies on the sender having put a list of Questions under
        // preview_data.
        questionsList = (ArrayList) getIntent().getSerializableExtra("preview_data");
        try {
            // If answers_data cannot be parsed, the error is logged and answersObj stays null,
            // which is the value SubmitAnswers then sends.
            answersObj = new JSONObject(getIntent().getStringExtra("answers_data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initViews();
        mRecyclerView = findViewById(R.id.rv_items);
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The home (up) button closes this screen; false is returned for every item, including
        // home.
        return false;
    }

    private void addItemsFromJSON() {
        viewItems.clear();
        // From here on, viewItems is the same list object as questionsList, so the adapter shows
        // the list received from the Intent.
        viewItems = questionsList;
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Button btn_update = findViewById(R.id.buttonUpdate);
        txt_asset_description = findViewById(R.id.txt_asset_description);
        txt_asset_description.setText(getIntent().getStringExtra("description"));
        // Inflating the stub adds the error layout to the view tree, so retry and errorPanelText1
        // can only be found after this call.
        mErrorPanel = ((ViewStub) findViewById(R.id.searchErrorPanel)).inflate();
        retry = (Button) findViewById(R.id.retry);
        panelText1 = (TextView) findViewById(R.id.errorPanelText1);
        mErrorPanel.setVisibility(View.GONE);
        progress = findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        findViewById(R.id.buttonUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new task, since an AsyncTask instance can run only once, and
                // runs it on the shared thread pool.
                new SubmitAnswers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // Posting to the main looper delays building the adapter until onCreate has finished, by
        // which time mRecyclerView, looked up after initViews returns, has been assigned.
        new Handler(mContext.getMainLooper())
                .post(() -> {
                    addItemsFromJSON();
                    mAdapter = new PreviewAdapter(mContext, viewItems);
                    mRecyclerView.setAdapter(mAdapter);
                });

    }


    /**
     * Sends the answers on a background thread and passes the outcome to the UI thread through
     * publishProgress: "0" means success, and "1" means failure, with the message in exceptionMsg.
     */
    private class SubmitAnswers extends AsyncTask<String, String, String> {

        /**
         * Written in doInBackground before publishProgress("1"), and read by onProgressUpdate to
         * fill the error panel.
         */
        String exceptionMsg = "";

        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... strings) {

            try {
                if (!ACHelper.isConnected(mContext)) {
                    throw new NoNetworkConnException();
                }
                Response<ApiResponse> response;
                // A blocking Retrofit call, which is allowed here because doInBackground runs off
                // the main thread; network failures surface as IOException.
                response = APIClient.getInstance().getApiServices().submitFormAnswers(form_id,answersObj,asset_id).execute();
                if (response == null) {
                    exceptionMsg = getString(R.string.systemErrorMessage);
                    publishProgress("1");
                } else {
                    ApiResponse mapiResponse = response.body();
                    if (mapiResponse != null) {
                        // The system code decides the outer branch and the app code the inner one.
                        // For example, system 200 with app 500 shows the server's own message,
                        // while system 200 with any app code other than 401, 200 or 500 publishes
                        // nothing, so only the progress bar is hidden.
                        int Appcode = mapiResponse.getM_app_response().getM_app_status_code();
                        if (mapiResponse.getM_system_status_code() == 200) {
                            if (Appcode == 401) {
                                exceptionMsg = getString(R.string.systemErrorMessage);
                                publishProgress("1");
                            } else if (Appcode == 200) {
                                publishProgress("0");
                            } else if (Appcode == 500) {
                                exceptionMsg = mapiResponse.getM_app_response().getM_app_status_msg();
                                publishProgress("1");
                            }

                        } else if (mapiResponse.getM_system_status_code() == 401) {
                            // Thrown inside the try, so the matching catch below turns it into the
                            // not-authorized message.
                            throw new NotAuthorizedException(getString(R.string.notAuthorizedError));
                        } else {
                            exceptionMsg = getString(R.string.systemErrorMessage);
                            publishProgress("1");
                        }
                    }
                }
            } catch (IOException e) {
                exceptionMsg = getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                exceptionMsg = getString(R.string.noNetworkConnection);
                publishProgress("1");
                e.printStackTrace();
            }
            catch (NotAuthorizedException e){
                exceptionMsg = getString(R.string.notAuthorizedError);
                publishProgress("1");
                e.printStackTrace();
            }
            // The return value is unused; the outcome reaches the UI only through publishProgress,
            // and a null body publishes nothing.
            return null;
        }

        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int currentProgress=Integer.parseInt(values[0]);
            switch (currentProgress) {
                case 0:
                    Toast.makeText(getApplicationContext(), "Updated Successfully", Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    // The launching screen receives RESULT_OK with an empty Intent once the server
                    // reports app code 200.
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    break;
                case 1:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMsg);
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (view == retry) {
                                progress.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                // Retry builds a fresh task and starts it with execute() on the
                                // default executor, not the thread pool used by the update button.
                                new SubmitAnswers().execute();
                            }
                        }
                    });
                    break;
            }
        }

        /**
         * Runs on the UI thread after every submission, whether or not a result was published, so
         * the progress bar never stays visible.
         */
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            progress.setVisibility(View.GONE);
        }
    }
}
