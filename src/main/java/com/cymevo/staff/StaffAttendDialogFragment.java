/*
 * Shows a dialog with one staff member's attendance over a date range. The range defaults to the
 * last seven days including today, and the user can change either end with a date picker. The
 * first onStart, and each accepted date change, starts a GetStaffAttendance task: it lists the
 * days in the range, asks the server for swipe records, counts present and absent days, and
 * flattens the records into day headers and swipe rows. The task reports through numbered
 * publishProgress codes, and only the task held in current_task may update the views.
 * StaffAttendanceAdapter draws those rows, and getTimeDifference builds the duration text for rows
 * with both an in and an out time.
 */
package com.cymevo.staff;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a non-null arguments Bundle with staff_id, staff_type and staff_name; staff_image may be
 * absent. The range bounds are kept twice: as Calendars for checks and day counting, and as
 * dd/MM/yyyy strings that are sent to the server.
 */
public class StaffAttendDialogFragment extends DialogFragment {

    /**
     * Taken in onCreate and used for pickers, toasts, strings, the adapter's inflater and the
     * not-authorized alert, which casts it to Activity.
     */
    Context mContext;
    /**
     * Written from the task's background thread inside doInBackground.
     */
    AppResponseBean response;

    TextView btn_cancel;
    /**
     * Bounds of the chosen range; the picker replaces them with new Calendar objects rather than
     * changing them in place.
     */
    Calendar start_date, end_date;
    TextView total_days_txt, present_days_txt, absent_days_txt;
    EditText from_date, to_date;
    ProgressBar progress_indicator;
    ArrayList<String> dates_list;
    TextView msg_txt_view;

    String staff_id, staff_type, staff_name;
    /**
     * vstartdate and venddate hold the same days as start_date and end_date, in dd/MM/yyyy, and
     * are read by doInBackground for the request.
     */
    String vstartdate, venddate, staff_image;

    ArrayList<StaffAttendance> staff_attend_list;
    ArrayList<ViewStaffAttendance> staff_attend_view_list;
    ListView staff_attend_list_view;

