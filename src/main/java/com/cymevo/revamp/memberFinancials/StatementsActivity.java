/*
 * Shows one block's account statement for a chosen date range, and lets the user download or email
 * single invoices and receipts. On creation the screen reads the block id and name from the
 * launching intent and sets a default range from 1 April of the current financial year to today.
 * It then starts AsyncGetStmt, which calls the statements API on a background thread, turns each
 * JSON entry into a Voucher subclass and hands the list to the UI thread. FinancialAdapter draws
 * every voucher with one row layout and switches its parts on and off by item type; the row
 * buttons start DownloadService, the email tasks or a DetailsStatement sheet. Picking a new start
 * or end date through CustomDialogFragment checks the date, updates the label and reloads, and so
 * do a swipe and the retry button. The loader, the adapter and the UI share financials_list, the
 * date fields, the balances and exceptionMessage as plain activity fields.
 */
package com.cymevo.revamp.memberFinancials;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.accounting.ChargeReversal;
import com.cymevo.accounting.Invoice;
import com.cymevo.accounting.Payment;
import com.cymevo.accounting.PaymentReversal;
import com.cymevo.accounting.RefundMember;
import com.cymevo.accounting.Voucher;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.ApiResponseDynamic;
import com.cymevo.revamp.memberFinancials.interfaces.onBroadcastInvoice;
import com.cymevo.revamp.memberFinancials.interfaces.onBroadcastReceipt;
import com.cymevo.revamp.utils.DownloadService;
import com.cymevo.util.ACHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements the swipe-to-refresh callback itself, so a swipe starts the same reload path as a
 * date change or a retry.
 */
