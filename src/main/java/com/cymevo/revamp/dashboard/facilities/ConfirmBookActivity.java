/*
 * Books a facility: the user picks a date, a unit and either a fixed slot or a start time plus a
 * duration, sees any charge, confirms, and the booking details go back to the caller as the
 * activity result. Each date change runs ClearALlValues, then getInfoData fetches the facility and
 * SetData parses units, booked slots, hours and blocked days into either the slot list or a
 * start-time slider. Picking a slot or a start position recomputes the usable durations and calls
 * callChargesAPI. Most selection state lives in static fields shared by static and instance
 * methods, so values outlive a single instance until they are overwritten.
 */
package com.cymevo.revamp.dashboard.facilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.model.ApiResponseBean;
import com.cymevo.revamp.ApiServices.model.ApiResponsewithStatusMessage;
import com.cymevo.revamp.dashboard.facilities.adapters.DurationAdapter;
import com.cymevo.revamp.dashboard.facilities.adapters.TimeSlotsAdapter;
import com.cymevo.revamp.dashboard.facilities.adapters.UnitsAdapter;
import com.cymevo.revamp.dashboard.facilities.durationSlider.DurationModel;
import com.cymevo.revamp.dashboard.facilities.durationSlider.SliderCardView;
import com.cymevo.revamp.dashboard.facilities.models.BookingSlotDateModel;
import com.cymevo.revamp.dashboard.facilities.models.DurationModal;
import com.cymevo.revamp.dashboard.facilities.models.TimeSlotModel;
import com.cymevo.revamp.dashboard.facilities.models.UnitModel;
import com.cymevo.revamp.dashboard.facilities.models.WeekDaysModel;
import com.cymevo.revamp.dashboard.hometab.adapter.OnUnitSelected;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.cymevo.util.Progressdialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener for the custom date row, the back button and the book button;
 * the two day switches get their own listeners in addSwitchListeners.
 */