    TextView staff_name_txt;
    /**
     * Cleared after the first fetch so that later onStart calls, for example after the dialog
     * comes back to the foreground, do not refetch.
     */
    Boolean is_initial_fetch = true;
    /**
     * Set in each task's onPreExecute, so the newest task wins and progress from any older task
     * still running is dropped.
     */
    GetStaffAttendance current_task;
    CircularNetworkImageView staff_img_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any key missing from the Bundle gives null; only staff_image is null-checked before use.
        Bundle args = getArguments();
        staff_id = args.getString("staff_id");
        staff_type = args.getString("staff_type");
        staff_name = args.getString("staff_name");
        staff_image = args.getString("staff_image");
        mContext = getContext();
        dates_list = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.staff_attend_dialog_layout, container, false);

        from_date = (EditText) view.findViewById(R.id.from_date);
        to_date = (EditText) view.findViewById(R.id.to_date);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        staff_name_txt = (TextView) view.findViewById(R.id.staff_name_txt);
        staff_attend_list_view = (ListView) view.findViewById(R.id.staff_attend_list_view);
        staff_img_view = (CircularNetworkImageView) view.findViewById(R.id.staff_img_view);

        // Locale.US keeps the digits and separators fixed whatever the device language is.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        start_date = Calendar.getInstance();
        end_date = Calendar.getInstance();
        Date c = Calendar.getInstance().getTime();

        // Going back six days gives a seven-day inclusive window. For example, on 15/03 the fields
        // show 09/03 to 15/03. start_date keeps the current time of day.
        start_date.add(Calendar.DAY_OF_MONTH, -6);
        vstartdate = sdf.format(start_date.getTime());
        venddate = sdf.format(c);
        from_date.setText(vstartdate);
        to_date.setText(venddate);

        staff_name_txt.setText(staff_name);

        // Keep the key listener in the tag and make the fields open a date picker instead of the keyboard
        from_date.setTag(from_date.getKeyListener());
        from_date.setKeyListener(null);

        // With the key listener removed the field still takes clicks, so a tap opens the picker
        // set to the current start_date.
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDatePicker(from_date, start_date);
            }
        });

        // The same handling as from_date, but the picker opens at end_date.
        to_date.setTag(to_date.getKeyListener());
        to_date.setKeyListener(null);

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(to_date, end_date);
            }
        });

        // A window feature must be requested before the dialog window gets its content, and the
        // DialogFragment sets that content only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        total_days_txt = (TextView) view.findViewById(R.id.total_days_txt);
        present_days_txt = (TextView) view.findViewById(R.id.present_days_txt);
        absent_days_txt = (TextView) view.findViewById(R.id.absent_days_txt);
        progress_indicator = (ProgressBar) view.findViewById(R.id.progress_indicator);
        msg_txt_view = (TextView) view.findViewById(R.id.txt_view_noData);

        // With an image URL, Volley's ImageLoader shows the empty profile drawable while loading
        // and the error drawable on failure. Without one, the view is left untouched.
        if (staff_image != null) {
            ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
            imageLoader.get(staff_image, ImageLoader.getImageListener(staff_img_view, R.drawable.empty_user_profile, R.drawable.ic_error_black_24dp));
            staff_img_view.setImageUrl(staff_image, imageLoader);
        }

        ViewGroup rl = (ViewGroup) view.findViewById(R.id.attend_rl_layout);
        MultiThemeController.getInstance().ChangeColor(rl);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaffAttendDialogFragment.this.dismiss();
            }
        });
        // The first fetch runs here rather than in onCreateView so that btn_cancel is wired and
        // the dialog is showing first; it uses the default seven-day range.
        if (is_initial_fetch){
            new GetStaffAttendance().execute(staff_id, staff_type);
            is_initial_fetch= false;
        }
    }

    /**
     * Opens a picker at the day held in reqDate. The picked day is checked against the other
     * bound, and only a valid day is stored and triggers a new fetch. Which bound is being edited
     * is decided by the field's view id.
     */
    private void showDatePicker(final EditText dateField, Calendar reqDate) {
        int mYear, mMonth, mDay;
        mYear = reqDate.get(Calendar.YEAR);
        mMonth = reqDate.get(Calendar.MONTH);
        mDay = reqDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String myMinute, myHour;

                        // Day and month are padded to two digits so the stored text matches
                        // dd/MM/yyyy. monthOfYear counts from 0, so values 0 to 8 become 01 to 09.
                        if (dayOfMonth <= 9) {
                            myHour = "0" + String.valueOf(dayOfMonth);

                        } else {
                            myHour = String.valueOf(dayOfMonth);

                        }

                        if (monthOfYear < 9) {
                            myMinute = "0" + String.valueOf(monthOfYear + 1);

                        } else {
                            myMinute = String.valueOf(monthOfYear + 1);

                        }

                        // c starts as now and only its year, month and day are replaced, so it
                        // keeps the current time of day; the comparisons below depend on that.
                        Calendar c = Calendar.getInstance();

                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        final Calendar cal = Calendar.getInstance();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        // From-date branch. The end-date branch below is taken for every other
                        // field id.
                        if (dateField.getId() == R.id.from_date) {
                            // A start is accepted if it is before end_date or on the same calendar
                            // day, compared as yyyyMMdd. For example, picking 15/03 with an end of
                            // 15/03 passes on the string equality even when c's time of day is
                            // later than end_date's.
                            if (c.before(end_date) || (formatter.format(c.getTime()).equals(formatter.format(end_date.getTime())))) {
                                vstartdate = myHour + "/" + myMinute + "/" + year;
                                start_date = c;
                                dateField.setText(myHour + "/" + myMinute + "/" + year);
                                // Each accepted change starts a new task without cancelling the
                                // old one; current_task makes sure only this newest one updates
                                // the views.
                                new GetStaffAttendance().execute(staff_id,staff_type);
                            } else {
                                Toast toast = Toast.makeText(mContext, mContext.getString(R.string.invalid_start_date_msg), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } else {
                            // An end is accepted only if c is strictly after start_date as an
                            // instant and not after cal, which is taken after c. In practice a
                            // future day is rejected and today is accepted.
                            if (c.after(start_date) && (c.before(cal) || c.equals(cal))) {
                                venddate = myHour + "/" + myMinute + "/" + year;
                                end_date = c;
                                dateField.setText(myHour + "/" + myMinute + "/" + year);
                                new GetStaffAttendance().execute(staff_id,staff_type);
                            } else {
                                Toast toast = Toast.makeText(mContext, mContext.getString(R.string.invalid_end_date_msg), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Its list and total_days fields hide the outer fields with the same names, so each run builds
     * its own lists. The range and its strings are read from the fragment when doInBackground
     * starts.
     */
    public class GetStaffAttendance extends AsyncTask<String, String, String> {

        String exceptionMessage;
        Integer total_days;
        ArrayList<StaffAttendance> staff_attend_list;
        ArrayList<ViewStaffAttendance> staff_attend_view_list;
        ArrayList<String> dates_list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Claiming current_task here, on the UI thread before the background work, makes this
            // task the only one whose progress is applied.
            current_task = this;
            staff_attend_list = new ArrayList<>();
            progress_indicator.setVisibility(View.VISIBLE);
            msg_txt_view.setVisibility(View.GONE);
            staff_attend_view_list = new ArrayList<>();
            // An empty adapter clears the old rows while loading; setListViewHeight is called
            // again so the list shrinks with it.
            StaffAttendanceAdapter staffAttendanceAdapter = new StaffAttendanceAdapter(new ArrayList<ViewStaffAttendance>());
            staff_attend_list_view.setAdapter(staffAttendanceAdapter);
            staffAttendanceAdapter.notifyDataSetChanged();
            ACHelper.setListViewHeight(staff_attend_list_view);
        }

        /**
         * params[0] is the staff id and params[1] the staff type, as passed to execute. Always
         * returns null; every result goes out through publishProgress.
         */
        protected String doInBackground(String... params) {

            // One dd-MM-yyyy string per calendar day in the range, so total_days is the inclusive
            // day count. A seven-day window gives 7.
            dates_list = getDaysBetweenDates(start_date.getTime(), end_date.getTime());
            total_days = dates_list.size();
            // Ranges over 367 days are not sent to the server. The cap allows a full year on
            // either side of a leap day plus the inclusive end day.
            if (total_days <= 367) {
                ServerConnection sConn = new ServerConnection("m_get_attendance_details_url");
                sConn.addParams("start_date", vstartdate);
                sConn.addParams("end_date", venddate);
                sConn.addParams("staff_id",params[0]);
                sConn.addParams("staff_type",params[1]);
                sConn.addParams("device_id",-1);
                // Each handled failure becomes a progress code. No network, a server system error,
                // a bad JSON field or an unparsable date or time all show a message through code
                // 2; a failed authorization raises the alert through code 5. A single malformed
                // record aborts the whole result.
                try {
                    response = sConn.getResponse(mContext);
                    if (response.getStatusCode() == 200) {
                        // If success then get JSONArray - attendance_details
                        JSONObject responseObject = new JSONObject(response.getAppData());
                        JSONArray att_array = responseObject.getJSONArray("attendance_details");
                        // Every record carries staff_created_on, and the value from the last
                        // record is kept; it stays null when the array is empty.
                        String created_date = null;
                        for (int i = 0; i < att_array.length(); i++) {
                            JSONObject att_obj = (JSONObject) att_array.get(i);
                            StaffAttendance attView = new StaffAttendance();
                            attView.setStaff_id(att_obj.getString("staff_id"));
                            attView.setStaff_type(att_obj.getString("staff_type"));
                            attView.setStaff_full_name(att_obj.getString("full_name"));
                            attView.setStaff_role_name(att_obj.getString("staff_role_name"));
                            attView.setDevice_id(att_obj.getString("device_id"));
                            attView.setDevice_name(att_obj.getString("device_name"));
                            attView.setDevice_type(att_obj.getString("device_type"));
                            attView.setSwiped_date_str(att_obj.getString("swiped_date"));
                            attView.setSwipe_time_str(att_obj.getString("swipe_time"));
                            attView.setSwipe_status(att_obj.getString("swipe_status"));
                            // swipe_time must be HH:mm:ss and swiped_date dd-MM-yyyy. The date has
                            // to match the format of dates_list exactly, zero-padded, for the
                            // contains check below to find it.
                            attView.setSwipe_time(new SimpleDateFormat("HH:mm:ss").parse(att_obj.getString("swipe_time")));
                            attView.setSwiped_date(new SimpleDateFormat("dd-MM-yyyy").parse(att_obj.getString("swiped_date")));
                            staff_attend_list.add(attView);
                            // Each day with at least one swipe is removed once; later records on
                            // the same day find it already gone. What is left are the days with no
                            // swipe.
                            if (dates_list.contains(att_obj.getString("swiped_date"))) {
                                dates_list.remove(att_obj.getString("swiped_date"));
                            }
                            created_date = att_obj.getString("staff_created_on");
                        }
                        // For example, a 7-day range with swipes on 2 days gives absent 5 and
                        // present 2. present_days is fixed here, before days before the join date
                        // are dropped.
                        Integer absent_days = dates_list.size();
                        Integer present_days = total_days - absent_days;
                        ArrayList<String> remove_date_list = new ArrayList<>();
                        // Each swipe-free day becomes an ABSENT record only if it falls on or
                        // after the join date. Earlier days are collected for removal, so they
                        // count as neither present nor absent.
                        for (String curr_date : dates_list) {
                            StaffAttendance attView = new StaffAttendance();
                            attView.setIs_section_header(true);
                            attView.setSwipe_status("ABSENT");
                            attView.setSwiped_date_str(curr_date);
                            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                            Date cur_date = formatter.parse(curr_date);
                            attView.setSwiped_date(cur_date);
                            Date user_joined_on = null;
                            // With no records created_date is null, so user_joined_on stays null
                            // and every swipe-free day goes to remove_date_list; absent then ends
                            // at 0.
                            if (created_date != null) {
                                user_joined_on = formatter.parse(created_date);
                            }
                            if (user_joined_on != null && (curr_date.equals(formatter.format(user_joined_on)) || cur_date.after(user_joined_on))) {
                                staff_attend_list.add(attView);
                            } else {
                                remove_date_list.add(curr_date);
                            }
                        }

                        // Removal is done after the loop because removing from dates_list while
                        // iterating it would throw ConcurrentModificationException.
                        for (String curr_date: remove_date_list){
                            dates_list.remove(curr_date);
                        }

                        // Newest day first. Dates from dd-MM-yyyy parse to midnight, so records of
                        // one day compare equal, and Collections.sort is stable, so the server's
                        // order within a day is kept.
                        Collections.sort(staff_attend_list, new Comparator<StaffAttendance>() {
                            public int compare(StaffAttendance s1, StaffAttendance s2) {
                                return s2.getSwiped_date().compareTo(s1.getSwiped_date());
                            }
                        });

                        // Continuing the example, if the staff joined on day 4 and days 1 to 3 had
                        // no swipes, absent becomes 2. The counters then read total 07, present
                        // 02, absent 02.
                        Integer new_absent_days = dates_list.size();
                        publishProgress("4", total_days.toString(), present_days.toString(), new_absent_days.toString());
                        String previous_date = "";
                        String previous_status = "";
                        // Flattens sorted records into view rows: a header whenever the day string
                        // changes, then one row per record. The exception is an OUT directly after
                        // an IN on the same day, which is folded into that IN row as IN_OUT. For
                        // example, IN 09:00, OUT 17:00, MOVEMENT 12:00 give a header, one IN_OUT
                        // row and one MOVEMENT row.
                        for (int i = 0; i < staff_attend_list.size(); i++) {
                            if (!previous_date.equals(staff_attend_list.get(i).getSwiped_date_str())) {
                                ViewStaffAttendance attView = new ViewStaffAttendance();
                                attView.setIs_section_header(true);
                                attView.setAttend_swipe_date_str(staff_attend_list.get(i).getSwiped_date_str());
                                attView.setAttend_swipe_date(staff_attend_list.get(i).getSwiped_date());
                                staff_attend_view_list.add(attView);
                                previous_date = staff_attend_list.get(i).getSwiped_date_str();

                                ViewStaffAttendance attendView = new ViewStaffAttendance();
                                attendView.setAttend_swipe_date_str(staff_attend_list.get(i).getSwiped_date_str());
                                if (staff_attend_list.get(i).getSwipe_status().equals("IN")) {
                                    attendView.setAttend_swipe_type("IN");
                                    attendView.setSwipe_in_time(staff_attend_list.get(i).getSwipe_time_str());
                                } else if (staff_attend_list.get(i).getSwipe_status().equals("OUT")) {
                                    attendView.setAttend_swipe_type("OUT");
                                    attendView.setSwipe_out_time(staff_attend_list.get(i).getSwipe_time_str());
                                } else if (staff_attend_list.get(i).getSwipe_status().equals("MOVEMENT")) {
                                    attendView.setAttend_swipe_type("MOVEMENT");
                                    attendView.setSwipe_mov_time(staff_attend_list.get(i).getSwipe_time_str());
                                } else if (staff_attend_list.get(i).getSwipe_status().equals("ABSENT")){
                                    attendView.setAttend_swipe_type("ABSENT");
                                }

                                staff_attend_view_list.add(attendView);
                                previous_status = staff_attend_list.get(i).getSwipe_status();

                            } else {
                                // Swipe In and Out on same day
                                if (previous_date.equals(staff_attend_list.get(i).getSwiped_date_str()) && previous_status.equals("IN") && staff_attend_list.get(i).getSwipe_status().equals("OUT")) {
                                    staff_attend_view_list.get(staff_attend_view_list.size() - 1).setSwipe_out_time(staff_attend_list.get(i).getSwipe_time_str());
                                    staff_attend_view_list.get(staff_attend_view_list.size() - 1).setAttend_swipe_type("IN_OUT");
                                    previous_status = staff_attend_list.get(i).getSwipe_status();
                                } else {
                                    ViewStaffAttendance attendView = new ViewStaffAttendance();
                                    attendView.setAttend_swipe_date_str(staff_attend_list.get(i).getSwiped_date_str());
                                    if (staff_attend_list.get(i).getSwipe_status().equals("IN")) {
                                        attendView.setAttend_swipe_type("IN");
                                        attendView.setSwipe_in_time(staff_attend_list.get(i).getSwipe_time_str());
                                    } else if (staff_attend_list.get(i).getSwipe_status().equals("OUT")) {
                                        attendView.setAttend_swipe_type("OUT");
                                        attendView.setSwipe_out_time(staff_attend_list.get(i).getSwipe_time_str());
                                    } else if (staff_attend_list.get(i).getSwipe_status().equals("MOVEMENT")) {
                                        attendView.setAttend_swipe_type("MOVEMENT");
                                        attendView.setSwipe_mov_time(staff_attend_list.get(i).getSwipe_time_str());
                                    }
                                    staff_attend_view_list.add(attendView);
                                    previous_status = staff_attend_list.get(i).getSwipe_status();
                                }
                            }
                        }
                        // Sent after the counters (code 4), so the counters update before the list
                        // is replaced.
                        publishProgress("1");
                    } else if (response.getStatusCode() == 290) {

                        // Status codes 290, 291, 292 and 500 each pass the server's status message
                        // to code 3. That shows it in place of the list with zero present and
                        // absent counts.
                        publishProgress("3", response.getStatusMessage());
                    } else if (response.getStatusCode() == 291) {

                        publishProgress("3", response.getStatusMessage());
                    } else if (response.getStatusCode() == 292) {

                        publishProgress("3", response.getStatusMessage());
                    } else if (response.getStatusCode() == 293) {

                        // For status 293 every day in the range becomes an ABSENT record. The
                        // join-date filter is not applied here, because no records and so no
                        // creation date are available.
                        for (String curr_date : dates_list) {
                            StaffAttendance attView = new StaffAttendance();
                            attView.setIs_section_header(true);
                            attView.setSwipe_status("ABSENT");
                            attView.setSwiped_date_str(curr_date);
                            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                            Date cur_date = formatter.parse(curr_date);
                            attView.setSwiped_date(cur_date);
                            staff_attend_list.add(attView);
                        }

                        Collections.sort(staff_attend_list, new Comparator<StaffAttendance>() {
                            public int compare(StaffAttendance s1, StaffAttendance s2) {
                                return s2.getSwiped_date().compareTo(s1.getSwiped_date());
                            }
                        });

                        // The same header and row flattening as for status 200, but each day here
                        // holds a single ABSENT record.
                        String previous_date = "";
                        for (int i = 0; i < staff_attend_list.size(); i++) {
                            if (!previous_date.equals(staff_attend_list.get(i).getSwiped_date_str())) {
                                ViewStaffAttendance attView = new ViewStaffAttendance();
                                attView.setIs_section_header(true);
                                attView.setAttend_swipe_date_str(staff_attend_list.get(i).getSwiped_date_str());
                                attView.setAttend_swipe_date(staff_attend_list.get(i).getSwiped_date());
                                staff_attend_view_list.add(attView);
                                previous_date = staff_attend_list.get(i).getSwiped_date_str();

                                ViewStaffAttendance attendView = new ViewStaffAttendance();
                                attendView.setAttend_swipe_date_str(staff_attend_list.get(i).getSwiped_date_str());
                                if (staff_attend_list.get(i).getSwipe_status().equals("ABSENT")){
                                    attendView.setAttend_swipe_type("ABSENT");
                                }
                                staff_attend_view_list.add(attendView);
                            }
                        }
                        // Counters for status 293: everything absent, so for a 7-day range total
                        // 07, present 00, absent 07.
                        publishProgress("4", total_days.toString(), "0", total_days.toString());
                        publishProgress("1");
                    } else if (response.getStatusCode() == 500) {

                        publishProgress("3", response.getStatusMessage());
                    }
                } catch (NoNetworkConnException e) {
                    Log.d("StaffAttendDialog", e.getMessage(), e);
                    exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                    publishProgress("2");
                } catch (NotAuthorizedException e) {
                    Log.i("StaffAttendDialog", e.getMessage(), e);
                    // Not-authorized sets no exceptionMessage; code 5 raises an alert instead of
                    // touching the list.
                    publishProgress("5");
                } catch (ServerSystemException e) {
                    Log.d("StaffAttendDialog", e.getMessage(), e);
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    publishProgress("2");
                } catch (JSONException e) {
                    Log.d("StaffAttendDialog", e.getMessage(), e);
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    publishProgress("2");
                } catch (ParseException e) {
                    Log.d("StaffAttendDialog", e.getMessage(), e);
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    publishProgress("2");
                }
            } else {
                // An over-long range never reaches the server; code 3 shows the search-criteria
                // message with the counted total and zero present and absent.
                publishProgress("3", mContext.getString(R.string.attend_search_criteria_msg));
            }
            return null;
        }

        /**
         * Runs on the UI thread. Code 1 shows the built rows, 2 shows exceptionMessage, 3 shows
         * the message in progress[1], 4 sets the three counters from progress[1..3], and 5 raises
         * the not-authorized alert.
         */
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Drops updates from a task that a newer date change has replaced, so a slow older
            // response cannot overwrite the newer range's views.
            if (current_task != this) {
                return;
            }
            int value = Integer.parseInt(progress[0]);

            switch (value) {
                case 1:
                    progress_indicator.setVisibility(View.GONE);
                    msg_txt_view.setVisibility(View.GONE);
                    StaffAttendanceAdapter staffAttendanceAdapter = new StaffAttendanceAdapter(staff_attend_view_list);
                    staff_attend_list_view.setAdapter(staffAttendanceAdapter);
                    staffAttendanceAdapter.notifyDataSetChanged();
                    ACHelper.setListViewHeight(staff_attend_list_view);
                    break;
                case 2:
                    progress_indicator.setVisibility(View.GONE);
                    msg_txt_view.setText(exceptionMessage);
                    msg_txt_view.setVisibility(View.VISIBLE);
                    // total_days is set before any code 2 or 3 is published, so the format never
                    // sees null. %02d pads single digits, so 7 shows as 07 and 120 as 120.
                    total_days_txt.setText(String.format("%02d", total_days));
                    present_days_txt.setText(String.format("%02d", 0));
                    absent_days_txt.setText(String.format("%02d", 0));
                    break;
                case 3:
                    progress_indicator.setVisibility(View.GONE);
                    msg_txt_view.setText(progress[1]);
                    msg_txt_view.setVisibility(View.VISIBLE);
                    total_days_txt.setText(String.format("%02d", total_days));
                    present_days_txt.setText(String.format("%02d", 0));
                    absent_days_txt.setText(String.format("%02d", 0));
                    break;
                case 4:
                    total_days_txt.setText(String.format("%02d", Integer.parseInt(progress[1])));
                    present_days_txt.setText(String.format("%02d", Integer.parseInt(progress[2])));
                    absent_days_txt.setText(String.format("%02d", Integer.parseInt(progress[3])));
                    break;
                case 5:
                    // Requires the fragment's context to be an Activity, since it is cast here.
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), (Activity) mContext);
                    break;
            }
        }
    }

    /**
     * Splits ed minus sd into days, hours and minutes; seconds are left out of the text. For
     * example, 09:05:00 to 17:35:20 is 30620000 ms, giving "8 hrs 30 mins ". Times parsed from
     * HH:mm:ss share the same base day, so day_diff is 0 for same-day swipes.
     */
    public String getTimeDifference(Date sd, Date ed) {
        long day_diff, hr_diff, min_diff, sec_diff;
        long diff = ed.getTime() - sd.getTime();
        String time_str = "";
        day_diff = diff / (24 * 60 * 60 * 1000);
        diff = diff % (24 * 60 * 60 * 1000);
        hr_diff = diff / (60 * 60 * 1000);
        diff = diff % (60 * 60 * 1000);
        min_diff = diff / (60 * 1000);
        diff = diff % (60 * 1000);
        sec_diff = diff / 1000;

        if (day_diff > 0) {
            time_str = time_str + "" + day_diff + (day_diff > 1 ? " days  " : " day ");
        }
        if (hr_diff > 0) {
            time_str = time_str + hr_diff + (hr_diff > 1 ? " hrs " : " hr ");
        }
        // Minutes are always written, even when zero, so a 2-hour gap gives "2 hrs 0 min ".
        if (min_diff >= 0) {
            time_str = time_str + min_diff + (min_diff > 1 ? " mins " : " min ");
        }
        return time_str;
    }

    /**
     * Walks one day at a time from startdate, keeping its time of day, while the step is before
     * enddate or on the same yyyyMMdd day. For example, from the 10th at 14:00 to the 12th at
     * 09:00 gives the 10th, 11th and 12th. If the start falls on a later day than the end, the
     * list is empty.
     */
    public static ArrayList<String> getDaysBetweenDates(Date startdate, Date enddate) {
        ArrayList<String> dates = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startdate);
        final SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");

        while (calendar.getTime().before(enddate) || (f.format(calendar.getTime()).equals(f.format(enddate)))) {
            Date result = calendar.getTime();
            // dd-MM-yyyy matches the server's swiped_date format, so days can be matched and
            // removed by string equality.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            dates.add(sdf.format(result));
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /**
     * Draws the flattened rows. Type 0 is an IN, OUT or IN_OUT row, 1 a day header, 2 an absent
     * row and 3 a movement row; each type has its own layout so recycled views are only reused
     * within the same type.
     */
    public class StaffAttendanceAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<ViewStaffAttendance> mStaffAttendList;

        public StaffAttendanceAdapter(List<ViewStaffAttendance> staffAttendList) {
            mStaffAttendList = staffAttendList;
        }

        /**
         * Must match the four types 0 to 3 returned by getItemViewType.
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // The swipe type is checked before the header flag. Header rows are made with no swipe
            // type, so they fall through to type 1.
            if (mStaffAttendList.get(position).getAttend_swipe_type() != null && (mStaffAttendList.get(position).getAttend_swipe_type().equals("IN") || mStaffAttendList.get(position).getAttend_swipe_type().equals("OUT") || mStaffAttendList.get(position).getAttend_swipe_type().equals("IN_OUT"))) {
                return 0;
            }
            if (mStaffAttendList.get(position).isIs_section_header()) {
                return 1;
            }
            if (mStaffAttendList.get(position).getAttend_swipe_type() != null && mStaffAttendList.get(position).getAttend_swipe_type().equals("ABSENT")){
                return 2;
            }
            if (mStaffAttendList.get(position).getAttend_swipe_type() != null && mStaffAttendList.get(position).getAttend_swipe_type().equals("MOVEMENT")) {
                return 3;
            }
            // Reached only by a non-header row with no recognised swipe type.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public int getCount() {
            return mStaffAttendList.size();
        }

        @Override
        public Object getItem(int position) {
            return mStaffAttendList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Created on the first getView from mContext, then reused for every row.
            if (inflater == null) {
                inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            int type = getItemViewType(position);

            // A recycled convertView is used as is; ListView only hands back a view of the same
            // item type, so its layout already fits.
            if (convertView == null) {
                int layoutResourceId;
                if (type == 0) {

                    layoutResourceId = R.layout.attend_swipe_in_out_layout;
                    convertView = inflater.inflate(layoutResourceId, parent, false);

                } else if (type == 1) {

                    layoutResourceId = R.layout.staff_attend_header_row;
                    convertView = inflater.inflate(layoutResourceId, parent, false);

                } else if (type == 2) {

                    layoutResourceId = R.layout.staff_absent_layout;
                    convertView = inflater.inflate(layoutResourceId, parent, false);

                } else if (type == 3) {

                    layoutResourceId = R.layout.attend_swipe_mov_layout;
                    convertView = inflater.inflate(layoutResourceId, parent, false);

                }
            }

            final ViewStaffAttendance attViewItem = mStaffAttendList.get(position);

            try {
                if (type == 0) {
                    TextView in_time_txt_view = (TextView) convertView.findViewById(R.id.in_time_txt_view);
                    TextView out_time_txt_view = (TextView) convertView.findViewById(R.id.out_time_txt_view);
                    TextView duration = (TextView) convertView.findViewById(R.id.duration);
                    final Date d1, d2;
                    final String diffTime;
                    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss", Locale.US);
                    SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a", Locale.US);
                    // The server's 24-hour HH:mm:ss times are shown as 12-hour hh:mm a, for
                    // example 17:35:00 as 05:35 PM. A missing time leaves its TextView unchanged.
                    if (attViewItem.getSwipe_in_time() != null) {
                        d1 = format1.parse(attViewItem.getSwipe_in_time());
                        in_time_txt_view.setText(format2.format(d1));
                    } else {
                        d1 = null;
                    }
                    if (attViewItem.getSwipe_out_time() != null) {
                        d2 = format1.parse(attViewItem.getSwipe_out_time());
                        out_time_txt_view.setText(format2.format(d2));
                    } else {
                        d2 = null;
                    }

                    if (d1 != null && d2 != null) {
                        diffTime = getTimeDifference(d1, d2);
                    } else {
                        diffTime = null;
                    }

                    // The visibilities are set on every bind, because a recycled view may still
                    // show another row's in, out or duration state.
                    if (attViewItem.getAttend_swipe_type().equals("IN")) {
                        in_time_txt_view.setVisibility(View.VISIBLE);
                        out_time_txt_view.setVisibility(View.INVISIBLE);
                        duration.setVisibility(View.INVISIBLE);
                    } else if (attViewItem.getAttend_swipe_type().equals("OUT")) {
                        in_time_txt_view.setVisibility(View.INVISIBLE);
                        out_time_txt_view.setVisibility(View.VISIBLE);
                        duration.setVisibility(View.INVISIBLE);
                    } else if (attViewItem.getAttend_swipe_type().equals("IN_OUT")) {
                        in_time_txt_view.setVisibility(View.VISIBLE);
                        out_time_txt_view.setVisibility(View.VISIBLE);
                        duration.setVisibility(View.VISIBLE);
                        duration.setText(diffTime);
                    }
                } else if (type == 1) {
                    TextView text = (TextView) convertView.findViewById(R.id.tv_text);
                    View list_divider = convertView.findViewById(R.id.list_divider);
                    // The first header hides its divider so the list has no line above its first
                    // day.
                    if (position == 0) {
                        list_divider.setVisibility(View.GONE);
                    }
                    attViewItem.getAttend_swipe_date_str();
                    // Adding a day and testing isToday marks the day before today as Yesterday.
                    // Both checks use the device's time zone; any other day is shown as
                    // dd/MM/yyyy.
                    if (DateUtils.isToday(attViewItem.getAttend_swipe_date().getTime())) {
                        text.setText("Today");
                    } else if (DateUtils.isToday(attViewItem.getAttend_swipe_date().getTime() + DateUtils.DAY_IN_MILLIS)) {
                        text.setText("Yesterday");
                    } else {
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        String output = format.format(attViewItem.getAttend_swipe_date());
                        text.setText(output);
                    }
                } else if (type == 3) {
                    // The movement time is reformatted the same way as in and out times; a null or
                    // malformed value ends in the ParseException handler below.
                    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss", Locale.US);
                    SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a", Locale.US);
                    Date d1 = format1.parse(attViewItem.getSwipe_mov_time());
                    String equalto = format2.format(d1);
                    TextView co_mov_time_txt = (TextView) convertView.findViewById(R.id.mov_time_view);
                    co_mov_time_txt.setText(equalto);
                }
            } catch (ParseException e) {
                Log.i("StaffAttendDialog", e.getMessage(), e);
            }
            return convertView;
        }
    }
}
