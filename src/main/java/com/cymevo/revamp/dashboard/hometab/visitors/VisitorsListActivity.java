/*
 * Shows four lists, visitor passes, material gate passes, facility bookings and vehicle history,
 * behind one chip group, each with its own RecyclerView, adapter and backing list. The intent
 * extras and two permission checks pick the first tab and the visible chips. Each fetch method
 * makes an asynchronous Retrofit call, parses the JSON payload into models, appends them to the
 * shared list and notifies the adapter. Paging offsets returned by the server are kept in fields
 * and sent back on the next call, which endless-scroll listeners trigger. Failures go through
 * retryApiCall, and empty results go through showEmptyUi; both read the per-tab selected and retry
 * flags.
 */
package com.cymevo.revamp.dashboard.hometab.visitors;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.gatepass.GatePassModel;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.dashboard.facilities.CancelBooking;
import com.cymevo.revamp.dashboard.facilities.adapters.BookingsAdapter;
import com.cymevo.revamp.dashboard.facilities.models.BookingModel;
import com.cymevo.revamp.dashboard.fragments.HomeTabFragment;
import com.cymevo.revamp.dashboard.hometab.adapter.GatepassAdapter;
import com.cymevo.revamp.dashboard.hometab.adapter.VehicleAdapter;
import com.cymevo.revamp.dashboard.hometab.adapter.VisitorsAdaptor;
import com.cymevo.revamp.dashboard.hometab.model.VehicleHistoryModel;
import com.cymevo.revamp.dashboard.hometab.model.VisitorListModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener;
import com.cymevo.util.ACHelper;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only one of the four selected flags is true at a time: every branch in onCreate and every chip
 * case sets all four together.
 */
public class VisitorsListActivity extends AppCompatActivity {
    @BindView(R.id.back_button)
    ImageView back_button;
    Context context;
    @BindView(R.id.progress)
    ShimmerFrameLayout progress;
    /**
     * JSON request body for the bookings call, rebuilt by setOffsetDetailsArray from
     * upcomingOffset and pastOffset; fetchBookingsAPI sends it as it stands.
     */
    JSONObject offsetDetailsObject;
    /**
     * First assigned to the visitors listener and then reassigned to the bookings listener in
     * onCreate, so after setup it refers to the bookings one; the visitors listener stays
     * registered on its RecyclerView.
     */
    RecyclerViewEndlessScrollListener recyclerViewEndlessScrollListener;
    RecyclerViewEndlessScrollListener gatePassRecyclerViewEndlessScrollListener;
    CancelBooking cancelBooking;
    private LinearLayoutManager layoutManger;
    private List<VisitorListModel> visitorList;
    @BindView(R.id.text_empty)
    TextView text_empty;
    private VisitorsAdaptor visitorAdapter;
    private GatepassAdapter gatpassAdapter;
    private LinearLayoutManager gatepassLayout;
    /**
     * Visitor paging offsets, overwritten from each visitor response; the scroll listener keeps
     * asking for more while either one is not -1.
     */
    private int upcoming_pass_offset = 0;
    private int past_pass_offset = 0;
    /**
     * Gate pass paging offsets, overwritten by parseGatePassList and sent back as three separate
     * arguments.
     */
    private int activeGatepassOffset = 0;
    private int cancelledGatepassOffset = 0;
    private int usedGatepassOffset = 0;
    /**
     * Last parsed bookings payload and its booking array, kept as fields by parseAPIResponse.
     */
    JSONArray myBookings;
    JSONObject resultObj;
    private List<BookingModel> bookingList;
    private BookingsAdapter bookingsAdapter;
    private LinearLayoutManager bookinglayout;
    ArrayList<GatePassModel> my_gate_pass_list;
    /**
     * Bookings paging offsets, copied into offsetDetailsObject after every response and reset to 0
     * before a full reload.
     */
    int upcomingOffset = 0;
    int pastOffset = 0;
    /**
     * Header markers for the bookings list: 0 means no item has received its section title yet,
     * and 1 means one has. They persist across pages until a reload resets them.
     */
    int upcomingCount = 0;
    int pastCount = 0;

    private List<VehicleHistoryModel> vehicleList;
    private VehicleAdapter vehicleAdapter;
    private LinearLayoutManager vehiclelayout;
    /**
     * Static, so it outlives this instance; it is set after a successful cancellation and read in
     * onBackPressed.
     */
    public static boolean isHomePageRefresh = false;

    /**
     * Per-tab failure markers, set by retryApiCall and cleared when an empty tab is reopened; the
     * chip listener uses them to decide whether the shared error panel belongs to the tab being
     * shown.
     */
    boolean visitors_retry = false;
    boolean gatepass_retry = false;
    boolean bookings_retry = false;
    boolean vehicle_retry = false;

    @BindView(R.id.chipGroup)
    ChipGroup chipGroup;
    @BindView(R.id.chip3)
    Chip chip3;
    @BindView(R.id.chip4)
    Chip chip4;

    /**
     * Permission lookups pass keys from the resource bundle to isAllowed; both are assigned in
     * onCreate before any chip visibility is decided.
     */
    ACAuthorization authObj;
    ResourceBundle rb;
    int is_member = 0;

