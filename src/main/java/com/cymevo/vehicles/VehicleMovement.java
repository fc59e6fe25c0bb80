/*
 * Shows a list of vehicle gate movements fetched from a server for a chosen date range. Each date
 * label at the top starts an AsyncVehicleMov with a start and end date string. The custom range
 * uses two date pickers in a row, the from date and then the to date, and the second one starts
 * the load. The task parses the JSON on a background thread and sends numbered progress codes to
 * the UI thread. There the rows are sorted newest first and copied into the list that
 * VehMovListAdapter shows; the adapter's filter narrows the rows to the vehicle picked from a
 * popup built out of vehicles_data.
 */
package com.cymevo.vehicles;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleMovement extends AppCompatActivity {

    /**
     * The activity itself, used as the Context for toasts, the adapter, dialogs and the fragment
     * manager.
     */
    Activity mContext;
    TextView today_filter , yesterday_filter , week_filter , month_filter;
    TextView pick_date_filter;
    ListView mListView;
    /**
     * Custom range strings built by updateStartDate and updateEndDate in d/M/yyyy form, without
     * zero padding.
     */
    String start_date , end_date;
    /**
     * Starts out sharing the veh_mov_list instance, so clearing or refilling that list changes
     * what the rows show once notifyDataSetChanged runs.
     */
    VehMovListAdapter adapter;
    ArrayList<VehMovement> veh_mov_list;

    FragmentManager fm;

    LinearLayout no_veh_mov_txt;
    ProgressBar progress;
    /**
     * Maps a vehicle id to its veh_brand, veh_model and veh_num entries. Entries are only ever
     * added if absent and never removed, so the popup lists every vehicle seen since the screen
     * opened.
     */
    TreeMap<String, TreeMap<String , String>> vehicles_data;
    /**
     * Start and end of the custom range, kept as Calendar fields (months zero-based). They seed
     * the pickers, so each picker reopens at the last accepted choice.
     */
    private int sYear;
    private int eYear;

    private int sMonth;
    private int eMonth;

    private int sDay;
    private int eDay;
    private View mErrorPanel;
    private TextView panelText1;
    Button retry;

    /**
     * Set on the background thread just before publishProgress("3"), then read on the UI thread to
     * fill the error panel.
     */
    String exceptionMessage = null;
    AppResponseBean response;
    /**
     * The date label that is highlighted now, or null before the first tap.
     */
    View selected_view = null;
    /**
     * Captured once in onCreate; both date listeners check picks against this moment, not against
     * the time of the pick.
     */
    Calendar cal;

    /**
     * Zero-padded day and month, used for the preset ranges.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy" , Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veh_movment_list);
        MultiThemeController.getInstance().setStatusBarColour(this);
        mListView = findViewById(R.id.veh_mov_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.veh_mov_title_label);
        mContext = this;

        no_veh_mov_txt = findViewById(R.id.no_veh_mov_txt);

        // Inflating the stub puts the error panel into the layout, so panelText1 and retry can
        // only be found after this call.
        mErrorPanel = ((ViewStub) findViewById(R.id.stub_import)).inflate();
        panelText1 = (TextView) findViewById(R.id.empty_list_text1);
        retry = findViewById(R.id.retry_button);

        // Hidden until a load fails with code 3.
        mErrorPanel.setVisibility(View.GONE);

        vehicles_data = new TreeMap<>();

        progress = findViewById(R.id.async_veh_mov_progress);
        veh_mov_list = new ArrayList<VehMovement>();
        adapter = new VehMovListAdapter(mContext, veh_mov_list);
        mListView.setAdapter(adapter);

        today_filter = findViewById(R.id.today_filter);
        yesterday_filter = findViewById(R.id.yesterday_filter);
        week_filter = findViewById(R.id.week_filter);
        month_filter = findViewById(R.id.month_filter);
        pick_date_filter = findViewById(R.id.pick_date_filter);

        fm = ((FragmentActivity) mContext).getSupportFragmentManager();
        cal = Calendar.getInstance();

        // Start and end are both seeded with today's date, so the first from picker opens on
        // today.
        eYear = cal.get(Calendar.YEAR);
        eMonth = cal.get(Calendar.MONTH);
        eDay = cal.get(Calendar.DAY_OF_MONTH);

        sMonth = eMonth;
        sDay = eDay;
        sYear = eYear;

        today_filter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Today's range has the same start and end string, so a single day is requested.
                performDateClickAction(today_filter);

                Date dt = new Date();
                String date_format = dateFormat.format(dt);
                String end_date = dateFormat.format(dt).toString();
                System.out.println(date_format + " -> " + end_date);
                AsyncVehicleMov async = new AsyncVehicleMov();
                async.execute(date_format , end_date);

            }
        });

        yesterday_filter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                performDateClickAction(yesterday_filter);

                // One day back; Calendar rolls over month and year borders, so on the 1st this
                // gives the last day of the previous month.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, -1);
                Date dt = cal.getTime();

                String date_format = dateFormat.format(dt);
                String end_date = dateFormat.format(dt);
                System.out.println(date_format + " -> " + end_date);
                AsyncVehicleMov async = new AsyncVehicleMov();
                async.execute(date_format , end_date);

            }
        });

        week_filter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                performDateClickAction(week_filter);

                // Finds the first day of the current week for the device locale. If the week
                // starts on Sunday (1) and today is Wednesday (4), (4 - 1 + 7) % 7 = 3 moves back
                // three days. If it starts on Monday (2) and today is Sunday (1), (1 - 2 + 7) % 7
                // = 6. The + 7 keeps the result from going negative.
                Calendar cal = (Calendar) Calendar.getInstance().clone();

                int first_day = cal.getFirstDayOfWeek();
                int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
                cal.add( Calendar.DAY_OF_WEEK, -((day_of_week - first_day + 7) % 7));

                // The end is six days after the first day, so the range covers the full week even
                // when some of those days are still ahead.
                Calendar calendar = (Calendar) cal.clone();
                calendar.add( Calendar.DAY_OF_YEAR, 6 );

                String date_format = dateFormat.format(cal.getTime());
                String end_date = dateFormat.format(calendar.getTime());

                System.out.println(date_format + " -> " + end_date);

                AsyncVehicleMov async = new AsyncVehicleMov();
                async.execute(date_format , end_date);

            }
        });

        month_filter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                performDateClickAction(month_filter);

                Calendar cal = Calendar.getInstance();

                // Whole current month: getActualMaximum gives 28 or 29 for February and 30 or 31
                // for other months.
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
                String date_format = dateFormat.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                String end_date = dateFormat.format(cal.getTime());

                System.out.println(date_format + " -> " + end_date);

                AsyncVehicleMov async = new AsyncVehicleMov();
                async.execute(date_format , end_date);

            }
        });

        pick_date_filter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                performDateClickAction(pick_date_filter);
                // Opens the from picker; if that pick is accepted, its listener opens the to
                // picker, and the to listener starts the load.
                onCreateDialog(0);

            }
        });

        /* Loads the vehicle movements without a date range when this screen opens */
        new AsyncVehicleMov().execute();

        // Records a screen visit through ACHelper under this label.
        ACHelper.setAnalayticUserActions("Vehicle_Movement",this);
        MultiThemeController.getInstance().ChangeColor(findViewById(R.id.veh_mov_list_parent_layout));
    }

    /**
     * Uses the shared action menu but drops its generic filter item, leaving the vehicle filter
     * item that onOptionsItemSelected handles.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_action_menu, menu);
        menu.removeItem(R.id.action_filter);
        return true;
    }

    /* Highlights the selected date filter on the top panel and clears the previous selection */

    public void performDateClickAction(View curr_view){

        // Puts the previously selected label back to white text with no background before the new
        // one is marked.
        if (selected_view != null ){
            selected_view.setBackground(null);
            ((TextView) selected_view).setTextColor(ContextCompat.getColor(mContext ,R.color.white));
        }

        // setBackground only exists from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            curr_view.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.veh_mov_date_selec));
        } else {
            curr_view.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.veh_mov_date_selec));
        }

        ((TextView) curr_view).setTextColor(ContextCompat.getColor(mContext ,R.color.primary));
        selected_view = curr_view;

    }

    /* Handles the action bar: the vehicle filter item shows a popup of the known vehicles,
     * the home item closes the screen
     * */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.vehicle_filter_menu_item:

                // The popup is anchored to the action item's view. Every entry shares item id 15,
                // so a click can only be told apart by its title.
                PopupMenu popup = new PopupMenu(mContext, findViewById(R.id.vehicle_filter_menu_item));
                // "ALL" has order 1 and each vehicle has order 0, so the vehicles are listed
                // before "ALL".
                popup.getMenu().add(Menu.NONE, 15, 1, "ALL");

                Set<Map.Entry<String, TreeMap<String , String >>> mappings = vehicles_data.entrySet();

                if(mappings.size() != 0) {
                    for(Map.Entry<String, TreeMap<String , String >> each : mappings) {

                        String veh_id = each.getKey().toString();
                        TreeMap<String, String> veh_details = each.getValue();
                        String veh_brand = veh_details.get("veh_brand");
                        String veh_model = veh_details.get("veh_model");
                        // The title is brand, a space and model, the same text stored as
                        // veh_brand_model. Two vehicles with the same brand and model give two
                        // identical entries that filter the same way.
                        popup.getMenu().add(Menu.NONE, 15, 0, veh_brand + " " + veh_model);

                    }
                }

                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // "ALL" is turned into an empty constraint, which makes the filter return
                        // the full loaded list.
                        if (item.getTitle().equals("ALL")){
                            adapter.getFilter().filter("");
                            return true;
                        }

                        // The title is matched as a case-insensitive substring of the unit name or
                        // of the brand and model text.
                        adapter.getFilter().filter(item.getTitle());

                        return true;
                    }
                });
                return true;

            case android.R.id.home:
                finish();
                return true;

            default:
                return false;
        }
    }

    //This code is written for setting up the custom date picker dialog and handling the method to show it


    protected Dialog onCreateDialog(int id) {

        // Id 0 shows the from picker and id 1 the to picker, each seeded from its own fields. Both
        // put dialog_id 0, because that is the value the fragment turns into a date picker; the id
        // here only chooses the listener, the seed values and the title. The result is always null
        // because the fragment shows the dialog itself.
        switch (id) {
            case 0:

                CustomDialogFragment cd = new CustomDialogFragment(sDateSetListener);
                Bundle dialog_data = new Bundle();
                dialog_data.putInt("dialog_id", 0);
                dialog_data.putInt("year", sYear);
                dialog_data.putInt("month", sMonth);
                dialog_data.putInt("day", sDay);
                dialog_data.putString("title_str", "Select From Date");
                cd.setArguments(dialog_data);
                cd.show(fm, "dialog");
                return null;

            case 1:
                CustomDialogFragment cd1 = new CustomDialogFragment(eDateSetListener);
                Bundle dialog_data1 = new Bundle();
                dialog_data1.putInt("dialog_id", 0);
                dialog_data1.putInt("year", eYear);
                dialog_data1.putInt("month", eMonth);
                dialog_data1.putInt("day", eDay);
                dialog_data1.putString("title_str", "Select To Date");
                cd1.setArguments(dialog_data1);
                cd1.show(fm, "dialog");
                return null;
        }
        return null;
    }

    /**
     * DialogFragment that builds a DatePickerDialog from its argument bundle. The listener is only
     * stored by the one-argument constructor; the no-argument constructor leaves mDateSetListener
     * null. With dialog_id 0 it returns a picker seeded with year, zero-based month and day and
     * titled with title_str; any other id gives null.
     */
    public static class CustomDialogFragment extends DialogFragment {

        private DatePickerDialog.OnDateSetListener mDateSetListener;
        public CustomDialogFragment() {
        }
        public CustomDialogFragment(DatePickerDialog.OnDateSetListener sl) {
            mDateSetListener = sl;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Bundle args = new Bundle();
            args = getArguments();
            Dialog ad = null;

            switch (args.getInt("dialog_id")) {
                case 0:
                    ad = new DatePickerDialog(getActivity(), mDateSetListener, args.getInt("year"), args.getInt("month"), args.getInt("day"));
                    ad.setTitle(args.getString("title_str"));
                    return ad;
                default:
                    break;
            }
            return null;

        }

    }

    /**
     * The callback received when the user "sets" the Date in the DatePickerDialog
     */

    private DatePickerDialog.OnDateSetListener sDateSetListener = new DatePickerDialog.OnDateSetListener() {

        // The picked day gets the current time of day, because getInstance carries it. It is
        // accepted only if it is before cal and before the current end date, so the comparison
        // includes the time of day. Picking today later in the day than onCreate ran fails the cal
        // check and shows the toast. An accepted start is saved and formatted, and the to picker
        // is opened next.
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            Calendar date = Calendar.getInstance();
            date.set(year, month, day);

            Calendar end_date = Calendar.getInstance();
            end_date.set(eYear, eMonth, eDay);

            if (date.before(cal) && date.before(end_date)) {

                sYear = year;
                sMonth = month;
                sDay = day;
                updateStartDate(true);
                onCreateDialog(1);

            } else {

                Toast.makeText(mContext, getString(R.string.invalid_from_date),Toast.LENGTH_SHORT).show();

            }

        }
    };


    /**
     * start_date is cloned from date before its day is changed, so both share the same time of day
     * and the comparison works on whole days.
     */
    private DatePickerDialog.OnDateSetListener eDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int month, int day) {

            Calendar date = Calendar.getInstance();
            date.set(year, month, day);

            Calendar start_date = (Calendar) date.clone();
            start_date.set(sYear, sMonth, sDay);

            // Accepted if before cal and not before the start day, so a one-day range with equal
            // start and end passes.
            if (date.before(cal) && !date.before(start_date)) {
                eYear = year;
                eMonth = month;
                eDay = day;
                updateEndDate(true);
            } else if ((date.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) && (date.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) && (date.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH))) {

                eYear = year;
                eMonth = month;
                eDay = day;
                updateEndDate(true);

            } else {

                Toast.makeText(mContext, getString(R.string.invalid_to_date), Toast.LENGTH_SHORT).show();

            }
        }
    };

    // stores the start date selected by the user

    private void updateStartDate(boolean dateNeedsUpdate) {

        // Calendar months are zero-based, so 1 is added. For example, sDay 5 and sMonth 2 give
        // "5/3/" followed by the year, not the zero-padded "05/03/" that dateFormat produces.
        start_date = sDay + "/" + (sMonth + 1) + "/" + sYear;

    }

    // stores the end date selected by the user and reloads the movements for the chosen range

    private void updateEndDate(boolean dateNeedsUpdate) {

        // Reuses the start_date string saved by updateStartDate, so the from step must have run
        // first.
        end_date = eDay + "/" + (eMonth + 1) + "/" + eYear;
        AsyncVehicleMov async = new AsyncVehicleMov();
        async.execute(start_date, end_date);

    }

    /**
     * Adapter over a list reference that is swapped by its filter. With no filter it points at the
     * activity's veh_mov_list; after a vehicle filter it holds a separate filtered list until an
     * empty constraint brings back the shared one.
     */
    private class VehMovListAdapter extends BaseAdapter implements Filterable {
        Context mContext;
        ArrayList<VehMovement> vehMovList;
        private LayoutInflater inflater;

        public VehMovListAdapter(Context context, ArrayList<VehMovement> VehMovList) {
            mContext = context;
            vehMovList = VehMovList;
        }

        @Override
        public int getCount() {
            return vehMovList.size();
        }

        @Override
        public Object getItem(int position) {

            return vehMovList.get(position);

        }

        @Override
        public long getItemId(int position) {

            return position;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The inflater is fetched lazily on the first row and then reused.
            if (inflater == null)
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycled row views are reused, so every field below must be set on each call to
            // clear what the previous row showed.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.veh_movement_list_row, parent,false);
            }

            ViewGroup viewGroup = convertView.findViewById(R.id.veh_mov_root_layout_id);
            // The theme colours are applied again on each bind, since a recycled row may have been
            // themed before.
            MultiThemeController.getInstance().ChangeColor(viewGroup);

            VehMovement vm = vehMovList.get(position);

            TextView brand_model_label = convertView.findViewById(R.id.vehicle_brand_model);
            TextView regn_num_label = convertView.findViewById(R.id.vehicle_regn_num);
            TextView veh_stick_num_label = convertView.findViewById(R.id.veh_sticker_num);
            TextView unit_name = convertView.findViewById(R.id.veh_unit_name);
            TextView mov_time = convertView.findViewById(R.id.veh_mov_time);

            ImageView vehicle_type_img = convertView.findViewById(R.id.vehicle_type_image_view);

            brand_model_label.setText(vm.getVeh_brand() + " " + vm.getVeh_model());
            regn_num_label.setText(vm.getVeh_reg_num());
            unit_name.setText(vm.getVeh_unit_name());
            // Shows the formatted movement time, then " @ Gate " and the gate number.
            mov_time.setText(vm.getVeh_mov_ts() + " @ Gate " + vm.getVeh_mov_gate());
            // A sticker_issued of "No" shows " Not Issued", with a leading space; any other value
            // shows the sticker number.
            veh_stick_num_label.setText(vm.getVeh_sticker_issued().equals("No") ? " Not Issued" : vm.getVeh_sticker_num());

            if (vm.getVeh_type().equals("Two Wheeler")){

                vehicle_type_img.setImageResource(R.drawable.twowheeler_ic);

            }else if (vm.getVeh_type().equals("Four Wheeler")){

                vehicle_type_img.setImageResource(R.drawable.fourwheeler_ic);

            }else {

                // Other types clear the image so a recycled row does not keep the icon of an
                // earlier vehicle.
                vehicle_type_img.setImageDrawable(null);

            }

            return convertView;
        }

        /**
         * A new filter is built on each call; performFiltering runs off the UI thread and
         * publishResults runs on it.
         */
        public Filter getFilter() {
            return new VehMovFilter();
        }

        private class VehMovFilter extends Filter {

            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                // Both branches read the activity's full veh_mov_list, not the adapter's current
                // list, so each vehicle choice starts again from all loaded rows and filters do
                // not stack.
                if (constraint == null || constraint.length() == 0) {

                    results.values = veh_mov_list;
                    results.count = veh_mov_list.size();

                } else {

                    // do the filtering and return the values in results

                    ArrayList<VehMovement> filteredMovementList = new ArrayList<VehMovement>();

                    for (VehMovement vehMovement : veh_mov_list) {

                        // The constraint is lower-cased on both sides, so matching ignores case; a
                        // row is added once even if both fields match.
                        if (vehMovement.getVeh_unit_name().toLowerCase().contains(constraint.toString().toLowerCase())) {

                            // if `contains` == true then add it to filtered list.

                            filteredMovementList.add(vehMovement);

                        }else if (vehMovement.getVeh_brand_model().toLowerCase().contains(constraint.toString().toLowerCase())) {

                            // if `contains` == true then add it to filtered list.

                            filteredMovementList.add(vehMovement);

                        }

                    }
                    results.values = filteredMovementList;
                    results.count = filteredMovementList.size();

                }
                return results;

            }

            protected void publishResults(CharSequence constraint, FilterResults results) {

                // results.values is the list which has been filtered

                vehMovList = (ArrayList<VehMovement>) results.values;
                notifyDataSetChanged();
            }

        }

    }

    /**
     * One movement row as parsed by AsyncVehicleMov: display strings for the vehicle, sticker,
     * unit and gate, the formatted time text veh_mov_ts, and mov_time, a parsed Date used only to
     * sort rows newest first. Fields are set through the setters after parsing.
     */
    class VehMovement
    {
        String veh_brand_model;
        String veh_brand;
        String veh_model;
        String veh_reg_num;
        String veh_type;
        String veh_sticker_num;
        String veh_sticker_issued;
        String veh_mov_ts;
        String veh_mov_gate;
        String veh_unit_name;
        Date mov_time;

        public Date getMov_time() {
            return mov_time;
        }

        public void setMov_time(Date mov_time) {
            this.mov_time = mov_time;
        }

        public String getVeh_brand_model() {
            return veh_brand_model;
        }

        public void setVeh_brand_model(String veh_brand_model) {
            this.veh_brand_model = veh_brand_model;
        }

        public String getVeh_reg_num() {
            return veh_reg_num;
        }

        public void setVeh_reg_num(String veh_reg_num) {
            this.veh_reg_num = veh_reg_num;
        }

        public String getVeh_brand() {
            return veh_brand;
        }

        public void setVeh_brand(String veh_brand) {
            this.veh_brand = veh_brand;
        }

        public String getVeh_model() {
            return veh_model;
        }

        public void setVeh_model(String veh_model) {
            this.veh_model = veh_model;
        }

        public String getVeh_type() {
            return veh_type;
        }

        public void setVeh_type(String veh_type) {
            this.veh_type = veh_type;
        }

        public String getVeh_sticker_num() {
            return veh_sticker_num;
        }

        public void setVeh_sticker_num(String veh_sticker_num) {
            this.veh_sticker_num = veh_sticker_num;
        }

        public String getVeh_sticker_issued() {
            return veh_sticker_issued;
        }

        public void setVeh_sticker_issued(String veh_sticker_issued) {
            this.veh_sticker_issued = veh_sticker_issued;
        }

        public String getVeh_mov_ts() {
            return veh_mov_ts;
        }

        public void setVeh_mov_ts(String veh_mov_ts) {
            this.veh_mov_ts = veh_mov_ts;
        }

        public String getVeh_mov_gate() {
            return veh_mov_gate;
        }

        public void setVeh_mov_gate(String veh_mov_gate) {
            this.veh_mov_gate = veh_mov_gate;
        }

        public String getVeh_unit_name() {
            return veh_unit_name;
        }

        public void setVeh_unit_name(String veh_unit_name) {
            this.veh_unit_name = veh_unit_name;
        }
    }

    /**
     * An async task associated with this class over here is used to show the list of all vehicles movements
     * based on the previous day or this week or this month or a particular time span supplied by user.
     */

    public class AsyncVehicleMov extends AsyncTask<String, String, String> {

        /**
         * These stay null when the task runs without arguments, and then no date parameters are
         * sent.
         */
        String start_date = null;
        String end_date = null;
        ArrayList<VehMovement> tempVehMovList;
        /**
         * Filled on the background thread and merged into vehicles_data only on the UI thread in
         * progress code 1.
         */
        TreeMap<String, TreeMap<String, String>> tempVehiclesData = new TreeMap<>();

        @Override
        protected void onPreExecute() {

            // Empties the shared list and resets any vehicle filter before the request, so old
            // rows are not shown while the new load runs.
            no_veh_mov_txt.setVisibility(View.GONE);
            tempVehMovList = new ArrayList<VehMovement>();

            veh_mov_list.clear();
            adapter.getFilter().filter("");
            adapter.notifyDataSetChanged();
            progress.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            try {

                // Varargs give an empty array when execute is called with nothing, so the length
                // check decides. Callers pass either no arguments or exactly two, since a single
                // argument would fail on args[1].
                if (args != null) {

                    if (args.length > 0) {
                        start_date = args[0];
                        end_date = args[1];
                    }

                }

                ServerConnection connector = new ServerConnection("m_get_vehicle_movement_details_url");

                if (start_date != null)
                    connector.addParams("start_date", start_date);

                if (end_date != null)
                    connector.addParams("end_date", end_date);

                // The response is kept in the activity's field, not in the task.
                response = connector.getResponse(mContext);
                String appData = response.getAppData();
                JSONObject obj = new JSONObject(appData);

                JSONArray vehicle_array_obj = obj.getJSONArray("veh_mov_res");

                // An empty array sends code 1 and then code 0. Code 1 with an empty temp list
                // clears the rows, and code 0 then shows the empty message; the UI thread handles
                // them in this order.
                if (vehicle_array_obj.length() == 0) {
                    publishProgress("1");
                    publishProgress("0");
                    return null;
                }

                for (int i = 0; i < vehicle_array_obj.length(); i++) {

                    JSONObject veh_obj = vehicle_array_obj.getJSONObject(i);

                    String veh_brand = veh_obj.getString("brand");
                    String veh_model = veh_obj.getString("model");
                    String veh_reg_num = veh_obj.getString("veh_num");
                    String veh_type = veh_obj.getString("type");
                    String veh_sticker_num = veh_obj.getString("sticker_num");
                    String veh_sticker_issued = veh_obj.getString("sticker_issued");
                    String unit_name = veh_obj.getString("unit_name");

                    String mov_time = null;

                    // A record without mov_time stops the whole load with the system error
                    // message, not just that record.
                    try{

                        mov_time = veh_obj.getString("mov_time");

                    }catch (JSONException e){

                        Log.i("VehicleMovement", e.getMessage(), e);
                        exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                        publishProgress("3");
                        return null;

                    }

                    String veh_id = veh_obj.getString("veh_id");
                    String gate_num = veh_obj.getString("gate_num");

                    // The first record for each veh_id gives the details; later records of the
                    // same vehicle do not change them.
                    if (!tempVehiclesData.containsKey(veh_id)){

                        TreeMap<String, String> vehicle_details = new TreeMap<String, String>();
                        vehicle_details.put("veh_brand", veh_brand);
                        vehicle_details.put("veh_model", veh_model);
                        vehicle_details.put("veh_num", veh_reg_num);
                        tempVehiclesData.put(veh_id, vehicle_details);

                    }

                    VehMovement vm = new VehMovement();

                    vm.setVeh_brand(veh_brand);
                    vm.setVeh_model(veh_model);
                    vm.setVeh_reg_num(veh_reg_num);
                    vm.setVeh_type(veh_type);
                    vm.setVeh_sticker_num(veh_sticker_num);
                    vm.setVeh_sticker_issued(veh_sticker_issued);
                    vm.setVeh_unit_name(unit_name);
                    vm.setVeh_brand_model(veh_brand + " " + veh_model);

                    // Parsed with the device's default time zone, and used only for ordering. The
                    // display text is produced separately by ACHelper.parseIntoGMT with the day,
                    // short month name and 12-hour time with an AM/PM marker.
                    Date mov_date_in_utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(mov_time);
                    vm.setVeh_mov_ts(ACHelper.parseIntoGMT("yyyy-MM-dd HH:mm:ss" , mov_time , "dd MMM, hh:mm aaa"));
                    vm.setMov_time(mov_date_in_utc);
                    vm.setVeh_mov_gate(gate_num);
                    tempVehMovList.add(vm);

                }

                // Hands the finished temp list to the UI thread, where it is sorted and shown.
                publishProgress("1");

            } catch (NoNetworkConnException e) {
                // Each failure type sets its own message and sends code 3, which shows the error
                // panel. NotAuthorizedException sends code 2, which shows an alert instead.
                Log.i("VehicleMovement", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3");
                return null;
            } catch (JSONException | ServerSystemException | ParseException e){

                Log.i("VehicleMovement", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
                return null;

            } catch (NotAuthorizedException e){

                Log.i("VehicleMovement", e.getMessage(), e);
                publishProgress("2");
                return null;

            }

            return null;

        }

        protected void onProgressUpdate(String... progress) {

            super.onProgressUpdate(progress);
            // Codes: 1 shows the parsed rows, 0 shows the empty message, 2 shows the
            // not-authorized alert and 3 shows the error panel.
            switch (Integer.parseInt(progress[0])) {

                case 1:

                    // Sorting ascending by mov_time and then reversing puts the newest movement
                    // first; rows with equal times end up in reverse of their received order.
                    Collections.sort(tempVehMovList, new Comparator<VehMovement>() {
                        @Override
                        public int compare(VehMovement v1, VehMovement v2) {
                            return v1.getMov_time().compareTo(v2.getMov_time());
                        }
                    });

                    Collections.reverse(tempVehMovList);

                    // The task's vehicles join vehicles_data here, on the UI thread that the
                    // filter popup reads it from.
                    for (Map.Entry<String, TreeMap<String, String>> each : tempVehiclesData.entrySet()) {
                        // Adds only vehicles not seen before, so earlier entries keep their
                        // details.
                        if (!vehicles_data.containsKey(each.getKey()))
                            vehicles_data.put(each.getKey(), each.getValue());
                    }

                    // Refilling the same list object keeps the adapter's shared reference valid
                    // instead of replacing it.
                    veh_mov_list.clear();
                    veh_mov_list.addAll(tempVehMovList);
                    adapter.notifyDataSetChanged();

                    break;

                case 2:
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;

                case 3:
                    // The method parameter named progress hides the field, so the progress bar has
                    // to be reached through VehicleMovement.this.
                    VehicleMovement.this.progress.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    // Retry starts a task with no dates, so it loads the unfiltered list whatever
                    // date label is highlighted.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                VehicleMovement.this.progress.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                new AsyncVehicleMov().execute();
                            }
                        }
                    });
                    break;

                case 0:

                    no_veh_mov_txt.setVisibility(View.VISIBLE);

                    break;

            }

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Runs after every outcome, including errors and the empty result, so the progress bar
            // is always hidden at the end.
            progress.setVisibility(View.GONE);

        }

    }

}
