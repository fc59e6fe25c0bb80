/*
 * Shows an admin a list of facility bookings with status "Booked", filtered by a start and end
 * date and loaded page by page. initViews sets the default range, from one year before the
 * fragment's creation day up to that day, and wires the adapter, endless scrolling and swipe
 * refresh. getList then requests one page for the current offset and range, and parseAPIResponse
 * appends the rows to the shared facilityList and stores the next offset. Picking a date in either
 * dialog updates the day, month and year fields, rewrites the label and reloads from offset 0 with
 * a cleared list.
 */
package com.cymevo.revamp.dashboard.adminFacility.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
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
import com.cymevo.revamp.dashboard.adminFacility.adapters.AdminFacilityAdapter;
import com.cymevo.revamp.dashboard.adminFacility.model.AdminFacilityModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.RecyclerViewEndlessScrollListener;
import com.cymevo.revamp.utils.SimpleDividerItemDecoration;
import com.cymevo.util.ACHelper;
import com.cymevo.util.Progressdialog;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprovedBookingFragment extends Fragment {

    private final String TAG = "ApprovalPendingFragment";

    @BindView(R.id.facilityRecyclerView)
    RecyclerView facilityRecyclerView;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.start_date_container)
    TextView start_date_container;

    @BindView(R.id.end_date_container)
    TextView end_date_container;

    /**
     * Static so that CustomDialogFragment, a static nested class, can build its DatePickerDialog
     * from it; onAttach sets it.
     */
    static Activity activity;
    Context context;

    Calendar c;
    /**
     * Backing list shared with the adapter: pages are appended to it, and it is cleared before a
     * reload, so notifyDataSetChanged reflects it directly.
     */
    ArrayList<AdminFacilityModel> facilityList;

    AdminFacilityAdapter adminFacilityAdapter;
    LinearLayoutManager linearLayoutManager;
    RecyclerViewEndlessScrollListener recyclerViewEndlessScrollListener;

    /**
     * Paging cursor sent with each request and replaced by the "offset" value of each response;
     * onLoadMore stops asking for pages while it is -1, and date changes or refresh reset it to 0.
     */
    int offset = 0;
    /**
     * Once a load-more has started, an empty page no longer hides the list; without this, the rows
     * already shown would disappear when the last page comes back empty.
     */
    private boolean isOnLoadMore = false;

    String start_date = "", end_date = "";

    public static ApprovedBookingFragment newInstance() {
        ApprovedBookingFragment fragment = new ApprovedBookingFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ApprovedBookingFragment.activity = activity;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.r_approved_booking, container, false);
        // Binding must come before initViews, which reads the bound list, progress bar and date
        // labels.
        ButterKnife.bind(this, rootView);

        context = getActivity();
        new Progressdialog((FragmentActivity) context);

        initViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Captured once, so refresh resets the range against this same moment rather than the
        // current time.
        c = Calendar.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Id 0 opens the start-date picker and id 1 the end-date picker; see onCreateDialog.
        start_date_container.setOnClickListener(v -> {
            onCreateDialog(0);
        });

        end_date_container.setOnClickListener(v -> {
            onCreateDialog(1);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        eYear = c.get(Calendar.YEAR);
        eMonth = c.get(Calendar.MONTH);
        eDay = c.get(Calendar.DAY_OF_MONTH);

        // Default range: the same day and month one year earlier up to the creation day, for
        // example day 5, month index 2, year Y back to day 5, month index 2, year Y-1.
        sMonth = eMonth;
        sDay = eDay;
        sYear = eYear - 1;

        // false only updates the labels, because the first page is requested explicitly below.
        updateStartDate(false);
        updateEndDate(false);

        facilityList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        facilityRecyclerView.setLayoutManager(linearLayoutManager);
        adminFacilityAdapter = new AdminFacilityAdapter(context, facilityList, false);
        facilityRecyclerView.setAdapter(adminFacilityAdapter);
        facilityRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));


        recyclerViewEndlessScrollListener = new RecyclerViewEndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount) {
                if (offset != -1) {
                    isOnLoadMore = true;
                    getList();
                }
            }
        };

        // The first page is requested before the scroll listener is attached.
        getList();
        facilityRecyclerView.addOnScrollListener(recyclerViewEndlessScrollListener);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the swipe spinner at once; the progress bar shows the reload instead.
                refreshLayout.setRefreshing(false);
                offset = 0;
                eYear = c.get(Calendar.YEAR);
                eMonth = c.get(Calendar.MONTH);
                eDay = c.get(Calendar.DAY_OF_MONTH);

                sMonth = eMonth;
                sDay = eDay;
                sYear = eYear - 1;

                updateStartDate(false);
                updateEndDate(false);

                facilityList.clear();
                // Hidden until parseAPIResponse receives a non-empty page and shows the list
                // again.
                facilityRecyclerView.setVisibility(View.GONE);
                getList();
            }
        });
    }

    private void getList() {

        // Formats day/month/year with a one-based month and no zero padding, for example sDay 5,
        // sMonth 2 and year Y give "5/3/Y".
        String start_date = sDay + "/" + (sMonth + 1) + "/" + sYear;
        String end_date = eDay + "/" + (eMonth + 1) + "/" + eYear;

        progress.setVisibility(View.VISIBLE);

        APIClient.getInstance().getApiServices().getAdminApprovedBookings(
                offset,
                "Booked",
                start_date,
                end_date).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() != null) {
                    // The progress bar is hidden and the data parsed only when the HTTP call
                    // succeeded and the app status code inside the body is 200.
                    if (response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 200) {
                        progress.setVisibility(View.GONE);
                        parseAPIResponse(response.body().getM_app_response().getM_response_data());
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                // Connectivity failures and all other errors get different toast messages.
                if (t instanceof NoConnectivityException) {
                    showRetry(getResources().getString(R.string.noNetworkConnection), true);
                } else {
                    showRetry(getResources().getString(R.string.systemErrorMessage), true);
                }
            }
        });
    }

    private void parseAPIResponse(String m_response_data) {
        try {
            JSONObject root = new JSONObject(m_response_data);

            JSONArray jsonArray = root.getJSONArray("bookings");
            // Read before the rows, so the next page's cursor is stored even when this page is
            // empty.
            offset = root.getInt("offset");

            if (jsonArray.length() > 0) {
                // Rows are appended, not replacing earlier ones, so pages accumulate; getString
                // throws for a missing key, and the catch below then skips the rest of the page
                // while keeping rows already added.
                for (int i = 0; i < jsonArray.length(); i++) {
                    AdminFacilityModel adminFacilityModel =
                            new AdminFacilityModel(
                                    jsonArray.getJSONObject(i).getString("facility_id"),
                                    jsonArray.getJSONObject(i).getString("booking_id"),
                                    jsonArray.getJSONObject(i).getString("facility_name"),
                                    jsonArray.getJSONObject(i).getString("description"),
                                    jsonArray.getJSONObject(i).getString("booking_start_date_time"),
                                    jsonArray.getJSONObject(i).getString("booking_end_date_time"),
                                    jsonArray.getJSONObject(i).getString("status"),
                                    jsonArray.getJSONObject(i).getString("amount"),
                                    jsonArray.getJSONObject(i).getString("booked_by_user_name"),
                                    jsonArray.getJSONObject(i).getString("booked_by_user_unit"),
                                    jsonArray.getJSONObject(i).getString("booked_by_user_mobile_phone"),
                                    jsonArray.getJSONObject(i).getString("booked_by_user_relationship_type"),
                                    jsonArray.getJSONObject(i).getString("booked_by_user_profile_image"),
                                    "","","",
                                    setBookedonTime(ACHelper.removeNullFromString(jsonArray.getJSONObject(i).getString("booked_on"))),
                                    ACHelper.removeNullFromString(jsonArray.getJSONObject(i).getString("approved_by")),
                                    ACHelper.removeNullFromString(jsonArray.getJSONObject(i).getString("approved_on")),
                                    ACHelper.removeNullFromString(jsonArray.getJSONObject(i).getString("rejected_by")),
                                    ACHelper.removeNullFromString(jsonArray.getJSONObject(i).getString("rejected_on")),
                                    ACHelper.removeNullFromString(jsonArray.getJSONObject(i).getString("approver_response")),
                                    ACHelper.removeNullFromString(jsonArray.getJSONObject(i).getString("is_chargeable")),
                                    ACHelper.removeNullFromString(jsonArray.getJSONObject(i).getString("facility_category_icon"))
                            );

                    facilityList.add(adminFacilityModel);
                }
                facilityRecyclerView.setVisibility(View.VISIBLE);
                adminFacilityAdapter.notifyDataSetChanged();
            } else {
                // An empty first page hides the list; an empty later page leaves it showing.
                if (!isOnLoadMore) {
                    facilityRecyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only shows a short toast; the cancelable flag is not used here.
     */
    private void showRetry(String message, boolean cancelable) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Converts "dd-MMMM-yyyy hh:mm:ss a" (full month name, 12-hour clock with seconds) into "dd
     * MMM yyyy hh:mm a". For example, "March" becomes "Mar" and "03:15:20 PM" becomes "03:15 PM".
     * The input is read in English, as the server sends it, and the output uses the default
     * locale. It returns "" for empty input or when parsing fails.
     */
    public String setBookedonTime(String bookedon) {

        if (bookedon.equals("")) {
            return "";
        } else {
            SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.ENGLISH);
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");

            Date date;
            String formattedDate = "";
            try {
                date = originalFormat.parse(bookedon);
                formattedDate = targetFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return formattedDate;
        }
    }

    /**
     * Start and end of the range; months are zero-based (0 to 11) as in Calendar and are shifted
     * by one only in the strings sent to the server.
     */
    private int sDay, sMonth, sYear, eDay, eMonth, eYear;

    /**
     * Writes the start label as "day fullMonthName year", with the month name from default-locale
     * DateFormatSymbols indexed by sMonth, so sMonth must be 0 to 11. With flag true it also
     * restarts paging and reloads; false is used where the caller already handles the request.
     */
    private void updateStartDate(boolean flag) {
        String[] monthsList = new DateFormatSymbols().getMonths();
        String smonth = monthsList[sMonth];
        String day;
        String month;
        if (String.valueOf(sMonth + 1).length() == 1) {
            int a = sMonth;
            month = "0" + a;
        } else {
            month = String.valueOf(sMonth + 1);
        }

        day = String.valueOf(sDay);
        String date = "";

        date = (day) + " " + smonth + " " + sYear;

        // Stored in the same d/M/yyyy form that getList builds.
        start_date = (sDay) + "/" + (sMonth + 1) + "/" + sYear;

        try {
            start_date_container.setText(date);
            if (flag) {
                // The offset and list are reset before the request so the new range starts from
                // its first page rather than appending to the old results.
                offset = 0;
                facilityList.clear();
                getList();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirror of updateStartDate for the end of the range: it sets the end label and end_date
     * string and, when flag is true, reloads from offset 0.
     */
    private void updateEndDate(boolean flag) {
        String[] monthsList = new DateFormatSymbols().getMonths();
        String smonth = monthsList[eMonth];
        String day;
        String month;
        if (String.valueOf(eMonth + 1).length() == 1) {
            int a = eMonth + 1;
            month = "0" + a;
        } else {
            month = String.valueOf(eMonth + 1);
        }

        day = String.valueOf(eDay);
        String date = "";

        date = (day) + " " + smonth + " " + eYear;

        end_date = (eDay) + "/" + (eMonth + 1) + "/" + eYear;

        try {
            end_date_container.setText(date);
            if (flag) {
                offset = 0;
                facilityList.clear();
                getList();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a CustomDialogFragment seeded with the current fields for the chosen end of the range
     * and shows it with tag "dialog"; it always returns null, and the picked date arrives through
     * the listener passed in.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                CustomDialogFragment fragment = new CustomDialogFragment(this, sDateSetListener);
                Bundle args = new Bundle();
                args.putInt("dialog_id", id);
                args.putInt("year", sYear);
                args.putInt("month", sMonth);
                args.putInt("day", sDay);
                fragment.setArguments(args);
                fragment.show(getFragmentManager(), "dialog");

                return null;

            case 1:
                CustomDialogFragment efragment = new CustomDialogFragment(this, eDateSetListener);
                Bundle eargs = new Bundle();
                // the dialog fragment only builds a date picker for id 0
                eargs.putInt("dialog_id", 0);
                eargs.putInt("year", eYear);
                eargs.putInt("month", eMonth);
                eargs.putInt("day", eDay);
                efragment.setArguments(eargs);
                efragment.show(getFragmentManager(), "dialog");
                return null;
        }
        return null;
    }

    /**
     * Stores the picked start date and reloads through updateStartDate(true); the local calendars
     * are built but not read.
     */
    private DatePickerDialog.OnDateSetListener sDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar start_date = Calendar.getInstance();
            start_date.set(year, month, day);

            Calendar end_date = Calendar.getInstance();
            end_date.set(eYear, eMonth, eDay);

            sYear = year;
            sMonth = month;
            sDay = day;
            updateStartDate(true);
        }
    };
    /**
     * Stores the picked end date and reloads through updateEndDate(true).
     */
    private DatePickerDialog.OnDateSetListener eDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {

            Calendar start_date = Calendar.getInstance();
            start_date.set(year, month, day);

            Calendar end_date = Calendar.getInstance();
            end_date.set(sYear, sMonth, sDay);

            eYear = year;
            eMonth = month;
            eDay = day;

            updateEndDate(true);
        }
    };

    /**
     * Hosts a DatePickerDialog seeded from its arguments and reports the picked date to the
     * listener given in the constructor.
     */
    public static class CustomDialogFragment extends DialogFragment {
        private DatePickerDialog.OnDateSetListener mDateSetListener;

        /**
         * With this constructor mDateSetListener stays null.
         */
        public CustomDialogFragment() {
        }

        /**
         * parent is not stored; only the listener is kept.
         */
        public CustomDialogFragment(Fragment parent, DatePickerDialog.OnDateSetListener dateSetListener) {
            this.mDateSetListener = dateSetListener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = new Bundle();
            args = getArguments();
            int id = args.getInt("dialog_id");
            // Only dialog_id 0 produces a picker, and any other id returns null.
            switch (id) {
                case 0:
                    return new DatePickerDialog(activity, R.style.datePickerDialog, mDateSetListener,
                            args.getInt("year"), args.getInt("month"),
                            args.getInt("day"));
            }
            return null;
        }
    }
}
