/*
 * Shows a member's account statement for one unit over a chosen date range, listing invoices,
 * payments, reversals, refunds, credit notes and penalties with opening and closing balances.
 * onCreate builds the retained state: today's calendar, the unit list and the voucher list.
 * onCreateView derives a default range and calls allstart, which reads units from the local
 * database once and then starts AsyncGetStmt for the selected unit. AsyncGetStmt fetches and
 * parses the statement on a worker thread into a temporary list and hands it to the UI thread
 * through publishProgress codes. FinancialAdapter draws the shared financials_list by item type,
 * and row taps open StatementDetailsFragment or a file download that may first need the storage
 * permission.
 */
package com.cymevo.revamp.dashboard.payments.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.accounting.ChargeReversal;
import com.cymevo.accounting.Invoice;
import com.cymevo.accounting.Payment;
import com.cymevo.accounting.PaymentReversal;
import com.cymevo.accounting.RefundMember;
import com.cymevo.accounting.Voucher;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponseDynamic;
import com.cymevo.revamp.dashboard.payments.Adapters.BlocksAdapter;
import com.cymevo.revamp.dashboard.payments.Models.FinancialUnitModel;
import com.cymevo.revamp.utils.DownloadService;
import com.cymevo.util.ACHelper;
import com.cymevo.util.BottomSheet;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements OnRefreshListener so a pull on swipeRefreshLayout reruns the statement load through
 * onRefresh.
 */
