/*
 * Shows a list of past visitor entries fetched from the server and lets the user narrow it by day,
 * date range, active pass or free-text search. onStart clears both lists, binds a fresh
 * OpenCompAdapter and starts OpenComplaintsAsynk. That task parses rows into tempVisList on a
 * worker thread. Its progress callback then copies them, on the main thread, into expectedListFull
 * (the master copy) and expectedList (the list the adapter shows). Every filter reads
 * expectedListFull and hands its result to OpenCompAdapter.setFilter, which overwrites
 * expectedList in place. The search bar, toolbar and tab frame are looked up in the host
 * activity's window, so onAttach must run before onCreateView, and onCreateView before onStart.
 */
package com.cymevo.visitors;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.complaints.NewComplaint;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.DateFormat;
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
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the visitor list, its filter and search controls, and a pull-to-refresh that
 * reloads from the server. The lint suppression covers the several SimpleDateFormat instances
 * built without an explicit locale.
 */
@SuppressLint("SimpleDateFormat")
public class PastVisitors extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag used when loading exceptions are written to the log.
     */
    private final String TAG = "Exc";
    /**
     * Options menu kept from onCreateOptionsMenu so the filter popup can hide and later restore
     * the search item.
     */
    Menu actionBarMenu;
    /**
     * Host activity stored in onAttach; used as the context and to reach views that sit in the
     * activity's layout rather than in this fragment's.
     */
    Activity mContext;
    /**
     * Rows currently on screen. The adapter is built over this same list object, so setFilter
     * clears and refills it directly.
     */
    ArrayList<Visitors> expectedList;
    /**
     * Every row from the last successful load, sorted newest first. Filters and search read it and
     * never modify it, which is what lets Reset and clearing the search restore the full list.
     */
    ArrayList<Visitors> expectedListFull;
    ListView mListView;
    TextView panelText;
    AppResponseBean response;
    /**
     * Error text written on the worker thread before progress code 2 or 3 is published, then read
     * on the main thread for the error panel.
     */
    String exceptionMessage = null;
    View mErrorpanel;
    Button retry;
    ProgressBar progressBar;
    String ru_id = "";
    TextView header_lbl;
    EditText mSearchView;
    Toolbar toolbar;
    ImageView back_btn, close_btn;
    View search_action;
    View no_visitors_view;
    /**
     * Set when a load starts and cleared when parsed rows are delivered. While it is set, the
     * filter and search menu items and filterData do nothing.
     */
    boolean isLoading = false;
    /**
     * Tab strip in the host layout; hidden while search mode is open and shown again when it
     * closes.
     */
    View tab_frame_visitors;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Date-range dialog, kept in a field so the Search and Cancel handlers can dismiss it.
     */
    private AlertDialog alertDialog;
    View dialogLayout;

    /**
     * Created anew in each onStart. The click and text handlers set up in onCreateView call it, so
     * they rely on onStart having run before any user input arrives.
     */
    private OpenCompAdapter adapter;

    /**
     * Keeps the activity as mContext; every later window lookup and Toast depends on it being set
     * first.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Inflates the list layout, wires the error panel and pull-to-refresh, and attaches the back,
     * clear and text-change handlers to the host's search bar. No data is loaded here; onStart
     * does that.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {

        final View mView = layoutInflater.inflate(R.layout.excepted_visitors_tab, viewGroup, false);
        progressBar = mView.findViewById(R.id.entryexituserlist_progressbar);
        mListView = mView.findViewById(R.id.excepted_visitors_lv);
        // show Error logic when their is no Network connection
        ViewStub stub = mView.findViewById(R.id.stub1);
        // Inflating the stub replaces it with the error panel layout, so panelText and retry can
        // only be found after this call.
        mErrorpanel = stub.inflate();
        panelText = (TextView) mView.findViewById(R.id.error_panel_text_lbl);
        retry = (Button) mView.findViewById(R.id.retry_button);
        swipeRefreshLayout = mView.findViewById(R.id.tab2_swipe_refresh_layout);
        // A pull-down calls onRefresh, which reloads from the server.
        swipeRefreshLayout.setOnRefreshListener(this);
        mErrorpanel.setVisibility(View.GONE);

        header_lbl = mView.findViewById(R.id.header_lbl);
        header_lbl.setVisibility(View.GONE);

        // Looked up in the activity's decor view instead of mView because these views are part of
        // the host layout, not the fragment's inflated layout.
        mSearchView = mContext.getWindow().getDecorView().findViewById(R.id.search_text);
        toolbar = mContext.getWindow().getDecorView().findViewById(R.id.toolbar);
        back_btn = mContext.getWindow().getDecorView().findViewById(R.id.back_btn);
        close_btn = mContext.getWindow().getDecorView().findViewById(R.id.close_btn);
        search_action = mContext.getWindow().getDecorView().findViewById(R.id.search_action);
        tab_frame_visitors = mContext.getWindow().getDecorView().findViewById(R.id.tab_frame);
        no_visitors_view = mView.findViewById(R.id.no_visitors_view);
        // Leaves search mode: brings back the toolbar and tabs, hides the search bar, shows the
        // full list, clears the query and hides the keyboard.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar.setVisibility(View.VISIBLE);
                tab_frame_visitors.setVisibility(View.VISIBLE);
                search_action.setVisibility(View.GONE);
                adapter.setFilter(expectedListFull);
                // Setting empty text also fires the watcher, which filters by an empty query and
                // again yields the full list.
                mSearchView.setText("");
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                //Find the currently focused view, so we can grab the correct window token from it.
                View view1 = mContext.getCurrentFocus();
                //If no view currently has focus, create a new one, just so we can grab a window token from it
                if (view1 == null) {
                    view1 = new View(mContext);
                }
                // The flag 0 hides the keyboard unconditionally, whatever way it was opened.
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);

            }
        });


        // Clears the query while staying in search mode.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSearchView != null) {
                    // Clearing the text triggers onTextChanged, which already hides this button
                    // and restores the full list; the lines below repeat those effects directly.
                    mSearchView.setText("");

                    if (close_btn != null) {
                        adapter.setFilter(expectedListFull);
                        close_btn.setVisibility(View.GONE);
                    }

                }
            }
        });
        if (mSearchView != null) {
            mSearchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // The clear button is shown only while the query is non-empty.
                    if (s.length() > 0) {
                        close_btn.setVisibility(View.VISIBLE);
                    } else {
                        close_btn.setVisibility(View.GONE);
                    }
                    // Each keystroke searches the full list again, not the previous results, so
                    // deleting characters widens the match. An empty query matches every row
                    // because contains("") is true for any string.
                    List<Visitors> list = filter(expectedListFull, s.toString());
                    adapter.setFilter(list);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }


        // Records an analytics event each time the view is created.
        ACHelper.setAnalayticUserActions("View_Past_Visitor", getActivity());

        ViewGroup viewGroup1 = (ViewGroup)mView.findViewById(R.id.past_visitors_list);
        // Applies the current theme colours to the list container after inflation.
        MultiThemeController.getInstance().ChangeColor(viewGroup1);
        return mView;
    }

    /**
     * Creates both lists once per fragment instance; onStart clears and refills them. The
     * options-menu request makes the filter and search items appear.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        expectedList = new ArrayList<Visitors>();
        expectedListFull = new ArrayList<Visitors>();
        setHasOptionsMenu(true);
    }


    /**
     * Handles the filter and search action-bar items. The ResourceType suppression covers the
     * integer ids used for the popup items.
     */
    @SuppressLint("ResourceType")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_filter:
                // While a load is running, the popup is not offered, so no filter runs against a
                // list that is about to be replaced.
                if (isLoading) {
                    return false;
                }
                // The popup is anchored to the filter item's view in the activity layout.
                PopupMenu popup = new PopupMenu(mContext, mContext.findViewById(R.id.action_filter));
                // Id 9 is the Active filter, added first and titled in green. Ids 1 to 4 go to
                // filterData, 5 opens the range dialog and 6 resets; the listener below dispatches
                // on these ids.
                MenuItem activeItem = popup.getMenu().add(0, 9, 0, getString(R.string.active_label));
                SpannableString s = new SpannableString(getString(R.string.active_label));
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.green_variant_4)), 0, s.length(), 0);
                activeItem.setTitle(s);
                popup.getMenu().add(0, 1, 0, "Today");
                popup.getMenu().add(0, 2, 0, "Yesterday");
                popup.getMenu().add(0, 3, 0, "Last 7 Days");
                popup.getMenu().add(0, 4, 0, "Last Month");
                popup.getMenu().add(0, 5, 0, "Date Range");
                popup.getMenu().add(0, 6, 0, "Reset");
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every choice hides the search item. Only Reset brings it back, so search
                        // is unavailable while a day, range or Active filter is applied.
                        actionBarMenu.findItem(R.id.action_search).setVisible(false);
                        switch (item.getItemId()) {
                            case 5:
                                showDateRangePicker();
                                break;
                            case 6:
                                header_lbl.setVisibility(View.GONE);
                                // Reset shows the whole master list again and hides the filter
                                // caption.
                                adapter.setFilter(expectedListFull);
                                actionBarMenu.findItem(R.id.action_search).setVisible(true);
                                break;
                            default:
                                filterData(item.getItemId());
                                break;
                        }
                        return true;
                    }
                });
                return true;
            case R.id.action_search:
                if (isLoading) {
                    return false;
                }
                // Opens search mode only if all four host views were found, so a host layout
                // without them leaves the screen unchanged.
                if (toolbar != null && mSearchView != null && tab_frame_visitors != null && search_action != null) {
                    mSearchView.setText("");
                    toolbar.setVisibility(View.GONE);
                    tab_frame_visitors.setVisibility(View.GONE);
                    search_action.setVisibility(View.VISIBLE);
                    mSearchView.requestFocus();
                }
                break;
            default:
                break;
        }
        // Also reached after entering search mode, because that case breaks out of the switch
        // instead of returning.
        return false;
    }

    /**
     * Applies one preset filter to expectedListFull and sets the caption. Ids 1 and 2 compare each
     * row's midnight date for equality. Ids 3 and 4 build exclusive bounds for fillDateRangeData.
     * Id 9 keeps rows whose pass status is exactly "active". Any other id changes nothing.
     */
    void filterData(int filterType) {
        if (isLoading) return;
        List<Visitors> list = new ArrayList<Visitors>();
        Calendar cal;
        switch (filterType) {
            case 1://Today
                ACHelper.setAnalayticUserActions("Visitor_History_Today", mContext);
                header_lbl.setText(getString(R.string.showing_filter_msg, "Today's"));
                header_lbl.setVisibility(View.VISIBLE);
                for (Visitors visitors : expectedListFull) {
                    // Both sides are parsed from dd/MM/yyyy strings, so both are at midnight and
                    // equal only for rows dated today.
                    if (getDate(visitors.getVis_date()).equals(getDate(getCurrentDate())))
                        list.add(visitors);
                }
                adapter.setFilter(list);
                break;
            case 2://Yesterday
                ACHelper.setAnalayticUserActions("Visitor_History_Yesterday", mContext);
                header_lbl.setText(getString(R.string.showing_filter_msg, "Yesterday's"));
                header_lbl.setVisibility(View.VISIBLE);
                // Today's midnight minus one day is yesterday's midnight. A row matches only when
                // its parsed date is exactly that value.
                cal = Calendar.getInstance();
                cal.setTime(getDate(getCurrentDate()));
                cal.add(Calendar.DATE, -1);
                Date searchDate = cal.getTime();
                list = new ArrayList<Visitors>();
                for (Visitors visitors : expectedListFull) {
                    if (getDate(visitors.getVis_date()).equals(searchDate))
                        list.add(visitors);

                }
                adapter.setFilter(list);
                break;
            case 3://Last 7 days
                header_lbl.setText(getString(R.string.showing_filter_msg, "Last 7 Days"));
                header_lbl.setVisibility(View.VISIBLE);
                ACHelper.setAnalayticUserActions("Visitor_History_7_Days", mContext);
                // On 15 March, toDate becomes 16 March at midnight and from_date becomes 8 March
                // at midnight. With exclusive bounds, rows from 9 March through 15 March are kept:
                // seven days including today.
                cal = Calendar.getInstance();
                cal.setTime(getDate(getCurrentDate()));
                cal.add(Calendar.DATE, 1);
                Date toDate = cal.getTime();
                cal.setTime(toDate);
                cal.add(Calendar.DATE, -8);
                Date from_date = cal.getTime();
                fillDateRangeData(from_date, toDate);
                break;
            case 4://Last month
                ACHelper.setAnalayticUserActions("Visitor_History_Last_Month", mContext);
                header_lbl.setText(getString(R.string.showing_filter_msg, "Last Month's"));
                header_lbl.setVisibility(View.VISIBLE);
                // On 15 March, going one month back and setting day 1 gives 1 February. One day
                // less makes from 31 January. Adding a day back, jumping to the month's last day
                // and adding one more makes to 1 March. Both are at midnight, and rows strictly
                // between them are kept.
                Calendar aCalendar = Calendar.getInstance();
                aCalendar.setTime(getDate(getCurrentDate()));
                aCalendar.add(Calendar.MONTH, -1);
                aCalendar.set(Calendar.DATE, 1);
                Date from_date2 = null, to_date2 = null;
                aCalendar.add(Calendar.DATE, -1);
                from_date2 = aCalendar.getTime();
                aCalendar.add(Calendar.DATE, 1);
                // getActualMaximum gives the length of the previous month, so the end bound is
                // right for months of 28, 29, 30 or 31 days.
                aCalendar.set(Calendar.DATE, aCalendar.getActualMaximum(Calendar.DATE));
                aCalendar.add(Calendar.DATE, 1);
                to_date2 = aCalendar.getTime();
                fillDateRangeData(from_date2, to_date2);
                break;
            case 9://  Active filter
                header_lbl.setText(getString(R.string.showing_filter_msg, "Active"));
                header_lbl.setVisibility(View.VISIBLE);
                ACHelper.setAnalayticUserActions("Visitor_History_Active", mContext);
                // Rows whose pass status is null are skipped without calling equals on them.
                for (Visitors visitors : expectedListFull) {
                    if (visitors.getPass_status() != null) {
                        if (visitors.getPass_status().equals("active"))
                            list.add(visitors);
                    }
                }

                adapter.setFilter(list);
                break;

        }
    }

    /**
     * Both bounds are exclusive. Callers widen their range by a day on each side, or pick midnight
     * bounds just outside it, so that the days they mean are included.
     */
    void fillDateRangeData(Date from, Date to) {
        List<Visitors> list = new ArrayList<Visitors>();
        for (Visitors visitors : expectedListFull) {
            Date bookingDate = getDate(visitors.getVis_date());
            if (bookingDate.after(from) && bookingDate.before(to))
                list.add(visitors);
        }
        adapter.setFilter(list);
    }

    /**
     * Parses a dd/MM/yyyy string into a midnight Date. If parsing fails, it returns the current
     * moment instead, so such a row almost never equals a midnight value in the Today or Yesterday
     * filters.
     */
    private Date getDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        try {

            // A string such as "-" makes parse throw; the stack trace is printed and the fallback
            // date kept.
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Runs on every start of the fragment, including a return from another screen. It discards old
     * rows, binds a fresh adapter over the emptied expectedList and starts a new load, so the list
     * is always refetched.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Clears the list's child views before the new adapter replaces the old one.
        mListView.removeAllViewsInLayout();
        expectedList.clear();
        expectedListFull.clear();
        adapter = new OpenCompAdapter(mContext, expectedList);
        mListView.setAdapter(adapter);
        no_visitors_view.setVisibility(View.GONE);
        header_lbl.setVisibility(View.GONE);
        // The thread-pool executor lets this load run alongside other AsyncTasks instead of
        // waiting behind them in the serial queue.
        new OpenComplaintsAsynk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Pull-to-refresh: empties the visible list, hides the caption and error panel, then reloads.
     * expectedListFull keeps the old rows until the new ones arrive.
     */
    @Override
    public void onRefresh() {
        expectedList.clear();
        header_lbl.setVisibility(View.GONE);
        mErrorpanel.setVisibility(View.GONE);
        mListView.setAdapter(adapter);
        // execute() uses the serial executor, unlike onStart, so this load waits for earlier
        // serial tasks to finish.
        new OpenComplaintsAsynk().execute();
        // The swipe spinner stops at once; the progress bar shown in onPreExecute indicates the
        // load instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Inflates the filter and search items and keeps the menu. If rows are already loaded it shows
     * all of them and hides the caption, so recreating the menu drops any active filter.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.past_visitors_menu, menu);
        actionBarMenu = menu;
        if (adapter != null && expectedListFull != null && expectedListFull.size() > 0) {
            adapter.setFilter(expectedListFull);
        }
        header_lbl.setVisibility(View.GONE);
    }

    /**
     * Builds today's date as a zero-padded dd/MM/yyyy string, the form getDate and the range
     * dialog parse.
     */
    private String getCurrentDate() {
        String formattedDate;
        Calendar c2 = Calendar.getInstance();
        int year = c2.get(Calendar.YEAR);
        int month = c2.get(Calendar.MONTH);
        int day = c2.get(Calendar.DAY_OF_MONTH);

        // Days 1 to 9 get a leading zero, so 5 becomes "05".
        if (day <= 9) {
            formattedDate = "0" + String.valueOf(day);
        } else {
            formattedDate = String.valueOf(day);
        }

        // Calendar months start at 0, so month < 9 covers January to September, whose numbers 1 to
        // 9 need a leading zero. For example, March has month 2 and becomes "03".
        if (month < 9) {
            formattedDate = formattedDate + "/" + "0" + (month + 1);
        } else {
            formattedDate = formattedDate + "/" + String.valueOf(month + 1);
        }


        return formattedDate + "/" + year;
    }

    /**
     * Opens a date picker starting at today and writes the chosen date into dateField. A positive
     * mindate, in epoch milliseconds, stops earlier dates from being picked; 0 leaves the picker
     * unrestricted.
     */
    private void showDatePicker(final EditText dateField, long mindate) {
        final Calendar c2 = Calendar.getInstance();
        int year = c2.get(Calendar.YEAR);
        int month = c2.get(Calendar.MONTH);
        int day = c2.get(Calendar.DAY_OF_MONTH);

        // Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String sday = (dayOfMonth < 9) ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
                        String sMonth = (monthOfYear < 9) ? "0" + String.valueOf(monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                        String formattedDate = sday + "/" + sMonth + "/" + year;
                        dateField.setText(ACHelper.parseIntoGMT("dd/MM/yyyy", formattedDate, "dd/MM/yyyy"));
                    }
                }, year, month, day);
        if (mindate > 0)
            datePickerDialog.getDatePicker().setMinDate(mindate);
        datePickerDialog.show();
    }


    /**
     * Shows a non-cancelable dialog with from and to fields, both starting at today. Search checks
     * the order, applies the range through fillDateRangeData and sets the caption.
     */
    private void showDateRangePicker() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        FrameLayout container = new FrameLayout(mContext);
        builder.setView(container);
        alertDialog = builder.create();
        final LayoutInflater layoutInflater = alertDialog.getLayoutInflater();
        // Inflating into the container attaches the layout to the view the dialog was built with,
        // so it appears when the dialog is shown.
        dialogLayout = layoutInflater.inflate(R.layout.date_range_layout, container);
        final EditText from_date = (EditText) dialogLayout.findViewById(R.id.res_from_date);
        final EditText to_date = (EditText) dialogLayout.findViewById(R.id.res_to_date);
        from_date.setText(getCurrentDate());
        to_date.setText(getCurrentDate());

        ViewGroup viewGroup = (ViewGroup)dialogLayout.findViewById(R.id.layout);
        // Theme colours are applied to the dialog's inner layout before it is shown.
        MultiThemeController.getInstance().ChangeColor(viewGroup);

        dialogLayout.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SimpleDateFormat fdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    // Both fields hold dd/MM/yyyy text. If either fails to parse, the catch below
                    // runs before the dismiss, so the dialog stays open with nothing applied.
                    Date from_date_d = fdf.parse(from_date.getText().toString());

                    Date to_date_d = fdf.parse(to_date.getText().toString());

                    Date from_date_selected, to_date_selected;

                    // Only a from date strictly after the to date is refused, so a single-day
                    // range with equal dates is allowed.
                    if (from_date_d.after(to_date_d)) {
                        Toast.makeText(mContext, "From date should be less than to date", Toast.LENGTH_SHORT).show();
                        return;
                    } else {

                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();

                        }
                    }


                    // Update from date and to date with some extra days ( +-1 days )
                    Calendar finalCal = Calendar.getInstance();
                    // The range is widened by one day on each side because fillDateRangeData
                    // excludes its bounds. For 10 March to 12 March, the bounds become 9 and 13
                    // March, and rows from 10, 11 and 12 March are kept.
                    finalCal.setTime(from_date_d);
                    finalCal.add(Calendar.DATE, -1);
                    from_date_selected = finalCal.getTime();

                    finalCal.setTime(to_date_d);
                    finalCal.add(Calendar.DATE, 1);
                    to_date_selected = finalCal.getTime();

                    fillDateRangeData(from_date_selected, to_date_selected);
                    // The caption shows the dates the user picked, not the widened bounds.
                    Calendar displayCal = Calendar.getInstance();
                    displayCal.setTime(from_date_d);
                    Date to_show_from_date = displayCal.getTime();

                    displayCal.setTime(to_date_d);
                    Date to_show_to_date = displayCal.getTime();

                    header_lbl.setVisibility(View.VISIBLE);
                    header_lbl.setText("  Showing Visitors from " + fdf.format(to_show_from_date) + " to " + fdf.format(to_show_to_date));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        dialogLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();

                }
            }
        });

        // The from field has no minimum date.
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(from_date, 0);
            }
        });

        // The to picker's minimum is the current from date, so the user cannot pick an end before
        // the start.
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();
                try {

                    // If the from text fails to parse, the minimum falls back to the current
                    // moment.
                    date = sdf.parse(from_date.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long millis = date.getTime();
                showDatePicker(to_date, millis);
            }
        });
        builder.setView(dialogLayout);
        // Outside taps and the back key do not close the dialog; only Search with valid dates or
        // Cancel does.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    /**
     * Loads visitors off the main thread and reports through progress codes, not through a result.
     * doInBackground fills tempVisList and publishes one code; onProgressUpdate applies it on the
     * main thread, and onPostExecute does nothing.
     */
    protected class OpenComplaintsAsynk extends AsyncTask<String, String, Boolean> {
        /**
         * Parsed rows for this run only. They are copied into the fragment's lists in
         * onProgressUpdate, so a failed run leaves the shown data untouched.
         */
        ArrayList<Visitors> tempVisList;

        @Override
        protected void onPreExecute() {
            // Shows the spinner and leaves search mode before loading, so a search bar is never
            // left open over data that is about to be replaced.
            progressBar.setVisibility(View.VISIBLE);
            tempVisList = new ArrayList<Visitors>();
            search_action.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            tab_frame_visitors.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Written on the worker thread and cleared on the main thread when code 1 is
                // handled.
                isLoading = true;
                ServerConnection serverConnection = new ServerConnection("m_get_my_flat_visitors_url");
                AppResponseBean response = serverConnection.getResponse(mContext);
                // Only status 200 is parsed. A 500 uses the server's status message as the error
                // text, and any other status uses the generic system error text.
                if (response.getStatusCode() == 200) {

                    String jsonData = response.getAppData();
                    JSONObject jObject = new JSONObject(jsonData);
                    JSONArray jArray = jObject.getJSONArray("visitors");
                    // An empty visitors array publishes code 4 and returns before any row is
                    // built.
                    if (jArray.length() == 0) {
                        publishProgress("4");
                        return true;
                    }
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);

                        Visitors visitors = new Visitors();
                        // Missing identity fields become "-" and missing descriptive fields become
                        // empty strings, so later code reading them does not meet nulls.
                        visitors.setVis_name(json_data.isNull("vis_name") ? "-" : json_data.getString("vis_name"));
                        visitors.setMob(json_data.isNull("vis_mob") ? "-" : json_data.getString("vis_mob"));
                        visitors.setUnit_num(json_data.isNull("ru_num") ? "-" : json_data.getString("ru_num"));
                        visitors.setBlock_name(json_data.isNull("block_name") ? "-" : json_data.getString("block_name"));
                        visitors.setRu_id(json_data.isNull("ru_id") ? "-" : json_data.getString("ru_id"));
                        // vis_date is the display string the date filters parse with getDate as
                        // dd/MM/yyyy. visit_date, set further down, is the Date used for sorting.
                        visitors.setDate(json_data.isNull("v_date") ? "-" : ACHelper.getCommonTimeFormates(json_data.getString("v_date"), "yyyy-MM-dd", mContext));
                        visitors.setPurpose(json_data.isNull("purpose") ? "" : json_data.getString("purpose"));
                        visitors.setOrganization(json_data.isNull("organization") ? "" : json_data.getString("organization"));
                        visitors.setVisitor_image_path(json_data.isNull("visitor_image_path") ? "" : json_data.getString("visitor_image_path"));
                        visitors.setVisitor_image(json_data.isNull("visitor_image") ? "" : json_data.getString("visitor_image"));
                        visitors.setVis_park_lot_name(json_data.isNull("parking_lot_num") ? "" : json_data.getString("parking_lot_num"));

                        // df is the on-screen format, for example "15/03/2024, 02:05 PM"; df1 is
                        // the server's yyyy-MM-dd HH:mm:ss format.
                        DateFormat df = new SimpleDateFormat("dd/MM/yyyy, hh:mm a", Locale.getDefault());
                        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            // Joins parallel block and unit arrays into one label. ["A","B"] with
                            // ["101","202"] gives "A-101, B-202". Quotes and brackets are stripped
                            // in case elements arrive as nested JSON text.
                            if (!json_data.isNull("ru_num_list")) {
                                JSONArray ruNumListArray = json_data.getJSONArray("ru_num_list");
                                JSONArray blockNameListArray = json_data.getJSONArray("block_name_list");
                                String tempStr = "";
                                for (int ruNumListIndex = 0; ruNumListIndex < ruNumListArray.length(); ruNumListIndex++) {
                                    if (tempStr.length() > 0) {
                                        tempStr += ", ";
                                    }
                                    tempStr += blockNameListArray.get(ruNumListIndex).toString() + "-" + ruNumListArray.get(ruNumListIndex).toString();
                                }
                                visitors.setBlock_units(tempStr.replace("\"", "").replace("[", "").replace("]", ""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure, such as block_name_list missing or shorter than
                            // ru_num_list, falls back to the single block and unit for this row.
                            visitors.setBlock_units(visitors.getBlock_name() + "-" + visitors.getUnit());
                        }

                        if (json_data.isNull("in_date_time") || json_data.getString("in_date_time").length() <= 0) {
                            visitors.setIn_time("-");
                        } else {
                            try {
                                // Hyphens are swapped for slashes before the legacy Date(String)
                                // constructor reads the value. Any failure leaves the time as "-",
                                // which hides it in the row.
                                Date dt = new Date(json_data.getString("in_date_time").replace("-", "/"));
                                visitors.setIn_time(df.format(dt));
                            } catch (Exception e) {
                                visitors.setIn_time("-");
                                e.printStackTrace();
                            }
                        }
                        // A missing check-out time marks the pass as active, subject to the
                        // approval check further down.
                        if (json_data.isNull("out_date_time") || json_data.getString("out_date_time").length() <= 0) {
                            visitors.setOut_time("-");
                            visitors.setPass_status("active");
                        } else {
                            try {
                                Date dt = new Date(json_data.getString("out_date_time").replace("-", "/"));
                                visitors.setOut_time(df.format(dt));
                            } catch (Exception e) {
                                visitors.setOut_time("-");
                                e.printStackTrace();
                            }
                        }

                        try {
                            // An unparsable or missing v_date becomes the epoch, which sorts to
                            // the bottom of the newest-first list.
                            visitors.setVisit_date(df1.parse(json_data.getString("v_date")));
                        } catch (Exception e) {
                            visitors.setVisit_date(new Date(0));
                        }
                        boolean is_approved = false;
                        TreeMap<String, TreeMap<String, String>> decision_details = new TreeMap<String, TreeMap<String, String>>();
                        // Every row must carry a decision_details object. Without one,
                        // getJSONObject throws, and the JSONException abandons every row and shows
                        // the error panel.
                        JSONObject decion_details_json = json_data.getJSONObject("decision_details");
                        if (decion_details_json.length() > 0) {
                            Iterator<String> iter = decion_details_json.keys();
                            while (iter.hasNext()) { // get all ruid keys one by one 
                                String key = iter.next();
                                JSONObject ruid_details_json = decion_details_json.getJSONObject(key);
                                TreeMap<String, String> inner_decision_details = new TreeMap<String, String>();
                                // Each entry is keyed by its JSON key, the ru_id the adapter later
                                // looks up. Mode and user id stay null when absent; the other
                                // fields become empty strings.
                                inner_decision_details.put("host_decision_by_user_id", ruid_details_json.isNull("host_decision_by_user_id") ? null : ruid_details_json.getString("host_decision_by_user_id"));
                                inner_decision_details.put("host_decision_by_user_name", ruid_details_json.isNull("host_decision_by_user_name") ? "" : ruid_details_json.getString("host_decision_by_user_name"));
                                inner_decision_details.put("host_decision_mode", ruid_details_json.isNull("host_decision_mode") ? null : ruid_details_json.getString("host_decision_mode"));
                                inner_decision_details.put("host_decision_timestamp", ruid_details_json.isNull("host_decision_timestamp") ? "" : ACHelper.parseIntoGMT("yyyy-MM-dd HH:mm:ss", ruid_details_json.getString("host_decision_timestamp"), "dd/MM/yyyy, hh:mm a"));
                                inner_decision_details.put("host_decision_final_status", ruid_details_json.isNull("host_decision_final_status") ? "" : ruid_details_json.getString("host_decision_final_status"));
                                // A single entry with final status "approved" is enough to mark
                                // the whole row approved.
                                if (ruid_details_json.getString("host_decision_final_status") != null) {
                                    if (ruid_details_json.getString("host_decision_final_status").equals("approved")) {
                                        is_approved = true;
                                    }
                                }
                                decision_details.put(key, inner_decision_details);
                            }

                        }


                        TreeMap<String, TreeMap<String, String>> package_details = new TreeMap<String, TreeMap<String, String>>();
                        // package_details is required in the same way, and each entry must have
                        // package_collected_on, or the whole load fails with code 2.
                        JSONObject package_details_json = json_data.getJSONObject("package_details");
                        if (package_details_json.length() > 0) {
                            Iterator<String> iter = package_details_json.keys();
                            while (iter.hasNext()) { // get all ruid keys one by one
                                String key = iter.next();
                                JSONObject ruid_details_json = package_details_json.getJSONObject(key);
                                TreeMap<String, String> inner_details = new TreeMap<String, String>();
                                inner_details.put("verification_code", ruid_details_json.isNull("verification_code") ? "" : ruid_details_json.getString("verification_code"));
                                inner_details.put("status", ruid_details_json.isNull("status") ? "" : ruid_details_json.getString("status"));

                                String packageCollectedOn = ruid_details_json.getString("package_collected_on");

                                if (packageCollectedOn.equals("")) {
                                    packageCollectedOn = "";
                                } else {
                                    // A non-empty collection time is re-read in the server format
                                    // and rewritten in the display format. A ParseException here
                                    // is caught by the outer handler and ends the whole load with
                                    // code 2.
                                    packageCollectedOn = df1.parse(ruid_details_json.getString("package_collected_on")) != null ? "" + df.format(df1.parse(ruid_details_json.getString("package_collected_on"))) : packageCollectedOn;
                                }

                                inner_details.put("package_collected_on", packageCollectedOn);
                                package_details.put(key, inner_details);
                            }
                        }
                        // A row stays "active" only if it has no check-out time and at least one
                        // approved decision; otherwise its status becomes null, which the Active
                        // filter and the row indicator both treat as inactive.
                        if (visitors.getPass_status() != null) {
                            if (!is_approved) {
                                visitors.setPass_status(null);
                            }
                        }
                        visitors.setDecision_details(decision_details);
                        visitors.setPackage_details(package_details);
                        tempVisList.add(visitors);
                    }
                    // Published once, after every row has parsed; a failure in any row means no
                    // rows are shown.
                    publishProgress("1");
                } else if (response.getStatusCode() == 500) {
                    exceptionMessage = response.getStatusMessage();
                    publishProgress("2", response.getStatusMessage());
                } else {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    publishProgress("2");
                }
            } catch (ServerSystemException e) {
                // Each exception is logged and turned into a progress code. Code 3 is used only
                // for NotAuthorizedException; the others use code 2 with a matching message.
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("2");
            } catch (JSONException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (ParseException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");
            }
            // The result is always true and onPostExecute ignores it, so all outcomes travel
            // through the progress codes.
            return true;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // The spinner is hidden for every code, including errors and the empty case.
            progressBar.setVisibility(View.GONE);
            // Progress codes: "1" means rows were parsed into tempVisList. "2" shows
            // exceptionMessage with a retry button. "3" means not authorized. "4" means the server
            // returned no visitors. A status other than 200 or 500 also publishes "2".
            switch (Integer.parseInt(values[0])) {
                // Clears the loading flag, then replaces both lists with this run's rows so the
                // visible list and the master copy start identical.
                case 1:
                    isLoading = false;
                    no_visitors_view.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    expectedListFull.clear();
                    expectedList.clear();
                    expectedList.addAll(tempVisList);
                    expectedListFull.addAll(tempVisList);
                    // The comparator compares o2 to o1, so both lists run newest visit first. Both
                    // are sorted because filters read the master copy and must return rows in the
                    // same order.
                    Collections.sort(expectedList, new Comparator<Visitors>() {
                        @Override
                        public int compare(Visitors o1, Visitors o2) {
                            Date d1 = o2.getVisit_date();
                            Date d2 = o1.getVisit_date();
                            return d1.compareTo(d2);
                        }
                    });
                    Collections.sort(expectedListFull, new Comparator<Visitors>() {
                        @Override
                        public int compare(Visitors o1, Visitors o2) {
                            Date d1 = o2.getVisit_date();
                            Date d2 = o1.getVisit_date();
                            return d1.compareTo(d2);
                        }
                    });
                    // The lists were changed directly rather than through setFilter, so the
                    // adapter is told here; no_visitors_view was already hidden above.
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    panelText.setText(exceptionMessage);
                    // Shows the error panel. Retry hides it and starts a new load on the serial
                    // executor; a fresh listener is attached each time code 2 arrives.
                    showLogic(mErrorpanel);
                    retry.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            hideLogic(mErrorpanel);
                            new OpenComplaintsAsynk().execute();
                        }
                    });
                    break;
                case 3:
                    AcNotification notification = new AcNotification();
                    // An unauthorized response shows an alert and leaves the list as it was.
                    notification.showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                    break;
                case 4:
                    // The empty-state view replaces the list only when nothing is currently shown;
                    // earlier rows stay visible on a refresh that returns none.
                    if (expectedList.size() == 0) {
                        no_visitors_view.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }

    }

    /**
     * Binds Visitors rows to visitor_row views and handles the per-row actions: dial, raise a
     * complaint, enlarge the photo and show a package code. It also holds setFilter, the one path
     * filters use to change what is shown.
     */
    private class OpenCompAdapter extends BaseAdapter {

        Context mContext;
        /**
         * Shared image loader taken from the application; used for both the profile picture and
         * the enlarged view.
         */
        ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
        private LayoutInflater inflater;


        /**
         * The same list object as the fragment's expectedList, so changes made through either
         * reference are seen by both.
         */
        ArrayList<Visitors> compList;

        public OpenCompAdapter(Context mContext,
                               ArrayList<Visitors> compList) {
            super();
            this.mContext = mContext;
            this.compList = compList;

        }

        @Override
        public int getCount() {
            return compList.size();
        }

        @Override
        public Object getItem(int position) {
            return compList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so an id does not follow a visitor when the list is
            // refiltered.
            return position;
        }

        /**
         * Builds one row. It requires the visitor's decision_details and package_details to hold
         * an entry keyed by its ru_id, because both maps are read without a null check.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            if (inflater == null)
                inflater = (LayoutInflater) mContext
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // each row is inflated anew, rows are not recycled
            convertView = inflater.inflate(R.layout.visitor_row, parent,
                    false);


            ViewGroup viewGroup = (ViewGroup)convertView.findViewById(R.id.layout);
            // Theme colours are applied to every freshly inflated row.
            MultiThemeController.getInstance().ChangeColor(viewGroup);

            TextView decision_res_lbl = (TextView) convertView
                    .findViewById(R.id.decision_result_lbl);
            TextView visName = (TextView) convertView.findViewById(R.id.visName);
            TextView visOrganisation = (TextView) convertView.findViewById(R.id.visOrganision);
            TextView inTime = (TextView) convertView.findViewById(R.id.inTime);
            TextView outTime = (TextView) convertView.findViewById(R.id.outTime);
            TextView visitorBLockNum = (TextView) convertView
                    .findViewById(R.id.visitor_blocknum);
            ImageView visCall = (ImageView) convertView.findViewById(R.id.visCall);
            ImageView menuImg = (ImageView) convertView
                    .findViewById(R.id.menuImg);

            CircularNetworkImageView profilePic = (CircularNetworkImageView) convertView.findViewById(R.id.profile_pic);
            ImageView active_ind = (ImageView)convertView.findViewById(R.id.active_indicator);

            ImageView outTIme_img = (ImageView) convertView.findViewById(R.id.out_time_image);
            ImageView inTIme_img = (ImageView) convertView.findViewById(R.id.in_time_image);

            final Visitors comp = compList.get(position);
            visName.setText(comp.getVis_name());


            LinearLayout claimLayout = convertView.findViewById(R.id.claim_layout);
            RelativeLayout packageCollectedLayout = convertView.findViewById(R.id.package_collected_layout);
            TextView packageCollectedOn = convertView.findViewById(R.id.package_collected_date);

            // The joined block-unit label is preferred, with the single block and unit as a
            // fallback. The parking lot is appended in braces unless it equals "-".
            if (comp.getBlock_units() != null && comp.getBlock_units().length() > 0) {
                visitorBLockNum.setText(comp.getBlock_units() +
                        (comp.getVis_park_lot_name().equals("-") ? "" : ", { " + comp.getVis_park_lot_name() + " }")
                );
            } else {
                visitorBLockNum.setText(comp.getBlock().concat("-".concat(comp.getUnit())) +
                        (comp.getVis_park_lot_name().equals("-") ? "" : ",{ " + comp.getVis_park_lot_name() + " }")
                );
            }

            // Organization text, which may include the purpose, is shown only when longer than one
            // character.
            if (comp.getOrganization() != null && comp.getOrganization().length() > 1) {
                visOrganisation.setText(comp.getOrganization());
                visOrganisation.setVisibility(View.VISIBLE);

            } else
                visOrganisation.setVisibility(View.GONE);


            if (comp.getIn_time().equals("-")) {
                inTime.setVisibility(View.GONE);
                inTIme_img.setVisibility(View.GONE);
            } else {
                // The stored time has a comma after the date, for example "15/03/2024, 02:05 PM".
                // Removing it makes the text match the "dd/MM/yyyy hh:mm aa" pattern passed here.
                String tempIntime = ACHelper.parseIntoGMT("dd/MM/yyyy hh:mm aa",
                        comp.getIn_time().replace(",", ""),
                        "dd/MM/yyyy hh:mm aa");
                inTime.setText(tempIntime);
                inTime.setVisibility(View.VISIBLE);
                inTIme_img.setVisibility(View.VISIBLE);
            }
            if (comp.getOut_time().equals("-")) {
                outTime.setVisibility(View.GONE);
                outTIme_img.setVisibility(View.GONE);
            } else {
                String tempOutTime = ACHelper.parseIntoGMT("dd/MM/yyyy hh:mm aa",
                        comp.getOut_time().replace(",", ""),
                        "dd/MM/yyyy hh:mm aa");
                outTime.setText(tempOutTime);
                outTime.setVisibility(View.VISIBLE);
                outTIme_img.setVisibility(View.VISIBLE);
            }

            // The dial button is shown only for numbers with at least ten characters. Tapping it
            // opens the dialer with the number filled in and does not place the call.
            if (comp.getMob() != null && comp.getMob().length() >= 10)
                visCall.setVisibility(View.VISIBLE);
            else
                visCall.setVisibility(View.GONE);
            // The URL is the image path joined with the file name; the empty-profile drawable is
            // used as the placeholder and on error.
            profilePic.setImageUrl(comp.getProfile_pic(), imageLoader);
            imageLoader.get(comp.getProfile_pic(), ImageLoader.getImageListener(profilePic, R.drawable.empty_user_profile, R.drawable.empty_user_profile));

            visCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", comp.getMob(), null));
                    mContext.startActivity(phoneIntent);
                }
            });
            // A green dot with a white stroke marks a row whose status is "active", in any letter
            // case; any other value, or null, hides it.
            if (comp.getPass_status() != null) {
                if (comp.getPass_status().toLowerCase().equals("active")) {
                    GradientDrawable backgrond = (GradientDrawable) active_ind.getBackground();
                    backgrond.setColor(ContextCompat.getColor(mContext,R.color.green_variant_4));
                    backgrond.setStroke( 2, ContextCompat.getColor(mContext,R.color.white));

                    active_ind.setVisibility(View.VISIBLE);
                } else {
                    active_ind.setVisibility(View.GONE);
                }
            } else {
                active_ind.setVisibility(View.GONE);
            }

            // The row menu offers raising a complaint, passing the visitor's ru_id to the
            // complaint screen along with a flag that the request came from this list.
            menuImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.visitor_wrong_entry_menu, popup.getMenu());
                    popup.getMenu().findItem(R.id.menu_item_raise_complaint).setVisible(true);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_item_raise_complaint:
                                    Intent tray = new Intent(mContext, NewComplaint.class);
                                    tray.putExtra("from_past_visitors", true);
                                    tray.putExtra("ru_id", comp.getRu_id());
                                    mContext.startActivity(tray);
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
            profilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AcNotification acNotification = new AcNotification();
                    acNotification.showenlargeImagedialog(getActivity(), comp.getProfile_pic(), imageLoader);
                }
            });
            // Builds the decision line from the entry matching the row's ru_id. For mode "IVR" it
            // reads "<name> via IVR call on <timestamp>", and an unknown or missing mode gives an
            // empty line.
            TreeMap<String, String> decision_details_map = comp.getDecision_details().get(comp.getRu_id());
            String decision_result_string = "";
            if (decision_details_map.get("host_decision_mode") != null) {
                if (decision_details_map.get("host_decision_mode").equals("Push")) {
                    decision_result_string = decision_details_map.get("host_decision_by_user_name") + " in App on " + decision_details_map.get("host_decision_timestamp");
                } else if (decision_details_map.get("host_decision_mode").equals("IVR")) {
                    decision_result_string = decision_details_map.get("host_decision_by_user_name") + " via IVR call on " + decision_details_map.get("host_decision_timestamp");
                } else if (decision_details_map.get("host_decision_mode").equals("Manual")) {
                    decision_result_string = "Security on " + decision_details_map.get("host_decision_timestamp");
                } else if (decision_details_map.get("host_decision_mode").equals("Pre-Approved")) {
                    decision_result_string = "Pre-approved by " + decision_details_map.get("host_decision_by_user_name") + " on " + decision_details_map.get("host_decision_timestamp");
                } else {
                    decision_result_string = "";
                }
            } else {
                decision_result_string = "";
            }
            decision_res_lbl.setText(decision_result_string);
            // "approved" shows the approved icon and the row menu, and "rejected" shows the
            // rejected icon and makes the menu invisible while keeping its space. Any other status
            // leaves the icon and menu as the layout defines them.
            if (decision_details_map.get("host_decision_final_status").equals("approved")) {
                decision_res_lbl.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.drawable.approved_ic), null, null, null);
                menuImg.setVisibility(View.VISIBLE);
            } else if (decision_details_map.get("host_decision_final_status").equals("rejected")) {
                decision_res_lbl.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.drawable.rejected_ic), null, null, null);
                menuImg.setVisibility(View.INVISIBLE);
            }

            TreeMap<String, String> package_details_map = comp.getPackage_details().get(comp.getRu_id());

            // An empty verification code means no package, so both package sections are hidden.
            if (package_details_map.get("verification_code").equals("")) {
                claimLayout.setVisibility(View.GONE);
                packageCollectedLayout.setVisibility(View.GONE);
            } else if (package_details_map.get("status").equalsIgnoreCase("accepted")) {
                claimLayout.setVisibility(View.VISIBLE);
                packageCollectedLayout.setVisibility(View.GONE);
                claimLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        View dialogLayout = getLayoutInflater().inflate(R.layout.claim_package_show_otp_layout, null);
                        ViewGroup viewGroup = (ViewGroup)dialogLayout.findViewById(R.id.layout);
                        MultiThemeController.getInstance().ChangeColor(viewGroup);
                        BottomSheetDialog dialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);
                        dialog.setContentView(dialogLayout);
                        dialog.setCancelable(false);
                        TextView verificationCode = dialog.findViewById(R.id.verification_code);
                        verificationCode.setText(package_details_map.get("verification_code"));
                        dialog.findViewById(R.id.close_icon).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closing the sheet empties the list, hides the caption and
                                // reloads from the server, so a package collected meanwhile is
                                // shown with its new state.
                                dialog.dismiss();
                                expectedList.clear();
                                notifyDataSetChanged();
                                header_lbl.setVisibility(View.GONE);
                                new OpenComplaintsAsynk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        });
                        dialog.show();
                    }
                });
            } else {
                // Any other status counts as collected and shows the collection time.
                claimLayout.setVisibility(View.GONE);
                packageCollectedLayout.setVisibility(View.VISIBLE);
                packageCollectedOn.setText("Package collected on " + package_details_map.get("package_collected_on"));
            }

            return convertView;
        }

        /**
         * Replaces the shown rows with the given list and toggles the empty-state view. The
         * argument must not be compList itself, because compList is cleared before the copy.
         */
        public void setFilter(List<Visitors> countryModels) {
            compList.clear();
            compList.addAll(countryModels);
            notifyDataSetChanged();
            if (countryModels == null || countryModels.size() == 0) {
                no_visitors_view.setVisibility(View.VISIBLE);
            } else {
                no_visitors_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Case-insensitive substring search over name, phone, block, in and out times, organization
     * text (which may include the purpose) and unit. For example, "del" matches a purpose of
     * "Delivery".
     */
    private List<Visitors> filter(List<Visitors> visitors, String query) {
        query = query.toLowerCase();

        final List<Visitors> filteredModelList = new ArrayList<>();
        for (final Visitors model : visitors) {
            final String name = model.getVis_name().toLowerCase();
            final String phone_num = model.getMob().toLowerCase();
            final String block_name = model.getBlock_name().toLowerCase();
            final String v_intime = model.getIn_time().toLowerCase();
            // The out time is checked for null here; the other fields are expected to have been
            // set during parsing.
            final String v_outtime = model.getOut_time() == null ? "" : model.getOut_time().toLowerCase();
            final String organisation = model.getOrganization().toLowerCase();
            if (name.contains(query) || phone_num.contains(query) || block_name.contains(query) || v_intime.contains(query) || v_outtime.contains(query) || organisation.contains(query) || model.getUnit().toLowerCase().contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Static helpers that show or hide any view; used for the error panel.
     */
    public static void showLogic(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Holds one visitor row as parsed by OpenComplaintsAsynk. As a non-static inner class, each
     * instance keeps a reference to the fragment.
     */
    public class Visitors {
        String vis_name, mob, unit_num, block_name, ru_id, vis_date, in_time, out_time, purpose, organization, visitor_image, block_units;
        String visitor_image_path, vis_park_lot_name, pass_status;
        /**
         * Both maps are keyed by ru_id; each value holds named string fields. Both stay null until
         * parsing sets them.
         */
        TreeMap<String, TreeMap<String, String>> decision_details = null;
        TreeMap<String, TreeMap<String, String>> package_details = null;

        public TreeMap<String, TreeMap<String, String>> getPackage_details() {
            return package_details;
        }

        public void setPackage_details(TreeMap<String, TreeMap<String, String>> package_details) {
            this.package_details = package_details;
        }

        /**
         * Parsed visit time used only for sorting; the date filters use the vis_date string
         * instead.
         */
        public Date getVisit_date() {
            return visit_date;
        }

        public void setVisit_date(Date visit_date) {
            this.visit_date = visit_date;
        }

        Date visit_date;

        public String getBlock_name() {
            return block_name;
        }

        public void setBlock_name(String block_name) {
            this.block_name = block_name;
        }

        public String getVis_date() {
            return vis_date;
        }


        public void setUnit_num(String unit_num) {
            this.unit_num = unit_num;
        }

        public String getIn_time() {
            return in_time;
        }

        public void setIn_time(String in_time) {
            this.in_time = in_time;
        }

        public String getOut_time() {
            return out_time;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }


        public void setOut_time(String out_time) {
            this.out_time = out_time;
        }

        public String getBlock_units() {
            return block_units;
        }

        public void setBlock_units(String block_units) {
            this.block_units = block_units;
        }

        /**
         * Combines organization and purpose: "X" and "Delivery" give "X, Delivery". A purpose
         * alone is returned as is, and with no purpose the organization alone is returned,
         * possibly empty.
         */
        public String getOrganization() {
            if (this.purpose != null && this.purpose.length() > 0) {
                if (this.organization != null && this.organization.length() > 0) {
                    return this.organization + ", " + this.purpose;
                }
            }
            if (this.purpose != null && this.purpose.length() > 0) {
                return this.purpose;
            }

            return this.organization;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        /**
         * Image URL made by joining the path and file name; both default to empty strings when
         * absent.
         */
        public String getProfile_pic() {
            return visitor_image_path + visitor_image;
        }

        public String getRu_id() {
            return ru_id;
        }

        public void setRu_id(String ru_id) {
            this.ru_id = ru_id;
        }

        public String getVis_name() {
            return vis_name;
        }

        public void setVis_name(String vis_name) {
            this.vis_name = vis_name;
        }

        public String getMob() {
            return mob;
        }

        public void setMob(String mob) {
            this.mob = mob;
        }

        /**
         * getUnit and getBlock return the same fields that setUnit_num and setBlock_name set.
         */
        public String getUnit() {
            return unit_num;
        }

        public String getBlock() {
            return block_name;
        }

        public void setDate(String v_date) {
            this.vis_date = v_date;
        }

        public void setVisitor_image_path(String visitor_image_path) {
            this.visitor_image_path = visitor_image_path;
        }

        public void setVisitor_image(String visitor_image) {
            this.visitor_image = visitor_image;
        }

        public TreeMap<String, TreeMap<String, String>> getDecision_details() {
            return decision_details;
        }

        public void setDecision_details(TreeMap<String, TreeMap<String, String>> decision_details) {
            this.decision_details = decision_details;
        }

        public String getVis_park_lot_name() {
            return vis_park_lot_name;
        }

        public void setVis_park_lot_name(String vis_park_lot_name) {
            this.vis_park_lot_name = vis_park_lot_name;
        }

        /**
         * Either "active" or null after parsing; see the approval rule in OpenComplaintsAsynk.
         */
        public String getPass_status() {
            return pass_status;
        }

        public void setPass_status(String pass_status) {
            this.pass_status = pass_status;
        }
    }
}
