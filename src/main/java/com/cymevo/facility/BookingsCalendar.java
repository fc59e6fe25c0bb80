/*
 * Shows one facility's bookings for a single chosen day and opens the booking screen for a tapped
 * time slot or the book button. onCreate reads the facility settings from the launching intent and
 * builds a horizontal date strip. Choosing a date, on the strip or through the date picker,
 * updates start_date and the is_future_Day and is_today flags, and a strip selection also starts
 * GetDayEvents. GetDayEvents fetches that day's bookings in the background, turns them into
 * day-view events and replaces eventsData, which onMonthChange filters for the view. Fetch errors
 * show an error panel whose retry button runs the fetch again.
 */
package com.cymevo.facility;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.dayview.DateTimeInterpreter;
import com.cymevo.customviews.dayview.EventModel;
import com.cymevo.customviews.dayview.MonthLoader;
import com.cymevo.customviews.dayview.EmptyViewClickListener;
import com.cymevo.customviews.dayview.EmptyViewLongPressListener;
import com.cymevo.customviews.dayview.EventClickListener;
import com.cymevo.customviews.dayview.EventLongPressListener;
import com.cymevo.customviews.dayview.WeekView;
import com.cymevo.customviews.dayview.WeekViewEvent;
import com.cymevo.customviews.weekview.ConfigBuilder;
import com.cymevo.customviews.weekview.HorizontalCalendar;
import com.cymevo.customviews.weekview.utils.HorizontalCalendarListener;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingsCalendar extends AppCompatActivity implements EventClickListener, MonthLoader.MonthChangeListener, EventLongPressListener, EmptyViewLongPressListener, EmptyViewClickListener {
    WeekView mWeekView;
    ProgressBar progress;
    private View mErrorPanel;
    TextView panelText1;
    Button retry;
    /**
     * Written on the background thread just before NoticeHandler is messaged, then read in
     * handleMessage to fill the error panel.
     */
    String exceptionMessage=null;
    /**
     * Selected day as dd/MM/yyyy text. It is sent as the fetch parameter and as booking_date, and
     * it is compared as text with the server's booking dates.
     */
    String start_date="";
    String facility_id="",facility_name="",extension;
    Boolean is_chargable, is_approval, is_fixed_time_slot;
    /**
     * Replaced as a whole list by GetDayEvents after a full parse, never added to in place, and
     * read by onMonthChange.
     */
    List<WeekViewEvent> eventsData = new ArrayList<>();
    AppResponseBean response;
    /**
     * Makes onMonthChange start the first fetch only once. Later fetches come from date selection,
     * retry or a successful booking result.
     */
    boolean calledNetwork = false;
    TextView book_facility;
    Calendar selectedDate= Calendar.getInstance();
    /**
     * Both flags are set by date selection and read by isCorrectTime. is_today is also passed to
     * the booking screen.
     */
    boolean is_future_Day=true;
    boolean is_today=true;
    /**
     * Start with the facility's hours from the intent extras. onEmptyViewClicked overwrites them
     * with the tapped slot before the booking screen opens.
     */
    Integer start_hr, start_min, end_hr, end_min;
    TextView month_name_txt;
    String start_hour="",end_hour="";
    HorizontalCalendar weekCalendar;

    /**
     * Pointer capture changes need no handling here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookings_calendar);
        Toolbar toolbar = findViewById(R.id.notification_toolbar);
        setSupportActionBar(toolbar);
        MultiThemeController.getInstance().setStatusBarColour(BookingsCalendar.this);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Get a reference for the week view in the layout.
       mWeekView = (WeekView) findViewById(R.id.weekView);

        // Set an action when any event is clicked.
        mWeekView.setOnEventClickListener(this);

        // The week view has infinite scrolling horizontally. We have to provide the events of a
        // month every time the month changes on the week view.
        mWeekView.setMonthChangeListener(this);

        // Set long press listener for events.
        mWeekView.setEventLongPressListener(this);

        // Set long press listener for empty view
        mWeekView.setEmptyViewLongPressListener(this);

        // Set EmptyView Click Listener
        mWeekView.setEmptyViewClickListener(this);

        // Show a single day at a time.
        mWeekView.setNumberOfVisibleDays(1);

        // Lets change some dimensions to best fit the view.
        mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        AppCompatSpinner daysElement = (AppCompatSpinner) findViewById(R.id.select_days);
        ProgressDialog progressDialog=new ProgressDialog(this, R.style.MyAlertDialogStyle);
        TextView prev=(TextView)findViewById(R.id.month_prev);
        View next = findViewById(R.id.month_next);

        final EditText daycountElement=(EditText)findViewById(R.id.day_count);
        Button advanceNext=(Button)findViewById(R.id.go_next_days);
        TextView selectDaysText=(TextView)findViewById(R.id.select_days_txt);
        book_facility=(TextView)findViewById(R.id.book_facility_btn);
        // Must run after mWeekView is assigned. false keeps full weekday abbreviations instead of
        // a single letter.
        setupDateTimeInterpreter(false);

        progress=(ProgressBar)findViewById(R.id.progressBar);
        ViewStub stub = (ViewStub) findViewById(R.id.errorPanelStub);
        // Inflating the stub puts the panel's children into the hierarchy, so panelImage,
        // panelText1 and retry can be found next. A ViewStub can be inflated only once.
        mErrorPanel = stub.inflate();
        View panelImage=findViewById(R.id.panelImage);
        panelText1=(TextView)findViewById(R.id.panelText1);
        retry=(Button)findViewById(R.id.retry);
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        facility_id = extra.getString("facility_id");
        facility_name = extra.getString("facility_name");
        // Bundle.getBoolean and getInt return false and 0 when a key is absent, so a missing hour
        // extra reads as midnight.
        is_chargable = extra.getBoolean("chargable");
        extension = extra.getString("extension");
        is_approval = extra.getBoolean("approval");
        is_fixed_time_slot = extra.getBoolean("fixed_time_slot");
        start_hr = extra.getInt("start_hour");
        start_min = extra.getInt("start_min");
        end_hr = extra.getInt("end_hour");
        end_min = extra.getInt("end_min");
        getSupportActionBar().setTitle(facility_name);
        // Builds a 12-hour label with the hour and minute padded to two digits, e.g. 14 and 5 give
        // "02:05 PM", and 9 and 30 give "09:30 AM".
        if(start_hr>12){
            start_hour=String.format("%02d", start_hr-12)+":"+String.format("%02d",start_min)+" PM";
        }else{
            start_hour=String.format("%02d", start_hr)+":"+String.format("%02d",start_min)+" AM";
        }
        if(end_hr>12){
            end_hour=String.format("%02d", end_hr-12)+":"+String.format("%02d",end_min)+" PM";

        }else{
            end_hour=String.format("%02d", end_hr)+":"+String.format("%02d",end_min)+" AM";

        }
        month_name_txt=(TextView)findViewById(R.id.month_name_txt);
        month_name_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        book_facility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBookFacilityDialog();
            }
        });

        View calendar_view=findViewById(R.id.calendar_view);
        calendar_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        // The error panel stays hidden until a fetch fails.
        hideLogic(mErrorPanel);

        Calendar today = Calendar.getInstance();

        /** start 2 months before now */
        Calendar startDate = Calendar.getInstance();
        // The strip can scroll back two months so recent past days can still be viewed, though not
        // booked.
        startDate.add(Calendar.MONTH, -2);

        /** end 200 months after now */
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 200);


        /** set the starting date for the calendar to today */
        Calendar defaultSelectedDate = Calendar.getInstance();

        /**
         * Build the HorizontalCalendar: date range, number of dates on screen,
         * text formats and colours, and the initially selected date.
         */
        HorizontalCalendar.Builder builder = new HorizontalCalendar.Builder(this, R.id.calendarView);

        builder.range(startDate, endDate);
        // Seven dates fit on screen at once, one week's worth.
        builder.datesNumberOnScreen(7);
        ConfigBuilder config_builder = builder.configure();
        // The top, middle and bottom text of each date cell show the short month name, the day
        // number and the weekday abbreviation.
        config_builder.formatTopText("MMM");
        config_builder.formatMiddleText("dd");
        config_builder.formatBottomText("EEE");
        config_builder.showTopText(true);
        config_builder.showBottomText(true);
        config_builder.textColor(Color.BLACK, getResources().getColor(R.color.primary_dark));
        config_builder.colorTextMiddle(Color.BLACK, Color.parseColor("#ffd54f"));
        HorizontalCalendar.Builder builder_1 = config_builder.end();
        builder_1.defaultSelectedDate(defaultSelectedDate);

        weekCalendar = builder_1.build();
        Log.i("Default Date", DateFormat.format("EEE, MMM d, yyyy", defaultSelectedDate).toString());
        // Sets start_date and the month header to today before any selection, so the first fetch
        // started from onMonthChange asks for today's bookings.
        setCurrentDate(today);
        weekCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                Calendar today = Calendar.getInstance();
                int year = date.get(Calendar.YEAR);
                // Calendar months start at 0 but Joda-Time months start at 1, hence the +1.
                int month = date.get(Calendar.MONTH)+1;
                int day = date.get(Calendar.DATE);
                int hour = date.get(Calendar.HOUR_OF_DAY);
                int min=date.get(Calendar.MINUTE);
                DateTime nowdate = new DateTime(year,month,day,hour,min);
                // The year and the day of the year are compared here. The year check below then marks any
                // date in a later year as bookable, whatever its day of year.
                if(today.get(Calendar.YEAR)>nowdate.getYear() || (today.get(Calendar.YEAR)==nowdate.getYear() && today.get(Calendar.DAY_OF_YEAR)>nowdate.getDayOfYear())){
                    // A day before today cannot be booked, so the book button is hidden and
                    // isCorrectTime will reject any slot.
                    book_facility.setVisibility(View.GONE);
                    is_future_Day=false;
                }else{
                    book_facility.setVisibility(View.VISIBLE);
                    is_future_Day=true;
                }
                if(nowdate.getYear()>today.get(Calendar.YEAR)){
                    book_facility.setVisibility(View.VISIBLE);
                    is_future_Day=true;
                }
                // "MMMM" gives the full month name in the default locale for the header.
                SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
                if(today.get(Calendar.YEAR)==nowdate.getYear() && today.get(Calendar.DAY_OF_YEAR)==nowdate.getDayOfYear()){
                    is_today = true;
                }else{
                    is_today = false;
                }
                // SimpleDateFormat.format accepts the millisecond Long as a Number.
                String month_name = month_date.format(nowdate.getMillis());
                month_name_txt.setText(month_name+" "+nowdate.getYear());
                // formatMonth pads both the day and the month, e.g. day 5 of month 3 gives
                // "05/03/" followed by the year.
                start_date = formatMonth(nowdate.getDayOfMonth()) + "/" + formatMonth(nowdate.getMonthOfYear()) + "/" + nowdate.getYear();
                // Writes the same year, month and day back into the strip's Calendar, converting
                // the month back to zero-based.
                date.set(nowdate.getYear(),nowdate.getMonthOfYear()-1,nowdate.getDayOfMonth());
                // Fetches the bookings for the newly set start_date.
                GetDayEvents events = new GetDayEvents();
                events.execute();
            }
        });

        ViewGroup layout=(ViewGroup)findViewById(R.id.layout_context);
        // Applies the current theme colours to the whole content layout.
        MultiThemeController.getInstance().ChangeColor(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Decides whether a tapped slot may be booked. A past day always fails and a later day always
     * passes. On today, a fixed-slot facility passes whatever the time, and any other facility
     * passes only when the slot lies after the current moment.
     */
    Boolean isCorrectTime(Date selectedTime) {
        if (!is_future_Day) {
            return false;
        }
        if(!is_today){
            return true;
        }
        Date curr_time = Calendar.getInstance().getTime();
        if (is_fixed_time_slot) {
            return true;
        } else{
            if(selectedTime.after(curr_time)){
                return true;
            }else{
                return false;
            }

        }
    }

    /**
     * Opens the booking activity, not a dialog, with request code 1 so that onActivityResult can
     * reload the day. It passes the day, the flags and the slot hours, which hold either the
     * facility's hours or the slot set by onEmptyViewClicked.
     */
    private void showBookFacilityDialog(){
        Intent intent = new Intent(BookingsCalendar.this,FacilityBooking.class);
        intent.putExtra("facility_id",facility_id);
        intent.putExtra("facility_name",facility_name);
        // These keys differ from the ones read in onCreate, e.g. "is_chargable" here against
        // "chargable" there.
        intent.putExtra("is_chargable",is_chargable);
        intent.putExtra("is_approval",is_approval);
        intent.putExtra("is_fixed_time_slot",is_fixed_time_slot);
        intent.putExtra("start_hr",start_hr);
        intent.putExtra("end_hr",end_hr);
        intent.putExtra("start_min",start_min);
        intent.putExtra("end_min",end_min);
        intent.putExtra("booking_date",start_date);
        intent.putExtra("is_today",is_today);
        startActivityForResult(intent,1);
    }

    /**
     * Pads a number to two digits for the date text. It is used for days as well as months, e.g. 7
     * gives "07" and 12 gives "12".
     */
    String formatMonth(int month) {
        if (month <= 9) {
            return "0" + month;
        } else {
            return String.valueOf(month);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.view_rates:
                Intent facility = new Intent(this, RateCard.class);
                facility.putExtra("facility_id",facility_id);
                facility.putExtra("facility_name",facility_name);
                facility.putExtra("extension",extension);
                // The rate card reads this flag under the key "is_chargeable", spelled differently
                // from the booking screen's key.
                facility.putExtra("is_chargeable",is_chargable);
                startActivity(facility);
                return true;
            case android.R.id.home:
                // The toolbar up arrow simply closes this screen.
                BookingsCalendar.this.finish();
                return true;
            default:
                // Unhandled items report false without calling the superclass handler.
                return false;
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.view_rate_menu, menu);
        // Forces the rates item to show whatever the menu resource sets.
        menu.findItem(R.id.view_rates).setVisible(true);
        return true;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the booking screen started by showBookFacilityDialog.
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {
                // A completed booking reloads the same start_date so the new booking appears.
                GetDayEvents events = new GetDayEvents();
                events.execute();
            }

        }
    }

    /**
     * Builds start_date in the same dd/MM/yyyy form as the strip listener, zero-padding the day
     * and month by hand, and sets the month header.
     */
    void setCurrentDate(Calendar c) {
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);

        String formatedDay = "", formatedMonth = "";
        if (day <= 9) {
            formatedDay = "0" + day;
        } else {
            formatedDay = String.valueOf(day);
        }
        if (month <= 9) {
            formatedMonth = "0" + month;
        } else {
            formatedMonth = String.valueOf(month);
        }
        start_date = formatedDay + "/" + formatedMonth + "/" + year;
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        String month_name = month_date.format(c.getTime());
        month_name_txt.setText(month_name + " " + year);
    }

    /**
     * The picker always opens on the current date, not on the date already selected.
     */
    private void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Starts from the current moment, so only the year, month and day are
                        // replaced and the time of day stays as it is.
                        selectedDate = Calendar.getInstance();
                        selectedDate.set(Calendar.DATE,dayOfMonth);
                        selectedDate.set(Calendar.MONTH,monthOfYear);
                        selectedDate.set(Calendar.YEAR,year);
                        // Compares with c, the moment the picker was built. A day on or after that
                        // day counts as future; e.g. choosing today gives is_future_Day true and
                        // is_today true.
                        is_future_Day = c.get(Calendar.YEAR) < selectedDate.get(Calendar.YEAR) || (c.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) <= selectedDate.get(Calendar.DAY_OF_YEAR));
                        is_today = (c.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR));
                        // Hands the chosen date to the strip so that it selects that date; the
                        // flags above are computed here as well as in the strip listener.
                        weekCalendar.selectDate(selectedDate,true);
                }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void setupDateTimeInterpreter(final boolean shortDate) {
        mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                String weekday = weekdayNameFormat.format(date.getTime());
                SimpleDateFormat format = new SimpleDateFormat(" M/d", Locale.getDefault());

                // All android api level do not have a standard way of getting the first letter of
                // the week day name. Hence we get the first char programmatically.
                if (shortDate)
                    weekday = String.valueOf(weekday.charAt(0));
                // Gives the weekday in upper case followed by month/day without padding, or only
                // the weekday's first letter when shortDate is set.
                return weekday.toUpperCase() + format.format(date.getTime());
            }

            @Override
            public String interpretTime(int hour) {
                // Maps a 0–23 hour to a 12-hour label: 0 gives "12 AM", 9 gives "9 AM", 12 gives
                // "12 PM" and 13 gives "1 PM".
                return hour > 12 ? (hour - 12) + " PM" : (hour == 12 ? "12 PM" : (hour == 0 ? "12 AM" : hour + " AM"));
            }
        });
    }

    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {

        // Populate the week view with some events.
        List<WeekViewEvent> events = new ArrayList<>();

        if(!calledNetwork){
            GetDayEvents events1 = new GetDayEvents();
            events1.execute();

            calledNetwork=true;
        }
        // Keeps only events that start or end in the requested month, so a booking crossing the
        // month boundary shows in both months.
        for(WeekViewEvent event:eventsData){
            if (eventMatches(event, newYear, newMonth))
                events.add(event);
        }

        return events;
    }

    /**
     * newMonth is treated as 1-based, so month 3 matches Calendar.MONTH value 2 on the start or
     * end time.
     */
    private boolean eventMatches(WeekViewEvent event, int year, int month) {
        return (event.getStartTime().get(Calendar.YEAR) == year && event.getStartTime().get(Calendar.MONTH) == month - 1) || (event.getEndTime().get(Calendar.YEAR) == year && event.getEndTime().get(Calendar.MONTH) == month - 1);
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
    }

    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {

    }

    @Override
    public void onEmptyViewLongPress(Calendar time) {

    }

    @Override
    public void onEmptyViewClicked(Calendar cal) {
        // "H:mm" gives the 24-hour hour without padding and two-digit minutes, so both split parts
        // parse as integers.
        SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
        String[] splitTime = sdf.format(cal.getTime()).split(":");
        int minute = Integer.valueOf(splitTime[1]);
        // Rounds the tapped minute down to a quarter hour, e.g. 14:37 becomes 14:30, and the slot
        // then runs one hour to 15:30.
        if(minute < 15){
            minute = 00;
        }else if(minute >= 15 && minute < 30){
            minute = 15;
        }else if(minute >= 30 && minute < 45){
            minute = 30;
        }else{
            minute = 45;
        }
        start_hr = Integer.valueOf(splitTime[0]);
        start_min = minute;
        end_hr = start_hr+1;
        end_min = minute;
        // Checks the exact tapped time, not the rounded one. E.g. tapping 10:20 today at 10:25 is
        // rejected, while tapping 10:40 passes and books from 10:30.
        if(isCorrectTime(cal.getTime())){
            showBookFacilityDialog();
        }else{
            Toast.makeText(getApplicationContext(),R.string.select_proper_time, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Loads the bookings for start_date and facility_id on a background thread. The task's
     * parameters are not used, and the field values are read when doInBackground runs.
     */
    public class GetDayEvents extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                ServerConnection server = new ServerConnection("m_get_facility_bookings_by_date_url");
                server.addParams("start_date",start_date);
                server.addParams("facility_id",facility_id);
                // The response is kept in the activity's response field.
                response = server.getResponse(BookingsCalendar.this.getApplicationContext());
                String app_data=response.getAppData();
                JSONObject jsonobject = new JSONObject(app_data);
                JSONArray facilities_list=jsonobject.getJSONArray("facilities");
                List<WeekViewEvent> loadedEvents = new ArrayList<>();
                // Compared case-insensitively with each booking's booked_by to shade the user's
                // own bookings differently.
                String logged_in_user_id = new ACHelper().getLoggedInUserId(BookingsCalendar.this);

                // Set to the current moment, so each event model receives today's day of month.
                Calendar datestart = Calendar.getInstance();
                if(facilities_list!=null){
                for(int i=0;i<facilities_list.length();i++){
                    EventModel eventModel = new EventModel();

                    eventModel.setDayOfMonth(datestart.get(Calendar.DAY_OF_MONTH));
                    if(logged_in_user_id.equalsIgnoreCase(facilities_list.getJSONObject(i).getString("booked_by"))){
                        // The darker grey marks bookings made by the logged-in user, the lighter
                        // grey everyone else's.
                        eventModel.setColor("#727272");
                    }else{
                        eventModel.setColor("#B6B6B6");
                    }

                    if(facilities_list.getJSONObject(i).getString("booking_start_date").equalsIgnoreCase(facilities_list.getJSONObject(i).getString("booking_end_date"))) {
                        // Booking starts and ends on the same day, so its times
                        // are used as they are.
                        eventModel.setEndTime((facilities_list.getJSONObject(i).getString("booking_end_time")));
                        eventModel.setStartTime((facilities_list.getJSONObject(i).getString("booking_start_time")));

                    } else {
                        // A multi-day booking is clipped to the viewed day. On its first day it
                        // runs from its start time to 23:59, e.g. 10:00–23:59. On its last day it
                        // runs from 00:00 to its end time, and on days in between it fills the
                        // whole day. These text matches work only when the server's dates use the
                        // same form as start_date.
                        if (start_date.equalsIgnoreCase(facilities_list.getJSONObject(i).getString("booking_start_date"))) {
                            // It is start date. we need to set Endtime to 23:59
                            eventModel.setStartTime((facilities_list.getJSONObject(i).getString("booking_start_time")));
                            eventModel.setEndTime("23:59");
                        } else if (start_date.equalsIgnoreCase(facilities_list.getJSONObject(i).getString("booking_end_date"))) {
                            // We hit end date, we need to start 00:00 and end
                            // with
                            // booking end time.
                            eventModel.setStartTime("00:00");
                            eventModel.setEndTime((facilities_list.getJSONObject(i).getString("booking_end_time")));

                        } else {
                            // This is in between start and end date.
                            eventModel.setStartTime("00:00");
                            eventModel.setEndTime("23:59");
                        }

                    }
                    // Every event is labelled with the facility name and " Booked".
                    eventModel.setName(facilities_list.getJSONObject(i).getString("facility_name")+" Booked");
                    loadedEvents.add(eventModel.toWeekViewEvent());
                }

                }

                // Swapped in only after every booking parsed, so a failure part way leaves the
                // previous list on screen.
                eventsData = loadedEvents;
                // Value "1" selects the case in onProgressUpdate that refreshes the view on the UI
                // thread.
                publishProgress("1");



            } catch (ServerSystemException e) {
                Log.i("BookingsCalendar", e.getMessage(), e);
                // Server and authorization errors show the same general system message; only a
                // missing network connection gets its own message.
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                // Background threads cannot touch views, so the panel is shown through the handler
                // on the main thread.
                NoticeHandler.sendEmptyMessage(0);
            } catch (NoNetworkConnException e) {
                Log.i("BookingsCalendar", e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.noNetworkConnection);
                NoticeHandler.sendEmptyMessage(0);
            } catch (NotAuthorizedException e) {
                Log.i("BookingsCalendar", e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                NoticeHandler.sendEmptyMessage(0);
            } catch (JSONException e) {
                Log.i("BookingsCalendar", e.getMessage(), e);
                exceptionMessage = getApplicationContext().getString(R.string.systemErrorMessage);
                NoticeHandler.sendEmptyMessage(0);
            }

            // The result is unused; onPostExecute hides the spinner after success and failure
            // alike.
            return null;

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int progress_value = Integer.parseInt(values[0]);
            switch (progress_value){
                case 0:
                    // Value 0 shows the error panel with the stored message and a retry that
                    // starts a fresh task, since an AsyncTask can run only once.
                    progress.setVisibility(View.GONE);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                GetDayEvents events = new GetDayEvents();
                                events.execute();
                            }
                        }
                    });
                    break;

                case 1:
                    String[] start_date_str = start_date.split("/");
                    Calendar datestart = Calendar.getInstance();
                    datestart.set(Calendar.DATE,Integer.parseInt(start_date_str[0]));
                    datestart.set(Calendar.MONTH,Integer.parseInt(start_date_str[1])-1);
                    datestart.set(Calendar.YEAR,Integer.parseInt(start_date_str[2]));
                    // Tells the day view that eventsData has been replaced so it shows the new
                    // bookings.
                    mWeekView.notifyDatasetChanged();
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each fetch, including retries, shows the spinner and hides any earlier error.
            progress.setVisibility(View.VISIBLE);
            hideLogic(mErrorPanel);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.setVisibility(View.GONE);
        }

    }

    void showLogic(View view) {
        view.setVisibility(View.VISIBLE);
    }

    void hideLogic(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may update
     * views. Every message, whatever its code, shows the error panel.
     */
    private Handler NoticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            panelText1.setText(exceptionMessage);
            showLogic(mErrorPanel);
            // Replaces the retry listener on each error and runs a new GetDayEvents, since a
            // finished AsyncTask cannot be executed again.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    hideLogic(mErrorPanel);
                    GetDayEvents get = new GetDayEvents();
                    get.execute();
                }
            });

        }
    };
}
