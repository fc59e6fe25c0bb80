/*
 * Drives a facility booking screen. It loads one facility's rules and its existing bookings for a
 * chosen date from the server. It then builds either a list of fixed time slots or a quarter-hour
 * start-time slider with duration chips, fetches the charge for the current choice, and submits
 * the booking after a confirmation popup. Most selection state (date, chosen slot, start and end
 * hours and minutes, charge, server flags) lives in static fields, so the static helpers, the
 * static ChargesFetchTask, the inner tasks and the adapters all read and write the same values.
 * onCreate binds views, builds the adapters and chips, then calls loadBookingsInfo; each date
 * change calls it again, which resets the selection and reruns BookingInfoTask.
 */
package com.cymevo.acr.features.facility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.features.durationslider.SliderCardView;
import com.cymevo.acr.features.durationslider.SliderTimeSlot;
import com.cymevo.acr.features.facility.adapters.DurationAdapter;
import com.cymevo.acr.features.facility.model.BookedSlot;
import com.cymevo.acr.features.facility.model.DurationOption;
import com.cymevo.acr.features.facility.model.TimeSlot;
import com.cymevo.acr.features.facility.model.UnitItem;
import com.cymevo.acr.features.facility.model.WeekDay;
import com.cymevo.analytics.events.Analytics;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.AppUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import flow.gate.action.ActionGate;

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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields hold both view references and selection state, so the static helpers, the static
 * ChargesFetchTask and callbacks such as onStartTimeSelected can reach them without an instance.
 * They are reassigned in onCreate and initViews each time the screen is created, and
 * currentContext points at the most recent instance. Instance fields hold the per-screen lists
 * (units, timeSlots, weekDays, blocked days) that the inner tasks and adapters share.
 */
public class ConfirmBookingActivity extends SheetAwareActivity implements View.OnClickListener {
    @BindView(R.id.duration_layout)
    LinearLayout duration_layout;
    @BindView(R.id.date_layout)
    LinearLayout date_layout;
    @BindView(R.id.member_layout)
    LinearLayout member_layout;
    @BindView(R.id.slider_layout)
    LinearLayout slider_layout;
    @BindView(R.id.time_list_layout)
    LinearLayout time_list_layout;
    @BindView(R.id.unit_list_layout)
    LinearLayout unit_list_layout;
    @BindView(R.id.no_slot_layout)
    LinearLayout no_slot_layout;
    @BindView(R.id.book_charge_layout)
    RelativeLayout book_charge_layout;
    @BindView(R.id.start_time_layout)
    RelativeLayout start_time_layout;
    @BindView(R.id.HexLoader)
    HexLoader HexLoader;
    @BindView(R.id.progressBar)
    HexLoader progressBar;
    /**
     * Static so that setupDurationOptions, which is static, can attach a new layout manager and
     * adapter to it; it is assigned in initViews with findViewById rather than through a binding
     * annotation.
     */
    static RecyclerView durationList;
    /**
     * Touch blocker built in initViews. MakeBookingTask adds it to the three lists before the
     * request and removes it in onPostExecute, so every add has a matching remove.
     */
    RecyclerView.OnItemTouchListener recyclerScrollListener;
    public static DurationAdapter durationAdapter;
    @BindView(R.id.time_recyclerview)
    RecyclerView time_recyclerview;
    @BindView(R.id.units_recyclerview)
    RecyclerView units_recyclerview;
    @BindView(R.id.purposeBookLayout)
    TextInputLayout purposeBookLayout;
    @BindView(R.id.categoryName)
    TextView categoryName;
    @BindView(R.id.no_slot_avail_text)
    TextView no_slot_avail_text;
    @BindView(R.id.facilityName)
    TextView facilityName;
    @BindView(R.id.tomorrow_textview)
    TextView tomorrow_textview;
    @BindView(R.id.today_textview)
    TextView today_textview;
    @BindView(R.id.other_textview)
    TextView other_textview;
    @BindView(R.id.infoactText)
    TextView infoactText;
    /**
     * Seven chips rebuilt by setupDurationOptions. computeSelectedEndTime takes the first entry
     * whose isSelected() is true as the chosen length. updateDurationSelection,
     * preselectStartTimeSlot and selectStartTime call setSelected(true) on every entry after the
     * allowed length, then refresh durationAdapter.
     */
    public static ArrayList<DurationOption> durationOptions;
    ArrayList<UnitItem> units;
    /**
     * Bookings already on the chosen date, refilled by BookingInfoTask. Start and end are HH:mm
     * strings. countBookedSlots sets bookingCount to the number of entries that share the same
     * start and end, and the slot availability checks compare that count with maxBookingsPerSlot.
     */
    public static ArrayList<BookedSlot> bookedSlots;
    static EditText purposeEditText;
    static TextView chargesText, chargesApplicText, chargeTextView;
    static LinearLayout chargesLayout, bookButton;
    static View chargesView;
    static HexLoader chargesProgressBar;
    /**
     * Times are kept as strings. startHour, startMin, endHour and endMin are the facility's
     * opening window from the server, and the four *Sel values are the chosen booking window
     * written by computeSelectedEndTime. Flags such as isChargeable, isFixedSlotBased and
     * isApprovalNeeded are compared with "1". selectedDay is "Today", "Tomorrow" or a date-picker
     * label, and several methods branch on whether it equals "Today". bookingDate is dd/MM/yyyy
     * and is sent with every request.
     */
    static String facilityId = "", durationHours = "0", durationMinutes = "0", durationText = "", selectedDay = "Today", categoryValue = "", facilityNameValue = "", startHour = "", startMin = "", endHour = "", endMin = "", unitName = "", chargeAmount = "", selectedTimeLabel = "", isFixedSlotBased = "", isApprovalNeeded = "", isChargeable = "", bookingDate = "", selectedRuId = "", selectedTimeSlotId = "", startHourSel = "", endHourSel = "", startMinSel = "", endMinSel = "", bookingTimeText = "";
    static Context currentContext;
    TimeSlotAdapter timeSlotAdapter = null;
    UnitAdapter unitAdapter = null;
    Typeface typeface;
    Calendar calendar = Calendar.getInstance();
    /**
     * calendar is read at construction, so resetToToday keeps using the day the screen was
     * created; dateFormat produces the dd/MM/yyyy text stored in bookingDate for today and
     * tomorrow.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Written on a background thread by whichever task fails, then read by that task's
     * onProgressUpdate for the toast; all three tasks share it.
     */
    static String errorMessage = "";
    /**
     * Set true by updateCharges when a charge fetch starts, and false when the facility is not
     * chargeable. It is sent as is_moderated with both the charge and the booking requests, and
     * the confirmation popup shows the charge line only while it is true.
     */
    static Boolean isModerated = false;
    Boolean nextAvailableTime = false;
    /**
     * bookingTimeLimit is the server's booking_time_limit in minutes. A non-zero value makes
     * duration limits come from updateDurationSelection; zero makes them depend on the closing
     * time or the next booking. selectedSliderIndex indexes sliderSlots, where -1 marks a start
     * time that cannot be booked and disables the book button; resetBookingState puts it back to
     * 0.
     */
    static int bookingTimeLimit, selectedSliderIndex;
    /**
     * Stays -1 until the server sends a non-empty max_bookings_per_slot. countBookedSlots gives
     * counts of at least 1, so while this is -1 no equality check against bookingCount succeeds.
     */
    int maxBookingsPerSlot = -1;
    ArrayList<TimeSlot> timeSlots = new ArrayList<>();
    ArrayList<WeekDay> weekDays = new ArrayList<>();
    ArrayList<String> blockedWeekDays;
    ArrayList<Integer> blockedDayNumbers;
    /**
     * Created on the thread that constructs the activity, which is the main thread. Both uses
     * delay finish() by 500 ms after an error toast.
     */
    Handler handler = new Handler();
    LoadingDialog loadingDialog;
    /**
     * Quarter-hour start times built by buildStartTimeSlots and handed to the SliderCardView
     * created in BookingInfoTask. computeSelectedEndTime reads the entry at selectedSliderIndex,
     * so the index must stay within this list's size.
     */
    public static ArrayList<SliderTimeSlot> sliderSlots;
    SliderCardView sliderCardView;

    /**
     * Static entry point for a start-time pick by slider index. It first rebuilds the duration
     * chips, which drops any earlier marks, so the end time is computed from the fresh list before
     * selectStartTime applies limits for the new start. For a valid index the order is end time,
     * charge fetch (which reads the *Sel values), button, then limits. selectStartTime receives
     * the hour and the padded minute: hour "9" with minute "0" gives "9:00", and minute "15" gives
     * "9:15".
     */
    static public void onStartTimeSelected(final int index){
        selectedSliderIndex = index;
        setupDurationOptions();

        if(selectedSliderIndex == -1){
            setBookButtonEnabled(false);
            Toast.makeText(currentContext,"Booking not available for selected start time!", Toast.LENGTH_SHORT).show();
        } else {
            Analytics.AnalyticsEvent evt = Analytics.newEvent();
            evt.name("BookingPage_PickedStartTime");
            evt.send();

            computeSelectedEndTime();
            updateCharges();
            setBookButtonEnabled(true);
            selectStartTime(startHourSel + ":" + padZero(startMinSel));
        }
    }
    /**
     * Starts a charge fetch only when the facility is chargeable and the choice is complete. For
     * fixed slots a slot id must be set; otherwise the end time is recomputed and all four *Sel
     * values must be non-empty. An incomplete choice on a chargeable facility changes nothing, so
     * isModerated keeps its previous value. Each qualifying call starts another ChargesFetchTask
     * through execute(), which queues it on AsyncTask's serial executor.
     */
    static public void updateCharges(){
        if(isChargeable.equals("1")){
            if (isFixedSlotBased.equals("1")) {
                if (!selectedTimeSlotId.equals("")) {
                    isModerated = true;
                    chargesApplicText.setText("Charges Applicable");
                    chargeTextView.setVisibility(View.VISIBLE);
                    setgreyBackgroundDrawable(chargesView);
                    new ConfirmBookingActivity.ChargesFetchTask().execute();
                }
            } else {
                computeSelectedEndTime();
                if (!endHourSel.equals("") && !startHourSel.equals("") && !endMinSel.equals("") && !startMinSel.equals("")) {
                    isModerated = true;
                    chargesApplicText.setText("Charges Applicable");
                    chargeTextView.setVisibility(View.VISIBLE);
                    setgreyBackgroundDrawable(chargesView);
                    new ConfirmBookingActivity.ChargesFetchTask().execute();
                }
            }
        } else {
            isModerated = false;
            hideCharges();
        }
    }

