/*
 * Shows an admin the facility bookings that wait for approval, loads them page by page from the
 * server, and sends approve or decline decisions back. onCreateView binds the views, builds the
 * RejectDecline callback and calls initViews, which wires the adapter, endless scroll and swipe
 * refresh and fires the first getList. Each getList response goes through parseAPIResponse, which
 * appends rows to facilityList, moves the shared offset cursor and reports the pending count to
 * the host activity. A successful approve or decline resets offset, clears the list and reloads
 * from the first page.
 */
package com.cymevo.revamp.dashboard.adminFacility.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.adminPolls.models.PollActionModel;
import com.cymevo.revamp.dashboard.adminFacility.AdminFacilityActivity;
import com.cymevo.revamp.dashboard.adminFacility.adapters.AdminFacilityAdapter;
import com.cymevo.revamp.dashboard.adminFacility.interfaces.RejectDecline;
import com.cymevo.revamp.dashboard.adminFacility.model.AdminFacilityModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener;
import com.cymevo.revamp.utils.SimpleDividerItemDecoration;
import com.cymevo.util.ACHelper;
import com.cymevo.util.Progressdialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprovalPendingFragment extends Fragment {

    /**
     * Set from getActivity in onCreateView and used for toasts, string resources and the casts to
     * Activity and FragmentActivity, so it is null until the view is created.
     */
    Context context;
    Progressdialog progressdialog;

    @BindView(R.id.facilityRecyclerView)
    RecyclerView facilityRecyclerView;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.no_facility_found)
    LinearLayout no_facility_found;

    /*empty view*/
    @BindView(R.id.emptyTextLabel)
    TextView emptyTextLabel;
    @BindView(R.id.emptyTextSubLabel)
    TextView emptyTextSubLabel;

    /**
     * Backing list handed to the adapter by reference, so clearing or appending here changes what
     * the adapter holds.
     */
    ArrayList<AdminFacilityModel> facilityList;
    AdminFacilityAdapter adminFacilityAdapter;
    LinearLayoutManager linearLayoutManager;
    private RecyclerViewEndlessScrollListener recyclerViewEndlessScrollListener;

    private final String TAG = "ApprovalPendingFragment";

    public static ApprovalPendingFragment newInstance() {
        return new ApprovalPendingFragment();
    }

    RejectDecline rejectDecline;
    /**
     * Paging cursor sent with each getList call: 0 requests the first page, and after each parsed
     * response it takes the value the server returns, so the next load continues from there.
     */
    int offset = 0;
    /**
     * Last total_pending_count from the server, also pushed to
     * AdminFacilityActivity.setApprovalCount.
     */
    int total_pending_count = 0;
    /**
     * Set true once the scroll listener triggers a load; parseAPIResponse then keeps the list
     * visible when a later page comes back empty.
     */
    private boolean isOnLoadMore=false;


    public ApprovalPendingFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.r_approvalpending_layout, container, false);
        // Binding must come before initViews, because the @BindView fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, rootview);
        context = getActivity();
        // The cast requires the host to be a FragmentActivity.
        progressdialog = new Progressdialog((FragmentActivity) context);

        // Created before initViews, since initViews passes it to the AdminFacilityAdapter
        // constructor.
        rejectDecline = new RejectDecline() {
            @Override
            public void getResponse(String bookingId, String status, String text) {
                // The text argument picks the call: exactly "Decline" rejects, any other value
                // approves, and in both the status argument is sent as the remarks.
                if(text.equals("Decline")){
                    RejectBooking(bookingId,status);
                }else{
                    aproveBooking(bookingId,status);
                }
            }

            @Override
            public void getResponse(String action, ArrayList<PollActionModel> modelList, int position) {

            }
        };


        initViews();
        return rootview;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initViews() {

        // Text for the empty-state view, shown through no_facility_found when a load returns no
        // rows and the list is empty.
        emptyTextLabel.setText("No facilities for Approval");
        emptyTextSubLabel.setText("All facilities that require approval will show here");

        facilityList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        facilityRecyclerView.setLayoutManager(linearLayoutManager);
        adminFacilityAdapter = new AdminFacilityAdapter(context, facilityList, rejectDecline,true);
        facilityRecyclerView.setAdapter(adminFacilityAdapter);
        facilityRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));


        // Calls getList for the next page unless the last response set offset to -1, which stops
        // further paging.
        recyclerViewEndlessScrollListener = new RecyclerViewEndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (offset!=-1){
                    isOnLoadMore=true;
                    getList();
                }
            }
        };

        // The first page is requested before the scroll listener is added, with offset still at 0.
        getList();

        facilityRecyclerView.addOnScrollListener(recyclerViewEndlessScrollListener);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the fragment's own progress bar shows the
                // reload instead.
                refreshLayout.setRefreshing(false);
                // Offset goes back to 0 and the list is cleared before getList, so the first page
                // replaces the rows rather than appending after them.
                offset=0;
                facilityList.clear();
                facilityRecyclerView.setVisibility(View.GONE);
                getList();

            }
        });
    }

    private void getList() {
        // Shown here and hidden in both callbacks, whatever the outcome.
        progress.setVisibility(View.VISIBLE);
        Call<ApiResponse> events =
                APIClient.getInstance().getApiServices().getAdminApprovalBookings(offset,"Waiting for Approval");
        events.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progress.setVisibility(View.GONE);
                // The body is checked for null first so the getters after it cannot throw; both
                // the system and the app status codes must be 200 before the data is parsed.
                if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                        parseAPIResponse(response.body().getM_app_response().getM_response_data());
                    } else {
                        // The message is concatenated with "" so a null message shows as the text
                        // "null" rather than failing.
                        showRetry(response.body().getM_app_response().getM_app_status_msg() + "", true);
                    }
                } else {
                    // error responses come without a body
                    showRetry((response.body() != null ? response.body().getMessage() : response.message()) + "", true);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                // Connectivity failures get the no-network message; any other throwable gets the
                // generic system error.
                if (t instanceof NoConnectivityException) {
                    showRetry(context.getResources().getString(R.string.noNetworkConnection), true);
                } else {
                    showRetry(context.getResources().getString(R.string.systemErrorMessage), true);
                }
            }
        });

    }


    /**
     * Reads bookings, offset and total_pending_count from the JSON payload and appends one
     * AdminFacilityModel per booking, so paged loads accumulate. A missing key or malformed value
     * throws and the catch below ends the loop: rows added before that point stay in facilityList,
     * but notifyDataSetChanged is not reached for them.
     */
    private void parseAPIResponse(String responseData) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            JSONArray bookings = jsonObject.getJSONArray("bookings");
            // The server decides the next cursor; a value of -1 makes the scroll listener stop
            // requesting pages.
            offset = (jsonObject.getInt("offset"));
            total_pending_count =(jsonObject.getInt("total_pending_count"));
            ((AdminFacilityActivity) getActivity()).setApprovalCount(total_pending_count);
            if (bookings.length() > 0) {
                no_facility_found.setVisibility(View.GONE);
                for (int i = 0; i <bookings.length() ; i++) {
                    // Arguments follow the AdminFacilityModel constructor order; the three empty
                    // strings are passed as is, and booked_on goes through setBookedonTime to
                    // become display text.
                    AdminFacilityModel adminFacilityModel =new AdminFacilityModel(
                            bookings.getJSONObject(i).getString("facility_id")
                            ,bookings.getJSONObject(i).getString("booking_id")
                            ,bookings.getJSONObject(i).getString("facility_name")
                            ,bookings.getJSONObject(i).getString("description")
                            ,bookings.getJSONObject(i).getString("booking_start_date_time")
                            ,bookings.getJSONObject(i).getString("booking_end_date_time")
                            ,bookings.getJSONObject(i).getString("status")
                            ,bookings.getJSONObject(i).getString("amount")
                            ,bookings.getJSONObject(i).getString("booked_by_user_name")
                            ,bookings.getJSONObject(i).getString("booked_by_user_unit")
                            ,bookings.getJSONObject(i).getString("booked_by_user_mobile_phone")
                            ,bookings.getJSONObject(i).getString("booked_by_user_relationship_type")
                            ,bookings.getJSONObject(i).getString("booked_by_user_profile_image")
                            ,""
                            ,""
                            ,""
                            ,setBookedonTime(ACHelper.removeNullFromString(bookings.getJSONObject(i).getString("booked_on")))
                            ,ACHelper.removeNullFromString(bookings.getJSONObject(i).getString("approved_by"))
                            ,ACHelper.removeNullFromString(bookings.getJSONObject(i).getString("approved_on"))
                            ,ACHelper.removeNullFromString(bookings.getJSONObject(i).getString("rejected_by"))
                            ,ACHelper.removeNullFromString(bookings.getJSONObject(i).getString("rejected_on"))
                            ,ACHelper.removeNullFromString(bookings.getJSONObject(i).getString("approver_response"))
                            ,ACHelper.removeNullFromString(bookings.getJSONObject(i).getString("is_chargeable"))
                            ,ACHelper.removeNullFromString(bookings.getJSONObject(i).getString("facility_category_icon"))

                    );
                    facilityList.add(adminFacilityModel);
                }
                facilityRecyclerView.setVisibility(View.VISIBLE);
                // One full refresh after the loop covers every row appended for this page.
                adminFacilityAdapter.notifyDataSetChanged();
            } else {
                // An empty page from an initial or refresh load hides the list; after a scroll
                // load the rows already shown stay visible.
                if (!isOnLoadMore){
                    facilityRecyclerView.setVisibility(View.GONE);
                }
                // The empty-state view appears only when no rows are held at all, so an empty
                // later page leaves existing rows alone.
                if (facilityList.size() <= 0) {
                    no_facility_found.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Parse errors are only printed; the user sees no message and the list keeps whatever
            // was added.
            e.printStackTrace();
        }
    }

    private void showRetry(String s, boolean retry) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }



    /*parse booked on time from API response*/
    public String setBookedonTime(String time) {
        String parsedDate = "";
        // Both empty and unparseable input give "". Month names and AM/PM are read in English, as
        // the server sends them, and written in the default locale.
        if (!time.equals("")) {
            // The pattern expects day, full month name, four-digit year and a 12-hour time with
            // seconds and an AM/PM marker.
            SimpleDateFormat responseFormat = new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.ENGLISH);
            // Output uses the short month name and drops the seconds.
            SimpleDateFormat viewFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
            try {
                Date date = responseFormat.parse(time);
                parsedDate = viewFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return parsedDate;
    }


    /**
     * Sends a decline for bookingid with remarks as the reason, showing the progress dialog until
     * either callback dismisses it. On success the server's status_message is shown and the list
     * reloads from the first page; any other outcome shows a toast.
     */
    public void RejectBooking(String bookingid, String remarks) {
        progressdialog.ShowprogressDialog();
        Call<ApiResponse> call =
                APIClient.getInstance().getApiServices().rejectBooking(bookingid, remarks);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                // Success needs a non-null body, a successful HTTP code and app status 200 before
                // status_message is read.
                if (response.body() != null && response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                        String msg = jsonObject.getString("status_message");
                        HelperClass.showCustomToast((Activity) context, msg);
                        // Reset and clear before getList so the reloaded first page replaces the
                        // old rows instead of appending to them.
                        offset=0;
                        facilityRecyclerView.setVisibility(View.GONE);
                        facilityList.clear();
                        getList();
                    } catch (JSONException e) {
                        // A missing status_message skips the reload, so the list stays as it was.
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 status or missing body gets the generic system error, not the
                    // server's message.
                    Toast.makeText(context,
                            context.getResources().getString(R.string.systemErrorMessage),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.noNetworkConnection),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.systemErrorMessage),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same steps as RejectBooking but calls approveBooking; the progress dialog, success reload
     * and error toasts follow the same order.
     */
    public void aproveBooking(String bookingid, String remarks) {
        progressdialog.ShowprogressDialog();
        Call<ApiResponse> call =
                APIClient.getInstance().getApiServices().approveBooking(bookingid, remarks);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                if (response.body() != null && response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                        String msg = jsonObject.getString("status_message");
                        HelperClass.showCustomToast((Activity) context, msg);
                        // Same reset as after a decline: cursor to 0 and list cleared, then the
                        // first page is fetched again.
                        offset=0;
                        facilityList.clear();
                        facilityRecyclerView.setVisibility(View.GONE);
                        getList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.systemErrorMessage),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.noNetworkConnection),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.systemErrorMessage),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