    /**
     * Intent extra that chooses the starting tab; it can become null if the extras lack the "from"
     * key, which the tab choice in onCreate handles.
     */
    private String from = "";
    private boolean isOnLoadMore;
    /**
     * Read by showEmptyUi, so a late response for a hidden tab does not write its empty message.
     */
    boolean visitor_selected = false;
    boolean gatepass_selected = false;
    boolean bookings_selected = false;
    boolean vehicle_selected = false;
    /**
     * Only the presence of the extra key matters; its value is never read.
     */
    boolean launched_by_notif = false;
    @BindView(R.id.bookings_list_recycler)
    RecyclerView bookings_list_recycler;
    //gate pass
    @BindView(R.id.gatepass_list_recycler)
    RecyclerView gatepass_list_recycler;
    @BindView(R.id.vehicle_list_recycler)
    RecyclerView vehicle_list_recycler;
    @BindView(R.id.pagination_progress)
    ProgressBar pagination_progress;
    /**
     * Error panel inflated from a ViewStub in onCreate and shared by all four tabs; retry sits
     * inside it.
     */
    private View mErrorPanel;
    TextView panelText1;
    Button retry;
    @BindView(R.id.visitors_list_recycler)
    RecyclerView visitors_list_recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_visitors_history);
        ButterKnife.bind(this);
        context = this;
        HelperClass.transParentStatusBar(this);
        // getStringExtra can still return null when the extras exist but lack "from".
        if (getIntent().getExtras() != null) {
            from = getIntent().getStringExtra("from");
            if (getIntent().getExtras().containsKey("launched_by_notif"))
                launched_by_notif = true;
        }

        // The shimmer placeholder runs until the first response for the starting tab hides it.
        progress.startShimmerAnimation();
        // Inflating replaces the stub with the panel layout, so this can happen only once;
        // panelText1 and retry exist only after it.
        mErrorPanel = ((ViewStub) findViewById(R.id.stub_import)).inflate();
        panelText1 = findViewById(R.id.panelText1);
        retry = findViewById(R.id.retry);
        // Stays hidden until retryApiCall shows it.
        mErrorPanel.setVisibility(View.GONE);

        back_button.setOnClickListener(view -> onBackPressed());
        // Handed to BookingsAdapter so that a cancel action in a row calls CancelBookAPI here with
        // the row's booking id.
        cancelBooking = new CancelBooking() {
            @Override
            public void cancelBook(String bookingId) {
                CancelBookAPI(bookingId);
            }
        };
        visitorList = new ArrayList<>();
        bookingList = new ArrayList<>();
        my_gate_pass_list = new ArrayList<>();
        vehicleList = new ArrayList<>();

        // The adapter reports a removed position. Because the adapter was given this same list,
        // removing from it and calling notifyItemRemoved keeps list and view in step. The empty
        // message appears once the last item is gone.
        visitorAdapter = new VisitorsAdaptor(VisitorsListActivity.this, visitorList, position -> {
            visitorList.remove(position);
            visitorAdapter.notifyItemRemoved(position);
            if (visitorList.size() == 0) {
                showEmptyUi("visitor");
            }
        });
        visitors_list_recycler.setHasFixedSize(true);
        layoutManger = new LinearLayoutManager(this);
        visitors_list_recycler.setLayoutManager(layoutManger);
        visitors_list_recycler.setAdapter(visitorAdapter);

        //gateps start
        gatpassAdapter = new GatepassAdapter(VisitorsListActivity.this, my_gate_pass_list, position -> {
            my_gate_pass_list.remove(position);
            gatpassAdapter.notifyItemRemoved(position);
            if (my_gate_pass_list.size() == 0) {
                showEmptyUi("gatepass");
            }
        });
        gatepass_list_recycler.setHasFixedSize(true);
        gatepassLayout = new LinearLayoutManager(this);
        gatepass_list_recycler.setLayoutManager(gatepassLayout);
        gatepass_list_recycler.setAdapter(gatpassAdapter);
        //gatepass end

        bookingsAdapter = new BookingsAdapter(context, bookingList, VisitorsListActivity.this, cancelBooking);
        bookings_list_recycler.setHasFixedSize(true);
        bookinglayout = new LinearLayoutManager(this);
        bookings_list_recycler.setLayoutManager(bookinglayout);
        bookings_list_recycler.setAdapter(bookingsAdapter);

        vehicleAdapter = new VehicleAdapter(context, vehicleList);
        vehicle_list_recycler.setHasFixedSize(true);
        vehiclelayout = new LinearLayoutManager(VisitorsListActivity.this);
        vehicle_list_recycler.setLayoutManager(vehiclelayout);
        vehicle_list_recycler.setAdapter(vehicleAdapter);


        // Permission keys are looked up in this bundle, and the login preferences supply the
        // membership flag and the vehicle feature flag.
        rb = ResourceBundle.getBundle("com.cymevo.url");
        authObj = ACAuthorization.getAuthorization();
        SharedPreferences loginscreen = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        is_member = loginscreen.getInt("is_member", 0);

        // The vehicle chip needs both the stored feature flag and the vehicle permission; if it
        // stays hidden, a "fromVehicle" launch falls through to the bookings branch below.
        if (loginscreen.getBoolean("is_park_plus_enabled", false) && authObj.isAllowed(rb.getString("m_get_vehicle_data"))) {
            chip4.setVisibility(View.VISIBLE);
        } else {
            chip4.setVisibility(View.GONE);
        }


        // Must run before any bookings fetch, which sends offsetDetailsObject; at this point the
        // body holds upcoming_offset 0 and past_offset 0.
        setOffsetDetailsArray();

        //chip1-visitordata,chip2-gatepass,chip3-bookings,chip4-vehicle
        if (from == null || from.equals("")) {
            // A null or empty "from" opens the visitors tab; in this branch the code sets no chip
            // checked state and changes no list visibility.
            visitor_selected = true;
            gatepass_selected = false;
            bookings_selected = false;
            vehicle_selected = false;
            fetchApi();
        } else if (from.equals("fromGatepass")) {
            visitor_selected = false;
            gatepass_selected = true;
            bookings_selected = false;
            vehicle_selected = false;
            // The chip listener is attached further down, so checking this chip does not fire it.
            // This branch therefore sets the visibilities and starts the fetch itself; if the
            // listener were attached first, the empty list would trigger a second fetch.
            Chip chip = (Chip) chipGroup.findViewById(R.id.chip2);
            chip.setChecked(true);
            gatepass_list_recycler.setVisibility(View.VISIBLE);
            visitors_list_recycler.setVisibility(View.GONE);
            bookings_list_recycler.setVisibility(View.GONE);
            vehicle_list_recycler.setVisibility(View.GONE);
            fetchGatePassApi();
        } else if (chip4.getVisibility() == View.VISIBLE && from.equals("fromVehicle")) {
            visitor_selected = false;
            gatepass_selected = false;
            bookings_selected = false;
            vehicle_selected = true;
            fetchVehicleApi();
            Chip chip = (Chip) chipGroup.findViewById(R.id.chip4);
            // bring the vehicle chip into view inside the scrolling chip row
            chip.getParent().requestChildFocus(chip, chip);
            chip.setChecked(true);
            gatepass_list_recycler.setVisibility(View.GONE);
            visitors_list_recycler.setVisibility(View.GONE);
            vehicle_list_recycler.setVisibility(View.VISIBLE);
            bookings_list_recycler.setVisibility(View.GONE);
        } else {
            // Any other "from" value opens bookings. This runs before the chip3 visibility check
            // at the end of onCreate, so the tab may already be selected when that check hides its
            // chip.
            visitor_selected = false;
            gatepass_selected = false;
            vehicle_selected = false;
            bookings_selected = true;
            fetchBookingsAPI();
            Chip chip = (Chip) chipGroup.findViewById(R.id.chip3);
            chip.setChecked(true);
            gatepass_list_recycler.setVisibility(View.GONE);
            visitors_list_recycler.setVisibility(View.GONE);
            vehicle_list_recycler.setVisibility(View.GONE);
            bookings_list_recycler.setVisibility(View.VISIBLE);
        }

        // Called near the end of the visitor list. It keeps paging while either the past or the
        // upcoming offset is not -1; for example, past -1 and upcoming 20 still fetches. It swaps
        // the shimmer for the small bottom spinner.
        recyclerViewEndlessScrollListener = new RecyclerViewEndlessScrollListener(layoutManger) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (upcoming_pass_offset != -1 || past_pass_offset != -1) {
                    progress.setVisibility(View.GONE);
                    pagination_progress.setVisibility(View.VISIBLE);
                    fetchApi();
                }
            }
        };
        visitors_list_recycler.addOnScrollListener(recyclerViewEndlessScrollListener);

        gatePassRecyclerViewEndlessScrollListener = new RecyclerViewEndlessScrollListener(gatepassLayout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Keeps paging while any of the three gate pass offsets is not -1.
                if (activeGatepassOffset != -1 || usedGatepassOffset != -1 || cancelledGatepassOffset != -1) {
                    pagination_progress.setVisibility(View.VISIBLE);
                    fetchGatePassApi();
                }
            }
        };
        gatepass_list_recycler.addOnScrollListener(gatePassRecyclerViewEndlessScrollListener);

        // Reuses the field, so the visitors listener is no longer referenced by it.
        // fetchBookingsAPI restarts the shimmer itself, so the hide below lasts only until that
        // call.
        recyclerViewEndlessScrollListener = new RecyclerViewEndlessScrollListener(bookinglayout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (upcomingOffset != -1 || pastOffset != -1) {
                    isOnLoadMore = true;
                    progress.setVisibility(View.GONE);
                    pagination_progress.setVisibility(View.VISIBLE);
                    fetchBookingsAPI();
                }
            }
        };
        bookings_list_recycler.addOnScrollListener(recyclerViewEndlessScrollListener);

        // Single-selection handler for the four chips. An unchecked group reports an id that
        // findViewById does not find, so box is null and nothing changes.
        chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip box = chipGroup.findViewById(checkedId);
            if (box != null) {
                switch (box.getId()) {
                    case R.id.chip1:
                        visitor_selected = true;
                        gatepass_selected = false;
                        bookings_selected = false;
                        vehicle_selected = false;
                        // Fetches only when the tab has no data yet, so returning to a loaded tab
                        // keeps its items and offsets. The retry flag and error text are cleared
                        // first so a stale failure does not show.
                        if (visitorList.size() == 0) {
                            visitors_retry = false;
                            panelText1.setText("");
                            mErrorPanel.setVisibility(View.GONE);
                            progress.startShimmerAnimation();
                            progress.setVisibility(View.VISIBLE);
                            fetchApi();
                        }
                        // text_empty is shared by all tabs and keeps the last message showEmptyUi
                        // wrote. It is shown only if that message is this tab's one; for example,
                        // a visitor empty message stays hidden on the gate pass tab.
                        if (text_empty.getText().toString().equalsIgnoreCase(getResources().getString(R.string.no_visitor_found))) {
                            text_empty.setVisibility(View.VISIBLE);
                        } else {
                            text_empty.setVisibility(View.GONE);
                        }
                        gatepass_list_recycler.setVisibility(View.GONE);
                        visitors_list_recycler.setVisibility(View.VISIBLE);
                        bookings_list_recycler.setVisibility(View.GONE);
                        vehicle_list_recycler.setVisibility(View.GONE);
                        // Shows the shared error panel only when this tab's last request failed;
                        // after the empty-list branch above, the flag was just cleared.
                        if (visitors_retry) {
                            mErrorPanel.setVisibility(View.VISIBLE);
                        } else {
                            mErrorPanel.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.chip2:
                        visitor_selected = false;
                        gatepass_selected = true;
                        bookings_selected = false;
                        vehicle_selected = false;
                        // Records an analytics action for opening the gate pass tab.
                        ACHelper.setAnalayticUserActions("ViewActivity_GatePassTab_Click", context);
                        if (my_gate_pass_list.size() == 0) {
                            gatepass_retry = false;
                            progress.startShimmerAnimation();
                            progress.setVisibility(View.VISIBLE);
                            panelText1.setText("");
                            mErrorPanel.setVisibility(View.GONE);
                            fetchGatePassApi();
                        }
                        if (text_empty.getText().toString().equalsIgnoreCase(getResources().getString(R.string.no_gatepass_found))) {
                            text_empty.setVisibility(View.VISIBLE);
                        } else {
                            text_empty.setVisibility(View.GONE);
                        }

                        gatepass_list_recycler.setVisibility(View.VISIBLE);
                        visitors_list_recycler.setVisibility(View.GONE);
                        bookings_list_recycler.setVisibility(View.GONE);
                        vehicle_list_recycler.setVisibility(View.GONE);
                        if (gatepass_retry) {
                            mErrorPanel.setVisibility(View.VISIBLE);
                        } else {
                            mErrorPanel.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.chip3:
                        visitor_selected = false;
                        gatepass_selected = false;
                        bookings_selected = true;
                        vehicle_selected = false;
                        ACHelper.setAnalayticUserActions("ViewActivity_FacilityBooking_Click", context);
                        // Unlike the other tabs, this case starts no shimmer itself, because
                        // fetchBookingsAPI starts it.
                        if (bookingList.size() == 0) {
                            bookings_retry = false;
                            panelText1.setText("");
                            mErrorPanel.setVisibility(View.GONE);
                            fetchBookingsAPI();
                        }
                        if (text_empty.getText().toString().equalsIgnoreCase(getResources().getString(R.string.no_bookings_found))) {
                            text_empty.setVisibility(View.VISIBLE);
                        } else {
                            text_empty.setVisibility(View.GONE);
                        }
                        // The panel text is cleared and the panel hidden here; the retry check
                        // below may show the panel again.
                        panelText1.setText("");
                        mErrorPanel.setVisibility(View.GONE);
                        gatepass_list_recycler.setVisibility(View.GONE);
                        visitors_list_recycler.setVisibility(View.GONE);
                        bookings_list_recycler.setVisibility(View.VISIBLE);
                        vehicle_list_recycler.setVisibility(View.GONE);
                        if (bookings_retry) {
                            mErrorPanel.setVisibility(View.VISIBLE);
                        } else {
                            mErrorPanel.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.chip4:
                        visitor_selected = false;
                        gatepass_selected = false;
                        bookings_selected = false;
                        vehicle_selected = true;
                        // The vehicle list is fetched only once, when empty, because the vehicle
                        // call takes no offsets.
                        if (vehicleList.size() == 0) {
                            vehicle_retry = false;
                            panelText1.setText("");
                            mErrorPanel.setVisibility(View.GONE);
                            progress.startShimmerAnimation();
                            progress.setVisibility(View.VISIBLE);
                            fetchVehicleApi();
                        }
                        if (text_empty.getText().toString().equalsIgnoreCase(getResources().getString(R.string.no_vehicle_found))) {
                            text_empty.setVisibility(View.VISIBLE);
                        } else {
                            text_empty.setVisibility(View.GONE);
                        }
                        panelText1.setText("");
                        mErrorPanel.setVisibility(View.GONE);
                        gatepass_list_recycler.setVisibility(View.GONE);
                        visitors_list_recycler.setVisibility(View.GONE);
                        bookings_list_recycler.setVisibility(View.GONE);
                        vehicle_list_recycler.setVisibility(View.VISIBLE);
                        if (vehicle_retry) {
                            mErrorPanel.setVisibility(View.VISIBLE);
                        } else {
                            mErrorPanel.setVisibility(View.GONE);
                        }

                        break;
                }
            }
        });

        // Only the booking-permission branch shows the bookings chip. Field staff, non-members and
        // members without that permission all get it hidden, since the last two branches both hide
        // it.
        if (ACHelper.checkCompFieldStaffRole()) {
            chip3.setVisibility(View.GONE);
        } else if (authObj.isAllowed(rb.getString("m_member_make_booking"))) {
            chip3.setVisibility(View.VISIBLE);
        } else if (is_member == 0) {
            chip3.setVisibility(View.GONE);
        } else {
            chip3.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one page of bookings using the offsets in offsetDetailsObject; results go to
     * parseAPIResponse and failures go to retryApiCall with "bookings".
     */
    private void fetchBookingsAPI() {
        // Runs on every call, including scroll paging and retries, so the full placeholder covers
        // the list each time.
        progress.startShimmerAnimation();
        progress.setVisibility(View.VISIBLE);
        APIClient.getInstance().getApiServices().getMyBookings(offsetDetailsObject).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The body is checked for null before its nested app status is read; this call
                // does not look at the system status code.
                if (response.body() != null && response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 200) {
                    String result_string = response.body().getM_app_response().getM_response_data();
                    parseAPIResponse(result_string);
                } else {
                    retryApiCall(getResources().getString(R.string.systemErrorMessage), "bookings");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // NoConnectivityException gets the no-network message; any other throwable gets
                // the generic error.
                if (t instanceof NoConnectivityException) {
                    retryApiCall(getResources().getString(R.string.noNetworkConnection), "bookings");
                } else {
                    retryApiCall(getResources().getString(R.string.systemErrorMessage), "bookings");
                }
            }
        });
    }

    /**
     * Requests the next gate pass page with the three stored offsets; a zero value in each asks
     * for the first page.
     */
    private void fetchGatePassApi() {
        APIClient.getInstance().getApiServices().getMemberGatepassList(activeGatepassOffset, cancelledGatepassOffset, usedGatepassOffset).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The outer system status and the inner app status must both be 200 before the
                // payload is parsed.
                if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200 && response.body().getM_app_response().getM_app_status_code() == 200) {
                    parseGatePassList(response.body().getM_app_response().getM_response_data());
                } else {
                    retryApiCall(getResources().getString(R.string.systemErrorMessage), "gatepass");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    retryApiCall(getResources().getString(R.string.noNetworkConnection), "gatepass");
                } else {
                    retryApiCall(getResources().getString(R.string.systemErrorMessage), "gatepass");
                }
            }
        });
    }

    /**
     * Loads the whole vehicle history in one call, with no paging arguments.
     */
    private void fetchVehicleApi() {
        APIClient.getInstance().getApiServices().getVehicleHistory().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200 && response.body().getM_app_response().getM_app_status_code() == 200) {
                    parseVehicleList(response.body().getM_app_response().getM_response_data());
                } else if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200 && response.body().getM_app_response().getM_app_status_code() == 500) {
                    showEmptyUi("vehicle");
                } else {
                    retryApiCall(getResources().getString(R.string.systemErrorMessage), "vehicle");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    retryApiCall(getResources().getString(R.string.noNetworkConnection), "vehicle");
                } else {
                    retryApiCall(getResources().getString(R.string.systemErrorMessage), "vehicle");
                }
            }
        });
    }

    /**
     * The shimmer is hidden first, so it is cleared on the empty and error paths too.
     */
    private void parseVehicleList(String response_data) {
        progress.setVisibility(View.GONE);
        progress.stopShimmerAnimation();
        if (response_data != null) {
            try {
                // The payload is a JSON array of vehicles; each element becomes a
                // VehicleHistoryModel appended to the list shared with vehicleAdapter.
                JSONArray array = new JSONArray(response_data);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = new JSONObject(array.getJSONObject(i).toString());
                        VehicleHistoryModel model = new VehicleHistoryModel();
                        // Both the id and the number are filled from the "vehicle_number" key.
                        model.setVehicle_id(jsonObject.getString("vehicle_number"));
                        model.setTag(jsonObject.getString("tag"));
                        model.setVehicle_number(jsonObject.getString("vehicle_number"));
                        model.setVehicle_icon(jsonObject.getString("vehicle_icon"));
                        model.setVehicle_brand(jsonObject.getString("vehicle_brand"));
                        model.setVehicle_model(jsonObject.getString("vehicle_model"));
                        model.setRu_num(jsonObject.getString("ru_num"));
                        model.setBlock_name(jsonObject.getString("block_name"));
                        // The nested "data" array is stored on the model as raw JSON.
                        model.setData(jsonObject.getJSONArray("data"));
                        vehicleList.add(model);
                    }
                    vehicleAdapter.notifyDataSetChanged();
                } else {
                    showEmptyUi("vehicle");
                }
            } catch (JSONException e) {
                // getString throws when any listed key is missing, which stops the loop; the
                // exception is only printed, so no error panel appears.
                e.printStackTrace();
            }
        } else {
            showEmptyUi("vehicle");
        }
    }

    /**
     * Parses one gate pass page. It stores the new offsets, appends one GatePassModel per pass,
     * and notifies the adapter.
     */
    private void parseGatePassList(String response_data) {
        try {
            // Expected shape: material_passes holds offset_details and pass_list.
            JSONObject result = new JSONObject(response_data);
            JSONObject passes = result.getJSONObject("material_passes");
            JSONObject offset = passes.getJSONObject("offset_details");
            // Offsets are stored before the list is read, so they update even when the page is
            // empty.
            activeGatepassOffset = offset.getInt("active_gate_pass_offset");
            cancelledGatepassOffset = offset.getInt("cancelled_gate_pass_offset");
            usedGatepassOffset = offset.getInt("used_gate_pass_offset");
            JSONArray pass_list = passes.getJSONArray("pass_list");
            List<AttachmentPreview> attachmentsList;
            if (pass_list != null && pass_list.length() > 0) {
                for (int i = 0; i < pass_list.length(); i++) {
                    GatePassModel gatePassModel = new GatePassModel();
                    JSONObject obj = pass_list.getJSONObject(i);
                    gatePassModel.setMaterial_pass_type(pass_list.getJSONObject(i).getString("material_pass_type"));
                    gatePassModel.setDescription(pass_list.getJSONObject(i).getString("description"));
                    gatePassModel.setMaterial_pass_id(pass_list.getJSONObject(i).getString("material_pass_id"));
                    gatePassModel.setIssued_on(pass_list.getJSONObject(i).getString("issued_on"));
                    gatePassModel.setStatus(pass_list.getJSONObject(i).getString("status"));
                    gatePassModel.setPass_type(pass_list.getJSONObject(i).getString("pass_type"));
                    // Uses the same pass-type dispatch as the name lookup below; an unmatched type
                    // gives an empty URL.
                    gatePassModel.setIssued_to_profile_img_url(getIssuedToProfileImgUrl(pass_list.getJSONObject(i)));
                    gatePassModel.setGate_pass_first_img_url("");
                    gatePassModel.setMobile_phone(pass_list.getJSONObject(i).getString("mobile_phone"));
                    gatePassModel.setIssued_by_name(pass_list.getJSONObject(i).getString("issued_by_name"));
                    gatePassModel.setUnit_name(pass_list.getJSONObject(i).getString("unit_name"));
                    // The pass type chooses which name key and which id setter apply. A type other
                    // than the three listed leaves the name null and sets no staff id.
                    String issuedToName = null;
                    if (obj.getString("material_pass_type").equals("Service Staff")) {
                        issuedToName = obj.getString("issued_to_service_staff_name");
                        gatePassModel.setIssued_to_staff_id(pass_list.getJSONObject(i).getString("issued_to_service_staff_id"));
                    } else if (obj.getString("material_pass_type").equals("Maintenance Staff")) {
                        issuedToName = obj.getString("issued_to_staff_name");
                        gatePassModel.setIssued_to_staff_user_id(pass_list.getJSONObject(i).getString("issued_to_staff_user_id"));
                    } else if (obj.getString("material_pass_type").equals("Visitor")) {
                        issuedToName = obj.getString("issued_to_visitor_name");
                        gatePassModel.setIssued_to_staff_id("");
                    }
                    gatePassModel.setIssued_to_name(issuedToName);
                    JSONArray attchArray = null;
                    // isNull is true for both a missing key and a JSON null, so either one skips
                    // the documents.
                    if (!obj.isNull("material_pass_documents")) {
                        attchArray = obj.getJSONArray("material_pass_documents");
                    }
                    // Each document becomes an AttachmentPreview with remote links, and its
                    // extension is derived from the document name.
                    if (attchArray != null && attchArray.length() > 0) {
                        attachmentsList = new ArrayList<>();
                        for (int a = 0; a < attchArray.length(); a++) {
                            JSONObject attachObject = attchArray.getJSONObject(a);
                            AttachmentPreview attachPreview = new AttachmentPreview();
                            attachPreview.setDocument_thumb_url(attachObject.getString("document_thumb_url"));
                            attachPreview.setName(attachObject.getString("document_name"));
                            attachPreview.setDoc_id(attachObject.getString("document_id"));
                            attachPreview.setExt(HelperClass.getExt(attachObject.getString("document_name")));
                            attachPreview.setLocal(false);
                            attachPreview.setDoc(attachObject.getString("document_s3_link"));
                            attachmentsList.add(attachPreview);
                        }
                        if (attachmentsList.size() > 0) {
                            gatePassModel.setAttachmentsList(attachmentsList);
                        }
                    }else{
                        // A pass without documents gets an empty list instead of leaving the field
                        // unset.
                        gatePassModel.setAttachmentsList(new ArrayList<>());
                    }
                    my_gate_pass_list.add(gatePassModel);
                }
                // Loaders are hidden here only when items arrived; the empty path relies on
                // showEmptyUi to hide them.
                pagination_progress.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                progress.stopShimmerAnimation();
                gatpassAdapter.notifyDataSetChanged();
            } else {
                // A later page that comes back empty also lands here. showEmptyUi then only hides
                // the spinners, because the list already has items.
                showEmptyUi("gatepass");
            }
        } catch (JSONException e) {
            // Malformed JSON is reported through the gate pass error panel with the generic
            // message.
            e.printStackTrace();
            retryApiCall(getResources().getString(R.string.systemErrorMessage), "gatepass");
        }
        // Runs on every path, so the view reflects whatever passes were appended before an
        // exception.
        gatpassAdapter.notifyDataSetChanged();
    }

    /**
     * Hides both the shimmer and the bottom spinner on every call. The empty message is written
     * only when the named tab's list has no items and that tab is selected; otherwise text_empty
     * is left untouched.
     */
    private void showEmptyUi(String from) {
        pagination_progress.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        progress.stopShimmerAnimation();
        // For example, a vehicle response arriving after the user switched to visitors writes
        // nothing, because vehicle_selected is false.
        if (from.equalsIgnoreCase("visitor") && visitorList.size() <= 0 && visitor_selected) {
            text_empty.setText(R.string.no_visitor_found);
            text_empty.setVisibility(View.VISIBLE);
        } else if (from.equalsIgnoreCase("bookings") && bookingList.size() <= 0 && bookings_selected) {
            text_empty.setText(R.string.no_bookings_found);
            text_empty.setVisibility(View.VISIBLE);
        } else if (from.equalsIgnoreCase("vehicle") && vehicleList.size() <= 0 && vehicle_selected) {
            text_empty.setText(R.string.no_vehicle_found);
            text_empty.setVisibility(View.VISIBLE);
        } else if (from.equalsIgnoreCase("gatepass") && my_gate_pass_list.size() <= 0 && gatepass_selected) {
            text_empty.setVisibility(View.VISIBLE);
            text_empty.setText(R.string.no_gatepass_found);
        }
    }


    /**
     * Returns the profile image URL key that matches the pass type. An unknown type returns an
     * empty string, and a missing key for a known type throws JSONException to the caller.
     */
    public String getIssuedToProfileImgUrl(JSONObject obj) throws JSONException {
        String prof_url_string = "";
        if (obj.getString("material_pass_type").equals("Service Staff")) {
            prof_url_string = obj.getString("service_staff_prof_img_url");
        } else if (obj.getString("material_pass_type").equals("Maintenance Staff")) {
            prof_url_string = obj.getString("staff_prof_img_url");
        } else if (obj.getString("material_pass_type").equals("Visitor")) {
            prof_url_string = obj.getString("visitor_prof_img_url");
        }
        return prof_url_string;
    }

    /**
     * Loads one visitor pass page using the stored past and upcoming offsets, in that argument
     * order.
     */
    private void fetchApi() {
        APIClient.getInstance().getApiServices().getVisitorHistory(past_pass_offset, upcoming_pass_offset)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // The system status must be 200; a non-200 app status or a parse error
                        // inside goes to the visitor error panel instead.
                        if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                            if (response.body().getM_app_response().getM_app_status_code() == 200) {
                                try {
                                    String result_string = response.body().getM_app_response().getM_response_data();
                                    // This local resultObj shadows the field of the same name,
                                    // which this call leaves unchanged.
                                    JSONObject resultObj = new JSONObject(result_string);
                                    JSONObject visitorObj = resultObj.getJSONObject("visitor_passes");
                                    JSONArray pass_list = visitorObj.getJSONArray("pass_list");
                                    JSONObject offset_detailsObj = visitorObj.getJSONObject("offset_details");
                                    // Offsets are stored before the list is parsed, so the next
                                    // scroll continues from them.
                                    past_pass_offset = offset_detailsObj.getInt("past_pass_offset");
                                    upcoming_pass_offset = offset_detailsObj.getInt("upcoming_pass_offset");
                                    parseVisitorList(pass_list);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    retryApiCall(ACAndroidApplication.getContext().getResources().getString(R.string.systemErrorMessage), "visitor");
                                }
                            } else {
                                retryApiCall(ACAndroidApplication.getContext().getResources().getString(R.string.systemErrorMessage), "visitor");
                            }
                        } else {
                            retryApiCall(ACAndroidApplication.getContext().getResources().getString(R.string.systemErrorMessage), "visitor");
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        if (t instanceof NoConnectivityException) {
                            retryApiCall(getResources().getString(R.string.noNetworkConnection), "visitor");
                        } else {
                            retryApiCall(getResources().getString(R.string.systemErrorMessage), "visitor");
                        }
                    }
                });
    }

    /**
     * Appends one VisitorListModel per pass, then notifies the adapter and hides all loaders
     * whatever the outcome.
     */
    private void parseVisitorList(JSONArray pass_list) {
        try {
            if (pass_list.length() > 0) {
                for (int i = 0; i < pass_list.length(); i++) {
                    JSONObject jsonObject = pass_list.getJSONObject(i);
                    VisitorListModel model = new VisitorListModel();
                    // optString gives an empty string for an absent key, so missing plain fields
                    // do not throw.
                    model.setPass_type(jsonObject.optString("pass_type"));
                    model.setGate_pass_id(jsonObject.optString("gate_pass_id"));
                    model.setVisitor_name(jsonObject.optString("visitor_name"));
                    model.setVisitor_image(jsonObject.optString("visitor_image"));
                    model.setVisitor_mobile(jsonObject.optString("visitor_mobile"));
                    model.setRu_num(jsonObject.optString("ru_num"));
                    model.setBlock_name(jsonObject.optString("block_name"));
                    model.setTo_meet(jsonObject.optString("to_meet"));
                    model.setGuid(jsonObject.optString("guid"));
                    model.setVisitor_org(jsonObject.optString("visitor_org"));
                    model.setVisitor_vehicle(jsonObject.optString("visitor_vehicle"));
                    model.setRu_id(jsonObject.optString("ru_id"));
                    model.setPass_status(jsonObject.optString("pass_status"));
                    model.setCan_accept_package(jsonObject.optString("can_accept_package"));
                    model.setCreated_on(jsonObject.optString("created_on"));
                    model.setVisitor_parking_lot_id(jsonObject.optString("visitor_parking_lot_id"));
                    model.setParking_lot_num(jsonObject.optString("parking_lot_num"));
                    model.setPurpose(jsonObject.optString("purpose"));
                    model.setVisitor_type(jsonObject.optString("visitor_type"));
                    model.setVisitor_org_url(jsonObject.optString("visitor_org_url"));
                    model.setVisit_date_time(jsonObject.optString("visit_date_time"));
                    model.setIn_date_time(jsonObject.optString("in_date_time"));
                    model.setOut_date_time(jsonObject.optString("out_date_time"));
                    model.setVisit_date(jsonObject.optString("visit_date"));
                    model.setVerification_code(jsonObject.optString("verification_code"));
                    model.setApproved_start_datetime(jsonObject.optString("approved_start_datetime"));
                    model.setApproved_end_datetime(jsonObject.optString("approved_end_datetime"));
                    model.setHas_mask(jsonObject.optString("has_mask"));
                    model.setBody_temp(jsonObject.optString("body_temp"));
                    model.setTemp_unit(jsonObject.optString("temp_unit"));
                    model.setOximeter_reading(jsonObject.optString("oximeter_reading"));
                    model.setCan_accept_package_msg(jsonObject.optString("can_accept_package_msg"));
                    // A decision_details value that is not a JSON object makes optJSONObject
                    // return null and is skipped.
                    if (jsonObject.has("decision_details")) {
                        TreeMap<String, String> decision_details = new TreeMap<>();
                        JSONObject obj = jsonObject.optJSONObject("decision_details");
                        if (obj != null && obj.length() > 0) {
                            // A null user id and a null decision mode are kept as null, while the
                            // other null fields become empty strings; TreeMap accepts null values.
                            decision_details.put("host_decision_by_user_id", obj.isNull("host_decision_by_user_id") ? null : obj.getString("host_decision_by_user_id"));
                            decision_details.put("host_decision_by_user_name", obj.isNull("host_decision_by_user_name") ? "" : obj.getString("host_decision_by_user_name"));
                            decision_details.put("host_decision_mode", obj.isNull("host_decision_mode") ? null : obj.getString("host_decision_mode"));
                            decision_details.put("host_decision_timestamp", obj.isNull("host_decision_timestamp") ? "" : obj.getString("host_decision_timestamp"));
                            decision_details.put("host_decision_final_status", obj.isNull("host_decision_final_status") ? "" : obj.getString("host_decision_final_status"));
                            if (obj.getString("host_decision_final_status") != null && obj.getString("host_decision_final_status").equals("approved")) {
                            }
                            model.setDecision_details(decision_details);
                        }
                    }

                    if (jsonObject.has("package_details")) {
                        TreeMap<String, String> package_details = new TreeMap<>();
                        JSONObject obj = jsonObject.optJSONObject("package_details");
                        if (obj != null && obj.length() > 0) {
                            package_details.put("verification_code", obj.isNull("verification_code") ? "" : obj.getString("verification_code"));
                            package_details.put("status", obj.isNull("status") ? "" : obj.getString("status"));
                            // package_collected_on is read with getString, so a missing key throws
                            // and sends the visitor tab to its error panel; models added earlier
                            // in this page remain in the list.
                            package_details.put("package_collected_on", obj.getString("package_collected_on").equals("") ? "" : obj.getString("package_collected_on"));
                            model.setPackage_details(package_details);

                        }
                    }
                    visitorList.add(model);
                }
            } else {
                // An empty later page leaves the message hidden, because showEmptyUi also requires
                // the visitor list to be empty.
                showEmptyUi("visitor");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            retryApiCall(ACAndroidApplication.getContext().getResources().getString(R.string.systemErrorMessage), "visitor");
        }
        // Runs after success, an empty page or a parse error.
        if (visitorAdapter != null) visitorAdapter.notifyDataSetChanged();
        visitors_list_recycler.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        progress.stopShimmerAnimation();
        pagination_progress.setVisibility(View.GONE);
    }

    /**
     * Reports a failed load: it replaces the shimmer with the error panel, marks the failing tab,
     * and points the retry button at that tab's fetch.
     */
    private void retryApiCall(String msg, String from) {
        progress.stopShimmerAnimation();
        progress.setVisibility(View.GONE);
        panelText1.setText(msg);
        mErrorPanel.setVisibility(View.VISIBLE);
        // Any value other than the three names is treated as bookings.
        if (from.equalsIgnoreCase("visitor")) {
            visitors_retry = true;
        } else if (from.equalsIgnoreCase("gatepass")) {
            gatepass_retry = true;
        } else if (from.equalsIgnoreCase("vehicle")) {
            vehicle_retry = true;
        } else {
            bookings_retry = true;
        }
        // The listener is replaced on each failure, so the button retries the tab that failed most
        // recently.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mErrorPanel.setVisibility(View.GONE);
                // Visitors, gate passes and vehicles retry from their stored offsets and keep the
                // items already loaded.
                if (from.equalsIgnoreCase("visitor")) {
                    fetchApi();
                } else if (from.equalsIgnoreCase("gatepass")) {
                    fetchGatePassApi();
                } else if (from.equalsIgnoreCase("vehicle")) {
                    fetchVehicleApi();
                } else {
                    // Bookings retry as a full reload: offsets and header counters go back to 0,
                    // the request body is rebuilt, and the list is emptied before the first page
                    // is requested.
                    upcomingOffset = 0;
                    pastOffset = 0;
                    upcomingCount = 0;
                    pastCount = 0;
                    setOffsetDetailsArray();
                    bookingList.clear();
                    fetchBookingsAPI();
                }
                // The fetch is only enqueued, and Retrofit delivers its callback later on the main
                // thread, so the shimmer shown here is hidden by that callback.
                progress.startShimmerAnimation();
                progress.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Overrides back navigation without calling the superclass version; finish closes the screen
     * instead.
     */
    @Override
    public void onBackPressed() {
        // When this screen was opened from a notification, the home screen is started with its
        // first tab before this activity finishes.
        if (launched_by_notif) {
            Intent i = new Intent(context, HomeScreenActivity.class);
            i.putExtra("show_tab", 0);
            context.startActivity(i);
        }
        finish();
        overridePendingTransition(R.anim.stay, R.anim.popup_hide);
        // Set only after a successful cancellation here; it asks a new HomeTabFragment instance to
        // run doneAction.
        if (isHomePageRefresh)
            new HomeTabFragment().doneAction();
    }

    /**
     * Builds a fresh body each time rather than changing the old one; for example, upcomingOffset
     * 10 and pastOffset 5 give upcoming_offset 10 and past_offset 5.
     */
    public void setOffsetDetailsArray() {
        try {
            offsetDetailsObject = new JSONObject();
            offsetDetailsObject.put("upcoming_offset", upcomingOffset);
            offsetDetailsObject.put("past_offset", pastOffset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one bookings page. It stores the returned offsets, rebuilds the request body, then
     * appends one BookingModel per booking with display-ready times and section titles.
     */
    private void parseAPIResponse(String result_string) {
        try {
            if (result_string != null) {
                resultObj = new JSONObject(result_string);
                JSONObject jsonObject = resultObj.getJSONObject("offset_details");
                // A missing offset key throws here before any booking is added; the exception is
                // only printed and the loaders are still hidden below.
                upcomingOffset = jsonObject.getInt("upcoming_offset");
                pastOffset = jsonObject.getInt("past_offset");

                myBookings = resultObj.getJSONArray("my_bookings");
                Log.v("tester_dddd", myBookings.toString() + "----");
                // Must follow the offset reads so that the next scroll sends the new values.
                setOffsetDetailsArray();
                if (myBookings.length() > 0) {
                    for (int i = 0; i < myBookings.length(); i++) {
                        BookingModel bookingModel = new BookingModel();
                        JSONObject jsonObject1 = myBookings.getJSONObject(i);
                        // Times are converted from 24-hour to 12-hour text; the date-of-booking
                        // field is filled from the start time as well.
                        bookingModel.setEnd_time(parseTime(jsonObject1.getString("end_time")));
                        bookingModel.setFacility_id(jsonObject1.getString("facility_id"));
                        bookingModel.setFacility_name(jsonObject1.getString("facility_name"));
                        bookingModel.setStart_time(parseTime(jsonObject1.getString("start_time")));
                        bookingModel.setDate_of_booking(parseTime(jsonObject1.getString("start_time")));
                        bookingModel.setUnit_name(jsonObject1.getString("unit_name"));
                        bookingModel.setStatus(jsonObject1.getString("status"));
                        bookingModel.setBooking_id(jsonObject1.getString("booking_id"));
                        bookingModel.setAmount(jsonObject1.getString("amount"));
                        bookingModel.setRate_type(jsonObject1.getString("rate_type"));
                        bookingModel.setFacility_category_icon(jsonObject1.getString("facility_category_image"));
                        bookingModel.setFacility_category_name(jsonObject1.getString("facility_category_name"));
                        bookingModel.setDescription(jsonObject1.getString("description"));
                        bookingModel.setStart_date(jsonObject1.getString("start_date"));
                        bookingModel.setEnd_date(jsonObject1.getString("end_date"));
                        bookingModel.setIs_chargeable(jsonObject1.getString("is_chargeable"));
                        bookingModel.setIs_available(jsonObject1.getBoolean("is_available"));
                        bookingModel.setType(jsonObject1.getString("type"));

                        // Only the first upcoming booking seen since the last reset gets the
                        // "Recent Bookings" title. For example, page one with types upcoming,
                        // upcoming, past gives titles "Recent Bookings", none, and History on the
                        // third.
                        if (jsonObject1.getString("type").equalsIgnoreCase("upcoming_bookings")) {
                            if (upcomingCount == 0) {
                                upcomingCount = 1;
                                bookingModel.setUpcoming_title("Recent Bookings");
                            } else {
                                bookingModel.setUpcoming_title("");
                            }
                        } else {
                            bookingModel.setUpcoming_title("");
                        }
                        // The past-booking title works the same way, so a second page of past
                        // bookings gets no History header.
                        if (jsonObject1.getString("type").equalsIgnoreCase("past_bookings")) {
                            if (pastCount == 0) {
                                pastCount = 1;
                                bookingModel.setHistory_title("History");
                            } else {
                                bookingModel.setHistory_title("");
                            }
                        } else {
                            bookingModel.setHistory_title("");
                        }
                        // Both dates are first reduced to day-and-month text by parseDate, then
                        // compared.
                        Boolean isSameDate = checkSameDate(parseDate(jsonObject1.getString("start_date")), parseDate(jsonObject1.getString("end_date")));
                        bookingModel.setCheck_same_date(isSameDate);
                        bookingList.add(bookingModel);
                    }
                } else {
                    // An empty later page shows no message, because bookingList already has items.
                    showEmptyUi("bookings");
                }
            } else {
                showEmptyUi("bookings");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on success, empty and error paths.
        pagination_progress.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        progress.stopShimmerAnimation();
        bookingsAdapter.notifyDataSetChanged();
    }

    /**
     * Parses both strings as day plus month abbreviation and returns true only when they give the
     * same instant. An unparseable value, such as the empty string parseDate returns on failure,
     * gives false.
     */
    public Boolean checkSameDate(String from, String to) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM");
        Date fromDate = new Date();
        Date toDate = new Date();
        try {
            // Without a year both dates fall in the same default year, so equal day and month text
            // compares equal.
            fromDate = simpleDateFormat.parse(from);
            toDate = simpleDateFormat.parse(to);
            if (fromDate.equals(toDate)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts a 24-hour hours:minutes string to 12-hour text with an AM/PM marker from the
     * default locale; for example, "14:30" gives "02:30 PM". It returns an empty string if parsing
     * fails.
     */
    public String parseTime(String oldTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat desiredformat = new SimpleDateFormat("hh:mm a");
        String parsedDate = "";
        try {
            Date date = simpleDateFormat.parse(oldTime);
            parsedDate = desiredformat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    /**
     * Reduces a day-month-year string with a month abbreviation to just day and month. It returns
     * an empty string if parsing fails.
     */
    public String parseDate(String oldDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat desiredformat = new SimpleDateFormat("dd MMM");
        String parsedDate = "";
        try {
            Date date = simpleDateFormat.parse(oldDate);
            parsedDate = desiredformat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    /**
     * Cancels a booking picked in the adapter; on success it reloads the bookings tab from the
     * first page.
     */
    private void CancelBookAPI(String booking_id) {
        APIClient.getInstance().getApiServices().CancelBooking(booking_id).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Success requires a body and an app status of 200; the server's status message is
                // shown as a custom toast.
                if (response.body() != null && response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 200) {
                    HelperClass.showCustomToast(VisitorsListActivity.this, response.body().getM_app_response().getM_app_status_msg());
                    // The list is cleared and the adapter notified before refetching, so rows from
                    // the old pages are not shown next to the reloaded ones.
                    bookingList.clear();
                    bookingsAdapter.notifyDataSetChanged();
                    // Offsets and header counters go back to 0, so the first page is requested
                    // again and gets its section titles again.
                    upcomingOffset = 0;
                    pastOffset = 0;
                    upcomingCount = 0;
                    pastCount = 0;
                    progress.startShimmerAnimation();
                    progress.setVisibility(View.VISIBLE);
                    isHomePageRefresh = true;
                    // The body must be rebuilt after the reset and before the fetch, or the
                    // request would still carry the old offsets.
                    setOffsetDetailsArray();
                    fetchBookingsAPI();
                } else {
                    // error responses carry no body
                    String message = response.body() != null
                            ? response.body().getM_app_response().getM_app_status_msg()
                            : getResources().getString(R.string.systemErrorMessage);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    // A refused cancellation clears the flag, so going back does not trigger the
                    // home refresh.
                    isHomePageRefresh = false;
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Network failures only show a toast; the list and the home-refresh flag are left
                // unchanged.
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(context, getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
