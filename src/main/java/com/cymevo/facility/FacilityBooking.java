/*
 * Runs the screen that books one facility on one date for one of the user's units. onCreate reads
 * the facility's flags and default start and end times from the intent, shows them as 12-hour
 * values with AM/PM toggles, and then calls allstart. allstart starts GetDataAsync, which loads
 * units, categories and, for fixed-slot facilities, time slots, and it wires the spinners and
 * buttons. Before a price query (GetChargesAsync) or a booking (MakeBookingAsync), setTimings
 * turns the 12-hour choice back into 24-hour fields and isCorrectTime checks it. The three tasks
 * share the activity's fields, the progress dialog and the error panel, and a successful booking
 * ends with RESULT_OK.
 */
package com.cymevo.facility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.util.json.JSONException;
import com.amazonaws.util.json.JSONObject;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The starting intent must carry booking_date as three '/'-separated numbers and a facility_id,
 * because allstart splits the date and every server call sends the id. Closing without booking
 * sets RESULT_CANCELED.
 */
public class FacilityBooking extends AppCompatActivity {

    /**
     * Label above the time-slot spinner. It is shown only when more than eight fixed slots arrive
     * and the spinner replaces the two-column grid.
     */
    View lbl_ts;
    TextView error;
    /**
     * A single dialog is shared by the charge and booking tasks. Each task sets its own message
     * before showing it, and both the error handlers and onPostExecute dismiss it.
     */
    ProgressDialog pDialog;
    /**
     * Application context, used for toasts, list adapters and every ServerConnection.getResponse
     * call.
     */
    Context mContext;
    RecyclerView mSlotsListView;
    /**
     * Day, month and year parsed from booking_date by updateRevDate.
     */
    private int rDay;
    private int rMonth;
    private int rYear;
    Calendar cal;
    TextView title;
    TextView panelText1;
    Button retry;
    private View mErrorPanel;

    Spinner category_sp;
    Spinner start_hr_sp;
    Spinner start_min_sp;
    Spinner end_hr_sp;
    Spinner end_min_sp;

    TableRow start_time_row;
    TableRow end_time_row;
    TextView purpose_of_booking;
    ArrayList<String> category_list;

    Button check_amount;
    TextView check_amount_text;
    ProgressBar progress_bar;
    TableRow check_amount_row;

    /**
     * AM/PM toggle views for the start and end time. Tapping one highlights it and resets its
     * partner.
     */
    TextView txt_start_am, txt_start_pm, txt_end_am, txt_end_pm;
    /**
     * Exactly one flag of each pair is true. They are set in onCreate and by the toggle taps, and
     * setTimings reads them to build 24-hour hours.
     */
    boolean start_am, start_pm, end_am, end_pm;

    /**
     * Written on the background thread by GetChargesAsync, then shown in check_amount_text when
     * progress code 1 arrives on the UI thread.
     */
    String facility_charge;

    /**
     * While false, a failed server call shows the error panel. When true, failures are only
     * logged.
     */
    boolean isCancelled = false;
    Boolean is_chargable;
    Boolean is_approval;
    Boolean is_fixed_time_slot;

    String facility_id;
    /**
     * Written by a background catch block just before the task's handler is messaged, then read by
     * that handler on the UI thread. All three tasks share it.
     */
    String exceptionMessage = null;
    String facility_name;

    /**
     * 24-hour hours (0–23) sent to the server. setTimings fills them from start_hr/end_hr and the
     * AM/PM flags.
     */
    Integer start_hour;
    Integer end_hour;
    /**
     * 12-hour hours (1–12) taken from the hour spinners.
     */
    Integer start_hr;
    Integer end_hr;
    /**
     * Minutes from the quarter-hour spinners: 0, 15, 30 or 45.
     */
    Integer start_min;
    Integer end_min;

    /**
     * The same list object is handed to TimeSlotsAdapter, so the selection flags set here and in
     * the adapter are the ones drawn.
     */
    ArrayList<TimeSlots>        time_slot_list          = new ArrayList<TimeSlots>();
    /**
     * Maps a unit's display name, as shown in the flat spinner, back to its id. Two units with the
     * same name leave only the later id.
     */
    HashMap<String, String>     ru_num_map              = new HashMap<String, String>();
    HashMap<String, String>     category_map            = new HashMap<String, String>();
    ArrayList<String>           ru_num_list;
    TimeSlotsAdapter            adapter;
    /**
     * Two-digit 12-hour text, such as "03", used to pick the initial hour spinner entry.
     */
    String                      start_hrs = "", end_hrs = "";

    /**
     * When true, the chosen start must not be earlier than the current clock time.
     */
    boolean is_today = false;
    String ru_num_str;
    String booking_date;


