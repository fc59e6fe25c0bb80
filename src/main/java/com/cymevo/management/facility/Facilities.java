/*
 * Shows the facility list fetched from the server, with pull-to-refresh and an error panel that
 * offers a retry. onCreate builds the views through initViews, which starts the first
 * GetFacilitiesList task. Each task downloads and parses the rows off the UI thread into its own
 * list, then reports success or failure through publishProgress, so every view change happens on
 * the main thread. On success the activity's shared facilityList is refilled and handed to a new
 * FacilityAdapter; on failure the message chosen in the background is shown in the error panel.
 */
package com.cymevo.management.facility;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Facilities extends AppCompatActivity {

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progress;
    private List<FacilityModel> facilityList;
    private RecyclerView facility_list_view;
    /**
     * Holds this activity itself; it is passed to the server call and to the adapter, whose row
     * clicks cast it back to an Activity.
     */
    private Activity context;
    private View mErrorPanel;
    private Button retry;
    private TextView panelText1;
    FacilityAdapter facilityAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facilities);
        context = Facilities.this;


        initViews();
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.container);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        MultiThemeController.getInstance().setStatusBarColour(context);
    }

    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Facilities");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        facility_list_view = (RecyclerView) findViewById(R.id.facility_list_view);
        progress = (ProgressBar) findViewById(R.id.progress);
        TextView emptyRecyclerViewText = (TextView) findViewById(R.id.empty_recycler_view);

        ViewStub stubme = (ViewStub) findViewById(R.id.mViewStub);
        // The stub is inflated once here, before the panel's text and button are looked up, and
        // from then on the panel is only shown or hidden.
        mErrorPanel = stubme.inflate();

        panelText1 = (TextView) findViewById(R.id.panelText1);
        retry = (Button) findViewById(R.id.retry);

        mErrorPanel.setVisibility(View.GONE);

        facilityList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        facility_list_view.setLayoutManager(linearLayoutManager);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is turned off at once and the ProgressBar shown in
                // onPreExecute marks the load instead; any earlier error panel is hidden before
                // the new attempt.
                swipeRefreshLayout.setRefreshing(false);
                mErrorPanel.setVisibility(View.GONE);
                new GetFacilitiesList().execute();

            }
        });

        // The first load starts as soon as the views exist, on the shared thread pool executor.
        new GetFacilitiesList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar's up arrow closes this screen; no other menu item is handled here, so
            // they return false.
            case android.R.id.home:
                finish();
                return true;
        }
        return false;

    }

    /**
     * Runs one load: onPreExecute shows the spinner, doInBackground fetches and parses,
     * onProgressUpdate applies the result on the UI thread, and onPostExecute hides the spinner
     * and pull indicator whatever the outcome.
     */
    private class GetFacilitiesList extends AsyncTask<String, String, String> {


        String exceptionMsg = "";
        AppResponseBean response;
        /**
         * Filled only on the background thread and read in onProgressUpdate after publishProgress;
         * each task instance has its own list, so two tasks never add rows to the same list here.
         */
        final List<FacilityModel> loadedList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            // The shared list is emptied on the UI thread when the loaded rows are shown, so a
            // refresh replaces the rows instead of appending to them.
        }


        @Override
        protected String doInBackground(String... params) {
            try {

                response = new ServerConnection("m_admin_get_facilities_url").getResponse(context);
                // Only 200 and 500 are handled; any other status publishes nothing, so the current
                // rows or panel stay as they are and onPostExecute just hides the spinner.
                if (response.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(response.getAppData());
                    JSONArray jsonArray = jsonObject.getJSONArray("facilities");

                    Log.v("Facility", "Facility " + jsonArray.toString());
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Every element must carry all three keys, or getString throws a
                            // JSONException that lands in the system-error branch below; the count
                            // stays a string and is parsed later by the adapter.
                            loadedList.add(new FacilityModel(jsonArray.getJSONObject(i).getString("facility_name"),
                                    jsonArray.getJSONObject(i).getString("enc_facility_id"),
                                    jsonArray.getJSONObject(i).getString("pending_request_count")));
                        }
                    }
                    // Code "0" is published even for an empty array, so an empty response clears
                    // the rows on screen.
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    exceptionMsg = getString(R.string.systemErrorMessage);
                    publishProgress("1");
                }
            } catch (ServerSystemException | JSONException e) {
                // Each failure stores its panel message before publishing code "1", so
                // onProgressUpdate finds the message ready when it runs on the UI thread.
                exceptionMsg = getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                exceptionMsg = getString(R.string.noNetworkConnection);
                publishProgress("1");
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                exceptionMsg = getString(R.string.notAuthorizedError);
                publishProgress("1");
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0:
                    // Clearing and refilling the same list object keeps the activity's list and
                    // the new adapter pointing at one list.
                    facilityList.clear();
                    facilityList.addAll(loadedList);
                    facilityAdapter = new FacilityAdapter(context, facilityList);
                    facility_list_view.setAdapter(facilityAdapter);
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMsg);
                    // The listener is replaced on each error rather than added, so a click on the
                    // button starts one new task.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                progress.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                new GetFacilitiesList().execute();
                            }
                        }
                    });
                    break;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progress.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
