/*
 * Shows an admin's list of facilities fetched from the server, with pull-to-refresh and a back
 * action. onCreate binds the views, installs the refresh and back handlers and starts
 * FetchFacilitiesTask, which calls the API off the UI thread and passes either the JSON body
 * (status "0") or an error flag (status "1") to onProgressUpdate on the UI thread. There the
 * "facilities" array is turned into FacilityModel items, and either the list or the empty layout
 * is shown. The facilities list is shared by the activity, the refresh handler, the task and the
 * adapter, and is cleared before each fetch. launchedByNotif decides whether leaving the screen
 * first opens ManagementHomeScreen.
 */
package com.cymevo.acr.features.adminfacility;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.management.ManagementHomeScreen;
import com.cymevo.management.facility.FacilityModel;
import com.cymevo.management.facility.FacilityAdapter;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminFacilityActivity extends BaseActivity implements ActivityCallback {
    /**
     * Holds this activity so the task and listeners can use it for the API call, the adapter,
     * toasts and intents.
     */
    Context context;
    @BindView(R.id.progress)
    HexLoader progress;
    @BindView(R.id.facilityList)
    RecyclerView facilitylist;
    @BindView(R.id.no_facilities_layout)
    LinearLayout no_facilities_layout;
    @BindView(R.id.swipeUpRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    FacilityAdapter facilityAdapter;
    ArrayList<FacilityModel> facilities;
    /**
     * Only the presence of the launch_by_notif extra matters; its value is never read.
     */
    Boolean launchedByNotif = false;
    private View backButton;
    TextView backBtnText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_admin_facility_activity);

        context = this;
        // Must run after setContentView, since the @BindView fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        backButton = findViewById(R.id.back_btn);
        backBtnText = findViewById(R.id.backBtnText);
        backBtnText.setText("Home");
        facilities = new ArrayList<FacilityModel>();

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            if(extras.containsKey("launch_by_notif"))
                launchedByNotif = true;
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.orange_600);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the HexLoader shown by the task's
                // onPreExecute is the loading indicator during the refetch.
                swipeRefreshLayout.setRefreshing(false);
                facilitylist.setVisibility(View.GONE);
                facilities.clear();
                fetchFacilities();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From a notification launch, the home screen is started with launch_by_notif set
                // to the string "true" before this activity finishes; otherwise it just finishes.
                if(launchedByNotif){
                    Intent intent = new Intent(context, ManagementHomeScreen.class);
                    intent.putExtra("launch_by_notif", "true");
                    startActivity(intent);
                }
                AdminFacilityActivity.this.finish();
            }
        });
        fetchFacilities();
    }

    @Override
    public void onBackPressed() {
        if(launchedByNotif){
            Intent intent = new Intent(context, ManagementHomeScreen.class);
            intent.putExtra("launch_by_notif", "true");
            startActivity(intent);
        }
        this.finish();
    }

    private void fetchFacilities(){
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial executor, so quick repeated refreshes can overlap.
        new FetchFacilitiesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    private class FetchFacilitiesTask extends AsyncTask<String, String, String> {
        ApiResponse response;
        /**
         * Written in doInBackground and read in onProgressUpdate case 1, which runs after
         * publishProgress, so the message is set before it is shown.
         */
        String errorMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            facilities.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The string is a key passed to ApiRequest; execute may throw the three exceptions
                // caught below, each mapped to its own error text.
                response = new ApiRequest("m_admin_get_facilities_url").execute(context);
                String resultString = response.getBody() + "---";

                // Only 200 and 500 publish anything; for any other status nothing is published and
                // onPostExecute just hides the loader.
                if(response.getStatusCode() == 200){
                    // Parsing here means a malformed body throws JSONException in the background
                    // and is reported as a system error, not in the UI thread.
                    publishProgress("0", new JSONObject(response.getBody()).toString());
                }
                else if(response.getStatusCode() == 500){
                    errorMessage = getString(R.string.systemErrorMessage);
                    publishProgress("1");
                }
            } catch (ServerSystemException | JSONException se){
                errorMessage = getString(R.string.systemErrorMessage);
                publishProgress("1");
                se.printStackTrace();
            } catch (NoNetworkConnException nn){
                errorMessage = getString(R.string.noNetworkConnection);
                publishProgress("1");
                nn.printStackTrace();
            } catch (NotAuthorizedException na){
                errorMessage = getString(R.string.notAuthorizedError);
                publishProgress("1");
                na.printStackTrace();
            }
            return null;
        }

        // "0" carries the response JSON, "1" reports the error held in errorMessage
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is always "0" or "1" from doInBackground, so parseInt cannot fail on these
            // calls.
            int status = Integer.parseInt(values[0]);
            switch (status){
                case 0:
                    facilities.clear();
                    if(values[1] != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(values[1]);
                            // Each element needs five string keys; a missing one makes getString
                            // throw, caught below, keeping items already added. For an array of
                            // three where the second lacks category_icon, facilities holds one
                            // item and one row is shown.
                            JSONArray facilityArray = jsonObject.getJSONArray("facilities");

                            String resultString = facilityArray.toString() + "--";
                            if (facilityArray.length() > 0) {
                                for (int i = 0; i < facilityArray.length(); i++) {
                                    facilities.add(new FacilityModel(facilityArray.getJSONObject(i).getString("facility_name"),
                                            facilityArray.getJSONObject(i).getString("enc_facility_id"),
                                            facilityArray.getJSONObject(i).getString("pending_request_count"),
                                            facilityArray.getJSONObject(i).getString("category_name"),
                                            facilityArray.getJSONObject(i).getString("category_icon")));
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    // A fresh layout manager and adapter are set on every successful fetch rather
                    // than notifying the old adapter.
                    if(facilities.size() > 0){
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        facilitylist.setLayoutManager(mLayoutManager);
                        facilityAdapter = new FacilityAdapter(context, facilities);
                        facilitylist.setAdapter(facilityAdapter);
                        facilitylist.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    else {
                        facilitylist.setVisibility(View.GONE);
                        no_facilities_layout.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        // Hiding the swipe layout also removes pull-to-refresh; only the non-empty
                        // branch makes it visible again.
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                    progress.setVisibility(View.GONE);
                    break;
                case 1:
                    // On error the current list and its visibility are left unchanged; only a
                    // toast is shown.
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after every task, including when no progress was published, so the loader and
            // spinner are always cleared.
            progress.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