    /**
     * Id of the chosen fixed slot, sent to the server. The _name field keeps its "HH:mm-HH:mm"
     * text, which isCorrectTime parses.
     */
    String selected_timeslot                = "";
    String selected_ru_num                  = "";
    String selected_timeslot_name           = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facility_booking_layout);
        // Keeps the soft keyboard closed when the screen opens, even though the purpose field can
        // take text.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Toolbar toolbar_res = (Toolbar) findViewById(R.id.maintenance_detail_toolbar);
        this.setSupportActionBar(toolbar_res);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MultiThemeController multiThemeController = MultiThemeController.getInstance();
        multiThemeController.setStatusBarColour(this);

        facility_id             = getIntent().getStringExtra("facility_id");
        facility_name           = getIntent().getStringExtra("facility_name");
        is_chargable            = getIntent().getBooleanExtra("is_chargable", false);
        is_approval             = getIntent().getBooleanExtra("is_approval", false);
        is_fixed_time_slot      = getIntent().getBooleanExtra("is_fixed_time_slot", false);
        // Missing time extras default to 0, which the conversion below shows as 12 AM.
        start_hr                = getIntent().getIntExtra("start_hr", 00);
        end_hr                  = getIntent().getIntExtra("end_hr", 00);
        start_min               = getIntent().getIntExtra("start_min", 00);
        end_min                 = getIntent().getIntExtra("end_min", 00);

        booking_date            = getIntent().getStringExtra("booking_date");
        is_today                = getIntent().getBooleanExtra("is_today", false);

        getSupportActionBar().setTitle(facility_name+" Booking");
        mContext = getApplicationContext();

        lbl_ts                      = findViewById(R.id.time_slots_label);
        mSlotsListView              = findViewById(R.id.facility_time_slots);


        cal = Calendar.getInstance();
        mErrorPanel                 = ((ViewStub) findViewById(R.id.error_panel)).inflate();
        panelText1                  = (TextView) findViewById(R.id.panelText1);
        retry                       = (Button) findViewById(R.id.retry);
        title                       = (TextView) findViewById(R.id.title);
        submit                      = (Button) findViewById(R.id.submit);
        error                       = (TextView) findViewById(R.id.error);
        flat_name_label             = (TextView) findViewById(R.id.flat_spinner_label);
        start_time_row              = (TableRow) findViewById(R.id.start_time_row);
        end_time_row                = (TableRow) findViewById(R.id.end_time_row);
        findViewById(R.id.time_slots_row);
        check_amount_row            = (TableRow) findViewById(R.id.check_amount_row);

        start_hr_sp                 = (Spinner) findViewById(R.id.start_hr_sp);
        start_min_sp                = (Spinner) findViewById(R.id.start_min_sp);

        end_hr_sp                   = (Spinner) findViewById(R.id.end_hr_sp);
        end_min_sp                  = (Spinner) findViewById(R.id.end_min_sp);

        Spinner calendar_sp         = (Spinner) findViewById(R.id.calendar_sp);
        category_sp                 = (Spinner) findViewById(R.id.category_sp);
        check_amount                = (Button) findViewById(R.id.check_amount);
        flat_sp                     = (AppCompatSpinner) findViewById(R.id.flat_sp);
        time_slots_sp               = (AppCompatSpinner) findViewById(R.id.fixed_time_slots);

        // Turns the chosen display name into the unit id used by GetChargesAsync. MakeBookingAsync
        // looks it up again just before submitting.
        flat_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if(ru_num_map != null && ru_num_map.size() >= 0 ) {
                    selected_ru_num = ru_num_map.get(flat_sp.getSelectedItem());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        purpose_of_booking          = (TextView) findViewById(R.id.purpose_of_booking);
        TextView purpose_label      = (TextView) findViewById(R.id.purpose_of_booking_label);
        check_amount_text           = (TextView) findViewById(R.id.check_amount_text);
        txt_start_am                = (TextView) findViewById(R.id.txt_start_am);
        txt_start_pm                = (TextView) findViewById(R.id.txt_start_pm);
        txt_end_am                  = (TextView) findViewById(R.id.txt_end_am);
        txt_end_pm                  = (TextView) findViewById(R.id.txt_end_pm);
        progress_bar                = (ProgressBar) findViewById(R.id.loading_data_progress_bar);

        // Converts the 24-hour intent value to 12-hour text plus an AM/PM flag. For example, 0
        // becomes "12" AM, 12 stays "12" PM, 15 becomes "03" PM and 9 becomes "09" AM.
        if(start_hr == 0){
            start_hr = 12;
            start_hrs = String.format("%02d",start_hr);
            start_am = true; start_pm = false;
            setTime(txt_start_am, txt_start_pm);
        }else if(start_hr>=12) {
            start_am = false; start_pm = true;
            setTime(txt_start_pm, txt_start_am);
                if(start_hr>12) {
                    start_hr = start_hr - 12;
                }
                start_hrs = String.format("%02d",start_hr);
        }else{
            start_am = true; start_pm = false;
            setTime(txt_start_am, txt_start_pm);
            start_hrs = String.format("%02d",start_hr);
        }

        // Same conversion for the end time. For example, 18 becomes "06" with PM selected.
        if(end_hr == 0){
            end_hr = 12;
            end_am = true; end_pm = false;
            end_hrs = String.format("%02d",end_hr);
            setTime(txt_end_am, txt_end_pm);
        }
        else if(end_hr >= 12){
            end_am = false; end_pm = true;
            setTime(txt_end_pm, txt_end_am);
            if(end_hr>12) {
                end_hr = end_hr - 12;
            }
            end_hrs = String.format("%02d",end_hr);
        }else{
            end_am = true; end_pm = false;
            setTime(txt_end_am, txt_end_pm);
            end_hrs = String.format("%02d",end_hr);
        }

        // start_hour and end_hour hold 12-hour values at this point. GetDataAsync adds 12 back
        // using start_pm when it pre-selects a slot, and setTimings overwrites both before any
        // request.
        start_hour = start_hr;
        end_hour = end_hr;


        // Does the same work as setTime(txt_start_am, txt_start_pm), written out inline.
        txt_start_am.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start_am = true; start_pm = false;
                txt_start_am.setBackground(getResources().getDrawable(R.drawable.shadow_border_grey_bg));
                txt_start_am.setTextColor(getResources().getColor(R.color.white));

                txt_start_pm.setBackground(getResources().getDrawable(R.drawable.shadow_border));
                txt_start_pm.setTextColor(getResources().getColor(R.color.black_dark));

            }
        });

        txt_start_pm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start_am = false; start_pm = true;
                setTime(txt_start_pm, txt_start_am);

            }
        });



        txt_end_am.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                end_am = true; end_pm = false;
                setTime(txt_end_am, txt_end_pm);
            }
        });

        txt_end_pm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                end_am = false; end_pm = true;
                setTime(txt_end_pm, txt_end_am);

            }
        });



        // Flexible facilities show the start and end time rows. Fixed-slot facilities show the
        // slot grid instead, which GetDataAsync may later swap for a spinner.
        if (is_fixed_time_slot == false) {
            mSlotsListView.setVisibility(View.GONE);
            start_time_row.setVisibility(View.VISIBLE);
            end_time_row.setVisibility(View.VISIBLE);
        } else {
            start_time_row.setVisibility(View.GONE);
            end_time_row.setVisibility(View.GONE);
            mSlotsListView.setVisibility(View.VISIBLE);
        }

        if (is_chargable == false) {
            // INVISIBLE hides the charge row but keeps its space in the layout.
            check_amount_row.setVisibility(View.INVISIBLE);
        }

        // Not cancelable, so the user cannot dismiss it by pressing back. Only the tasks close it.
        pDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        multiThemeController = MultiThemeController.getInstance();
        pDialog.setMessage(multiThemeController.setProgressDialogFont("Loading..."));
        pDialog.setCancelable(false);

        // Stays hidden until a task's handler reports a failure.
        mErrorPanel.setVisibility(View.INVISIBLE);

        // The minute spinners offer only quarter hours. The hour spinners below share one adapter
        // holding "01" to "12".
        List<String> hrArray = new ArrayList<String>();
        hrArray.add("00"); hrArray.add("15");hrArray.add("30"); hrArray.add("45");

        List<String> startArray = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            startArray.add(""+String.format("%02d",i));
        }


        ArrayAdapter<String> aa_start = new ArrayAdapter<String>(mContext, R.layout.simple_drop_down_item, startArray);
        aa_start.setDropDownViewResource(R.layout.simple_drop_down_item);
        end_hr_sp.setAdapter(aa_start);
        start_hr_sp.setAdapter(aa_start);

        ArrayAdapter<String> min_sp_adap = new ArrayAdapter<String>(mContext, R.layout.simple_drop_down_item, hrArray);
        min_sp_adap.setDropDownViewResource(R.layout.simple_drop_down_item);
        end_min_sp.setAdapter(min_sp_adap);
        start_min_sp.setAdapter(min_sp_adap);

        // Picks the hour spinner entry by its text. For example, "03" is at index 2 of "01".."12".
        String hr_str = "";
        if(Integer.valueOf(start_hrs)>12){
            hr_str = String.valueOf( (Integer.valueOf(start_hrs) -12 ));
        }else{
            hr_str = start_hrs;
        }

        start_hr_sp.setSelection(startArray.indexOf(hr_str.toString()));
        // The minute is matched by its text against "00", "15", "30" and "45". For example, 30
        // selects index 2.
        start_min_sp.setSelection(hrArray.indexOf(start_min.toString()));


        String endWSecond = "";
        if(Integer.valueOf(end_hrs)>12){
            endWSecond = String.valueOf( (Integer.valueOf(end_hrs) -12 ));
        }else{
            endWSecond = end_hrs;
        }

        end_hr_sp.setSelection(startArray.indexOf(endWSecond.toString()));
        end_min_sp.setSelection(hrArray.indexOf(end_min.toString()));


        title.setText("Booking "+facility_name+" on "+booking_date);

        // Leaves without booking, so the caller sees RESULT_CANCELED.
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        // Runs after every view field is assigned, because allstart and the task it starts use
        // them.
        allstart();
        ViewGroup rl = (ViewGroup) findViewById(R.id.main_layout_rl);
        // Applies the current theme colours to the whole layout tree after it has been built.
        MultiThemeController.getInstance().ChangeColor(rl);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    Button submit;
    AppCompatSpinner time_slots_sp;
    AppCompatSpinner flat_sp;
    TextView flat_name_label;


    /**
     * Highlights the first view (grey background, white text) and resets the second to the plain
     * border with dark text. The parameter names do not limit which toggles can be passed.
     */
    private void setTime(TextView txt_start_pm, TextView txt_start_am) {
        txt_start_pm.setBackground(getResources().getDrawable(R.drawable.shadow_border_grey_bg));
        txt_start_pm.setTextColor(getResources().getColor(R.color.white));

        txt_start_am.setBackground(getResources().getDrawable(R.drawable.shadow_border));
        txt_start_am.setTextColor(getResources().getColor(R.color.black_dark));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;

        }
        return true;
    }



    /**
     * Runs from onCreate and again from the load and charge retry buttons. The lists are recreated
     * before GetDataAsync starts because its background thread fills them and its progress updates
     * bind them to spinners.
     */
    public void allstart() {

        // The date is read as day/month/year. A date without three numeric parts throws here,
        // before anything loads.
        String[] bookingDateSplitArray = booking_date.split("/");
        updateRevDate(Integer.valueOf(bookingDateSplitArray[2]), Integer.valueOf(bookingDateSplitArray[1]), Integer.valueOf(bookingDateSplitArray[0]));
        category_list = new ArrayList<String>();
        ru_num_list = new ArrayList<>();
        time_slot_list = new ArrayList<>();
        // The listeners below are attached right after the task starts. Its results reach the
        // screen later through onProgressUpdate on the UI thread.
        new GetDataAsync().execute();

        // Spinners also report their initial selection here, so start_hr follows whatever onCreate
        // selected.
        start_hr_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                start_hr = Integer.parseInt(parent.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Submit builds 24-hour times, validates them, refuses equal start and end times, and only
        // then starts the booking task.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTimings();

                if(isCorrectTime() == true) {

                    if( (start_hour == end_hour) && (start_min == end_min) ) {
                        Toast.makeText(mContext, "End time cannot be less than or equals to start time", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    new MakeBookingAsync().execute();
                }else{

                    Toast.makeText(mContext, R.string.select_proper_time, Toast.LENGTH_SHORT).show();
                }

            }
        });

        end_hr_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                end_hr = Integer.parseInt(parent.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Clears any earlier server message first, then runs the same validation as submit before
        // asking for the price.
        check_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                error.setVisibility(View.GONE);
                setTimings();

                if(isCorrectTime() == true) {

                    if( (start_hour == end_hour) && (start_min == end_min) ) {
                        Toast.makeText(mContext, "End time cannot be less than or equals to start time", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    new GetChargesAsync().execute();
                }else{

                    Toast.makeText(mContext, R.string.select_proper_time, Toast.LENGTH_SHORT).show();
                }

            }
        });


        start_min_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                start_min = Integer.parseInt(parent.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        end_min_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                end_min = Integer.parseInt(parent.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }



    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Stores the parsed date parts. The Calendar built here is not kept.
     */
    private void updateRevDate(int rYear, int rMonth, int rDay) {
        this.rYear = rYear;
        this.rMonth = rMonth;
        this.rDay = rDay;
        Calendar calendar = Calendar.getInstance();
        calendar.set(rYear, rMonth, rDay);
        calendar.getTime();

    }


    /**
     * Draws each fixed slot as a tappable label in the grid. At most one item in the list has
     * is_selected set, and that item is drawn highlighted.
     */
    public class TimeSlotsAdapter extends RecyclerView.Adapter<TimeSlotsAdapter.MyViewHolder> {

        public ArrayList<TimeSlots> time_slots;

        public TimeSlotsAdapter(ArrayList<TimeSlots> time_slots_param) {
            time_slots = time_slots_param;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.time_slots_row, parent, false);
            MyViewHolder holder = new MyViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {


            // The label and clicks both read time_slots, the list the adapter was built with.
            holder.time_slot_label.setText( formatTime(time_slots.get(position).getTime_slot()) );

            // A tap makes this slot the only selected one and records its id and text for the
            // charge and booking requests.
            holder.time_slot_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for(int i=0;i<time_slots.size(); i++){
                        time_slots.get(i).is_selected = false;
                    }
                    time_slots.get(position).is_selected = true;
                    selected_timeslot  = time_slots.get(position).slot_id;
                    selected_timeslot_name = time_slots.get(position).time_slot;


                    // Rebinds every row so the highlight moves from the old slot to the new one.
                    notifyDataSetChanged();
                }
            });

            // Selected slots use the selected border with the primary colour. All other slots get
            // the plain border, which also resets recycled rows.
            if(time_slots.get(position).is_selected == true){

                holder.time_slot_label.setBackground(ContextCompat.getDrawable(FacilityBooking.this.getApplicationContext(), R.drawable.shadow_border_selected));
                holder.time_slot_label.setTextColor(ContextCompat.getColor(FacilityBooking.this.getApplicationContext(), R.color.primary));

            }else{
                holder.time_slot_label.setBackground(ContextCompat.getDrawable(FacilityBooking.this.getApplicationContext(), R.drawable.shadow_border));
                holder.time_slot_label.setTextColor(ContextCompat.getColor(FacilityBooking.this.getApplicationContext(), R.color.dark_gray));
            }



        }

        @Override
        public int getItemCount() {
            return time_slots.size();
        }

        /*****
         * View Holder Class to handle Recycler View.
         *****/
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView time_slot_label;

            MyViewHolder(View v) {
                super(v);
                time_slot_label         = (TextView) v.findViewById(R.id.time_value);
            }
        }
    }

    /**
     * Loads the booking form data. Background progress codes drive the UI: 1 fills the unit and
     * category spinners, 2 shows the time slots, and 4 shows the server's message. Thrown failures
     * go to the error panel through ExceptionHandler.
     */
    public class GetDataAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Submit stays hidden until code 1 or 2 arrives, so no booking can be sent before the
            // lists exist.
            progress_bar.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
        }

        protected String doInBackground(String... args) {
            try {

                // The facility id is appended to the request address instead of sent as a
                // parameter.
                ServerConnection serverConnection = new ServerConnection("m_get_facility_booking_data");
                serverConnection.setAdditionalURLString(facility_id);

                AppResponseBean appRespBean = serverConnection.getResponse(mContext);
                // Status 500 carries a message for the user, which is shown as a toast through
                // code 4. Nothing else is parsed.
                if (appRespBean.getStatusCode() == 500) {
                    publishProgress("4", appRespBean.getStatusMessage());
                    return null;
                } else {

                    String jsonString = appRespBean.getAppData();
                    JSONObject jsonObject = new JSONObject(jsonString);


                    // for all ru num
                    JSONObject jsonArray1 = jsonObject.getJSONObject("ru_nums");
                    // ru_nums is an object keyed by unit id with display names as values. The map
                    // is stored inverted (name to id) so the flat spinner's text can be turned
                    // back into an id.
                    Iterator<String> keys = jsonArray1.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        ru_num_str  = key;


                        Log.i("ActionItemList",key);
                        ru_num_map.put(jsonArray1.getString(key), key);

                        ru_num_list.add(jsonArray1.getString(key));
                    }


                    // for all booking categories

                    JSONObject jsonArray2 = jsonObject.getJSONObject("booking_categories");
                    // booking_categories has the same shape: id keys and display names, inverted
                    // into category_map.
                    Iterator<String> keys2 = jsonArray2.keys();

                    while (keys2.hasNext()) {
                        String key = keys2.next();
                        category_map.put(jsonArray2.getString(key), key);
                        category_list.add(jsonArray2.getString(key));
                    }
                    // Published before any slot work, so flexible-time facilities get a usable
                    // form from this code alone.
                    publishProgress("1");

                    if(is_fixed_time_slot == true){


                        // A fresh list replaces the field. The adapter built in code 2 takes this
                        // new object.
                        time_slot_list = new ArrayList<>();


                        JSONObject jsonArray3 = jsonObject.getJSONObject("facility_time_slots");
                        Iterator<String> keys3 = jsonArray3.keys();

                        while (keys3.hasNext()) {
                            String key = keys3.next();
                            time_slot_list.add(new TimeSlots(key, jsonArray3.getString(key), false));
                        }

                        // The order is textual and ignores case. For example, "09:00-10:00" sorts
                        // before "18:00-19:00" because both use two-digit hours.
                        Collections.sort(time_slot_list, new Comparator<TimeSlots>() {
                            @Override
                            public int compare(TimeSlots itemLeft, TimeSlots itemRight) {
                                return itemLeft.time_slot.toUpperCase().compareTo(itemRight.time_slot.toUpperCase());
                            }
                        });

                        publishProgress("2");

                    }

                }
            } catch (ServerSystemException e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (NoNetworkConnException e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = getString(R.string.noNetworkConnection);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (NotAuthorizedException e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = getString(R.string.Authorizationrequired);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            }
            return null;
        }

        public void showLogic(View v) {
            v.setVisibility(View.VISIBLE);
        }

        public void hideLogic(View v) {
            v.setVisibility(View.GONE);
        }

        /**
         * The Handler is created along with the task object on the UI thread, so handleMessage
         * runs there. That lets the background catch blocks trigger changes to views.
         */
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 2) {
                    // The error views are looked up again before use.
                    panelText1 = (TextView) findViewById(R.id.panelText1);
                    retry = (Button) findViewById(R.id.retry);
                    panelText1.setText(exceptionMessage);
                    showLogic(mErrorPanel);

                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideLogic(mErrorPanel);
                            refresh();
                        }

                    });

                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }
        };

        /**
         * The retry button reloads the whole form through allstart.
         */
        private void refresh() {
            allstart();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            // progress[0] is the code. progress[1], present only with code 4, is the server's
            // message.
            int progressStatusCode = Integer.parseInt(progress[0]);

            switch (progressStatusCode) {

                case 1:

                    progress_bar.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    ArrayAdapter<String> dataAdapter_flat = new ArrayAdapter<String>(FacilityBooking.this,
                            android.R.layout.simple_spinner_item, ru_num_list);
                    dataAdapter_flat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // The unit adapter is attached only when at least one unit came back.
                    if (ru_num_list.size() > 0) {
                        flat_sp.setAdapter(dataAdapter_flat);
                    }

                    if (ru_num_list != null && ru_num_list.size() > 0) {
                        if (ru_num_list.size() == 1) {
                            flat_sp.setVisibility(View.GONE);
                        } else {
                            flat_sp.setVisibility(View.VISIBLE);
                        }
                    }

                    // With exactly one unit, the spinner and its label are hidden. The spinner
                    // still auto-selects that unit, so its listener sets selected_ru_num. Any
                    // other count, including zero, shows both.
                    if(ru_num_list.size() == 1){
                        flat_sp.setVisibility(View.GONE);
                        flat_name_label.setVisibility(View.GONE);
                    }else{
                        flat_sp.setVisibility(View.VISIBLE);
                        flat_name_label.setVisibility(View.VISIBLE);
                    }



                    ArrayAdapter<String> category_aa = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, category_list);
                    category_aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    category_sp.setAdapter(category_aa);

                    break;


                    // The default start time is rebuilt as hour.minute to pick a slot. For
                    // example, 3 PM with 30 minutes gives "15.30", which is 15.3. 12 PM keeps 12.
                    case 2:

                        progress_bar.setVisibility(View.GONE);
                        submit.setVisibility(View.VISIBLE);
                        if(time_slot_list != null ){
                            double currentTime = 0;
                            if(start_pm == true ){
                                if(start_hour == 12) {
                                    currentTime = Double.valueOf(start_hour+"." + start_min);
                                }else{
                                    currentTime = Double.valueOf((start_hour+12)+"." + start_min);
                                }

                            }else{
                                currentTime = Double.valueOf(start_hour+"." + start_min);
                            }

                            // Up to eight slots appear as a two-column grid. More than eight
                            // switch to a dropdown with its label.
                            if(time_slot_list.size() <= 8){

                                GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),2);
                                mSlotsListView.setLayoutManager(mLayoutManager);

                                boolean is_selected_given = true;
                                // Selects the first slot whose start, with ':' turned into '.', is
                                // at or after the default start. For example, "16:00-17:00" gives
                                // 16.0, which is at least 15.3.
                                for(int i=0;i<time_slot_list.size();i++){
                                    String[] temp = time_slot_list.get(i).getTime_slot().split("-");

                                    if(temp[0]!= null && Double.valueOf(temp[0].replace(":",".")) >= currentTime) {
                                        selected_timeslot = time_slot_list.get(i).slot_id;
                                        selected_timeslot_name = time_slot_list.get(i).time_slot;
                                        time_slot_list.get(i).is_selected = true;

                                        is_selected_given = false;
                                        break;
                                    }
                                }

                                // If no slot starts at or after the default time, the first slot
                                // in sorted order is selected instead.
                                if(is_selected_given == true && time_slot_list.size() > 0){
                                    selected_timeslot = time_slot_list.get(0).slot_id;
                                    selected_timeslot_name = time_slot_list.get(0).time_slot;
                                    time_slot_list.get(0).is_selected = true;
                                }

                                adapter = new TimeSlotsAdapter(time_slot_list);
                                mSlotsListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                lbl_ts.setVisibility(View.GONE);
                                time_slots_sp.setVisibility(View.GONE);
                            }else{

                                // Spinner mode. The labels are built in list order, so a spinner
                                // position is also an index into time_slot_list.
                                mSlotsListView.setVisibility(View.GONE);
                                lbl_ts.setVisibility(View.VISIBLE);
                                time_slots_sp.setVisibility(View.VISIBLE);

                                List<String> labels = new ArrayList<String>();
                                for(TimeSlots t1 : time_slot_list){
                                    labels.add(formatTime(t1.getTime_slot()));
                                }

                                // Creating adapter for spinner
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FacilityBooking.this, android.R.layout.simple_spinner_item, labels);

                                // Drop down layout style - list view with radio button
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                // attaching data adapter to spinner
                                time_slots_sp.setAdapter(dataAdapter);

                                // Records the slot at the chosen position, including the automatic
                                // first selection made when the adapter is attached.
                                time_slots_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        if(time_slot_list != null && time_slot_list.size() >= position) {
                                            selected_timeslot = time_slot_list.get(position).slot_id;
                                            selected_timeslot_name = time_slot_list.get(position).time_slot;
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                                // Selects the first label at or after the default start by undoing
                                // formatTime. For example, "06:30 PM - 07:30 PM" splits on '-'
                                // into "06:30 PM ", then on ' ' into "06:30" and "PM". The hour 6
                                // becomes 18, giving 18.3.
                                for(int i=0; i < labels.size();i++){

                                    String[] temp = labels.get(i).split("-");
                                    temp = temp[0].split(" ");

                                    String[] temp_hr_min = temp[0].split(":");

                                    int currentTime_s = 0;
                                    // Hour 12 stays 12. Any other hour gets 12 added, assuming PM.
                                    if(Integer.valueOf(temp_hr_min[0]) == 12){
                                        currentTime_s = Integer.valueOf(temp_hr_min[0] );
                                    }else{
                                        currentTime_s = Integer.valueOf(temp_hr_min[0] )+12;
                                    }
                                    // For AM labels, the plus-12 from above is undone and the hour
                                    // is read back as printed.
                                    if(!temp[1].equalsIgnoreCase("PM")){
                                        currentTime_s = Integer.valueOf(temp_hr_min[0] );
                                    }


                                    if(temp[0]!= null && Double.valueOf(currentTime_s +"." + temp_hr_min[1]) >= currentTime) {

                                        time_slots_sp.setSelection(i);

                                        break;
                                    }
                                }


                            }
                        }

                        break;

                // The server's 500 message is shown as a long toast, and the loading bar is
                // stopped.
                case 4:
                    progress_bar.setVisibility(View.GONE);
                    Toast.makeText(mContext, progress[1], Toast.LENGTH_LONG).show();
                    break;

            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }


    /**
     * Asks the server for the price of the current choice. Code 1 shows the amount, code 4 puts
     * the server's message in the error text, and onPostExecute always closes the dialog.
     */
    public class GetChargesAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Getting Charges "));
            pDialog.show();

        }

        protected String doInBackground(String... args) {
            try {

                ServerConnection serverConnection = new ServerConnection("m_get_facility_charge_data");
                // selected_ru_num comes from the flat spinner's listener. The frequency is always
                // "One Time".
                serverConnection.addParams("facility_id",               facility_id);
                serverConnection.addParams("ru_id",                     selected_ru_num);
                serverConnection.addParams("booking_frequency",         "One Time");
                serverConnection.addParams("booking_date",              booking_date);


                // Fixed-slot facilities send only the slot id. Flexible ones send the 24-hour
                // hours and minutes that setTimings computed.
                if(is_fixed_time_slot == true) {
                    serverConnection.addParams("facility_time_slot_id", selected_timeslot);
                    Log.i("fixed slot", " there");
                } else {
                    serverConnection.addParams("booking_start_time_hrs",    start_hour);
                    serverConnection.addParams("booking_end_time_hrs",      end_hour);
                    serverConnection.addParams("booking_start_time_mins",   start_min);
                    serverConnection.addParams("booking_end_time_mins",     end_min);
                }


                AppResponseBean appRespBean = serverConnection.getResponse(mContext);
                if (appRespBean.getStatusCode() == 500) {
                    publishProgress("4", appRespBean.getStatusMessage());
                    return null;
                } else {

                    String jsonString = appRespBean.getAppData();
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(jsonString);

                    // The amount is read as text and shown as the server wrote it.
                    facility_charge = jsonObject.getString("facility_charge_amount");

                    publishProgress("1");


                }
            } catch (ServerSystemException e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (NoNetworkConnException e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = getString(R.string.noNetworkConnection);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (NotAuthorizedException e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = getString(R.string.Authorizationrequired);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            }
            return null;
        }

        public void showLogic(View v) {
            v.setVisibility(View.VISIBLE);
        }

        public void hideLogic(View v) {
            v.setVisibility(View.GONE);
        }


        /**
         * Same error path as GetDataAsync. Retry here reloads the whole form through allstart
         * rather than asking for the price again.
         */
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 2) {
                    panelText1 = (TextView) findViewById(R.id.panelText1);
                    retry = (Button) findViewById(R.id.retry);
                    panelText1.setText(exceptionMessage);
                    showLogic(mErrorPanel);

                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideLogic(mErrorPanel);
                            refresh();
                        }

                    });

                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }
        };

        private void refresh() {
            allstart();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            int progressStatusCode = Integer.parseInt(progress[0]);

            switch (progressStatusCode) {

                case 1:

                    // Shows the price and makes sure submit is visible.
                    submit.setVisibility(View.VISIBLE);
                    check_amount_text.setText(facility_charge);


                    break;


                case 4:
                    // Unlike the load task, a server message about the charge goes into the error
                    // text on the form instead of a toast.
                    error.setText(progress[1]);
                    error.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs after every outcome, including after the handler has already dismissed the
            // dialog, so the isShowing check prevents a second dismiss.
            super.onPostExecute(s);
            if(pDialog != null && pDialog.isShowing()){
                pDialog.dismiss();
            }
        }
    }



    /**
     * Submits the booking. On status 200 it toasts the server's message and finishes with
     * RESULT_OK. On 500 it shows the cleaned message in the error text. Thrown failures show the
     * error panel, whose retry sends the booking again.
     */
    public class MakeBookingAsync extends AsyncTask<String, String, String> {

        String booking_desc;
        String selected_category;


        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            pDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Booking.. "));
            pDialog.show();
            error.setVisibility(View.GONE);

            // The form is read here on the UI thread, before doInBackground, which must not touch
            // views.
            booking_desc = purpose_of_booking.getText().toString();
            // The unit id is looked up again from the spinner's current text, so the booking uses
            // the unit shown at submit time.
            selected_ru_num = ru_num_map.get(flat_sp.getSelectedItem());
            selected_category =   category_sp.getSelectedItem().toString();

        }

        protected String doInBackground(String... args) {

            try {

                ServerConnection serverConnection = new ServerConnection("m_member_make_booking");
                serverConnection.addParams("facility_id",           facility_id);
                serverConnection.addParams("booking_frequency",     "One Time");
                serverConnection.addParams("booking_date",          booking_date);

                // Fixed values for a one-time booking of type 0. is_moderated passes through the
                // facility's approval flag from the intent.
                serverConnection.addParams("booking_type",          0);
                serverConnection.addParams("ru_id",                 selected_ru_num);

                Log.i("ActionItemList", "booking desc " + booking_desc+"");
                serverConnection.addParams("description",           booking_desc);
                serverConnection.addParams("is_moderated",          is_approval);

                if(is_fixed_time_slot == true) {
                    serverConnection.addParams("facility_time_slot_id", selected_timeslot);
                }else {
                    serverConnection.addParams("booking_start_time_hrs", start_hour);
                    serverConnection.addParams("booking_end_time_hrs", end_hour);
                    serverConnection.addParams("booking_start_time_mins", start_min);
                    serverConnection.addParams("booking_end_time_mins", end_min);
                }
                AppResponseBean appRespBean = serverConnection.getResponse(mContext);

                // 200 passes the raw response to the UI thread, and 500 passes a cleaned message.
                // Any other status ends silently apart from onPostExecute closing the dialog.
                if(appRespBean.getStatusCode() == 200){

                    publishProgress("1", appRespBean.getAppData());
                    return null;
                }
                else if (appRespBean.getStatusCode() == 500) {

                    // Strips JSON-array wrapping and escaped slashes. For example, ["Slot is
                    // full"] becomes Slot is full, and \/ becomes /.
                    String temp = appRespBean.getStatusMessage();
                    temp = temp.replace("\\/", "/");
                    temp = temp.replace("[\"","");
                    temp = temp.replace("\"]","");
                    publishProgress("2",temp);

                    return null;

                }  else {
                    return null;
                }
            } catch (ServerSystemException e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (NoNetworkConnException e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = getString(R.string.noNetworkConnection);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (NotAuthorizedException e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = getString(R.string.Authorizationrequired);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                Log.i("ActionItemList", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            }
            return null;
        }

        public void showLogic(View v) {
            v.setVisibility(View.VISIBLE);
        }

        public void hideLogic(View v) {
            v.setVisibility(View.GONE);
        }

        /**
         * Unlike the other tasks' handlers, this one uses the panel views found in onCreate. Its
         * retry runs a new MakeBookingAsync, because an AsyncTask instance can execute only once.
         */
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 2) {
                    panelText1.setText(exceptionMessage);
                    showLogic(mErrorPanel);

                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideLogic(mErrorPanel);
                            new MakeBookingAsync().execute();
                        }

                    });
                }
            }
        };

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(pDialog != null && pDialog.isShowing()){
                pDialog.dismiss();
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            int progressStatusCode = Integer.parseInt(progress[0]);
            switch (progressStatusCode) {

                case 1:


                    // Records a Book_Facility user action before the screen closes.
                    ACHelper.setAnalayticUserActions("Book_Facility", FacilityBooking.this);


                    // Shows the server's status_message when the response parses. Otherwise a
                    // default success text is shown, since the booking already returned 200.
                    try {
                        JSONObject jObject = new JSONObject(progress[1]);
                        Toast.makeText(mContext, jObject.getString("status_message"), Toast.LENGTH_SHORT).show();
                    }catch (JSONException e){
                        Toast.makeText(mContext, "Facility has been booked successfully", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    // Tells the caller the booking went through. finish closes this screen.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;


                case 2:
                    // The server's refusal is shown on the form, and the screen stays open so the
                    // user can change the request.
                    error.setText(progress[1]);
                    error.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * One fixed slot: slot_id is the JSON key, and time_slot is its "HH:mm-HH:mm" text.
     * is_selected marks the slot the grid highlights.
     */
    class TimeSlots{
        String time_slot;
        String slot_id;
        boolean is_selected;
        public TimeSlots(String slot_id, String time_slot, boolean is_selected){
            this.time_slot = time_slot;
            this.slot_id = slot_id;
            this.is_selected = is_selected;
        }

        public String getTime_slot(){
            return this.time_slot;
        }
    }


    /*
    * setting timings
    * convert 12 hr into 24hr
    * */
    private void setTimings(){

        // Converts the spinner hour and PM flag to 24-hour time. For example, 3 PM becomes 15 and
        // 12 PM stays 12.
        if(start_pm == true){
            if(start_hr != 12) {
                start_hour = start_hr + 12;
            }else{
                start_hour = start_hr;
            }
        }else{
            start_hour = start_hr;
        }

        // end time
        if(end_pm == true){
            if(end_hr != 12) {
                end_hour = end_hr + 12;
            }else{
                end_hour = end_hr;
            }
        }else{
            end_hour = end_hr;
        }

        // The AM side is handled separately: 12 AM becomes 0, and any other AM hour stays as it
        // is, such as 9 AM staying 9.
        if(start_am == true){
            if(start_hour ==12){
                start_hour = 0;
            }
        }

        if(end_am == true){
            if(end_hour ==12){
                end_hour = 0;
            }
        }
    }

    /**
     * Must run after setTimings, because it reads start_hour and end_hour. It returns false when
     * the choice is already past on today's date or, for flexible times, when the start is later
     * than the end.
     */
    public Boolean isCorrectTime(){

        Calendar cal = Calendar.getInstance();

        // minutes kept two digits wide so that e.g. 10:05 compares as 10.05
        int currentMinute = cal.get(Calendar.MINUTE);
        double currentTime = Double.parseDouble(cal.get(Calendar.HOUR_OF_DAY)+"."+(currentMinute < 10 ? "0" : "")+currentMinute);

        if(is_fixed_time_slot == false) {
            // Hour and minute are joined with a dot and parsed. For example, 14:45 becomes 14.45,
            // which is compared with the clock value built the same way.
            double startTimeD = Double.parseDouble(start_hour+"."+start_min) ;
            double endTimeD = Double.parseDouble(end_hour+"."+end_min);

            // Past start times are refused only when the booking date is today.
            if (is_today == true && (currentTime) > startTimeD){
                return false;
            }

            if(startTimeD > endTimeD){
                // incorrect time
                return false;
            }
        }else {

            // Takes the start of the chosen slot. For example, "18:30-19:30" gives 18.3. A slot
            // must already be chosen, because an empty name makes parseDouble throw.
            double slotTime = Double.parseDouble(selected_timeslot_name.split("-")[0].trim().replace(":","."));

            if (is_today == true && (currentTime) > slotTime) {
                // incorrect time
                return false;
            }
        }

        return true;
    }


    /**
     * Turns a 24-hour "HH:mm-HH:mm" slot into "hh:mm AM - hh:mm PM". For example, "18:30-19:30"
     * becomes "06:30 PM - 07:30 PM". Exactly 12:00 is labelled PM as a start and as an end. Any
     * other 12:xx is PM, 13–23 drop 12, and 0–11 stay AM. Text without "-" or ":" throws.
     */
    private String formatTime(String val){
       // Splitting on '-' gives the start and end parts. Their hours are trimmed before parsing,
       // so "17:30 - 18:30" also works.
       String[] fixedSlots = val.split("-");
       String[] temp_s2 = fixedSlots[0].split(":");
       String[] temp_e2 = fixedSlots[1].split(":");

        // hr min
       String startTimeStr = "";
       String endTimeStr = "";

        if(Integer.valueOf(temp_s2[0].trim()) == 12 && temp_s2[1].equalsIgnoreCase("00") ) {
            startTimeStr = String.format("%02d", 12) +":"+ temp_s2[1].trim() + " PM";
        }else if(Integer.valueOf(temp_s2[0].trim()) == 12) {
            startTimeStr = String.format("%02d", Integer.valueOf(temp_s2[0].trim())) + ":" + temp_s2[1].trim() + " PM";
        }else if(Integer.valueOf(temp_s2[0].trim()) >= 12){
            // For example, "18:30" becomes "06:30 PM".
            startTimeStr = String.format("%02d",Integer.valueOf(temp_s2[0].trim())-12)+":"+temp_s2[1].trim()+" PM";
        }else if(Integer.valueOf(temp_s2[0].trim()) <= 11){
            // Hour 0 is printed as 00, so "00:15" becomes "00:15 AM".
            startTimeStr =  String.format("%02d",Integer.valueOf(temp_s2[0].trim()))+":"+temp_s2[1].trim()+" AM";
        }

       if(Integer.valueOf(temp_e2[0].trim()) == 12 && temp_e2[1].equalsIgnoreCase("00")){
           endTimeStr =  String.format("%02d",12)+":"+temp_e2[1].trim()+" PM";
       }else if(Integer.valueOf(temp_e2[0].trim()) == 12){
           endTimeStr =  String.format("%02d",Integer.valueOf(temp_e2[0].trim()))+":"+temp_e2[1].trim()+" PM";
       }else if(Integer.valueOf(temp_e2[0].trim()) >= 12){
           endTimeStr =  String.format("%02d",Integer.valueOf(temp_e2[0].trim())-12)+":"+temp_e2[1].trim()+" PM";
       }else if(Integer.valueOf(temp_e2[0].trim()) <= 11){
           endTimeStr =  String.format("%02d",Integer.valueOf(temp_e2[0].trim()))+":"+temp_e2[1].trim()+" AM";
       }



        // The result joins both halves with " - ". GetDataAsync's spinner code splits this same
        // shape again.
        return startTimeStr + " - "+endTimeStr;

    }
}