public class ConfirmBookActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to the newest instance in onCreate; the static methods use it for toasts, drawables and
     * the currency symbol, so they act on whichever screen was created last.
     */
    static Context mContext;
    /**
     * Calendar DAY_OF_WEEK numbers of blocked days, filled in SetData as the server week_day_index
     * plus one and read by showDatePicker to grey out dates; an empty list disables no date.
     */
    ArrayList<Integer> daysList;
    /**
     * Same activity as mContext, kept per instance for the progress dialog and the analytics call.
     */
    Context context;
    @BindView(R.id.custom_date_layout)
    RelativeLayout custom_date_layout;
    @BindView(R.id.fixedslots_listview)
    RecyclerView fixedslots_listview;
    @BindView(R.id.fixedtimeslots)
    RelativeLayout fixedtimeslots;
    @BindView(R.id.datalayout)
    LinearLayout dataLayout;
    @BindView(R.id.no_slot_layout)
    LinearLayout no_slot_layout;
    @BindView(R.id.time_duration_slot)
    RelativeLayout time_duration_slot;
    @BindView(R.id.address_layout)
    RelativeLayout address_layout;
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.today_switch)
    Switch today_switch;
    @BindView(R.id.tomorrow_switch)
    Switch tomorrow_switch;
    @BindView(R.id.slider_layout)
    LinearLayout slider_layout;
    /**
     * Week days from the server response, used to turn a weekday name into a week_day_index in
     * isBlockedDay and to map blocked indices in SetData.
     */
    ArrayList<WeekDaysModel> weekdayList = new ArrayList<>();
    @BindView(R.id.customdate_textview)
    TextView customdate_textview;
    @BindView(R.id.addresslist)
    RecyclerView addressListView;
    /**
     * Units from the "ru_nums" object; unitsAdapter holds this same list object, so it is cleared
     * and refilled in place rather than replaced.
     */
    ArrayList<UnitModel> unitArrayList;
    UnitsAdapter unitsAdapter;
    TimeSlotsAdapter timeSlotsAdapter;
    /**
     * Read once when the activity is constructed; setTodayDate formats this instant, so Today
     * means the day the screen was opened.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * dd/MM/yyyy is the form of selected_date that every API call sends and that isBlockedDay
     * parses back.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Fixed slots for the chosen date; TimeSlotsAdapter holds this same list, so SetData clears
     * and refills it and then notifies the adapter.
     */
    ArrayList<TimeSlotModel> time_slot_list = new ArrayList<>();
    /**
     * Blocked week_day_index values as strings, appended to by each response that has
     * "blocked_week_days" and compared against in isBlockedDay.
     */
    ArrayList<String> blocked_week_days;
    SliderCardView sliderCardView;
    /**
     * Taken from the launching intent and only passed back in the result intent after a booking.
     */
    Boolean next_avilable_time = false;
    /**
     * Bookings allowed per slot. A slot or start time counts as full only when the number of
     * identical booked ranges equals this, so while it stays -1 nothing is marked full, because
     * counts start at 1.
     */
    int max_bookings_per_slot = -1;
    /**
     * Holds "Today", "Tomorrow", a spelled-out picked date, or "" when nothing is chosen; several
     * checks compare it with "Today" to apply the current-time rules, and it appears in the
     * confirmation text.
     */
    static String selected_day = "Today";
    /**
     * The dd/MM/yyyy date sent to the server; it is "" after the user switches a day off, which
     * makes checkDateSelected disable the book button.
     */
    static String selected_date = "";
    /**
     * Static so that the static chip-limiting methods can refresh it after changing disabled
     * flags.
     */
    public static DurationAdapter durationAdapter;
    /**
     * Start times offered on the slider, built in setTimeForStartTimer; slider_selected_position
     * indexes into this list.
     */
    public static ArrayList<DurationModel> durationList;
    /**
     * Booked ranges on the chosen date, with end times computed in SetData and per-range counts
     * set by setOccurencesBookedTimeSlot.
     */
    public static ArrayList<BookingSlotDateModel> bookingSlotDateModelArrayList;
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    /**
     * selected_timeslot is the fixed slot id sent to the server and selected_timeslot_name its
     * am/pm text. The four booking_* strings are unpadded hour and minute numbers written by
     * getTimingsFromDuration, e.g. "9" and "0" for 09:00.
     */
    static String selected_timeslot = "", selected_timeslot_name = "", booking_start_time_hrs = "", booking_start_time_mins = "", booking_end_time_hrs = "", booking_end_time_mins = "";
    /**
     * Server flag; only "1" makes callChargesAPI request a price. ClearALlValues resets it to ""
     * before each fetch.
     */
    static String is_chargeable = "";
    /**
     * Charge amount text from the charges call, "" when there is none; the confirmation popup
     * mentions charges only when it is non-empty.
     */
    static String facility_charge = "";
    /**
     * Sent with the charge and booking calls; set to true once callChargesAPI has requested a
     * price for the current selection.
     */
    static Boolean is_charged_facility = false;
    /**
     * booked_time_slot is composed just before the popup opens and booking_id comes from a
     * successful booking; both go into the result intent.
     */
    String booked_time_slot = "", booking_id = "";
    static Progressdialog progressdialog;
    /**
     * from_time is the time range shown after "from" in the popup. is_facility_fixed_slot_based
     * "1" selects fixed slot mode throughout; any other value selects start time plus duration.
     */
    static String from_time = "", facility_id = "", is_facility_fixed_slot_based = "", facility_name = "";
    /**
     * From the launching intent, returned unchanged after booking.
     */
    String facility_image = "";
    /**
     * Read from facility_details and returned to the caller after booking.
     */
    static String facility_category = "";
    /**
     * The seven duration chips built by getDuration; checkFacilityTimeLimit,
     * setBookTimeLimitDuration and checkBlockedDurationTime set their disabled flags.
     */
    public static ArrayList<DurationModal> durationModelArrayList;
    static RecyclerView duration_recyclerview;
    static ProgressBar progress;
    static EditText reasonediitext;
    /**
     * Looked up with findViewById in initializeValues so that static methods can reach them; they
     * point at the views of the last created instance.
     */
    static TextView payabletextview, bookButton;
    static LinearLayout breakdownLayout;
    /**
     * Name of the chosen unit, set together with ruidSelected and returned as "unit_name".
     */
    static String blockname = "";

    /**
     * ButterKnife.bind must run before initializeValues, which touches the bound views; mContext
     * and context are set before anything shows a toast or a dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_facilityconfirmbook);
        ButterKnife.bind(this);
        mContext = this;
        context = this;
        initializeValues();
        getDuration();
        // The listeners are attached only after initializeValues has set the switches, so those
        // setChecked calls trigger nothing and the first load is the getInfoData call that
        // follows.
        addSwitchListeners();
        getInfoData();
    }

    /**
     * Makes the two switches behave as a pair. Turning one on turns the other off, and the other's
     * listener blanks selected_day and selected_date; the first listener sets its own day only
     * after that, so the order of these statements keeps the new selection. Every change ends with
     * checkDateSelected.
     */
    private void addSwitchListeners() {
        today_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    customdate_textview.setText("Custom Date");
                    // The switch is already checked here, so this call changes nothing and fires
                    // no callback.
                    today_switch.setChecked(true);
                    tomorrow_switch.setChecked(false);
                    today_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                    today_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                    tomorrow_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                    tomorrow_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                    customdate_textview.setText("Custom Date");
                    // Set after tomorrow_switch.setChecked(false), because that call can run the
                    // tomorrow listener's off branch, which clears selected_day and selected_date.
                    selected_day = "Today";
                    setTodayDate();
                    getInfoData();

                } else {
                    // Switching Today off by hand leaves no date chosen; checkDateSelected below
                    // then disables the book button until another choice is made.
                    selected_day = "";
                    selected_date = "";
                    today_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                    today_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                }
                checkDateSelected();
            }
        });

        tomorrow_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    customdate_textview.setText("Custom Date");
                    tomorrow_switch.setChecked(true);
                    today_switch.setChecked(false);
                    tomorrow_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
                    tomorrow_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
                    today_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                    today_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                    customdate_textview.setText("Custom Date");
                    selected_day = "Tomorrow";
                    // Tomorrow is computed from the current time, not from the calendar field that
                    // setTodayDate uses.
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    Date tomorrow = cal.getTime();
                    selected_date = dateFormat.format(tomorrow);
                    getInfoData();
                } else {
                    selected_day = "";
                    selected_date = "";
                    tomorrow_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                    tomorrow_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                    // Turning Tomorrow off falls back to Today: this fires the Today listener,
                    // which selects today's date and reloads, unless Today was already on.
                    today_switch.setChecked(true);
                }
                checkDateSelected();
            }
        });
    }

    /**
     * Builds a new list of seven chips on every call and hands it to a new adapter, so disabled
     * flags set on the previous list are lost with it. The last value of each chip is the H:mm
     * length that the limit checks compare against, with hours unpadded from one hour up, e.g.
     * "00:45", "1:00", "1:30"; the "Other" chip carries "other_type". The adapter also receives
     * book_time_limit_hr and book_time_limit_mn, which stay "0" until SetData has run
     * convertminToHourMin.
     */
    private static void getDuration() {
        durationModelArrayList = new ArrayList<>();
        DurationModal durationModel = new DurationModal("15 min", true, true, "15 min", false, "00:15");
        DurationModal durationModel1 = new DurationModal("30 min", true, false, "30 min", false, "00:30");
        DurationModal durationModel2 = new DurationModal("45 min", true, false, "45 min", false, "00:45");
        DurationModal durationModel3 = new DurationModal("1 hr", true, false, "1 hr", false, "1:00");
        DurationModal durationModel4 = new DurationModal("1.5 hr", true, false, "1 hr 30 min", false, "1:30");
        DurationModal durationModel5 = new DurationModal("2 hr", true, false, "2 hr", false, "2:00");
        DurationModal durationModel6 = new DurationModal("Other", true, false, "other_type", false, "other_type");
        durationModelArrayList.add(durationModel);
        durationModelArrayList.add(durationModel1);
        durationModelArrayList.add(durationModel2);
        durationModelArrayList.add(durationModel3);
        durationModelArrayList.add(durationModel4);
        durationModelArrayList.add(durationModel5);
        durationModelArrayList.add(durationModel6);
        // duration_recyclerview must already have been found by initializeValues before this runs,
        // or these calls have no view to work on.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        duration_recyclerview.setLayoutManager(layoutManager);
        durationAdapter = new DurationAdapter(durationModelArrayList, mContext, durationModelArrayList, duration_recyclerview, book_time_limit_hr, book_time_limit_mn);
        duration_recyclerview.setAdapter(durationAdapter);
    }

    /**
     * Requests a price only for chargeable facilities, and only once the selection is complete: a
     * slot id in fixed mode, or all four start and end strings in duration mode. Non-chargeable
     * facilities get is_charged_facility false and their charge text removed. An incomplete
     * selection leaves the previous charge state as it is.
     */
    public static void callChargesAPI() {
        if (is_chargeable.equals("1")) {
            if (is_facility_fixed_slot_based.equals("1")) {
                if (!selected_timeslot.equals("")) {
                    is_charged_facility = true;
                    payabletextview.setVisibility(View.VISIBLE);
                    getFixedChargesAPI();
                }
            } else {
                // Recomputes start and end from the current slider position and chip before they
                // are checked.
                getTimingsFromDuration();
                // All four strings are "" after ClearALlValues until getTimingsFromDuration fills
                // them.
                if (!booking_end_time_hrs.equals("") && !booking_start_time_hrs.equals("") && !booking_end_time_mins.equals("") && !booking_start_time_mins.equals("")) {
                    is_charged_facility = true;
                    payabletextview.setVisibility(View.VISIBLE);
                    getSelectedTimeChargesAPI();
                }
            }
        } else {
            is_charged_facility = false;
            removeChargesText();
        }
    }

    /**
     * Server flag; "1" switches the popup to request wording and is passed back in the result
     * intent.
     */
    static String is_approval_needed = "";

    /**
     * For the book button the fixed-slot check runs first; otherwise a start position other than
     * -1 is needed, and with -1 in duration mode the tap does nothing. In fixed mode
     * slider_selected_position is 0 after ClearALlValues, so the fixed path passes the second
     * test.
     */
    @Override
    public void onClick(View view) {
        if (view == custom_date_layout) {
            showDatePicker(customdate_textview, true);
        } else if (view == back_button) {
            finish();
        } else if (view == bookButton) {
            if (is_facility_fixed_slot_based.equals("1") && selected_timeslot.equals("")) {
                Toast.makeText(mContext, "Please choose time.", Toast.LENGTH_SHORT).show();
            } else if (slider_selected_position != -1) {
                // Refreshes the booking_* strings; with an empty durationList, as in fixed mode,
                // it changes nothing.
                getTimingsFromDuration();
                if (is_facility_fixed_slot_based.equals("1")) {
                    from_time = selected_timeslot_name;
                } else {
                    // Turns the unpadded numbers into am/pm text, e.g. start "9" and "15" with a
                    // 30 minute chip gives "09:15 AM - 09:45 AM".
                    from_time = parseTime(booking_start_time_hrs + ":" + booking_start_time_mins) + " - " + parseTime(booking_end_time_hrs + ":" + booking_end_time_mins);
                }
                ACHelper.setAnalayticUserActions("Facilities_BookNowButton_Click",context);

                // Yes starts the request that matches the facility mode; No only closes the popup.
                YesNoPopup yesNoPopup = new YesNoPopup(ConfirmBookActivity.this) {
                    @Override
                    public void onActionYes() {
                        makeBooking(is_facility_fixed_slot_based.equals("1"));
                    }

                    @Override
                    public void onActionNo() {
                        dismiss();
                    }
                };
                if (is_approval_needed.equals("1")) {
                    yesNoPopup.setTitleText("Request Booking?");
                    yesNoPopup.setYesActionText("Request");
                } else {
                    yesNoPopup.setTitleText("Confirm Booking?");
                    yesNoPopup.setYesActionText("Confirm");
                }
                // Stored before the request so that the result intent can carry it, e.g. "Today
                // from 09:15 AM - 09:45 AM".
                booked_time_slot = selected_day + " from " + from_time;

                yesNoPopup.setMessageText("Booking " + facility_name + ", " + selected_day + " from " + from_time);
                yesNoPopup.setNoActionText("Cancel");
                // Charges are mentioned only when a price was requested and an amount came back.
                if (is_charged_facility && !facility_charge.equals("")) {
                    yesNoPopup.setSubMessageText1("Charges of " + String.format("%s %s", ACHelper.getSymbol(mContext), facility_charge) + " will be applicable for this booking");
                } else {
                    yesNoPopup.setSubMessageText1("");
                }
                yesNoPopup.hideNoButton(false);
                yesNoPopup.show();
            }
        }
    }

    /**
     * Picked date in dd/MM/yyyy. A failed parse leaves it unchanged, so the previous pick is
     * reused.
     */
    static String sel_date = "";

    /**
     * Opens a date picker limited to today through one year ahead. Each day in that range whose
     * Calendar DAY_OF_WEEK is in daysList goes to setDisabledDays in its own call, so with an
     * empty daysList every date in the range can be chosen. A chosen date replaces both switch
     * choices and reloads the facility data.
     */
    public void showDatePicker(TextView textView, Boolean isToday) {
        Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                null,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based: the 5th of the third month arrives as
                // dayOfMonth 5 and monthOfYear 2, becomes "5/3/" plus the year, and is reformatted
                // to "05/03/" plus the year.
                monthOfYear = monthOfYear + 1;
                SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy");
                SimpleDateFormat outformat = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    sel_date = outformat.format(sdf.parse(dayOfMonth + "/" + monthOfYear + "/" + year));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Month names come from the default locale, so the label reads like "5 March , "
                // plus the year. It becomes selected_day, which is then not "Today", so the
                // current-time rules are skipped for this date.
                DateFormatSymbols dfs = new DateFormatSymbols();
                String[] months = dfs.getMonths();
                String day = months[monthOfYear - 1];
                String dateName = String.valueOf(dayOfMonth + " " + day + " , " + year);
                // The switch listeners are detached while both switches are turned off, so
                // neither reloads another date or blanks the selection. They are attached again
                // before the picked date is written.
                tomorrow_switch.setOnCheckedChangeListener(null);
                today_switch.setOnCheckedChangeListener(null);
                tomorrow_switch.setChecked(false);
                today_switch.setChecked(false);
                addSwitchListeners();
                today_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                today_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                tomorrow_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
                tomorrow_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
                selected_date = sel_date;
                selected_day = dateName;

                customdate_textview.setText(dateName);
                // getInfoData clears the selection state first, so the picked date starts a fresh
                // selection.
                getInfoData();
                checkDateSelected();
            }
        });
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setStyle(R.style.datePickerDialog, 0);
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        if (isToday) {

            dpd.setMinDate(Calendar.getInstance());
        } else {
            dpd.setMinDate(Calendar.getInstance());
        }
        Calendar min = Calendar.getInstance();
        dpd.setMinDate(min);
        Calendar max = Calendar.getInstance();
        // The maximum is the same day one year later.
        max.set(Calendar.YEAR, max.get(Calendar.YEAR) + 1);
        dpd.setMaxDate(max);
        if (daysList.size() != 0) {

            while (min.before(max)) {
                int done = min.get(Calendar.DAY_OF_WEEK);
                if (daysList.contains(done)) {
                    dpd.setDisabledDays(new Calendar[]{min});
                }
                min.add(Calendar.DATE, 1);
            }
        }
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Clears the previous date's state and disables the controls, then fetches facility info for
     * selected_date. Success needs a body, HTTP success, and both the system and the app status
     * codes at 200; anything else only shows a toast. After a failure the controls remain as
     * ClearALlValues left them, since only SetData enables them.
     */
    private void getInfoData() {
        ClearALlValues();
        progressdialog.ShowprogressDialog();
        // The second argument is the literal key "date", paired with the dd/MM/yyyy value.
        final Call<ApiResponse> interestedResponseCall = APIClient.getInstance().getApiServices().getFacilityInfo(facility_id, "date", selected_date);
        interestedResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                if (response.body() != null) {
                    if (response.isSuccessful() && response.body().getM_system_status_code() == 200 && response.body().getM_app_response().getM_app_status_code() == 200) {
                        SetData(response.body().getM_app_response().getM_response_data());
                    } else {
                        retryBookData(response.body().getMessage());
                    }
                } else {
                    retryBookData(getResources().getString(R.string.systemErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException) {
                    retryBookData(getResources().getString(R.string.noNetworkConnection));
                } else {
                    retryBookData(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    /**
     * Prices a fixed slot using the selected unit, the reason typed so far and the slot id; the
     * inline progress bar is shown while the call runs.
     */
    static void getFixedChargesAPI() {
        progress.setVisibility(View.VISIBLE);
        final Call<ApiResponseBean> interestedResponseCall = APIClient.getInstance().getApiServices().getFacilityChargesWithFixedSlot(facility_id, "One Time", selected_date, 0, ruidSelected, reasonediitext.getText().toString(), is_charged_facility, selected_timeslot);
        interestedResponseCall.enqueue(new Callback<ApiResponseBean>() {
            @Override
            public void onResponse(Call<ApiResponseBean> call, Response<ApiResponseBean> response) {
                progress.setVisibility(View.GONE);
                // With response data present, a 200 sets the charge, while 500 or any other code
                // clears it and shows a message. A body without data only shows the server's
                // message and leaves the last charge on screen; a missing body clears it.
                if (response != null && response.body() != null && response.body().getM_app_response().getM_response_data() != null) {
                    if (response != null && response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 200) {
                        setCharges(response.body().getM_app_response().getM_response_data().getChargeAmt().toString());
                    } else if (response.body().getM_app_response().getM_app_status_code() == 500) {
                        removeChargesText();
                        Toast.makeText(mContext, response.body().getM_app_response().getM_app_status_msg(), Toast.LENGTH_SHORT).show();
                    } else {
                        removeChargesText();
                        Toast.makeText(mContext, R.string.systemErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                } else if (response != null && response.body() != null) {
                    Toast.makeText(mContext, response.body().getM_app_response().getM_app_status_msg(), Toast.LENGTH_SHORT).show();
                } else {
                    removeChargesText();
                    Toast.makeText(mContext, R.string.systemErrorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBean> call, Throwable t) {
                progress.setVisibility(View.GONE);
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(mContext, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.systemErrorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Prices a start-time booking. The times go as separate unpadded strings in the order start
     * hour, end hour, start minute, end minute, e.g. "9", "11", "45", "15" for 09:45 to 11:15. The
     * response is handled the same way as in getFixedChargesAPI.
     */
    static void getSelectedTimeChargesAPI() {
        progress.setVisibility(View.VISIBLE);
        final Call<ApiResponseBean> interestedResponseCall;
        {
            interestedResponseCall = APIClient.getInstance().getApiServices().getFacilityChargesWithoutFixedSlot(facility_id, "One Time", selected_date, 0, ruidSelected, reasonediitext.getText().toString(), is_charged_facility, booking_start_time_hrs, booking_end_time_hrs, booking_start_time_mins, booking_end_time_mins);
            interestedResponseCall.enqueue(new Callback<ApiResponseBean>() {
                @Override
                public void onResponse(Call<ApiResponseBean> call, Response<ApiResponseBean> response) {
                    progress.setVisibility(View.GONE);
                    if (response != null && response.body() != null && response.body().getM_app_response().getM_response_data() != null) {
                        if (response != null && response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 200) {
                            setCharges(response.body().getM_app_response().getM_response_data().getChargeAmt().toString());
                        } else if (response.body().getM_app_response().getM_app_status_code() == 500) {
                            removeChargesText();
                            Toast.makeText(mContext, response.body().getM_app_response().getM_app_status_msg(), Toast.LENGTH_SHORT).show();
                        } else {
                            removeChargesText();
                            Toast.makeText(mContext, R.string.systemErrorMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else if (response != null && response.body() != null) {
                        Toast.makeText(mContext, response.body().getM_app_response().getM_app_status_msg(), Toast.LENGTH_SHORT).show();
                    } else {
                        removeChargesText();
                        Toast.makeText(mContext, R.string.systemErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponseBean> call, Throwable t) {
                    progress.setVisibility(View.GONE);
                    if (t instanceof NoConnectivityException) {
                        Toast.makeText(mContext, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.systemErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Shows "Payable:" with the currency symbol and the amount; if any step throws, the charge is
     * reset to empty so that the popup leaves it out.
     */
    private static void setCharges(String charge) {
        try {
            facility_charge = charge;
            breakdownLayout.setVisibility(View.VISIBLE);
            payabletextview.setText(String.format("Payable: %s %s", ACHelper.getSymbol(mContext), facility_charge));
        } catch (Exception e) {
            e.printStackTrace();
            facility_charge = "";
            breakdownLayout.setVisibility(View.GONE);
            payabletextview.setText("");
        }
    }

    /**
     * Shows the message as a short toast and does nothing more.
     */
    private void retryBookData(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs before the switch listeners exist, so checking Today here triggers nothing. Creates the
     * lists, finds the static views, reads the launch extras, sets today's date, builds the
     * duration chips and attaches the list adapters. The order matters: duration_recyclerview is
     * found before getDuration uses it, and time_slot_list gets its last new list before setData
     * hands it to TimeSlotsAdapter.
     */
    public void initializeValues() {
        today_switch.setChecked(true);
        tomorrow_switch.setChecked(false);
        today_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_on));
        today_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_on));
        tomorrow_switch.setTrackDrawable(getDrawable(R.drawable.r_switch_track_off));
        tomorrow_switch.setThumbDrawable(getDrawable(R.drawable.r_switch_thumb_off));
        customdate_textview.setText("Custom Date");
        selected_day = "Today";
        progressdialog = new Progressdialog(context);
        duration_recyclerview = findViewById(R.id.duration_recyclerview);
        durationModelArrayList = new ArrayList<>();
        unitArrayList = new ArrayList<>();
        bookButton = findViewById(R.id.book_button);
        breakdownLayout = findViewById(R.id.breakdown_layout);
        bookButton.setOnClickListener(this);
        back_button.setOnClickListener(this);
        payabletextview = findViewById(R.id.payable_textview);
        progress = findViewById(R.id.progressbar);
        reasonediitext = findViewById(R.id.reason_edittext);
        bookingSlotDateModelArrayList = new ArrayList<>();
        time_slot_list = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // Without extras, the static facility fields keep whatever an earlier instance of this
        // screen left in them.
        if (bundle != null) {
            facility_id = bundle.getString("facility_id");
            next_avilable_time = bundle.getBoolean("next_avilable_time");
            facility_name = bundle.getString("facility_name");
            facility_image = bundle.getString("facility_image");

        }

        durationList = new ArrayList<>();
        blocked_week_days = new ArrayList<>();
        time_slot_list = new ArrayList<>();
        weekdayList = new ArrayList<>();
        daysList = new ArrayList<>();
        custom_date_layout.setOnClickListener(this);
        heading_title_text.setText(facility_name);
        // Gives selected_date a value before onCreate's first getInfoData.
        setTodayDate();
        getDuration();
        setData();

    }

    /**
     * Attaches the unit and time slot adapters to the shared lists. A tapped unit is flagged and
     * its id and name are recorded for the charge call, the booking and the result intent. A
     * tapped enabled slot becomes the only selected slot, stores its id and am/pm label, and
     * triggers a price check.
     */
    private void setData() {
        LinearLayoutManager resultlayoutManager = new LinearLayoutManager(ConfirmBookActivity.this, RecyclerView.VERTICAL, false);
        addressListView.setLayoutManager(resultlayoutManager);
        unitsAdapter = new UnitsAdapter(ConfirmBookActivity.this, unitArrayList, new OnUnitSelected() {
            @Override
            public void onUnitSelected(int position) {
                unitArrayList.get(position).setIs_selected(true);
                ruidSelected = unitArrayList.get(position).getRu_id();
                blockname = unitArrayList.get(position).getRu_name();
            }
        });

        addressListView.setAdapter(unitsAdapter);
        LinearLayoutManager timelayoutManager = new LinearLayoutManager(ConfirmBookActivity.this, RecyclerView.HORIZONTAL, false);
        fixedslots_listview.setLayoutManager(timelayoutManager);
        timeSlotsAdapter = new TimeSlotsAdapter(ConfirmBookActivity.this, time_slot_list, new OnUnitSelected() {
            @Override
            public void onUnitSelected(int position) {
                if (!time_slot_list.get(position).getDisabled()) {
                    for (int i = 0; i < time_slot_list.size(); i++) {
                        time_slot_list.get(i).setIs_selected(false);
                    }

                    time_slot_list.get(position).setIs_selected(true);
                    selected_timeslot = time_slot_list.get(position).getSlot_id();
                    selected_timeslot_name = formatTime(time_slot_list.get(position).getTime_slot());
                    callChargesAPI();
                } else {
                    // A disabled slot that has already started today gets no message. A disabled
                    // slot that has not started is full, so the user is told it is unavailable.
                    if(!time_slot_list.get(position).getCurrent_time_passed())
                    {
                        Toast.makeText(mContext, "This slot is currently not available", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });

        fixedslots_listview.setAdapter(timeSlotsAdapter);

    }

    /**
     * Formats the calendar field, so today's date is the one from when the activity was created;
     * it also resets selected_day to "Today".
     */
    public void setTodayDate() {
        Date today = calendar.getTime();
        String date = dateFormat.format(today);
        selected_date = date;
        selected_day = "Today";
    }

    /**
     * Maximum booking length in minutes from the server; 0 means there is none, and durations are
     * then limited by closing time and by the next booking instead.
     */
    static int booking_time_limit;
    /**
     * booking_time_limit split into hours and minutes; book_limit_min_conv uses the same H:mm form
     * as the chips.
     */
    static String book_time_limit_hr = "0", book_time_limit_mn = "0", book_limit_min_conv = "";

    /**
     * Parses the facility response and rebuilds the screen for the chosen date, enabling the
     * controls first. A JSONException at any step skips the rest of the parsing, leaving whatever
     * had already been applied.
     */
    public void SetData(String data) {
        try {
            setEnableDisableLayouts(true);
            JSONObject jsonObject_data = new JSONObject(data);

            try {
                // Each key of "ru_nums" becomes one UnitModel, in the order keys() returns them,
                // and only the first is flagged as selected.
                if (jsonObject_data.has("ru_nums")) {
                    unitArrayList.clear();
                    if (jsonObject_data.getJSONObject("ru_nums") != null) {
                        JSONObject ruidObjectArray = jsonObject_data.getJSONObject("ru_nums");
                        Iterator<String> iter = ruidObjectArray.keys();
                        int pos = 0;
                        while (iter.hasNext()) {
                            String key = iter.next();
                            UnitModel model = null;
                            if (pos == 0) {
                                model = new UnitModel(ruidObjectArray.getString(key), key, true);
                                pos++;
                            } else {
                                model = new UnitModel(ruidObjectArray.getString(key), key, false);
                                pos++;
                            }
                            unitArrayList.add(model);
                        }
                    }
                }
                JSONObject jsonObject = jsonObject_data.getJSONObject("facility_details");

                facility_category = ACHelper.removeNullFromString(jsonObject.getString("facility_category"));
                facility_name = ACHelper.removeNullFromString(jsonObject.getString("facility_name"));
                start_hour = ACHelper.removeNullFromString(jsonObject.getString("start_hour"));
                start_min = ACHelper.removeNullFromString(jsonObject.getString("start_min"));
                end_hour = ACHelper.removeNullFromString(jsonObject.getString("end_hour"));
                end_min = ACHelper.removeNullFromString(jsonObject.getString("end_min"));
                booking_time_limit = Integer.parseInt(jsonObject.getString("booking_time_limit"));
                is_approval_needed = ACHelper.removeNullFromString(jsonObject.getString("is_approval_needed"));
                // An empty value keeps max_bookings_per_slot from before, which is -1 at first.
                if (!ACHelper.removeNullFromString(jsonObject.getString("max_bookings_per_slot")).equals("")) {
                    max_bookings_per_slot = Integer.parseInt(jsonObject.getString("max_bookings_per_slot"));
                }
                is_chargeable = ACHelper.removeNullFromString(jsonObject.getString("is_chargeable"));
                is_facility_fixed_slot_based = ACHelper.removeNullFromString(jsonObject.getString("is_facility_fixed_slot_based"));

                // Must run before checkFacilityTimeLimit or checkBlockedDurationTime read
                // book_limit_min_conv.
                convertminToHourMin();

                // A missing list arrives as the text "null" and is skipped. Otherwise each booking
                // gets an end time of its start plus its duration in minutes, e.g. "10:00" with
                // "90" ends at "11:30" and shows "1 30" as its duration text.
                if (!(jsonObject.getString("booked_slots_on_date") == null) && !(jsonObject.getString("booked_slots_on_date").equals("null"))) {
                    JSONArray booked_slots_array = new JSONArray(jsonObject.getString("booked_slots_on_date"));
                    bookingSlotDateModelArrayList.clear();
                    for (int z = 0; z < booked_slots_array.length(); z++) {
                        JSONObject slotObject = new JSONObject(booked_slots_array.getJSONObject(z).toString());
                        BookingSlotDateModel slotDateModel = new BookingSlotDateModel();
                        slotDateModel.setStart_time(slotObject.getString("start_time"));
                        slotDateModel.setDuration(slotObject.getString("duration"));
                        slotDateModel.setDuration_in_min(getTimeConvertIntoHourandMin(slotObject.getString("duration")));
                        slotDateModel.setCount(0);
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                            Date dt = formatter.parse(slotObject.getString("start_time"));
                            Calendar c = Calendar.getInstance();
                            c.setTime(dt);
                            c.add(Calendar.MINUTE, Integer.parseInt(slotObject.getString("duration")));
                            String convertedTime = formatter.format(c.getTime());
                            slotDateModel.setEnd_time(convertedTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A start time that cannot be parsed gets "00:00" as its end.
                            slotDateModel.setEnd_time("00:00");
                        }
                        bookingSlotDateModelArrayList.add(slotDateModel);

                    }
                }
                heading_title_text.setText("Book Facility");
                // Fixed mode hides the duration section. On Today each slot is disabled once it
                // has started or is full, and it is also flagged as passed; on other dates only
                // fullness counts.
                if (is_facility_fixed_slot_based.equals("1")) {
                    time_duration_slot.setVisibility(View.GONE);
                    if (jsonObject.has("fixed_time_slots")) {
                        time_slot_list.clear();

                        if (jsonObject.getJSONObject("fixed_time_slots") != null) {
                            JSONObject fixedObject = jsonObject.getJSONObject("fixed_time_slots");
                            Iterator<String> iterator = fixedObject.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                if (selected_day.equals("Today")) {
                                    time_slot_list.add(new TimeSlotModel(key, fixedObject.getString(key),
                                            false, setDisabledTimeSlot(fixedObject.getString(key)),checkCurrentTimePassed(fixedObject.getString(key))));
                                } else {
                                    time_slot_list.add(new TimeSlotModel(key, fixedObject.getString(key),
                                            false, setDisabledTimeSlot(fixedObject.getString(key)),false));
                                }

                            }
                            // If every slot is disabled, the no-slot view replaces the data and
                            // booking is turned off; an empty slot object only hides the slot
                            // section.
                            if (time_slot_list.size() > 0) {
                                int count_slot = 0;
                                for (int x = 0; x < time_slot_list.size(); x++) {
                                    if (time_slot_list.get(x).getDisabled()) {
                                        count_slot = count_slot + 1;
                                    }
                                }
                                if (count_slot == time_slot_list.size()) {
                                    dataLayout.setVisibility(View.GONE);
                                    no_slot_layout.setVisibility(View.VISIBLE);
                                    showBookButtonEnabled(false);
                                } else {
                                    dataLayout.setVisibility(View.VISIBLE);
                                    no_slot_layout.setVisibility(View.GONE);
                                    populateSpinner();
                                    showBookButtonEnabled(true);

                                }

                                fixedtimeslots.setVisibility(View.VISIBLE);
                                timeSlotsAdapter.notifyDataSetChanged();
                            } else {
                                fixedtimeslots.setVisibility(View.GONE);
                            }
                        }
                    }
                    // ClearALlValues has cleared selected_timeslot, so a chargeable facility gets
                    // no price here; the price comes when a slot is tapped.
                    callChargesAPI();
                } else {
                    // Duration mode limits the chips first and then builds start times in 15
                    // minute steps; with no start time left, the no-slot view is shown.
                    // slider_selected_position is 0 from ClearALlValues, so the first start time
                    // counts as chosen until SetPosition changes it.
                    durationList.clear();
                    checkFacilityTimeLimit();
                    setTimeForStartTimer();
                    if (durationList.size() > 0) {
                        slider_layout.removeAllViews();
                        // A new SliderCardView is built around durationList on each load, after
                        // the previous one is removed.
                        sliderCardView = new SliderCardView(mContext, durationList, true);
                        slider_layout.addView(sliderCardView);
                        slider_layout.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.VISIBLE);
                        fixedtimeslots.setVisibility(View.GONE);
                        no_slot_layout.setVisibility(View.GONE);
                        showBookButtonEnabled(true);
                        populateSpinner();
                    } else {
                        showBookButtonEnabled(false);
                        slider_layout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.GONE);
                        no_slot_layout.setVisibility(View.VISIBLE);
                    }
                }


                // Blocked indices are mapped through "week_days": an index found there adds index
                // plus one to daysList and marks the day disabled, so index 0 becomes 1, which is
                // Calendar.SUNDAY in the picker's day check. Indices not listed in "week_days" do
                // not reach daysList.
                if (jsonObject.has("blocked_week_days")) {
                    JSONArray jsonobj = new JSONArray(jsonObject.getString("blocked_week_days"));
                    for (int j = 0; j < jsonobj.length(); j++) {
                        blocked_week_days.add(jsonobj.getString(j));
                    }

                    if (jsonObject.has("week_days") && jsonObject.getString("week_days") != null && !jsonObject.getString("week_days").equals("null")) {
                        JSONArray dayArray = new JSONArray(jsonObject.getString("week_days"));
                        for (int k = 0; k < dayArray.length(); k++) {
                            JSONObject object = new JSONObject(dayArray.get(k).toString());
                            WeekDaysModel daysModel = new WeekDaysModel(object.getInt("week_day_index"), object.getString("week_day_title"), object.getString("week_day_key"), false);
                            weekdayList.add(daysModel);
                        }
                    }

                    for (int a = 0; a < blocked_week_days.size(); a++) {
                        int day = Integer.parseInt(blocked_week_days.get(a));
                        for (WeekDaysModel model : weekdayList) {
                            if (day == model.getWeek_day_index()) {
                                daysList.add(model.getWeek_day_index() + 1);
                                model.setIs_disabled(true);
                                break;
                            }
                        }
                    }
                }
                // Runs last so that a blocked day overrides the layouts set above, even when slots
                // were found.
                if (isBlockedDay()) {
                    showBookButtonEnabled(false);
                    dataLayout.setVisibility(View.GONE);
                    no_slot_layout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException i) {
            i.printStackTrace();
        }

    }

    /**
     * Splits the limit in minutes: 90 gives "1", "30" and "1:30", 60 gives "1:00", and 45 gives
     * "00:45", the same form as the chips' min_conversion values.
     */
    public static void convertminToHourMin() {
        int hours = booking_time_limit / 60;
        int minutes = booking_time_limit % 60;
        book_time_limit_hr = String.valueOf(hours);
        book_time_limit_mn = String.valueOf(minutes);
        book_limit_min_conv = DisplayZeroValue(String.valueOf(hours)) + ":" + DisplayZeroValue(String.valueOf(minutes));

    }

    /**
     * Returns the closing time minus the given time as hours and minutes, e.g. closing 22:00 and
     * "18:30" give "3:30". Both times are parsed onto the same day, so the day-removal step
     * changes nothing for gaps under a day. A parse failure returns "00:00".
     */
    public static String getDiffTime(String time) {
        String diffTime = "";
        String start_time = time;
        String end_time = end_hour + ":" + end_min;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        int hours = 0;
        int minutes = 0;
        try {
            Date date1 = format.parse(end_time);
            Date date2 = format.parse(start_time);
            long differenceInTime = date1.getTime() - date2.getTime();
            long remainingTime = differenceInTime - (Double.valueOf(differenceInTime / (1000 * 60 * 60 * 24)).intValue()) * (1000 * 60 * 60 * 24);
            hours = Double.valueOf(remainingTime / (1000 * 60 * 60)).intValue();
            minutes = Double.valueOf(remainingTime - (hours * 60 * 60 * 1000)).intValue() / (60 * 1000);
            if (hours < 0) {
                hours = -hours;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        diffTime = DisplayZeroValue(String.valueOf(hours)) + ":" + DisplayZeroValue(String.valueOf(minutes));
        return diffTime;
    }

    /**
     * Only a lone "0" becomes "00"; other values stay as they are, so 9 hours and 5 minutes read
     * "9:5".
     */
    public static String DisplayZeroValue(String str) {
        if (str.equals("0")) {
            str = "00";
        }
        return str;
    }

    /**
     * Turns minutes into display text: 60 gives "1 hr", 45 gives "45 min", 90 gives "1 30", and 0
     * gives "0 hr". A non-numeric input throws NumberFormatException.
     */
    public String getTimeConvertIntoHourandMin(String mins) {
        String timeconverted = "";
        int hours = Integer.parseInt(mins) / 60; //since both are ints, you get an int
        int minutes = Integer.parseInt(mins) % 60;
        if (minutes == 0) {
            timeconverted = hours + " hr";
        } else {
            if (hours == 0) {
                timeconverted = minutes + " min";
            } else {
                timeconverted = String.format("%d %02d", hours, minutes);
            }

        }
        return timeconverted;
    }

    /**
     * Reports whether selected_date falls on a blocked week day. The weekday name comes from the
     * default locale and is matched case-insensitively against the server titles; if no title
     * matches, day_index stays 0 and is compared as 0. An empty or unparseable selected_date
     * returns false.
     */
    public Boolean isBlockedDay() {
        int day_index = 0;

        Boolean blockeday = false;
        SimpleDateFormat parseFormat = new SimpleDateFormat("dd/MM/yyyy");

        try {
            Date date = parseFormat.parse(selected_date);
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
            String dayoftheweek = simpleDateformat.format(date);
            for (int a = 0; a < weekdayList.size(); a++) {
                if (dayoftheweek.equalsIgnoreCase(weekdayList.get(a).getWeek_day_title())) {
                    day_index = weekdayList.get(a).getWeek_day_index();
                    break;
                }
            }


            for (int b = 0; b < blocked_week_days.size(); b++) {
                if (day_index == Integer.parseInt(blocked_week_days.get(b))) {
                    blockeday = true;
                    break;
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return blockeday;

    }

    /**
     * Picks the unit to book with, the first unit by default. A single unit hides the unit list
     * and several show it; with no units the list is hidden and ruidSelected keeps its earlier
     * value.
     */
    public void populateSpinner() {
        if (unitArrayList.size() > 0) {
            if (unitArrayList.size() == 1) {
                address_layout.setVisibility(View.GONE);
                addressListView.setVisibility(View.GONE);
                ruidSelected = unitArrayList.get(0).getRu_id();
                blockname = unitArrayList.get(0).getRu_name();
            } else {
                unitsAdapter.notifyDataSetChanged();
                addressListView.setVisibility(View.VISIBLE);
                address_layout.setVisibility(View.VISIBLE);
                ruidSelected = unitArrayList.get(0).getRu_id();
                blockname = unitArrayList.get(0).getRu_name();
            }


        } else {
            address_layout.setVisibility(View.GONE);
            addressListView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns whether a "start - end" slot is unusable. On Today, checkDisabilityTime also rules
     * out slots that have started. Otherwise a slot is full when a booked range with exactly the
     * same start and end text has a count equal to max_bookings_per_slot; e.g. two "10:00" to
     * "11:00" bookings with a maximum of 2 disable "10:00 - 11:00". The text must contain " - ",
     * or slot[1] does not exist and the call throws.
     */
    public Boolean setDisabledTimeSlot(String timeslot) {
        String[] slot = timeslot.split(" - ");
        String starttime = slot[0];
        String endtime = slot[1];
        Boolean flag = false;
        if (selected_day.equals("Today")) {
            flag = checkDisabilityTime(timeslot);
        } else {
            setOccurencesBookedTimeSlot();
            for (int a = 0; a < bookingSlotDateModelArrayList.size(); a++) {
                String arraystarttime = bookingSlotDateModelArrayList.get(a).getStart_time();
                String arrayendtime = bookingSlotDateModelArrayList.get(a).getEnd_time();
                int count = bookingSlotDateModelArrayList.get(a).getCount();
                if (starttime.equals(arraystarttime) && endtime.equals(arrayendtime)) {
                    if (count == max_bookings_per_slot) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Disables a slot once its start is strictly before now, so at exactly the start time it stays
     * enabled; otherwise it falls back to the fullness check. Now is formatted to "HH:mm" and
     * parsed back, so both sides fall on the same day and only times of day are compared.
     */
    public Boolean checkDisabilityTime(String time) {
        String[] slot = time.split(" - ");
        String starttime = slot[0];
        String endtime = slot[1];
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formattedDate = "";
        try {
            formattedDate = df.format(c);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Boolean flag = false;
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            Date date = timeFormat.parse(starttime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            Date date1 = timeFormat.parse(endtime);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date1);
            SimpleDateFormat timeFormat1 = new SimpleDateFormat("HH:mm");
            Date date2 = timeFormat1.parse(formattedDate);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);

            Date targetTime = calendar2.getTime();
            Date starttargetTime = calendar.getTime();
            // Slots that have already started today are disabled
            if (targetTime.after(starttargetTime)) {
                flag = true;

            } else {
                setOccurencesBookedTimeSlot();
                for (int a = 0; a < bookingSlotDateModelArrayList.size(); a++) {
                    String arraystarttime = bookingSlotDateModelArrayList.get(a).getStart_time();
                    String arrayendtime = bookingSlotDateModelArrayList.get(a).getEnd_time();
                    int count = bookingSlotDateModelArrayList.get(a).getCount();
                    if (starttime.equals(arraystarttime) && endtime.equals(arrayendtime)) {
                        if (count == max_bookings_per_slot) {
                            flag = true;
                            break;
                        }
                    }
                }
            }


        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return flag;
    }

    /**
     * Counts, for each booked range, how many entries share its exact start and end, e.g.
     * 10:00-11:00, 10:00-11:00 and 12:00-12:30 get 2, 2 and 1. Every entry is compared with every
     * other, and the counts are recomputed on each call.
     */
    public void setOccurencesBookedTimeSlot() {
        for (int a = 0; a < bookingSlotDateModelArrayList.size(); a++) {
            int count = 0;
            for (int b = 0; b < bookingSlotDateModelArrayList.size(); b++) {
                if (bookingSlotDateModelArrayList.get(a).getStart_time().equals(bookingSlotDateModelArrayList.get(b).getStart_time()) && bookingSlotDateModelArrayList.get(a).getEnd_time().equals(bookingSlotDateModelArrayList.get(b).getEnd_time())) {
                    count = count + 1;
                }
            }
            bookingSlotDateModelArrayList.get(a).setCount(count);
        }
    }

    /**
     * Applies the same started test as checkDisabilityTime without the fullness part, splitting on
     * "-" alone. SetData calls it for Today only, and the slot callback uses its flag to tell
     * slots that have passed from full ones.
     */
    public Boolean checkCurrentTimePassed(String time)
    {
        String[] slot = time.split("-");
        String starttime = slot[0];
        String endtime = slot[1];
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formattedDate = "";
        try {
            formattedDate = df.format(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Boolean flag = false;
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            Date date = timeFormat.parse(starttime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            Date date1 = timeFormat.parse(endtime);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date1);
            SimpleDateFormat timeFormat1 = new SimpleDateFormat("HH:mm");
            Date date2 = timeFormat1.parse(formattedDate);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);
            Date targetTime = calendar2.getTime();
            Date starttargetTime = calendar.getTime();
            if (targetTime.after(starttargetTime)) {
                return true;
            }

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return flag;
    }

    /**
     * Converts "HH:mm-HH:mm" slot text to am/pm, e.g. "14:00-15:30" gives "02:00 PM - 03:30 PM".
     * If a part fails to parse, the parts not yet formatted stay empty.
     */
    private static String formatTime(String strTime) {
        String formatted_time = "";
        String startTime = "";
        String endTime = "";
        String[] slot = strTime.split("-");
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        try {
            Date date = parseFormat.parse(slot[0]);
            Date date1 = parseFormat.parse(slot[1]);
            startTime = displayFormat.format(date);
            endTime = displayFormat.format(date1);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        formatted_time = startTime + " - " + endTime;
        return formatted_time;
    }

    /**
     * Keeps the enabled state and the background drawable in step.
     */
    public static void showBookButtonEnabled(Boolean flag) {
        if (flag) {
            bookButton.setEnabled(true);
            bookButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.r_button_filled_blue_drawable));
        } else {
            bookButton.setEnabled(false);
            bookButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_unselected_button));
        }

    }

    /**
     * Only ever disables; enabling happens in SetData and SetPosition.
     */
    public void checkDateSelected() {
        if (selected_date.equalsIgnoreCase("")) {
            showBookButtonEnabled(false);
        }
    }

    /**
     * Disables chips that are longer than allowed. With a fixed limit, the limit decides. Without
     * one, the span from the start (opening time, or now rounded up to the quarter hour when Today
     * is past opening) to closing is compared with the chips, and the chips after an exactly
     * matching one are disabled. E.g. closing 21:00 and now 19:52 round to 20:00 and give "1:00",
     * so "1.5 hr", "2 hr" and "Other" are disabled; a span like "2:45" matches no chip and
     * disables none.
     */
    public static void checkFacilityTimeLimit() {

        String end_time = "";
        if (booking_time_limit != 0) {
            setBookTimeLimitDuration();
        } else {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            try {
                Date date1 = format.parse(start_hour + ":" + start_min);

                if (selected_day.equals("Today")) {
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(date1);
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                    String formattedDate = "";
                    try {
                        formattedDate = df.format(c);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat timeFormat1 = new SimpleDateFormat("HH:mm");
                    Date date2 = timeFormat1.parse(formattedDate);
                    Calendar calendar3 = Calendar.getInstance();
                    calendar3.setTime(date2);
                    Date targetTime = calendar3.getTime();

                    if (targetTime.after(calendar2.getTime())) {
                        date1 = format.parse(convert15minInterval(df.format(calendar3.getTime())));
                    }
                }

                Date date2 = format.parse(end_hour + ":" + end_min);
                long difference = date2.getTime() - date1.getTime();
                long remainingTime = difference - (Double.valueOf(difference / (1000 * 60 * 60 * 24)).intValue()) * (1000 * 60 * 60 * 24);
                int hours = Double.valueOf(remainingTime / (1000 * 60 * 60)).intValue();
                int minutes = Double.valueOf(remainingTime - (hours * 60 * 60 * 1000)).intValue() / (60 * 1000);

                if (hours < 0) {
                    hours = -hours;
                }
                // Written in the chips' form, with hour 0 and minute 0 as "00", so that an exact
                // match with a min_conversion value is possible.
                end_time = DisplayZeroValue(String.valueOf(hours)) + ":" + DisplayZeroValue(String.valueOf(minutes));
                // Durations longer than the time left until closing are disabled
                for (int a = 0; a < durationModelArrayList.size(); a++) {
                    if (end_time.equals(durationModelArrayList.get(a).getMin_conversion())) {
                        int index = a + 1;
                        for (int b = index; b < durationModelArrayList.size(); b++) {
                            durationModelArrayList.get(b).setIs_disabled(true);

                        }
                        break;
                    }
                }

                durationAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Disables every chip after the one whose length equals book_limit_min_conv; e.g. a 60 minute
     * limit matches "1:00" and disables "1.5 hr", "2 hr" and "Other". A limit such as 50 minutes
     * matches no chip and disables nothing.
     */
    public static void setBookTimeLimitDuration() {
        for (int a = 0; a < durationModelArrayList.size(); a++) {
            if (book_limit_min_conv.equals(durationModelArrayList.get(a).getMin_conversion())) {
                for (int b = a + 1; b < durationModelArrayList.size(); b++) {
                    durationModelArrayList.get(b).setIs_disabled(true);
                }
                break;
            }
        }
        durationAdapter.notifyDataSetChanged();
    }

    // Rounds an "HH:mm" time up to the next quarter hour
    public static String convert15minInterval(String time) {
        // Hours are not padded in the rounding branches, so "9:07" gives "9:15", while "9:50" goes
        // through Calendar and comes back padded as "10:00". Minutes already at 0, 15, 30 or 45
        // keep their value, with minute 0 and hour 0 written as "00".
        int hour = getHourValue(time);
        int min = getMinValue(time);

        if (min > 0 && min < 15) {
            min = 15;
            time = hour + ":" + min;
        } else if (min > 15 && min < 30) {
            min = 30;
            time = hour + ":" + min;
        } else if (min > 30 && min < 45) {
            min = 45;
            time = hour + ":" + min;
        } else if (min > 45 && min < 60) {
            int setmin = 60 - min;
            try {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                Date d = null;

                d = df.parse(time);
                c.setTime(d);
                c.add(Calendar.MINUTE, setmin);
                String newTime = df.format(c.getTime());
                time = newTime;
            } catch (ParseException e) {
                e.printStackTrace();
                time = "";
            }
        } else {
            String hr = String.valueOf(hour);
            String minuts = String.valueOf(min);
            if (hour == 0) {
                hr = "00";
            }
            if (min == 0) {
                minuts = "00";
            }
            time = hr + ":" + minuts;
        }

        return time;
    }

    /**
     * The integer before the first colon; a string with no number there throws
     * NumberFormatException.
     */
    public static int getHourValue(String time) {
        time = time.split(":")[0].trim();
        return Integer.parseInt(time);
    }

    /**
     * The integer after the first colon; with no colon the index is out of range and the call
     * throws.
     */
    public static int getMinValue(String time) {
        time = time.split(":")[1].trim();
        return Integer.parseInt(time);
    }

    /**
     * Opening time parts as the server sends them, joined with ":" before parsing.
     */
    static String start_hour = "", start_min = "";

    /**
     * Fills durationList with start times for the slider. Opening and closing are rounded up to
     * the quarter hour first, and closing is then reformatted to padded "HH:mm" so that the loop's
     * string comparison orders the times correctly. Each entry keeps its display text, its hour
     * and minute, and in time_in24format the time 15 minutes after it. With opening 9:00 and
     * closing 10:00 on another date, the starts are 9:00, 9:15, 9:30 and 9:45.
     */
    public void setTimeForStartTimer() {
        String start_time = start_hour + ":" + start_min;
        String end_time = end_hour + ":" + end_min;

        start_time = convert15minInterval(start_time);
        end_time = convert15minInterval(end_time);

        //get current time
        Calendar calendar = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        Date currentTime = calendar.getTime();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formattedDate = "";
        try {
            formattedDate = df.format(currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            Date date = timeFormat.parse(start_time);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date);
            SimpleDateFormat timeFormat2 = new SimpleDateFormat("HH:mm");
            Date date1 = timeFormat2.parse(end_time);
            Calendar calendar3 = Calendar.getInstance();
            calendar3.setTime(date1);

            String end_time_temp = df.format(calendar3.getTime());
            SimpleDateFormat timeFormat1 = new SimpleDateFormat("HH:mm");
            Date date2 = timeFormat1.parse(formattedDate);
            Calendar calendar4 = Calendar.getInstance();
            calendar4.setTime(date2);
            Date targetTime = calendar4.getTime();

            // On today's date, start from now rounded up to the quarter hour, but only while now
            // lies between opening and closing. Past closing, no start time is offered. Other
            // dates always start at opening.
            if (selected_day.equals("Today")) {
                if (targetTime.after(calendar2.getTime())) {
                    if (!targetTime.after(calendar3.getTime())) {
                        start_time = df.format(calendar4.getTime());
                        start_time = convert15minInterval(start_time);
                    } else {
                        start_time = null;
                    }
                } else {
                    start_time = df.format(calendar2.getTime());
                }
            } else {
                start_time = df.format(calendar2.getTime());
            }

            // Build the start times in 15 minute steps up to the closing time
            if (start_time != null) {
                // A do-while, so at least one start time is added once a start exists.
                do {
                    DurationModel durationModel = new DurationModel();
                    durationModel.setTime(ConvertTimeToAMPM(start_time));
                    durationModel.setTime_in_min(String.valueOf(getMinValue(start_time)));
                    durationModel.setTime_in_hour(String.valueOf(getHourValue(start_time)));
                    try {
                        calendar1 = Calendar.getInstance();
                        calendar1.setTime(df.parse(start_time));
                        calendar1.add(Calendar.MINUTE, 15);
                        start_time = df.format(calendar1.getTime());
                        durationModel.setTime_in24format(start_time);

                    } catch (ParseException e) {
                        e.printStackTrace();

                    }
                    durationList.add(durationModel);
                } while (start_time.compareTo(end_time_temp) < 0);
            }

            // A start is marked "Booked" when the end of its quarter falls after a full booking's
            // start and at or before that booking's end; e.g. a full 10:00 to 11:00 marks 10:00
            // through 10:45 but not 9:45, whose quarter ends exactly at 10:00.
            setOccurencesBookedTimeSlot();
            for (int a = 0; a < bookingSlotDateModelArrayList.size(); a++) {
                String arraystarttime = bookingSlotDateModelArrayList.get(a).getStart_time();
                String arrayendtime = bookingSlotDateModelArrayList.get(a).getEnd_time();
                int count = bookingSlotDateModelArrayList.get(a).getCount();
                for (int i = 0; i < durationList.size(); i++) {
                    if (durationList.get(i).getTime_in24format().compareTo(arraystarttime) > 0 && durationList.get(i).getTime_in24format().compareTo(arrayendtime) <= 0) {
                        if (count == max_bookings_per_slot) {
                            durationList.get(i).setStatus("Booked");

                        }
                    }
                }
            }

        } catch (ParseException e1) {
            e1.printStackTrace();
        }


    }

    /**
     * Parses "HH:mm" and returns 12-hour text, e.g. "13:15" gives "01:15 PM"; a parse failure
     * returns "".
     */
    public String ConvertTimeToAMPM(String kh) {
        String displ_time = "";
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        try {
            Date date = parseFormat.parse(kh);
            displ_time = displayFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return displ_time;
    }

    /**
     * Index into durationList of the chosen start time; -1 means the chosen start cannot be
     * booked. ClearALlValues resets it to 0.
     */
    static int slider_selected_position;

    /**
     * Records a new start position. The chips are rebuilt first, so the chip selection goes back
     * to what getDuration builds and all earlier disabling is dropped. The times are then
     * recomputed from that chip, the price is checked, booking is enabled, and chips that would
     * run past the limit, closing time or the next booking are disabled again. Position -1
     * disables booking and shows a message instead.
     */
    public static void SetPosition(int pos) {
        slider_selected_position = pos;
        getDuration();
        if (slider_selected_position == -1) {
            showBookButtonEnabled(false);
            Toast.makeText(mContext, "Booking not available for selected start time!", Toast.LENGTH_SHORT).show();
        } else {
            getTimingsFromDuration();
            callChargesAPI();
            showBookButtonEnabled(true);
            // Hours are padded to two digits and a zero minute to "00", so 9:00 is "09:00" and
            // compares correctly with the booked "HH:mm" start times.
            String start_time = String.format(Locale.US, "%02d", Integer.parseInt(booking_start_time_hrs)) + ":" + DisplayZeroValue(booking_start_time_mins);
            checkBlockedDurationTime(start_time);
        }
    }

    static String end_hour = "", end_min = "";

    /**
     * Derives start and end from the selected chip and the start position. The chip's H:mm length
     * becomes minutes, e.g. "1:30" is 90, and is added to the start, so start 9:45 stores "9",
     * "45", "11", "15". A chip without a colon is read as plain minutes. Nothing changes when
     * durationList is empty or the position is -1.
     */
    public static void getTimingsFromDuration() {
        if (durationList.size() != 0) {
            String duration = "";
            for (int i = 0; i < durationModelArrayList.size(); i++) {
                if (durationModelArrayList.get(i).getIs_selected()) {
                    duration = durationModelArrayList.get(i).getMin_conversion();
                    break;
                }
            }
            int hrs = 0;
            int min = 0;
            if (duration.contains(":")) {
                String[] durationtime = duration.split(":");
                hrs = Integer.parseInt(durationtime[0].trim());
                min = Integer.parseInt(durationtime[1].trim());
            } else {
                min = Integer.parseInt(duration);
            }

            if (slider_selected_position != -1) {
                int total_min = hrs * 60 + min;
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(sdf.parse(durationList.get(slider_selected_position).getTime_in_hour() + ":" + durationList.get(slider_selected_position).getTime_in_min()));
                    c.add(Calendar.MINUTE, total_min);
                    String endTime = sdf.format(c.getTime());
                    booking_start_time_hrs = durationList.get(slider_selected_position).getTime_in_hour();
                    booking_start_time_mins = durationList.get(slider_selected_position).getTime_in_min();
                    booking_end_time_hrs = String.valueOf(getHourValue(endTime));
                    booking_end_time_mins = String.valueOf(getMinValue(endTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Limits the chips again for a start time. With a fixed limit, setBookTimeLimitDuration
     * decides. Otherwise all chips are enabled again, bookings are sorted by start text, and the
     * allowed gap is the time to closing, replaced by the time to the first booking that starts
     * after the chosen time; chips longer than the gap are then disabled.
     */
    public static void checkBlockedDurationTime(String time) {
        int hours = 0;
        int minutes = 0;
        if (booking_time_limit == 0) {
            for (int a = 0; a < durationModelArrayList.size(); a++) {
                durationModelArrayList.get(a).setIs_disabled(false);
            }
            durationAdapter.notifyDataSetChanged();
            Collections.sort(bookingSlotDateModelArrayList, new Comparator<BookingSlotDateModel>() {
                @Override
                public int compare(BookingSlotDateModel contact1, BookingSlotDateModel contact2) {
                    return contact1.getStart_time().compareTo(contact2.getStart_time());
                }
            });
            String diffTime = getDiffTime(time);

            // Limit the duration to the gap before the next booking, if there is one
            for (int a = 0; a < bookingSlotDateModelArrayList.size(); a++) {
                // Only bookings that start strictly after the chosen start count, and since the
                // list is sorted the first such booking is the nearest.
                if (String.format(Locale.US, "%02d:%02d", getHourValue(time), getMinValue(time)).compareTo(bookingSlotDateModelArrayList.get(a).getStart_time()) < 0) {
                    String start_time = bookingSlotDateModelArrayList.get(a).getStart_time();
                    String end_time = time;
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    try {
                        Date date1 = format.parse(start_time);
                        Date date2 = format.parse(end_time);
                        // The gap to that booking, e.g. start 10:00 and a booking at 11:30 give
                        // "1:30".
                        long difference = date1.getTime() - date2.getTime();
                        long remainingTime = difference - (Double.valueOf(difference / (1000 * 60 * 60 * 24)).intValue()) * (1000 * 60 * 60 * 24);
                        hours = Double.valueOf(remainingTime / (1000 * 60 * 60)).intValue();
                        minutes = Double.valueOf(remainingTime - (hours * 60 * 60 * 1000)).intValue() / (60 * 1000);

                        if (hours < 0) {
                            hours = -hours;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    diffTime = DisplayZeroValue(String.valueOf(hours)) + ":" + DisplayZeroValue(String.valueOf(minutes));

                    break;

                }
            }
            // If the gap falls between two chips, the shorter one is the last left enabled. If it
            // is longer than every timed chip, pos stays at the list size and no chip is disabled.
            int pos = durationModelArrayList.size();
            // Examples: a 90 minute gap equals the "1:30" chip, so "2 hr" and "Other" are
            // disabled; at 50 minutes the first chip reached is "1:00", so "45 min" is the last
            // one enabled; 10 minutes keeps only "15 min"; three hours disables nothing.
            int gapMinutes = getHourValue(diffTime) * 60 + getMinValue(diffTime);
            for (int a = 0; a < durationModelArrayList.size(); a++) {
                String conversion = durationModelArrayList.get(a).getMin_conversion();
                if (!conversion.contains(":")) {
                    continue;
                }
                int chipMinutes = getHourValue(conversion) * 60 + getMinValue(conversion);
                if (chipMinutes >= gapMinutes) {
                    pos = chipMinutes == gapMinutes ? a : Math.max(a - 1, 0);
                    break;
                }
            }
            int index = pos + 1;
            for (int b = index; b < durationModelArrayList.size(); b++) {
                durationModelArrayList.get(b).setIs_disabled(true);

            }
            durationAdapter.notifyDataSetChanged();

        } else {

            setBookTimeLimitDuration();
        }
    }


    /**
     * Resets the selection, times and charge before a new fetch and disables the date controls and
     * the book button until SetData runs. slider_selected_position goes to 0, not -1, so the first
     * start time counts as chosen by default.
     */
    public void ClearALlValues() {
        weekdayList.clear();
        slider_layout.setVisibility(View.GONE);
        daysList.clear();
        unitArrayList.clear();
        showBookButtonEnabled(false);
        setEnableDisableLayouts(false);
        unitArrayList.clear();
        weekdayList.clear();
        selected_timeslot = "";
        is_chargeable = "";
        from_time = "";
        booking_start_time_hrs = "";
        booking_start_time_mins = "";
        booking_end_time_hrs = "";
        booking_end_time_mins = "";
        slider_selected_position = 0;
        facility_charge = "";
        removeChargesText();
    }

    /**
     * Turns the date controls, the slider container and the reason field on or off together;
     * showBookButtonEnabled handles the book button separately.
     */
    public void setEnableDisableLayouts(Boolean flag) {
        tomorrow_switch.setEnabled(flag);
        today_switch.setEnabled(flag);

        custom_date_layout.setEnabled(flag);
        slider_layout.setEnabled(flag);
        reasonediitext.setEnabled(flag);


    }

    /**
     * Accepts unpadded parts such as "9:0" and gives "09:00 AM"; a parse failure yields "".
     */
    public String parseTime(String strTime) {
        String formatted_time = "";
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        try {
            Date date = parseFormat.parse(strTime);
            strTime = displayFormat.format(date);


        } catch (ParseException e) {
            e.printStackTrace();
            strTime = "";
        }
        formatted_time = strTime;
        return formatted_time;
    }

    /**
     * Hides the breakdown, clears the payable text and empties facility_charge so that the popup
     * drops its charges line; is_charged_facility keeps its value.
     */
    public static void removeChargesText() {
        breakdownLayout.setVisibility(View.GONE);
        payabletextview.setText("");
        facility_charge = "";
    }

    /**
     * Unit id sent with the charge and booking calls; set by populateSpinner or a unit tap, and
     * kept across fetches.
     */
    static String ruidSelected = "";

    /**
     * Sends the booking for the current selection with the same leading arguments as the charge
     * calls. On success the details are added to the intent that started this screen, which is
     * returned with RESULT_OK, and the screen closes. A 500 shows the server's message, any other
     * code a generic one, and a missing body only closes the progress dialog.
     */
    public void makeBooking(boolean is_fixed_slot_based) {
        progressdialog.ShowprogressDialog();
        if (is_fixed_slot_based) {
            final Call<ApiResponsewithStatusMessage> interestedResponseCall = APIClient.getInstance().getApiServices().MakeFixedSlotBooking(facility_id, "One Time", selected_date, 0, ruidSelected, reasonediitext.getText().toString(), is_charged_facility, selected_timeslot);
            interestedResponseCall.enqueue(new Callback<ApiResponsewithStatusMessage>() {
                @Override
                public void onResponse(Call<ApiResponsewithStatusMessage> call, Response<ApiResponsewithStatusMessage> response) {
                    progressdialog.DismissProgress();
                    if (response.body() != null) {
                        if (response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 200) {

                            booking_id=String.valueOf(response.body().getM_app_response().getM_response_data().getBooking_id());

                            HelperClass.showCustomToast(ConfirmBookActivity.this, String.valueOf(response.body().getM_app_response().getM_response_data().getStatus_message()));
                            Intent intent = getIntent();
                            intent.putExtra("facility_id", facility_id);
                            intent.putExtra("facility_name", facility_name);
                            intent.putExtra("facility_category", facility_category);
                            intent.putExtra("reason",reasonediitext.getText().toString());
                            intent.putExtra("unit_name",blockname);
                            intent.putExtra("facility_image", facility_image);
                            intent.putExtra("next_avilable_time", next_avilable_time);
                            intent.putExtra("is_approval_needed", is_approval_needed);
                            intent.putExtra("booked_time_slot", booked_time_slot);
                            intent.putExtra("booking_id", booking_id);

                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else if (response.body().getM_app_response().getM_app_status_code() == 500) {
                            // The status message may be a JSONArray, a List or something else, and
                            // each is turned into toast text. For a List, its whole text becomes
                            // one entry and the brackets are stripped, e.g. [Slot full, Try later]
                            // shows as "Slot full, Try later" followed by a tab.
                            if (response.body().getM_app_response().getM_app_status_msg() instanceof JSONArray) {
                                try {
                                    JSONArray array = new JSONArray(response.body().getM_app_response().getM_app_status_msg());
                                    Toast.makeText(mContext, array.toString(), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                            } else if (response.body().getM_app_response().getM_app_status_msg() instanceof List) {
                                List<String> list = new ArrayList<>();
                                list.add(response.body().getM_app_response().getM_app_status_msg().toString());
                                String error_msg = "";
                                for (String str : list) {
                                    error_msg = error_msg + str + "\t";
                                }
                                Toast.makeText(mContext, error_msg.replace("[", "").replace("]", ""), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, response.body().getM_app_response().getM_app_status_msg().toString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "Could not complete request", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                // Shows the raw failure message first, then the connectivity or generic message.
                @Override
                public void onFailure(Call<ApiResponsewithStatusMessage> call, Throwable t) {
                    Toast.makeText(ConfirmBookActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressdialog.DismissProgress();
                    if (t instanceof NoConnectivityException) {
                        Toast.makeText(mContext, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.systemErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            // Follows the same flow as the fixed-slot branch, sending the start and end hour and
            // minute strings in place of a slot id.
            final Call<ApiResponsewithStatusMessage> interestedResponseCall = APIClient.getInstance().getApiServices().MakeDurationSlotBooking(facility_id, "One Time", selected_date, 0, ruidSelected, reasonediitext.getText().toString(), is_charged_facility, booking_start_time_hrs, booking_end_time_hrs, booking_start_time_mins, booking_end_time_mins);
            interestedResponseCall.enqueue(new Callback<ApiResponsewithStatusMessage>() {
                @Override
                public void onResponse(Call<ApiResponsewithStatusMessage> call, Response<ApiResponsewithStatusMessage> response) {
                    progressdialog.DismissProgress();
                    if (response.body() != null) {
                        if (response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 200) {
                            HelperClass.showCustomToast(ConfirmBookActivity.this, String.valueOf(response.body().getM_app_response().getM_response_data().getStatus_message()));
                            booking_id=String.valueOf(response.body().getM_app_response().getM_response_data().getBooking_id());
                            Intent intent = getIntent();
                            intent.putExtra("facility_id", facility_id);
                            intent.putExtra("facility_name", facility_name);
                            intent.putExtra("facility_category", facility_category);
                            intent.putExtra("reason",reasonediitext.getText().toString());
                            intent.putExtra("unit_name",blockname);
                            intent.putExtra("facility_image", facility_image);
                            intent.putExtra("next_avilable_time", next_avilable_time);
                            intent.putExtra("is_approval_needed", is_approval_needed);
                            intent.putExtra("booked_time_slot", booked_time_slot);
                            intent.putExtra("booking_id", booking_id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else if (response.body().getM_app_response().getM_app_status_code() == 500) {
                            if (response.body().getM_app_response().getM_app_status_msg() instanceof JSONArray) {
                                try {
                                    JSONArray array = new JSONArray(response.body().getM_app_response().getM_app_status_msg());
                                    Toast.makeText(mContext, array.toString(), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (response.body().getM_app_response().getM_app_status_msg() instanceof List) {
                                List<String> list = new ArrayList<>();
                                list.add(response.body().getM_app_response().getM_app_status_msg().toString());
                                String error_msg = "";
                                for (String str : list) {
                                    error_msg = error_msg + str + "\t";
                                }
                                Toast.makeText(mContext, error_msg.replace("[", "").replace("]", ""), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, response.body().getM_app_response().getM_app_status_msg().toString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "Could not complete request", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<ApiResponsewithStatusMessage> call, Throwable t) {
                    progressdialog.DismissProgress();
                    Toast.makeText(ConfirmBookActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    if (t instanceof NoConnectivityException) {
                        Toast.makeText(mContext, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.systemErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

    }

}
