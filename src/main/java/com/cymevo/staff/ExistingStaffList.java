/*
 * Shows the service staff fetched from the server in a searchable vertical list and offers buttons
 * that open AddNewStaffActivity. onCreate sets mContext, wires the views and click handlers, then
 * starts AsyncFetchServiceStaff. That task downloads and parses the staff JSON off the UI thread
 * and reports a single outcome code through publishProgress. onProgressUpdate turns the code into
 * UI: an empty state, a filled list, a not-authorized alert, or an error panel with retry. The
 * fields written in the background (response, exceptionMessage, the fetched rows) are read on the
 * UI thread only after the matching code is published.
 */
package com.cymevo.staff;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExistingStaffList extends AppCompatActivity {

    RecyclerView mRecyclerView;
    LinearLayout no_vehicles_txt;
    FloatingActionButton mAddNewStaff;
    ProgressBar progress;
    List<StaffModel> staff_Model_list;
    StaffListAdapter mStaffListAdapter;
    /**
     * The activity itself, assigned first in onCreate because the layout manager, the adapter, the
     * alerts and the background task all use it.
     */
    Activity mContext;
    AppResponseBean response;
    int mPosition;
    /**
     * Written by the background task just before it publishes code "3", then shown in the error
     * panel by onProgressUpdate.
     */
    String exceptionMessage = null;

    Button btnUpdateActionItem, btnAddNewStaff;
    View bottomLayout;

    private View mErrorPanel;
    private TextView panelText1;
    Button retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_staff_list);

        mContext = this;
        MultiThemeController.getInstance().setStatusBarColour(ExistingStaffList.this);

        // initControls must run before initListeners and before the task starts, because both
        // dereference the views and the adapter it assigns.
        initControls();
        initListeners();
        new AsyncFetchServiceStaff().execute();
        // The theme colour is applied after setContentView and initControls, so the layout it
        // recolours is already inflated.
        ViewGroup mLayout =  findViewById(R.id.layout_staff);
        MultiThemeController.getInstance().ChangeColor(mLayout);
    }

    private void initListeners(){
        mAddNewStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent btnAddNewStaff = new Intent(mContext, AddNewStaffActivity.class);
                startActivity(btnAddNewStaff);
            }
        });


        btnUpdateActionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent btnUpdateActionItem = new Intent(mContext, AddNewStaffActivity.class);
                startActivity(btnUpdateActionItem);
            }
        });

        btnAddNewStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "allow_members_to_add_service_staff" flag in the "LoginScreen" preferences
                // gates this button. A stored 0, or a missing key (default 0), shows the
                // admin-disabled alert; any other value opens the add screen.
                SharedPreferences mSharedPreferences = getSharedPreferences("LoginScreen", 0);
                if (mSharedPreferences.getInt("allow_members_to_add_service_staff",0) == 0) {
                    new AcNotification().showAlert(false, getString(R.string.admin_disabled_add_new_staff), mContext, MyStaffActivity.class);
                } else {
                    Intent btnAddNewStaff = new Intent(mContext, AddNewStaffActivity.class);
                    startActivity(btnAddNewStaff);
                }
            }
        });
    }

    private void initControls() {

        // The ViewStub can be inflated only once. Its child views are looked up after inflation,
        // and the panel stays hidden until the task reports code "3".
        mErrorPanel =  ((ViewStub) findViewById(R.id.myStaffErrorPanel)).inflate();
        panelText1 = findViewById(R.id.viewErrorPanelTextView);
        retry = findViewById(R.id.staffRetryButton);
        mErrorPanel.setVisibility(View.GONE);

        mRecyclerView = findViewById(R.id.recycler_staff_list);
        no_vehicles_txt = findViewById(R.id.txt_no_vehicles);
        progress = findViewById(R.id.progress);
        mAddNewStaff = findViewById(R.id.fab_add_staff);

        Toolbar mTopToolbar = findViewById(R.id.toolbar_staff);
        setSupportActionBar(mTopToolbar);
        // getSupportActionBar is non-null here because the toolbar was installed on the previous
        // line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.add_new_staff);

        btnUpdateActionItem = findViewById(R.id.btnUpdateActionItem);
        btnAddNewStaff = findViewById(R.id.btnAddNewStaff);


        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);

        bottomLayout = findViewById(R.id.bottom_layout);

        staff_Model_list = new ArrayList<>();
        // The row callback records the clicked position and builds StaffCommon from the adapter's
        // own staffModelList rather than staff_Model_list, so pos is resolved against the list the
        // adapter currently holds.
        mStaffListAdapter = new StaffListAdapter(mContext, staff_Model_list, new StaffListAdapter.OnSubmitClickListener() {
            @Override
            public void onSubmitButtonClick(int pos, MenuItem item) {
                mPosition = pos;
                new StaffCommon(mContext, mStaffListAdapter.staffModelList, panelText1, mErrorPanel, mAddNewStaff, retry, false).showPopup(pos);
            }
        }, true, null);
        mRecyclerView.setAdapter(mStaffListAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.staff_menu, menu);
        menu.findItem(R.id.action_search_staff).setVisible(true);
        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search_staff);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        // Every keystroke re-runs the adapter's filter with the full query text. Returning false
        // from both callbacks leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mStaffListAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // Up navigation returns to MyStaffActivity. FLAG_ACTIVITY_CLEAR_TOP reuses an instance
            // already in the back stack and removes the activities above it.
            case android.R.id.home:
                Intent intent = new Intent(ExistingStaffList.this, MyStaffActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //to open existing activity from backStack
                startActivity(intent);
                result = true;
                break;
        }
        return result;
    }


    /**
     * The result value is never used: doInBackground always returns null. All UI changes go
     * through the progress codes 0 to 3 and through onPostExecute.
     */
    private class AsyncFetchServiceStaff extends AsyncTask<String, String, String> {
        /**
         * Filled only inside doInBackground and read only in case 1, after publishProgress("1").
         * The shared adapter list is therefore never touched off the UI thread.
         */
        private final List<StaffModel> fetchedStaff = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            no_vehicles_txt.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String[] strings) {
            try {
                ServerConnection connection = new ServerConnection("m_get_service_staff_url");
                response = connection.getResponse(getApplicationContext());

                String jsonData = response.getAppData();

                // Only 200 and 500 are handled. Any other status code publishes nothing, so
                // onPostExecute just hides the spinner and leaves the list empty.
                if (response.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    JSONArray jsonArrayStaff = jsonObject.getJSONArray("ru_service_staff_details");
                    // A present but empty array publishes "0", the no-staff state. A missing key
                    // throws JSONException inside getJSONArray and ends in the system-error path.
                    if (jsonArrayStaff != null && jsonArrayStaff.length() > 0) {
                        for (int i = 0; i < jsonArrayStaff.length(); i++) {
                            // comma-separated list of "block-unit" entries for this staff member
                            String entireAddress = "";
                            JSONArray jsonArrRuData = jsonArrayStaff.getJSONObject(i).getJSONArray("ss_ru_details");
                            if(jsonArrRuData!=null && jsonArrRuData.length()>0){
                                for(int j=0;j<jsonArrRuData.length();j++) {
                                    entireAddress = entireAddress + jsonArrRuData.getJSONObject(j).getString("block_name") + "-" + jsonArrRuData.getJSONObject(j).getString("ru_num")+",";
                                }
                                // Drops the trailing comma the loop appends. For example, entries
                                // (A,101) and (B,202) build "A-101,B-202," and end as
                                // "A-101,B-202". A staff member with no entries keeps "".
                                entireAddress = entireAddress.substring(0,entireAddress.length()-1);
                            }
                            // org.json returns a JSON null as the text "null", which is swapped
                            // for "-" in the alias and for the no-contact string in the phone
                            // number. Rows are collected here and moved into the adapter's list
                            // on the UI thread when code "1" calls notifyDataSetChanged.
                            fetchedStaff.add(new StaffModel(
                                    jsonArrayStaff.getJSONObject(i).getString("service_staff_id")
                                    , jsonArrayStaff.getJSONObject(i).getString("service_staff_name")
                                    , jsonArrayStaff.getJSONObject(i).getString("service_staff_alias_name").replace("null","-")
                                    , jsonArrayStaff.getJSONObject(i).getString("service_staff_role_name")
                                    , jsonArrayStaff.getJSONObject(i).getString("contact_number").replace("null", getString(R.string.no_contact))
                                    , jsonArrayStaff.getJSONObject(i).getString("profile_image")
                                    , jsonArrayStaff.getJSONObject(i).getString("id_card_num")
                                    , entireAddress
                                    , jsonArrayStaff.getJSONObject(i).getString("gender")
                                    , ""
                                    , ""
                                    , jsonArrayStaff.getJSONObject(i).getString("ss_avg_rating")
                            ));
                        }
                        // Published once, after the loop, so the whole list reaches the UI in a
                        // single update. A JSONException partway through publishes "3" instead,
                        // and the rows collected so far are never shown.
                        publishProgress("1");
                    } else {
                        publishProgress("0");
                    }
                } else if (response.getStatusCode() == 500) {
                    exceptionMessage = response.getStatusMessage();
                    publishProgress("3");
                }

            } catch (JSONException | ServerSystemException e) {
                Log.i("StaffList", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                Log.i("StaffList", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("StaffList", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The code is parsed from the published string. A value outside 0 to 3 matches no case
            // and changes nothing.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    // Code 0 swaps the list, the add button and the bottom bar for the empty-state
                    // text. The spinner is hidden later by onPostExecute.
                    no_vehicles_txt.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    mAddNewStaff.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // Rows are appended rather than assigned, so the adapter keeps the list object
                    // it was built with, and notifyDataSetChanged redraws it.
                    staff_Model_list.addAll(fetchedStaff);
                    mStaffListAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    bottomLayout.setVisibility(View.GONE);
                    // The alert is told about MyStaffActivity, the same screen that Up navigation
                    // returns to.
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext, MyStaffActivity.class);
                    break;
                case 3:
                    // The spinner is hidden here as well, so it disappears as soon as the error
                    // panel appears, before onPostExecute runs.
                    progress.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    no_vehicles_txt.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    mAddNewStaff.setVisibility(View.GONE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view == retry) {
                                // Retry restarts this screen with its own launching intent, which
                                // runs onCreate and a fresh fetch. overridePendingTransition(0, 0)
                                // around finish and startActivity, together with
                                // FLAG_ACTIVITY_NO_ANIMATION, suppresses the close and open
                                // animations.
                                Intent intent = getIntent();
                                overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(intent);
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after every doInBackground, including ones that caught an exception, so the
            // spinner shown in onPreExecute is always hidden in the end.
            progress.setVisibility(View.GONE);
        }
    }


}
