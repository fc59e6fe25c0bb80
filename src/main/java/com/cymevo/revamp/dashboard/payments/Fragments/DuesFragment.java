/*
 * Shows a resident's unpaid dues as a list of invoices and a header with totals, and starts the
 * pay-all, pay-in-advance, edit-charges and details screens from it. onCreateView must run
 * initControls, then initVars, then getUnitsFromDB before starting GetUnPaidChargesTask, because
 * initVars creates the lists and database helper that the later steps use. The task makes two
 * requests one after the other on a worker thread, parses them into fields, and reports back
 * through string progress codes handled on the UI thread. Those fields are shared with click
 * listeners and then passed to the next screens: the invoice list, categories, units, allowed
 * online modes, TDR amounts and accrued penalty.
 */
package com.cymevo.revamp.dashboard.payments.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.ApiResponseDynamic;
import com.cymevo.revamp.dashboard.payments.Adapters.FinancialAdapter;
import com.cymevo.revamp.dashboard.payments.AdvancePaymentActivity;
import com.cymevo.revamp.dashboard.payments.EditChargesActivity;
import com.cymevo.revamp.dashboard.payments.Models.ChargesModel;
import com.cymevo.revamp.dashboard.payments.Models.FinancialUnitModel;
import com.cymevo.revamp.dashboard.payments.Models.InvoiceModel;
import com.cymevo.revamp.utils.DownloadService;
import com.cymevo.util.ACHelper;
import com.cymevo.util.ExtensionsKt;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many views it updates come from the host activity's layout rather than its own, so it only works
 * inside an activity whose layout has the total, pay-all and accrued-penalty views.
 */
public class DuesFragment extends Fragment {

    private final String TAG = "UnPaidFinancialsFrag";
    private View mErrorPanel;
    private TextView panelText1;
    private static String dialog_message = "";
    private Button retry;
    RecyclerView mListView;
    View viewNoPayments;
    ACComplaintsDataSource dbHelper;
    /**
     * ru_id_list is filled from the local units table, while charge_catg_list is filled from the
     * charge_catg array of the first response.
     */
    ArrayList<FinancialUnitModel> ru_id_list, charge_catg_list;
    RelativeLayout payAll;
    Double total_amt_to_pay = 0.0;
    boolean is_initial_run;
    ArrayList<InvoiceModel> invoiceList;
    TextView totalAmount, accrued_amount, due_accrued_amount;
    LinearLayout btn_pay_advance, accrued_layout;
    NumberFormat numFor;
    /**
     * Static, so every instance shares it. It is read from preferences in initVars and can be
     * replaced by res_part_pay from the server. A value of 0 lets an invoice tap open the edit
     * screen, and any other value opens the pay-all dialog.
     */
    static int is_part_payment_restricted;
    /**
     * Static, and set again on each onCreateView, so it points at the activity that last created
     * this fragment's view. The task uses it for strings and connectivity checks, and case 2 calls
     * finish() on it.
     */
    static Activity mContext;
    /**
     * Filled only with true values for "cc", "dc" and "nb", in that order, when the response
     * allows a mode and gives it a non-null TDR. A mode left out of the map is never set to false
     * here.
     */
    HashMap<String, Boolean> onlineModesAllowed;
    /**
     * Each amount stays 0.0 unless its online mode is enabled and tdr_details has a non-null value
     * for it.
     */
    Double cc_tdr_amount = 0.0, dc_tdr_amount = 0.0, nb_tdr_amount = 0.0;
    boolean is_online_payment_allowed = false;
    /**
     * Index of the category with id "-1" in charge_catg_list after sorting by name. The advance
     * payment screen receives it.
     */
    int charge_cat_position = 0;
    SharedPreferences preferences;
    String advance_payment_charge_id = "", advance_payment_unit_id = "";
    FinancialAdapter invoice_adapter;
    PaymentDetailsFragment paymentDetailsFragment;
    ArrayList<ChargesModel> charges_list = new ArrayList<ChargesModel>();
    /**
     * Adapter position of the invoice last tapped. showEditScreen and showDetailsPopup read it, so
     * the callbacks set it before calling them.
     */
    int position;
    int is_view_or_edit;
    double total_due = 0;
    public static int PERMISSION_CODE_WRITE = 123;
    ProgressBar progressBar, total_due_progress;
    View accrued_view;
    TextView pymt_text;
    /**
     * Kept as the raw server string, not as a number. The screens compare it with "0", "0.00" and
     * "" to decide whether there is a penalty.
     */
    String total_accrued_penalty = "";
    /**
     * Overwritten for each unit that has accrued penalties, so after parsing it holds the last one
     * built. Every one built is also stored in the task's accrued list.
     */
    InvoiceModel accrued_invoice = null;
    Activity activity;
    /**
     * True when the second response's data object has at least one key, false when it is empty. It
     * keeps its value when that request fails or is not 200.
     */
    boolean bDatRcvd;

    /**
     * Creates the fragment without arguments. All data is loaded when the view is created.
     */
    public static DuesFragment newInstance() {
        DuesFragment fragment = new DuesFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.r_fragment_dues, container, false);
        // Must be assigned before initControls, which builds the list's layout manager with it,
        // and before initVars, which reads preferences and the database through it.
        mContext = getActivity();
        // Mode 0 is Context.MODE_PRIVATE. The same "LoginScreen" file also holds the permission
        // flags used by the static helpers below.
        preferences = mContext.getSharedPreferences("LoginScreen", 0);

