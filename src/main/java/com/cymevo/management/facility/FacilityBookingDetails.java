/*
 * Shows the bookings of one facility as a list that can be filtered by status and date, searched
 * locally, and acted on by approving or rejecting a booking. GetBookings fetches rows from the
 * server and copies them into bookingList, the single list the adapter was built on. CustomFilter
 * can point the adapter at a filtered copy of that list while the search bar is in use.
 * FacilityApproveRejectAsync posts a decision and then edits bookingList in place. Whether the
 * screen was opened from a notification changes the starting filters and where back and up
 * navigation lead.
 */
package com.cymevo.management.facility;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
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
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the screen's state in fields that the listeners and the non-static inner classes read and
 * write directly. Every reload goes through a new GetBookings built from the current date text and
 * the selected spinner item.
 */
public class FacilityBookingDetails extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView calendar_icon, cancel_icon, back_button, close_button;
    private RecyclerView facility_list_view;
    private AppCompatSpinner filterSpinner;
    /**
     * Parsed as an int in onCreate to pick the first spinner position. The notification path sets
     * it to "1". The list path replaces it with the "pending_count" extra.
     */
    String facility_pending_count = "0";
    private LinearLayout no_facility_layout;
    private TextView no_facility, filter_by_date;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progress;
    private EditText search_input;
    /**
     * facilityId is sent as "facility_id" with every fetch. facilityName is used only as the
     * toolbar title.
     */
    String facilityName, facilityId;
    BookingDetailsAdapter bookingDetailsAdapter;
    /**
     * Created once in initViews and handed to the adapter. GetBookings and
     * FacilityApproveRejectAsync change what is shown by mutating this same instance and then
     * notifying the adapter, so it must never be reassigned.
     */
    List<FacilityBookingModel> bookingList;
    private Activity context;
    private CardView filter_layout;
    private View search_view, mErrorPanel;
    private Button retry;
    private TextView panelText1;
    /**
     * Set only from the "launched_by_notif" extra. It decides whether back and up simply finish or
     * first start Facilities.
     */
    boolean launchByNotification;
    /**
     * The two filter containers that get a themed border when the theme has changes.
     */
    RelativeLayout filter_spinner_view, filter_view_date;


    /**
     * initViews runs before the extras are read, so the title it sets uses a still-null
     * facilityName. Each launch branch below sets the title again once the name is known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_booking_details);
        context = this;
        initViews();

        if (getIntent().getExtras() != null) {
            // Bundle.getBoolean returns false when the key is absent, so a missing flag means the
            // list path.
            launchByNotification = getIntent().getExtras().getBoolean("launched_by_notif");
        }

        // Opened from a notification: the booking's start date is placed in the date filter, so
        // the first fetch is limited to that date. The cancel icon replaces the calendar icon so
        // the user can clear it. The pending count is forced to "1", which starts the spinner at
        // index 1.
        if (launchByNotification) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Falls back to an empty id when the extra is absent, so the fetch still sends a
                // facility_id parameter.
                facilityId = bundle.getString("facility_id") != null ? bundle.getString("facility_id") : "";
                facility_pending_count = "1";
                // The text is sent verbatim as the "date" parameter. When the extra is absent the
                // text is empty, which GetBookings treats like "All" and sends no date.
                filter_by_date.setText(bundle.getString("booking_start_date") != null ? bundle.getString("booking_start_date") : "");
                facilityName = bundle.getString("facility_name");
                getSupportActionBar().setTitle(facilityName);
                cancel_icon.setVisibility(View.VISIBLE);
                calendar_icon.setVisibility(View.GONE);
            }
        } else {
            // Normal path: the date text keeps whatever the layout gives it until the user picks a
            // date.
            facilityName = getIntent().getStringExtra("facility_name");
            facilityId = getIntent().getStringExtra("facility_id");
            facility_pending_count = getIntent().getStringExtra("pending_count");
            getSupportActionBar().setTitle(facilityName);
        }

        // A missing or non-numeric pending_count makes parseInt throw here. For example, "3"
        // selects index 1 and "0" selects index 0.
        if (Integer.parseInt(facility_pending_count) > 0)
            filterSpinner.setSelection(1);
        else
            filterSpinner.setSelection(0);


        // No other code in onCreate starts a load. The first fetch relies on the spinner reporting
        // its initial selection to this listener, and every later change of status reloads too.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(MultiThemeController.getInstance().getThemeColor());
                ((TextView) adapterView.getChildAt(0)).setAllCaps(true);
                ((TextView) adapterView.getChildAt(0)).setTextSize(14);
                bookingList.clear();
                // The fetch uses the displayed label of the selected item as the status filter,
                // and GetBookings maps that label to a server status value.
                new GetBookings(context, filter_by_date.getText().toString(), filterSpinner.getSelectedItem().toString()).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        calendar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The calendar icon and the date text open the same picker, which writes into
                // filter_by_date.
                showDatePicker(filter_by_date);
            }
        });

        filter_by_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(filter_by_date);
            }
        });

        cancel_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GetBookings compares "ALL" against "All" ignoring case, so this reloads without
                // a date parameter. The icons swap back so a new date can be picked.
                filter_by_date.setText("ALL");
                cancel_icon.setVisibility(View.GONE);
                calendar_icon.setVisibility(View.VISIBLE);
                new GetBookings(context, filter_by_date.getText().toString(), filterSpinner.getSelectedItem().toString()).execute();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull-to-refresh spinner is stopped at once. Loading is shown instead by the
                // progress bar that GetBookings.onPreExecute makes visible.
                swipeRefreshLayout.setRefreshing(false);
                new GetBookings(context, filter_by_date.getText().toString(), filterSpinner.getSelectedItem().toString()).execute();

            }
        });

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the TextWatcher, which filters with an empty string and
                // so puts the full list back on the adapter.
                search_input.setText("");
                no_facility.setVisibility(View.GONE);
                bookingDetailsAdapter.notifyDataSetChanged();
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves search mode by restoring the toolbar and filters and clearing the query.
                // The no-bookings panel, which afterTextChanged hides while typing, is shown again
                // only if bookingList is empty.
                toolbar.setVisibility(View.VISIBLE);
                filter_layout.setVisibility(View.VISIBLE);
                search_view.setVisibility(View.GONE);
                search_input.setText("");
                bookingDetailsAdapter.notifyDataSetChanged();
                ACHelper.hideKeyboard(context);
                if (bookingList.size() <= 0) {
                    no_facility_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering is asynchronous. The matching rows reach the adapter later, in
                // CustomFilter.publishResults.
                bookingDetailsAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    close_button.setVisibility(View.VISIBLE);
                } else {
                    close_button.setVisibility(View.GONE);
                }
                // Hides the no-bookings panel on every edit. An empty search result is reported by
                // the no_facility text instead.
                no_facility_layout.setVisibility(View.GONE);
            }
        });

        //Font and Color change

        View rootView = findViewById(R.id.rootview);
        // Applies theme colours to the whole inflated layout and to the status bar.
        MultiThemeController.getInstance().ChangeColor((ViewGroup) rootView);
        MultiThemeController.getInstance().setStatusBarColour(this);

        if (MultiThemeController.getInstance().hasThemeChanges()) {
            // The border colour is applied only when the theme has changes, so both filter rows
            // otherwise keep their layout styling.
            MultiThemeController.getInstance().setSelectedRowBorderColor(filter_spinner_view);
            MultiThemeController.getInstance().setSelectedRowBorderColor(filter_view_date);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.facility_search, menu);
        // The shared facility_search menu is inflated and then search_b1 is removed, so only its
        // other items appear on this screen.
        menu.removeItem(R.id.search_b1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for every item, including the ones it handles.
        int id = item.getItemId();
        switch (id) {
            case R.id.search:
                // Search mode hides the toolbar and filter card and shows the search bar in their
                // place. back_button reverses this.
                toolbar.setVisibility(View.GONE);
                filter_layout.setVisibility(View.GONE);
                search_view.setVisibility(View.VISIBLE);
                search_input.requestFocus();
                break;
            case android.R.id.home:
                // From a notification, finishing returns to whatever was beneath. Otherwise
                // Facilities is started explicitly before this screen closes.
                if (launchByNotification) {
                    finish();
                } else {
                    Intent intent = new Intent(context, Facilities.class);
                    startActivity(intent);
                    finish();
                }

        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Mirrors the up button so both exits lead to the same screen.
        if (launchByNotification) {
            finish();
        } else {
            Intent intent = new Intent(context, Facilities.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * setSupportActionBar must run before getSupportActionBar, which would otherwise have no
     * toolbar to return. The adapter is attached here with the empty bookingList, so the list
     * exists before any listener can fire.
     */
    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(facilityName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        facility_list_view = (RecyclerView) findViewById(R.id.facility_list_view);
        progress = (ProgressBar) findViewById(R.id.progress);
        no_facility_layout = (LinearLayout) findViewById(R.id.no_facility_layout);
        no_facility = (TextView) findViewById(R.id.no_facility);

        filterSpinner = (AppCompatSpinner) findViewById(R.id.filterSpinner);
        filter_by_date = (TextView) findViewById(R.id.filter_by_date);
        calendar_icon = (ImageView) findViewById(R.id.calendar_icon);
        cancel_icon = (ImageView) findViewById(R.id.cancel_icon);
        filter_spinner_view = findViewById(R.id.filter_spinner_view);
        filter_view_date = findViewById(R.id.filter_view_date);

        search_view = findViewById(R.id.search_bar);
        search_input = (EditText) findViewById(R.id.search_input);
        back_button = (ImageView) findViewById(R.id.back_button);
        close_button = (ImageView) findViewById(R.id.close_button);
        search_view.setVisibility(View.GONE);

        filter_layout = (CardView) findViewById(R.id.filter_layout);
        //error panel
        ViewStub mStub = (ViewStub) findViewById(R.id.errorPanelStub);
        // A ViewStub can be inflated only once and is replaced by its layout. The panel's text and
        // retry button are therefore looked up after inflating and kept for every later error.
        mErrorPanel = mStub.inflate();
        panelText1 = (TextView) findViewById(R.id.errorPanelSubText);
        retry = (Button) findViewById(R.id.errorRetryBtn);
        mErrorPanel.setVisibility(View.GONE);

        //list initialize
        bookingList = new ArrayList<FacilityBookingModel>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        facility_list_view.setLayoutManager(layoutManager);
        bookingDetailsAdapter = new BookingDetailsAdapter(context, bookingList);
        facility_list_view.setAdapter(bookingDetailsAdapter);

    }

    /**
     * Opens a picker preset to today. A chosen date is written as dd/MM/yyyy and triggers a
     * reload.
     */
    public void showDatePicker(final TextView dateField) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, so month 2 with day 5 becomes "05" and "03".
                // Month index 8 still pads to "09", while index 9 gives "10" unpadded.
                String d = (day <= 9) ? "0" + String.valueOf(day) : String.valueOf(day);
                String m = (month < 9) ? ("0" + String.valueOf((month + 1))) : String.valueOf(month + 1);
                dateField.setText(d + "/" + m + "/" + year);
                calendar_icon.setVisibility(View.GONE);
                cancel_icon.setVisibility(View.VISIBLE);
                // Reads filter_by_date rather than dateField. Both callers pass filter_by_date, so
                // these are the same view.
                new GetBookings(context, filter_by_date.getText().toString(), filterSpinner.getSelectedItem().toString()).execute();
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * One fetch of the facility's bookings. doInBackground reports through publishProgress: "0"
     * means the rows are ready and "1" means exceptionMsg holds an error for the retry panel.
     * onPostExecute then hides the progress bar whatever the outcome.
     */
    private class GetBookings extends AsyncTask<String, String, String> {
        AppResponseBean response;
        String selectedDate;
        String selectedType;
        String exceptionMsg = "";
        Context context;
        /**
         * Filled only on the background thread and read on the UI thread in onProgressUpdate after
         * publishProgress("0").
         */
        private final List<FacilityBookingModel> rows = new ArrayList<>();

        public GetBookings(Context context, String date, String type) {
            this.selectedDate = date;
            this.selectedType = type;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            // Clearing on the UI thread before the request starts keeps stale rows off screen
            // during the load and makes every reload start from an empty list.
            bookingList.clear();
            bookingDetailsAdapter.notifyDataSetChanged();
            no_facility_layout.setVisibility(View.GONE);
            mErrorPanel.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection sConnection = new ServerConnection("m_admin_get_facility_bookings_url");
                sConnection.addParams("facility_id", facilityId);
                // The date parameter is omitted for an empty text or any case of "All", so those
                // ask for bookings on every date.
                if (!selectedDate.equals("") && !selectedDate.equalsIgnoreCase("All"))
                    sConnection.addParams("date", selectedDate);
                // Spinner labels become server status values: "Rejected" stays "Rejected",
                // "Pending" becomes "Waiting for Approval" and "Approved" becomes "Booked". Any
                // other label adds no status parameter.
                if (!selectedType.equalsIgnoreCase("All") && !selectedType.equalsIgnoreCase("")) {
                    if (selectedType.equalsIgnoreCase("Rejected")) {
                        sConnection.addParams("status", "Rejected");
                    } else if (selectedType.equalsIgnoreCase("Pending")){
                        sConnection.addParams("status", "Waiting for Approval");
                    }else if (selectedType.equalsIgnoreCase("Approved")) {
                        sConnection.addParams("status", "Booked");
                    }
                }

                response = sConnection.getResponse(context);
                // Only 200 is parsed, and only 500 shows the error panel with the server's
                // message. Any other code publishes nothing, so the list stays empty and just the
                // progress bar is hidden.
                if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    Log.v("selectedType ", response.getAppData());
                    JSONObject bookings = new JSONObject(response.getAppData());
                    // A response without a "bookings" array throws JSONException, which ends in
                    // the system error message on the retry panel.
                    JSONArray booking_array = bookings.getJSONArray("bookings");
                    if (booking_array.length() > 0) {
                        for (int i = 0; i < booking_array.length(); i++) {
                            String remarks_by_user_profile_image ="";
                            // This is the one optional key. Every other field is read with
                            // getString, so a missing key throws JSONException and fails the whole
                            // load. A JSON null arrives as the string "null", which the adapter
                            // checks for in several fields.
                            if (booking_array.getJSONObject(i).has("remarks_by_user_profile_image")){
                                remarks_by_user_profile_image = ACHelper.removeNullFromString(booking_array.getJSONObject(i).getString("remarks_by_user_profile_image"));
                            }
                            FacilityBookingModel bookingModel = new FacilityBookingModel(booking_array.getJSONObject(i).getString("facility_id"),
                                    booking_array.getJSONObject(i).getString("booking_id"),
                                    booking_array.getJSONObject(i).getString("facility_name"),
                                    booking_array.getJSONObject(i).getString("booked_on"),
                                    booking_array.getJSONObject(i).getString("description"),
                                    booking_array.getJSONObject(i).getString("booking_start_date_time"),
                                    booking_array.getJSONObject(i).getString("booking_end_date_time"),
                                    booking_array.getJSONObject(i).getString("status"),
                                    booking_array.getJSONObject(i).getString("amount"),
                                    booking_array.getJSONObject(i).getString("booked_by_user_name"),
                                    booking_array.getJSONObject(i).getString("booked_by_user_unit"),
                                    booking_array.getJSONObject(i).getString("booked_by_user_relationship_type"),
                                    booking_array.getJSONObject(i).getString("booked_by_user_profile_image"),
                                    booking_array.getJSONObject(i).getString("booked_by_user_mobile_phone"),
                                    booking_array.getJSONObject(i).getString("remarks"),
                                    ACHelper.removeNullFromString(booking_array.getJSONObject(i).getString("approved_by")),
                                    ACHelper.removeNullFromString(booking_array.getJSONObject(i).getString("approved_on")),
                                    ACHelper.removeNullFromString(booking_array.getJSONObject(i).getString("rejected_by")),
                                    ACHelper.removeNullFromString(booking_array.getJSONObject(i).getString("rejected_on")),
                                    remarks_by_user_profile_image);

                            // Rows are built on the background thread and replace bookingList's,
                            // the list the adapter was built on, with publishProgress("0").
                            rows.add(bookingModel);
                        }
                    }
                    // Published even when the array is empty, so the UI thread can show the
                    // no-bookings panel.
                    publishProgress("0");
                } else {
                    if (response.getStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        exceptionMsg = response.getStatusMessage();
                        publishProgress("1");
                    }
                }
            } catch (ServerSystemException e) {
                // Each known failure maps to a string resource shown on the retry panel. The
                // activity's getString is used here, not the task's context field.
                exceptionMsg = getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();
            } catch (JSONException e) {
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
            // values[0] is always the single "0" or "1" that doInBackground published.
            int result = Integer.parseInt(values[0]);
            switch (result) {
                case 0:
                    // clear and addAll keep the same list instance, so the adapter sees the new
                    // rows after notifyDataSetChanged.
                    bookingList.clear();
                    bookingList.addAll(rows);
                    Log.v("BookingSize","BookingSize " + bookingList.size());
                    if (bookingList.size() <= 0) {
                        no_facility_layout.setVisibility(View.VISIBLE);
                    } else {
                        // Sorts bookings newest first by booked_on, since o2 is compared against
                        // o1. The pattern expects a two-digit day, full month name, year and a
                        // 12-hour time with AM/PM, parsed in the default locale. A value that
                        // fails to parse sorts after every value that parses.
                        Collections.sort(bookingList, new Comparator<FacilityBookingModel>() {
                            DateFormat f = new SimpleDateFormat("dd-MMMMM-yyyy hh:mm:ss a");
                            @Override
                            public int compare(FacilityBookingModel o1, FacilityBookingModel o2) {
                                return Long.compare(time(o2), time(o1));
                            }

                            private long time(FacilityBookingModel m) {
                                try {
                                    return f.parse(m.getBooked_on()).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                return Long.MIN_VALUE;
                            }
                        });
                    }
                    bookingDetailsAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMsg);

                    // The click listener is replaced on every error, so retry always reloads with
                    // the current date text and spinner item. The panel is hidden at once, and the
                    // new task's onPreExecute hides it again.
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (v == retry) {
                                progress.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                new GetBookings(context, filter_by_date.getText().toString(), filterSpinner.getSelectedItem().toString()).execute();
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // onPostExecute runs after any onProgressUpdate calls, so the bar is hidden after
            // success, errors and unpublished status codes alike.
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Draws at most LIMIT booking rows followed by one footer row. bookingModelList is either the
     * shared bookingList or a filtered copy that CustomFilter has swapped in.
     */
    public class BookingDetailsAdapter extends RecyclerView.Adapter<BookingDetailsAdapter.MyViewHolder> implements Filterable {

        Context context;
        List<FacilityBookingModel> bookingModelList;
        public CustomFilter mFilter;
        int VIEW_TYPE_FOOTER = 1;
        int VIEW_TYPE_CELL = 2;
        /**
         * Positions 0 to 198 are bookings. Position 199, when it exists, is the footer.
         */
        int LIMIT = 199;

        public BookingDetailsAdapter(Context context, List<FacilityBookingModel> bookingModelList) {
            this.context = context;
            this.bookingModelList = bookingModelList;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView booking_from_date, booking_to_date, booking_desc, user_name, user_details, booking_status,
                    booking_time, booking_price, status_indicator, status_2nd_indicator, approver_remark, remarks_by_username, remarks_on;
            TableRow reject_approve_layout;
            View separator_view, remarks_layout, remarks_by_layout;
            ImageView user_profile, call_btn, remarks_user_profile;
            TextView reject_request_btn, approve_request_btn;

            public MyViewHolder(View view) {
                super(view);
                booking_from_date = (TextView) view.findViewById(R.id.booking_from_date);
                booking_to_date = (TextView) view.findViewById(R.id.booking_to_date);
                booking_desc = (TextView) view.findViewById(R.id.booking_desc);
                user_name = (TextView) view.findViewById(R.id.user_name);
                user_details = (TextView) view.findViewById(R.id.user_details);
                booking_status = (TextView) view.findViewById(R.id.booking_status);
                booking_time = (TextView) view.findViewById(R.id.booking_time);
                booking_price = (TextView) view.findViewById(R.id.booking_price);
                reject_approve_layout = (TableRow) view.findViewById(R.id.reject_approve_layout);
                separator_view = view.findViewById(R.id.separator_view);
                user_profile = view.findViewById(R.id.user_profile);
                call_btn = view.findViewById(R.id.call_btn);
                reject_request_btn = view.findViewById(R.id.reject_request_btn);
                approve_request_btn = view.findViewById(R.id.approve_request_btn);
                status_indicator = view.findViewById(R.id.status_indicator);
                status_2nd_indicator = view.findViewById(R.id.status_2nd_indicator);
                approver_remark = view.findViewById(R.id.approver_remark);
                remarks_layout = view.findViewById(R.id.remarks_layout);

                remarks_by_username = view.findViewById(R.id.remarks_by_username);
                remarks_by_layout = view.findViewById(R.id.remarks_by_layout);
                remarks_user_profile = view.findViewById(R.id.remarks_user_profile);
                remarks_on = view.findViewById(R.id.remarks_on);
            }
        }

        @Override
        public BookingDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The footer uses a different layout and skips theming. Its holder still runs the full
            // constructor, so any row view missing from that layout is simply left null.
            if (viewType == VIEW_TYPE_FOOTER) {
                return new BookingDetailsAdapter.MyViewHolder(
                        LayoutInflater
                                .from(context)
                                .inflate(R.layout.facility_limit_view, parent, false));
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.facility_booking_row, parent, false);
                View rootView = view.findViewById(R.id.rootview);
                // Theme colours are applied once when a row view is created, not on each bind,
                // since recycled views keep them.
                MultiThemeController.getInstance().ChangeColor((ViewGroup) rootView);
                return new BookingDetailsAdapter.MyViewHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(BookingDetailsAdapter.MyViewHolder holder, final int position) {
            // Positions at LIMIT or beyond are the footer, which needs no data.
            if (position < LIMIT) {

                String days_ago = "";
                // booked_on may be empty or the string "null". Either one leaves the age text
                // blank instead of passing it to getAgeForDateGiven.
                if (!bookingModelList.get(position).getBooked_on().equals("") && !bookingModelList.get(position).getBooked_on().equals("null")) {
                    ACHelper achelper = new ACHelper();
                    days_ago = achelper.getAgeForDateGiven(bookingModelList.get(position).getBooked_on());
                }

                holder.booking_time.setText(days_ago);

                String start_date = bookingModelList.get(position).getBooking_start_date_time();
                String end_date = bookingModelList.get(position).getBooking_end_date_time();

                // Both date-time strings are split at commas. For "X, 10:00 AM" and "X, 11:00 AM"
                // the first parts match, so the row reads "X, 10:00 AM to" above "11:00 AM".
                // Otherwise the full end value is shown.
                String[] firstdt = start_date.split(",");
                String[] lastdt = end_date.split(",");

                // When the first parts match, the end value is expected to contain a comma,
                // because lastdt[1] is read.
                if (firstdt[0].equals(lastdt[0]))  {
                    holder.booking_from_date.setText(bookingModelList.get(position).getBooking_start_date_time()+" to");
                    holder.booking_to_date.setText(lastdt[1].trim());
                }else {
                    holder.booking_from_date.setText(bookingModelList.get(position).getBooking_start_date_time()+" to");
                    holder.booking_to_date.setText(bookingModelList.get(position).getBooking_end_date_time());
                }
                holder.booking_desc.setText(bookingModelList.get(position).getDescription().equals("") ? "-" : bookingModelList.get(position).getDescription());
                holder.user_name.setText(bookingModelList.get(position).getBooked_by_user_name() != null ? bookingModelList.get(position).getBooked_by_user_name() : "-");
                // A relationship type of "null" is dropped along with its comma, leaving only the
                // unit.
                holder.user_details.setText((bookingModelList.get(position).getBooked_by_user_relationship_type().equalsIgnoreCase("null") ? "" : bookingModelList.get(position).getBooked_by_user_relationship_type()+", ") +
                        bookingModelList.get(position).getBooked_by_user_unit());
                // amount must parse as a number. A value above zero is formatted after the
                // currency symbol, and zero or less shows the symbol followed by "0".
                holder.booking_price.setText(Float.parseFloat(bookingModelList.get(position).getAmount()) > 0 ? ACHelper.getSymbol(context) + ACHelper.formatAmount(Double.valueOf(bookingModelList.get(position).getAmount()), context) : ACHelper.getSymbol(context) + "0");
                String booking_status = bookingModelList.get(position).getStatus();
                // The server's "Booked" is shown as "Approved". Any status other than Booked or
                // Rejected is labelled pending and gets the pending second-indicator drawable.
                if (booking_status.equalsIgnoreCase("Booked")) {
                    holder.booking_status.setText("Approved");
                    holder.status_indicator.setBackground(ContextCompat.getDrawable(context, R.drawable.facility_approved_status_background));
                    holder.status_2nd_indicator.setBackground(ContextCompat.getDrawable(context, R.drawable.facility_approved_status_background));
                } else if (booking_status.equalsIgnoreCase("Rejected")) {
                    holder.booking_status.setText("Rejected");
                    holder.status_indicator.setBackground(ContextCompat.getDrawable(context, R.drawable.facility_rejected_status_background));
                    holder.status_2nd_indicator.setBackground(ContextCompat.getDrawable(context, R.drawable.facility_rejected_status_background));
                } else {
                    holder.booking_status.setText("Pending ");
                    holder.status_indicator.setBackground(ContextCompat.getDrawable(context, R.drawable.facility_pending_status_background));
                    holder.status_2nd_indicator.setBackground(ContextCompat.getDrawable(context, R.drawable.facility_pending_status_2nd_indicator));
                }

                // The approve and reject buttons appear only for "Waiting for Approval", so an
                // unknown status gets the pending label without buttons.
                if (bookingModelList.get(position).getStatus().equalsIgnoreCase("Waiting for Approval")) {
                    holder.reject_approve_layout.setVisibility(View.VISIBLE);
                    holder.separator_view.setVisibility(View.VISIBLE);
                } else {
                    holder.reject_approve_layout.setVisibility(View.GONE);
                    holder.separator_view.setVisibility(View.GONE);
                }

                //set profile image
                RequestBuilder<Bitmap> rb = Glide.with( context).asBitmap();
                rb.load(bookingModelList.get(position).getBooked_by_user_profile_image());
                rb.placeholder(R.drawable.profile_empty).centerCrop().into(new BitmapImageViewTarget(holder.user_profile) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.user_profile.setImageDrawable(circularBitmapDrawable);
                    }
                });

                //set call btn
                if (bookingModelList.get(position).getBooked_by_user_mobile_phone().equals("") || bookingModelList.get(position).getBooked_by_user_mobile_phone().equalsIgnoreCase("null"))
                    holder.call_btn.setVisibility(View.GONE);
                else
                    holder.call_btn.setVisibility(View.VISIBLE);

                // Listeners are set again on every bind so they capture this row's position. The
                // list is read at click time.
                holder.call_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", bookingModelList.get(position).getBooked_by_user_mobile_phone(), null));
                        // Opens the dialer with a tel: URI only on devices with telephony. Other
                        // devices get an alert instead.
                        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
                            context.startActivity(i);
                        else
                            new AcNotification().alertDialog("", "Your device do not support calling feature", "", (Activity) context);

                    }
                });


                holder.reject_request_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the description, or the facility name when the description is
                        // empty, plus the date range and booking id to the confirmation dialog.
                        showDialog("Reject",
                                bookingModelList.get(position).getDescription().equals("") ? bookingModelList.get(position).getFacility_name() : bookingModelList.get(position).getDescription(),
                                bookingModelList.get(position).getBooking_start_date_time() + " to " + bookingModelList.get(position).getBooking_end_date_time(),
                                bookingModelList.get(position).getBooking_id()
                        );
                    }
                });

                holder.approve_request_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDialog("Approve",
                                bookingModelList.get(position).getDescription().equals("") ? bookingModelList.get(position).getFacility_name() : bookingModelList.get(position).getDescription(),
                                bookingModelList.get(position).getBooking_start_date_time() + " to " + bookingModelList.get(position).getBooking_end_date_time(),
                                bookingModelList.get(position).getBooking_id()
                        );
                    }
                });

                // Remarks are shown only on Booked or Rejected rows that have non-empty remarks.
                // This runs after the status branch, so it can turn the separator back on.
                if ( (booking_status.equalsIgnoreCase("Booked") || booking_status.equalsIgnoreCase("Rejected")) && !bookingModelList.get(position).getRemarks().equals("") ){
                    holder.remarks_layout.setVisibility(View.VISIBLE);
                    holder.approver_remark.setText("Remarks: "+bookingModelList.get(position).getRemarks());
                    holder.separator_view.setVisibility(View.VISIBLE);
                }else{
                    holder.remarks_layout.setVisibility(View.GONE);
                }

                // Reset to visible on each bind, because the branches with no timestamp hide it
                // and holders are recycled.
                holder.remarks_on.setVisibility(View.VISIBLE);
                // approved_by wins over rejected_by. Each side has three cases: a timestamp with
                // an image, a timestamp without one (the image is hidden), or no timestamp (the
                // time line is hidden).
                if (!bookingModelList.get(position).getApproved_by().equals("") ) {
                    if (!bookingModelList.get(position).getApproved_on().equals("")) {
                        if (!bookingModelList.get(position).getRemarks_by_user_profile_image().equals("")) {
                            holder.remarks_by_layout.setVisibility(View.VISIBLE);
                            holder.remarks_user_profile.setVisibility(View.VISIBLE);
                            RequestBuilder<Bitmap> remarksRb = Glide.with(context).asBitmap();
                            remarksRb.load(bookingModelList.get(position).getRemarks_by_user_profile_image());
                            remarksRb.placeholder(R.drawable.profile_empty).centerCrop().into(new BitmapImageViewTarget(holder.remarks_user_profile) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    holder.remarks_user_profile.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                            holder.separator_view.setVisibility(View.VISIBLE);
                            holder.remarks_by_username.setText("Approved by " + bookingModelList.get(position).getApproved_by());
                            holder.remarks_on.setText(bookingModelList.get(position).getApproved_on());
                        } else {
                            holder.remarks_user_profile.setVisibility(View.GONE);
                            holder.separator_view.setVisibility(View.VISIBLE);
                            holder.remarks_by_layout.setVisibility(View.VISIBLE);
                            holder.remarks_by_username.setText("Approved by " + bookingModelList.get(position).getApproved_by());
                            holder.remarks_on.setText(bookingModelList.get(position).getApproved_on());
                        }
                    } else {
                        holder.separator_view.setVisibility(View.VISIBLE);
                        holder.remarks_by_layout.setVisibility(View.VISIBLE);
                        holder.remarks_by_username.setText("Approved by " + bookingModelList.get(position).getApproved_by());
                        holder.remarks_on.setText("");
                        holder.remarks_on.setVisibility(View.GONE);
                    }
                }else if (!bookingModelList.get(position).getRejected_by().equals("") ) {
                    if (!bookingModelList.get(position).getRejected_on().equals("")) {
                        if (!bookingModelList.get(position).getRemarks_by_user_profile_image().equals("")) {
                            RequestBuilder<Bitmap> remarksRb = Glide.with(context).asBitmap();
                            remarksRb.load(bookingModelList.get(position).getRemarks_by_user_profile_image());
                            remarksRb.placeholder(R.drawable.profile_empty).centerCrop().into(new BitmapImageViewTarget(holder.remarks_user_profile) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    holder.remarks_user_profile.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                            holder.remarks_user_profile.setVisibility(View.VISIBLE);
                            holder.separator_view.setVisibility(View.VISIBLE);
                            holder.remarks_by_layout.setVisibility(View.VISIBLE);
                            holder.remarks_by_username.setText("Rejected by " + bookingModelList.get(position).getRejected_by());
                            holder.remarks_on.setText(bookingModelList.get(position).getRejected_on());
                        } else {
                            holder.remarks_user_profile.setVisibility(View.GONE);
                            holder.separator_view.setVisibility(View.VISIBLE);
                            holder.remarks_by_layout.setVisibility(View.VISIBLE);
                            holder.remarks_by_username.setText("Rejected by " + bookingModelList.get(position).getRejected_by());
                            holder.remarks_on.setText(bookingModelList.get(position).getRejected_on());
                        }
                    } else {
                        holder.separator_view.setVisibility(View.VISIBLE);
                        holder.remarks_by_layout.setVisibility(View.VISIBLE);
                        holder.remarks_by_username.setText("Rejected by " + bookingModelList.get(position).getRejected_by());
                        holder.remarks_on.setText("");
                        holder.remarks_on.setVisibility(View.GONE);
                    }
                } else {
                    // Neither approver nor rejecter is known, so the whole "by" line is hidden and
                    // its text cleared for recycled holders.
                    holder.remarks_by_layout.setVisibility(View.GONE);
                    holder.remarks_by_username.setText("");
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With LIMIT 199, positions 0 to 198 are cells and position 199 is the footer.
            return position > LIMIT - 1 ? VIEW_TYPE_FOOTER : VIEW_TYPE_CELL;
        }

        /**
         * Asks for confirmation before approving or rejecting. request_type "Approve" shows
         * approval wording; any other value shows rejection wording.
         */
        public void showDialog(final String request_type, String booking_name, String booking_date, final String booking_id) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be dismissed from outside, so it ends only through close or the
            // process button.
            dialog.setCancelable(false);


            dialog.setContentView(R.layout.facility_reject_approve_alert_dialog);
            View rootView = dialog.findViewById(R.id.rootview);
            MultiThemeController.getInstance().ChangeColor((ViewGroup) rootView);

            final EditText remarks_txt_value = (EditText) dialog.findViewById(R.id.remarks_txt_value);
            final TextView alert_title = (TextView) dialog.findViewById(R.id.alert_title);
            TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);

            if (request_type.equalsIgnoreCase("Approve")) {
                alert_title.setText("Approve Booking");
                alert_message.setText("You are approving " + '"' + booking_name + " booked from " + booking_date + '"' + ".");
            } else {
                alert_title.setText("Reject Booking");
                alert_message.setText("You are rejecting " + '"' + booking_name + " booked from " + booking_date + '"' + ".");
                alert_title.setText("Reject Booking");
            }

            TextView close = (TextView) dialog.findViewById(R.id.close);
            TextView process_btn = dialog.findViewById(R.id.process_btn);
            process_btn.setText(request_type.equalsIgnoreCase("Reject") ? "Reject" : "Approve");

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            process_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The dialog closes before the request starts. "Reject" in any case becomes
                    // the server status "Rejected"; anything else becomes "Booked", which later
                    // becomes the row's new status.
                    AsyncTask<String, String, String> asyncTask = new FacilityApproveRejectAsync(context, request_type.equalsIgnoreCase("reject") ? "Rejected" : "Booked", booking_id, remarks_txt_value.getText().toString());
                    asyncTask.execute();
                }
            });

            dialog.show();
        }

        @Override
        public int getItemCount() {
            // For example, 350 bookings give 200 items (199 rows plus the footer), 199 bookings
            // give 199 rows and no footer, and an empty list gives 0.
            return Math.min(bookingModelList.size(), LIMIT + 1);
        }

        @Override
        public Filter getFilter() {
            // Created once and bound to the list the adapter holds at that moment. That is
            // bookingList, because only publishResults ever replaces it.
            if (mFilter == null) {
                mFilter = new CustomFilter(bookingModelList, bookingDetailsAdapter);
            }
            return mFilter;
        }
    }

    /**
     * Sends one approve or reject decision. On success it updates the matching row in bookingList
     * in place instead of reloading. A "0" progress value shows the server message as a toast, and
     * "1" shows it in an alert.
     */
    public class FacilityApproveRejectAsync extends AsyncTask<String, String, String> {
        AppResponseBean response;
        ProgressDialog progress;
        String exceptionMsg = "";
        Context context;
        String request_type, booking_id, remark_text_value;

        public FacilityApproveRejectAsync(Context context, String request_type, String booking_id, String remarks) {
            this.context = context;
            this.request_type = request_type;
            this.booking_id = booking_id;
            this.remark_text_value = remarks;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            MultiThemeController.getInstance();
            progress.setMessage(MultiThemeController.setProgressDialogFont("Processing..."));
            progress.setCanceledOnTouchOutside(false);
            // The progress dialog is shown only while the activity is alive. dismiss is still
            // called later either way.
            if (!FacilityBookingDetails.this.isFinishing() && !FacilityBookingDetails.this.isDestroyed()) {
                if (!progress.isShowing())
                    progress.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                ServerConnection sConnection;
                // "Rejected" selects the reject endpoint, and any other value selects the approve
                // endpoint.
                if (request_type.equalsIgnoreCase("Rejected")) {
                    sConnection = new ServerConnection("m_reject_booking_url");
                } else {
                    sConnection = new ServerConnection("m_approve_booking_url");
                }
                sConnection.addParams("booking_id", booking_id);
                // The remarks are sent even when empty.
                sConnection.addParams("approver_response", remark_text_value);

                response = sConnection.getResponse(context);
                if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    JSONObject json = new JSONObject(response.getAppData());
                    // On success this holds the server's status_message, which onProgressUpdate
                    // shows as a toast.
                    exceptionMsg = json.getString("status_message");
                    publishProgress("0");
                } else {
                    if (response.getStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        exceptionMsg = response.getStatusMessage();
                        publishProgress("1");
                    }
                }
            } catch (ServerSystemException e) {
                exceptionMsg = context.getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();
            } catch (JSONException e) {
                exceptionMsg = context.getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                exceptionMsg = context.getString(R.string.noNetworkConnection);
                publishProgress("1");

                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                exceptionMsg = context.getString(R.string.notAuthorizedError);
                publishProgress("1");

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int result = Integer.parseInt(values[0]);
            switch (result) {
                case 0:
                    Toast.makeText(context, Html.fromHtml(exceptionMsg), Toast.LENGTH_LONG).show();
                    progress.dismiss();
                    // Finds the first row with this booking id and stops there, so removing an
                    // item inside the loop never skips another row.
                    for (int i = 0; i < bookingList.size(); i++) {
                        if (bookingList.get(i).getBooking_id().equals(booking_id)) {
                            bookingList.get(i).setStatus(request_type);
                            // When the spinner item is exactly "Pending", the decided booking no
                            // longer matches that filter and is removed. Otherwise it stays, with
                            // its new status and any non-empty remarks.
                            if (filterSpinner.getSelectedItem().equals("Pending")){
                                bookingList.remove(i);
                            }else {
                                if (!remark_text_value.equals(""))
                                    bookingList.get(i).setRemarks(remark_text_value);
                            }
                            break;
                        }
                    }
                    // Shows the no-bookings panel if the last pending row was just removed.
                    if (bookingList.size() <= 0) {
                        no_facility_layout.setVisibility(View.VISIBLE);
                    } else {
                        no_facility_layout.setVisibility(View.GONE);
                    }
                    bookingDetailsAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    AcNotification notif = new AcNotification();
                    // Html.fromHtml renders markup in the server message before it is shown in the
                    // alert.
                    notif.alertDialog(context.getString(R.string.alert_label), String.valueOf(Html.fromHtml(exceptionMsg)), "", context);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismisses in every outcome, including error paths where case 0 never ran.
            progress.dismiss();
        }
    }

    /**
     * Runs the search: performFiltering builds the matches off the UI thread, and publishResults
     * swaps them into the adapter. filterList is the full list it was created with, so every query
     * searches all loaded rows.
     */
    class CustomFilter extends Filter {

        BookingDetailsAdapter adapter;
        List<FacilityBookingModel> filterList;

        public CustomFilter(List<FacilityBookingModel> filterList, BookingDetailsAdapter adapter) {
            this.adapter = adapter;
            this.filterList = filterList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The query is upper-cased and compared with upper-cased fields, so matching ignores
            // case. For example, "b2" matches a unit containing "B2".
            if (constraint != null && constraint.length() > 0) {
                constraint = constraint.toString().toUpperCase();
                ArrayList<FacilityBookingModel> filteredModel = new ArrayList<>();
                for (int i = 0; i < filterList.size(); i++) {
                    // A row matches if its description, booker name, unit or relationship type
                    // contains the query.
                    if (filterList.get(i).getDescription().toUpperCase().contains(constraint) ||
                            filterList.get(i).getBooked_by_user_name().toUpperCase().contains(constraint) ||
                            filterList.get(i).getBooked_by_user_unit().toUpperCase().contains(constraint) ||
                            filterList.get(i).getBooked_by_user_relationship_type().toUpperCase().contains(constraint)) {
                        filteredModel.add(filterList.get(i));
                    }
                }
                results.count = filteredModel.size();
                results.values = filteredModel;
            } else {
                results.count = filterList.size();
                // An empty query returns filterList itself, which puts the adapter back on the
                // shared bookingList.
                results.values = filterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // results.values must be an ArrayList. Both the filtered copy and bookingList are
            // ArrayLists.
            adapter.bookingModelList = (ArrayList<FacilityBookingModel>) results.values;
            adapter.notifyDataSetChanged();
            // The "no results" text appears only for a non-empty query with no matches. An empty
            // query always hides it.
            if (adapter.bookingModelList.size() <= 0 && constraint.toString().length() > 0) {
                no_facility.setVisibility(View.VISIBLE);
                no_facility.setText("No results found for \"" + constraint + "\"");
            } else {
                no_facility.setVisibility(View.GONE);
            }
        }
    }

}
