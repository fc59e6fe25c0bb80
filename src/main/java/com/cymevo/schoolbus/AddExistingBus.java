/*
 * Shows the school buses already registered, fetched once from the server's "m_schoolbus_list"
 * request, in a searchable RecyclerView, with a button that opens AddSchoolBus to register a new
 * bus. onCreate binds the views and the adapter first, then starts FetchExistingBus, whose
 * onPreExecute hides the empty-state views and shows the spinner. The background step parses the
 * JSON and reports its outcome through publishProgress with a code string. onProgressUpdate
 * switches on that code on the UI thread to fill the list or show the empty state, the error panel
 * or an alert. Typing in the toolbar search box narrows the list through the adapter's filter, and
 * a row's menu opens a SchoolBusCommon popup.
 */
package com.cymevo.schoolbus;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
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

public class AddExistingBus extends AppCompatActivity {

    private Button mAddnewBusBtn;
    FloatingActionButton mAddNewStaff;
    private View mErrorPanel;
    private TextView panelText1;
    Button retry;
    private Activity context;
    ImageView emptyImage;
    TextView emptyText;
    AppResponseBean response;
    private ProgressBar progress;
    /**
     * Default text for the error panel; doInBackground replaces it with a string resource before
     * publishing code 2 or 3, and only case 3 puts it on screen.
     */
    String exceptionMessage = "Something went wrong";
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; it stays empty until case 1 copies the fetched rows in
     * on the UI thread.
     */
    private List<SchoolBusListModel> busList;
    SchoolBusListAdapter busListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_existing_bus_layout);
        MultiThemeController.getInstance().setStatusBarColour(this);
        // Set before initViewMembers because the layout manager and the adapter are built with
        // this context.
        context = this;
        initViewMembers();

        // The task must start after initViewMembers, since onPreExecute and onProgressUpdate use
        // the views found there. It runs once per activity instance; the retry button restarts the
        // whole activity instead of re-running the task.
        FetchExistingBus mTask = new FetchExistingBus();
        mTask.execute();

        mAddnewBusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AddExistingBus.this, AddSchoolBus.class));
            }
        });
        ViewGroup rootView = (ViewGroup) findViewById(R.id.add_existing_bus_factor_id);
        MultiThemeController.getInstance().ChangeColor(rootView);
    }

    private void initViewMembers() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_existing_school_bus));
        mAddnewBusBtn = (Button) findViewById(R.id.add_existing_bus_btn_id);
        emptyImage = (ImageView) findViewById(R.id.empty_img_id);
        emptyText = (TextView) findViewById(R.id.empty_txt_id);
        progress = (ProgressBar) findViewById(R.id.progress_indicator);

        // The error panel comes from a ViewStub inflated once here, so its text and button can
        // then be found by id in the activity layout; it stays hidden until case 3.
        ViewStub stubPanel = (ViewStub) findViewById(R.id.error_stub);
        mErrorPanel = stubPanel.inflate();
        panelText1 = (TextView) findViewById(R.id.errr_text1);
        retry = (Button) findViewById(R.id.errr_button);
        mErrorPanel.setVisibility(View.GONE);
        mAddNewStaff = (FloatingActionButton) findViewById(R.id.add_new_staff_id);
        recyclerView = (RecyclerView) findViewById(R.id.school_bus_list);
        busList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        busListAdapter = new SchoolBusListAdapter(busList, context, new SchoolBusListAdapter.OnSubmitClickListener() {
            @Override
            public void onSubmitButtonClick(int position, MenuItem menuItem) {
            // Passes busListAdapter.busList rather than busList because CustomFilter swaps the
            // adapter's list for the filtered one, so position indexes the rows on screen; after a
            // search leaves two rows, position 1 is the second visible bus.
            SchoolBusCommon schoolBusCommon = new SchoolBusCommon(context,busListAdapter.busList,panelText1,mErrorPanel,mAddNewStaff,retry,false);
                schoolBusCommon.showPopup(position);
            }
        },true);
        recyclerView.setAdapter(busListAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.staff_menu, menu);
        menu.findItem(R.id.ac_search_item_main).setVisible(true);

        //Bind search-view with action bar. To handle item search click
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.ac_search_item_main);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke re-runs CustomFilter, and an empty query brings back the full
                // list; returning false leaves the SearchView's own handling in place.
                busListAdapter.getFilter().filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        return true;
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    private class FetchExistingBus extends AsyncTask<String, String, String> {

        /**
         * Filled on the background thread so that the adapter's list is only changed from the UI
         * thread.
         */
        private final List<SchoolBusListModel> loadedBuses = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            showProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection serverConnection = new ServerConnection("m_schoolbus_list");
                response = serverConnection.getResponse(getApplicationContext());
                String json = response.getAppData();
                // Only status codes 200 and 500 publish anything; any other code leaves the screen
                // with just the spinner hidden by onPostExecute.
                if (response.getStatusCode() == 200) {
                    Log.v("SchoolBusList", "json: " + json);
                    JSONObject mainObject = new JSONObject(json);
                    // getJSONArray throws JSONException when the key is missing, and each
                    // getString below throws when a row lacks a field; either way the catch
                    // publishes code 3, and rows parsed before the bad one are never shown because
                    // code 1 is not reached.
                    JSONArray school_bus_array = mainObject.getJSONArray("school_bus_details");
                    if (school_bus_array != null && school_bus_array.length() > 0) {
                        for (int i = 0; i < school_bus_array.length(); i++) {
                            Log.v("SchoolBusList", "Data" + school_bus_array.getJSONObject(i).getString("school_name"));
                            SchoolBusListModel schoolBusListModel = new SchoolBusListModel(
                                    school_bus_array.getJSONObject(i).getString("school_bus_id"),
                                    school_bus_array.getJSONObject(i).getString("school_name"),
                                    school_bus_array.getJSONObject(i).getString("route_number"),
                                    school_bus_array.getJSONObject(i).getString("driver_name"),
                                    school_bus_array.getJSONObject(i).getString("contact_number"),
                                    school_bus_array.getJSONObject(i).getString("profile_image")
                            );
                            // Rows are collected here and moved into busList on the UI thread
                            // when code "1" reaches notifyDataSetChanged.
                            loadedBuses.add(schoolBusListModel);
                        }
                        publishProgress("1");
                    } else {
                        // Code 0: the array is present but holds no rows.
                        publishProgress("0");
                    }
                }
                if (response.getStatusCode() == 500) {
                    // The server's status message travels as the second value, which case 4
                    // renders as HTML in an alert.
                    publishProgress("4", response.getStatusMessage());
                }

            } catch (JSONException | ServerSystemException e) {
                Log.i("SchoolBusList", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e2) {
                Log.i("SchoolBusList", e2.getMessage(), e2);
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("2");
            } catch (NoNetworkConnException e3) {
                Log.i("SchoolBusList", e3.getMessage(), e3);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is always one of the code strings published in doInBackground, so parseInt
            // only sees "0" to "4".
            int choice = Integer.parseInt(values[0]);
            switch (choice) {
                case 0://Empty Result set
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    break;
                case 1://Success
                    // Appends rather than replaces, which relies on the task running only once per
                    // activity instance.
                    busList.addAll(loadedBuses);
                    busListAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    //Not authorized exception
                    AcNotification mExpNotification = new AcNotification();
                    // The alert helper gets this activity's class; the error panel is kept hidden
                    // so only the alert is seen.
                    mExpNotification.showAlert(true, context.getString(R.string.notAuthorizedError), context, AddExistingBus.class);
                    mErrorPanel.setVisibility(View.GONE);
                    break;
                case 3:
                    //Any Exception
                    hideProgress();
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    mAddnewBusBtn.setVisibility(View.GONE);

                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                // Retry relaunches this activity with its own intent, finishing
                                // then starting it with CLEAR_TOP, no animation and zero
                                // transitions around each step, so the screen reloads and a new
                                // FetchExistingBus runs from onCreate.
                                Intent intent = getIntent();
                                overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(intent);

                            }
                        }
                    });
                    break;
                case 4:
                    new com.cymevo.util.AcNotification().showAlertDialog(context, 0, Html.fromHtml(String.valueOf(values[1])), "OK", null, false, true, null, "Alert", Boolean.FALSE);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after every outcome, including status codes that publish nothing.
            hideProgress();
        }
    }
}