    /**
     * Layout manager for the fixed time-slot list. An IndexOutOfBoundsException thrown while
     * laying out children is printed and reported to Crashlytics instead of propagating, so the
     * screen keeps running and that layout pass ends where it threw.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
    /**
     * Posts the booking with the same parameters ChargesFetchTask sends: a fixed-slot facility
     * sends the slot id, any other sends start and end hours and minutes from the *Sel fields.
     * Progress code "1" carries the body of a 200 reply, "2" the message of a 500 reply, and "3"
     * any exception, with errorMessage set. Any other status publishes nothing, so only
     * onPostExecute runs and the form is re-enabled.
     */
    public class MakeBookingTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                ApiRequest request = new ApiRequest("m_member_make_booking");
                request.addParam("facility_id", facilityId);
                request.addParam("booking_frequency", "One Time");
                request.addParam("booking_date", bookingDate);
                request.addParam("booking_type", 0);
                request.addParam("ru_id", selectedRuId);
                request.addParam("description", purposeEditText.getText().toString());
                request.addParam("is_moderated", isModerated);
                if (isFixedSlotBased.equals("1")) {
                    request.addParam("facility_time_slot_id", selectedTimeSlotId);
                } else {
                    request.addParam("booking_start_time_hrs", startHourSel);
                    request.addParam("booking_end_time_hrs", endHourSel);
                    request.addParam("booking_start_time_mins", startMinSel);
                    request.addParam("booking_end_time_mins", endMinSel);
                }
                ApiResponse apiResp = request.execute(ConfirmBookingActivity.this);
                if (apiResp.getStatusCode() == 200) {
                    publishProgress("1", apiResp.getBody());
                }
                if (apiResp.getStatusCode() == 500) {
                    publishProgress("2", apiResp.getMessage());
                }
            } catch (ServerSystemException e) {
                e.printStackTrace();
                errorMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                errorMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                errorMessage = getApplicationContext().getString(R.string.notAuthorizedError);
                publishProgress("3");
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setInputsEnabled(false);
            setBookButtonEnabled(false);
            durationList.addOnItemTouchListener(recyclerScrollListener);
            units_recyclerview.addOnItemTouchListener(recyclerScrollListener);
            time_recyclerview.addOnItemTouchListener(recyclerScrollListener);
            if(sliderCardView != null){
                sliderCardView.addScrollListener();
            }
            loadingDialog = new LoadingDialog(currentContext);
            loadingDialog.setMessage("Booking facility...");
            loadingDialog.setCanceledOnTouchOutside(false);
            if (loadingDialog != null && !loadingDialog.isShowing() && !((Activity) currentContext).isFinishing()) {
                loadingDialog.show();
            }
        }
        @Override
        protected void onPostExecute(String info) {
            super.onPostExecute(info);
            setInputsEnabled(true);
            setBookButtonEnabled(true);
            durationList.removeOnItemTouchListener(recyclerScrollListener);
            units_recyclerview.removeOnItemTouchListener(recyclerScrollListener);
            time_recyclerview.removeOnItemTouchListener(recyclerScrollListener);
            if(sliderCardView != null){
                sliderCardView.removeScrollListener();
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The first value is the progress code and the second, when present, is the payload.
            int taskState = Integer.parseInt(values[0]);
            switch (taskState) {
                // Success: if the body parses, the status_message toast is shown. The facility
                // screen is then opened with select_tab 1 and FLAG_ACTIVITY_CLEAR_TOP, which
                // clears activities above an existing instance, and this screen finishes. A body
                // that is not JSON skips the toast but still navigates.
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(values[1]);
                        Toast.makeText(ConfirmBookingActivity.this, jsonObject.getString("status_message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(ConfirmBookingActivity.this, FacilityActivity.class);
                    intent.putExtra("select_tab", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ConfirmBookingActivity.this.startActivity(intent);
                    ConfirmBookingActivity.this.finish();
                    break;
                // Server error: the message is read as a JSON array of strings and shown one per
                // line, so ["Slot taken","Try later"] becomes two lines. Text that is not an array
                // is shown as it is, and a null message shows nothing.
                case 2:
                    if (values[1] != null) {
                        try {
                            StringBuilder builder = new StringBuilder();
                            JSONArray mJSONArray = new JSONArray(values[1]);
                            for (int i = 0; i < mJSONArray.length(); i++) {
                                builder.append(mJSONArray.getString(i)).append("\n");
                            }
                            Toast.makeText(ConfirmBookingActivity.this.getApplicationContext(), builder.toString(), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ConfirmBookingActivity.this.getApplicationContext(), values[1], Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ConfirmBookingActivity.this.getApplicationContext(), values[1], Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                // Request failure: errorMessage is toasted and the screen closes 500 ms later.
                case 3:
                    Toast.makeText(ConfirmBookingActivity.this.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                    break;
            }
        }
    }
    /**
     * Loads the facility rules and bookings for bookingDate and rebuilds the form. Only a non-null
     * body publishes "1"; exceptions publish "3", which toasts and closes the screen. All parsing
     * and view work happens in onProgressUpdate on the main thread.
     */
    public class BookingInfoTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            String status = null;
            try {
                ApiRequest request = new ApiRequest("m_get_facility_bookings_info");
                request.addParam("facility_id", facilityId);
                request.addParam("calendar_type", "date");
                request.addParam("date_info", bookingDate);
                ApiResponse apiResp = request.execute(ConfirmBookingActivity.this);
                if ((status = apiResp.getBody()) != null) {
                    publishProgress("1", status);
                }
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                errorMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                errorMessage = getApplicationContext().getString(R.string.notAuthorizedError);
                publishProgress("3");
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            // Clears the lists the previous date filled (week days, blocked day numbers, units)
            // and hides the form and charges, so the old choices are neither shown nor booked
            // while the request runs.
            super.onPreExecute();
            hideFormViews();
            HexLoader.setVisibility(View.VISIBLE);
            weekDays.clear();
            slider_layout.setVisibility(View.GONE);
            blockedDayNumbers.clear();
            units.clear();
            purposeBookLayout.setEnabled(false);
            setBookButtonEnabled(false);
            setInputsEnabled(false);
            hideCharges();
        }
        @Override
        protected void onPostExecute(String info) {
            // Re-enables the date chips and hides the loader; onProgressUpdate has already decided
            // which sections become visible.
            super.onPostExecute(info);
            setInputsEnabled(true);
            HexLoader.setVisibility(View.INVISIBLE);
        }
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int taskState = Integer.parseInt(values[0]);
            switch (taskState) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(values[1]);
                        JSONObject jsonMyComplaintsData;
                        // ru_nums maps keys to names. Each pair becomes a UnitItem with the value
                        // first and the key second, and the first pair returned by the iterator is
                        // created selected. Units are appended to the list cleared in
                        // onPreExecute.
                        if (jsonObject.has("ru_nums")) {
                            if (jsonObject.getJSONObject("ru_nums") != null) {
                                jsonMyComplaintsData = jsonObject.getJSONObject("ru_nums");
                                Iterator<String> iterator = jsonMyComplaintsData.keys();
                                int index = 0;
                                while(iterator.hasNext()) {
                                    String key = iterator.next();
                                    UnitItem unitItem;
                                    if (index == 0){
                                        unitItem = new UnitItem(jsonMyComplaintsData.getString(key), key, true);
                                    } else {
                                        unitItem = new UnitItem(jsonMyComplaintsData.getString(key), key, false);
                                    }
                                    units.add(unitItem);
                                    index++;
                                }
                            }
                        }
                        // facility_details is required. If it is missing, getJSONObject throws
                        // JSONException, the rest of this case is skipped, and the form stays
                        // hidden from onPreExecute. booking_time_limit must parse as a whole
                        // number of minutes.
                        jsonMyComplaintsData = jsonObject.getJSONObject("facility_details");
                        categoryValue = AppUtils.sanitize(jsonMyComplaintsData.getString("facility_category"));
                        facilityNameValue = AppUtils.sanitize(jsonMyComplaintsData.getString("facility_name"));
                        startHour = AppUtils.sanitize(jsonMyComplaintsData.getString("start_hour"));
                        startMin = AppUtils.sanitize(jsonMyComplaintsData.getString("start_min"));
                        endHour = AppUtils.sanitize(jsonMyComplaintsData.getString("end_hour"));
                        endMin = AppUtils.sanitize(jsonMyComplaintsData.getString("end_min"));
                        bookingTimeLimit = Integer.parseInt(jsonMyComplaintsData.getString("booking_time_limit"));
                        isApprovalNeeded = AppUtils.sanitize(jsonMyComplaintsData.getString("is_approval_needed"));
                        // The limit is read only when the sanitized value is non-empty; otherwise
                        // maxBookingsPerSlot keeps its current value, which is -1 on a fresh
                        // screen.
                        if (!AppUtils.sanitize(jsonMyComplaintsData.getString("max_bookings_per_slot")).equals("")) {
                            maxBookingsPerSlot = Integer.parseInt(jsonMyComplaintsData.getString("max_bookings_per_slot"));
                        }
                        isChargeable = AppUtils.sanitize(jsonMyComplaintsData.getString("is_chargeable"));
                        isFixedSlotBased = AppUtils.sanitize(jsonMyComplaintsData.getString("is_facility_fixed_slot_based"));
                        // Must follow the bookingTimeLimit assignment. A limit of 90 gives
                        // durationHours "1", durationMinutes "30" and durationText "1:30".
                        computeDuration();
                        // booked_slots_on_date arrives as JSON text, and the literal "null" skips
                        // the block. bookedSlots is cleared only inside this block, just before it
                        // is refilled.
                        if (jsonMyComplaintsData.getString("booked_slots_on_date") != null) {
                            if (!jsonMyComplaintsData.getString("booked_slots_on_date").equals("null")) {
                                JSONArray jsonBookedSlots = new JSONArray(jsonMyComplaintsData.getString("booked_slots_on_date"));
                                bookedSlots.clear();
                                for (int i = 0; i < jsonBookedSlots.length(); i++) {
                                    JSONObject object = new JSONObject(jsonBookedSlots.getJSONObject(i).toString());
                                    BookedSlot bookedSlot = new BookedSlot();
                                    bookedSlot.setStartTime(object.getString("start_time"));
                                    bookedSlot.setDuration(object.getString("duration"));
                                    // duration is in minutes, so "90" gets the label "1 30" from
                                    // formatDuration. bookingCount starts at 0 until
                                    // countBookedSlots runs.
                                    String durationLabel = formatDuration(object.getString("duration"));
                                    bookedSlot.setDurationLabel(durationLabel);
                                    bookedSlot.setBookingCount(0);
                                    try {
                                        // The end time is start plus duration as HH:mm and wraps
                                        // past midnight: "23:30" with "60" gives "00:30". A start
                                        // that does not parse gives "00:00".
                                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                        Date d = sdf.parse(object.getString("start_time"));
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(d);
                                        calendar.add(Calendar.MINUTE, Integer.parseInt(object.getString("duration")));
                                        String endTime = sdf.format(calendar.getTime());
                                        bookedSlot.setEndTime(endTime);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        bookedSlot.setEndTime("00:00");
                                    }
                                    bookedSlots.add(bookedSlot);
                                }
                            }
                        }

                        facilityName.setText(String.format("Book %s", facilityNameValue));
                        categoryName.setText(categoryValue);
                        // Fixed-slot facilities: the slider, duration and start-time sections are
                        // hidden, and one TimeSlot is built for each key of fixed_time_slots,
                        // whose value is the range text. The fourth constructor argument is
                        // isSlotBookable's result in both cases. For today the last argument comes
                        // from isSlotFuture; for any other day it is false.
                        if (isFixedSlotBased.equals("1")) {
                            duration_layout.setVisibility(View.GONE);
                            slider_layout.setVisibility(View.GONE);
                            start_time_layout.setVisibility(View.GONE);
                            if (jsonMyComplaintsData.has("fixed_time_slots")) {
                                timeSlots.clear();
                                if (jsonMyComplaintsData.getJSONObject("fixed_time_slots") != null) {
                                    JSONObject jsonObjectTimeSlots = jsonMyComplaintsData.getJSONObject("fixed_time_slots");
                                    Iterator<String> iterator = jsonObjectTimeSlots.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        if (selectedDay.equals("Today")) {
                                            TimeSlot timeSlot = new TimeSlot(key, jsonObjectTimeSlots.getString(key), false, isSlotBookable(jsonObjectTimeSlots.getString(key)), isSlotFuture(jsonObjectTimeSlots.getString(key)));
                                            timeSlots.add(timeSlot);
                                        } else {
                                            TimeSlot timeSlot = new TimeSlot(key, jsonObjectTimeSlots.getString(key), false, isSlotBookable(jsonObjectTimeSlots.getString(key)), false);
                                            timeSlots.add(timeSlot);
                                        }
                                    }
                                    // Counts the slots whose isPast() is true. When that count
                                    // equals the list size, the no-slot message replaces the form;
                                    // otherwise the list, purpose field and book row are shown and
                                    // the units are laid out.
                                    if (timeSlots.size() > 0) {
                                        int futureSlotCount = 0;
                                        for (int i = 0; i < timeSlots.size(); i++) {
                                            if (timeSlots.get(i).isPast()) {
                                                ++futureSlotCount;
                                            }
                                        }
                                        if (futureSlotCount == timeSlots.size()) {
                                            time_list_layout.setVisibility(View.GONE);
                                            purposeBookLayout.setVisibility(View.INVISIBLE);
                                            unit_list_layout.setVisibility(View.INVISIBLE);
                                            book_charge_layout.setVisibility(View.INVISIBLE);
                                            no_slot_layout.setVisibility(View.VISIBLE);
                                        } else {
                                            time_list_layout.setVisibility(View.VISIBLE);
                                            purposeBookLayout.setVisibility(View.VISIBLE);
                                            book_charge_layout.setVisibility(View.VISIBLE);
                                            no_slot_layout.setVisibility(View.GONE);
                                            updateUnitVisibility();
                                        }
                                        timeSlotAdapter.notifyDataSetChanged();
                                    } else {
                                        time_list_layout.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // The book button is enabled here, but resetBookingState cleared
                            // selectedTimeSlotId, so updateCharges fetches nothing until a slot is
                            // tapped.
                            setBookButtonEnabled(true);
                            updateCharges();
                        } else {
                            // Flexible facilities: duration limits are preselected before the
                            // start times are built, and a fresh SliderCardView then replaces any
                            // previous one. With no start times left, as on today after closing,
                            // the no-slot message is shown instead.
                            sliderSlots.clear();
                            preselectStartTimeSlot();
                            buildStartTimeSlots();
                            if (sliderSlots.size() > 0) {
                                slider_layout.removeAllViews();
                                sliderCardView = new SliderCardView(currentContext, sliderSlots, true);
                                slider_layout.addView(sliderCardView);
                                slider_layout.setVisibility(View.VISIBLE);
                                start_time_layout.setVisibility(View.VISIBLE);
                                duration_layout.setVisibility(View.VISIBLE);
                                time_list_layout.setVisibility(View.GONE);
                                purposeBookLayout.setVisibility(View.VISIBLE);
                                book_charge_layout.setVisibility(View.VISIBLE);
                                unit_list_layout.setVisibility(View.VISIBLE);
                                no_slot_layout.setVisibility(View.GONE);
                                setBookButtonEnabled(true);
                                updateUnitVisibility();
                            } else {
                                slider_layout.setVisibility(View.GONE);
                                start_time_layout.setVisibility(View.GONE);
                                duration_layout.setVisibility(View.GONE);
                                purposeBookLayout.setVisibility(View.INVISIBLE);
                                unit_list_layout.setVisibility(View.INVISIBLE);
                                book_charge_layout.setVisibility(View.INVISIBLE);
                                no_slot_layout.setVisibility(View.VISIBLE);
                            }
                        }
                        // blocked_week_days lists week-day indexes as strings, and week_days gives
                        // each index its title. Each blocked index found in week_days marks that
                        // WeekDay and adds index + 1 to blockedDayNumbers, so showDatePicker can
                        // compare it with Calendar.DAY_OF_WEEK. Indexes with no matching WeekDay
                        // are skipped.
                        if (jsonMyComplaintsData.has("blocked_week_days")) {
                            JSONArray jsonBlockedWeekdays = new JSONArray(jsonMyComplaintsData.getString("blocked_week_days"));
                            for (int i = 0; i < jsonBlockedWeekdays.length(); i++) {
                                blockedWeekDays.add(jsonBlockedWeekdays.getString(i));
                            }
                            if (jsonMyComplaintsData.has("week_days")) {
                                if (jsonMyComplaintsData.getString("week_days") != null && !jsonMyComplaintsData.getString("week_days").equals("null")) {
                                    JSONArray jsonWeekdays = new JSONArray(jsonMyComplaintsData.getString("week_days"));
                                    for (int i = 0; i < jsonWeekdays.length(); i++) {
                                        JSONObject object = new JSONObject((jsonWeekdays.get(i)).toString());
                                        WeekDay weekDay = new WeekDay(object.getInt("week_day_index"), object.getString("week_day_title"), object.getString("week_day_key"), false);
                                        weekDays.add(weekDay);

                                    }

                                }
                            }
                            for(int i = 0; i < blockedWeekDays.size(); ++i) {
                                int weekdayNumber = Integer.parseInt(blockedWeekDays.get(i));
                                for (WeekDay weekDay : weekDays) {
                                    if (weekdayNumber == weekDay.getIndex()) {
                                        blockedDayNumbers.add(weekDay.getIndex() + 1);
                                        weekDay.setBlocked(true);
                                        break;
                                    }
                                }
                            }
                        }
                        infoactText.setVisibility(View.VISIBLE);
                        date_layout.setVisibility(View.VISIBLE);
                        // Runs after both branches, so a blocked week day hides the form and shows
                        // the no-slot message whatever the branch above decided.
                        if (isBlockedDay()) {
                            slider_layout.setVisibility(View.GONE);
                            start_time_layout.setVisibility(View.GONE);
                            duration_layout.setVisibility(View.GONE);
                            purposeBookLayout.setVisibility(View.INVISIBLE);
                            unit_list_layout.setVisibility(View.INVISIBLE);
                            book_charge_layout.setVisibility(View.INVISIBLE);
                            no_slot_layout.setVisibility(View.VISIBLE);
                        }
                    } catch (
                            JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Handled as a failed booking is: the error is toasted and the screen closes after
                // 500 ms.
                case 3:
                    Toast.makeText(ConfirmBookingActivity.this.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                    break;
            }
        }
    }
    /**
     * Turns minutes into a label: 120 gives "2 hr", 45 gives "45 min", and 90 gives "1 30" from
     * the "%d %02d" branch. 0 gives "0 hr" because the whole-hour check comes first. Text that is
     * not an integer throws NumberFormatException.
     */
    public String formatDuration(String duration){
        String durationLabel;
        int hours, minutes;
        hours = Integer.parseInt(duration)/60;
        minutes = Integer.parseInt(duration)%60;
        if(minutes == 0){
            durationLabel = hours + " hr";
        } else if(hours == 0){
            durationLabel = minutes + " min";
        } else {
            durationLabel = String.format("%d %02d", hours, minutes);
        }
        return durationLabel;
    }
    /**
     * Splits an "HH:mm-HH:mm" range on the hyphen and reformats both ends with hh:mm a, so
     * "14:00-15:30" gives "02:00 PM - 03:30 PM" (the AM/PM text follows the default locale). If
     * either end fails to parse, both come back empty, giving " - ". Text without a hyphen throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String formatTimeRange(String range) {
        String[] splits = range.split("-");
        String[] startTimeSplit = splits[0].split(":");
        String[] endTimeSplit = splits[1].split(":");
        String inputPattern = "HH:mm";
        String outputPattern = "hh:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date startTime = null;
        Date endTime = null;
        String startTimeStr = "";
        String endTimeStr = "";
        try {
            startTime = inputFormat.parse(splits[0]);
            endTime = inputFormat.parse(splits[1]);
            startTimeStr = outputFormat.format(startTime);
            endTimeStr = outputFormat.format(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startTimeStr+" - "+endTimeStr;
    }
    /**
     * Quadratic pass that gives each booking the number of entries with the same start and end,
     * itself included, so every count is at least 1. Three bookings of 10:00-11:00 and one of
     * 12:00-13:00 give counts 3, 3, 3 and 1. Callers run it before comparing counts with
     * maxBookingsPerSlot.
     */
    public void countBookedSlots() {
        for (int i = 0; i < bookedSlots.size(); ++i) {
            int count = 0;
            for (int j = 0; j < bookedSlots.size(); ++j) {
                if (bookedSlots.get(i).getStartTime().equals(bookedSlots.get(j).getStartTime()) && bookedSlots.get(i).getEndTime().equals(bookedSlots.get(j).getEndTime())) {
                    ++count;
                }
            }
            bookedSlots.get(i).setBookingCount(count);
        }
    }
    /**
     * INVISIBLE keeps each section's space while loading; only the no-slot message is set to GONE.
     */
    public void hideFormViews() {
        slider_layout.setVisibility(View.INVISIBLE);
        start_time_layout.setVisibility(View.INVISIBLE);
        duration_layout.setVisibility(View.INVISIBLE);
        purposeBookLayout.setVisibility(View.INVISIBLE);
        unit_list_layout.setVisibility(View.INVISIBLE);
        book_charge_layout.setVisibility(View.INVISIBLE);
        no_slot_layout.setVisibility(View.GONE);
        time_list_layout.setVisibility(View.INVISIBLE);
    }
    /**
     * Enables or disables the date chips, slider container, purpose field and info link together;
     * setBookButtonEnabled handles the book button separately.
     */
    public void setInputsEnabled(Boolean flag) {
        tomorrow_textview.setEnabled(flag);
        today_textview.setEnabled(flag);
        other_textview.setEnabled(flag);
        slider_layout.setEnabled(flag);
        purposeEditText.setEnabled(flag);
        infoactText.setEnabled(flag);
    }
    /**
     * Finds the week day of bookingDate by formatting it with EEEE in the default locale and
     * matching that name, ignoring case, against the server's week_day_title values. The matched
     * index is then looked up in blockedWeekDays. With no title match the index stays 0, so the
     * day counts as blocked when "0" is listed. An unparsable bookingDate returns false.
     */
    public Boolean isBlockedDay() {
        SimpleDateFormat form = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = form.parse(bookingDate);
            SimpleDateFormat postFormater = new SimpleDateFormat("EEEE");
            String newDateStr = postFormater.format(date);
            int dayIndex = 0;
            for (int i = 0; i < weekDays.size(); ++i) {
                if (newDateStr.equalsIgnoreCase(weekDays.get(i).getTitle())) {
                    dayIndex = weekDays.get(i).getIndex();
                    break;
                }
            }
            boolean flag = false;
            for (int i = 0; i < blockedWeekDays.size(); ++i) {
                if (dayIndex == Integer.parseInt(blockedWeekDays.get(i))) {
                    flag = true;
                    break;
                }
            }
            return flag;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Runs only when there are start times. The first selected duration value is split on ":" into
     * hours and minutes, so "1:30" gives 90 minutes; a value without a colon is parsed as minutes.
     * For a valid slider index that length is added to the slot's start: 9:45 plus 90 minutes
     * gives endHourSel "11" and endMinSel "15". The slot's hour and minute are copied into
     * startHourSel and startMinSel. Only HH:mm is kept, so the end wraps past midnight.
     */
    public static void computeSelectedEndTime(){
        if(sliderSlots.size() != 0){
        int selectedHours = 0, selectedMins = 0;
        String selectedDuration = "";
        for(int i = 0; i < durationOptions.size(); ++i){
            if(durationOptions.get(i).isSelected()){
                selectedDuration = durationOptions.get(i).getValue();
                break;
            }
        }
        if(selectedDuration.contains(":")) {
            String[] splits = selectedDuration.split(":");
            String[] splits1 = selectedDuration.split(":");
            selectedHours = Integer.parseInt(splits[0].trim());
            selectedMins = Integer.parseInt(splits1[1].trim());
        } else {
            selectedMins = Integer.parseInt(selectedDuration);
        }
            if(selectedSliderIndex != -1){
            int totalMins = selectedHours * 60 + selectedMins;
            String inputPattern = "HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(inputPattern);
            try {
                // Slot hour and minute are unpadded, such as "9" and "0", which HH:mm parsing
                // still accepts.
                Date d = sdf.parse(sliderSlots.get(selectedSliderIndex).getHour()+":"+sliderSlots.get(selectedSliderIndex).getMinute());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(d);
                calendar.add(Calendar.MINUTE, totalMins);
                String endTime = sdf.format(calendar.getTime());
                startHourSel = sliderSlots.get(selectedSliderIndex).getHour();
                startMinSel = sliderSlots.get(selectedSliderIndex).getMinute();
                endHourSel = String.valueOf(parseHour(endTime));
                endMinSel = String.valueOf(parseMinute(endTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            }
        }
    }
    /**
     * Integer before the first colon, trimmed, so "09:30" and "9:30" both give 9. Text with no
     * colon is parsed whole.
     */
    public static int parseHour(String time) {
        String strHr = time.split(":")[0];
        return Integer.parseInt(strHr.trim());
    }

    /**
     * Integer after the first colon, trimmed, so "9:05" gives 5. Text with no colon throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int parseMinute(String time) {
        String strMin = time.split(":")[1];
        return Integer.parseInt(strMin.trim());
    }
    /**
     * With a booking limit, defers to updateDurationSelection. Without one, it marks the durations
     * that reach past closing. The window starts at opening, or for today at the current time
     * rounded up to the next quarter hour once opening has passed, and ends at closing. Any
     * exception is printed and leaves the chips unchanged.
     */
    public static void preselectStartTimeSlot(){
        if(bookingTimeLimit != 0) {
            updateDurationSelection();
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date startTime = sdf.parse(startHour + ":" + startMin);
                if(selectedDay.equals("Today")){
                        Calendar beginningTime = Calendar.getInstance();
                        beginningTime.setTime(startTime);
                        Date curTime = Calendar.getInstance().getTime();
                        String pattern = "HH:mm";
                        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
                        String requiredDateTimeStr = "";
                        try {
                            requiredDateTimeStr = formatter.format(curTime);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String inputPattern = "HH:mm";
                        SimpleDateFormat sdf1 = new SimpleDateFormat(inputPattern);
                        // Cutting the current time to HH:mm and parsing it again puts it on the
                        // same base day as the parsed opening time, so after() compares clock
                        // times only.
                        Date curTime1 = sdf1.parse(requiredDateTimeStr);
                        Calendar curTime2 = Calendar.getInstance();
                        curTime2.setTime(curTime1);
                        curTime = curTime2.getTime();
                        String roundedTime = "";
                        // The start moves only when now is past opening: 10:05 becomes 10:15.
                        if(curTime.after(beginningTime.getTime())) {
                            roundedTime = roundUpTime(formatter.format(curTime2.getTime()));
                            startTime = sdf.parse(roundedTime);
                        }
                    }
                Date endTime = sdf.parse(endHour + ":" + endMin);
                // The window length in milliseconds is split into hours and minutes; a negative
                // difference has its hours made positive while the minutes keep their sign. 10:15
                // to 18:00 gives 7 and 45, so durationText is "7:45". The search below needs an
                // exact text match: "00:45" marks every option after "45 min", while "7:45"
                // matches nothing and marks nothing.
                long diff = endTime.getTime() - startTime.getTime();
                long days = diff / (24 * 60 * 60 * 1000);
                diff -= days * (24 * 60 * 60 * 1000);
                long hours = diff / (60 * 60 * 1000);
                diff -= hours * (60 * 60 * 1000);
                long minutes = diff / (60 * 1000);
                int m = (int) minutes;
                int h = (int) hours;
                if(h<0)
                    h = -h;

                final String durationText = padZero(String.valueOf(h)) + ":" + padZero(String.valueOf(m));
                int i = 0;
                for (; i < durationOptions.size(); ++i) {
                    if (durationText.equals(durationOptions.get(i).getValue())) {
                        for (int j = i + 1; j < durationOptions.size(); ++j) {
                            durationOptions.get(j).setSelected(true);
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
     * Marks every option after the one whose value equals durationText from computeDuration. A
     * limit of 60 minutes gives "1:00", which marks "1.5 hr", "2 hr" and "Other". A limit of 75
     * gives "1:15", which matches no value, so nothing is marked.
     */
    public static void updateDurationSelection() {
        for (int i = 0; i < durationOptions.size(); ++i) {
            if (durationText.equals(durationOptions.get(i).getValue())) {
                for (int j = i + 1; j < durationOptions.size(); ++j) {
                    durationOptions.get(j).setSelected(true);
                }
                break;
            }
        }
        durationAdapter.notifyDataSetChanged();
    }
    /**
     * Only the exact text "0" is widened to "00"; "5" stays "5", so 9 hours 5 minutes is written
     * "9:5". The option values follow the same shape: "00" hours below one hour, unpadded hours
     * otherwise.
     */
    public static String padZero(String min){
        String selectedMinsLabel = min;
        if(min.equals("0")){
            selectedMinsLabel = "00";
        }
        return selectedMinsLabel;
    }
    /**
     * With no booking limit, recomputes which durations fit after the chosen start. All marks are
     * cleared, bookings are sorted by start text (correct order needs zero-padded HH:mm), and the
     * allowed gap starts as the time to closing. The first booking that starts after the chosen
     * start, compared as zero-padded text ("9:00" becomes "09:00"), shortens the gap to the time
     * until that booking. With a limit, only updateDurationSelection runs.
     */
    public static void selectStartTime(final String startTime) {
        if(bookingTimeLimit == 0) {
            for (int i = 0; i < durationOptions.size(); ++i) {
                durationOptions.get(i).setSelected(false);
            }
            durationAdapter.notifyDataSetChanged();
            Collections.sort(bookedSlots, new Comparator<BookedSlot>() {
                @Override
                public int compare(BookedSlot s1, BookedSlot s2) {
                    return s1.getStartTime().compareTo(s2.getStartTime());
                }
            });
            String selectedDurationUpTo = "00:00";
            selectedDurationUpTo = computeTimeDifference(startTime);
            for (int i = 0; i < bookedSlots.size(); ++i) {
                if (String.format(Locale.US, "%02d:%02d", parseHour(startTime), parseMinute(startTime)).compareTo(bookedSlots.get(i).getStartTime()) < 0) {
                    int hours = 0;
                    int minutes = 0;
                    String inputPattern = "HH:mm";
                    SimpleDateFormat sdf = new SimpleDateFormat(inputPattern);
                    try {
                        Date endTime = sdf.parse(bookedSlots.get(i).getStartTime());
                        Date startTime2 = sdf.parse(startTime);
                        // The same hour and minute split as computeTimeDifference: a start of 9:00
                        // and a booking at 10:30 give "1:30".
                        long diff = endTime.getTime() - startTime2.getTime();
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        hours = (int) (diff / (60 * 60 * 1000));
                        diff -= hours * (60 * 60 * 1000);
                        minutes = (int) (diff / (60 * 1000));
                        if (hours < 0) hours = -hours;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectedDurationUpTo = padZero(String.valueOf(hours)) + ":" + padZero(String.valueOf(minutes));
                    break;
                }
            }
            // A gap between two options, e.g. "1:15", keeps the shorter one as the last allowed.
            int gap = parseHour(selectedDurationUpTo) * 60 + parseMinute(selectedDurationUpTo);
            // Finds the first clock-style option that is not shorter than the gap and marks
            // everything after the last option that still fits. A gap of 75 minutes stops at
            // "1:30", so "1 hr" is last and "1.5 hr", "2 hr" and "Other" are marked. A gap of 10
            // stops at "00:15" and keeps it. A gap over two hours matches nothing, leaving every
            // option, "Other" included, unmarked.
            for (int i = 0; i < durationOptions.size(); ++i) {
                String value = durationOptions.get(i).getValue();
                if (value.contains(":") && parseHour(value) * 60 + parseMinute(value) >= gap) {
                    int last = parseHour(value) * 60 + parseMinute(value) == gap ? i : Math.max(i - 1, 0);
                    for (int j = last + 1; j < durationOptions.size(); ++j) {
                        durationOptions.get(j).setSelected(true);
                    }
                    break;
                }
            }
            durationAdapter.notifyDataSetChanged();
        } else {
            updateDurationSelection();
        }
    }
    /**
     * Rounds up to the next quarter hour: "9:07" gives "9:15", and "9:50" gives "10:00" through a
     * Calendar step, with "23:50" wrapping to "00:00". Exact quarters stay as they are, so "9:30"
     * gives "9:30". Hours are not zero-padded except 0, so the result reads "9:15" rather than
     * "09:15".
     */
    public static String roundUpTime(String timeStr){
        String roundedTime = "";
        int hours = parseHour(timeStr);
        int minutes = parseMinute(timeStr);

        if( minutes > 0 && minutes < 15){
            roundedTime = hours +":15";
        } else if(minutes > 15 && minutes < 30){
            roundedTime = hours +":30";
        } else if( minutes > 30 && minutes < 45){
            roundedTime = hours +":45";
        } else if( minutes > 45 && minutes < 60){
            try {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                Date d = sdf.parse(timeStr);
                cal.setTime(d);
                cal.add(Calendar.MINUTE, 60-minutes);
                roundedTime = sdf.format(cal.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            roundedTime = (hours == 0 ? "00" : String.valueOf(hours)) + ":" + (minutes == 0 ? "00" : String.valueOf(minutes));
        }
        return roundedTime;
    }
    /**
     * Time from the given start to closing as text built with padZero. With closing at 18:00, a
     * start of "17:15" gives "00:45" and a start of "9:00" gives "9:00". If either time fails to
     * parse, the result is "00:00".
     */
    public static String computeTimeDifference(final String startTime) {
        int hours = 0;
        int minutes = 0;
        String inputPattern = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(inputPattern);
        try {
            Date endTime = sdf.parse(endHour + ":" + endMin);
            Date startTime2 = sdf.parse(startTime);
            long diff = endTime.getTime() - startTime2.getTime();
            long days = diff / (24 * 60 * 60 * 1000);
            diff -= days * (24 * 60 * 60 * 1000);
            hours = (int) (diff / (60 * 60 * 1000));
            diff -= hours * (60 * 60 * 1000);
            minutes = (int) (diff / (60 * 1000));
            if (hours < 0) hours = -hours;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return padZero(String.valueOf(hours)) + ":" + padZero(String.valueOf(minutes));
    }
    /**
     * Splits bookingTimeLimit into hours and minutes: 135 gives "2", "15" and durationText "2:15",
     * and 0 gives "00:00".
     */
    public static void computeDuration() {
        int h = (bookingTimeLimit / 60);
        int min = bookingTimeLimit % 60;
        durationHours = String.valueOf(h);
        durationMinutes = String.valueOf(min);
        durationText = padZero(String.valueOf(h)) + ":" + padZero(String.valueOf(min));
    }
    /**
     * Hides the charge row and clears its caption. It runs when the facility is not chargeable and
     * when a new date starts loading.
     */
    public static void hideCharges() {
        chargesLayout.setVisibility(View.GONE);
        chargesApplicText.setText("");
        chargesText.setVisibility(View.GONE);
        chargeTextView.setVisibility(View.GONE);
    }
    /**
     * Renders the fixed time slots. The list passed in is the activity's timeSlots, which
     * BookingInfoTask clears and refills in place before notifyDataSetChanged. The click handler
     * and styling read ConfirmBookingActivity.this.timeSlots, so both must stay the same list
     * object.
     */
    public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.TimeSlotViewHolder> {
        private ArrayList<TimeSlot> timeSlots;
        public TimeSlotAdapter(ArrayList<TimeSlot> list) {
            timeSlots = list;
        }
        @Override
        public TimeSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_sub_category_row, parent, false);
            return new TimeSlotViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TimeSlotViewHolder holder, final int position) {
            holder.timeText.setText(formatTimeRange(timeSlots.get(position).getRange()));
            // Tapping a slot whose isPast() is true shows a toast when isBookable() is false and
            // does not select it. Any other slot becomes the only selection, its key and formatted
            // range are stored for the booking, and charges are fetched.
            holder.timeText.setOnClickListener(v -> {
                Analytics.AnalyticsEvent evt = Analytics.newEvent();
                evt.name("BookingPage_PickedTimeSlot");
                evt.send();

                if (ConfirmBookingActivity.this.timeSlots.get(position).isPast()) {
                    if (!ConfirmBookingActivity.this.timeSlots.get(position).isBookable()) {
                        Toast.makeText(ConfirmBookingActivity.this, "This slot is currently not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    for (int i = 0; i < ConfirmBookingActivity.this.timeSlots.size(); ++i) {
                        ConfirmBookingActivity.this.timeSlots.get(i).setSelected(false);
                    }
                    ConfirmBookingActivity.this.timeSlots.get(position).setSelected(true);
                    selectedTimeSlotId = timeSlots.get(position).getKey();
                    selectedTimeLabel = formatTimeRange(ConfirmBookingActivity.this.timeSlots.get(position).getRange());
                    notifyDataSetChanged();
                    updateCharges();
                }
            });
            // isSelected() is checked first and gives the highlighted background; otherwise
            // isPast() slots get the grey one and the rest the plain one.
            if(ConfirmBookingActivity.this.timeSlots.get(position).isSelected()){
                holder.timeText.setBackground(ContextCompat.getDrawable(ConfirmBookingActivity.this, R.drawable.acr_bg_complaint_select));
                holder.timeText.setTextColor(ContextCompat.getColor(ConfirmBookingActivity.this,R.color.white));
            } else {
                if(ConfirmBookingActivity.this.timeSlots.get(position).isPast()){
                    holder.timeText.setBackground(ContextCompat.getDrawable(currentContext, R.drawable.acr_bg_grey_btn_gradient));
                    holder.timeText.setTextColor(ContextCompat.getColor(ConfirmBookingActivity.this,R.color.white));
                } else {
                    holder.timeText.setBackground(ContextCompat.getDrawable(ConfirmBookingActivity.this, R.drawable.acr_bg_complaint_un_select));
                    holder.timeText.setTextColor(ContextCompat.getColor(ConfirmBookingActivity.this,R.color.color_444));
                }
            }
        }
        @Override
        public int getItemCount() {
            return timeSlots.size();
        }
        public class TimeSlotViewHolder extends RecyclerView.ViewHolder {
            public TextView timeText;
            public TimeSlotViewHolder(View view) {
                super(view);
                timeText = view.findViewById(R.id.txt_sub_category);
            }
        }
    }
    /**
     * Renders units for a member with several. Binding reads the activity's units list while
     * getItemCount reads the list passed in, which is the same object created in initViews. A tap
     * makes that unit the only selected one and stores its id in selectedRuId, which the charge
     * and booking requests send as ru_id.
     */
    public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {
        private ArrayList<UnitItem> unitList;
        public UnitAdapter(ArrayList<UnitItem> list) {
            unitList = list;
        }
        @Override
        public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_sub_category_row, parent, false);
            return new UnitViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(UnitViewHolder holder, final int position) {
            holder.nameText.setText(unitList.get(position).getName());
            holder.nameText.setOnClickListener(v -> {
                for (int i = 0; i < units.size(); ++i) {
                    units.get(i).setSelected(false);
                }
                units.get(position).setSelected(true);
                selectedRuId = units.get(position).getId();
                unitName = units.get(position).getName();
                notifyDataSetChanged();
            });
            if (units.get(position).isSelected()) {
                holder.nameText.setBackground(ContextCompat.getDrawable(ConfirmBookingActivity.this, R.drawable.acr_bg_complaint_select));
                holder.nameText.setTextColor(ContextCompat.getColor(ConfirmBookingActivity.this,R.color.white));
                holder.nameText.setTypeface(typeface, Typeface.BOLD);
            } else {
                holder.nameText.setBackground(ContextCompat.getDrawable(ConfirmBookingActivity.this, R.drawable.acr_bg_complaint_un_select));
                holder.nameText.setTextColor(ContextCompat.getColor(ConfirmBookingActivity.this,R.color.color_444));
                holder.nameText.setTypeface(typeface, Typeface.NORMAL);
            }
        }
        @Override
        public int getItemCount() {
            return unitList.size();
        }
        public class UnitViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public UnitViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.txt_sub_category);
            }
        }
    }
    /**
     * Enabled state and background change together, so the button's look matches whether it reacts
     * to taps.
     */
    public static void setBookButtonEnabled(Boolean flag) {
        if (flag) {
            bookButton.setEnabled(true);
            bookButton.setBackground(ContextCompat.getDrawable(currentContext, R.drawable.acr_bg_hexagone_enable_accept_btn));
        } else {
            bookButton.setEnabled(false);
            bookButton.setBackground(ContextCompat.getDrawable(currentContext, R.drawable.acr_bg_disable_confirm));
        }
    }
    /**
     * Wraps the grey dot drawable through DrawableCompat and sets it as the charge indicator's
     * background before a fetch.
     */
    public static void setgreyBackgroundDrawable(View view) {
        Drawable mDrawable20 = DrawableCompat.wrap(AppCompatResources.getDrawable(currentContext, R.drawable.acr_grey_dot));
        view.setBackground(mDrawable20);
    }
    /**
     * Converts 24-hour HH:mm to hh:mm a, so "13:45" gives "01:45 PM"; unparsable text gives an
     * empty string.
     */
    public String toTwelveHourTime(String timeParam) {
        String inputPattern = "HH:mm";
        String outputPattern = "hh:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        String str = "";
        try {
            date = inputFormat.parse(timeParam);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Two or more units show the list and default selectedRuId to the first. Exactly one unit is
     * chosen without showing a list. With none, the list is hidden and selectedRuId keeps whatever
     * it held.
     */
    public void updateUnitVisibility() {
        if (units.size() > 0 && units.size() != 1) {
            unitAdapter.notifyDataSetChanged();
            units_recyclerview.setVisibility(View.VISIBLE);
            unit_list_layout.setVisibility(View.VISIBLE);
            selectedRuId = units.get(0).getId();
        } else {
            if (units.size() == 1) {
                selectedRuId = units.get(0).getId();
            }
            unit_list_layout.setVisibility(View.GONE);
            units_recyclerview.setVisibility(View.GONE);
        }
    }
    /**
     * Every date change goes through here. The selection is cleared first, so the new date starts
     * empty. BookingInfoTask then runs on the thread pool rather than the serial executor that
     * execute() uses, so it does not wait behind queued charge fetches.
     */
    public void loadBookingsInfo() {
        resetBookingState();
        new BookingInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Splits a range on "-" and returns true when the current clock time, cut to whole minutes, is
     * after the slot's start. At 10:05, a slot starting 10:00 gives true. Only the start decides
     * the result, and any parse failure returns false. It is called only for today.
     */
    public Boolean isSlotFuture(final String slotTime1) {
        String[] splits = slotTime1.split("-");
        final String slotTimeStart = splits[0];
        final String slotTimeEnd = splits[1];
        boolean bookable = false;
        Date curTime = Calendar.getInstance().getTime();
        String pattern = "HH:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String requiredDateTimeStr = "";
        try {
            requiredDateTimeStr = formatter.format(curTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String inputPattern = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(inputPattern);
        Date slotStartTime = null;
        try {
            slotStartTime = sdf.parse(slotTimeStart);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(slotStartTime);
            Date slotEndTime = null;
            slotEndTime = sdf.parse(slotTimeEnd);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(slotEndTime);
            Date curTime2 = null;
            curTime2 = sdf.parse(requiredDateTimeStr);
            Calendar cal3 = Calendar.getInstance();
            cal3.setTime(curTime2);
            curTime2 = cal3.getTime();
            bookable = curTime2.after(cal1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bookable;
    }
    /**
     * For today, a slot whose start is already behind the current clock time returns true straight
     * away. Otherwise the bookings are recounted, and the result is true only when a booking has
     * exactly the same start and end texts and its count equals maxBookingsPerSlot; no bookings
     * gives false. The range must use " - " as its separator.
     */
    public Boolean isSlotAvailable(final String slotTime1) {
        String[] splits = slotTime1.split(" - ");
        final String slotTimeStart = splits[0];
        final String slotTimeEnd = splits[1];
        boolean bookable = false;
        Date curTime = Calendar.getInstance().getTime();
        String pattern = "HH:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String requiredDateTimeStr = "";
        try {
            requiredDateTimeStr = formatter.format(curTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String inputPattern = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(inputPattern);
        Date slotStartTime = null;
        try {
            slotStartTime = sdf.parse(slotTimeStart);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(slotStartTime);
            Date slotEndTime = null;
            slotEndTime = sdf.parse(slotTimeEnd);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(slotEndTime);
            Date curTime2 = null;
            curTime2 = sdf.parse(requiredDateTimeStr);
            Calendar cal3 = Calendar.getInstance();
            cal3.setTime(curTime2);
            curTime2 = cal3.getTime();
            if (curTime2.after(cal1.getTime())) {
                return true;
            } else {
                countBookedSlots();
                for (int i = 0; i < bookedSlots.size(); ++i) {
                    String slotStartTime1 = bookedSlots.get(i).getStartTime();
                    String slotEndTime1 = bookedSlots.get(i).getEndTime();
                    int bookingCount = bookedSlots.get(i).getBookingCount();
                    if (slotTimeStart.equals(slotStartTime1) && slotTimeEnd.equals(slotEndTime1) && bookingCount == maxBookingsPerSlot) {
                        bookable = true;
                        break;
                    } else {
                        bookable = false;
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bookable;
    }
    /**
     * Dates other than today skip the clock check and use only the booking-count match. The result
     * becomes the fourth TimeSlot constructor argument in BookingInfoTask.
     */
    public Boolean isSlotBookable(final String slotTime1) {
        String[] splits = slotTime1.split(" - ");
        final String slotTimeStart = splits[0];
        final String slotTimeEnd = splits[1];
        boolean bookable = false;
        if(selectedDay.equals("Today")) {
            bookable = isSlotAvailable(slotTime1);
        } else {
            countBookedSlots();
            for (int i = 0; i < bookedSlots.size(); ++i) {
                String slotStartTime1 = bookedSlots.get(i).getStartTime();
                String slotEndTime1 = bookedSlots.get(i).getEndTime();
                int bookingCount = bookedSlots.get(i).getBookingCount();
                if (slotTimeStart.equals(slotStartTime1) && slotTimeEnd.equals(slotEndTime1) && bookingCount == maxBookingsPerSlot) {
                    bookable = true;
                    break;
                } else {
                    bookable = false;
                }
            }
        }
        return bookable;
    }
    /**
     * Points bookingDate at the day held by calendar, captured when the screen was created, and
     * bolds the Today chip. It does not reload, so its callers run loadBookingsInfo themselves.
     */
    public void resetToToday() {
        Date date = calendar.getTime();
        bookingDate = dateFormat.format(date);
        selectedDay = "Today";
        today_textview.setTypeface(typeface, Typeface.BOLD);
        other_textview.setTypeface(typeface, Typeface.NORMAL);
        tomorrow_textview.setTypeface(typeface, Typeface.NORMAL);

    }
    /**
     * Builds the quarter-hour start list from opening to closing, both rounded up to quarters. For
     * today, once opening has passed, the first start is the current time rounded up, or there is
     * no start at all when now is past the rounded closing. Each slot ends 15 minutes after its
     * start, and the loop stops after the slot whose end reaches closing: 09:00 to 10:00 on
     * another day gives 9:00, 9:15, 9:30 and 9:45. Slots are then marked Booked against full
     * bookings.
     */
    public void buildStartTimeSlots() {
        String startTime = startHour + ":"+startMin;
        String endTime = endHour+":"+endMin;
        startTime = roundUpTime(startTime);
        String endTimeRounded = roundUpTime(endTime);
        Date curTime = Calendar.getInstance().getTime();
        String pattern = "HH:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String requiredDateTimeStr = "";
        try {
            requiredDateTimeStr = formatter.format(curTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String inputPattern = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(inputPattern);
        try {
            Date dateStartTime = sdf.parse(startTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateStartTime);
            Date dateEndTime = sdf.parse(endTimeRounded);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(dateEndTime);
            // Reformatting pads the closing time to HH:mm, so it compares as text with the padded
            // times produced in the loop.
            endTime = formatter.format(cal1.getTime());
            Date curTime2 = sdf.parse(requiredDateTimeStr);
            Calendar cal3 = Calendar.getInstance();
            cal3.setTime(curTime2);
            curTime2 = cal3.getTime();
            if (selectedDay.equals("Today")) {
                if (curTime2.after(cal.getTime())) {
                    // after closing time no start time is offered
                    if(!curTime2.after(cal1.getTime())){
                        // At 14:07, for example, the first start is "14:15".
                        startTime = roundUpTime(formatter.format(cal3.getTime()));
                    } else {
                        startTime = null;
                    }
                } else {
                    startTime = formatter.format(cal.getTime());
                }
            } else {
                startTime = formatter.format(cal.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        while(startTime != null) {
            SliderTimeSlot sliderTimeSlot = new SliderTimeSlot();
            sliderTimeSlot.setDisplayTime(toTwelveHourTime(startTime));
            sliderTimeSlot.setMinute(String.valueOf(parseMinute(startTime)));
            sliderTimeSlot.setHour(String.valueOf(parseHour(startTime)));
            try {
                SimpleDateFormat tempFormat = new SimpleDateFormat("HH:mm");
                Date d = tempFormat.parse(startTime);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(d);
                calendar1.add(Calendar.MINUTE, 15);
                startTime = formatter.format(calendar1.getTime());
                sliderTimeSlot.setEndTime(startTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            sliderSlots.add(sliderTimeSlot);
            // Stops once the next start is at or past closing as text, so the last slot added ends
            // at closing.
            if (startTime.compareTo(endTime) >= 0) {
                break;
            }
        }
        countBookedSlots();
        for(int i = 0; i < bookedSlots.size(); ++i){
            String bookedStartTime = bookedSlots.get(i).getStartTime();
            String bookedEndTime = bookedSlots.get(i).getEndTime();
            int bookingCount = bookedSlots.get(i).getBookingCount();
            for(int j = 0; j < sliderSlots.size(); ++j){
                // A slot is Booked when its end lies after the booking's start and no later than
                // the booking's end, and the booking count equals maxBookingsPerSlot. A full
                // 10:00-11:00 booking marks the slots starting 10:00, 10:15, 10:30 and 10:45.
                if(sliderSlots.get(j).getEndTime().compareTo(bookedStartTime) > 0 && sliderSlots.get(j).getEndTime().compareTo(bookedEndTime) <= 0 && bookingCount == maxBookingsPerSlot){
                    sliderSlots.get(j).setStatus("Booked");
                }
            }
        }
    }
    /**
     * Replaces durationOptions and durationAdapter with a fresh set of seven chips in a horizontal
     * list, so any earlier marks are lost. The value strings are what the limit code matches
     * against. The adapter is handed the current durationHours and durationMinutes, so it sees
     * whatever computeDuration last stored.
     */
    private static void setupDurationOptions() {
        durationOptions = new ArrayList<DurationOption>();
        DurationOption  op1 = new DurationOption("15 min", true, true, "15 min", false,"00:15");
        DurationOption  op2 = new DurationOption("30 min", true, false, "30 min", false,"00:30");
        DurationOption  op3 = new DurationOption("45 min", true, false, "45 min", false,"00:45");
        DurationOption  op4 = new DurationOption("1 hr", true, false, "1 hr", false, "1:00");
        DurationOption  op5 = new DurationOption("1.5 hr", true, false, "1 hr 30 min", false, "1:30");
        DurationOption  op6 = new DurationOption("2 hr", true, false, "2 hr", false, "2:00");
        DurationOption  op7 = new DurationOption("Other", true, false, "other_type", false, "other_type");
        durationOptions.add(op1);
        durationOptions.add(op2);
        durationOptions.add(op3);
        durationOptions.add(op4);
        durationOptions.add(op5);
        durationOptions.add(op6);
        durationOptions.add(op7);
        LinearLayoutManager durationLayoutManager = new LinearLayoutManager(currentContext, LinearLayoutManager.HORIZONTAL, false);
        durationList.setLayoutManager(durationLayoutManager);
        durationAdapter = new DurationAdapter(durationOptions, currentContext, durationOptions, durationList, durationHours, durationMinutes);
        durationList.setAdapter(durationAdapter);
    }
    /**
     * Opens a date picker limited to today through one year ahead. On a pick, the date is stored
     * as dd/MM/yyyy (the picker's month is zero-based, hence the +1) and the chip shows a "day
     * Month , year" label with the month name from the default locale. selectedDay becomes that
     * label, so no Today-only rule applies, and the bookings reload.
     */
    public void showDatePicker(final TextView textView, Boolean minimumDateToday) {
        DatePickerDialog datePickerDialog;
        Calendar now = Calendar.getInstance();
        Calendar cMonth = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(null, cMonth.get(Calendar.YEAR), cMonth.get(Calendar.MONTH), cMonth.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                monthOfYear = monthOfYear + 1;
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd/M/yyyy");
                SimpleDateFormat mFormat = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date date2 = outputFormat.parse(dayOfMonth + "/" + monthOfYear + "/" + year);
                    bookingDate = mFormat.format(date2);
                    Analytics.AnalyticsEvent evt = Analytics.newEvent();
                    evt.name("BookingPage_PickedDate");
                    evt.put("Day", bookingDate);
                    evt.send();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                final String[] MONTHS = new DateFormatSymbols().getMonths();
                String selectedDateLabel = dayOfMonth + " " + MONTHS[monthOfYear - 1] + " , " + year;
                textView.setText(selectedDateLabel);
                selectedDay = textView.getText().toString();
                loadBookingsInfo();
            }
        });
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
        datePickerDialog.setStyle(R.style.datePickerDialog, 0);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        if(minimumDateToday){
            datePickerDialog.setMinDate(Calendar.getInstance());
        } else {
            datePickerDialog.setMinDate(Calendar.getInstance());
        }
        Calendar startCalendar = Calendar.getInstance();
        datePickerDialog.setMinDate(startCalendar);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.YEAR, endCalendar.get(Calendar.YEAR) + 1);
        datePickerDialog.setMaxDate(endCalendar);
        // When blocked week days are known, each day in the range whose DAY_OF_WEEK is in
        // blockedDayNumbers is passed to setDisabledDays. When none are known, this loop is
        // skipped.
        if (blockedDayNumbers.size() != 0) {
            while (startCalendar.before(endCalendar)) {
                // Return the day of the week
                int dayOfWeek = startCalendar.get(Calendar.DAY_OF_WEEK);
                if(blockedDayNumbers.contains(dayOfWeek))
                    datePickerDialog.setDisabledDays(new Calendar[]{startCalendar});
                startCalendar.add(Calendar.DATE,1);
            }
        }
        datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_member_booking_layout);
        currentContext = this;
        contentViewSet = true;
        ButterKnife.bind(this);
        initViews();
        LinearLayoutManager unitsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        units_recyclerview.setLayoutManager(unitsLayoutManager);
        unitAdapter = new UnitAdapter(units);
        units_recyclerview.setAdapter(unitAdapter);
        time_recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        timeSlotAdapter = new TimeSlotAdapter(timeSlots);
        time_recyclerview.setAdapter(timeSlotAdapter);
        setupDurationOptions();
        loadBookingsInfo();
    }
    @Override
    public void onClick(View view) {
        if (view == today_textview) {
            other_textview.setText("Other");
            tomorrow_textview.setBackground(getResources().getDrawable(R.drawable.acr_bg_rounded_16dp));
            other_textview.setBackground(getResources().getDrawable(R.drawable.acr_bg_rounded_16dp));
            tomorrow_textview.setTextColor(getResources().getColor(R.color.color_444));
            other_textview.setTextColor(getResources().getColor(R.color.color_444));
            today_textview.setBackground(getResources().getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
            today_textview.setTextColor(getResources().getColor(R.color.white));
            today_textview.setTypeface(typeface, Typeface.BOLD);
            other_textview.setTypeface(typeface, Typeface.NORMAL);
            tomorrow_textview.setTypeface(typeface, Typeface.NORMAL);
            resetToToday();
            loadBookingsInfo();
            selectedDay = "Today";
            Analytics.AnalyticsEvent evt = Analytics.newEvent();
            evt.name("BookingPage_PickedDate");
            evt.put("Day", "Today");
            evt.send();
        } else if (view == tomorrow_textview) {
            other_textview.setText("Other");
            today_textview.setBackground(getResources().getDrawable(R.drawable.acr_bg_rounded_16dp));
            other_textview.setBackground(getResources().getDrawable(R.drawable.acr_bg_rounded_16dp));
            today_textview.setTextColor(getResources().getColor(R.color.color_444));
            other_textview.setTextColor(getResources().getColor(R.color.color_444));
            tomorrow_textview.setBackground(getResources().getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
            tomorrow_textview.setTextColor(getResources().getColor(R.color.white));
            tomorrow_textview.setTypeface(typeface, Typeface.BOLD);
            today_textview.setTypeface(typeface, Typeface.NORMAL);
            other_textview.setTypeface(typeface, Typeface.NORMAL);
            selectedDay = "Tomorrow";
            Analytics.AnalyticsEvent evt = Analytics.newEvent();
            evt.name("BookingPage_PickedDate");
            evt.put("Day", "Tomorrow");
            evt.send();

            // Tomorrow is one day after the current time; selectedDay and bookingDate are both set
            // before the reload starts.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, 1);
            Date date = c.getTime();
            bookingDate = dateFormat.format(date);
            loadBookingsInfo();
        } else if (view == other_textview) {
            today_textview.setBackground(getResources().getDrawable(R.drawable.acr_bg_rounded_16dp));
            tomorrow_textview.setBackground(getResources().getDrawable(R.drawable.acr_bg_rounded_16dp));
            today_textview.setTextColor(getResources().getColor(R.color.color_444));
            tomorrow_textview.setTextColor(getResources().getColor(R.color.color_444));
            other_textview.setBackground(getResources().getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
            other_textview.setTextColor(getResources().getColor(R.color.white));
            other_textview.setTypeface(typeface, Typeface.BOLD);
            today_textview.setTypeface(typeface, Typeface.NORMAL);
            tomorrow_textview.setTypeface(typeface, Typeface.NORMAL);
            showDatePicker(other_textview, true);
        } else if (view == infoactText) {
            ActionGate.getInstance().execute(this, () -> {
                Intent intent = new Intent(this, BookingInfoActivity.class);
                intent.putExtra("facility_id", facilityId);
                intent.putExtra("facility_name", facilityNameValue);
                intent.putExtra("catg_name", categoryValue);
                intent.putExtra("is_chargeable", isChargeable.equals("1"));
                intent.putExtra("next_avilable_time", nextAvailableTime);
                startActivity(intent);
                overridePendingTransition(0, 0);
            });
        } else if (view == bookButton) {
            Analytics.AnalyticsEvent evt = Analytics.newEvent();
            evt.name("BookingPage_ClickedBook");
            evt.send();

            // A fixed-slot facility needs a tapped slot; for a flexible one, selectedSliderIndex
            // -1 ends the click without a popup.
            if (isFixedSlotBased.equals("1") && selectedTimeSlotId.equals("")) {
                Toast.makeText(currentContext, "Please choose time.", Toast.LENGTH_SHORT).show();
            } else {
                if(selectedSliderIndex == -1) {

                } else {
                    // The end time is recomputed so the label and the later booking request use
                    // the current duration choice.
                    computeSelectedEndTime();
                    if(isFixedSlotBased.equals("1")){
                        bookingTimeText = selectedTimeLabel;
                    } else {
                        // Start and end are rebuilt from unpadded parts, so "9" and "0" become
                        // "9:0", which HH:mm parsing still reads, giving a label such as "09:00
                        // AM-10:30 AM".
                        bookingTimeText = toTwelveHourLabel(startHourSel + ":" + startMinSel) + "-" + toTwelveHourLabel(endHourSel + ":" + endMinSel);
                    }
                    // The positive button starts MakeBookingTask. The title and button text switch
                    // to the request wording when the facility needs approval.
                    AlertPopup alertPopup= new AlertPopup(this) {
                        @Override
                        public void onNegativeClick() {
                            this.dismiss();
                        }

                        @Override
                        public void onPositiveClick() {
                            new MakeBookingTask().execute();
                        }

                    };
                    alertPopup.init();
                    if(isApprovalNeeded.equals("1")){
                        alertPopup.setTitle("Request Booking?");
                        alertPopup.setPositiveButtonText("Request");
                    } else {
                        alertPopup.setTitle("Confirm Booking?");
                        alertPopup.setPositiveButtonText("Confirm");
                    }
                    alertPopup.setMessage("Booking " + facilityNameValue + "," + selectedDay + " from " + bookingTimeText);
                    alertPopup.setNegativeButtonText("Cancel");
                    // The charge line appears only when a fetch was started and has stored an
                    // amount.
                    if(isModerated && !chargeAmount.equals("")){
                        alertPopup.setExtraMessage("Charges of " + String.format("%s %s", currentContext.getResources().getString(R.string.currency_symbol),chargeAmount) + " will be applicable for this booking");
                    } else {
                        alertPopup.setExtraMessage("");
                    }
                    alertPopup.setOutsideTouchEnabled(false);
                    alertPopup.show();
                }
            }
        }
    }
    /**
     * The same conversion as toTwelveHourTime, used for the confirmation label.
     */
    public String toTwelveHourLabel(final String time){
        String timeLabel = "";
        String inputPattern = "HH:mm";
        String outputPattern = "hh:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        try {
            date = inputFormat.parse(time);
            timeLabel = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeLabel;
    }
    /**
     * Static so the static updateCharges can start it. It reads the static selection and writes
     * chargeAmount on the background thread before publishing "1". A 500 reply publishes "4" with
     * the server message. Any other reply's body is parsed for facility_charge_amount with the
     * JSONObject class from com.amazonaws.util.json, and a parse failure lands in the catch that
     * publishes "3".
     */
    public static class ChargesFetchTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                ApiRequest request= new ApiRequest("m_get_facility_charge_data");
                request.addParam("facility_id", facilityId);
                request.addParam("booking_frequency", "One Time");
                request.addParam("booking_date", bookingDate);
                request.addParam("booking_type", 0);
                request.addParam("ru_id", selectedRuId);
                request.addParam("description", purposeEditText.getText().toString());
                request.addParam("is_moderated", isModerated);
                if (isFixedSlotBased.equals("1")) {
                    request.addParam("facility_time_slot_id", selectedTimeSlotId);
                } else {
                    request.addParam("booking_start_time_hrs", startHourSel);
                    request.addParam("booking_end_time_hrs", endHourSel);
                    request.addParam("booking_start_time_mins", startMinSel);
                    request.addParam("booking_end_time_mins", endMinSel);
                }
                String op = null;
                // currentContext is used because a static nested class has no outer activity
                // instance.
                ApiResponse apiResp=request.execute(currentContext);
                if (apiResp.getStatusCode() == 500) {
                    publishProgress("4",apiResp.getMessage());
                } else {
                    op = apiResp.getBody();
                    com.amazonaws.util.json.JSONObject obj = new com.amazonaws.util.json.JSONObject(op);
                    chargeAmount = obj.getString("facility_charge_amount");
                    publishProgress("1");
                }
            } catch (ServerSystemException e) {
                e.printStackTrace();
                errorMessage = currentContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                errorMessage = currentContext.getString(R.string.noNetworkConnection);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                errorMessage = currentContext.getString(R.string.notAuthorizedError);
                publishProgress("3");
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = currentContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the charge label and spinner while the request runs; onPostExecute hides only
            // the spinner.
            chargesText.setVisibility(View.VISIBLE);
            chargesProgressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(String info) {
            super.onPostExecute(info);
            chargesProgressBar.setVisibility(View.GONE);
        }
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int taskState = Integer.parseInt(values[0]);
            switch (taskState) {
                // Success shows the row with the currency symbol and the stored amount. A failure
                // sets "---", hides the amount view and toasts. A server error sets "---" and
                // lists the server's messages the same way MakeBookingTask does.
                case 1:
                    chargesLayout.setVisibility(View.VISIBLE);
                    chargesText.setVisibility(View.VISIBLE);
                    chargeTextView.setVisibility(View.VISIBLE);
                    chargeTextView.setText(String.format("%s %s", currentContext.getResources().getString(R.string.currency_symbol),chargeAmount));
                    break;
                case 3:
                    chargesLayout.setVisibility(View.VISIBLE);
                    chargesText.setVisibility(View.VISIBLE);
                    chargeTextView.setText("---");
                    chargeTextView.setVisibility(View.GONE);
                    Toast.makeText(currentContext, errorMessage, Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    chargesLayout.setVisibility(View.VISIBLE);
                    chargesText.setVisibility(View.VISIBLE);
                    chargeTextView.setText("---");
                if (values[1] != null) {
                    try {
                        StringBuilder builder = new StringBuilder();
                        JSONArray mJSONArray = new JSONArray(values[1]);
                        for (int i = 0; i < mJSONArray.length(); i++) {
                            builder.append(mJSONArray.getString(i)).append("\n");
                        }
                        Toast.makeText(currentContext, builder.toString(), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(currentContext, values[1], Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(currentContext, values[1], Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
        }
    }
    /**
     * Clears the selection before each reload. isChargeable is emptied, so updateCharges fetches
     * nothing until BookingInfoTask stores the new value. selectedSliderIndex returns to 0, not
     * -1, so the first start time counts as chosen until the slider reports otherwise.
     */
    public void resetBookingState() {
        selectedTimeSlotId = "";
        isChargeable = "";
        bookingTimeText = "";
        startHourSel = "";
        startMinSel = "";
        endHourSel = "";
        endMinSel = "";
        selectedSliderIndex = 0;
        chargeAmount = "";
    }
    /**
     * Creates the shared lists and finds the views kept in static fields. The extras supply
     * facility_id and next_avilable_time; without extras, facilityId keeps its previous static
     * value. resetToToday runs here, so bookingDate is set before onCreate starts the first load.
     */
    public void initViews() {
        durationOptions = new ArrayList<>();
        units = new ArrayList<>();
        bookedSlots = new ArrayList<>();
        timeSlots = new ArrayList<>();
        chargesLayout = (LinearLayout) findViewById(R.id.charges_layout);
        bookButton = (LinearLayout) findViewById(R.id.book_button);
        chargesText = (TextView) findViewById(R.id.charges_text);
        chargesApplicText = (TextView) findViewById(R.id.charges_applic_text);
        chargeTextView = (TextView) findViewById(R.id.charge_textview);
        chargesProgressBar = (HexLoader) findViewById(R.id.charges_progressbar);
        purposeEditText = (EditText) findViewById(R.id.purpose_edittext);
        chargesView = findViewById(R.id.charges_view);
        durationList = (RecyclerView) findViewById(R.id.duration_list);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            facilityId = bundle.getString("facility_id");
            nextAvailableTime = bundle.getBoolean("next_avilable_time");
        }
        sliderSlots = new ArrayList<SliderTimeSlot>();
        timeSlots = new ArrayList<TimeSlot>();
        weekDays = new ArrayList<WeekDay>();
        blockedWeekDays = new ArrayList<>();
        blockedDayNumbers = new ArrayList<>();
        today_textview.setOnClickListener(this);
        tomorrow_textview.setOnClickListener(this);
        other_textview.setOnClickListener(this);
        bookButton.setOnClickListener(this);
        infoactText.setOnClickListener(this);
        // Typeface applied to the date chips and unit names whenever their bold state changes.
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf");
        resetToToday();
        // swallows all touches on the lists while a booking is being made
        recyclerScrollListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                return true;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {

            }
        };
    }
}
