/*
 * Shows a list of school buses fetched from the server, with an empty state, an error panel with a
 * retry button, and actions to add, edit or remove a bus. onCreate calls initViewMembers to bind
 * the views and build the adapter over the shared myBusList, and only then starts FetchMyBusList.
 * The task parses the JSON reply on a worker thread into its own list. It reports the outcome as a
 * string code through publishProgress, and onProgressUpdate applies that code to the views on the
 * UI thread. The fields response and exceptionMessage are written on the background side and read
 * on the UI side.
 */
package com.cymevo.schoolbus;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolBus extends AppCompatActivity {
    /**
     * This activity itself, used as the Context for intents, strings and dialogs, and finished on
     * home navigation.
     */
    private Activity mContext;
    private RelativeLayout emptyTextLayout;
    private ImageView emtpyImage;
    /**
     * The list the adapter is built on. Rows are added to it only on the UI thread, in case 1 of
     * onProgressUpdate, and the edit action reads entries from it by row position.
     */
    private  List<SchoolBusListModel> myBusList;
    SchoolBusListAdapter busListAdapter;
    private FloatingActionButton mAddBusBtn;
    private TextView noBusText;
    private TextView noBusAddText;
    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Holds the last server reply and is assigned on the background thread in doInBackground.
     */
    AppResponseBean response;
    private ProgressBar progress;
    private View mErrorPanel;
    private TextView panelText1;
    Button retry;
    /**
     * Set in doInBackground just before code 3 is published and read in onProgressUpdate to fill
     * the error panel text. It is null until an error occurs.
     */
    String exceptionMessage = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_bus_layout);
        MultiThemeController.getInstance().setStatusBarColour(this);
        mContext = this;
        // Must run before the task starts, because onPreExecute and onProgressUpdate use the
        // progress bar, list, adapter and panels that it assigns.
        initViewMembers();
        SchoolBus.FetchMyBusList FetchMyBusList = new SchoolBus.FetchMyBusList();
        // THREAD_POOL_EXECUTOR lets this fetch run in parallel with other AsyncTasks instead of
        // waiting on the default serial executor.
        FetchMyBusList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        mAddBusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AddExistingBus.class));
            }
        });
        ViewGroup mainLayout = (ViewGroup) findViewById(R.id.banner_container);
        MultiThemeController.getInstance().ChangeColor(mainLayout);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers the case where initViewMembers never assigned the progress bar.
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    private void initViewMembers() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.mainToolBar);
        setSupportActionBar(myToolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar was called on
        // the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.school_bus_label));
        mAddBusBtn = findViewById(R.id.add_bus_btn);
        progress = findViewById(R.id.progressBar1);
        emptyTextLayout = findViewById(R.id.empty_mybusNavbar);
        emtpyImage = findViewById(R.id.empty_busNavbar_image);
        noBusText = findViewById(R.id.empty_MybusNavbarText);
        noBusAddText = findViewById(R.id.empty_busNavbar_addText);
        recyclerView = (RecyclerView) findViewById(R.id.busList);
        myBusList= new ArrayList<SchoolBusListModel>();
        ViewStub stub = (ViewStub) findViewById(R.id.error_panel_content);
        // Inflating the stub here makes the error panel's text view and button available to the
        // findViewById calls that follow. The panel then stays hidden until a code 3 update.
        mErrorPanel = stub.inflate();
        panelText1 = (TextView) findViewById(R.id.error_panel_textview_1);
        retry = (Button) findViewById(R.id.error_panel_button);
        mErrorPanel.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The callback receives the tapped row's position as value, plus the menu item that was
        // chosen.
        busListAdapter = new SchoolBusListAdapter(myBusList, mContext, new SchoolBusListAdapter.OnSubmitClickListener() {
            @Override
            public void onSubmitButtonClick(int value, MenuItem item) {
                if (item.getItemId() == R.id.remove_member) {
                    // Remove hands the adapter's own busList, the error panel views, the add
                    // button and a true flag to SchoolBusCommon, then opens its popup for this row
                    // position.
                    new SchoolBusCommon(mContext, busListAdapter.busList, panelText1, mErrorPanel, mAddBusBtn, retry, true).showPopup(value);
                }
                if (item.getItemId() == R.id.edit_member){
                    // Edit copies the row's fields into named extras for AddSchoolBus, looking the
                    // row up in myBusList by the same position.
                    Intent intent = new Intent(mContext, AddSchoolBus.class);
                    intent.putExtra("profile_image", myBusList.get(value).profile_image);
                    intent.putExtra("school_bus_id", myBusList.get(value).getSchool_bus_id());
                    intent.putExtra("school_name", myBusList.get(value).school_name);
                    intent.putExtra("driver_name", myBusList.get(value).driver_name);
                    intent.putExtra("route_number", myBusList.get(value).route_number);
                    intent.putExtra("contact_number", myBusList.get(value).contact_number);
                    startActivity(intent);
                }
            }
        },false);
        recyclerView.setAdapter(busListAdapter);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true below marks every menu selection as handled, not only the home arrow.
        if (item.getItemId() == android.R.id.home) {
            mContext.finish();
        }
        return true;
    }

    /**
     * Outcome codes sent to onProgressUpdate are 0 for an empty array, 1 for rows ready in
     * fetchedList, 2 for not authorized, 3 for an error whose text is in exceptionMessage, and 4
     * for a 500 status with the status message as the second value.
     */
    private class FetchMyBusList extends AsyncTask<String, String, String> {
        private final List<SchoolBusListModel> fetchedList = new ArrayList<SchoolBusListModel>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is hidden again in onPostExecute, or earlier by case 3.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection conn = new ServerConnection("m_my_bus_list_url");
                response = conn.getResponse(getApplicationContext());
                String data = response.getAppData();
                Log.v("SchoolBus", "Json :" + data);
                // Only 200 and 500 publish an update. Any other status publishes nothing, so the
                // user only sees the spinner disappear.
                if (response.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.getJSONArray("school_bus_details");
                    // org.json's getJSONArray throws JSONException when the key is absent, which
                    // ends in the catch below with code 3. An empty array publishes code 0.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int loop = 0; loop < jsonArray.length(); loop++) {
                            // Each getString throws if its key is missing, which aborts the whole
                            // parse. Code 1 is then never published, so rows already gathered in
                            // fetchedList are never shown.
                            SchoolBusListModel myBusListModel = new SchoolBusListModel
                                    (jsonArray.getJSONObject(loop).getString("school_bus_id"),
                                    jsonArray.getJSONObject(loop).getString("school_name"),
                                    jsonArray.getJSONObject(loop).getString("route_number"),
                                    jsonArray.getJSONObject(loop).getString("driver_name"),
                                    jsonArray.getJSONObject(loop).getString("contact_number"),
                                    jsonArray.getJSONObject(loop).getString("profile_image"),
                                    jsonArray.getJSONObject(loop).getString("last_movement"));
                            // A non-empty timestamp is reformatted from the "yyyy-MM-dd HH:mm:ss"
                            // pattern to the "dd MMM, hh:mm aaa" pattern. If that fails, the error
                            // is logged and the model keeps the raw string passed to its
                            // constructor.
                            if (!jsonArray.getJSONObject(loop).getString("last_movement").isEmpty()){
                                try {
                                    myBusListModel.setLast_movement(ACHelper.parseIntoGMT("yyyy-MM-dd HH:mm:ss",
                                            jsonArray.getJSONObject(loop).getString("last_movement"),"dd MMM, hh:mm aaa"));
                                } catch (Exception e) {
                                    Log.v("devlog_e", e.getMessage() + "---");
                                }
                            }
                            // Rows are collected in a separate list and copied into the
                            // adapter's list on the UI thread when code "1" arrives.
                            fetchedList.add(myBusListModel);
                        }
                        publishProgress("1");
                    }else {
                        publishProgress("0");
                    }
                } else if (response.getStatusCode() == 500) {
                    publishProgress("4",response.getStatusMessage());
                }
            }catch (JSONException | ServerSystemException e) {
                Log.i("SchoolBus", e.getMessage(), e);
                // JSON and server system errors share the generic system message. The no-network
                // case below uses its own message, and both publish code 3.
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                Log.i("SchoolBus", e.getMessage(), e);
                // Code 2 carries no message; case 2 shows the not-authorized alert string from
                // resources.
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("SchoolBus", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Only values[0] selects the branch; values[1] exists only for code 4.
            switch (Integer.parseInt(values[0])) {
                case 1:
                    myBusList.addAll(fetchedList);
                    // The rows are added on the UI thread, and notifyDataSetChanged then redraws
                    // the whole list. The spinner is left to onPostExecute.
                    busListAdapter.notifyDataSetChanged();
                    break;
                case 0:
                    // The empty state shows the image and both texts and hides the list. The add
                    // button stays visible.
                    emptyTextLayout.setVerticalGravity(Gravity.NO_GRAVITY);
                    emtpyImage.setVisibility(View.VISIBLE);
                    noBusText.setVisibility(View.VISIBLE);
                    noBusAddText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    break;
                case 2:
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext, SchoolBus.class);
                    break;
                case 3:
                    // The error state hides the spinner, the list, the empty-state views and the
                    // add button, leaving only the panel.
                    progress.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    emptyTextLayout.setVisibility(View.GONE);
                    emtpyImage.setVisibility(View.GONE);
                    noBusAddText.setVisibility(View.GONE);
                    noBusText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    mAddBusBtn.setVisibility(View.GONE);
                    // Retry relaunches this activity with its own intent and finishes the current
                    // one, so a fresh onCreate runs a new fetch.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                startActivity(getIntent());
                                finish();
                            }
                        }
                    });
                    break;
                case 4:
                    // The server's status message is rendered as HTML in the dialog. This case is
                    // last, so it needs no break.
                    new AcNotification().showAlertDialog(mContext,0, Html.fromHtml(String.valueOf(values[1])), "OK", null, false, true, null, "Alert", false);
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This runs after every outcome, so the spinner is hidden even when no update was
            // published.
            progress.setVisibility(View.GONE);
        }
    }
}
