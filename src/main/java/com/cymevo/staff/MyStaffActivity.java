/*
 * Shows the member's service staff in a searchable list and sends each row's menu actions to the
 * attendance, salary, feedback, edit and background-verification screens. onCreate finds the
 * views, and initControls builds the adapter; it then starts AsyncFetchServiceStaff. That task
 * parses the server JSON on a background thread into its own list. It reports the outcome through
 * publishProgress codes, which onProgressUpdate applies on the UI thread. The static flags
 * successCheck and failedCheck are read in onResume to show a payment snackbar, then cleared. A
 * RESULT_OK from the add-staff screen (request 2000) rebuilds the adapter and fetches again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.staff.paysalary.Transaction;
import com.cymevo.staff.verification.UploadDocumentVerify;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStaffActivity extends AppCompatActivity {

    ProgressBar progress;
    LinearLayout no_vehicles_txt;
    FloatingActionButton mAddNewStaff;
    RecyclerView mRecyclerView;
    /**
     * The list the current adapter was built on. initAdapter swaps in a new empty list and a new
     * adapter, so each fetch must append to whichever list is current when onProgressUpdate runs.
     */
    List<StaffModel> staff_Model_list;
    StaffListAdapter mStaffListAdapter;
    Activity mContext;
    /**
     * The last server response, written on the background thread inside doInBackground.
     */
    AppResponseBean response;
    /**
     * Parsed from the "partnerlist" intent extra; only its partner_slug value is read.
     */
    JSONObject partnerList;
    private View mErrorPanel;
    private TextView panelText1;
    Button retry;
    RelativeLayout theme_layout;
    SharedPreferences preferences;
    /**
     * Loaded in onResume from the "LoginScreen" preferences; only the exact text "true" triggers
     * the rating check.
     */
    String show_rating_popup = "";
    /**
     * Both are read in onResume and reset to false in showSnackBar, so each payment result shows
     * once. If both are true, the success message wins.
     */
    public static boolean successCheck = false, failedCheck = false;

    //Message shown in the error panel
    String exceptionMessage = null;
    /**
     * Empty unless the launching intent carries a parsable partnerlist; it is handed to
     * ACHelper.setpartnerSlug on every onResume.
     */
    String service_partner_slug = "";
    /**
     * Static, so the values outlive this instance. The fetch overwrites both only when
     * ext_service_meta_data is non-empty. Only partner_slug is cleared in onCreate, so
     * enc_partner_id can still hold an earlier instance's value.
     */
    public static String enc_partner_id = "", partner_slug = "";
    /**
     * Set to "" when the server sends the text null in any case.
     */
    String partner_terms = "";
    /**
     * Reset to false on each 200 response and set true only when the meta-data array has at least
     * one entry.
     */
    public static boolean show_verify_background = false;
    String order_payment_mode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_staff);

        MultiThemeController multiThemeController = MultiThemeController.getInstance();

        multiThemeController.setStatusBarColour(this);

        mContext = this;
        // Cleared first because the field is static, so a slug left by an earlier instance stays
        // out until this fetch supplies one.
        partner_slug = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("launched_by_notif")) {
                bundle.putString("staff_id", bundle.getString("staff_id"));
                bundle.putString("staff_type", bundle.getString("staff_type"));
                bundle.putString("staff_name", bundle.getString("staff_name"));
                bundle.putString("staff_image", bundle.getString("staff_image"));

                // The dialog gets the whole extras bundle as its arguments, so every extra the
                // notification carried reaches it, not only the four staff keys.
                StaffAttendDialogFragment dialog = new StaffAttendDialogFragment();
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "staff_attend");
            }
        }

        if (bundle != null) {
            // A missing or non-JSON extra leaves service_partner_slug as ""; a parse failure is
            // only printed.
            if (bundle.getString("partnerlist") != null) {
                if (bundle.containsKey("partnerlist")) {

                    try {
                        partnerList = new JSONObject(getIntent().getExtras().getString("partnerlist"));
                        if (partnerList != null) {
                            // getString throws JSONException when partner_slug is absent, and the
                            // catch below handles it.
                            service_partner_slug = partnerList.getString("partner_slug");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        }


        if (getIntent().hasExtra("from_dashboard")) {
            overridePendingTransition(R.anim.layout_blink, R.anim.cb_face_out);
        }

        // initControls must run first: the listener needs mAddNewStaff, and the task's
        // onPreExecute touches progress and no_vehicles_txt.
        initControls();
        initListeners();

        // The thread-pool executor lets this fetch run alongside other AsyncTasks rather than
        // queue behind them on the default serial executor.
        new AsyncFetchServiceStaff()
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        ACHelper.setAnalayticUserActions("View_Service_Staff", MyStaffActivity.this);

        // Theme colours go to the root layout only after all child views exist.
        ViewGroup parent = (ViewGroup) findViewById(R.id.theme_layout);
        multiThemeController.ChangeColor(parent);

    }

    private void initListeners() {
        mAddNewStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ExistingStaffList.class);

                // The request code 2000 is matched in onActivityResult to trigger a rebuild and
                // refetch.
                startActivityForResult(intent, 2000);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 2000) {
            // initAdapter replaces the list before the refetch because
            // the task only appends to it; without this, every row would appear twice.
            if (resultCode == RESULT_OK) {
                initAdapter();
                new AsyncFetchServiceStaff().execute();
            }
        }
    }

    private void initControls() {
        mAddNewStaff = (FloatingActionButton) findViewById(R.id.addNewVehicle);

        ViewStub stub = (ViewStub) findViewById(R.id.error_panel);
        // The stub is inflated now so that panelText1 and retry can be found. The panel stays
        // hidden until onProgressUpdate receives code 3.
        mErrorPanel = stub.inflate();

        panelText1 = (TextView) findViewById(R.id.panel_text1_textView);
        retry = findViewById(R.id.retry_btn);
        mErrorPanel.setVisibility(View.GONE);


        mRecyclerView = (RecyclerView) findViewById(R.id.cardRecyclerView);

        no_vehicles_txt = (LinearLayout) findViewById(R.id.com_mem_car_NG_lay);
        progress = (ProgressBar) findViewById(R.id.loading_vehicles_progress);
        theme_layout = findViewById(R.id.theme_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.staff_member_toolbar);
        setSupportActionBar(toolbar);
        // The up arrow reports android.R.id.home, which onOptionsItemSelected answers by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_staff_label);
        toolbar.setOverflowIcon(null);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);


        // Runs last because it attaches the adapter to mRecyclerView, which must be found and
        // given a layout manager first.
        initAdapter();
    }

    private void initAdapter() {
        staff_Model_list = new ArrayList<>();
        mStaffListAdapter = new StaffListAdapter(mContext, staff_Model_list, new StaffListAdapter.OnSubmitClickListener() {
            @Override
            public void onSubmitButtonClick(int position, MenuItem item) {
                // Each branch reads the row from the adapter's own staffModelList, not from
                // staff_Model_list, so position must index that list.
                if (item.getItemId() == R.id.edit_staff_menu) {

                    // Opens the edit popup for this row, passing the error-panel views so
                    // StaffCommon can use them.
                    new StaffCommon(mContext, mStaffListAdapter.staffModelList, panelText1, mErrorPanel, mAddNewStaff, retry, true).showPopup(position);

                } else if (item.getItemId() == R.id.mark_attend) {
                    Bundle bundle = new Bundle();
                    bundle.putString("staff_id", mStaffListAdapter.staffModelList.get(position).getStaff_id());
                    // Menu-driven attendance always uses the fixed type "service_staff"; a
                    // notification launch instead passes whatever staff_type it carried.
                    bundle.putString("staff_type", "service_staff");
                    bundle.putString("staff_name", mStaffListAdapter.staffModelList.get(position).getStaff_name());
                    bundle.putString("staff_image", mStaffListAdapter.staffModelList.get(position).getContact_url());

                    StaffAttendDialogFragment dialog = new StaffAttendDialogFragment();
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "staff_attend");

                } else if (item.getItemId() == R.id.pay_salary) {
                    // Salary payment receives this staff member's ru id list and staff id.
                    startActivity(new Intent(MyStaffActivity.this, Transaction.class).putExtra("ru_id_list", mStaffListAdapter.staffModelList.get(position).getRu_id())
                            .putExtra("staff_id", mStaffListAdapter.staffModelList.get(position).getStaff_id()));

                } else {
                    // Any item id not matched above opens feedback for the row, with its unit
                    // names as "units".
                    Intent myIntent = new Intent(MyStaffActivity.this, FeedbackActivity.class);
                    myIntent.putExtra("staff_name", mStaffListAdapter.staffModelList.get(position).getStaff_name());
                    myIntent.putExtra("staff_id", mStaffListAdapter.staffModelList.get(position).getStaff_id());
                    myIntent.putExtra("units", mStaffListAdapter.staffModelList.get(position).getUnit_name());
                    startActivity(myIntent);
                }
            }
        }, false, new StaffListAdapter.OnVerifyBackgroundClickListener() {
            @Override
            public void onVerifyBackgroundClickListener(int position) {
                Intent verify_link = new Intent(MyStaffActivity.this, UploadDocumentVerify.class);
                // enc_partner_id and partner_terms are whatever the latest fetch stored. Before
                // any fetch with meta data, partner_terms is "".
                verify_link.putExtra("partner_id", enc_partner_id);
                verify_link.putExtra("staff_id", mStaffListAdapter.staffModelList.get(position).getStaff_id());
                verify_link.putExtra("partner_terms", partner_terms);
                startActivity(verify_link);
            }
        });
        mRecyclerView.setAdapter(mStaffListAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: //id of the home button
                finish();
                return true;
            // Returning false leaves unmatched items to other handlers.
            default:
                return false;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.staff_menu, menu);
        // The menu resource is shared; of these three items only search is kept here.
        menu.findItem(R.id.search_staff_list).setVisible(true);
        menu.removeItem(R.id.add_staff_menu);
        menu.removeItem(R.id.edit_staff_menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.search_staff_list);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke. Both callbacks return false so the SearchView keeps
                // its default handling.
                mStaffListAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }


    /**
     * The String parameters are not used, and doInBackground always returns null; onPostExecute
     * ignores the result.
     */
    private class AsyncFetchServiceStaff extends AsyncTask<String, String, String> {

        // Rows built on the background thread, added to staff_Model_list on the UI thread.
        private final List<StaffModel> fetchedStaff = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            no_vehicles_txt.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                ServerConnection serverConnection = new ServerConnection("m_get_member_service_staff_url");

                // getResponse can throw the three checked exceptions caught at the end of this
                // method.
                response = serverConnection.getResponse(getApplicationContext());
                String result = response.getAppData();

                // Only 200 and 500 are handled. Any other status publishes nothing, so the list
                // stays as it was and onPostExecute only hides the spinner.
                if (response.getStatusCode() == 200) {
                    show_verify_background = false;

                    JSONObject json = new JSONObject(result);
                    JSONArray staffJSONArray = json.getJSONArray("ru_service_staff_details");

                    if (json.has("ext_service_meta_data")) {
                        JSONArray metaDetailsJsonArray = json.getJSONArray("ext_service_meta_data");
                        if (metaDetailsJsonArray != null && metaDetailsJsonArray.length() > 0) {
                            show_verify_background = true;
                            enc_partner_id = metaDetailsJsonArray.getJSONObject(0).getString("partner_id");
                            // Upper-casing before removing "NULL" clears a JSON null: getString
                            // yields "null", which becomes "NULL" and then "".
                            partner_slug = metaDetailsJsonArray.getJSONObject(0).getString("partner_label").toString().toUpperCase();
                            partner_slug = partner_slug.replace("NULL", "");
                            partner_terms = metaDetailsJsonArray.getJSONObject(0).getString("partner_terms").toString();
                            // Terms equal to "null" in any case become "". Otherwise only
                            // upper-case "NULL" substrings are removed, so mixed-case text is
                            // kept.
                            if (partner_terms != null && !partner_terms.equalsIgnoreCase("null"))
                                partner_terms = partner_terms.replace("NULL", "");
                            else partner_terms = "";

                        }
                    }

                    if (staffJSONArray != null && staffJSONArray.length() > 0) {
                        for (int i = 0; i < staffJSONArray.length(); i++) {
                            String unit_names = "";
                            JSONArray ss_ru_details_JSONArray = staffJSONArray.getJSONObject(i).getJSONArray("ss_ru_details");
                            ArrayList<String> ssUnits = new ArrayList<String>();
                            if (ss_ru_details_JSONArray != null && ss_ru_details_JSONArray.length() > 0) {
                                for (int j = 0; j < ss_ru_details_JSONArray.length(); j++) {
                                    // Each entry adds "block-ru," and the trailing comma is
                                    // trimmed after the loop. For example, A/101 and B/202 give
                                    // "A-101,B-202", while ssUnits collects their ru_id values in
                                    // the same order.
                                    unit_names = unit_names + ss_ru_details_JSONArray.getJSONObject(j).getString("block_name") + "-" + ss_ru_details_JSONArray.getJSONObject(j).getString("ru_num") + ",";
                                    ssUnits.add(ss_ru_details_JSONArray.getJSONObject(j).getString("ru_id"));
                                }
                                unit_names = unit_names.substring(0, unit_names.length() - 1);
                            }

                            // replace swaps every "null" substring, not just a whole null value: a
                            // null alias shows as "-" and a null contact number as the no_contact
                            // string.
                            StaffModel model = new StaffModel(staffJSONArray.getJSONObject(i).getString("service_staff_id"),//id
                                    staffJSONArray.getJSONObject(i).getString("service_staff_name"),//name
                                    staffJSONArray.getJSONObject(i).getString("service_staff_alias_name").replace("null", "-"),//alias
                                    staffJSONArray.getJSONObject(i).getString("service_staff_role_name"),
                                    staffJSONArray.getJSONObject(i).getString("contact_number").replace("null", getString(R.string.no_contact)),
                                    staffJSONArray.getJSONObject(i).getString("profile_image"),
                                    staffJSONArray.getJSONObject(i).getString("id_card_num"), unit_names,
                                    staffJSONArray.getJSONObject(i).getString("gender"),
                                    "", "",
                                    staffJSONArray.getJSONObject(i).getString("ss_avg_rating"),
                                    staffJSONArray.getJSONObject(i).getString("upi_id"),
                                    ssUnits);

                            JSONArray ss_checkinout_details_JSONArray = staffJSONArray.getJSONObject(i).getJSONArray("ss_attendance_details");
                            // Only the first attendance entry is used. A swipe_status other than
                            // IN, OUT or MOVEMENT leaves the status unset, but the time is still
                            // filled.
                            if (ss_checkinout_details_JSONArray.length() > 0) {
                                JSONObject jsonObject = ss_checkinout_details_JSONArray.getJSONObject(0);
                                if (jsonObject != null) {
                                    switch (jsonObject.getString("swipe_status")) {
                                        case "IN":
                                            model.setCheckin_status("Last Entry : ");
                                            break;
                                        case "OUT":
                                            model.setCheckin_status("Last Exit : ");
                                            break;
                                        case "MOVEMENT":
                                            model.setCheckin_status("Last Movement : ");
                                            break;
                                    }
                                    ACHelper helper = new ACHelper();
                                    // The swipe time is parsed with a 12-hour pattern that carries
                                    // an AM/PM marker and shown relative to now.
                                    model.setCheckin_Time(helper.parsegetRelativeTime(jsonObject.getString("swipe_date_time"), mContext, "yyyy-MM-dd hh:mm:ss a"));
                                } else {
                                    model.setCheckin_status("Last Movement :");
                                    model.setCheckin_Time("Not available");
                                }
                            } else {
                                model.setCheckin_status("Last Movement :");
                                model.setCheckin_Time("Not available");
                            }
                            // Rows go into fetchedStaff rather than staff_Model_list, because the
                            // adapter's list may only change on the UI thread.
                            fetchedStaff.add(model);
                        }
                        // Sent once after every row parses, so a JSONException partway through
                        // publishes code 3 and none of the rows are shown.
                        publishProgress("1");

                    } else
                        publishProgress("0");

                } else if (response.getStatusCode() == 500) {
                    // A 500 shows the empty state. The status message is sent as a second value,
                    // but onProgressUpdate reads only value[0].
                    publishProgress("0", response.getStatusMessage());
                    return null;
                }

            } catch (JSONException e) {
                Log.i("StaffList", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (ServerSystemException sse) {
                Log.i("StaffList", sse.getMessage(), sse);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException ae) {
                Log.i("StaffList", ae.getMessage(), ae);
                // Code 2 needs no exceptionMessage; the alert uses its own not-authorized text.
                publishProgress("2");
            } catch (NoNetworkConnException ne) {
                Log.i("StaffList", ne.getMessage(), ne);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... value) {
            super.onProgressUpdate(value);
            // The codes are: 1 means rows are ready, 0 means empty or a server 500, 2 means not
            // authorized, and 3 means an error panel with exceptionMessage.
            switch (Integer.parseInt(value[0])) {

                case 1:
                    // addAll appends, so the list must be fresh; onActivityResult calls
                    // initAdapter before refetching.
                    staff_Model_list.addAll(fetchedStaff);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mStaffListAdapter.notifyDataSetChanged();
                    break;
                case 0:
                    // Hides the RecyclerView until a later fetch returns rows.
                    no_vehicles_txt.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    break;
                case 2:
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext, MyStaffActivity.class);
                    break;
                case 3:
                    // Code 3 hides the spinner at once, and onPostExecute hides it again later.
                    progress.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    no_vehicles_txt.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    mAddNewStaff.setVisibility(View.GONE);
                    // Retry restarts this screen with the same intent. The two zero transitions
                    // and the NO_ANIMATION flag keep the swap from animating, and the new instance
                    // runs onCreate and fetches again.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view == retry) {
                                Intent intent = getIntent();
                                overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(intent);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after every outcome, including status codes that published nothing.
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        preferences = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        show_rating_popup = preferences.getString("show_rating_popup", "");
        // Re-applies the slug from the launching intent on each resume, before any rating check.
        ACHelper.setpartnerSlug(service_partner_slug, preferences, true);
        if (show_rating_popup.equals("true"))
            ACHelper.checkratingidentifier(mContext, theme_layout);
        // Checked on every resume, so a payment result recorded while this screen was hidden shows
        // as soon as it returns.
        if (successCheck)
            showSnackBar(mContext, 1);
        else if (failedCheck)
            showSnackBar(mContext, 0);
    }

    private void showSnackBar(Context context, int status) {
        Snackbar snackbar;
        TextView textView;
        if (status == 1) {
            snackbar = Snackbar.make(findViewById(R.id.theme_layout), "Payment Recorded", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.success, 0, 0, 0);
            // Only the success path switches the slug to the one from the fetched meta data and
            // runs the rating check.
            ACHelper.setpartnerSlug(partner_slug, preferences, true);
            ACHelper.checkratingidentifier(mContext, theme_layout);
        } else {
            snackbar = Snackbar.make(findViewById(R.id.theme_layout), "Payment Failed", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.failed, 0, 0, 0);
        }

        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        // The drawable padding is in pixels, derived from the primary_info_text_size dimension.
        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.primary_info_text_size));
        snackbar.show();
        // Cleared after showing so the same result does not repeat on the next onResume.
        successCheck = false;
        failedCheck = false;
    }
}