        initControls(view);
        initVars();
        // Fills ru_id_list synchronously from the database, so units are ready before the network
        // task finishes. Categories and TDR amounts only arrive later.
        getUnitsFromDB();
        // Runs on the thread-pool executor, so it does not queue behind other AsyncTasks. A retry
        // from the error panel uses the default serial executor instead.
        new GetUnPaidChargesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        activity = getActivity();
        btn_pay_advance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With penalty adjustment and real-time penalty both set to "1", advance payment
                // is blocked until total_accrued_penalty is "0", "0.00" or "". Otherwise the advance
                // payment screen always opens with the units, categories, modes and TDR amounts.
                if (preferences.getString("adjust_payment_towards_penalty_charge",
                        "").equals("1") && preferences.getString("enable_real_time_penalty", "").equals("1")) {
                    if (!(total_accrued_penalty.equals("0") || total_accrued_penalty.equals("0.00") || total_accrued_penalty.equals(""))) {
                        Toast.makeText(mContext, "You have some accrued penalty pending to be cleared. Please clear that before making any new payment", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(activity, AdvancePaymentActivity.class);
                        // The extras are read at tap time. If the user taps before the first
                        // response is parsed, charge_catg_list is still empty and the TDR amounts
                        // are 0.0.
                        intent.putParcelableArrayListExtra("ru_id_list", ru_id_list);
                        intent.putParcelableArrayListExtra("charge_catg_list", charge_catg_list);
                        intent.putExtra("is_online_payment_allowed", is_online_payment_allowed);
                        intent.putExtra("charge_cat_position", charge_cat_position);
                        intent.putExtra("cc_tdr_amount", cc_tdr_amount);
                        intent.putExtra("dc_tdr_amount", dc_tdr_amount);
                        intent.putExtra("nb_tdr_amount", nb_tdr_amount);
                        intent.putExtra("onlineModesAllowed", onlineModesAllowed);
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, AdvancePaymentActivity.class);
                    intent.putParcelableArrayListExtra("ru_id_list", ru_id_list);
                    intent.putParcelableArrayListExtra("charge_catg_list", charge_catg_list);
                    intent.putExtra("is_online_payment_allowed", is_online_payment_allowed);
                    intent.putExtra("charge_cat_position", charge_cat_position);
                    intent.putExtra("cc_tdr_amount", cc_tdr_amount);
                    intent.putExtra("dc_tdr_amount", dc_tdr_amount);
                    intent.putExtra("nb_tdr_amount", nb_tdr_amount);
                    intent.putExtra("onlineModesAllowed", onlineModesAllowed);
                    activity.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Stores a boolean under a key equal to the permission name. requestPermission stores false
     * the first time it asks, so isFirstTimeAskingPermission then returns false.
     */
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime){
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * Clears the list first, so calling it again replaces the units rather than adding duplicates.
     */
    public void getUnitsFromDB() {
        ru_id_list.clear();
        Cursor rus_data = dbHelper.units_getTable();
        String ru_id, block_num;
        if (rus_data != null && rus_data.getCount() > 0) {

            // The loop reads from the cursor's current row without calling moveToFirst, so it
            // depends on units_getTable returning a cursor already positioned on its first row.
            // Column 1 supplies the block number and column 2 the unit id.
            while (!rus_data.isAfterLast()) {
                block_num = rus_data.getString(1);
                ru_id = rus_data.getString(2);
                ru_id_list.add(new FinancialUnitModel(block_num, ru_id));
                rus_data.moveToNext();
            }
        }
        // Closes the cursor whether or not it had rows. A null cursor leaves the list empty.
        if (rus_data != null)
            rus_data.close();
    }

    /**
     * Defaults to true when no flag has been stored for this permission yet.
     */
    public static boolean isFirstTimeAskingPermission(Context context, String permission){
        SharedPreferences sharedPreference = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        return sharedPreference.getBoolean(permission, true);
    }

    /**
     * Views looked up through getActivity() belong to the host activity. If that layout lacks one,
     * the field stays null and later updates to it fail.
     */
    private void initControls(View v) {
        mListView = v.findViewById(R.id.fab_list);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        viewNoPayments = v.findViewById(R.id.viewNoPayments);
        // The error layout's ViewStub is inflated at once and then hidden, so case 0 can simply
        // make the panel visible.
        mErrorPanel = ((ViewStub) v.findViewById(R.id.noInternetLayout)).inflate();
        mErrorPanel.setVisibility(View.GONE);
        panelText1 = (TextView) v.findViewById(R.id.errorTitle);
        totalAmount = (TextView) getActivity().findViewById(R.id.total_amount);
        total_due_progress = getActivity().findViewById(R.id.total_due_progress);
        payAll = (RelativeLayout) getActivity().findViewById(R.id.card_pay_due_all);
        accrued_view = getActivity().findViewById(R.id.accrued_view1);
        pymt_text = getActivity().findViewById(R.id.total_amt);
        ProgressBar accruedProgress = getActivity().findViewById(R.id.accruedProgress);
        accrued_amount = getActivity().findViewById(R.id.accrued_amount);
        due_accrued_amount = getActivity().findViewById(R.id.due_amount);
        accrued_layout = getActivity().findViewById(R.id.accrued_layout);
        // The pay-all card stays hidden until case 3 sees an unpaid amount greater than 0.
        payAll.setVisibility(View.GONE);
        btn_pay_advance = v.findViewById(R.id.add_on);
        ViewPager viewPager = getActivity().findViewById(R.id.viewpager);
        retry = v.findViewById(R.id.error_retry);
        progressBar = v.findViewById(R.id.loaderProgress);
        TextView getTitle = v.findViewById(R.id.financialFragLabel);
        getActivity().findViewById(R.id.dues_activity_view);
        // initVars later replaces this formatter with a default-locale one, so the en-IN formatter
        // does not stay in effect.
        numFor = NumberFormat.getInstance(new Locale("en", "IN"));
        numFor.setMinimumFractionDigits(2);
    }

    /**
     * Creates the collections and helpers that getUnitsFromDB and the task depend on. Calling it
     * again discards earlier invoices, modes and categories.
     */
    void initVars() {
        super.onStart();
        ArrayList<ChargesModel> list = new ArrayList<>();
        invoiceList = new ArrayList<>();
        onlineModesAllowed = new LinkedHashMap<>();
        // Replaces the formatter from initControls with the default locale, at least two fraction
        // digits and no grouping separators.
        numFor = NumberFormat.getInstance();
        numFor.setMinimumFractionDigits(2);
        numFor.setGroupingUsed(false);
        SharedPreferences preferences_loader = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        // Starts from the stored preference, defaulting to 0. The first response may overwrite it
        // with res_part_pay.
        is_part_payment_restricted = preferences_loader.getInt("res_part_payment", 0);
        dbHelper = ACComplaintsDataSource.getInstanceDataSource(mContext);
        ru_id_list = new ArrayList<>();
        charge_catg_list = new ArrayList<>();
        ACHelper.setAnalayticUserActions("Unpaid_Charges", mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Holds the same message last sent with progress code "0". It is written on the worker thread.
     */
    String exceptionMessage = null;

    /**
     * Loads the dues screen in two requests run one after the other on a worker thread and reports
     * to the UI through progress codes: "0" error, "1" invoice
     * list ready, "2" not authorised, "3" header totals, "5" nothing due. Error text is passed with code "0".
     */
    class GetUnPaidChargesTask extends AsyncTask<String, String, Void> {
        /**
         * tempChargesList collects every regular charge, accruedtempList one penalty invoice per
         * unit, and invtempList the regular invoices. All three are recreated in onPreExecute.
         */
        ArrayList<ChargesModel> tempChargesList;
        ArrayList<InvoiceModel> accruedtempList, invtempList;

        /**
         * Private, so only code in this class can start the task, as onCreateView and the retry
         * listener do.
         */
        private GetUnPaidChargesTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before each load, including retries: resets totals and gives
            // invoiceList a new list so results from an earlier run are not shown twice.
            progressBar.setVisibility(View.VISIBLE);
            total_due_progress.setVisibility(View.VISIBLE);
            total_amt_to_pay = 0.0;
            is_initial_run = false;
            tempChargesList = new ArrayList<>();
            accruedtempList = new ArrayList<>();
            invtempList = new ArrayList<>();
            invoiceList = new ArrayList<>();
        }

        /**
         * Both requests run with execute(), which blocks this worker thread. A failure or non-200
         * status in the first request does not stop the second, so the header totals can still
         * arrive after an error panel has been shown.
         */
        @Override
        protected Void doInBackground(String... strings) {
            String response = null;
            JSONObject chargeDetailsJson = null;
            String ru_id = "";
            try {
                // With no connection, the exception thrown in the else branch is caught below and
                // reported as code "0" with the no-network message. Neither request is attempted.
                if (ACHelper.isConnected(mContext)) {
                    // Retrofit's execute() throws IOException on network failure, which the outer
                    // catch turns into code "0". For an unsuccessful HTTP response, body() is null
                    // and the first response is skipped.
                    retrofit2.Response<ApiResponseDynamic> getPendingPayments = APIClient.getInstance().getApiServices().getDueAmountDetails().execute();
                    ApiResponseDynamic infos = getPendingPayments.body();
                    if (infos != null) {
                        int app_status_code = infos.getM_app_response().getM_app_status_code();
                        // A system status of 401 shows the not-authorised toast, finishes the
                        // activity and returns without making the second request.
                        if (infos.getM_system_status_code() == 401) {
                            publishProgress("2");
                            return null;
                        }
                        // Any app status other than 200 skips parsing of the first response. The
                        // task then goes straight to the unpaid-charges request.
                        if (app_status_code == 200) {

                            Object responseDynamic = infos.getM_app_response().getM_response_data();
                            if (responseDynamic != null) {
                                try {

                                    ObjectMapper objectMapper = new ObjectMapper();
                                    // Jackson writes the dynamically typed response data back to
                                    // JSON text so org.json can walk it by key.
                                    response = objectMapper.writeValueAsString(infos.getM_app_response().getM_response_data());
                                    if (response == null) {
                                        publishProgress("0", mContext.getString(R.string.systemErrorMessage));
                                        exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                                    } else {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // An empty res_part_pay keeps the earlier value. A
                                        // non-numeric one throws NumberFormatException, which the
                                        // catch at the end of this block reports as code "0".
                                        if (jsonObject.has("res_part_pay")) {
                                            if (!jsonObject.getString("res_part_pay").equals("")) {
                                                is_part_payment_restricted = Integer.parseInt(jsonObject.getString("res_part_pay"));
                                            }
                                        }
                                        if (jsonObject.has("online_payment_allowed")) {
                                            is_online_payment_allowed = jsonObject.getBoolean("online_payment_allowed");
                                        }
                                        // Categories replace the earlier contents of
                                        // charge_catg_list. After a case-insensitive sort by
                                        // name, charge_cat_position is the index of the entry
                                        // whose id is "-1"; if there is none it keeps its earlier
                                        // value, 0 on the first run.
                                        if (jsonObject.has("charge_catg")) {
                                            charge_catg_list.clear();
                                            JSONArray catg_arr = jsonObject.getJSONArray("charge_catg");
                                            JSONObject catg_obj;
                                            for (int i = 0; i < catg_arr.length(); i++) {
                                                catg_obj = catg_arr.getJSONObject(i);
                                                charge_catg_list.add(new FinancialUnitModel(catg_obj.getString("c_id"), catg_obj.getString("c_name")));
                                            }
                                            Collections.sort(charge_catg_list, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
                                            for (int i = 0; i < charge_catg_list.size(); i++) {
                                                if (charge_catg_list.get(i).getId().equals("-1")) {
                                                    charge_cat_position = i;
                                                    break;
                                                }
                                            }
                                        }
                                        if (jsonObject.has("total_accrued_penalty")) {
                                            // A JSON null is stored as "0". If the key is absent
                                            // the field keeps its earlier value, "" on the first
                                            // run. The pay-in-advance button, like case 3, treats
                                            // "0", "0.00" and "" as no penalty.
                                            total_accrued_penalty = jsonObject.isNull("total_accrued_penalty") ? "0" : jsonObject.getString("total_accrued_penalty");
                                        }
                                        if (jsonObject.has("total_due")) {
                                            // Stays at its earlier value, 0 on the first run, when
                                            // the key is absent. It is sent to the header as a
                                            // string in code "3".
                                            total_due = jsonObject.getDouble("total_due");
                                        }

                                        // Each key is a unit id mapped to an array of penalty
                                        // charges, and each non-empty array becomes one
                                        // accrued-penalty invoice. Any exception here is printed
                                        // and stops the loop, so units after a bad entry get no
                                        // accrued invoice. Parsing of regular invoices still
                                        // continues.
                                        if (jsonObject.has("accrued_penalty_details")) {
                                            try {
                                                JSONObject accrued_dues = jsonObject.getJSONObject("accrued_penalty_details");
                                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                if (accrued_dues.length() > 0) {
                                                    Iterator<String> itr = accrued_dues.keys();
                                                    while (itr.hasNext()) {
                                                        ru_id = itr.next();
                                                        JSONArray arr = accrued_dues.getJSONArray(ru_id);
                                                        if (arr.length() > 0) {
                                                            // Accrued invoices have empty id, number and
                                                            // description. The item type "penalty_accrued" tells
                                                            // the tap handler to open them view-only.
                                                            accrued_invoice = new InvoiceModel("penalty_accrued");
                                                            accrued_invoice.setInv_id("");
                                                            accrued_invoice.setInv_num("");
                                                            accrued_invoice.setItem_type("penalty_accrued");
                                                            accrued_invoice.setIs_selected(-1);
                                                            accrued_invoice.setCharge_title("Accrued Penalty");
                                                            accrued_invoice.setInv_desc("");

                                                            for (int k = 0; k < arr.length(); k++) {
                                                                JSONObject obj = arr.getJSONObject(k);
                                                                ChargesModel charge_obj = new ChargesModel();
                                                                charge_obj.setCharge_desc(obj.getString("charge_desc"));
                                                                charge_obj.setCharge_amt(obj.getString("charge_pending_amount"));
                                                                // The edited amount starts at "0", and the original
                                                                // and saved amounts both equal the pending amount,
                                                                // so a later edit can be compared with the starting
                                                                // value.
                                                                charge_obj.setCharge_edited_amt("0");
                                                                charge_obj.setOrg_charge_amt(obj.getString("charge_pending_amount"));
                                                                charge_obj.setSaved_charge_amt(obj.getString("charge_pending_amount"));
                                                                charge_obj.setCharge_ru_id(ru_id);
                                                                charge_obj.setCharge_type_id(obj.getString("charge_type_id"));
                                                                charge_obj.setCharge_id(obj.getString("element"));
                                                                charge_obj.setCharge_ru_name(obj.getString("block_name") + "-" + obj.getString("ru_num"));
                                                                charge_obj.setCharge_type_desc(obj.getString("charge_type_desc"));
                                                                charge_obj.setIs_charge_checked(true);
                                                                charge_obj.setStatus_msg(ACHelper.removeNullFromString(obj.getString("status_msg")));
                                                                charge_obj.setStatus(ACHelper.removeNullFromString(obj.getString("status")));
                                                                charge_obj.setAmount_to_be_verified((ACHelper.removeNullFromString(obj.getString("amount_to_be_verified"))));
                                                                // The cleaned string only decides whether the value
                                                                // is empty, which gives 0.0. Otherwise the raw
                                                                // string is parsed.
                                                                if (!ACHelper.removeNullFromString(obj.getString("charge_amount")).equals(""))
                                                                    charge_obj.setCharge_amount(Double.parseDouble(obj.getString("charge_amount")));
                                                                else
                                                                    charge_obj.setCharge_amount(Double.parseDouble("0.00"));
                                                                if (!ACHelper.removeNullFromString(obj.getString("charge_amt_paid")).equals("")) {
                                                                    charge_obj.setCharge_amt_paid(Double.parseDouble(obj.getString("charge_amt_paid")));
                                                                } else
                                                                    charge_obj.setCharge_amt_paid(Double.parseDouble("0.00"));
                                                                // The test is an exact string match. "0.00" gives
                                                                // type 0, while any other text, such as "0" or
                                                                // "50.00", gives type 1 and records the full and
                                                                // partly paid amounts as strings.
                                                                if (obj.getString("charge_amt_paid").equals("0.00"))
                                                                    charge_obj.setCharge_type(0);
                                                                else if (!obj.getString("charge_amt_paid").equals("0.00")) {
                                                                    charge_obj.setCharge_type(1);
                                                                    charge_obj.setTotal_amt(obj.getString("charge_amount"));
                                                                    charge_obj.setPartial_paid_amt(obj.getString("charge_amt_paid"));
                                                                }
                                                                // The unit label and date are set again for each
                                                                // charge, so the last charge in the array decides
                                                                // them for the invoice.
                                                                accrued_invoice.setInv_res_unit(obj.getString("block_name") + "-" + obj.getString("ru_num"));
                                                                String charge_date = obj.getString("charge_date");
                                                                // org.json returns the text "null" for a JSON null,
                                                                // which is why the comparison is with that string. A
                                                                // date that does not match dd-MM-yyyy throws
                                                                // ParseException, caught by the surrounding catch.
                                                                if (!charge_date.equals("null")) {
                                                                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                                                    // Converts the dd-MM-yyyy server date into the dd
                                                                    // MMM yyyy display form with an English month
                                                                    // abbreviation.
                                                                    String sdfdate = sdf1.parse(obj.getString("charge_date")) == null ? "" : sdf2.format(sdf1.parse(obj.getString("charge_date")));
                                                                    accrued_invoice.setInv_date(sdfdate);
                                                                } else {
                                                                    accrued_invoice.setInv_date("");
                                                                }
                                                                accrued_invoice.getInvoice_charges().add(charge_obj);
                                                            }

                                                            // Sums charge_amount over the unit's penalties, and
                                                            // sets pending_count to 1 if any charge is awaiting
                                                            // verification. For example, charges of 100 and 50.5
                                                            // with one pending "20" give a total of 150.5, a
                                                            // pending amount of 20 and a count of 1.
                                                            // partially_paid stays 0.0 for penalties.
                                                            int pending_count = 0;
                                                            double total_amt_charges = 0.0, pending_amount_verify = 0.0, partially_paid = 0.0;
                                                            String pending_status_msg = "";
                                                            for (int l = 0; l < accrued_invoice.getInvoice_charges().size(); l++) {
                                                                ChargesModel charge_obj = accrued_invoice.getInvoice_charges().get(l);

                                                                total_amt_charges += charge_obj.getCharge_amount();
                                                                if ("pending_verification".equals(charge_obj.getStatus())) {
                                                                    pending_status_msg = charge_obj.getStatus_msg();
                                                                    // An empty or non-numeric amount_to_be_verified
                                                                    // throws here. The invoice is then never added, and
                                                                    // the remaining units are skipped.
                                                                    pending_amount_verify += Double.parseDouble(charge_obj.getAmount_to_be_verified());
                                                                    pending_count = 1;
                                                                }
                                                            }
                                                            accrued_invoice.setPending_count(pending_count);
                                                            accrued_invoice.setPartially_paid_count(0);
                                                            accrued_invoice.setTotal_due_amount(total_amt_charges);
                                                            accrued_invoice.setInv_amt(total_amt_charges);
                                                            accrued_invoice.setInv_org_amt(total_amt_charges);
                                                            accrued_invoice.setPending_verif_amount(pending_amount_verify);
                                                            accrued_invoice.setPartially_paid_amt(partially_paid);
                                                            accrued_invoice.setPending_status_msg(pending_status_msg);
                                                            accrued_invoice.setPartially_paid_msg("");
                                                            // Only invoices that reach this line are kept. They
                                                            // join invoiceList later, ahead of the regular
                                                            // invoices.
                                                            accruedtempList.add(accrued_invoice);
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // jsonObject.get throws when invoice_details is missing,
                                        // which sends code "0" through the outer catch. A value of
                                        // any type other than an object, such as an array, skips
                                        // the block.
                                        if (jsonObject.get("invoice_details") instanceof JSONObject && jsonObject.getJSONObject("invoice_details") != null) {
                                            chargeDetailsJson = jsonObject.getJSONObject("invoice_details");
                                            if (chargeDetailsJson.length() > 0) {
                                                Iterator<String> itr = chargeDetailsJson.keys();
                                                while (itr.hasNext()) {
                                                    // Keys only name the invoices; each value is one invoice
                                                    // object. The invoice_amount is copied into the
                                                    // current, local and original amounts so later edits
                                                    // can be compared with the original.
                                                    ru_id = itr.next();
                                                    JSONObject dataObject = chargeDetailsJson.getJSONObject(ru_id);
                                                    InvoiceModel invoiceModel = new InvoiceModel(dataObject.getString("invoice_id"));
                                                    invoiceModel.setInv_desc(dataObject.getString("invoice_description"));
                                                    invoiceModel.setInv_id(dataObject.getString("invoice_id"));
                                                    invoiceModel.setInv_num(dataObject.getString("invoice_number"));
                                                    invoiceModel.setInv_amt(dataObject.getDouble("invoice_amount"));
                                                    invoiceModel.setInv_local_amt(dataObject.getDouble("invoice_amount"));
                                                    invoiceModel.setInv_org_amt(dataObject.getDouble("invoice_amount"));
                                                    invoiceModel.setIs_selected(-1);
                                                    invoiceModel.setItem_type("charge");
                                                    // total_invoice_amount can exceed the sum of the
                                                    // charges still pending. The aggregation below
                                                    // treats that difference as already paid.
                                                    invoiceModel.setTotal_invoice_amount(dataObject.getDouble("total_invoice_amount"));
                                                    invtempList.add(invoiceModel);
                                                }
                                            }
                                        }

                                        // charge_details is read only when at least one invoice
                                        // was found. Its absence then throws, and the error is
                                        // reported as code "0".
                                        if (chargeDetailsJson != null && chargeDetailsJson.length() > 0) {
                                            JSONObject responseChargeDetailsJson = jsonObject.getJSONObject("charge_details");
                                            if (responseChargeDetailsJson.length() > 0) {
                                                // This formatter reads yyyy-MM-dd pay-by dates,
                                                // unlike the dd-MM-yyyy one used for penalties.
                                                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                                Iterator<String> itr = responseChargeDetailsJson.keys();
                                                while (itr.hasNext()) {
                                                    // Keys are unit ids, each mapped to an array of
                                                    // charges. Each charge names its own invoice through
                                                    // invoice_id, so one invoice can collect charges
                                                    // from several arrays.
                                                    ru_id = itr.next();
                                                    JSONArray arr = responseChargeDetailsJson.getJSONArray(ru_id);
                                                    for (int j = 0; j < arr.length(); j++) {
                                                        JSONObject obj = arr.getJSONObject(j);
                                                        String charge_id = obj.getString("charge_id");
                                                        String invoice_id = obj.getString("invoice_id");
                                                        ChargesModel charge_obj = new ChargesModel();
                                                        charge_obj.setCharge_desc(obj.getString("charge_desc"));
                                                        charge_obj.setCharge_amt(obj.getString("charge_pending_amount"));
                                                        charge_obj.setCharge_edited_amt("0");
                                                        charge_obj.setOrg_charge_amt(obj.getString("charge_pending_amount"));
                                                        charge_obj.setSaved_charge_amt(obj.getString("charge_pending_amount"));
                                                        charge_obj.setCharge_ru_id(ru_id);
                                                        // Regular charges carry an empty charge type id,
                                                        // unlike penalty charges, which take it from the
                                                        // response.
                                                        charge_obj.setCharge_type_id("");
                                                        charge_obj.setCharge_id(charge_id);
                                                        charge_obj.setCharge_ru_name(obj.getString("block_name") + "-" + obj.getString("ru_num"));
                                                        charge_obj.setCharge_type_desc(obj.getString("charge_type_desc"));
                                                        charge_obj.setIs_charge_checked(true);
                                                        charge_obj.setStatus_msg(ACHelper.removeNullFromString(obj.getString("status_msg")));
                                                        charge_obj.setStatus(ACHelper.removeNullFromString(obj.getString("status")));
                                                        charge_obj.setAmount_to_be_verified(ACHelper.removeNullFromString(obj.getString("amount_to_be_verified")));
                                                        if (ACHelper.removeNullFromString(obj.getString("charge_amount")).equals(""))
                                                            charge_obj.setCharge_amount(Double.parseDouble("0.00"));
                                                        else
                                                            charge_obj.setCharge_amount(Double.parseDouble(obj.getString("charge_amount")));
                                                        if (ACHelper.removeNullFromString(obj.getString("charge_amt_paid")).equals("")) {
                                                            charge_obj.setCharge_amt_paid(Double.parseDouble("0.00"));
                                                        } else
                                                            charge_obj.setCharge_amt_paid(Double.parseDouble(obj.getString("charge_amt_paid")));
                                                        if (obj.getString("charge_amt_paid").equals("0.00"))
                                                            charge_obj.setCharge_type(0);
                                                        else if (!obj.getString("charge_amt_paid").equals("0.00")) {
                                                            charge_obj.setCharge_type(1);
                                                            charge_obj.setTotal_amt(obj.getString("charge_amount"));
                                                            charge_obj.setPartial_paid_amt(obj.getString("charge_amt_paid"));
                                                        }

                                                        // "null" clears the overdue label. A positive count
                                                        // with a pay-by date gives "Overdue: " followed by
                                                        // the formatted date, for example "3" with a date.
                                                        // Zero, negative, or positive without a date leaves
                                                        // the label unset here. Non-numeric text throws and
                                                        // is reported as code "0".
                                                        String overdue_days = obj.getString("charge_overdue_days");
                                                        if (!overdue_days.equals("null") && Integer.parseInt(overdue_days) > 0 && !obj.getString("charge_pay_by_date").equals("null")) {
                                                            charge_obj.setOver_due_date("Overdue: " + ACHelper.getCommonTimeFormate(obj.getString("charge_pay_by_date"), "yyyy-MM-dd", mContext));
                                                        } else if (overdue_days.equals("null")) {
                                                            charge_obj.setOver_due_date("");
                                                        }

                                                        if (!obj.isNull("charge_pay_by_date")) {
                                                            charge_obj.setDue_date("Due: " + ACHelper.getCommonTimeFormate(obj.getString("charge_pay_by_date"), "yyyy-MM-dd", mContext));
                                                        } else {
                                                            charge_obj.setDue_date("Due: -");
                                                        }

                                                        // Every charge is added here, including ones whose
                                                        // invoice_id matches no invoice. Those are not
                                                        // attached to any invoice shown in the list.
                                                        tempChargesList.add(charge_obj);

                                                        // checkInvoice relies on InvoiceModel.equals, while
                                                        // findPosition compares getInv_id directly. The
                                                        // position is still checked against -1 before use.
                                                        if (checkInvoice(invtempList, invoice_id)) {
                                                            int pos = findPosition(invtempList, invoice_id);
                                                            if (pos != -1) {
                                                                InvoiceModel inv_obj = invtempList.get(pos);
                                                                inv_obj.getInvoice_charges().add(charge_obj);
                                                                // The invoice's date, due date, unit label and
                                                                // overdue days are overwritten by each of its
                                                                // charges, so the last charge listed for it decides
                                                                // them.
                                                                String sdfdate = ACHelper.getCommonTimeFormate(obj.getString("date"), "dd-MM-yyyy", mContext);
                                                                inv_obj.setInv_date(sdfdate);
                                                                if (!obj.isNull("charge_pay_by_date")) {
                                                                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                                                    inv_obj.setInv_due_date(sdf1.parse(obj.getString("charge_pay_by_date")) == null ? "" : sdf2.format(sdf1.parse(obj.getString("charge_pay_by_date"))));
                                                                    // The parsed due date is kept as a Date for the sort
                                                                    // below. A missing pay-by date stores null, which
                                                                    // sorts the invoice last.
                                                                    inv_obj.setDue_date_obj(sdf1.parse(obj.getString("charge_pay_by_date")));
                                                                } else {
                                                                    inv_obj.setInv_due_date("-");
                                                                    inv_obj.setDue_date_obj(null);
                                                                }
                                                                inv_obj.setInv_res_unit(obj.getString("block_name") + "-" + obj.getString("ru_num"));
                                                                inv_obj.setIs_selected(-1);
                                                                // "null", zero and negative counts are all stored as
                                                                // 0 overdue days.
                                                                if (overdue_days.equals("null") || Integer.parseInt(overdue_days) <= 0) {
                                                                    inv_obj.setOver_due_days(0);
                                                                } else {
                                                                    inv_obj.setOver_due_days(Integer.parseInt(overdue_days));
                                                                }
                                                                // One charge titles the invoice with its type. With
                                                                // more charges, the string resource gets the first
                                                                // charge's type and the number of others, so three
                                                                // charges pass the first type and 2. When the
                                                                // fragment is detached, a multi-charge title is left
                                                                // unchanged.
                                                                if (inv_obj.getInvoice_charges().size() == 1)
                                                                    inv_obj.setCharge_title(inv_obj.getInvoice_charges().get(0).getCharge_type_desc());
                                                                else if (getActivity() != null && isAdded())
                                                                    inv_obj.setCharge_title(getString(R.string.inv_dynamic_title, inv_obj.getInvoice_charges().get(0).getCharge_type_desc(), inv_obj.getInvoice_charges().size() - 1));

                                                                // Totals are recomputed from all of the invoice's
                                                                // charges every time one is added, so they are
                                                                // complete after its last charge is processed.
                                                                if (inv_obj.getInvoice_charges().size() > 0) {
                                                                    double total_amt = 0.0, partial_paid_amt = 0.0, pending_amount = 0.0, partially_paid = 0.0;
                                                                    String pending_status_msg = "", partial_status_msg = "";
                                                                    int pending_count = 0, partiall_paid_count = 0;
                                                                    for (int j1 = 0; j1 < inv_obj.getInvoice_charges().size(); j1++) {
                                                                        ChargesModel charge_obj1 = inv_obj.getInvoice_charges().get(j1);

                                                                        total_amt += charge_obj1.getCharge_amount();
                                                                        partial_paid_amt += charge_obj1.getCharge_amt_paid();
                                                                        switch (charge_obj1.getStatus()) {
                                                                            case "partially_paid":
                                                                                partial_status_msg = charge_obj1.getStatus_msg();
                                                                                // Partly paid amounts are read from the string
                                                                                // stored for type 1 charges. The status string
                                                                                // decides which branch a charge takes.
                                                                                partially_paid += Double.parseDouble(charge_obj1.getPartial_paid_amt());
                                                                                partiall_paid_count = 1;
                                                                                break;
                                                                            case "pending_verification":
                                                                                pending_status_msg = charge_obj1.getStatus_msg();
                                                                                pending_amount += Double.parseDouble(charge_obj1.getAmount_to_be_verified());
                                                                                pending_count = 1;
                                                                                break;
                                                                        }
                                                                    }
                                                                    // If the pending charges add up to less than the
                                                                    // invoice total, the difference counts as paid. For
                                                                    // example, a total of 1000 with charges of 600 and
                                                                    // 300 and nothing paid gives a paid amount of 100,
                                                                    // "Partially Paid" and a count of 1.
                                                                    if (total_amt < inv_obj.getTotal_invoice_amount()) {
                                                                        partial_paid_amt += inv_obj.getTotal_invoice_amount() - total_amt;
                                                                        partial_status_msg = "Partially Paid";
                                                                        partiall_paid_count = 1;
                                                                    }
                                                                    inv_obj.setPaid_amount(partial_paid_amt);
                                                                    inv_obj.setPending_verif_amount(pending_amount);
                                                                    inv_obj.setPartially_paid_amt(partially_paid);
                                                                    // The due amount shown is the invoice's
                                                                    // total_invoice_amount, not the sum of its pending
                                                                    // charges.
                                                                    inv_obj.setTotal_due_amount(inv_obj.getTotal_invoice_amount());
                                                                    inv_obj.setPending_status_msg(pending_status_msg);
                                                                    inv_obj.setPartially_paid_msg(partial_status_msg);
                                                                    inv_obj.setPending_count(pending_count);
                                                                    inv_obj.setPartially_paid_count(partiall_paid_count);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Sorts invoices with the latest due date first, and
                                                // puts those without a due date last. With A due
                                                // earlier, B due later and C with no date, the order
                                                // becomes B, A, C. The sort runs only when
                                                // charge_details has entries.
                                                Collections.sort(invtempList, new Comparator<InvoiceModel>() {
                                                    @Override
                                                    public int compare(InvoiceModel o1, InvoiceModel o2) {
                                                        if (o1.getDue_date_obj() == null && o2.getDue_date_obj() == null) {
                                                            return 0;
                                                        }
                                                        if (o1.getDue_date_obj() == null) {
                                                            return 1;
                                                        }
                                                        if (o2.getDue_date_obj() == null) {
                                                            return -1;
                                                        }
                                                        return o2.getDue_date_obj().compareTo(o1.getDue_date_obj());
                                                    }
                                                });
                                            }

                                            // online_payment_allowed, allowed_modes and
                                            // tdr_details must all be present here. A missing key
                                            // throws and is reported as code "0".
                                            if (jsonObject.getBoolean("online_payment_allowed")) {
                                                JSONObject payment_mode_obj = jsonObject.getJSONObject("allowed_modes");
                                                JSONObject tdr_amount_obj = jsonObject.getJSONObject("tdr_details");
                                                if (payment_mode_obj.has("cc") && payment_mode_obj.getBoolean("cc") && !tdr_amount_obj.isNull("cc_tdr")) {
                                                    cc_tdr_amount = tdr_amount_obj.getDouble("cc_tdr");
                                                    onlineModesAllowed.put("cc", true);
                                                }
                                                if (payment_mode_obj.has("dc") && payment_mode_obj.getBoolean("dc") && !tdr_amount_obj.isNull("dc_tdr")) {
                                                    dc_tdr_amount = tdr_amount_obj.getDouble("dc_tdr");
                                                    onlineModesAllowed.put("dc", true);
                                                }
                                                if (payment_mode_obj.has("nb") && payment_mode_obj.getBoolean("nb") && !tdr_amount_obj.isNull("nb_tdr")) {
                                                    nb_tdr_amount = tdr_amount_obj.getDouble("nb_tdr");
                                                    onlineModesAllowed.put("nb", true);
                                                }
                                            }

                                            // Both lists join invoiceList only inside this branch,
                                            // which needs at least one regular invoice. With none,
                                            // accrued penalties are not added and code "5"
                                            // follows.
                                            invoiceList.addAll(accruedtempList);
                                            invoiceList.addAll(invtempList);
                                            // Code "4" has no case in onProgressUpdate, so it
                                            // changes nothing on screen.
                                            publishProgress("4");
                                        }
                                        // An invoice list already filled by an earlier run would
                                        // not be empty here, but onPreExecute replaces it before
                                        // each run.
                                        if (invoiceList.size() > 0) {
                                            publishProgress("1");
                                        } else {
                                            publishProgress("5");
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    publishProgress("0", mContext.getString(R.string.systemErrorMessage));
                                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                                }
                            }
                        }
                    }

                    // This request runs even when the first one failed or was not 200. It supplies
                    // only the unpaid amount and due date for the header.
                    retrofit2.Response<ApiResponse> dataResponse = APIClient.getInstance().getApiServices().getUnPaidCharges(1).execute();
                    ApiResponse infos1 = dataResponse.body();
                    if (infos1 != null) {
                        int status_code = infos1.getM_app_response().getM_app_status_code();
                        if (infos1.getM_system_status_code() == 401) {
                            publishProgress("2");
                            return null;
                        }
                        if (status_code == 200) {
                            String responseData = infos1.getM_app_response().getM_response_data();
                            if (responseData != null) {
                                JSONObject jsonObject = new JSONObject(responseData);
                                // A missing user_unpaid_amt throws JSONException, which the catch
                                // below reports as code "0". A JSON null due_date is sent as "0",
                                // which case 3 treats as no date.
                                if (jsonObject.length() >= 1) {
                                    bDatRcvd = true;
                                    String user_unpaid_amt = jsonObject.getString("user_unpaid_amt");
                                    String due_date = !jsonObject.isNull("due_date") ?
                                            jsonObject.getString("due_date") : "0";

                                    // The values sent are: [1] unpaid amount, [2] due date, [3]
                                    // penalty from the first response, [4] total due from the
                                    // first response. If the first response failed, [3] and [4]
                                    // keep their earlier values.
                                    publishProgress("3", user_unpaid_amt, due_date, total_accrued_penalty, String.valueOf(total_due));
                                } else {
                                    bDatRcvd = false;
                                }
                            }
                        }
                    }
                } else {
                    throw new NoNetworkConnException();
                }
            } catch (JSONException je) {
                publishProgress("0", mContext.getString(R.string.systemErrorMessage));
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
            } catch (NoNetworkConnException ne) {
                ne.printStackTrace();
                publishProgress("0", mContext.getString(R.string.noNetworkConnection));
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
            } catch (IOException e) {
                e.printStackTrace();
                publishProgress("0", mContext.getString(R.string.systemErrorMessage));
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0: {
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(values[1]);
                    // The listener is replaced on each error, so only one retry is started per
                    // tap.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                // The retry starts a fresh task on the default serial executor,
                                // and its onPreExecute replaces invoiceList before loading again.
                                new GetUnPaidChargesTask().execute();
                            }
                        }
                    });
                    break;
                }
                case 1: {
                    // The adapter gets invoiceList itself rather than a copy, so the pay-all and
                    // details screens see the same invoice objects as the list.
                    invoice_adapter = new FinancialAdapter(mContext, invoiceList, null, (invoice_pos, chargeslist) -> {
                        if (is_part_payment_restricted == 0) {
                            charges_list.clear();
                            String charge_title = chargeslist.getCharge_title();
                            // Writing to a Parcel and reading back yields a separate InvoiceModel,
                            // so the edit screen receives a copy. The title is then set on the
                            // copy again from the original.
                            Parcel parcel = Parcel.obtain();
                            parcel.writeValue(chargeslist);
                            parcel.setDataPosition(0);
                            InvoiceModel invoice_obj = (InvoiceModel) parcel.readValue(InvoiceModel.class.getClassLoader());
                            parcel.recycle();
                            invoice_obj.setCharge_title(charge_title);
                            Bundle data = new Bundle();
                            data.putParcelable("invoice_details", invoice_obj);
                            position = invoice_pos;
                            charges_list.addAll(chargeslist.getInvoice_charges());
                            // Penalty invoices open with is_view_or_edit 0, and regular ones with
                            // 1.
                            if (invoiceList.get(position).getItem_type().equals("penalty_accrued"))
                                is_view_or_edit = 0;
                            else
                                is_view_or_edit = 1;
                            showEditScreen(is_view_or_edit, data, charges_list);
                        } else {
                            // When part payment is restricted, tapping any invoice opens the same
                            // pay-all dialog as the pay-all card.
                            PayAllDuesFragment fragment = new PayAllDuesFragment(getActivity(), invoiceList, is_part_payment_restricted,
                                    is_online_payment_allowed, onlineModesAllowed,
                                    cc_tdr_amount, dc_tdr_amount, nb_tdr_amount);
                            fragment.show(getFragmentManager(), fragment.getTag());
                        }
                    }, invoice_pos -> {
                        // Without storage permission it only asks for it, so the user has to tap
                        // download again after granting it.
                        if (ACHelper.isPermissionAllowed("android.permission.WRITE_EXTERNAL_STORAGE", mContext)) {
                            new DownloadService("m_member_get_invoice_url",
                                    invoiceList.get(invoice_pos).getInv_id(),
                                    "Invoice_Num_"
                                            + (invoiceList.get(invoice_pos).getInv_num().contains("/") ? ExtensionsKt.getRandom() : invoiceList.get(invoice_pos).getInv_num()) + ".pdf", mContext);
                        } else {
                            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 12);
                        }
                    }, null, (position1, invoice1) -> {
                        charges_list.clear();
                        Bundle data = new Bundle();
                        data.putParcelable("invoice_details", invoice1);
                        position = position1;
                        charges_list.addAll(invoice1.getInvoice_charges());
                        is_view_or_edit = 0;
                        showDetailsPopup(is_view_or_edit, data, charges_list);
                    }, is_part_payment_restricted, total_accrued_penalty);

                    mListView.setAdapter(invoice_adapter);
                    invoice_adapter.notifyDataSetChanged();
                    viewNoPayments.setVisibility(View.GONE);
                    btn_pay_advance.setVisibility(View.VISIBLE);

                    // The listener is set each time code "1" arrives. It reads the fields at tap
                    // time, so it passes the latest invoices and payment modes.
                    payAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ACHelper.setAnalayticUserActions("Payments_PayAll_Click", mContext);

                            PayAllDuesFragment fragment = new PayAllDuesFragment(getActivity(), invoiceList, is_part_payment_restricted,
                                    is_online_payment_allowed, onlineModesAllowed,
                                    cc_tdr_amount, dc_tdr_amount, nb_tdr_amount);
                            fragment.show(getFragmentManager(), fragment.getTag());
                        }
                    });
                    progressBar.setVisibility(View.GONE);
                    break;
                }
                // A 401 from either request ends the whole host activity, not just this fragment.
                case 2: {
                    Toast.makeText(mContext, R.string.notAuthorizedError, Toast.LENGTH_SHORT).show();
                    mContext.finish();
                    break;
                }
                case 3: {
                    try {
                        String due_date = values[2];
                        String accrued_panelty_amount = values[3];
                        String total_due = values[4];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                        // A due date of "0" means none. A string that is not yyyy-MM-dd throws
                        // ParseException, which skips the amounts and pay-all visibility below as
                        // well.
                        Date res_due_date_obj = due_date.equals("0") ? null : sdf.parse(due_date);
                        Date cur_date_obj = sdf.parse(sdf.format(new Date().getTime()));

                        if (getActivity() != null && isAdded()) {
                            // With no penalty, the header shows total_due as "Total Due Amount".
                            // Otherwise it shows the sum as "Total Payable Amount" together with
                            // both parts. For example, a total due of 1500 and a penalty of 250.50
                            // give 1750.5, formatted by formatAmount.
                            if (accrued_panelty_amount.equals("0") || accrued_panelty_amount.equals("0.00") || accrued_panelty_amount.equals("")) {
                                accrued_layout.setVisibility(View.GONE);
                                accrued_view.setVisibility(View.GONE);
                                due_accrued_amount.setText("");
                                accrued_amount.setText("");
                                pymt_text.setText(String.format("%s", "Total Due Amount"));
                                totalAmount.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + " " + ACHelper.formatAmount(Double.valueOf(total_due)));
                                // The total progress bar is hidden here only in the no-penalty
                                // branch. onPostExecute hides it in both cases.
                                total_due_progress.setVisibility(View.GONE);
                            } else {
                                accrued_layout.setVisibility(View.VISIBLE);
                                accrued_view.setVisibility(View.VISIBLE);
                                due_accrued_amount.setVisibility(View.VISIBLE);
                                accrued_amount.setVisibility(View.VISIBLE);
                                pymt_text.setText(String.format("%s", "Total Payable Amount"));
                                Double dues = Double.parseDouble(total_due) + Double.parseDouble(accrued_panelty_amount);
                                due_accrued_amount.setText(String.format("%s %s", ACHelper.getSymbol(ACAndroidApplication.getContext()), ACHelper.formatAmount(Double.valueOf(total_due))));
                                accrued_amount.setText(String.format("%s %s", ACHelper.getSymbol(ACAndroidApplication.getContext()), ACHelper.formatAmount(Double.valueOf(accrued_panelty_amount))));
                                totalAmount.setText(String.format("%s %s", ACHelper.getSymbol(ACAndroidApplication.getContext()), ACHelper.formatAmount(dues)));
                            }
                            totalAmount.setVisibility(View.VISIBLE);
                        }
                        // The pay-all card shows only when user_unpaid_amt is above 0. INVISIBLE
                        // keeps its space in the layout, and this step runs even if the fragment
                        // is detached.
                        if (Double.valueOf(values[1]) > 0) {
                            payAll.setVisibility(View.VISIBLE);
                        } else
                            payAll.setVisibility(View.INVISIBLE);
                    } catch (ParseException pe) {
                        Log.i(GetUnPaidChargesTask.class.getSimpleName(), pe.getMessage(), pe);
                    }
                    break;
                }
                // Nothing is due, but advance payment stays available.
                case 5: {
                    viewNoPayments.setVisibility(View.VISIBLE);
                    btn_pay_advance.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (getActivity() != null && isAdded()) {
                total_due_progress.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a probe InvoiceModel from the id and returns true at the first element equal to it,
     * or false for an empty list.
     */
    public boolean checkInvoice(ArrayList<InvoiceModel> invoiceList, String invoiceId) {
        InvoiceModel tempInvoice = new InvoiceModel(invoiceId);
        for (InvoiceModel temp : invoiceList) {
            if (temp.equals(tempInvoice)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search by invoice id that returns the first matching index, or -1 when there is none.
     */
    public int findPosition(ArrayList<InvoiceModel> list, String invoice_Id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getInv_id().equals(invoice_Id))
                return i;
        }
        return -1;
    }

    /**
     * Both branches request the permission. The first request also records that the permission has
     * been asked for, and the result goes to the host activity.
     */
    private void requestPermission(String permissionName, Integer permissionRequestCode) {
        if (isFirstTimeAskingPermission(getActivity(), permissionName)) {
            firstTimeAskingPermission(getActivity(), permissionName, false);
            ActivityCompat.requestPermissions(getActivity(), new String[]{permissionName}, permissionRequestCode);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permissionName}, permissionRequestCode);
        }
    }

    /**
     * Sends the single tapped invoice as a one-element list, adds the position and charges to the
     * same bundle, and passes the payment mode, TDR and unit data that the edit screen needs.
     */
    private void showEditScreen(int bEditCharge, Bundle invoiceData, ArrayList<ChargesModel> chargeList) {
        Intent intent = new Intent(getContext(), EditChargesActivity.class);
        ArrayList<InvoiceModel> invoiceModels = new ArrayList<>();
        InvoiceModel invoiceModel = invoiceData.getParcelable("invoice_details");
        invoiceModels.add(invoiceModel);
        intent.putParcelableArrayListExtra("invoiceList", invoiceModels);
        invoiceData.putInt("position", position);
        invoiceData.putParcelableArrayList("charges_list", chargeList);
        intent.putExtra("data", invoiceData);
        intent.putExtra("is_view_or_edit", bEditCharge);
        intent.putExtra("is_part_payment_restricted", is_part_payment_restricted);
        intent.putExtra("is_online_payment_allowed", is_online_payment_allowed);
        intent.putExtra("onlineModesAllowed", onlineModesAllowed);
        intent.putParcelableArrayListExtra("ru_id_list", ru_id_list);
        intent.putParcelableArrayListExtra("charge_catg_list", charge_catg_list);
        intent.putExtra("cc_tdr_amount", cc_tdr_amount);
        intent.putExtra("dc_tdr_amount", dc_tdr_amount);
        intent.putExtra("nb_tdr_amount", nb_tdr_amount);
        startActivity(intent);
    }

    /**
     * The popup receives the shared invoice list, position and charges list. The fragment keeps a
     * reference so onPause and onStop can dismiss it.
     */
    void showDetailsPopup(int bEditCharge, Bundle invoiceData, ArrayList<ChargesModel> chargeList) {
        ArrayList<ChargesModel> chargesModel = new ArrayList<>(chargeList);

        paymentDetailsFragment = new PaymentDetailsFragment(bEditCharge, invoiceList, position, chargeList, invoiceData,
                getContext(), onlineModesAllowed, cc_tdr_amount, dc_tdr_amount, nb_tdr_amount, ru_id_list,
                is_part_payment_restricted);
        paymentDetailsFragment.show(getFragmentManager(), paymentDetailsFragment.getTag());
    }


    /**
     * Dismisses any open details popup when the fragment pauses. The reference is kept, so later
     * pauses call dismiss again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (paymentDetailsFragment != null)
            paymentDetailsFragment.dismiss();
    }

    /**
     * Dismisses the details popup again on stop, which also covers a popup shown after the last
     * pause.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (paymentDetailsFragment != null)
            paymentDetailsFragment.dismiss();
    }
}