public class StatementFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = "PaidFinancialsFrag";

    /**
     * Item_type strings carried by each statement entry. doInBackground picks the Voucher subtype
     * by them, and FinancialAdapter maps them to view types 0 to 4, 6 and 7.
     */
    String VOUCHER_INVOICE = "invoice",
            VOUCHER_PAYMENT = "payment",
            VOUCHER_CHARGE_REV = "charge_reversal",
            VOUCHER_PAYMENT_REV = "payment_reversal",
            VOUCHER_REFUND_MEMBER = "refund_member",
            CREDIT_NOTE = "credit_note", PENALTY = "penalty";

    ListView mListView;
    FinancialAdapter adapter;
    /**
     * Backing list shared by reference with adapter. AsyncGetStmt only clears and refills it on
     * the UI thread, so the ListView never sees it change while it lays out rows.
     */
    ArrayList<Voucher> financials_list;

    //Date range variables
    private int sDay, sMonth, sYear, eDay, eMonth, eYear;
    /**
     * Today's date captured once in onCreate, including its time of day. The default range and
     * both date-set listeners measure against it, and because the fragment is retained it is not
     * renewed when the view is recreated.
     */
    Calendar c;
    /**
     * Unpadded yyyy-M-d forms written by updateStartDate and updateEndDate; the request itself
     * uses dd/MM/yyyy strings built anew in doInBackground.
     */
    String start_date, end_date;
    //Static VARS

    @SuppressLint("StaticFieldLeak")
    static Activity mContext;
    boolean is_initial_run;
    TextView start_date_container, end_date_container;

    //Error Panel
    private TextView panelText1;
    /**
     * Message shown in the error panel after a parse failure; it is set on the worker thread just
     * before publishProgress("3").
     */
    String exceptionMessage = null;
    private View mErrorPanel;
    private Button retry;

    ProgressBar progressBar;
    /**
     * Units read by getUnitsFromDB; positions in this list are what the bottom sheet reports as
     * block_pos.
     */
    ArrayList<FinancialUnitModel> unitsList;


    private String dialog_message = "", show_rating_popup = "";
    SharedPreferences preferences;
    View noStatements, relative_layout;
    SwipeRefreshLayout swipeRefreshLayout;
    BlocksAdapter blocksAdapter;
    LinearLayout unit_layout, date_range_table_layout;
    RecyclerViewClickListner Click;
    /**
     * Id and name of the unit whose statement is shown. An empty id keeps allstart from fetching
     * and makes the sheet open with no row preselected (-1).
     */
    String selected_block_id = "", selected_block_name = "";
    TextView unit_btn, openingAmount, closingAmount;
    MaterialButton continuebtn;
    /**
     * Index into unitsList of the row last tapped in the sheet; it becomes the selection only when
     * continuebtn is pressed.
     */
    int block_pos = 0;
    /**
     * Balances from the last successful response, written on the worker thread and read in case 1
     * of onProgressUpdate.
     */
    double opening_balance = 0, closing_balance = 0;
    /**
     * Set after the first getUnitsFromDB call, so later refreshes keep the user's chosen unit
     * instead of resetting to the first one.
     */
    boolean unit_loaded = false;
    /**
     * Last details sheet opened from a row, kept so onPause and onStop can dismiss it.
     */
    StatementDetailsFragment statementDetailsFragment;
    RelativeLayout balance_layout;

    /**
     * Stores in the "LoginScreen" preferences, keyed by the permission name, whether the next
     * request would be the first; requestPermission writes false before its first request.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * Reads the flag stored by firstTimeAskingPermission and returns true when nothing has been
     * stored yet for that permission.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getBoolean(permission, true);
    }

    public static StatementFragment newInstance() {
        return new StatementFragment();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Kept in a static field so the static CustomDialogFragment can use it as the
        // DatePickerDialog context, and so the adapter and worker task can reach strings, colors
        // and finish().
        mContext = activity;

    }

    /**
     * Inflates the layout, binds the views, sets the default date range and starts the first load.
     * It reads c and financials_list, so it relies on onCreate having run first; with
     * setRetainInstance(true) it runs again on each view recreation while those fields persist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.r_fragment_statement, container, false);
        preferences = getActivity().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        show_rating_popup = preferences.getString("show_rating_popup", "");

        mListView = v.findViewById(R.id.paidfinancialslist);
        unit_layout = v.findViewById(R.id.unit_layout);
        start_date_container = v.findViewById(R.id.start_date_container);
        unit_btn = v.findViewById(R.id.unit_btn);
        progressBar = v.findViewById(R.id.progressBar);
        end_date_container = v.findViewById(R.id.end_date_container);
        noStatements = v.findViewById(R.id.noStatements);
        swipeRefreshLayout = v.findViewById(R.id.swipe_container);
        openingAmount = v.findViewById(R.id.opening_amount);
        closingAmount = v.findViewById(R.id.closing_amount);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The error panel is a ViewStub, so it has to be inflated before ErrorText1 and btn_retry
        // can be found in v.
        mErrorPanel = ((ViewStub) v.findViewById(R.id.error_panel)).inflate();
        panelText1 = v.findViewById(R.id.ErrorText1);
        retry = v.findViewById(R.id.btn_retry);
        date_range_table_layout = v.findViewById(R.id.date_range_table_layout);
        balance_layout = v.findViewById(R.id.balance_layout);


        // Hidden until allstart knows a unit is selected.
        date_range_table_layout.setVisibility(View.INVISIBLE);
        mErrorPanel.setVisibility(View.GONE);
        eYear = c.get(Calendar.YEAR);
        eMonth = c.get(Calendar.MONTH);
        eDay = c.get(Calendar.DAY_OF_MONTH);

        // Month 3 is April, because Calendar months start at 0; the start day is the 1st.
        sMonth = 3;
        sDay = 1;

        // Picks the latest 1 April that is not after today. On 15 February of year Y the range is
        // 1 April of Y-1 to 15 February of Y; on 10 May of Y it is 1 April of Y to 10 May of Y.
        if (eMonth < 3) {
            sYear = eYear - 1;
        } else {
            sYear = eYear;
        }

        // false writes the labels and date strings without calling refresh, because allstart below
        // performs the first load.
        updateStartDate(false);
        updateEndDate(false);

        // The adapter wraps financials_list itself, so a later clear and addAll followed by
        // notifyDataSetChanged is enough to redraw the list.
        mListView.removeAllViewsInLayout();
        adapter = new FinancialAdapter(mContext, financials_list);
        mListView.setAdapter(adapter);

        // Loads the units on the first call and, if one exists, starts the statement fetch; it
        // needs date_range_table_layout and noStatements to be bound above.
        allstart();

        ViewCompat.setNestedScrollingEnabled(mListView, true);

        //Check if rating needs to be shown
        if (show_rating_popup.equals("true")) {
            ACHelper.checkratingidentifier(mContext, relative_layout);
        }

        // Callback for rows in the bottom sheet. It only remembers the tapped position and enables
        // the continue button. It uses continuebtn, which is assigned when the sheet opens below,
        // so it has to fire only from that sheet.
        Click = (view, position) -> {
            block_pos = position;
            continuebtn.getBackground().setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);
            continuebtn.setEnabled(true);
        };

        // For creating bottom sheet
        unit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheet bs = new BottomSheet(getActivity());
                BottomSheetDialog dialog = bs.getBottomSheetDialog();
                ListView listView = dialog.findViewById(R.id.blocks_list);

                continuebtn = dialog.findViewById(R.id.continuebtn);
                //Sheet heading
                bs.setHeadingText("");

                bs.setButtonColor(selected_block_id.equals("") ? -1 : block_pos);

                blocksAdapter = new BlocksAdapter(unitsList, getActivity(), Click, selected_block_id.equals("") ? -1 : block_pos);

                // findViewById on the dialog returns null if the sheet layout has no blocks_list,
                // and the adapter is then not attached.
                if (listView != null) {
                    listView.setAdapter(blocksAdapter);
                }
                // Confirms the tapped row. It copies the row's id and name into the selection,
                // updates the button label and reloads through allstart, which does not reread
                // units because unit_loaded is true. Then it closes the sheet.
                continuebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_block_id = unitsList.get(block_pos).getId();
                        selected_block_name = unitsList.get(block_pos).getName();
                        unit_btn.setText(String.format("%s", unitsList.get(block_pos).getName()));
                        allstart();
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        return v;
    }

    /**
     * Creates the state that survives view recreation: the voucher list, today's Calendar and the
     * unit list. onCreateView depends on c being set here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        financials_list = new ArrayList<>();
        ACComplaintsDataSource datasource = ACComplaintsDataSource.getInstanceDataSource(mContext);
        TreeMap<String, String> details = new TreeMap<>();
        setHasOptionsMenu(true);
        // Retained, so onCreate is not called again on configuration changes while onCreateView
        // still is; the fields set here keep their values across those changes.
        setRetainInstance(true);

        c = Calendar.getInstance();
        unitsList = new ArrayList<>();

        details = new TreeMap<>();
    }

    /**
     * refresh only starts the asynchronous load and returns at once, so the swipe spinner is
     * stopped immediately; progressBar shows the actual loading.
     */
    @Override
    public void onRefresh() {
        refresh();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Entry point for every load. Units are read from the database only the first time, which also
     * selects the first unit. A non-empty selected_block_id then shows the date row and starts
     * AsyncGetStmt; otherwise the empty-state view is shown. With no units in the database,
     * nothing is fetched.
     */
    public void allstart() {
        if (!unit_loaded) {
            getUnitsFromDB();
        }
        if (selected_block_id != null && selected_block_id.length() > 0) {
            date_range_table_layout.setVisibility(View.VISIBLE);
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // queueing behind them on the default serial executor.
            new AsyncGetStmt().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            date_range_table_layout.setVisibility(View.INVISIBLE);
            noStatements.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The date fields open the pickers through onCreateDialog, with id 0 for the start date
        // and 1 for the end date; the listeners are set again on every start.
        start_date_container.setOnClickListener(view -> {
            onCreateDialog(0);
        });
        end_date_container.setOnClickListener(view -> {
            onCreateDialog(1);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // An open details sheet is closed when the screen pauses; onStop repeats the same guarded
        // dismiss.
        if (statementDetailsFragment != null) statementDetailsFragment.dismiss();
    }

    /**
     * Handles request code 123, the code requestPermission uses for the storage permission from
     * row clicks. A grant only shows a toast, so the user taps the row again to download.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mContext, getString(R.string.permission_granted_msg), Toast.LENGTH_SHORT).show();
                } else {
                    //Never ask again and handle your app without permission.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setCancelable(true);
                        alertDialog.setTitle("Permission necessary");
                        alertDialog.setMessage(getString(R.string.never_ask_again_msg_write_permission));
                        alertDialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package" URI built from this app's package name points
                                // ACTION_APPLICATION_DETAILS_SETTINGS at this app's own page.
                                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        alertDialog.create().show();
                    }
                    break;

                }
        }
    }

    /**
     * Shows a date picker as a CustomDialogFragment seeded with the current start or end date. It
     * returns null in every case because the dialog is shown here instead of being returned.
     */
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case 0: // Start date picker
                // The start picker gets sDateSetListener, so its result goes through the
                // start-date checks.
                CustomDialogFragment dialogFragment = new CustomDialogFragment(StatementFragment.this, sDateSetListener);
                Bundle sBundle = new Bundle();
                sBundle.putInt("dialog_id", 0);
                sBundle.putInt("year", sYear);
                sBundle.putInt("month", sMonth);
                sBundle.putInt("day", sDay);
                dialogFragment.setArguments(sBundle);
                dialogFragment.show(getFragmentManager(), "dialog");
                break;
            case 1: // End date picker
                CustomDialogFragment dialogFragment1 = new CustomDialogFragment(StatementFragment.this, eDateSetListener);
                Bundle bundle = new Bundle();
                // dialog_id is 0 here as well, because CustomDialogFragment builds a picker only
                // for id 0; eDateSetListener, passed in above, decides that the end date is the
                // one changed.
                bundle.putInt("dialog_id", 0);
                bundle.putInt("year", eYear);
                bundle.putInt("month", eMonth);
                bundle.putInt("day", eDay);
                dialogFragment1.setArguments(bundle);
                dialogFragment1.show(getFragmentManager(), "dialog");
                break;
        }

        return null;
    }

    // the callback received when the user "sets" the Date in the DatePickerDialog
    private DatePickerDialog.OnDateSetListener sDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Accepts a start date only if it is before c and before the current end date; otherwise
        // the old start stays and a toast is shown. Calendar.getInstance() keeps the current time
        // of day, so a Calendar set to today's date is later than c, which was made earlier in
        // onCreate, and today is rejected as a start.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar cSDate, cEDate;
            cSDate = Calendar.getInstance();
            // monthOfYear is 0-based, as DatePicker reports it, matching sMonth.
            cSDate.set(year, monthOfYear, dayOfMonth);
            cEDate = Calendar.getInstance();
            cEDate.set(eYear, eMonth, eDay);

            // Check if start date is before today and before the end date

            if (cSDate.before(c) && cSDate.before(cEDate)) {
                sYear = year;
                sMonth = monthOfYear;
                sDay = dayOfMonth;

                // true makes updateStartDate call refresh, so a valid pick reloads the statement
                // at once.
                updateStartDate(true);
            } else {
                Toast.makeText(mContext, getString(R.string.invalid_from_date), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private DatePickerDialog.OnDateSetListener eDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // The end date must be before c and after the start date, or else equal to today's date.
        // The time of day carried by these Calendars makes a pick of today fail cEDate.before(c),
        // which is why the second branch compares year, month and day directly; that branch does
        // not compare against the start date.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            Calendar cEDate, cSDate;
            cEDate = Calendar.getInstance();
            cEDate.set(year, monthOfYear, dayOfMonth);
            cSDate = Calendar.getInstance();
            cSDate.set(sYear, sMonth, sDay);

            // Check if end date smaller than today and end date after start date
            if (cEDate.before(c) && cEDate.after(cSDate)) {
                eYear = year;
                eMonth = monthOfYear;
                eDay = dayOfMonth;

                updateEndDate(true);
            } else if (cEDate.get(Calendar.YEAR) == c.get(Calendar.YEAR) && cEDate.get(Calendar.MONTH) == c.get(Calendar.MONTH) && cEDate.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH)) {
                eYear = year;
                eMonth = monthOfYear;
                eDay = dayOfMonth;

                updateEndDate(true);
            } else {
                Toast.makeText(mContext, getString(R.string.invalid_to_date), Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Wraps a DatePickerDialog in a DialogFragment. The listener comes only through the
     * two-argument constructor and is held in a field. The date to show comes from the arguments
     * Bundle set by the outer onCreateDialog.
     */
    public static class CustomDialogFragment extends DialogFragment {

        private DatePickerDialog.OnDateSetListener mDateSetListener;

        public CustomDialogFragment() {
        }

        public CustomDialogFragment(Fragment fragment, DatePickerDialog.OnDateSetListener mDateSetListener) {
            this.mDateSetListener = mDateSetListener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int year, month, day, id;

            Bundle bundle = new Bundle();
            bundle = getArguments();
            id = bundle.getInt("dialog_id");
            switch (id) {
                case 0:
                    year = bundle.getInt("year");
                    month = bundle.getInt("month");
                    day = bundle.getInt("day");
                    return new DatePickerDialog(mContext, R.style.datePickerDialog, mDateSetListener, year, month, day);
            }
            return null;
        }
    }

    // updates the date we display in the TextView
    private void updateStartDate(boolean isRefresh) {
        // Converts the 0-based month and pads month and day to two digits for the label. For
        // example, sMonth 3, sDay 1 and sYear Y show "01/04/Y", while start_date gets the unpadded
        // "Y-4-1".
        String sMonthStr = "", sDayStr = "";

        if (String.valueOf(sMonth + 1).length() == 1) {
            sMonthStr = "0" + String.valueOf(sMonth + 1);
        } else {
            sMonthStr = String.valueOf(sMonth + 1);
        }
        if (String.valueOf(sDay).length() == 1) {
            sDayStr = "0" + String.valueOf(sDay);
        } else {
            sDayStr = String.valueOf(sDay);
        }
        String date = sDayStr + "/" + (sMonthStr) + "/" + sYear;
        start_date = sYear + "-" + (sMonth + 1) + "-" + sDay;

        // isRefresh is false from onCreateView, where allstart does the load, and true from the
        // date listener; any exception from setText or refresh is only printed.
        try {
            start_date_container.setText(date);
            if (isRefresh) {
                refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateEndDate(boolean isRefresh) {
        // Same formatting as updateStartDate, applied to the end date: eMonth 1, eDay 15 and eYear
        // Y show "15/02/Y" and store end_date as "Y-2-15".
        String eMonthStr = "", eDayStr = "";
        if (String.valueOf(eMonth + 1).length() == 1) {
            eMonthStr = "0" + String.valueOf(eMonth + 1);
        } else {
            eMonthStr = String.valueOf(eMonth + 1);
        }
        if (String.valueOf(eDay).length() == 1) {
            eDayStr = "0" + String.valueOf(eDay);
        } else {
            eDayStr = String.valueOf(eDay);
        }
        String date = eDayStr + "/" + (eMonthStr) + "/" + eYear;
        end_date = eYear + "-" + (eMonth + 1) + "-" + eDay;
        try {

            end_date_container.setText(date);
            if (isRefresh) {
                refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the empty-state view before reloading so it does not stay visible during the new
     * fetch; allstart shows it again if no unit is selected. Swipe, retry and date changes all
     * come through here.
     */
    public void refresh() {
        noStatements.setVisibility(View.GONE);
        allstart();
    }

    /**
     * Loads one statement. onPreExecute empties the visible list on the UI thread, and
     * doInBackground fetches and parses into temp_financials_list off it. onProgressUpdate reports
     * back by code: "0" empty statement, "1" data ready, "2" system status 401, "3" parse failure.
     */
    public class AsyncGetStmt extends AsyncTask<String, String, String> {
        /**
         * Filled on the worker thread and copied into financials_list in case 1 of
         * onProgressUpdate.
         */
        ArrayList<Voucher> temp_financials_list;

        /**
         * Clearing and notifying here keeps the previous range's rows from showing under the
         * progress bar while the new range loads.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            financials_list.clear();
            adapter.notifyDataSetChanged();
            noStatements.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            balance_layout.setVisibility(View.GONE);
            is_initial_run = false;
            temp_financials_list = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... m_context) {

            String sMonthStr = "", sDayStr = "", eMonthStr = "", eDayStr = "";
            JSONObject jObj = new JSONObject();

            try {

                if (String.valueOf(sMonth + 1).length() == 1) {
                    sMonthStr = "0" + String.valueOf(sMonth + 1);
                } else {
                    sMonthStr = String.valueOf(sMonth + 1);
                }
                if (String.valueOf(sDay).length() == 1) {
                    sDayStr = "0" + String.valueOf(sDay);
                } else {
                    sDayStr = String.valueOf(sDay);
                }
                String start_date = sDayStr + "/" + (sMonthStr) + "/" + sYear;


                if (String.valueOf(eMonth + 1).length() == 1) {
                    eMonthStr = "0" + String.valueOf(eMonth + 1);
                } else {
                    eMonthStr = String.valueOf(eMonth + 1);
                }
                if (String.valueOf(eDay).length() == 1) {
                    eDayStr = "0" + String.valueOf(eDay);
                } else {
                    eDayStr = String.valueOf(eDay);
                }
                String end_date = eDayStr + "/" + (eMonthStr) + "/" + eYear;

                // getStatement receives the unit id and the dd/MM/yyyy range, for the default
                // range something like "01/04/Y" to "15/02/Y+1".
                Call<ApiResponseDynamic> call2 = APIClient.getInstance()
                        .getApiServices().getStatement(selected_block_id, start_date, end_date);
                Response<ApiResponseDynamic> res = call2.execute();
                // Retrofit's body() is null for a non-2xx HTTP reply, so such replies pass through
                // no branch and publish no code; onPostExecute then only hides the spinner.
                ApiResponseDynamic res2 = res.body();
                if (res2 != null) {
                    int status_code = res2.getM_app_response().getM_app_status_code();
                    // The system status is checked before the app status; 401 publishes "2", which
                    // finishes the host activity.
                    if (res2.getM_system_status_code() == 401) {
                        publishProgress("2");
                    } else {
                        // Any other app status publishes nothing, leaving the list empty and the
                        // empty-state view hidden as onPreExecute left it.
                        if (status_code == 200) {
                            // The response data is parsed only when it arrives as a String.
                            // Otherwise jObj stays empty, getJSONArray("stmt") throws
                            // JSONException, and the load ends in the error panel through code
                            // "3".
                            if (res2.getM_app_response().getM_response_data() instanceof String) {
                                String response = res2.getM_app_response().getM_response_data().toString();
                                jObj = new JSONObject(response);
                                System.out.println(jObj.toString());
                            }
                            //Get response array from object
                            JSONArray statements = jObj.getJSONArray("stmt");
                            // An empty stmt array publishes "0" without reading either balance, so
                            // the balance row stays hidden from onPreExecute.
                            if (statements.length() != 0) {
                                opening_balance = jObj.getDouble("opening_bal");
                                // Item dates arrive as yyyy-MM-dd and are stored as dd MMM yyyy in
                                // US English, so month 04 day 05 becomes "05 Apr" followed by the
                                // year. A date that fails to parse throws ParseException, and the
                                // whole load fails with code "3".
                                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                // Each entry becomes one Voucher subtype, added in the order
                                // received; an item_type that matches none of the seven constants
                                // is skipped.
                                for (int i = 0; i < statements.length(); i++) {
                                    JSONObject financial = statements.getJSONObject(i);
                                    String item_type = financial.getString("item_type");
                                    if (item_type.equals(VOUCHER_INVOICE)) {
                                        Invoice invoice = new Invoice();

                                        String inv_date = output.format(input.parse(financial.getString("date")));
                                        String inv_due_date = "";
                                        // A null due_date is shown as "-" instead of being parsed.
                                        if (financial.isNull("due_date")) {
                                            inv_due_date = "-";
                                        } else {
                                            inv_due_date = output.format(input.parse(financial.getString("due_date")));
                                        }
                                        String inv_desc = financial.getString("inv_desc");
                                        String inv_num = financial.getString("inv_num");

                                        // A null amount defaults to 0.0, but vouch_bal has no such
                                        // check, so a null there throws JSONException and fails
                                        // the load.
                                        Double inv_amt = 0.0;
                                        if (!financial.isNull("inv_amt"))
                                            inv_amt = financial.getDouble("inv_amt");
                                        Double bal_amt = financial.getDouble("vouch_bal");
                                        String inv_id = financial.getString("inv_id");
                                        //Get charges in invoice

                                        JSONArray charges = financial.getJSONArray("charges");

                                        // Charges are keyed by their index as a string. TreeMap
                                        // orders the keys as strings, so key "0", the first
                                        // charge, is always iterated first, and getView takes the
                                        // row title from it.
                                        TreeMap<String, TreeMap<String, String>> invoice_charges = new TreeMap<>();
                                        for (int j = 0; j < charges.length(); j++) {
                                            JSONObject charge = charges.getJSONObject(j);
                                            TreeMap<String, String> single_charge = new TreeMap<>();
                                            single_charge.put("c_desc", charge.getString("description"));
                                            // debit_amount is kept as text and parsed to a double
                                            // only when the row is drawn.
                                            single_charge.put("c_amt", charge.getString("debit_amount"));
                                            invoice_charges.put(String.valueOf(j), single_charge);
                                        }

                                        invoice.setInvoice_date(inv_date);
                                        invoice.setInvoice_due_date(inv_due_date);
                                        invoice.setInvoice_desc(inv_desc);
                                        invoice.setInvoice_num(inv_num);
                                        invoice.setInvoice_amt(inv_amt);
                                        invoice.setInvoice_charges(invoice_charges);
                                        invoice.setItem_type(VOUCHER_INVOICE);
                                        invoice.setBal_amt(bal_amt);
                                        invoice.setInvoice_id(inv_id);

                                        temp_financials_list.add(invoice);

                                    } else if (item_type.equals(VOUCHER_PAYMENT)) {

                                        // Payments also carry the payer, verifier and reference
                                        // number that the details sheet shows; these use
                                        // getString, so a missing key fails the whole load.
                                        String pay_date = output.format(input.parse(financial.getString("date")));
                                        String pay_mode = financial.getString("mode");
                                        String pay_desc = financial.getString("pay_desc");
                                        String receipt_num = financial.getString("receipt_num");

                                        Double pay_amt = 0.0;
                                        if (!financial.isNull("pay_amt"))
                                            pay_amt = financial.getDouble("pay_amt");
                                        Double bal_amt = financial.getDouble("vouch_bal");
                                        String payment_id = financial.getString("pay_id");

                                        Payment payment = new Payment();
                                        payment.setItem_type(VOUCHER_PAYMENT);
                                        payment.setPay_desc(pay_desc);
                                        payment.setDate(pay_date);
                                        payment.setPay_mode(pay_mode);
                                        payment.setReceipt_num(receipt_num);
                                        payment.setPay_amt(pay_amt);
                                        payment.setBal_amt(bal_amt);
                                        payment.setPay_id(payment_id);
                                        payment.setPaid_by_user_name(financial.getString("paid_by_user_name"));
                                        payment.setVerified_by_user_name(financial.getString("verified_by_user_name"));
                                        payment.setReference_number(financial.getString("reference_number"));

                                        temp_financials_list.add(payment);

                                    } else if (item_type.equals(VOUCHER_CHARGE_REV)) {

                                        // Reversals keep no id or number; getView attaches no
                                        // click handler to their rows.
                                        String rev_date = output.format(input.parse(financial.getString("date")));
                                        String rev_desc = financial.getString("rev_desc");

                                        Double rev_amt = 0.0;

                                        if (!financial.isNull("rev_amt"))
                                            rev_amt = financial.getDouble("rev_amt");
                                        Double bal_amt = financial.getDouble("vouch_bal");

                                        ChargeReversal chargeReversal = new ChargeReversal();
                                        chargeReversal.setItem_type(VOUCHER_CHARGE_REV);
                                        chargeReversal.setDate(rev_date);
                                        chargeReversal.setRev_desc(rev_desc);
                                        chargeReversal.setRev_amt(rev_amt);
                                        chargeReversal.setBal_amt(bal_amt);

                                        temp_financials_list.add(chargeReversal);

                                    } else if (item_type.equals(VOUCHER_PAYMENT_REV)) {

                                        String rev_date = output.format(input.parse(financial.getString("date")));
                                        String rev_desc = financial.getString("rev_desc");

                                        Double rev_amt = 0.0;

                                        if (!financial.isNull("rev_amt"))
                                            rev_amt = financial.getDouble("rev_amt");
                                        Double bal_amt = financial.getDouble("vouch_bal");

                                        PaymentReversal paymentReversal = new PaymentReversal();
                                        paymentReversal.setItem_type(VOUCHER_PAYMENT_REV);
                                        paymentReversal.setDate(rev_date);
                                        paymentReversal.setRev_desc(rev_desc);
                                        paymentReversal.setRev_amt(rev_amt);
                                        paymentReversal.setBal_amt(bal_amt);

                                        temp_financials_list.add(paymentReversal);

                                    } else if (item_type.equals(VOUCHER_REFUND_MEMBER)) {

                                        String refund_date = output.format(input.parse(financial.getString("date")));
                                        String refund_desc = financial.getString("refund_desc");

                                        Double refund_amt = 0.0;

                                        if (!financial.isNull("refund_amt"))
                                            refund_amt = financial.getDouble("refund_amt");
                                        Double bal_amt = financial.getDouble("vouch_bal");
                                        // Refunds have no credit/debit flag, so an empty one is
                                        // stored; only penalties read credit_debit from the
                                        // response.
                                        String cr_dr = "";

                                        RefundMember refundMember = new RefundMember();
                                        refundMember.setItem_type(VOUCHER_REFUND_MEMBER);
                                        refundMember.setDate(refund_date);
                                        refundMember.setRefund_desc(refund_desc);
                                        refundMember.setRefund_amt(refund_amt);
                                        refundMember.setCredit_debit(cr_dr);
                                        refundMember.setBal_amt(bal_amt);

                                        temp_financials_list.add(refundMember);

                                    } else if (item_type.equals(CREDIT_NOTE)) {

                                        String cr_date = output.format(input.parse(financial.getString("date")));
                                        String cr_desc = financial.getString("credit_desc");

                                        Double cr_amt = 0.0;
                                        if (!financial.isNull("credit_amt"))
                                            cr_amt = financial.getDouble("credit_amt");
                                        Double bal_amt = financial.getDouble("vouch_bal");
                                        String cr_dr = "";

                                        // Credit notes reuse RefundMember with item_type
                                        // CREDIT_NOTE. getItemViewType reads item_type, not the
                                        // Java class, so they get view type 6.
                                        RefundMember refundMember = new RefundMember();
                                        refundMember.setItem_type(CREDIT_NOTE);
                                        refundMember.setDate(cr_date);
                                        refundMember.setRefund_desc(cr_desc);
                                        refundMember.setRefund_amt(cr_amt);
                                        refundMember.setBal_amt(bal_amt);
                                        refundMember.setCredit_debit(cr_dr);

                                        temp_financials_list.add(refundMember);

                                    } else if (item_type.equals(PENALTY)) {

                                        String cr_date = output.format(input.parse(financial.getString("date")));
                                        String cr_desc = financial.getString("penalty_desc");

                                        Double penalty_amt = 0.0;
                                        if (!financial.isNull("penalty_amt"))
                                            penalty_amt = financial.getDouble("penalty_amt");
                                        Double bal_amt = financial.getDouble("vouch_bal");
                                        String cr_dr = financial.getString("credit_debit");

                                        // Penalties also reuse RefundMember; their credit_debit
                                        // value chooses the icon in getView.
                                        RefundMember refundMember = new RefundMember();
                                        refundMember.setItem_type(PENALTY);
                                        refundMember.setDate(cr_date);
                                        refundMember.setCredit_debit(cr_dr);
                                        refundMember.setRefund_desc(cr_desc);
                                        refundMember.setRefund_amt(penalty_amt);
                                        refundMember.setBal_amt(bal_amt);

                                        temp_financials_list.add(refundMember);
                                    }
                                }
                                // closing_bal is read only after every entry has parsed, so a
                                // failure earlier leaves the balance fields as they were.
                                closing_balance = jObj.getDouble("closing_bal");

                                publishProgress("1");
                            } else {
                                publishProgress("0");
                            }
                        }
                    }
                }
            } catch (JSONException | ParseException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread for each published code and hides the progress bar before handling
         * it.
         */
        protected void onProgressUpdate(String... progress) {
            int my_pos = Integer.parseInt(progress[0]);
            progressBar.setVisibility(View.GONE);
            switch (my_pos) {
                case 0:
                    noStatements.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // The copy happens here on the UI thread, so the adapter's list is never
                    // changed from the worker thread.
                    financials_list.clear();
                    financials_list.addAll(temp_financials_list);
                    balance_layout.setVisibility(View.VISIBLE);
                    // A positive balance is shown in the success color; zero or a negative balance
                    // is shown in red. The text shows only the magnitude, so an opening balance of
                    // -1500 appears in red as the currency symbol followed by 1500 formatted by
                    // ACHelper.formatAmount.
                    if (opening_balance > 0.0) {
                        openingAmount.setTextColor(ContextCompat.getColor(mContext, R.color.succes_color));
                    } else {
                        openingAmount.setTextColor(ContextCompat.getColor(mContext, R.color.red_color_error));
                    }
                    if (closing_balance > 0) {
                        closingAmount.setTextColor(ContextCompat.getColor(mContext, R.color.succes_color));
                    } else {
                        closingAmount.setTextColor(ContextCompat.getColor(mContext, R.color.red_color_error));
                    }
                    openingAmount.setText(String.format("%s %s", ACHelper.getSymbol(getContext()), ACHelper.formatAmount(Math.abs(opening_balance))));
                    closingAmount.setText(String.format("%s %s", ACHelper.getSymbol(getContext()), ACHelper.formatAmount(Math.abs(closing_balance))));
                    noStatements.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // A system status of 401 closes the host activity.
                    mContext.finish();
                    break;
                case 3:
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    // Retry hides the panel and calls refresh; the listener is set again on every
                    // failure and replaces the previous one.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                refresh();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        /**
         * Hides the spinner again because paths that publish nothing (HTTP error, non-200 app
         * status, IOException) never reach onProgressUpdate.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (statementDetailsFragment != null) statementDetailsFragment.dismiss();
    }

    /**
     * Adapter over the same list object as financials_list. Each row is an r_dueslistrow layout
     * whose parts are shown, hidden and filled according to the item type. Rows are recycled only
     * among items of the same view type, and each case sets the visibility of the parts it uses.
     */
    public class FinancialAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<Voucher> financial_list;

        @Override
        public int getViewTypeCount() {
            // Must be larger than the highest type returned by getItemViewType, which is 7,
            // because ListView keeps one recycle bin per type; 8 covers 0 to 7, although no item
            // is ever given type 5.
            return 8;
        }

        public FinancialAdapter(Context mContext, ArrayList<Voucher> financial_list) {
            this.mContext = mContext;
            this.financial_list = financial_list;
        }

        public int getCount() {
            return financial_list.size();
        }

        public Object getItem(int position) {
            return financial_list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Maps item_type to a view type: invoice 0, payment 1, charge reversal 2, payment reversal
         * 3, refund 4, credit note 6 and penalty 7. Any other string gives -1, which ListView
         * treats as a type whose views are not recycled.
         */
        @Override
        public int getItemViewType(int position) {
            if (financial_list.get(position).getItem_type().equals(VOUCHER_INVOICE)) {
                return 0;
            } else if (financial_list.get(position).getItem_type().equals(VOUCHER_PAYMENT)) {
                return 1;
            } else if (financial_list.get(position).getItem_type().equals(VOUCHER_CHARGE_REV)) {
                return 2;
            } else if (financial_list.get(position).getItem_type().equals(VOUCHER_PAYMENT_REV)) {
                return 3;
            } else if (financial_list.get(position).getItem_type().equals(VOUCHER_REFUND_MEMBER)) {
                return 4;
            } else if (financial_list.get(position).getItem_type().equals(CREDIT_NOTE)) {
                return 6;
            } else if (financial_list.get(position).getItem_type().equals(PENALTY)) {
                return 7;
            } else {
                return -1;
            }
        }

        /**
         * Binds one row. A recycled row keeps the state set for its previous item of the same
         * type, so each case sets text, visibility and listeners again. Any exception while
         * binding is printed, and the partly bound row is still returned.
         */
        public View getView(int position, View vi, ViewGroup parent) {
            final int type = getItemViewType(position);
            View row = vi;
            String invoice_title = "", payment_title = "";
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                if (row == null) {
                    // Inflate a new row layout
                    row = mInflater.inflate(R.layout.r_dueslistrow, parent, false);
                    row.findViewById(R.id.r_layout_root).setVisibility(View.GONE);  // the row's dues half (and its Download Invoice) is the dues list's
                }
                // Declare final vars and frame layout view object
                final TextView heading, subheading, subheading_1, tv_credit_debit, tv_payNow, type_top, type_bottom, amount_type; //Texts
                tv_payNow = row.findViewById(R.id.tv_payNow);
                final RelativeLayout statementListRow = row.findViewById(R.id.statementListRow);
                final LinearLayout amount_layout = row.findViewById(R.id.amount_layout); // Layouts
                final LinearLayout statement_charge_layout = row.findViewById(R.id.statement_charge_layout);
                final TableLayout charges_table = row.findViewById(R.id.charges_table);
                final TextView amount_value;
                final View secondaryLineBreak1;
                ImageView cr_dr_icon;
                secondaryLineBreak1 = row.findViewById(R.id.secondaryLineBreak1);
                type_top = row.findViewById(R.id.type_top);
                tv_credit_debit = row.findViewById(R.id.tv_credit_debit);
                subheading_1 = row.findViewById(R.id.line_2);
                type_bottom = row.findViewById(R.id.type_bottom);
                subheading = row.findViewById(R.id.line_1);
                heading = row.findViewById(R.id.header);
                amount_value = row.findViewById(R.id.amount_value);
                cr_dr_icon = row.findViewById(R.id.cr_dr_icon);
                amount_type = row.findViewById(R.id.amount_type);

                switch (type) {
                    case 0: // Invoice listing
                        statement_charge_layout.setVisibility(View.VISIBLE);
                        type_bottom.setVisibility(View.GONE);
                        type_top.setVisibility(View.VISIBLE);
                        secondaryLineBreak1.setVisibility(View.VISIBLE);

                        // The cast holds because type 0 comes only from item_type "invoice", which
                        // doInBackground sets only on Invoice objects.
                        final com.cymevo.accounting.Invoice invoice_data = (com.cymevo.accounting.Invoice) financial_list.get(position);

                        type_top.setText("Invoice #" + invoice_data.getInvoice_num());

                        if (invoice_data.getInvoice_date().equals("") || invoice_data.getInvoice_date().equals(null)) {
                            subheading_1.setVisibility(View.GONE);
                            subheading_1.setText("");
                        } else {
                            subheading_1.setText(invoice_data.getInvoice_date());
                            subheading_1.setVisibility(View.VISIBLE);
                        }

                        tv_credit_debit.setText(invoice_data.getInvoice_desc());
                        heading.setText("View Invoice");

                        // The amount shows its magnitude. The color and the Cr/Dr icon follow the
                        // sign of the voucher balance, not of the amount, so a negative balance
                        // gives red text and the Dr icon.
                        amount_value.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(Math.abs(invoice_data.getInvoice_amt())));
                        double bal_amt = invoice_data.getBal_amt();

                        if (bal_amt < 0) {
                            amount_value.setTextColor(getResources().getColor(R.color.red_color));
                            cr_dr_icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.r_dr_icon));
                        } else {
                            amount_value.setTextColor(getResources().getColor(R.color.color_333));
                            cr_dr_icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.r_cr_icon));
                        }
                        TreeMap<String, TreeMap<String, String>> charges_list = invoice_data.getInvoice_charges();
                        // When there are charges, the amount block is replaced by a charge table.
                        // The table is cleared first because a recycled invoice row still holds
                        // the previous invoice's charge rows.
                        if (!charges_list.isEmpty()) {
                            amount_layout.setVisibility(View.GONE);
                            charges_table.removeAllViewsInLayout();
                            charges_table.setVisibility(View.VISIBLE);
                            //Looping through charges list
                            int count = 1;
                            for (Map.Entry<String, TreeMap<String, String>> entry : charges_list.entrySet()) {
                                String key = entry.getKey();
                                TreeMap<String, String> charges_detail = entry.getValue();
                                // Only the first entry sets the subheading. A single charge shows
                                // its title alone; three charges whose first description starts
                                // with "Water:" show "Water and 2 other charges".
                                if (count == 1) {
                                    if (charges_list.size() == 1) {
                                        invoice_title = getChargeTitle(charges_detail.get("c_desc"));
                                        subheading.setText(invoice_title);
                                    } else {
                                        invoice_title = String.format("%s and %d other charges", getChargeTitle(charges_detail.get("c_desc")), charges_list.size() - 1);
                                        subheading.setText(invoice_title);
                                    }
                                    count++;
                                }
                                //Each charge row inflating view
                                View charge_row = mInflater.inflate(R.layout.invoice_charge_row_layout, null);
                                TextView tv_charge_description = charge_row.findViewById(R.id.charge_title);
                                tv_charge_description.setText(getChargeTitle(charges_detail.get("c_desc")));
                                TextView tv_charge_amount = charge_row.findViewById(R.id.charge_amount);
                                // c_amt is parsed here. A non-numeric value throws
                                // NumberFormatException, which the outer catch takes, leaving the
                                // table partly filled.
                                tv_charge_amount.setText(String.format("%s%s", ACHelper.getSymbol(ACAndroidApplication.getContext()), ACHelper.formatAmount(Math.abs(Double.parseDouble(charges_detail.get("c_amt"))))));
                                charges_table.addView(charge_row);
                            }

                        } else {
                            charges_table.setVisibility(View.GONE);
                        }

                        // Pay Now switches the host ViewPager to page 0, which requires the
                        // activity to have a view with id viewpager.
                        tv_payNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ACHelper.setAnalayticUserActions("Payments_StatementPayNow_Click", mContext);
                                ViewPager pager = getActivity().findViewById(R.id.viewpager);
                                pager.setCurrentItem(0);
                            }
                        });


                        final String invoice_id = invoice_data.getInvoice_id();
                        // View Invoice needs the storage permission. If it is granted, a
                        // DownloadService is built with the invoice URL endpoint name, the invoice
                        // id and the file name Invoice_Num_<num>.pdf. Otherwise requestPermission
                        // asks with code 123, and the user taps again after granting.
                        heading.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, (Activity) mContext)) {
                                    ACHelper.setAnalayticUserActions("Payments_StatementViewInvoice_Click", mContext);
                                    DownloadService webFile = new DownloadService("m_member_get_invoice_url", invoice_id, "Invoice_Num_" + invoice_data.getInvoice_num() + ".pdf", mContext);

                                } else
                                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                            }
                        });

                        // invoice_title is copied into a final local because the click listener
                        // runs later and needs this row's title.
                        final String finalInvoice_title = invoice_title;
                        statementListRow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle args = new Bundle();
                                args.putString("title", finalInvoice_title);
                                args.putString("inv_date", invoice_data.getInvoice_date());
                                args.putString("inv_unit", selected_block_name);
                                args.putString("inv_due_date", invoice_data.getInvoice_due_date());
                                args.putString("inv_id", invoice_data.getInvoice_id());
                                args.putString("inv_num", invoice_data.getInvoice_num());
                                args.putString("inv_desc", invoice_data.getInvoice_desc());
                                args.putInt("item_type", 0);

                                // Invoice details receive this row's charge map and args with
                                // item_type 0. The sheet is stored in the field so onPause and
                                // onStop can dismiss it.
                                statementDetailsFragment = new StatementDetailsFragment(position, charges_list, args, getContext());
                                statementDetailsFragment.show(getFragmentManager(), statementDetailsFragment.getTag());
                            }
                        });

                        break;
                    case 1: // Payment listing

                        com.cymevo.accounting.Payment payment_data = (com.cymevo.accounting.Payment) financial_list.get(position);
                        final String pay_id = payment_data.getPay_id();
                        // The title is built from the payment mode, so mode "Cash" gives "Cash
                        // Payment".
                        payment_title = String.format("%s Payment", payment_data.getPay_mode());

                        //TextViews assign
                        subheading.setText(payment_title);
                        subheading_1.setText(payment_data.getDate());

                        statement_charge_layout.setVisibility(View.GONE);
                        secondaryLineBreak1.setVisibility(View.VISIBLE);
                        type_bottom.setVisibility(View.GONE);
                        type_top.setVisibility(View.VISIBLE);
                        amount_layout.setVisibility(View.VISIBLE);
                        tv_payNow.setVisibility(View.GONE);
                        //Formatting amount and setting value
                        type_top.setText("Receipt #" + payment_data.getReceipt_num());
                        heading.setText("View Receipt");
                        tv_credit_debit.setText(payment_data.getPay_desc());
                        amount_value.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(Math.abs(payment_data.getPay_amt())));
                        amount_type.setText("Payment Amount");
                        // Payments always use the Cr icon; only the text color changes, to red
                        // when the paid amount is negative.
                        cr_dr_icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.r_cr_icon));

                        double paid_amount_bal = payment_data.getPay_amt();
                        if (paid_amount_bal < 0) {
                            amount_value.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
                        } else {
                            amount_value.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                        }
                        // For payments the receipt number label, not the heading, starts the
                        // receipt download. It uses the same permission flow as invoices and names
                        // the file Receipt_<num>.pdf.
                        type_top.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, (Activity) mContext)) {
                                    ACHelper.setAnalayticUserActions("Document_Downloaded", mContext);
                                    DownloadService webFile = new DownloadService("m_get_receipt_url", pay_id, "Receipt_" + payment_data.getReceipt_num() + ".pdf", mContext);
                                } else
                                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);

                            }
                        });

                        statementListRow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle args = new Bundle();
                                args.putString("title", String.format("%s Payment", payment_data.getPay_mode()));
                                args.putString("inv_unit", selected_block_name);
                                args.putString("paid_by", payment_data.getPaid_by_user_name());
                                args.putString("verified_by", payment_data.getVerified_by_user_name());
                                args.putString("ref_num", payment_data.getReference_number());
                                args.putString("inv_desc", payment_data.getPay_desc());
                                args.putString("pay_date", payment_data.getDate());
                                args.putString("receipt_num", payment_data.getReceipt_num());
                                args.putString("pay_id", payment_data.getPay_id());
                                args.putDouble("pay_amt", payment_data.getPay_amt());
                                args.putInt("item_type", 1);

                                // Payment details pass null for the charges and item_type 1.
                                statementDetailsFragment = new StatementDetailsFragment(position, null, args, getContext());
                                statementDetailsFragment.show(getFragmentManager(), statementDetailsFragment.getTag());
                            }
                        });

                        break;
                    case 2: // Charge reversal listing
                        com.cymevo.accounting.ChargeReversal chargeReversal = (com.cymevo.accounting.ChargeReversal) financial_list.get(position);
                        subheading.setText(chargeReversal.getRev_desc());
                        subheading_1.setText(chargeReversal.getDate());
                        // Reversal, refund, credit note and penalty rows hide the top label, the
                        // line break and Pay Now, and they clear the heading so only the
                        // descriptions and the amount block remain.
                        secondaryLineBreak1.setVisibility(View.GONE);
                        tv_payNow.setVisibility(View.GONE);
                        type_top.setVisibility(View.GONE);
                        heading.setText("");
                        amount_layout.setVisibility(View.VISIBLE);
                        statement_charge_layout.setVisibility(View.GONE);
                        type_bottom.setVisibility(View.GONE);
                        tv_credit_debit.setText(chargeReversal.getRev_desc());
                        amount_value.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(Math.abs(chargeReversal.getRev_amt())));
                        amount_type.setText("Reversal Amount");
                        // Charge reversals always show the Dr icon; only the text color depends on
                        // the sign of the amount.
                        cr_dr_icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.r_dr_icon));

                        double chargeAmount = chargeReversal.getRev_amt();
                        if (chargeAmount < 0) {
                            amount_value.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
                        } else {
                            amount_value.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                        }
                        break;
                    case 3: // Payment reversal listing
                        com.cymevo.accounting.PaymentReversal paymentReversal = (com.cymevo.accounting.PaymentReversal) financial_list.get(position);

                        subheading.setText(paymentReversal.getRev_desc());
                        subheading_1.setText(paymentReversal.getDate());

                        secondaryLineBreak1.setVisibility(View.GONE);
                        tv_payNow.setVisibility(View.GONE);
                        type_top.setVisibility(View.GONE);
                        amount_layout.setVisibility(View.VISIBLE);
                        statement_charge_layout.setVisibility(View.GONE);
                        heading.setText("");
                        type_bottom.setVisibility(View.GONE);
                        tv_credit_debit.setText(paymentReversal.getRev_desc());
                        amount_value.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(Math.abs(paymentReversal.getRev_amt())));
                        amount_type.setText("Reversal Amount");
                        cr_dr_icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.r_dr_icon));

                        double paidAmount = paymentReversal.getRev_amt();
                        if (paidAmount < 0) {
                            amount_value.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
                        } else {
                            amount_value.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                        }
                        break;
                    case 4: // Refund Member listing
                        com.cymevo.accounting.RefundMember refundMember = (com.cymevo.accounting.RefundMember) financial_list.get(position);
                        subheading.setText(refundMember.getRefund_desc());
                        subheading_1.setText(refundMember.getDate());
                        secondaryLineBreak1.setVisibility(View.GONE);
                        type_bottom.setVisibility(View.GONE);
                        tv_payNow.setVisibility(View.GONE);
                        type_top.setVisibility(View.GONE);
                        statement_charge_layout.setVisibility(View.GONE);
                        amount_layout.setVisibility(View.VISIBLE);
                        heading.setText("");
                        tv_credit_debit.setText(refundMember.getRefund_desc());
                        amount_value.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(Math.abs(refundMember.getRefund_amt())));
                        amount_type.setText("Refund Amount");
                        cr_dr_icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.r_dr_icon));

                        double refundAmount = refundMember.getRefund_amt();
                        if (refundAmount < 0) {
                            amount_value.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
                        } else {
                            amount_value.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                        }
                        break;
                    case 6: // Credit note listing
                        // Credit notes read the description and amount that doInBackground filled
                        // from credit_desc and credit_amt.
                        refundMember = (com.cymevo.accounting.RefundMember) financial_list.get(position);

                        subheading.setText(refundMember.getRefund_desc());
                        subheading_1.setText(refundMember.getDate());
                        secondaryLineBreak1.setVisibility(View.GONE);
                        type_bottom.setVisibility(View.GONE);
                        tv_payNow.setVisibility(View.GONE);
                        type_top.setVisibility(View.GONE);
                        amount_layout.setVisibility(View.VISIBLE);
                        statement_charge_layout.setVisibility(View.GONE);
                        heading.setText("");
                        tv_credit_debit.setText(refundMember.getRefund_desc());
                        amount_value.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(Math.abs(refundMember.getRefund_amt())));
                        amount_type.setText("Reversal Amount");

                        refundAmount = refundMember.getRefund_amt();
                        if (refundAmount < 0) {
                            amount_value.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
                        } else {
                            amount_value.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                        }
                        break;
                    case 7: // Penalty listing
                        // Penalty rows show a fixed subheading. The icon follows credit_debit,
                        // with "Dr" giving the Dr icon and anything else the Cr icon, and the sign
                        // check below sets the amount color last.
                        refundMember = (com.cymevo.accounting.RefundMember) financial_list.get(position);
                        subheading.setText("Accrued Penalty");
                        subheading_1.setText(refundMember.getDate());
                        secondaryLineBreak1.setVisibility(View.GONE);
                        type_bottom.setVisibility(View.GONE);
                        tv_payNow.setVisibility(View.GONE);
                        type_top.setVisibility(View.GONE);
                        amount_layout.setVisibility(View.VISIBLE);
                        if (refundMember.getCredit_debit().equals("Dr")) {
                            amount_value.setTextColor(getResources().getColor(R.color.red_color));
                            cr_dr_icon.setImageDrawable(ContextCompat.getDrawable(ACAndroidApplication.getContext(), R.drawable.r_dr_icon));
                        } else {
                            amount_value.setTextColor(getResources().getColor(R.color.color_333));
                            cr_dr_icon.setImageDrawable(ContextCompat.getDrawable(ACAndroidApplication.getContext(), R.drawable.r_cr_icon));
                        }
                        heading.setText("");
                        statement_charge_layout.setVisibility(View.GONE);
                        tv_credit_debit.setText(refundMember.getRefund_desc());
                        amount_value.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(Math.abs(refundMember.getRefund_amt())));
                        amount_type.setText("Penalty Amount:");

                        refundAmount = refundMember.getRefund_amt();
                        if (refundAmount < 0) {
                            amount_value.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
                        } else {
                            amount_value.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                        }
                        break;
                    default:
                        break;
                }
            } catch (ArrayIndexOutOfBoundsException aiobe) {
                aiobe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return row;
        }

    }

    /**
     * Rebuilds unitsList from the local units table, using columns 1 and 2 of each row, and then
     * selects the first unit. With one unit the selector row is hidden; with several it shows the
     * first unit's name. An empty table leaves the selection as it was and only sets unit_loaded.
     */
    public void getUnitsFromDB() {
        ACComplaintsDataSource dataSource = ACComplaintsDataSource.getInstanceDataSource(getContext());
        unitsList.clear();
        Cursor cursor = dataSource.units_getTable();
        ArrayList<String> arlst = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                arlst.add(cursor.getString(1));
                unitsList.add(new FinancialUnitModel(cursor.getString(1), cursor.getString(2)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        // Assign value to block name and id
        if (unitsList.size() > 0) {
            block_pos = 0;
            selected_block_id = unitsList.get(0).getId();
            selected_block_name = unitsList.get(0).getName();
            if (unitsList.size() == 1) {
                unit_layout.setVisibility(View.GONE);
                unit_btn.setText("");
            } else {
                unit_layout.setVisibility(View.VISIBLE);
                unit_btn.setText(selected_block_name);
            }

        }
        // Set even when no units were found, so later refreshes do not reread the table.
        unit_loaded = true;

    }

    /**
     * Both branches send the same system request; the first-time flag is only recorded, and it is
     * set to false before the first request. Callers pass 123, the code that
     * onRequestPermissionsResult handles.
     */
    public void requestPermission(String PERMISSION_NAME, Integer REQUEST_CODE) {
        if (isFirstTimeAskingPermission(mContext, PERMISSION_NAME)) {
            firstTimeAskingPermission(mContext, PERMISSION_NAME, false);
            ActivityCompat.requestPermissions(getActivity(), new String[]{PERMISSION_NAME}, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{PERMISSION_NAME}, REQUEST_CODE);
        }
    }

    /**
     * Returns the text before the first ":" of a charge description, so "Maintenance:Q1" gives
     * "Maintenance". Null or empty input is returned unchanged, ":" alone splits to an empty array
     * and is also returned unchanged, and ":x" gives an empty string.
     */
    public String getChargeTitle(String title) {
        if (title != null && title.length() != 0) {
            String[] splitstring = title.split(":");
            if (splitstring.length > 0) title = splitstring[0];
        }
        return title;
    }
}
