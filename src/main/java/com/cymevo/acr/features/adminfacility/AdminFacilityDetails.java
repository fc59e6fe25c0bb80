/*
 * Shows an admin the booking requests of one facility as a paged list. The list is loaded from the
 * "m_admin_get_facility_bookings_v2" call, using a status filter, an optional date range and three
 * per-status offsets. onCreate reads the launch extras, wires the list, swipe refresh, filter
 * buttons and back button, then starts the first LoadBookingsTask. Each task sends the offsets
 * held in offsetDetails, stores the offsets the server returns, and appends the parsed bookings to
 * the list the adapter shows. Refresh and a new filter reset the offsets, the status-label flags
 * and the list before loading again, and loadGeneration lets tasks begun before a refresh drop
 * their results.
 */
package com.cymevo.acr.features.adminfacility;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.ui.recycler.scroll.EndlessScrollListener;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import flow.gate.action.ActionGate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminFacilityDetails extends BaseActivity implements ActivityCallback {

    @BindView(R.id.facilityList)
    RecyclerView facilityRecyclerView;
    /**
     * Parsed body of the latest response, written by the background task before its generation
     * check.
     */
    JSONObject response;
    /**
     * Backing list shared with the adapter; it changes only on the UI thread, in onProgressUpdate
     * and in the reset paths, each followed by notifyDataSetChanged.
     */
    ArrayList<AdminFacilityBooking> bookings;
    FacilityBookingAdapter adapter;
    LinearLayoutManager layoutManager;
    Context context;
    @BindView(R.id.no_request_layout)
    LinearLayout no_request_layout;
    @BindView(R.id.swipeUpRefresh)
    SwipeRefreshLayout refreshLayout;
    ImageView filterButton, filterSelectedButton;
    /**
     * Request payload built from the three offsets by updateOffsetDetails; it is a snapshot, so
     * changed offsets are not sent until it is rebuilt, which each task does in onPreExecute.
     */
    JSONObject offsetDetails;
    EndlessScrollListener scrollListener;
    /**
     * Next start position per status as returned by the server; 0 starts from the beginning, and
     * -1 for all three stops endless scrolling.
     */
    int pendingOffset = 0, approvedOffset = 0, rejectedOffset = 0;
    /**
     * statusFilter holds one of "All", "Waiting for Approval", "Booked" or "Rejected" and is sent
     * as the status parameter.
     */
    String statusFilter = "All", facilityId = "", facilityName = "";
    @BindView(R.id.facilityLabel)
    TextView facilityLabel;
    private View backButton;
    TextView backButtonText;
    /**
     * True while a load was started by scrolling; it picks the small hexLoader over the full-page
     * loader and keeps the list on screen when a page comes back empty.
     */
    private boolean isReloading = false;
    /**
     * Bumped by refresh so that tasks started before it drop their results.
     */
    private int loadGeneration = 0;
    /**
     * Each becomes 1 once a booking of that status has received its section label; they persist
     * across pages so each label appears once in the whole list until a reset.
     */
    int pendingShown = 0, approvedShown = 0, rejectedShown = 0;
    @BindView(R.id.progress)
    HexLoader hexLoader;
    @BindView(R.id.loading_page)
    LoadingPage loaderView;
    /**
     * Dates are empty when unset, and empty dates are left out of the request; rejectApproveFlag
     * becomes "true" when the intent carries reject_approve and changes what back does.
     */
    String startDate = "", endDate = "", rejectApproveFlag = "";
    /**
     * Set when the intent carries launched_by_notif; back then starts the facility screen with a
     * launch_by_notif extra.
     */
    boolean launchedByNotif = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acr_admin_facility_details);

        context = this;
        // Binding must come before any use of the bound views below; updateOffsetDetails then
        // builds the first payload with all three offsets at 0.
        ButterKnife.bind(this);
        updateOffsetDetails();
        backButton = findViewById(R.id.back_btn);
        backButtonText = findViewById(R.id.backBtnText);
        filterButton = findViewById(R.id.filter_button);
        filterSelectedButton = findViewById(R.id.filter_selected_button);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Notification launches preset the pending filter and fall back to an empty facilityId
            // when the extra is absent.
            if (bundle.containsKey("launched_by_notif")) {
                launchedByNotif = true;
                facilityId = bundle.getString("facility_id") != null ? bundle.getString("facility_id") : "";
                facilityName = bundle.getString("facility_name");
                // startDate is still empty at this point in onCreate, so the filter-selected
                // button is the one shown, marking the preset pending filter.
                if (startDate.equals("")) {
                    setFilterVisibility(true);
                } else {
                    setFilterVisibility(false);
                }
                statusFilter = "Waiting for Approval";
            } else {
                // Ordinary launches keep the "All" filter and show the plain filter button.
                facilityName = getIntent().getStringExtra("facility_name");
                facilityId = getIntent().getStringExtra("facility_id");
                getIntent().getStringExtra("pending_count");
                setFilterVisibility(false);
            }
            if (bundle.containsKey("reject_approve")) {
                rejectApproveFlag = "true";
            }
        }
        backButtonText.setText("Facility");
        facilityLabel.setText(facilityName);
        bookings = new ArrayList<>();
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        facilityRecyclerView.setLayoutManager(layoutManager);
        adapter = new FacilityBookingAdapter(this, bookings);
        facilityRecyclerView.setAdapter(adapter);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Loads more while at least one status still has an offset other than -1; for
                // example pending 20, approved -1, rejected -1 still loads, all three at -1 does
                // not.
                if (pendingOffset != -1 || approvedOffset != -1 || rejectedOffset != -1) {
                    isReloading = true;
                    loadBookings();
                }
            }
        };
        facilityRecyclerView.addOnScrollListener(scrollListener);

        refreshLayout.setColorSchemeResources(R.color.orange_600);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once; because isReloading is reset below, the
                // full-page loader shows progress instead.
                refreshLayout.setRefreshing(false);
                // Bumping the generation under the activity lock makes a task already running skip
                // its offset update and UI output, so stale pages cannot mix into the cleared list
                // or overwrite the zeroed offsets.
                synchronized (AdminFacilityDetails.this) {
                    loadGeneration++;
                }
                isReloading = false;
                rejectedShown = 0;
                approvedShown = 0;
                pendingShown = 0;
                rejectedOffset = 0;
                approvedOffset = 0;
                pendingOffset = 0;
                // Clearing the list together with the label flags lets the first page of the new
                // load add section labels again.
                bookings.clear();
                adapter.notifyDataSetChanged();
                loadBookings();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both filter buttons open AdminFilterActivity with request code 1, the only code
                // onActivityResult handles.
                ActionGate.instance().runGated(AdminFacilityDetails.this, () -> {
                    Intent intent = new Intent(context, AdminFilterActivity.class);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                });

            }
        });

        filterSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionGate.instance().runGated(AdminFacilityDetails.this, () -> {
                    Intent intent = new Intent(context, AdminFilterActivity.class);
                    intent.putExtra("status", statusFilter);
                    // The stored slash-separated dates are sent to the filter screen in
                    // dash-separated form via toApiDate.
                    intent.putExtra("start_date", toApiDate(startDate));
                    intent.putExtra("end_date", toApiDate(endDate));
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                });
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From a notification the facility screen is started with an extra; otherwise it
                // is started with FLAG_ACTIVITY_CLEAR_TOP only after a reject or approve launch,
                // and this screen finishes in every case.
                if (launchedByNotif) {
                    Intent intent = new Intent(context, AdminFacilityActivity.class);
                    intent.putExtra("launch_by_notif", "true");
                    AdminFacilityDetails.this.startActivity(intent);
                } else {
                    if (rejectApproveFlag.equals("true")) {
                        Intent i2 = new Intent(context, AdminFacilityActivity.class);
                        i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AdminFacilityDetails.this.startActivity(i2);
                    }
                }

                AdminFacilityDetails.this.finish();
            }
        });
        // The first page load uses the zero offsets and the filter chosen above.
        loadBookings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 with extras is applied.
        if ((requestCode == 1) && (resultCode == RESULT_OK) && (data.getExtras() != null)) {
            startDate = data.getStringExtra("from_date");
            endDate = data.getStringExtra("to_date");
            boolean allValue = data.getBooleanExtra("all_value", false);
            boolean pendingValue = data.getBooleanExtra("pending_value", false);
            boolean approveValue = data.getBooleanExtra("approve_value", false);
            boolean rejectedValue = data.getBooleanExtra("rejected_value", false);
            // The first true flag wins in the order all, pending, approved, rejected, and with
            // none set the filter falls back to "All"; the chosen string is the status value the
            // server receives.
            if (allValue) {
                statusFilter = "All";
            } else if (pendingValue) {
                statusFilter = "Waiting for Approval";
            } else if (approveValue) {
                statusFilter = "Booked";
            } else if (rejectedValue) {
                statusFilter = "Rejected";
            } else {
                statusFilter = "All";
            }
            // The literal values "From" and "To" are treated as no date, so the matching parameter
            // is left out of the request.
            if (startDate.equals("From")) {
                startDate = "";
            }
            if (endDate.equals("To")) {
                endDate = "";
            }
            // A filter result always shows the filter-selected button, then runs the same reset as
            // a refresh, but without bumping loadGeneration.
            setFilterVisibility(true);
            rejectedShown = 0;
            approvedShown = 0;
            pendingShown = 0;
            rejectedOffset = 0;
            approvedOffset = 0;
            pendingOffset = 0;
            updateOffsetDetails();
            bookings.clear();
            adapter.notifyDataSetChanged();
            loadBookings();
        }
    }

    @Override
    public void onBackPressed() {
        // Same navigation as the header back button.
        if (launchedByNotif) {
            Intent intent = new Intent(context, AdminFacilityActivity.class);
            intent.putExtra("launch_by_notif", "true");
            this.startActivity(intent);
        } else {
            if (rejectApproveFlag.equals("true")) {
                Intent i2 = new Intent(context, AdminFacilityActivity.class);
                i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AdminFacilityDetails.this.startActivity(i2);
            }
        }
        this.finish();
    }

    /**
     * true disables both filter buttons while a load runs and false enables them again;
     * onPreExecute and onPostExecute call it in that order.
     */
    public void setFiltersEnabled(Boolean status) {
        if (status) {
            filterSelectedButton.setEnabled(false);
            filterButton.setEnabled(false);
        } else {
            filterSelectedButton.setEnabled(true);
            filterButton.setEnabled(true);
        }
    }

    public void loadBookings() {
        // Each call starts a new task, which captures the current loadGeneration when it is
        // constructed here on the UI thread.
        new LoadBookingsTask().execute();
    }

    private class LoadBookingsTask extends AsyncTask<String, String, String> {
        ApiResponse response;
        String errorMessage = "";
        /**
         * Captured at construction and compared with loadGeneration at every stage, so results
         * from before a refresh are dropped.
         */
        final int generation = loadGeneration;

        @Override
        protected String doInBackground(String... params) {
            try {
                ApiRequest request = new ApiRequest("m_admin_get_facility_bookings_v2");
                request.addParam("facility_id", facilityId);
                request.addParam("status", statusFilter);
                // offsetDetails was rebuilt in onPreExecute, so it carries the offsets stored by
                // the previous task.
                request.addParam("offset_details", offsetDetails);
                if (!startDate.equals("")) {
                    request.addParam("start_date", startDate);
                }
                if (!endDate.equals("")) {
                    request.addParam("end_date", endDate);
                }
                response = request.execute(context);
                String result = response.getBody();
                AdminFacilityDetails.this.response = new JSONObject(result);
                // Offsets are read before the status code is checked, so a body without
                // offset_details ends in the JSON error path and shows the system error toast.
                JSONObject offsetDetails = AdminFacilityDetails.this.response.getJSONObject("offset_details");
                // The generation check and the offset writes share the lock used by refresh, so a
                // refresh cannot fall between them.
                synchronized (AdminFacilityDetails.this) {
                    if (generation != loadGeneration) {
                        return null;
                    }
                    rejectedOffset = offsetDetails.getInt("rejected_bookings_offset");
                    approvedOffset = offsetDetails.getInt("approved_bookings_offset");
                    pendingOffset = offsetDetails.getInt("pending_bookings_offset");
                }
                // Only 200 delivers bookings and only 500 is reported; other status codes publish
                // nothing and leave the list unchanged.
                if (response.getStatusCode() == 200) {
                    // The first argument is the tag read in onProgressUpdate: "0" carries the
                    // body, "1" shows errorMessage.
                    publishProgress("0", new JSONObject(response.getBody()).toString());
                } else {
                    if (response.getStatusCode() == 500) {
                        errorMessage = getString(R.string.systemErrorMessage);
                        publishProgress("1");
                    }
                }
            } catch (ServerSystemException | JSONException e) {
                errorMessage = getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                errorMessage = getString(R.string.noNetworkConnection);
                publishProgress("1");
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                errorMessage = getString(R.string.notAuthorizedError);
                publishProgress("1");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String param) {
            super.onPostExecute(param);
            // A stale task leaves the loaders and filter buttons for the newer task to handle.
            if (generation != loadGeneration) {
                return;
            }
            // Re-enables the filters, ends scroll mode and hides both loaders whether or not the
            // load succeeded.
            setFiltersEnabled(false);
            isReloading = false;
            loaderView.setVisibility(View.GONE);
            hexLoader.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            if (generation != loadGeneration) {
                return;
            }
            int tag = Integer.parseInt(progress[0]);
            switch (tag) {
                case 0:
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (progress[1] != null) {
                        try {
                            JSONObject obj = new JSONObject(progress[1]);
                            JSONArray bookingsArray = obj.getJSONArray("bookings");
                            if (bookingsArray.length() > 0) {
                                for (int i = 0; i < bookingsArray.length(); i++) {
                                    // Only the first booking of each status gets its status label
                                    String pendingStatus = "", approvedStatus = "", rejectedStatus = "";
                                    // On a fresh list, statuses Waiting, Waiting, Booked give
                                    // "Pending", nothing, "Approved"; the flags then carry over to
                                    // later pages.
                                    if (bookingsArray.getJSONObject(i).getString("status").equalsIgnoreCase("Waiting for Approval")) {
                                        if (pendingShown == 0) {
                                            pendingStatus = "Pending";
                                            pendingShown = 1;
                                        }
                                    }
                                    if (bookingsArray.getJSONObject(i).getString("status").equalsIgnoreCase("Booked")) {
                                        if (approvedShown == 0) {
                                            approvedStatus = "Approved";
                                            approvedShown = 1;
                                        }
                                    }
                                    if (bookingsArray.getJSONObject(i).getString("status").equalsIgnoreCase("Rejected")) {
                                        if (rejectedShown == 0) {
                                            rejectedStatus = "Rejected";
                                            rejectedShown = 1;
                                        }
                                    }
                                    // Every listed key must exist or getString throws and ends the
                                    // loop, leaving the bookings already added from this page
                                    // without a notifyDataSetChanged; booked_on is reformatted and
                                    // the last six values go through AppUtils.sanitize.
                                    AdminFacilityBooking booking = new AdminFacilityBooking(bookingsArray.getJSONObject(i).getString("facility_id"),
                                            bookingsArray.getJSONObject(i).getString("booking_id"),
                                            bookingsArray.getJSONObject(i).getString("facility_name"),
                                            bookingsArray.getJSONObject(i).getString("description"),
                                            bookingsArray.getJSONObject(i).getString("booking_start_date_time"),
                                            bookingsArray.getJSONObject(i).getString("booking_end_date_time"),
                                            bookingsArray.getJSONObject(i).getString("status"),
                                            bookingsArray.getJSONObject(i).getString("amount"),
                                            bookingsArray.getJSONObject(i).getString("booked_by_user_name"),
                                            bookingsArray.getJSONObject(i).getString("booked_by_user_unit"),
                                            bookingsArray.getJSONObject(i).getString("booked_by_user_mobile_phone"),
                                            bookingsArray.getJSONObject(i).getString("booked_by_user_relationship_type"),
                                            bookingsArray.getJSONObject(i).getString("booked_by_user_profile_image"),
                                            pendingStatus,
                                            approvedStatus,
                                            rejectedStatus,
                                            formatDateTime(AppUtils.sanitize(bookingsArray.getJSONObject(i).getString("booked_on"))),
                                            AppUtils.sanitize(bookingsArray.getJSONObject(i).getString("approved_by")),
                                            AppUtils.sanitize(bookingsArray.getJSONObject(i).getString("approved_on")),
                                            AppUtils.sanitize(bookingsArray.getJSONObject(i).getString("rejected_by")),
                                            AppUtils.sanitize(bookingsArray.getJSONObject(i).getString("rejected_on")),
                                            AppUtils.sanitize(bookingsArray.getJSONObject(i).getString("approver_response")));
                                    bookings.add(booking);
                                }
                                adapter.notifyDataSetChanged();
                                refreshLayout.setVisibility(View.VISIBLE);
                                no_request_layout.setVisibility(View.GONE);
                            } else {
                                // An empty page during scrolling keeps the current list, while an
                                // empty first load swaps to the no-request layout.
                                if (!isReloading) {
                                    refreshLayout.setVisibility(View.GONE);
                                    no_request_layout.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    // errorMessage was set in doInBackground before tag 1 was published.
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Scroll loads show the inline hexLoader, and fresh loads show the full-page loader.
            if (isReloading) {
                hexLoader.setVisibility(View.VISIBLE);
            } else {
                loaderView.setVisibility(View.VISIBLE);
            }
            filterButton.setEnabled(false);
            setFiltersEnabled(true);
            // Rebuilding offsetDetails here is what sends the offsets the last task stored.
            updateOffsetDetails();
        }
    }

    /**
     * Parses "dd-MMMM-yyyy hh:mm:ss a" with English month names and rewrites it as "dd MMM yyyy
     * hh:mm a" in the default locale, dropping seconds and shortening the month; empty or
     * unparsable input gives "".
     */
    public String formatDateTime(String input) {
        if (!input.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.ENGLISH);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy hh:mm a");
            try {
                return sdf2.format(sdf.parse(input));
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Reads "dd/MM/yyyy" and writes the same fields as "dd-MM-yyyy"; empty or unparsable input
     * gives "", and the local startDate shadows the field and only holds that empty result.
     */
    public String toApiDate(String input) {
        String startDate = "";
        if (input.equals("")) {
            return startDate;
        }
        SimpleDateFormat fromUser = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            return fromUser.format(myFormat.parse(input));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * true shows the filter-selected button and hides the plain one, false does the reverse, so
     * exactly one of the two is visible.
     */
    public void setFilterVisibility(Boolean status) {
        if (status) {
            filterSelectedButton.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.GONE);
        } else {
            filterSelectedButton.setVisibility(View.GONE);
            filterButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces offsetDetails with a new object holding the three current offsets; it must run
     * after the offsets change for the new values to be sent.
     */
    public void updateOffsetDetails() {
        try {
            offsetDetails = new JSONObject();
            offsetDetails.put("pending_bookings_offset", pendingOffset);
            offsetDetails.put("approved_bookings_offset", approvedOffset);
            offsetDetails.put("rejected_bookings_offset", rejectedOffset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