public class StatementsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static copy of the activity, set in onCreate. CustomDialogFragment is static and has no
     * activity field, so it builds its DatePickerDialog from this; row taps also pass it to
     * DetailsStatement.
     */
    static Context context;
    /**
     * The list the adapter draws. It is created once in initViews and handed to FinancialAdapter
     * by reference, and after that it is only cleared and refilled in place; assigning a new list
     * here would leave the adapter showing the old one.
     */
    ArrayList<Voucher> financials_list;
    ListView mListView;
    /**
     * Bound by ButterKnife in onCreate and assigned again from the same id in initViews.
     * AsyncGetStmt shows it while loading and hides it on the first progress update or in
     * onPostExecute.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    Context mContext;
    /**
     * The range as year-month-day without zero padding, e.g. 2024-4-1, rebuilt by updateStartDate
     * and updateEndDate. The statement request is built from the int date fields, not from these
     * strings.
     */
    String start_date,end_date;
    TextView start_date_container;
    TextView end_date_container;
    @BindView(R.id.logo_image)
    ImageView logo_image;
    /**
     * Empty-state view. It is shown when no block id arrived or the server returned an empty stmt
     * array, and hidden at the start of every load.
     */
    View noStatements;
    FinancialAdapter adapter;
    private Button retry;
    /**
     * Inflated once from a ViewStub in initViews. Each task's error case shows it with
     * exceptionMessage and points retry at that task.
     */
    private View mErrorPanel;
    /**
     * Row holding the two date labels; it stays invisible until allstart finds a block id.
     */
    LinearLayout date_range_table_layout;
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Fragment manager taken in initViews and used to show both date picker fragments.
     */
    FragmentManager fm;
    TextView openingAmount;
    TextView closingAmount;
    /**
     * Opening and closing balance strip; hidden while loading and shown only after a load with at
     * least one entry.
     */
    RelativeLayout balance_layout;
    boolean is_initial_run;
    /**
     * Item type strings. AsyncGetStmt compares the JSON item_type against them to choose a Voucher
     * subclass and stores the same string on the object, and FinancialAdapter maps it back to a
     * row type, so all three places must use the same values.
     */
    String VOUCHER_INVOICE = "invoice";
    String VOUCHER_PAYMENT = "payment";
    String VOUCHER_CHARGE_REV = "charge_reversal";
    String VOUCHER_PAYMENT_REV = "payment_reversal";
    String VOUCHER_REFUND_MEMBER = "refund_member";
    String CREDIT_NOTE = "credit_note";
    String PENALTY = "penalty";
    /**
     * Error text shared by all three tasks. It is written on the background thread just before
     * publishProgress("3") and read in onProgressUpdate on the UI thread.
     */
    String exceptionMessage = null;
    private String dialog_message = "";
    private String show_rating_popup = "";
    private TextView panelText1;
    StatementClick statementClick;
    /**
     * Calendar taken when initViews runs. It gives the default end date and serves as the "today"
     * limit that both date listeners check picks against.
     */
    Calendar c;
    /**
     * Last opened details sheet, kept so onPause and onStop can dismiss it.
     */
    DetailsStatement detailsStatement;
    /**
     * Block whose statement is shown, read from the intent extras in initViews and again in
     * onStart. An empty id stops allstart from loading anything.
     */
    String selected_block_id ="";
    String selected_block_name ="";
    /**
     * Callbacks handed to DetailsStatement so the sheet can ask this activity to email an invoice
     * or a receipt. They are created in onCreate, before any row can be tapped.
     */
    onBroadcastInvoice onBroadcastInvoice;

    onBroadcastReceipt onBroadcastReceipt;


    /**
     * Filled from opening_bal and closing_bal by AsyncGetStmt on the background thread and read on
     * the UI thread when code 1 is published. Only the sign picks the colour; the text shows the
     * absolute value.
     */
    double opening_balance = 0.0;
    double closing_balance = 0.0;

    /**
     * Binds views, sets both contexts, builds the email callbacks, then calls initViews, which
     * also starts the first load. The refresh listener at the end has to come after initViews,
     * because swipeRefreshLayout is only assigned there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_statements_list_layout);
        // ButterKnife must bind before initViews, which sets the badge on logo_image and the title
        // on heading_title_text.
        ButterKnife.bind(this);
        // Both contexts must be set before initViews, which casts mContext to FragmentActivity and
        // passes it to the adapter.
        mContext = this;
        context = this;
        onBroadcastInvoice = new onBroadcastInvoice() {
            @Override
            public void onbroadcastinvoice(String invoice_id, String apt_id) {
                // Forwards the invoice id and the second id exactly as DetailsStatement supplies
                // them.
                new AsyncEmailInvoice().execute(invoice_id,apt_id);
            }

        };

        onBroadcastReceipt = new onBroadcastReceipt() {
            @Override
            public void onbroadcastreceipt(String payment_id) {
                new AsyncEmailPayReceipt().execute(payment_id);
            }

        };

        initViews();

        back_button.setOnClickListener(view -> {
            finish();
        });

        swipeRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * Reads the block, builds the header, finds the views, sets the default date range, attaches
     * an empty adapter and then starts the first load through allstart. It runs once per onCreate,
     * and the ViewStub inflate inside it could not be repeated.
     */
    private void initViews() {

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            selected_block_id = extras.getString("block_id");
            selected_block_name = extras.getString("block_name");
        }

        // Round badge with the first letters of the block name
        int color = TextColorGenerator.MATERIAL.getColor(R.color.green);
        // Takes at most two characters after upper-casing: "Tower A" gives "TO", "B" gives "B",
        // and the empty default gives an empty badge.
        CircularTextDrawable drawable = CircularTextDrawable.builder()
                .round()
                .build(selected_block_name.toUpperCase().substring(0, Math.min(2, selected_block_name.length())), color);
        logo_image.setImageDrawable(drawable);

        // mContext is this activity, and AppCompatActivity extends FragmentActivity, so the cast
        // holds.
        fm = ((FragmentActivity) mContext).getSupportFragmentManager();

        heading_title_text.setText(selected_block_name);

        start_date_container = (TextView) findViewById(R.id.start_date_container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        end_date_container = (TextView) findViewById(R.id.end_date_container);
        noStatements = findViewById(R.id.no_statements);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        openingAmount = (TextView) findViewById(R.id.opening_amount);
        closingAmount = (TextView) findViewById(R.id.closing_amount);
        swipeRefreshLayout.setOnRefreshListener(this);
        // A ViewStub can be inflated only once; the inflated panel is kept and reused for every
        // later error.
        mErrorPanel = ((ViewStub) findViewById(R.id.error_panel)).inflate();

        panelText1 = (TextView) findViewById(R.id.errorText1);
        retry = (Button) findViewById(R.id.retry);
        mListView = (ListView) findViewById(R.id.listview_info);
        date_range_table_layout= findViewById(R.id.date_range_table_layout);
        balance_layout = findViewById(R.id.balance_layout);
        date_range_table_layout.setVisibility(View.INVISIBLE);
        mErrorPanel.setVisibility(View.GONE);


        c = Calendar.getInstance();

        eYear = c.get(Calendar.YEAR);
        eMonth = c.get(Calendar.MONTH);
        eDay = c.get(Calendar.DAY_OF_MONTH);

        // Financial year starts on 1 April
        sMonth = 3;
        sDay = 1;

        // sMonth 3 is April, because Calendar months start at 0. In January to March (eMonth 0 to
        // 2) the financial year began the year before: opening on 15 Feb 2024 gives 01/04/2023 to
        // 15/02/2024, while opening on 10 May 2024 gives 01/04/2024 to 10/05/2024.
        if(eMonth < 3){
            sYear = eYear -1 ;
        }
        else {
            sYear = eYear;
        }

        // false only sets the labels and the date strings, so the load starts once, from allstart
        // below, and not once per date.
        updateStartDate(false);
        updateEndDate(false);
        mListView.removeAllViewsInLayout();
        financials_list = new ArrayList<>();
        // The adapter keeps a reference to financials_list, so later clear and addAll calls on the
        // field appear after notifyDataSetChanged.
        adapter = new FinancialAdapter(mContext, financials_list, statementClick);
        mListView.setAdapter(adapter);
        allstart();

        ViewCompat.setNestedScrollingEnabled(mListView, true);

    }

    /**
     * Turns off the swipe spinner at once; while the task runs, its own progressBar shows the
     * load.
     */
    @Override
    public void onRefresh() {

        refresh();
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Re-reads the extras each time the screen becomes visible and wires the two date labels to
     * the pickers.
     */
    @Override
    public void onStart() {
        super.onStart();
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            selected_block_id = extras.getString("block_id");
            selected_block_name = extras.getString("block_name");
        }

        // 0 and 1 select the start or the end picker in onCreateDialog.
        start_date_container.setOnClickListener(view -> onCreateDialog(0));
        end_date_container.setOnClickListener(view -> onCreateDialog(1));

    }

    /**
     * Starts a load only when the block id is non-empty; otherwise it hides the date row and shows
     * the empty state. It is called by initViews and, through refresh, by date changes, swipes and
     * retry.
     */
    public void allstart(){

        if(selected_block_id != null && selected_block_id.length()>0 ){
            date_range_table_layout.setVisibility(View.VISIBLE);
            // Tasks run one after another, so a quick refresh loads after the earlier one. Each
            // one clears the shared list when it starts and replaces it when it succeeds.
            new AsyncGetStmt().execute();
        }
        else {
            date_range_table_layout.setVisibility(View.INVISIBLE);
            noStatements.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Request code passed to requestPermissions when a row's download lacks storage access.
     */
    public static int PERMISSION_CODE_WRITE=123;
    /**
     * Stores, under the permission name as key in the LoginScreen preferences, whether the next
     * request counts as the first.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }
    /**
     * Returns true until firstTimeAskingPermission stores false for that permission name.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return context.getSharedPreferences("LoginScreen", MODE_PRIVATE).getBoolean(permission, true);
    }

    /**
     * Both branches ask the system for the permission. The first call also clears the first-time
     * flag, so every later call takes the else branch.
     */
    public void requestPermission(String value, Integer intValue) {
        if (isFirstTimeAskingPermission(mContext, value)) {
            firstTimeAskingPermission(mContext, value, false);
            ActivityCompat.requestPermissions(this, new String[]{value}, intValue);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{value}, intValue);
        }
    }



    /**
     * Shows the start (0) or end (1) picker, seeded with the current field values, as a
     * CustomDialogFragment on fm. Every path returns null: the fragment shows the dialog, not the
     * return value. Other ids do nothing.
     */
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id){

        switch (id) {

            case 0:
                // The listener goes in through the constructor. The bundle carries the starting
                // date with a zero-based month, as DatePickerDialog expects.
                CustomDialogFragment startDatePickerDialogFragment = new CustomDialogFragment(sDateSetListener);
                Bundle start_date_bundle = new Bundle();
                start_date_bundle.putInt("dialog_id", 0);
                start_date_bundle.putInt("year", sYear);
                start_date_bundle.putInt("month", sMonth);
                start_date_bundle.putInt("day", sDay);
                startDatePickerDialogFragment.setArguments(start_date_bundle);
                startDatePickerDialogFragment.show(fm,"dialog");
                break;

            case 1:

                CustomDialogFragment endDatePickerDialogFragment = new CustomDialogFragment(eDateSetListener);
                Bundle end_date_bundle = new Bundle();
                end_date_bundle.putInt("dialog_id", 0);
                // end_date tells a fragment that was re-created without its listener to take
                // eDateSetListener instead of sDateSetListener.
                end_date_bundle.putBoolean("end_date", true);
                end_date_bundle.putInt("year", eYear);
                end_date_bundle.putInt("month", eMonth);
                end_date_bundle.putInt("day", eDay);
                endDatePickerDialogFragment.setArguments(end_date_bundle);
                Dialog end_dialog =  endDatePickerDialogFragment.onCreateDialog(end_date_bundle);
                endDatePickerDialogFragment.show(fm,"dialog");
                break;

        }

        return null;

    }

    /**
     * Selected range split into Calendar-style parts: months are zero-based, days are one-based.
     * They are set in initViews and changed afterwards only by the two date listeners, after their
     * checks pass.
     */
    private int eYear;
    private int eMonth;
    private int eDay;
    private int sYear;
    private int sMonth;
    private int sDay;
    /**
     * Accepts a start date only if it is before both c and the current end date, then updates the
     * label and reloads. The calendars here come from getInstance and keep the current time of
     * day, so a pick of today's date lands after c and is refused.
     */
    private DatePickerDialog.OnDateSetListener sDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    Calendar selected_date_calendar = Calendar.getInstance();

                    selected_date_calendar.set(year, monthOfYear, dayOfMonth);

                    Calendar corresponding_end_date_calendar = Calendar.getInstance();
                    corresponding_end_date_calendar.set(eYear, eMonth, eDay);

                    // With c and the end date both on 15 Feb 2024, picking 10 Jan 2024 is
                    // accepted. Picking 20 Feb 2024 shows the invalid-from toast and leaves sYear,
                    // sMonth and sDay unchanged.
                    if (selected_date_calendar.before(c) && selected_date_calendar.before(corresponding_end_date_calendar)) {
                        sYear = year;
                        sMonth = monthOfYear;
                        sDay = dayOfMonth;
                        updateStartDate(true);
                    } else {
                        Toast.makeText(mContext, getString(R.string.invalid_from_date), Toast.LENGTH_SHORT).show();
                    }

                }
            };


    /**
     * Accepts an end date that is after the start date and before c, or any date on the same
     * calendar day as c. The second branch is what lets today through, since a pick of today
     * carries a later time of day than c and fails before(c).
     */
    private DatePickerDialog.OnDateSetListener eDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    Calendar selected_date_calendar = Calendar.getInstance();
                    selected_date_calendar.set(year, monthOfYear, dayOfMonth);

                    Calendar corresponding_start_date_calendar = Calendar.getInstance();
                    corresponding_start_date_calendar.set(sYear,sMonth,sDay);

                    // With start 01/04/2023 and c on 15 Feb 2024: 31 Dec 2023 passes the first
                    // test, 15 Feb 2024 passes the second, and 20 Feb 2024 falls through to the
                    // toast.
                    if (selected_date_calendar.before(c) && selected_date_calendar.after(corresponding_start_date_calendar)) {
                        eYear = year;
                        eMonth = monthOfYear;
                        eDay = dayOfMonth;
                        updateEndDate(true);
                    } else if (selected_date_calendar.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                            && selected_date_calendar.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                            && selected_date_calendar.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH)) {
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
     * Static nested fragment. The date listener comes through the constructor, or from the
     * activity when the system re-creates the fragment, while year, month, day and dialog_id come
     * from the arguments bundle.
     */
    public static class CustomDialogFragment extends DialogFragment {
        private DatePickerDialog.OnDateSetListener mDateSetListener;

        /**
         * No-argument constructor for the system to use when it re-creates the fragment;
         * onCreateDialog then recovers the listener from the host activity.
         */
        public CustomDialogFragment() {
        }

        public CustomDialogFragment(DatePickerDialog.OnDateSetListener onDateSetListener) {
            mDateSetListener = onDateSetListener;

        }

        /**
         * Reads the bundle the activity set. A re-created fragment takes its listener from the
         * host, using end_date; getBoolean reads false when the key is absent, which selects the
         * start listener. dialog_id 0 builds the picker on the static activity context, and any
         * other value returns null.
         */
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Bundle args = new Bundle();
            args = getArguments();
            if (mDateSetListener == null && getActivity() instanceof StatementsActivity) {
                StatementsActivity activity = (StatementsActivity) getActivity();
                mDateSetListener = args.getBoolean("end_date") ? activity.eDateSetListener : activity.sDateSetListener;
            }
            switch (args.getInt("dialog_id")) {
                case 0:
                    // Create a new instance of DatePickerDialog and return it
                    return new DatePickerDialog(context, mDateSetListener, args.getInt("year"),
                            args.getInt("month"),
                            args.getInt("day"));

                case 1:
                    return null;
            }
            return null;
        }

    }

    /**
     * Pads month and day to two digits for the label and writes the unpadded start_date: sYear
     * 2024, sMonth 3 and sDay 1 give "01/04/2024" and "2024-4-1". With is_callback true, as from
     * the date listener, it also reloads; failures from setText or refresh are only printed.
     */
    private void updateStartDate(boolean is_callback) {

        String month_string = "";
        String day_string = "";
        String year_string = "" + sYear;

        // sMonth + 1 turns the zero-based month into 1 to 12 before padding.
        if (String.valueOf(sMonth + 1).length() == 1) {

            month_string = "0" + (sMonth + 1);
        } else {
            month_string = "" + (sMonth + 1);
        }

        if (String.valueOf(sDay).length() == 1) {
            day_string = "0" + sDay;
        } else {
            day_string = String.valueOf(sDay);
        }

        String date = day_string + "/" + month_string + "/" + year_string;
        start_date = sYear + "-" + (sMonth + 1) + "-" + sDay;
        try {
            start_date_container.setText(date);
            if (is_callback) {
                refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same formatting for the end fields: eYear 2024, eMonth 1 and eDay 15 give "15/02/2024" and
     * "2024-2-15", and a callback reloads.
     */
    private void updateEndDate(boolean is_callback) {


        String month_string = "";
        String day_string = "";
        String year_string = "" + eYear;

        if (String.valueOf(eMonth + 1).length() == 1) {

            month_string = "0" + (eMonth + 1);
        } else {
            month_string = "" + (eMonth + 1);
        }

        if (String.valueOf(eDay).length() == 1) {
            day_string = "0" + eDay;
        } else {
            day_string = String.valueOf(eDay);
        }

        String date = day_string + "/" + month_string + "/" + year_string;
        end_date = eYear + "-" + (eMonth + 1) + "-" + eDay;
        try {
            end_date_container.setText(date);
            if (is_callback) {
                refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the empty state before allstart, which shows it again when there is no block id; a
     * load that returns nothing also shows it again.
     */
    public void refresh() {
        noStatements.setVisibility(View.GONE);
        allstart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The sheet is dismissed here and again in onStop; the field keeps the reference, so both
        // calls reach the same instance.
        if (detailsStatement != null) {
            detailsStatement.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (detailsStatement != null) {
            detailsStatement.dismiss();
        }
    }

    /**
     * Draws every voucher type with the single r_statment_list_row layout, hiding and filling its
     * parts per type. The list it holds is the activity's financials_list object, so the loader
     * changes it in place and then calls notifyDataSetChanged.
     */
    public class FinancialAdapter extends BaseAdapter {
        ArrayList<Voucher> financial_list;
        Context mContext;

        public FinancialAdapter(Context context, ArrayList<Voucher> financials_list, StatementClick statmentClick) {
            mContext = context;
            financial_list = financials_list;
        }

        @Override
        public int getCount() {
            return financial_list.size();
        }

        @Override
        public Object getItem(int position) {
            return financial_list.get(position);
        }

        /**
         * Maps item_type to a row type: invoice 0, payment 1, charge reversal 2, payment reversal
         * 3, refund 4, credit note 6, penalty 7; 5 is never returned. Any other type gives -1,
         * which ListView treats as ITEM_VIEW_TYPE_IGNORE, so such rows are not recycled. Because
         * recycling goes by type, a reused row was last filled by the same branch of getView.
         */
        @Override
        public int getItemViewType(int position) {
            int row_type = -1;

            if (financial_list.get(position).getItem_type().equals(VOUCHER_INVOICE)) {
                row_type = 0;
            } else if (financial_list.get(position).getItem_type().equals(VOUCHER_PAYMENT)) {
                row_type = 1;
            } else if (financial_list.get(position).getItem_type().equals(VOUCHER_CHARGE_REV)) {
                row_type = 2;
            } else if (financial_list.get(position).getItem_type().equals(VOUCHER_PAYMENT_REV)) {
                row_type = 3;
            } else if (financial_list.get(position).getItem_type().equals(VOUCHER_REFUND_MEMBER)) {
                row_type = 4;
            } else if (financial_list.get(position).getItem_type().equals(CREDIT_NOTE)) {
                row_type = 6;
            } else if (financial_list.get(position).getItem_type().equals(PENALTY)) {
                row_type = 7;
            } else {
                row_type = -1;
            }
            return row_type;
        }

        @Override
        public int getViewTypeCount() {
            return 8;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever the list is reloaded.
            return position;
        }

        /**
         * Inflates the row only when no recycled view is given, looks up its parts, then fills
         * them in the branch for the row type. Each branch sets the visibility of the parts it
         * uses, since a recycled row keeps whatever the previous item of that type left. An
         * exception while filling is printed and the row is returned as far as it got; if
         * inflating fails, convertView is still null and null is returned.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                try {
                    convertView = inflater.inflate(R.layout.r_statment_list_row, parent,false);

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return convertView;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return convertView;
                }
            }
            try {

                TextView charge_title = (TextView) convertView.findViewById(R.id.charge_title);
                TextView amount_text = (TextView) convertView.findViewById(R.id.amount_text);
                TextView date_tw = (TextView) convertView.findViewById(R.id.date_tw);
                TextView desc_tw = (TextView) convertView.findViewById(R.id.desc_tw);
                TextView charges_tw = (TextView) convertView.findViewById(R.id.charges_tw);
                LinearLayout details_view = (LinearLayout) convertView.findViewById(R.id.details_view);
                ImageView credit_debit_image = (ImageView) convertView.findViewById(R.id.credit_debit_image);
                TextView email_invoice = (TextView) convertView.findViewById(R.id.email_invoice);
                View vertical_divider = convertView.findViewById(R.id.vertical_divider);
                TextView view_invoice = (TextView) convertView.findViewById(R.id.view_invoice);
                TextView neft_details = (TextView) convertView.findViewById(R.id.neft_details);
                RelativeLayout details_layout = (RelativeLayout) convertView.findViewById(R.id.details_layout);
                TableLayout charges_table = (TableLayout) convertView.findViewById(R.id.charges_table);
                TextView status_text = (TextView) convertView.findViewById(R.id.status_text);
                LinearLayout spacer_view = (LinearLayout) convertView.findViewById(R.id.spacer_view);
                LinearLayout charges_views = (LinearLayout) convertView.findViewById(R.id.charges_views);


                if (type == 0) {
                    details_view.setVisibility(View.VISIBLE);
                    neft_details.setVisibility(View.GONE);
                    charge_title.setVisibility(View.VISIBLE);
                    vertical_divider.setVisibility(View.VISIBLE);
                    desc_tw.setVisibility(View.VISIBLE);
                    // The cast holds because AsyncGetStmt sets the invoice item type only on
                    // Invoice objects; every branch below relies on the same pairing of type and
                    // class.
                    Invoice invoice_data = (Invoice) financial_list.get(position);
                    charge_title.setText("Invoice #" + invoice_data.getInvoice_num());

                    if(invoice_data.getInvoice_date().equals("") || invoice_data.getInvoice_date().equals(null)){
                        date_tw.setVisibility(View.GONE);
                        date_tw.setText("");
                    }
                    else {
                        date_tw.setText(invoice_data.getInvoice_date());
                        date_tw.setVisibility(View.VISIBLE);
                    }

                    desc_tw.setText(invoice_data.getInvoice_desc());

                    view_invoice.setText("View Invoice");
                    // The text always shows the absolute invoice amount, so -2500 and 2500 read
                    // the same; direction is carried only by colour and icon.
                    amount_text.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(Math.abs(invoice_data.getInvoice_amt())));

                    // A negative balance gives red text, the Dr icon and the email button; zero or
                    // a positive balance gives the default colour, the Cr icon and no email
                    // button.
                    if (invoice_data.getBal_amt() < 0) {
                        amount_text.setTextColor(getResources().getColor(R.color.red_color));
                        credit_debit_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.r_dr_icon));
                        email_invoice.setVisibility(View.VISIBLE);
                    } else {
                        amount_text.setTextColor(getResources().getColor(R.color.color_333));
                        credit_debit_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.r_cr_icon));
                        email_invoice.setVisibility(View.GONE);
                    }

                    final String invoice_id = invoice_data.getInvoice_id();

                    // charges is keyed by each charge's index as text, and TreeMap sorts its keys
                    // as text: with 12 charges the order is 0, 1, 10, 11, 2, ..., 9. The first
                    // entry in that order names the summary line.
                    final TreeMap charges = invoice_data.getInvoice_charges();
                    if (!charges.isEmpty()) {
                        charges_views.setVisibility(View.GONE);
                        // Cleared first because a recycled row still holds the charge rows of the
                        // item it showed before.
                        charges_table.removeAllViewsInLayout();
                        charges_table.setVisibility(View.VISIBLE);
                        boolean is_first_charge_already_found = true;

                        Iterator it = charges.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            String key = (String) pair.getKey();
                            TreeMap value = (TreeMap) pair.getValue();
                            if(is_first_charge_already_found){
                                // Summary text: a single charge shows its short description, while
                                // three charges whose first short description is Water show "Water
                                // + 2 charges".
                                if(charges.size() == 1){
                                    charges_tw.setText((String) value.get("c_split_desc"));
                                }
                                else{
                                    charges_tw.setText(String.format("%s + %d charges", value.get("c_split_desc"), charges.size() - 1));
                                }
                                is_first_charge_already_found = false;
                            }
                            LayoutInflater charge_row_inflater = (LayoutInflater)
                                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Each charge row gets its short description and its absolute amount.
                            // c_amt is text from the server, so a value Double.parseDouble cannot
                            // read ends in the outer catch and leaves the row partly filled.
                            View charge_row = charge_row_inflater.inflate(R.layout.invoice_charge_row_layout, null);

                            TextView charge_desc = (TextView) charge_row.findViewById(R.id.charge_desc);
                            TextView charge_amt = (TextView) charge_row.findViewById(R.id.charge_amt);

                            charge_desc.setText((String) value.get("c_split_desc"));
                            charge_amt.setText(String.format("%s%s", ACHelper.getSymbol(ACAndroidApplication.getContext()),
                                    ACHelper.formatAmount(Math.abs(Double.parseDouble((String) value.get("c_amt"))))));

                            charges_table.addView(charge_row);

                        }
                    }

                    // A download writes a file, so it runs only once WRITE_EXTERNAL_STORAGE is
                    // granted; otherwise this tap only asks for the permission.
                    view_invoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,(Activity)mContext))
                            {
                                ACHelper.setAnalayticUserActions("Document_Downloaded", mContext);
                                new DownloadService("m_admin_get_invoice_url", invoice_id, "Invoice_Num_" + invoice_data.getInvoice_num() + ".pdf", mContext);
                            }
                            else{
                                requestPermission(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_CODE_WRITE);
                            }
                        }
                    });

                    details_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Opens the details sheet as type 0 with the invoice fields, the
                                // charge map and both email callbacks; the payment-only arguments
                                // are left blank. The sheet is stored in detailsStatement so
                                // onPause and onStop can close it.
                                detailsStatement = new DetailsStatement(position,context, invoice_data.getInvoice_desc(), selected_block_name,charges_tw.getText().toString(), invoice_data.getInvoice_date(), invoice_data.getInvoice_due_date(), 0, invoice_id, invoice_data.getInvoice_num(), charges, onBroadcastInvoice,onBroadcastReceipt,selected_block_id,invoice_data,0.0,"","","");
                                detailsStatement.show(getSupportFragmentManager(), detailsStatement.getTag());

                        }
                    });

                    email_invoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Emails straight from the row, sending the block id as the second id.
                            new AsyncEmailInvoice().execute(invoice_id,selected_block_id);
                        }
                    });

                } else if (type == 1) {
                    // Payment row: the charge line reads "<mode> Payment" with the mode from the
                    // server, the title carries the receipt number, and the icon is always Cr.
                    final Payment payment_data = (Payment) financial_list.get(position);
                    charges_tw.setText(String.format("%s Payment", payment_data.getPay_mode()));
                    date_tw.setText(payment_data.getDate());
                    details_view.setVisibility(View.VISIBLE);
                    spacer_view.setVisibility(View.INVISIBLE);
                    vertical_divider.setVisibility(View.VISIBLE);
                    neft_details.setVisibility(View.GONE);
                    charge_title.setVisibility(View.VISIBLE);
                    charges_views.setVisibility(View.VISIBLE);
                    desc_tw.setVisibility(View.VISIBLE);
                    charge_title.setText("Receipt #" + payment_data.getReceipt_num());
                    view_invoice.setText("View Receipt");
                    desc_tw.setText(payment_data.getPay_desc());

                    amount_text.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(Math.abs(payment_data.getPay_amt())));
                    status_text.setText("Payment Amount");
                    credit_debit_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.r_cr_icon));

                    // details_view was made visible above and is hidden again here for a
                    // non-negative amount, so only a negative pay_amt shows the details and email
                    // parts, in red.
                    if (payment_data.getPay_amt() < 0) {

                        details_view.setVisibility(View.VISIBLE);
                        email_invoice.setVisibility(View.VISIBLE);
                        amount_text.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
                    } else {
                        details_view.setVisibility(View.GONE);
                        email_invoice.setVisibility(View.GONE);
                        amount_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                    }

                    final String pay_id = payment_data.getPay_id();

                    // For receipts the download sits on the title rather than on view_invoice, and
                    // it needs the same storage permission as invoices.
                    charge_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,(Activity)mContext))
                            {
                                com.cymevo.util.ACHelper.setAnalayticUserActions("Document_Downloaded", mContext);
                                new DownloadService("m_get_receipt_url", pay_id, "Receipt_" + payment_data.getReceipt_num() + ".pdf", mContext);
                            }
                            else{
                                requestPermission(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,PERMISSION_CODE_WRITE);
                            }
                        }
                    });

                    email_invoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AsyncEmailPayReceipt().execute(pay_id);
                        }
                    });

                    details_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Type 1 sheet: passes the receipt fields with the payer, verifier and
                            // reference details, and no charges, invoice or block id.
                            detailsStatement = new DetailsStatement(position,context, payment_data.getPay_desc(), selected_block_name,charges_tw.getText().toString(), payment_data.getDate(), "", 1, pay_id, payment_data.getReceipt_num(), null, onBroadcastInvoice,onBroadcastReceipt,"",null, payment_data.getPay_amt(),payment_data.getPaid_by_user_name(),payment_data.getVerified_by_user_name(),payment_data.getReference_number());
                            detailsStatement.show(getSupportFragmentManager(), detailsStatement.getTag());

                        }
                    });
                } else if (type == 2) {
                    // Charge reversal row: only the charge line, date and amount are shown. Title,
                    // details and description are hidden, and the icon is always Dr whatever the
                    // sign.
                    ChargeReversal charge_reversal_data = (ChargeReversal) financial_list.get(position);
                    charges_tw.setText(charge_reversal_data.getRev_desc());
                    date_tw.setText(charge_reversal_data.getDate());
                    vertical_divider.setVisibility(View.GONE);
                    email_invoice.setVisibility(View.GONE);
                    neft_details.setVisibility(View.GONE);

                    view_invoice.setText("");
                    charges_views.setVisibility(View.VISIBLE);
                    details_view.setVisibility(View.GONE);
                    charge_title.setVisibility(View.GONE);
                    desc_tw.setVisibility(View.GONE);



                    desc_tw.setText(charge_reversal_data.getRev_desc());
                    amount_text.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(Math.abs(charge_reversal_data.getRev_amt())));
                    status_text.setText("Reversal Amount");
                    credit_debit_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.r_dr_icon));
                    if (charge_reversal_data.getRev_amt() < 0) {
                        amount_text.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
                    } else {
                        amount_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                    }
                } else if (type == 3) {
                    // Payment reversal rows follow the same layout rules as charge reversals,
                    // reading the PaymentReversal fields instead.
                    final PaymentReversal payment_reversal_data = (PaymentReversal) financial_list.get(position);
                    charges_tw.setText(payment_reversal_data.getRev_desc());
                    date_tw.setText(payment_reversal_data.getDate());
                    vertical_divider.setVisibility(View.GONE);
                    email_invoice.setVisibility(View.GONE);
                    charges_views.setVisibility(View.VISIBLE);
                    details_view.setVisibility(View.GONE);
                    view_invoice.setText("");
                    desc_tw.setVisibility(View.GONE);
                    neft_details.setVisibility(View.GONE);
                    charge_title.setVisibility(View.GONE);
                    desc_tw.setText(payment_reversal_data.getRev_desc());
                    amount_text.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(Math.abs(payment_reversal_data.getRev_amt())));
                    status_text.setText("Reversal Amount");
                    credit_debit_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.r_dr_icon));
                    if (payment_reversal_data.getRev_amt() < 0) {
                        amount_text.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
                    } else {
                        amount_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                    }
                } else if (type == 4) {
                    // Refund row: fixed label "Refund", description visible, and the Dr icon for
                    // any sign of the amount.
                    RefundMember refund_member_data = (RefundMember) financial_list.get(position);
                    charges_tw.setText("Refund");
                    date_tw.setText(refund_member_data.getDate());
                    vertical_divider.setVisibility(View.GONE);
                    neft_details.setVisibility(View.GONE);
                    email_invoice.setVisibility(View.GONE);
                    charge_title.setVisibility(View.GONE);
                    details_view.setVisibility(View.GONE);
                    charges_views.setVisibility(View.VISIBLE);
                    desc_tw.setVisibility(View.VISIBLE);
                    view_invoice.setText("");
                    desc_tw.setText(refund_member_data.getRefund_desc());
                    amount_text.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(Math.abs(refund_member_data.getRefund_amt())));
                    status_text.setText("Refund Amount");
                    credit_debit_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.r_dr_icon));
                    if (refund_member_data.getRefund_amt() < 0) {
                        amount_text.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
                    } else {
                        amount_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                    }

                } else if (type == 6) {
                    // Credit notes arrive as RefundMember objects, so the refund getters hold the
                    // credit description and amount. This branch sets no icon, so the row keeps
                    // whatever icon it already shows.
                    RefundMember credit_note_data = (RefundMember) financial_list.get(position);
                    charges_tw.setText("Credit Note");
                    date_tw.setText(credit_note_data.getDate());
                    vertical_divider.setVisibility(View.GONE);
                    neft_details.setVisibility(View.GONE);
                    charge_title.setVisibility(View.GONE);
                    charges_views.setVisibility(View.VISIBLE);
                    email_invoice.setVisibility(View.GONE);
                    view_invoice.setText("");
                    details_view.setVisibility(View.GONE);
                    desc_tw.setVisibility(View.VISIBLE);
                    desc_tw.setText(credit_note_data.getRefund_desc());
                    amount_text.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(Math.abs(credit_note_data.getRefund_amt())));
                    status_text.setText("Payment Amount");
                    if (credit_note_data.getRefund_amt() < 0) {
                        amount_text.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
                    } else {
                        amount_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                    }

                } else if (type == 7) {
                    // Penalties are also RefundMember objects. Only this type reads credit_debit:
                    // "Dr" gives the Dr icon and any other value gives the Cr icon.
                    RefundMember penalty_data = (RefundMember) financial_list.get(position);
                    charges_tw.setText("Accrued Penalty");
                    date_tw.setText(penalty_data.getDate());
                    vertical_divider.setVisibility(View.GONE);
                    neft_details.setVisibility(View.GONE);
                    charge_title.setVisibility(View.GONE);
                    charges_views.setVisibility(View.VISIBLE);
                    email_invoice.setVisibility(View.GONE);
                    view_invoice.setText("");
                    details_view.setVisibility(View.GONE);
                    desc_tw.setVisibility(View.VISIBLE);
                    desc_tw.setText(penalty_data.getRefund_desc());
                    amount_text.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(Math.abs(penalty_data.getRefund_amt())));
                    status_text.setText("Penalty Amount:");
                    if (penalty_data.getRefund_amt() < 0) {
                        amount_text.setTextColor(ContextCompat.getColor(mContext, R.color.red_color));
                    } else {
                        amount_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                    }
                    if(penalty_data.getCredit_debit().equals("Dr")){
                        credit_debit_image.setImageDrawable(ContextCompat.getDrawable(ACAndroidApplication.getContext(), R.drawable.r_dr_icon));
                    }
                    else {
                        credit_debit_image.setImageDrawable(ContextCompat.getDrawable(ACAndroidApplication.getContext(), R.drawable.r_cr_icon));
                    }

                }

            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

    }


    /**
     * Asks the server to email one invoice. Its arguments are the invoice id and a second id, kept
     * in fields so retry can resend the same pair. Results come back as progress codes: 1 shows a
     * success toast, 2 a not-authorized toast, 3 the error panel.
     */
    public class AsyncEmailInvoice extends AsyncTask<String, String, String> {
        String args_invoice_id;
        String args_ru_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(mContext,"Sending invoice receipt email..",Toast.LENGTH_LONG).show();
        }

        /**
         * Runs the Retrofit call synchronously, which is possible here because doInBackground runs
         * off the UI thread. System status 401 and 500 are checked first; otherwise an app status
         * of 200 with JSON status 1 counts as success. A 200 with any other status publishes
         * nothing, so the user sees only the "Sending" toast.
         */
        protected String doInBackground(String... args) {

            try {
                args_invoice_id = args[0];
                args_ru_id = args[1];
                Call<ApiResponse> call = APIClient.getInstance().getApiServices().getEmailInvoice(args[0],args[1]);
                ApiResponse apiResponse = call.execute().body();
                int status_code_resp = apiResponse.getM_app_response().getM_app_status_code();


                if (apiResponse.getM_system_status_code() == 401) {
                    publishProgress("2");
                } else if (apiResponse.getM_system_status_code() == 500) {
                    // A 500 shows the error panel, while the 401 case only shows a toast and keeps
                    // the screen open.
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    publishProgress("3");
                } else {

                    if (status_code_resp == 200) {

                        // The response data is a JSON string that must be parsed again to read
                        // status; a malformed string lands in the JSONException catch.
                        JSONObject jsonObject = new JSONObject(apiResponse.getM_app_response().getM_response_data());
                        int status = jsonObject.getInt("status");

                        if (status == 1) {
                            publishProgress("1","Invoice has been successfully mailed.");
                        }
                    } else {
                        exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                        publishProgress("3");
                    }

                }


            } catch (IOException | JSONException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }

            return null;
        }


        /**
         * Runs on the UI thread. values[0] is the code, and values[1] exists only with code 1.
         */
        protected void onProgressUpdate(String... values) {
            switch (Integer.parseInt(values[0])) {
                case 1:
                    Toast.makeText(mContext, values[1], Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(mContext, mContext.getString(R.string.notAuthorizedError), Toast.LENGTH_LONG).show();

                    break;
                case 3:
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    // The listener is replaced on every error, so retry repeats the most recent
                    // failed task, whichever of the three kinds it was.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                new AsyncEmailInvoice().execute(args_invoice_id,args_ru_id);

                            }
                        }
                    });

                    break;
            }
        }
    }


    /**
     * Emails one payment receipt, with the same status handling as AsyncEmailInvoice; on error it
     * also shows the message as a toast before showing the panel.
     */
    public class AsyncEmailPayReceipt extends AsyncTask<String, String, String> {
        String args_payment_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(mContext,"Sending payment receipt email..",Toast.LENGTH_LONG).show();
        }

        protected String doInBackground(String... args) {

            try {
                Call<ApiResponse> call = APIClient.getInstance().getApiServices().getEmailPayReceipt(args[0]);
                // Saved so the retry button can resend the same payment id.
                args_payment_id = args[0];
                ApiResponse apiResponse = call.execute().body();
                int status_code_resp = apiResponse.getM_app_response().getM_app_status_code();


                if (apiResponse.getM_system_status_code() == 401) {
                    publishProgress("2");
                } else if (apiResponse.getM_system_status_code() == 500) {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    publishProgress("3");
                } else {

                    if (status_code_resp == 200) {

                        JSONObject jsonObject = new JSONObject(apiResponse.getM_app_response().getM_response_data());
                        int status = jsonObject.getInt("status");

                        if (status == 1) {
                            publishProgress("1","Payment receipt has been successfully mailed.");
                        }
                    } else {
                        exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                        publishProgress("3");
                    }

                }


            } catch (IOException | JSONException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }

            return null;
        }


        protected void onProgressUpdate(String... values) {
            switch (Integer.parseInt(values[0])) {
                case 1:
                    Toast.makeText(mContext, values[1], Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(mContext, mContext.getString(R.string.notAuthorizedError), Toast.LENGTH_LONG).show();

                    break;
                case 3:
                    Toast.makeText(mContext, exceptionMessage, Toast.LENGTH_LONG).show();
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                new AsyncEmailPayReceipt().execute(args_payment_id);

                            }
                        }
                    });

                    break;
            }
        }
    }

    /**
     * Loads the statement for selected_block_id between the chosen dates. onPreExecute empties the
     * visible list, doInBackground fills a private temp list, and only code 1 copies that list
     * into financials_list, so a failed load leaves the screen empty rather than half-filled.
     * Codes: 0 empty statement, 1 data ready, 2 not authorized, which closes the screen, 3 error
     * panel.
     */
    public class AsyncGetStmt extends AsyncTask<String, String, String> {

        /**
         * Made fresh for each task in onPreExecute. Only this task adds to it, on the background
         * thread, and it is read on the UI thread after publishProgress("1").
         */
        ArrayList<Voucher> temp_financials_list;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing and notifying here removes the previous range's rows as soon as a reload
            // starts.
            financials_list.clear();
            adapter.notifyDataSetChanged();
            noStatements.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            balance_layout.setVisibility(View.GONE);
            is_initial_run = false;
            temp_financials_list = new ArrayList<>();
        }

        protected String doInBackground(String... args) {

            JSONObject financials_json_object = new JSONObject();

            try {

                // Both dates are formatted again as dd/MM/yyyy from the int fields, the form the
                // statements call receives; start_date and end_date are not used. For example
                // sYear 2023, sMonth 3 and sDay 1 give 01/04/2023.
                String month_string = "";
                String day_string = "";
                String year_string = "" + sYear;

                if (String.valueOf(sMonth + 1).length() == 1) {

                    month_string = "0" + (sMonth + 1);
                } else {
                    month_string = "" + (sMonth + 1);
                }

                if (String.valueOf(sDay).length() == 1) {
                    day_string = "0" + sDay;
                } else {
                    day_string = String.valueOf(sDay);
                }

                String start_date_string = day_string + "/" + month_string + "/" + year_string;



                String end_month_string = "";
                String end_day_string = "";
                String end_year_string = "" + eYear;

                if (String.valueOf(eMonth + 1).length() == 1) {

                    end_month_string = "0" + (eMonth + 1);
                } else {
                    end_month_string = "" + (eMonth + 1);
                }

                if (String.valueOf(eDay).length() == 1) {
                    end_day_string = "0" + eDay;
                } else {
                    end_day_string = String.valueOf(eDay);
                }

                String end_date_string = end_day_string + "/" + end_month_string + "/" + end_year_string;


                // Synchronous Retrofit call on the background thread; the block id and the two
                // dd/MM/yyyy strings are its only inputs.
                Call<ApiResponseDynamic> call = APIClient.getInstance().getApiServices().getAdminIncomeStatements(
                        selected_block_id, start_date_string , end_date_string);
                ApiResponseDynamic apiResponse = call.execute().body();
                // A missing body becomes an IOException, so it ends in the same error panel as a
                // network failure.
                if (apiResponse == null) {
                    throw new IOException("Empty statement response");
                }
                int status_code_resp = apiResponse.getM_app_response().getM_app_status_code();


                // 401 publishes code 2, which finishes the activity; every other system code goes
                // on to the app status check.
                if (apiResponse.getM_system_status_code() == 401) {
                    publishProgress("2");
                } else {
                    // An app status other than 200 publishes nothing. onPostExecute hides the
                    // spinner, and the list stays empty with no message.
                    if (status_code_resp == 200) {
                        // Only string response data is parsed. Any other form leaves
                        // financials_json_object empty, so getJSONArray("stmt") below throws
                        // JSONException and the error panel appears.
                        if (apiResponse.getM_app_response().getM_response_data() instanceof String) {
                            String temp_response_string = apiResponse.getM_app_response().getM_response_data().toString();
                            financials_json_object = new JSONObject(temp_response_string);
                            System.out.println(financials_json_object.toString());
                        }

                        JSONArray financials_list = financials_json_object.getJSONArray("stmt");

                        // An empty stmt array publishes code 0 and skips opening_bal and
                        // closing_bal, so the balance fields keep the previous load's values; they
                        // stay out of sight because balance_layout remains hidden.
                        if (financials_list.length() != 0) {
                            opening_balance = financials_json_object.getDouble("opening_bal");
                            int financials_list_length = financials_list.length();
                            // Server dates come as yyyy-MM-dd and are shown as dd MMM yyyy, so
                            // 2024-04-05 becomes 05 Apr 2024. Locale.US keeps the month names in
                            // English whatever the device language.
                            SimpleDateFormat dateFormatFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            SimpleDateFormat dateFormatTo = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                            for (int i = 0; i < financials_list_length; i++) {

                                JSONObject object = financials_list.getJSONObject(i);
                                // Each entry becomes the Voucher subclass for its item_type, and
                                // entries of any other type are skipped. A missing required key
                                // throws JSONException and a bad date throws ParseException;
                                // either one abandons the whole load with code 3.
                                String current_item_type = object.getString("item_type");

                                if (current_item_type.equals(VOUCHER_INVOICE)) {

                                    Invoice invoice_object = new Invoice();

                                    String date = object.getString("date");
                                    date = dateFormatTo.format(dateFormatFrom.parse(date));

                                    // due_date is optional: null or empty keeps "-", and any other
                                    // value is reformatted like date.
                                    String due_date = "-";
                                    if(!object.isNull("due_date") && !object.getString("due_date").equals("")){
                                        due_date = object.getString("due_date");
                                        due_date = dateFormatTo.format(dateFormatFrom.parse(due_date));
                                    }

                                    String description = object.getString("inv_desc");
                                    String invoice_number = object.getString("inv_num");

                                    // A null inv_amt counts as 0.0, but vouch_bal has no such
                                    // default and must be present.
                                    Double invoice_amt = 0.0;
                                    if(!object.isNull("inv_amt")){
                                        invoice_amt = object.getDouble("inv_amt");
                                    }

                                    Double balance_amt = object.getDouble("vouch_bal");
                                    String invoice_id = object.getString("inv_id");
                                    JSONArray invoice_charges = object.getJSONArray("charges");

                                    // One inner map per charge, keyed by the charge index as text,
                                    // holding c_desc, c_amt and the short description
                                    // c_split_desc.
                                    TreeMap charges_treemap = new TreeMap<String, TreeMap<String, String>>();

                                    for (int j = 0; j < invoice_charges.length(); j++) {
                                        JSONObject charge_object = invoice_charges.getJSONObject(j);

                                        TreeMap subcharge_treemap = new TreeMap<String, String>();
                                        subcharge_treemap.put("c_desc", charge_object.getString("description"));
                                        subcharge_treemap.put("c_amt", charge_object.getString("debit_amount"));

                                        // The short description is the text before the first
                                        // colon. "Maintenance: Apr" gives "Maintenance" and ":Apr"
                                        // gives an empty string. ":" alone splits into an empty
                                        // array, so the length check falls back to the full
                                        // description, and an empty description gives "".
                                        if(charge_object.getString("description").length() > 0 && charge_object.getString("description") != null){
                                            if(charge_object.getString("description").contains(":") && charge_object.getString("description").split(":").length > 0){
                                                subcharge_treemap.put("c_split_desc", charge_object.getString("description").split(":")[0]);
                                            }
                                            else {
                                                subcharge_treemap.put("c_split_desc", charge_object.getString("description"));
                                            }
                                        }
                                        else {
                                            subcharge_treemap.put("c_split_desc","");
                                        }



                                        charges_treemap.put(String.valueOf(j), subcharge_treemap);
                                    }


                                    invoice_object.setInvoice_date(date);
                                    invoice_object.setInvoice_due_date(due_date);
                                    invoice_object.setInvoice_desc(description);
                                    invoice_object.setInvoice_num(invoice_number);
                                    invoice_object.setInvoice_amt(invoice_amt);
                                    invoice_object.setInvoice_charges(charges_treemap);
                                    invoice_object.setItem_type(VOUCHER_INVOICE);
                                    invoice_object.setBal_amt(balance_amt);
                                    invoice_object.setInvoice_id(invoice_id);
                                    temp_financials_list.add(invoice_object);
                                } else if (current_item_type.equals(VOUCHER_PAYMENT)) {

                                    // Payments require mode, pay_desc, receipt_num, vouch_bal,
                                    // pay_id and the payer, verifier and reference keys; only
                                    // pay_amt may be null, in which case it counts as 0.0.
                                    String date = object.getString("date");
                                    date = dateFormatTo.format(dateFormatFrom.parse(date));
                                    String pay_mode = object.getString("mode");
                                    String pay_desc = object.getString("pay_desc");
                                    String receipt_num = object.getString("receipt_num");

                                    Double pay_amt = 0.0;
                                    if(!object.isNull("pay_amt")){
                                        pay_amt = object.getDouble("pay_amt");
                                    }


                                    Double vouch_bal = object.getDouble("vouch_bal");
                                    String pay_id = object.getString("pay_id");
                                    String paid_by_user_name = object.getString("paid_by_user_name");
                                    String verified_by_user_name = object.getString("verified_by_user_name");
                                    String reference_number = object.getString("reference_number");




                                    Payment payment_object = new Payment();
                                    payment_object.setItem_type(VOUCHER_PAYMENT);
                                    payment_object.setPay_desc(pay_desc);
                                    payment_object.setDate(date);
                                    payment_object.setPay_mode(pay_mode);
                                    payment_object.setReceipt_num(receipt_num);
                                    payment_object.setPay_amt(pay_amt);
                                    payment_object.setBal_amt(vouch_bal);
                                    payment_object.setPay_id(pay_id);
                                    payment_object.setPaid_by_user_name(paid_by_user_name);
                                    payment_object.setVerified_by_user_name(verified_by_user_name);
                                    payment_object.setReference_number(reference_number);


                                    temp_financials_list.add(payment_object);
                                } else if (current_item_type.equals(VOUCHER_CHARGE_REV)) {
                                    // Charge and payment reversals read the same rev_desc and
                                    // rev_amt keys; they differ only in the class created and the
                                    // item type stored.
                                    String date = object.getString("date");
                                    date = dateFormatTo.format(dateFormatFrom.parse(date));
                                    String chg_rev_desc = object.getString("rev_desc");

                                    Double chg_rev_amt = 0.0;
                                    if(!object.isNull("rev_amt")){
                                        chg_rev_amt = object.getDouble("rev_amt");
                                    }

                                    Double vouch_bal = object.getDouble("vouch_bal");

                                    ChargeReversal charge_reversal_object = new ChargeReversal();
                                    charge_reversal_object.setItem_type(VOUCHER_CHARGE_REV);
                                    charge_reversal_object.setDate(date);
                                    charge_reversal_object.setRev_desc(chg_rev_desc);
                                    charge_reversal_object.setRev_amt(chg_rev_amt);
                                    charge_reversal_object.setBal_amt(vouch_bal);
                                    temp_financials_list.add(charge_reversal_object);
                                } else if (current_item_type.equals(VOUCHER_PAYMENT_REV)) {
                                    String date = object.getString("date");
                                    date = dateFormatTo.format(dateFormatFrom.parse(date));
                                    String pay_rev_desc = object.getString("rev_desc");

                                    Double pay_rev_amt = 0.0;
                                    if(!object.isNull("rev_amt")){
                                        pay_rev_amt = object.getDouble("rev_amt");
                                    }

                                    Double vouch_bal = object.getDouble("vouch_bal");


                                    PaymentReversal payment_reversal_object = new PaymentReversal();
                                    payment_reversal_object.setItem_type(VOUCHER_PAYMENT_REV);
                                    payment_reversal_object.setDate(date);
                                    payment_reversal_object.setRev_desc(pay_rev_desc);
                                    payment_reversal_object.setRev_amt(pay_rev_amt);
                                    payment_reversal_object.setBal_amt(vouch_bal);
                                    temp_financials_list.add(payment_reversal_object);
                                } else if (current_item_type.equals(VOUCHER_REFUND_MEMBER)) {
                                    // Refunds, credit notes and penalties all become RefundMember,
                                    // with each type's own JSON keys copied into the refund
                                    // fields; the item type set on each object keeps them apart in
                                    // the adapter. Refunds and credit notes store an empty
                                    // credit_debit.
                                    String date = object.getString("date");
                                    date = dateFormatTo.format(dateFormatFrom.parse(date));
                                    String refund_desc = object.getString("refund_desc");

                                    Double refund_amt = 0.0;
                                    if(!object.isNull("refund_amt")){
                                        refund_amt = object.getDouble("refund_amt");
                                    }

                                    Double vouch_bal = object.getDouble("vouch_bal");
                                    RefundMember refund_member_object = new RefundMember();
                                    refund_member_object.setItem_type(VOUCHER_REFUND_MEMBER);
                                    refund_member_object.setDate(date);
                                    refund_member_object.setRefund_desc(refund_desc);
                                    refund_member_object.setRefund_amt(refund_amt);
                                    refund_member_object.setCredit_debit("");
                                    refund_member_object.setBal_amt(vouch_bal);
                                    temp_financials_list.add(refund_member_object);
                                } else if (current_item_type.equals(CREDIT_NOTE)) {
                                    String date = object.getString("date");
                                    date = dateFormatTo.format(dateFormatFrom.parse(date));
                                    String credit_desc = object.getString("credit_desc");

                                    Double credit_amt = 0.0;
                                    if(!object.isNull("credit_amt")){
                                        credit_amt = object.getDouble("credit_amt");
                                    }

                                    Double vouch_bal = object.getDouble("vouch_bal");
                                    RefundMember credit_note_object = new RefundMember();
                                    credit_note_object.setItem_type(CREDIT_NOTE);
                                    credit_note_object.setDate(date);
                                    credit_note_object.setRefund_desc(credit_desc);
                                    credit_note_object.setCredit_debit("");
                                    credit_note_object.setRefund_amt(credit_amt);
                                    credit_note_object.setBal_amt(vouch_bal);
                                    temp_financials_list.add(credit_note_object);
                                } else if (current_item_type.equals(PENALTY)) {
                                    String date = object.getString("date");
                                    date = dateFormatTo.format(dateFormatFrom.parse(date));
                                    String penalty_desc = object.getString("penalty_desc");

                                    Double penalty_amt = 0.0;
                                    if(!object.isNull("penalty_amt")){
                                        penalty_amt = object.getDouble("penalty_amt");
                                    }

                                    Double vouch_bal = object.getDouble("vouch_bal");
                                    // credit_debit is required for penalties, and the adapter
                                    // checks it for "Dr" to pick the icon.
                                    String credit_debit = object.getString("credit_debit");
                                    RefundMember penalty_object = new RefundMember();
                                    penalty_object.setItem_type(PENALTY);
                                    penalty_object.setCredit_debit(credit_debit);
                                    penalty_object.setDate(date);
                                    penalty_object.setRefund_desc(penalty_desc);
                                    penalty_object.setRefund_amt(penalty_amt);
                                    penalty_object.setBal_amt(vouch_bal);
                                    temp_financials_list.add(penalty_object);
                                }


                            }

                            // closing_bal is read only after every entry has parsed, and code 1 is
                            // published last, so the UI receives the finished temp list and both
                            // balances together.
                            closing_balance = financials_json_object.getDouble("closing_bal");

                            publishProgress("1");

                        } else {
                            publishProgress("0");
                        }

                    }

                }
            } catch (JSONException | ParseException e) {
                // Bad JSON and bad dates share the generic system error message; unlike the
                // IOException case, no stack trace is printed.
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (IOException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }

            return null;
        }


        /**
         * Runs on the UI thread, and every code first hides the spinner.
         */
        protected void onProgressUpdate(String... values) {
            int progress_code = Integer.parseInt(values[0]);
            progressBar.setVisibility(View.GONE);
            switch (progress_code) {
                case 0:
                    noStatements.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // This is the only place loaded rows reach the screen: clear, then addAll into
                    // the adapter's list, then notify at the end of this case.
                    financials_list.clear();
                    financials_list.addAll(temp_financials_list);
                    balance_layout.setVisibility(View.VISIBLE);
                    // Non-negative balances are green and negative ones red: an opening of -1500
                    // and a closing of 200 give a red opening and a green closing amount, and both
                    // are shown without a sign.
                    if(opening_balance >= 0){
                        openingAmount.setTextColor(ContextCompat.getColor(mContext,R.color.succes_color));
                    }
                    else {
                        if(opening_balance >= 0){
                            openingAmount.setTextColor(ContextCompat.getColor(mContext,R.color.succes_color));
                        }
                        else {
                            openingAmount.setTextColor(ContextCompat.getColor(mContext,R.color.red_color_error));
                        }
                    }
                    if(closing_balance >= 0){
                        closingAmount.setTextColor(ContextCompat.getColor(mContext,R.color.succes_color));
                    }
                    else {
                        if(closing_balance >= 0){
                            closingAmount.setTextColor(ContextCompat.getColor(mContext,R.color.succes_color));
                        }
                        else {
                            closingAmount.setTextColor(ContextCompat.getColor(mContext,R.color.red_color_error));
                        }
                    }
                    openingAmount.setText(String.format("%s %s",com.cymevo.util.ACHelper.getSymbol(mContext), com.cymevo.util.ACHelper.formatAmount(Math.abs(opening_balance))));
                    closingAmount.setText(String.format("%s %s",com.cymevo.util.ACHelper.getSymbol(mContext), com.cymevo.util.ACHelper.formatAmount(Math.abs(closing_balance))));
                    noStatements.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // A 401 during the load closes the screen instead of showing a toast.
                    finish();
                    break;
                case 3:
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    // Retry reloads through refresh, which also checks the block id again.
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
            }
        }

        /**
         * Hides the spinner for the paths that published nothing, such as an app status other than
         * 200.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
        }

    }

}
