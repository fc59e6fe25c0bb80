/*
 * Shows one school bus's movement records for a date range in a dialog, starting with the seven
 * days that end today. The bus id and image come from the fragment arguments. The two date fields
 * open date pickers instead of taking typed text. The first fetch starts from onStart, and each
 * accepted date pick starts another. Every fetch is a GetBusAttendance task: it sends the range to
 * the server as dd/MM/yyyy strings, marks days with no records as absent, sorts the records newest
 * first and turns them into a flat list of date headers and rows, which BusAttendanceAdapter draws
 * with four row layouts. The picker and the task share vstartdate/venddate and
 * start_date/end_date, and these two pairs are always updated together.
 */
package com.cymevo.schoolbus;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.staff.ViewStaffAttendance;
import com.cymevo.util.ACHelper;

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
 * Runs as a DialogFragment, so it needs a Dialog from getDialog() by the time onCreateView runs.
 */
public class SchoolBusMovementFragment extends DialogFragment{
    Context mContext;
    /**
     * school_bus_id is the value sent as the request's bus parameter; bus_name is read from the
     * "school_name" argument.
     */
    String school_bus_id, bus_profile_img, bus_name;
    TextView msg_txt_view, btnCancel;
    ListView bus_attend_list_view;
    ArrayList<BusAttendance> bus_attend_list;
    /**
     * Points at the view list of the most recently started fetch; onProgressUpdate compares each
     * run's own list with this field to decide whether that run's results are still current.
     */
    ArrayList<ViewStaffAttendance> bus_attend_view_list;
    ImageView bus_img_view;
    Bitmap bus_image = null;
    /**
     * Starts true and is cleared after the first fetch, so onStart starts the automatic fetch only
     * once even though it runs again whenever the dialog returns to the foreground.
     */
    Boolean is_initial_fetch = true;
    ProgressBar progress_indicator;
    /**
     * vstartdate and venddate are the dd/MM/yyyy strings sent to the server, and start_date and
     * end_date are the same bounds as Calendars, used for checks and for the day list; an accepted
     * pick writes both forms of the same bound.
     */
    String vstartdate, venddate;
    ArrayList<String> dates_list;
    EditText from_date, to_date;
    Calendar start_date, end_date;
    /**
     * Holds the latest server reply; it is written on the background thread inside doInBackground.
     */
    AppResponseBean response;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; with no Bundle the next line
        // throws a NullPointerException.
        Bundle args = getArguments();
        school_bus_id = args.getString("school_bus_id");
        bus_name = args.getString("school_name");
        bus_profile_img = args.getString("profile_image");
        // Kept for later use by the date pickers, toasts, string lookups and the adapter's
        // inflater.
        mContext = getContext();
        // dates_list is filled by the fetch task, not here; the task keeps its own list under the
        // same name.
        dates_list = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View view = inflater.inflate(R.layout.school_bus_movemnet_dialoge, parent, false);
        btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        from_date = (EditText) view.findViewById(R.id.from_date);
        to_date = (EditText) view.findViewById(R.id.to_date);
        bus_attend_list_view = (ListView) view.findViewById(R.id.bus_attend_list);

        // One formatter is used for the initial strings and the visible text, so the values sent
        // to the server and the values shown start out identical.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        start_date = Calendar.getInstance();
        end_date = Calendar.getInstance();

        Date newDate = Calendar.getInstance().getTime();
        // Only start_date is moved back. Today plus the six days before it makes a seven-day range
        // counted inclusively, and end_date keeps the current time of day.
        start_date.add(Calendar.DATE, -6);
        vstartdate = dateFormatter.format(start_date.getTime());
        venddate = dateFormatter.format(newDate);
        from_date.setText(dateFormatter.format(start_date.getTime()));
        to_date.setText(dateFormatter.format(newDate));

        // Date fields are not typed into; the original key listener is kept in the tag
        from_date.setTag(from_date.getKeyListener());
        // With the key listener removed, the field can no longer be typed into; a click opens the
        // picker instead.
        from_date.setKeyListener(null);
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start_date field is read at click time, so after an accepted pick the picker
                // opens on the new start day.
                showDatePicker(from_date, start_date);
            }
        });
        to_date.setTag(to_date.getKeyListener());
        to_date.setKeyListener(null);
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the current end_date; a new end is checked against start_date and the
                // present moment.
                showDatePicker(to_date, end_date);
            }
        });
        // requestFeature only works before the dialog window has content, and this view does not
        // become the dialog's content until after onCreateView returns, so the title bar can still
        // be removed here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        progress_indicator = (ProgressBar) view.findViewById(R.id.progress_indicator);
        msg_txt_view = (TextView) view.findViewById(R.id.msg_txt_view);
        if (bus_image != null) {
            bus_img_view.setImageBitmap(bus_image);
        } else {
            final String user_img = "staff";
            Uri.Builder user_img_builder = new Uri.Builder();
            user_img_builder.scheme(user_img)
                    .appendQueryParameter("profile_img", bus_profile_img);
            user_img_builder.build();

        }
        ViewGroup root = (ViewGroup) view.findViewById(R.id.bus_mov_dialog_root_ui);
        MultiThemeController.getInstance().ChangeColor(root);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cancel listener is set here because btnCancel is only assigned in onCreateView.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Later fetches are started only by accepted date picks in showDatePicker.
        if (is_initial_fetch) {
            new GetBusAttendance().execute(school_bus_id);
            is_initial_fetch = false;
        }
    }

    /**
     * Opens a DatePickerDialog on the given Calendar's day. On accept it checks the chosen day
     * against the other bound; if the day is valid it updates the string, the Calendar and the
     * field text, then starts a new fetch. A rejected day only shows a centred toast and changes
     * nothing.
     */
    private void showDatePicker(EditText v, Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog date_picker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // Pads to two digits: day 5 becomes "05". monthOfYear is zero-based, so 8 gives
                // "09" while 9 gives "10" with no padding.
                String day = (dayOfMonth <= 9) ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
                String month = (monthOfYear < 9) ? "0" + String.valueOf(monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                // Calendar.set changes only the year, month and day, so newDate keeps the current
                // time of day.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // Created after newDate, so it is the latest allowed moment for an end date.
                Calendar sdate_Calendar = Calendar.getInstance();
                // Comparing yyyyMMdd strings matches calendar days and ignores the time of day
                // held in each Calendar.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                if (v.getId() == R.id.from_date) {

                    // A start is accepted if it is before end_date or falls on the same day. The
                    // string check covers a same-day pick whose time of day is later than
                    // end_date's.
                    if (newDate.before(end_date) || df.format(newDate.getTime()).equals(df.format(end_date.getTime()))) {
                        vstartdate = day + "/" + month + "/" + year;
                        start_date = newDate;
                        v.setText(day + "/" + month + "/" + year);
                        // Each accepted pick starts its own task. A task that is still running is
                        // not stopped, but its results are ignored once this newer one has begun.
                        new GetBusAttendance().execute(school_bus_id);
                    } else {
                        Toast toast = Toast.makeText(mContext, mContext.getString(R.string.invalid_start_date_msg), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    // An end must be strictly after start_date and no later than now. Both
                    // Calendars carry a time of day, so these checks compare exact moments, not
                    // whole days.
                    if (newDate.after(start_date) && (newDate.before(sdate_Calendar) || newDate.equals(sdate_Calendar))) {
                        venddate = day + "/" + month + "/" + year;
                        end_date = newDate;
                        v.setText(day + "/" + month + "/" + year);
                        new GetBusAttendance().execute(school_bus_id);
                    } else {
                        Toast toast = Toast.makeText(mContext, mContext.getString(R.string.invalid_end_date_msg), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        }, year, month, day);
        date_picker.show();
    }

    /**
     * Fetches and formats the records for one range; params[0] is the bus id. Results reach the UI
     * only through onProgressUpdate codes: "1" shows the list, "2" shows exceptionMessage, "3"
     * shows the text passed as the second value.
     */
    public class GetBusAttendance extends AsyncTask<String, String, String> {
        String exceptionMessage;
        /**
         * Number of days in the requested range, both ends included.
         */
        Integer total_days;
        // Each run fills its own lists, so an earlier run still in progress cannot write into them.
        ArrayList<BusAttendance> bus_attend_list;
        ArrayList<ViewStaffAttendance> bus_attend_view_list;
        ArrayList<String> dates_list;

        /**
         * Runs on the UI thread before the background work. It shows the progress bar, installs an
         * empty adapter and registers this run's list as the current one.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bus_attend_list = new ArrayList<>();
            progress_indicator.setVisibility(View.VISIBLE);
            msg_txt_view.setVisibility(View.GONE);
            bus_attend_view_list = new ArrayList<ViewStaffAttendance>();
            // Registering this run here is what lets an older run still in flight tell that it has
            // been replaced.
            SchoolBusMovementFragment.this.bus_attend_view_list = bus_attend_view_list;
            ListAdapter staffAttendAdapter = new BusAttendanceAdapter(bus_attend_view_list);
            bus_attend_list_view.setAdapter(staffAttendAdapter);
            ((BaseAdapter) staffAttendAdapter).notifyDataSetChanged();
            ACHelper.setListViewHeight(bus_attend_list_view);
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads the shared start_date and end_date when the task runs, not when it was
            // created.
            dates_list = SchoolBusMovementFragment.getDaysBetweenDates(start_date.getTime(), end_date.getTime());
            total_days = dates_list.size();
            // Only ranges of at most 367 days are requested; longer ones publish code "3" with the
            // search-criteria message and make no server call.
            if (total_days <= 367) {
                ServerConnection busAttendConn = new ServerConnection("m_get_movement_school_bus_url");
                busAttendConn.addParams("school_bus_id", params[0]);
                busAttendConn.addParams("from_date", vstartdate);
                busAttendConn.addParams("to_date", venddate);
                try {
                    response = busAttendConn.getResponse(mContext.getApplicationContext());
                    // A 200 status builds the list; a 500 status shows the server's status message
                    // through code "3".
                    if (response.getStatusCode() == 200) {
                        JSONObject staffAttend = new JSONObject(response.getAppData());
                        JSONArray staff_attend_list = staffAttend.getJSONArray("school_bus_movement");
                        // These track the date and event type of the last record grouped, so the
                        // loop below can tell when a new day starts and when an exit follows an
                        // entry.
                        String prv_row_date = "", prv_row_attend_mode = "";
                        if (staff_attend_list.length() > 0) {
                            for (int i = 0; i < staff_attend_list.length(); i++) {
                                JSONObject jObject = (JSONObject) staff_attend_list.get(i);
                                BusAttendance staffAttend_svc_bean = new BusAttendance();
                                staffAttend_svc_bean.setSchool_bus_id(jObject.getString("school_bus_id"));
                                staffAttend_svc_bean.setCommunity_id(jObject.getString("community_id"));
                                staffAttend_svc_bean.setEvent_date(jObject.getString("event_date"));
                                staffAttend_svc_bean.setEvent_time(jObject.getString("event_time"));
                                staffAttend_svc_bean.setEvent_type(jObject.getString("event_type"));
                                staffAttend_svc_bean.setInserted_by(jObject.getString("inserted_by"));
                                // Movement times are parsed as 24-hour "HH:mm:ss" and all other
                                // event types as 12-hour "hh:mm:ss a". A time that does not fit
                                // throws ParseException, which is caught below and reported as a
                                // system error.
                                staffAttend_svc_bean.setSwipe_time(new SimpleDateFormat(jObject.getString("event_type").equals("movement") ? "HH:mm:ss" : "hh:mm:ss a", Locale.US).parse(jObject.getString("event_time")));
                                // The parsed day is the only sort key used below.
                                staffAttend_svc_bean.setSwiped_date(new SimpleDateFormat("dd/MM/yyyy").parse(jObject.getString("event_date")));
                                bus_attend_list.add(staffAttend_svc_bean);
                                // Removing each day that has a record leaves dates_list holding
                                // only the days with no records. This relies on the server's
                                // event_date using the same dd/MM/yyyy form that
                                // getDaysBetweenDates produces.
                                if (dates_list.contains(jObject.getString("event_date"))) {
                                    dates_list.remove(jObject.getString("event_date"));
                                }
                            }
                            // Days without any movement are shown as absent
                            for (String att_date : dates_list) {
                                BusAttendance staffAttend_svc_bean = new BusAttendance();
                                staffAttend_svc_bean.setIs_section_header(true);
                                staffAttend_svc_bean.setEvent_type("absent");
                                staffAttend_svc_bean.setEvent_date(att_date);
                                staffAttend_svc_bean.setSwiped_date(new SimpleDateFormat("dd/MM/yyyy").parse(att_date));
                                bus_attend_list.add(staffAttend_svc_bean);
                            }
                            // Sorts newest day first. Collections.sort is stable, so records of
                            // the same day keep the order the server sent them in, which the
                            // entry/exit merge below depends on.
                            Collections.sort(bus_attend_list, new Comparator() {
                                public int compare(Object o1, Object o2) {
                                    BusAttendance p1 = (BusAttendance) o1;
                                    BusAttendance p2 = (BusAttendance) o2;
                                    return p2.getSwiped_date().compareTo(p1.getSwiped_date());
                                }
                            });
                            // Builds the view rows in one pass. The first record of each day adds
                            // a header and then a row. Example: a day whose records are entry,
                            // exit, movement becomes a header, one "entry_exit" row with both
                            // times, and one "movement" row.
                            for (int i = 0; i < bus_attend_list.size(); i++) {
                                // Absent records only ever start a day, because a day that has any
                                // record was removed from dates_list.
                                if (!prv_row_date.equals(bus_attend_list.get(i).getEvent_date())) {
                                    ViewStaffAttendance row_header_view = new ViewStaffAttendance();
                                    row_header_view.setIs_section_header(true);
                                    row_header_view.setAttend_swipe_date_str(bus_attend_list.get(i).getEvent_date());
                                    row_header_view.setAttend_swipe_date(bus_attend_list.get(i).getSwiped_date());
                                    bus_attend_view_list.add(row_header_view);
                                    prv_row_date = bus_attend_list.get(i).getEvent_date();
                                    ViewStaffAttendance row_view = new ViewStaffAttendance();
                                    row_view.setAttend_swipe_date_str(bus_attend_list.get(i).getEvent_date());
                                    if (bus_attend_list.get(i).getEvent_type().equals("entry")) {
                                        row_view.setAttend_swipe_type("entry");
                                        row_view.setSwipe_in_time(bus_attend_list.get(i).getEvent_time());
                                    } else if (bus_attend_list.get(i).getEvent_type().equals("exit")) {
                                        row_view.setAttend_swipe_type("exit");
                                        row_view.setSwipe_out_time(bus_attend_list.get(i).getEvent_time());
                                    } else if (bus_attend_list.get(i).getEvent_type().equals("movement")) {
                                        row_view.setAttend_swipe_type("movement");
                                        row_view.setSwipe_mov_time(bus_attend_list.get(i).getEvent_time());
                                    } else if (bus_attend_list.get(i).getEvent_type().equals("absent")) {
                                        // Absent rows carry no time; the adapter draws them with
                                        // the absent layout.
                                        row_view.setAttend_swipe_type("absent");
                                    }
                                    bus_attend_view_list.add(row_view);
                                    prv_row_attend_mode = bus_attend_list.get(i).getEvent_type();
                                } else if (prv_row_date.equals(bus_attend_list.get(i).getEvent_date())
                                        && prv_row_attend_mode.equals("entry")
                                        && bus_attend_list.get(i).getEvent_type().equals("exit")) {
                                    // An exit directly after an entry on the same day joins the previous row
                                    bus_attend_view_list.get(bus_attend_view_list.size() - 1).setSwipe_out_time(bus_attend_list.get(i).getEvent_time());
                                    bus_attend_view_list.get(bus_attend_view_list.size() - 1).setAttend_swipe_type("entry_exit");
                                    prv_row_attend_mode = bus_attend_list.get(i).getEvent_type();
                                } else {
                                    ViewStaffAttendance row_view = new ViewStaffAttendance();
                                    row_view.setAttend_swipe_date_str(bus_attend_list.get(i).getEvent_date());
                                    if (bus_attend_list.get(i).getEvent_type().equals("entry")) {
                                        row_view.setAttend_swipe_type("entry");
                                        row_view.setSwipe_in_time(bus_attend_list.get(i).getEvent_time());
                                    } else if (bus_attend_list.get(i).getEvent_type().equals("exit")) {
                                        row_view.setAttend_swipe_type("exit");
                                        row_view.setSwipe_out_time(bus_attend_list.get(i).getEvent_time());
                                    } else if (bus_attend_list.get(i).getEvent_type().equals("movement")) {
                                        row_view.setAttend_swipe_type("movement");
                                        row_view.setSwipe_mov_time(bus_attend_list.get(i).getEvent_time());
                                    }
                                    bus_attend_view_list.add(row_view);
                                    prv_row_attend_mode = bus_attend_list.get(i).getEvent_type();
                                }
                            }
                        } else {
                            for (String att_date : dates_list) {
                                BusAttendance staffAttend_svc_bean = new BusAttendance();
                                staffAttend_svc_bean.setIs_section_header(true);
                                staffAttend_svc_bean.setEvent_type("absent");
                                staffAttend_svc_bean.setEvent_date(att_date);
                                staffAttend_svc_bean.setSwiped_date(new SimpleDateFormat("dd/MM/yyyy").parse(att_date));
                                bus_attend_list.add(staffAttend_svc_bean);
                            }
                            Collections.sort(bus_attend_list, new Comparator() {
                                public int compare(Object o1, Object o2) {
                                    BusAttendance p1 = (BusAttendance) o1;
                                    BusAttendance p2 = (BusAttendance) o2;
                                    return p2.getSwiped_date().compareTo(p1.getSwiped_date());
                                }
                            });
                            for (int i = 0; i < bus_attend_list.size(); i++) {
                                if (!prv_row_date.equals(bus_attend_list.get(i).getEvent_date())) {
                                    ViewStaffAttendance row_header_view = new ViewStaffAttendance();
                                    row_header_view.setIs_section_header(true);
                                    row_header_view.setAttend_swipe_date_str(bus_attend_list.get(i).getEvent_date());
                                    row_header_view.setAttend_swipe_date(bus_attend_list.get(i).getSwiped_date());
                                    bus_attend_view_list.add(row_header_view);
                                    prv_row_date = bus_attend_list.get(i).getEvent_date();
                                    ViewStaffAttendance row_view = new ViewStaffAttendance();
                                    row_view.setAttend_swipe_date_str(bus_attend_list.get(i).getEvent_date());
                                    if (bus_attend_list.get(i).getEvent_type().equals("absent")) {
                                        row_view.setAttend_swipe_type("absent");
                                    }
                                    bus_attend_view_list.add(row_view);
                                }
                            }
                        }
                        // Sent only after the whole list is built, so the UI never draws a
                        // half-filled list.
                        publishProgress("1");
                    } else if (response.getStatusCode() == 500) {
                        publishProgress("3", response.getStatusMessage());
                    }
                } catch (NoNetworkConnException nncEx) {
                    Log.d("BusMovementDialog", nncEx.getMessage(), nncEx);
                    exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                    // Failures set a message on this task and publish code "2"; the progress bar
                    // is hidden and the message view shows the text.
                    publishProgress("2");
                } catch (NotAuthorizedException authEx) {
                    Log.i("BusMovementDialog", authEx.getMessage(), authEx);
                    publishProgress("2");
                } catch (ServerSystemException e) {
                    Log.d("BusMovementDialog", e.getMessage(), e);
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    publishProgress("2");
                } catch (JSONException e) {
                    Log.d("BusMovementDialog", e.getMessage(), e);
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    publishProgress("2");
                } catch (ParseException e) {
                    Log.d("BusMovementDialog", e.getMessage(), e);
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    publishProgress("2");
                }
            } else {
                publishProgress("3", mContext.getString(R.string.attend_search_criteria_msg));
            }
            // The result is not used; every UI change goes through publishProgress.
            return null;
        }

        /**
         * Runs on the UI thread, so it may touch the views.
         */
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // A newer run has replaced this one, so its results are no longer shown.
            if (SchoolBusMovementFragment.this.bus_attend_view_list != bus_attend_view_list) {
                return;
            }
            switch (Integer.parseInt(progress[0])) {
                case 1:
                    progress_indicator.setVisibility(View.GONE);
                    msg_txt_view.setVisibility(View.GONE);
                    // A fresh adapter is made over this run's finished list rather than refreshing
                    // the one installed in onPreExecute.
                    ListAdapter staffAttendAdapter = new SchoolBusMovementFragment.BusAttendanceAdapter(bus_attend_view_list);
                    bus_attend_list_view.setAdapter(staffAttendAdapter);
                    ((BaseAdapter) staffAttendAdapter).notifyDataSetChanged();
                    ACHelper.setListViewHeight(bus_attend_list_view);
                    break;
                case 2:
                    progress_indicator.setVisibility(View.GONE);
                    msg_txt_view.setText(exceptionMessage);
                    msg_txt_view.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    progress_indicator.setVisibility(View.GONE);
                    msg_txt_view.setText(progress[1]);
                    msg_txt_view.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Draws the mixed list of headers and rows, choosing one of four layouts from each entry's
     * swipe type and header flag.
     */
    public class BusAttendanceAdapter extends BaseAdapter {
        private List<ViewStaffAttendance> mBusAttendList;
        private LayoutInflater inflater;

        public BusAttendanceAdapter(List<ViewStaffAttendance> list) {
            mBusAttendList = list;
        }

        @Override
        public int getCount() {
            return mBusAttendList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBusAttendList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the four values 0 to 3 returned by getItemViewType, so ListView recycles
            // each layout only for entries of the same type.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // The order of checks matters. Headers have no swipe type, so they fall past the first
            // test to the header test. Entry, exit and entry_exit share type 0, absent is 2,
            // movement is 3, and anything else gives -1.
            if (mBusAttendList.get(position).getAttend_swipe_type() != null
                    && (mBusAttendList.get(position).getAttend_swipe_type().equals("entry") ||
                    mBusAttendList.get(position).getAttend_swipe_type().equals("exit") ||
                    mBusAttendList.get(position).getAttend_swipe_type().equals("entry_exit"))) {
                return 0;
            } else if (mBusAttendList.get(position).isIs_section_header()) {
                return 1;
            } else if (mBusAttendList.get(position).getAttend_swipe_type() != null
                    && mBusAttendList.get(position).getAttend_swipe_type().equals("absent")) {
                return 2;
            } else if (mBusAttendList.get(position).getAttend_swipe_type() != null
                    && mBusAttendList.get(position).getAttend_swipe_type().equals("movement")) {
                return 3;
            }
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflater is created on first use and kept for later calls.
            if (inflater == null)
                inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int type = getItemViewType(position);
            // ListView passes back a recycled view of the same type, so a new layout is inflated
            // only when there is none to reuse.
            if (convertView == null) {
                if (type == 0) {
                    convertView = inflater.inflate(R.layout.sch_bus_mov_in_out_layout, parent, false);
                } else if (type == 1) {
                    convertView = inflater.inflate(R.layout.staff_attend_header_row, parent, false);
                } else if (type == 2) {
                    convertView = inflater.inflate(R.layout.staff_absent_layout, parent, false);
                } else if (type == 3) {
                    convertView = inflater.inflate(R.layout.attend_swipe_mov_layout, parent, false);
                }
            }
            final ViewStaffAttendance busAttendView = mBusAttendList.get(position);
            if (type == 0) {
                try {
                    TextView swipe_entry_time = (TextView) convertView.findViewById(R.id.swipe_entry_time);
                    TextView swipe_exit_time = (TextView) convertView.findViewById(R.id.swipe_exit_time);
                    TextView swipe_mov_time = (TextView) convertView.findViewById(R.id.swipe_mov_time);
                    swipe_entry_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.picked_ic, 0, 0, 0);
                    swipe_exit_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.droped_ic, 0, 0, 0);
                    // Entry and exit times arrive in 12-hour form with seconds and are shown
                    // without them, so "07:45:10 AM" becomes "07:45 AM".
                    SimpleDateFormat formated_date = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                    if (busAttendView.getSwipe_in_time() != null) {
                        String entry_time = sdf.format(formated_date.parse(busAttendView.getSwipe_in_time()));
                        swipe_entry_time.setText(entry_time);
                        swipe_entry_time.setTextSize(14);
                    }
                    if (busAttendView.getSwipe_out_time() != null) {
                        String exit_time = sdf.format(formated_date.parse(busAttendView.getSwipe_out_time()));
                        swipe_exit_time.setText(exit_time);
                        swipe_exit_time.setTextSize(14);
                    }
                    // INVISIBLE keeps a hidden time view's space in the layout, unlike GONE. An
                    // entry shows only the pick-up time, an exit only the drop time, and
                    // entry_exit shows both.
                    if (busAttendView.getAttend_swipe_type().equals("entry")) {
                        swipe_entry_time.setVisibility(View.VISIBLE);
                        swipe_exit_time.setVisibility(View.INVISIBLE);
                        swipe_mov_time.setVisibility(View.INVISIBLE);
                    } else if (busAttendView.getAttend_swipe_type().equals("exit")) {
                        swipe_entry_time.setVisibility(View.INVISIBLE);
                        swipe_exit_time.setVisibility(View.VISIBLE);
                        swipe_mov_time.setVisibility(View.INVISIBLE);
                    } else if (busAttendView.getAttend_swipe_type().equals("entry_exit")) {
                        swipe_entry_time.setVisibility(View.VISIBLE);
                        swipe_exit_time.setVisibility(View.VISIBLE);
                        swipe_mov_time.setVisibility(View.INVISIBLE);
                    }
                } catch (ParseException ex) {
                    Log.i("BusMovementDialog", ex.getMessage(), ex);
                    // On a time that cannot be parsed, the row is returned with whatever text it
                    // already had.
                    return convertView;
                }
            } else if (type == 1) {
                TextView swipe_date = (TextView) convertView.findViewById(R.id.swipe_date);
                View border_view = convertView.findViewById(R.id.header_row_line);
                // The first header in the list hides its top border line.
                if (position == 0) {
                    border_view.setVisibility(View.GONE);
                }
                String date_str = busAttendView.getAttend_swipe_date_str();
                String Day = "";
                // Adding one day's milliseconds to the row's date and getting today means the row
                // is for yesterday; any other day is shown as dd/MM/yyyy.
                if (DateUtils.isToday(busAttendView.getAttend_swipe_date().getTime())) {
                    Day = "Today";
                } else if (DateUtils.isToday(busAttendView.getAttend_swipe_date().getTime() + DateUtils.DAY_IN_MILLIS)) {
                    Day = "Yesterday";
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Day = sdf.format(busAttendView.getAttend_swipe_date());
                }
                swipe_date.setText(Day);
            } else if (type == 3) {
                // Movement times are stored in 24-hour form and shown in 12-hour form, so
                // "14:05:30" becomes "02:05 PM".
                SimpleDateFormat formated_date = new SimpleDateFormat("HH:mm:ss", Locale.US);
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                try {
                    String mov_time = sdf.format(formated_date.parse(busAttendView.getSwipe_mov_time()));
                    TextView swipe_mov_time = (TextView) convertView.findViewById(R.id.swipe_mov_time);
                    swipe_mov_time.setText(mov_time);
                } catch (ParseException ex) {
                    Log.i("BusMovementDialog", ex.getMessage(), ex);
                    return convertView;
                }
            }
            return convertView;
        }
    }

    /**
     * Returns one dd/MM/yyyy string per calendar day from startdate to enddate, both included. The
     * loop goes on while the day is before enddate or on the same day. Example: a start at 10:00
     * on day 1 and an end at 09:00 on day 3 give day 1, day 2 and day 3. A start on a later day
     * than the end gives an empty list.
     */
    static public ArrayList<String> getDaysBetweenDates(Date startdate, Date enddate) {
        ArrayList<String> dates = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startdate);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        while (calendar.getTime().before(enddate) || df.format(calendar.getTime()).equals(df.format(enddate))) {
            Date result = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            dates.add(sdf.format(result));
            // Moves one day while keeping the start's time of day, which is why the same-day
            // string test is needed to include the last day.
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }
}
