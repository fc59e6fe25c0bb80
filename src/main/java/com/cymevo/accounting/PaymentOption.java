/*
 * Lets the user pick an online payment mode for an amount due and hands the payment to a gateway
 * screen. On start it reads the amounts, ids and one of several module flags from the launching
 * intent. GetTdrChargesTask then asks the server which modes are allowed and what fee each
 * carries, and draws each mode card as payable, disabled or hidden. A tap on a payable card adds
 * that mode's fee to the due, and doPayment sends the request to the rent, service or partner,
 * utility or general financial endpoint. The reply's parameters open the PayU screen, whose result
 * returns in onActivityResult, while the general flow on the RZP gateway opens Razorpay Checkout,
 * which answers through onPaymentSuccess or onPaymentError. The chosen mode, fee, total and
 * reference ids live in shared fields, so a card tap must come after the fee lookup and before the
 * payment call.
 */
package com.cymevo.accounting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.cymevo.ACAndroidApplication;
import com.cymevo.HomeScreen;
import com.cymevo.R;
import com.cymevo.accounting.razorPay.CompleteFinancialPayment;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.ApiResponseDynamic;
import com.cymevo.revamp.dashboard.elMeasure.ElMeasureActivity;
import com.cymevo.revamp.dashboard.payments.FinancialsActivity;
import com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.ui.PaymentFailedFragment;
import com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.ui.PaymentHistoryDetailsFragment;
import com.cymevo.revamp.dashboard.payments.rentenhancement.RentReceiptsActivity;
import com.cymevo.revamp.utils.OnSuccess;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Payu.Payu;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.payuui.Activity.PayUBaseActivity;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements PaymentResultListener so that Razorpay Checkout, opened in startPayment with this
 * activity, reports back through onPaymentSuccess and onPaymentError. PayU results arrive
 * separately, through onActivityResult with request code 100.
 */
public class PaymentOption extends AppCompatActivity implements PaymentResultListener {
    private static final String TAG = PaymentOption.class.getSimpleName();
    /**
     * total_due is the amount owed, taken from the intent, and each per-mode field holds the fee
     * the server returned for that mode. tdr_amount and total_amt hold the fee and grand total of
     * the card tapped last. For example, a due of 1000.0 and a credit card fee of 18.5 set
     * tdr_amount to 18.5 and total_amt to 1018.5, which numFor sends as "1018.50".
     */
    Double total_due = 0.0, cc_tdr_amount = 0.0, dc_tdr_amount = 0.0, nb_tdr_amount = 0.0, tdr_amount = 0.0,upi_tdr_amount = 0.0,lazypay_tdr_amount=0.0,zero_charge_tdr = 0.0,rupay_tdr_amount=0.0;
    Double total_amt = 0.0;
    HashMap<String, Double> units_total_due;
    /**
     * These lists come unchanged from the launching intent and are only passed on, each wrapped in
     * a JSONArray, to the general financial payment request, whether it goes through
     * makeFinancialPayment or CompleteFinancialPayment.
     */
    ArrayList<String> ru_id_list;
    ArrayList<String> charge_list;
    ArrayList<Double> payment_amt_list;
    ArrayList<String> ep_ct_id;
    ArrayList<String> charge_amt_list;
    ImageView cc_img, dc_img, nb_img, back_button, lp_img,upi_img,upi_pay_img,rupay_img, rupay_card_img, net_banking_img, debit_card_img, credit_card_img,lazy_pay_img;
    RelativeLayout btn_credit_card, btn_debit_card,btn_upi_payment, btn_net_banking, lazy_pay_card, btn_rupay_card;
    LinearLayout upi_layout, netbanking_layout, debit_layout, rupay_layout, lazy_layout, credit_layout;
    /**
     * One progress dialog serves the fee lookup and every payment request. Each flow sets its own
     * message and cancelable state before showing it, and onPause and onStop dismiss it, so it
     * also closes when a gateway screen covers this one.
     */
    ProgressDialog dialog;
    /**
     * The module flags are read once in onCreate and decide which endpoint is called for fees and
     * for payment, which screen follows a success and which follows a failure. doPayment tests
     * them in a fixed order, so if more than one is set the first match wins.
     */
    boolean isPayRentModule = false,isServicePayments=false;
    boolean isAuthBluePayment = false,isLiciousPayment = false,is_utility_Module = false;
    TextView net_banking_conv_charge_label, credit_card_conv_charge_label, debit_card_conv_charge_label,upi_conv_charge_label,lazy_pay_charge_label,rupay_card_conv_charge_label, netbanking_status, debitcard_status, creditcard_status,lazypay_status,upi_status,rupaycard_status, heading_title_text;
    Context context;
    /**
     * Maps each mode key (cc, dc, nb, upi, lazypay, rupay) to "show", "disable" or "hide".
     * hideordisablecard fills it on the background thread, the card drawing in GetTdrChargesTask
     * reads it, and every card tap checks it again before paying. Insertion order is kept, but
     * nothing here depends on it.
     */
    HashMap<String, String> onlineModesAllowed;
    LinearLayout netbanking_fees_layout, debitcard_fees_layout, creditcard_fees_layout, upi_fees_layout,lazypay_fees_layout,rupaycard_fees_layout;
    /**
     * Filled from the payment reply just before the PayU screen opens and passed to it as an
     * extra. The keys CreditCard, DebitCard and RuPay are written only when the reply's
     * is_card_validation_required object is non-empty. Otherwise the map keeps whatever an earlier
     * request put there, or stays empty.
     */
    HashMap<String, Boolean> is_card_validation_required;
    /**
     * Formats every amount that leaves this screen: the total sent to the server, the amount set
     * in the PayU parameters and the amount given to Razorpay. Because the same formatter is used,
     * the strings sent to the server and to the gateway match for one payment.
     */
    NumberFormat numFor;
    SharedPreferences preferences;
    /**
     * payment_mode is the name sent to the server and used to pick the Razorpay display config,
     * for example "CreditCard". payu_payment_mode is the lower-case mode given to the PayU screen
     * as its "mode" extra. A null payment_mode makes every payment method show a validation toast
     * instead of calling the server.
     */
    String payment_mode, payu_payment_mode;
    String tot_due = "";
    /**
     * Which of these ids are filled depends on the module flag. Rent fills rental, bank, unit,
     * date and user fields, service fills service_id and order_id, the two partner flags fill
     * partner_id and order_id, and utility fills utility_reference_id, ru_id and charge_type_id.
     * partner_id has no initial value and stays null outside the partner flows.
     */
    String rental_details_id = "", bank_acct_id = "", ru_id = "",service_id="",order_id="",partner_id,utility_reference_id ="",charge_type_id = "",
            from_date = "", to_date = "",logged_in_user="";
    /**
     * Per-mode title and message from the server's payment_modes_error_msg. A non-empty title
     * makes a tap on that card open the info popup instead of paying. The drawing step clears both
     * strings for every mode it shows as payable.
     */
    String cc_title = "",cc_msg = "",dc_title = "",dc_msg = "",nb_title = "",nb_msg = "",upi_title = "",upi_msg = "",lazypay_title = "",lazypay_msg = "",
            rupay_title = "",rupay_msg = "";
    /**
     * Application version code, read in onCreate and passed to the PayU screen as app_version_num.
     * It stays 0 if the package lookup fails.
     */
    Integer versionNumber = 0;
    String unit_name = "";
    Context mContext;
    /**
     * paymentGateWay is the gateway name from the fee reply, matched as "RZP" or "PAYU" without
     * regard to case. referenceNo and paymentId are the transaction id and payment id of the
     * latest request. They are set by makeFinancialPayment or startPayment and read by the details
     * and failure fragments.
     */
    private String paymentGateWay = "",referenceNo = "",paymentId = "";

    /**
     * Binds every view, reads the intent, wires the six mode cards and starts the fee lookup. The
     * card handlers depend on fields that only GetTdrChargesTask fills, so the task is started
     * after the listeners are set.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_paymentoptions_layout);
        ACHelper.setAnalayticUserActions("Attempt_Payment",this);
        mContext = this;
        // These preferences are used only when a general financial payment succeeds, to update the
        // "paid_dues" partner slug in showSuccessDialog.
        preferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        btn_credit_card = findViewById(R.id.btn_credit_card);
        btn_debit_card = findViewById(R.id.btn_debit_card);
        btn_net_banking = findViewById(R.id.btn_net_banking);
        btn_rupay_card = findViewById(R.id.btn_rupay_card);

        credit_card_img = findViewById(R.id.credit_card_img);

        upi_layout = findViewById(R.id.upi_layout);
        netbanking_layout = findViewById(R.id.netbanking_layout);
        debit_layout = findViewById(R.id.debit_layout);
        credit_layout = findViewById(R.id.credit_layout);
        lazy_layout = findViewById(R.id.lazy_layout);
        rupay_layout = findViewById(R.id.rupay_layout);

        debit_card_img = findViewById(R.id.debit_card_img);
        back_button = findViewById(R.id.back_button);
        heading_title_text = findViewById(R.id.heading_title_text);
        rupay_card_img = findViewById(R.id.rupay_card_img);
        net_banking_img = findViewById(R.id.net_banking_img);
        upi_img = findViewById(R.id.upi_img);
        nb_img = findViewById(R.id.nb_img);
        dc_img = findViewById(R.id.dc_img);
        cc_img = findViewById(R.id.cc_img);
        lp_img = findViewById(R.id.lp_img);
        rupay_img = findViewById(R.id.rupay_img);

        netbanking_status = findViewById(R.id.netbanking_status);
        debitcard_status = findViewById(R.id.debitcard_status);
        creditcard_status = findViewById(R.id.creditcard_status);
        lazypay_status = findViewById(R.id.lazypay_status);
        upi_status = findViewById(R.id.upi_status);
        rupaycard_status = findViewById(R.id.rupaycard_status);

        upi_pay_img = findViewById(R.id.upi_pay_img);
        btn_upi_payment = findViewById(R.id.btn_upi_payment);

        lazy_pay_card = findViewById(R.id.lazy_pay_card);
        lazy_pay_img = findViewById(R.id.lazy_pay_img);

        net_banking_conv_charge_label = findViewById(R.id.net_banking_conv_charge_label);

        credit_card_conv_charge_label = findViewById(R.id.credit_card_conv_charge_label);

        debit_card_conv_charge_label = findViewById(R.id.debit_card_conv_charge_label);

        upi_conv_charge_label = findViewById(R.id.upi_conv_charge_label);

        lazy_pay_charge_label = findViewById(R.id.lazy_pay_charge_label);

        rupay_card_conv_charge_label = findViewById(R.id.rupay_card_conv_charge_label);

        upi_fees_layout = findViewById(R.id.upi_fees_layout);

        netbanking_fees_layout = findViewById(R.id.netbanking_fees_layout);

        debitcard_fees_layout = findViewById(R.id.debitcard_fees_layout);

        creditcard_fees_layout = findViewById(R.id.creditcard_fees_layout);

        lazypay_fees_layout=findViewById(R.id.lazypay_fees_layout);

        rupaycard_fees_layout=findViewById(R.id.rupaycard_fees_layout);
        
        
        context = this;
        // Registers this activity with the PayU library before any PayU screen is started from
        // this activity.
        Payu.setInstance(this);
        // The casts assume the caller put a HashMap of doubles and an ArrayList of doubles under
        // these keys. A missing extra gives null rather than an exception here.
        units_total_due = (HashMap<String, Double>) this.getIntent().getSerializableExtra("units_due");
        ru_id_list = getIntent().getStringArrayListExtra("ru_id_list");
        charge_list = getIntent().getStringArrayListExtra("charge_ids");
        payment_amt_list = (ArrayList<Double>) getIntent().getSerializableExtra("payment_amt_list");
        ep_ct_id = getIntent().getStringArrayListExtra("ep_ct_id");
        charge_amt_list = getIntent().getStringArrayListExtra("charge_amt_list");
        is_card_validation_required = new HashMap<>();

        // Without a total_due extra the due stays 0.0 and tot_due stays empty. Text that is not a
        // plain number, such as "1,000.00", makes Double.parseDouble throw NumberFormatException
        // and onCreate fails.
        if (getIntent().getStringExtra("total_due") != null) {
            tot_due = getIntent().getStringExtra("total_due");
            total_due = Double.parseDouble(tot_due);
        }

        onlineModesAllowed = new LinkedHashMap<>();
        // At least two decimals and no grouping. For example, 12345.5 formats as "12345.50" rather
        // than "12,345.50". The decimal mark is always a point, whatever the device locale.
        numFor = NumberFormat.getInstance(Locale.US);
        numFor.setMinimumFractionDigits(2);
        numFor.setGroupingUsed(false);

        // Unlike the other flags, is_PayRent_Module counts as set whenever the extra is present,
        // even if its value is false.
        isPayRentModule = getIntent().hasExtra("is_PayRent_Module");
        // The other flags read the boolean value and default to false when the extra is absent.
        isServicePayments = getIntent().hasExtra("isServicePayments")?getIntent().getExtras().getBoolean("isServicePayments"):false;
        isAuthBluePayment = getIntent().hasExtra("isAuthBluePayment") ? getIntent().getExtras().getBoolean("isAuthBluePayment") : false;
        isLiciousPayment = getIntent().hasExtra("isLiciousPayment") ? getIntent().getExtras().getBoolean("isLiciousPayment") : false;
        is_utility_Module = getIntent().hasExtra("is_utility_Module") ? getIntent().getExtras().getBoolean("is_utility_Module") : false;

        // Only the ids of the first matching flag are read, in the same order of precedence that
        // doPayment uses, so a rent flow ignores any service or partner extras.
        if (isPayRentModule) {
            rental_details_id = getIntent().getStringExtra("rental_details_id");
            bank_acct_id = getIntent().getStringExtra("bank_acct_id");
            ru_id = getIntent().getStringExtra("ru_id");
            from_date = getIntent().getStringExtra("from_date");
            to_date = getIntent().getStringExtra("to_date");
            logged_in_user = getIntent().getStringExtra("logged_in_user");
            unit_name = getIntent().getStringExtra("unit_name");
        }else if(isServicePayments){
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Passing null as the default means a missing key leaves the field null, not the
                // empty string it was initialised with.
                service_id = extras.getString("service_id", null);
                order_id = extras.getString("order_id", null);
            }
        }else if(isAuthBluePayment){
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                partner_id = extras.getString("partner_id", null);
                order_id = extras.getString("order_id", null);
            }
        }else if(isLiciousPayment){
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                partner_id = extras.getString("partner_id", null);
                order_id = extras.getString("order_id", null);
            }
        }else if(is_utility_Module){
            // The utility ids feed makeRechargePayment and the ElMeasureActivity navigation after
            // success or failure.
            utility_reference_id = getIntent().getExtras().getString("utility_reference_id");
            ru_id = getIntent().getExtras().getString("ru_id");
            charge_type_id = getIntent().getExtras().getString("charge_type_id");

        }

        // Created before the click handlers and the fee task because both use it, starting with
        // the task's onPreExecute.
        dialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        // Each card handler follows one pattern: it either resets the selection and opens the
        // popup, or records the mode names and fee, builds the total and calls doPayment.
        // Recording the fee at tap time means a later tap on another card replaces it rather than
        // adding to it.
        btn_credit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // A non-empty title or a disabled state means this mode was not shown as
                    // payable. The amount, fee and mode are reset so no earlier
                    // selection carries over, and the popup opens instead of a payment.
                    if (!cc_title.equals("") || "disable".equals(onlineModesAllowed.get("cc"))) {
                        total_amt = 0.0;
                        payment_mode = null;
                        tdr_amount = 0.0;
                        showinfopopup(cc_title, cc_msg);
                    } else {
                        ACHelper.setAnalayticUserActions("Payments_Options_CreditPay_Click",context);
                        payment_mode = "CreditCard";
                        // The PayU mode name differs from the server name only in case for every
                        // card except RuPay.
                        payu_payment_mode = "creditcard";
                        // The total is the due plus this mode's fee as loaded by
                        // hideordisablecard. If the fee lookup has not finished, the fee is still
                        // 0.0 and the total equals the due.
                        Double amt = total_due + cc_tdr_amount;
                        total_amt = amt;
                        tdr_amount = cc_tdr_amount;
                        doPayment();
                    }
            }
        });

        btn_debit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Same gate as the credit card, using the debit title and the "dc" entry.
                    if (!dc_title.equals("") || "disable".equals(onlineModesAllowed.get("dc"))) {
                        total_amt = 0.0;
                        tdr_amount = 0.0;
                        payment_mode = null;
                        showinfopopup(dc_title, dc_msg);
                    } else {
                        ACHelper.setAnalayticUserActions("Payments_Options_DebitPay_Click",context);
                        payment_mode = "DebitCard";
                        payu_payment_mode = "debitcard";
                        Double amt = total_due + dc_tdr_amount;
                        total_amt = amt;
                        tdr_amount = dc_tdr_amount;
                        doPayment();
                    }
            }
        });

        btn_net_banking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (!nb_title.equals("") || "disable".equals(onlineModesAllowed.get("nb"))) {
                        total_amt = 0.0;
                        tdr_amount = 0.0;
                        payment_mode = null;
                        showinfopopup(nb_title, nb_msg);
                    } else {
                        ACHelper.setAnalayticUserActions("Payments_Options_Netbank_Click",context);
                        payment_mode = "NetBanking";
                        payu_payment_mode = "netbanking";
                        Double amt = total_due + nb_tdr_amount;
                        total_amt = amt;
                        tdr_amount = nb_tdr_amount;
                        doPayment();
                    }
            }
        });

        btn_upi_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (!upi_title.equals("") || "disable".equals(onlineModesAllowed.get("upi"))) {
                        total_amt = 0.0;
                        tdr_amount = 0.0;
                        payment_mode = null;
                        showinfopopup(upi_title, upi_msg);
                    } else {
                        ACHelper.setAnalayticUserActions("Payments_Options_Upi_Click",context);
                        payment_mode = "UPI";
                        payu_payment_mode = "upi";
                        Double amt = total_due + upi_tdr_amount;
                        total_amt = amt;
                        tdr_amount = upi_tdr_amount;
                        doPayment();
                    }
            }
        });
        lazy_pay_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (!lazypay_title.equals("") || "disable".equals(onlineModesAllowed.get("lazypay"))) {
                        total_amt = 0.0;
                        tdr_amount = 0.0;
                        payment_mode = null;
                        showinfopopup(lazypay_title, lazypay_msg);
                    } else {
                        ACHelper.setAnalayticUserActions("Payments_Options_LazyPay_Click",context);
                        // LAZYPAY gets no display config in startPayment, because no branch there
                        // matches it, so Razorpay Checkout shows its own defaults for it.
                        payment_mode = "LAZYPAY";
                        payu_payment_mode = "lazypay";
                        Double amt = total_due + lazypay_tdr_amount;
                        total_amt = amt;
                        tdr_amount = lazypay_tdr_amount;
                        doPayment();
                    }
            }
        });

        btn_rupay_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (!rupay_title.equals("") || "disable".equals(onlineModesAllowed.get("rupay"))) {
                        total_amt = 0.0;
                        tdr_amount = 0.0;
                        payment_mode = null;
                        showinfopopup(rupay_title, rupay_msg);
                    } else {
                        ACHelper.setAnalayticUserActions("Payments_Options_RuPay_Click",context);
                        payment_mode = "RuPay";
                        // RuPay is handed to PayU as "debitcard". The payment methods add
                        // payment_mode_sub_catg "Rupay" to the PayU intent whenever payment_mode
                        // is "RuPay", so PayU can still tell the two apart.
                        payu_payment_mode = "debitcard";
                        Double amt = total_due + rupay_tdr_amount;
                        total_amt = amt;
                        tdr_amount = rupay_tdr_amount;
                        doPayment();
                    }
            }
        });

        // Runs after the listeners are set. Its non-cancelable progress dialog stays up until the
        // reply is handled, which keeps the cards from being tapped while their fees and titles
        // are unset.
        new GetTdrChargesTask().execute();
        try {
            // The PackageManager lookup of this app's own package is wrapped because the API
            // declares NameNotFoundException. On failure the error is logged and versionNumber
            // stays 0.
            versionNumber = this.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(PaymentOption.class.getSimpleName(), e.getMessage(), e);
        }
        heading_title_text.setText("Choose Payment Method");
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The toolbar home button closes the screen. Any other item returns false so the framework
     * continues handling it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Starts a general financial payment through PayU. It asks the money_matters endpoint to
     * create the payment and, on success, builds the PayU parameters from the reply and opens
     * PayUBaseActivity. Every failure path ends in a toast posted through onProgressUpdate.
     * doPayment calls it only when the gateway is "PAYU".
     */
    private void makeFinancialPayment() {
        ACHelper.setAnalayticUserActions("Initiation_Payment",this);
        if (payment_mode != null) {
            dialog.setCancelable(false);
            dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont(context.getString(R.string.initiating_payment_msg)));
            dialog.show();

            // Formatted once on the UI thread, so the string sent to the server and the one put in
            // the PayU parameters are the same, for example "1018.50".
            final String finalAmount = numFor.format(total_amt);

            new AsyncTask<Void, String, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // total_due is passed twice, for two separate request parameters, and
                        // finalAmount is the formatted total including the fee. The call runs
                        // synchronously with execute(), which is why it sits in doInBackground.
                        ApiResponseDynamic response = APIClient.getInstance().getApiServices().makeFinancialPayment(new JSONArray(ru_id_list), new JSONArray(payment_amt_list), new JSONArray(charge_list), new JSONArray(ep_ct_id), new JSONArray(charge_amt_list), total_due, total_due, payment_mode, tdr_amount, finalAmount, "android").execute().body();
                        // A missing body, for example on an error status with no parseable
                        // content, is reported as the generic system error.
                        if (response == null) {
                            publishProgress("0", context.getString(R.string.systemErrorMessage));
                            return null;
                        }
                        int app_status_code = response.getM_app_response().getM_app_status_code();

                        // Two status levels are checked: the transport-level system code must be
                        // 200 before the app code is looked at. Any other system code gives the
                        // generic error.
                        if (response.getM_system_status_code() == 200) {
                            if (app_status_code == 200) {
                                // ApiResponseDynamic holds the response data as a plain object, so
                                // it is written back to JSON text with Jackson and parsed again
                                // with org.json to read fields by name.
                                Object responseObj = response.getM_app_response().getM_response_data();
                                ObjectMapper objectMapper = new ObjectMapper();
                                String objectToJson = objectMapper.writeValueAsString(responseObj);

                                JSONObject jsonObject = new JSONObject(objectToJson);

                                // Stored in fields so the details and failure fragments can show
                                // them once the PayU result comes back.
                                paymentId = jsonObject.getString("payment_id");
                                referenceNo = jsonObject.getString("txnid");

                                PayuHashes payuHashes = new PayuHashes();
                                // The payment hash group is optional, and the saved-card hashes
                                // are read only when deleteHash is also present. Inside each group
                                // every key is required, and a missing one throws JSONException,
                                // which is caught below and ends in the generic toast.
                                if (jsonObject.has("paymentHash")) {
                                    payuHashes.setPaymentRelatedDetailsForMobileSdkHash(jsonObject.getString("detailsForMobileSdk"));
                                    payuHashes.setPaymentHash(jsonObject.getString("paymentHash"));

                                    payuHashes.setVasForMobileSdkHash(jsonObject.getString("mobileSdk"));
                                    payuHashes.setMerchantIbiboCodesHash(jsonObject.getString("merchantCodesHash"));

                                    if (jsonObject.has("deleteHash")) {
                                        payuHashes.setDeleteCardHash(jsonObject.getString("deleteHash"));
                                        payuHashes.setStoredCardsHash(jsonObject.getString("getUserCardHash"));
                                        payuHashes.setEditCardHash(jsonObject.getString("editUserCardHash"));
                                        payuHashes.setSaveCardHash(jsonObject.getString("saveUserCardHash"));
                                    }
                                }

                                // Unlike the hashes, this object must be present. If it is absent
                                // getJSONObject throws and the PayU screen never opens.
                                JSONObject cardvalidationObj = jsonObject.getJSONObject("is_card_validation_required");
                                if (cardvalidationObj.length() > 0) {
                                    is_card_validation_required.put("CreditCard", cardvalidationObj.getBoolean("CreditCard"));
                                    is_card_validation_required.put("DebitCard", cardvalidationObj.getBoolean("DebitCard"));
                                    is_card_validation_required.put("RuPay", cardvalidationObj.getBoolean("RuPay"));
                                }

                                PaymentParams mPaymentParams = new PaymentParams();
                                mPaymentParams.setKey(jsonObject.getString("key"));
                                // The amount is the locally formatted total, not a value from the
                                // reply, so it must agree with what the server hashed for this
                                // transaction.
                                mPaymentParams.setAmount(finalAmount);
                                mPaymentParams.setProductInfo(jsonObject.getString("productinfo"));
                                mPaymentParams.setFirstName(jsonObject.getString("firstname"));
                                mPaymentParams.setEmail(jsonObject.getString("email"));
                                mPaymentParams.setTxnId(jsonObject.getString("txnid"));
                                mPaymentParams.setSurl(jsonObject.getString("surl"));
                                mPaymentParams.setFurl(jsonObject.getString("furl"));
                                mPaymentParams.setUserCredentials(jsonObject.getString("usr_crd"));
                                mPaymentParams.setHash(jsonObject.getString("hash"));
                                // The five user-defined fields are set to empty strings rather
                                // than left unset.
                                mPaymentParams.setUdf1("");
                                mPaymentParams.setUdf2("");
                                mPaymentParams.setUdf3("");
                                mPaymentParams.setUdf4("");
                                mPaymentParams.setUdf5("");


                                PayuConfig payuConfig = new PayuConfig();
                                payuConfig.setEnvironment(0);


                                Intent intent = new Intent(PaymentOption.this, PayUBaseActivity.class);
                                intent.putExtra("payuConfig", payuConfig);
                                intent.putExtra("payment_params", mPaymentParams);
                                intent.putExtra("payu_hashes", payuHashes);
                                // These extras configure the PayU screen. The two hash URLs point
                                // at the money_matters endpoints for card details and VPA, while
                                // the rent, service and utility flows pass their own endpoints in
                                // the same extras.
                                intent.putExtra("store_one_click_hash", 0);
                                intent.putExtra("sms_permission", true);
                                intent.putExtra("mode",payu_payment_mode);
                                intent.putExtra("is_card_validation_required", is_card_validation_required);
                                intent.putExtra("app_version_num", versionNumber);
                                intent.putExtra("isdomestic_hash_api", ACHelper.getBaseurl()+"money_matters/m_generate_card_details_hash/");
                                if(payment_mode != null && payment_mode.equals("RuPay")){
                                    intent.putExtra("payment_mode_sub_catg", "Rupay");
                                }
                                intent.putExtra("upi_hash_url",ACAndroidApplication.getContext().getString(R.string.base_url)+ "money_matters/m_generate_vpa_hash/");
                                // Request code 100 is what onActivityResult matches to handle the
                                // PayU outcome. The progress dialog is dismissed in onPostExecute,
                                // or earlier by onPause when the PayU screen comes up.
                                startActivityForResult(intent, 100);
                            } else if (app_status_code == 500) {
                                if (response.getM_app_response().getM_app_status_msg() != null) {
                                    publishProgress("0", response.getM_app_response().getM_app_status_msg());
                                } else {
                                    publishProgress("0", context.getString(R.string.systemErrorMessage));
                                }
                            } else if (app_status_code == 1101) {
                                publishProgress("0", response.getM_app_response().getM_app_status_msg());
                            } else if (app_status_code == 1102) {
                                publishProgress("0", response.getM_app_response().getM_app_status_msg());
                            }
                        } else {
                            publishProgress("0", context.getString(R.string.systemErrorMessage));
                            return null;
                        }
                    } catch (JSONException e) {
                        Log.i(getClass().getSimpleName(), e.getMessage(), e);
                        publishProgress("0", context.getString(R.string.systemErrorMessage));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i(getClass().getSimpleName(), e.getMessage(), e);
                        publishProgress("0", context.getString(R.string.systemErrorMessage));
                    }

                    return null;
                }

                // Only code "0" is used by this task. It dismisses the progress dialog and shows
                // values[1] as a long toast through the application context.
                @Override
                protected void onProgressUpdate(String... values) {
                    super.onProgressUpdate(values);

                    int paymentOption = Integer.parseInt(values[0]);

                    if (paymentOption == 0) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(ACAndroidApplication.getContext(), values[1], Toast.LENGTH_LONG).show();
                    }
                }

                // Dismisses the dialog for the paths that publish nothing, such as opening the
                // PayU screen. The isFinishing check avoids touching a window of an activity that
                // is closing.
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }.execute();
        } else {
            Toast.makeText(getApplicationContext(), context.getString(R.string.payment_mode_validation_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the PayU outcome for request code 100. The four module flows show the success or
     * failure dialog, while the general financial flow shows the payment-history details or
     * failure fragment. RESULT_OK and RESULT_CANCELED are tested separately from result code 1,
     * which maps the extra response_code 500, 403 or 401 to an error dialog; any other response
     * code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Log.i("PaymentOption", "Transaction success details   " + data.getStringExtra("result"));
                }
              // Module flows use dialogs that navigate away afterwards. The general flow stays on
              // this screen and opens a fragment keyed by referenceNo.
              if(isServicePayments || isAuthBluePayment || isLiciousPayment || is_utility_Module || isPayRentModule) {
                    showSuccessDialog();

                }else{
                    openPaymentDetails();
                }
            }

            if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    Log.i("PaymentOption", "Transaction failure details   " + data.getStringExtra("result"));
                }
                if(isServicePayments || isAuthBluePayment || isLiciousPayment || is_utility_Module || isPayRentModule) {
                    showFailureDialog("");
                }else{
                    // An empty string is not valid JSON, so openPaymentFailed falls back to its
                    // default message here.
                    openPaymentFailed("");
                }
            }

            // Result code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0). Both 500 and 401
            // show the generic system message, while 403 shows the not-authorized message.
            if (resultCode == 1) {
                Bundle extras = data.getExtras();

                if (extras != null) {
                    if (extras.getInt("response_code", 0) == 500) {
                        showErrorDialog(R.string.systemErrorMessage);
                    } else if (extras.getInt("response_code", 0) == 403) {
                        showErrorDialog(R.string.notAuthorizedError);
                    } else if (extras.getInt("response_code", 0) == 401) {
                        showErrorDialog(R.string.systemErrorMessage);
                    }
                }
            }
        }
    }

    /**
     * Loads the allowed modes, fees and per-mode messages for the current due, then draws the six
     * cards. doInBackground fills the shared fields and onlineModesAllowed, then publishes "2".
     * onProgressUpdate draws the cards from those fields on the UI thread, so the drawing always
     * sees the values the background step wrote first.
     */
    private class GetTdrChargesTask extends AsyncTask<String, String, Void> {
        /**
         * The title is cleared because the same dialog is later reused by the payment flows with
         * only a new message.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setTitle("");
            dialog.setCancelable(false);
            dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont(context.getString(R.string.getting_payment_mode_msg)));
            dialog.show();
        }

        /**
         * Code "0" closes the dialog and toasts values[1]. Code "2" draws every card.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int montor_payment_code = Integer.parseInt(values[0]);
            switch (montor_payment_code) {
                case 0:
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(ACAndroidApplication.getContext(), values[1], Toast.LENGTH_LONG).show();
                    break;

                // Reached only after all six hideordisablecard calls, so every mode normally has
                // an entry. If one of them threw, its key is missing and Objects.requireNonNull
                // throws NullPointerException here.
                case 2:
                    show_status();
                    // Checkout is preloaded only when the fee reply named the RZP gateway, so the
                    // Razorpay sheet opens faster on the first tap.
                    if (paymentGateWay.equalsIgnoreCase("RZP")) {
                        Checkout.preload(getApplicationContext());
                    }
                    if (Objects.requireNonNull(onlineModesAllowed.get("cc")).equals("show")) {

                        btn_credit_card.setAlpha(1);
                        btn_credit_card.setVisibility(View.VISIBLE);
                        creditcard_status.setVisibility(View.GONE);
                        creditcard_status.setText("");
                        credit_card_conv_charge_label.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(cc_tdr_amount,mContext)));
                        creditcard_fees_layout.setVisibility(View.VISIBLE);
                        btn_credit_card.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        cc_img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.r_dr_cr_icon));
                        credit_card_img.setVisibility(View.VISIBLE);
                        cc_title = "";
                        cc_msg = "";
                    } else if (Objects.requireNonNull(onlineModesAllowed.get("cc")).equals("disable")) {
                        // A disabled mode stays visible, with the server title as its status text
                        // and no fee line. Tapping it opens the popup instead of a payment.
                        btn_credit_card.setVisibility(View.VISIBLE);
                        creditcard_status.setVisibility(View.VISIBLE);
                        creditcard_status.setText(cc_title);
                        credit_card_conv_charge_label.setText("");
                        creditcard_fees_layout.setVisibility(View.GONE);
                        credit_card_img.setVisibility(View.GONE);
                        credit_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.pattern));
                        btn_credit_card.setBackgroundColor(ContextCompat.getColor(context, R.color.disabled_color));
                        cc_img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.credit_card_disable));
                    } else {
                        // "hide" and any other value remove the card from the layout entirely.
                        btn_credit_card.setVisibility(View.GONE);
                    }

                    // The debit, net banking, UPI, LazyPay and RuPay blocks repeat the same
                    // three-way rule. Their disabled state also drops the card to half opacity and
                    // puts the pattern background on the card's outer layout.
                    if (Objects.requireNonNull(onlineModesAllowed.get("dc")).equals("show")) {
                        btn_debit_card.setVisibility(View.VISIBLE);
                        btn_debit_card.setAlpha(1);
                        debitcard_status.setVisibility(View.GONE);
                        debitcard_status.setText("");
                        debitcard_fees_layout.setVisibility(View.VISIBLE);
                        debit_card_conv_charge_label.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(dc_tdr_amount,mContext)));
                        btn_debit_card.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        debit_card_img.setVisibility(View.VISIBLE);
                        dc_title = "";
                        dc_msg = "";
                        dc_img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.r_dr_cr_icon));
                    } else if (Objects.requireNonNull(onlineModesAllowed.get("dc")).equals("disable")) {
                        btn_debit_card.setVisibility(View.VISIBLE);
                        btn_debit_card.setAlpha(0.5f);
                        debitcard_status.setVisibility(View.VISIBLE);
                        debitcard_status.setText(dc_title);
                        debitcard_fees_layout.setVisibility(View.GONE);
                        debit_card_conv_charge_label.setText("");
                        debit_card_img.setVisibility(View.GONE);
                        debit_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.pattern));
                        btn_debit_card.setBackgroundColor(ContextCompat.getColor(context, R.color.disabled_color));
                        dc_img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.r_dr_cr_icon));
                    } else {
                        btn_debit_card.setVisibility(View.GONE);
                    }

                    if (Objects.requireNonNull(onlineModesAllowed.get("nb")).equals("show")) {
                        btn_net_banking.setVisibility(View.VISIBLE);
                        btn_net_banking.setAlpha(1);
                        netbanking_status.setVisibility(View.GONE);
                        netbanking_status.setText("");
                        netbanking_fees_layout.setVisibility(View.VISIBLE);
                        net_banking_conv_charge_label.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(nb_tdr_amount,mContext)));
                        netbanking_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        net_banking_img.setVisibility(View.VISIBLE);
                        nb_title = "";
                        nb_msg = "";
                        nb_img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.r_netbanking_img));
                    } else if (Objects.requireNonNull(onlineModesAllowed.get("nb")).equals("disable")) {
                        btn_net_banking.setAlpha(0.5f);
                        btn_net_banking.setVisibility(View.VISIBLE);
                        netbanking_status.setVisibility(View.VISIBLE);
                        netbanking_status.setText(nb_title);
                        netbanking_fees_layout.setVisibility(View.GONE);
                        net_banking_conv_charge_label.setText("");
                        net_banking_img.setVisibility(View.GONE);
                        netbanking_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.pattern));
                        btn_net_banking.setBackgroundColor(ContextCompat.getColor(context, R.color.disabled_color));
                        nb_img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.r_netbanking_img));
                    } else {
                        btn_net_banking.setVisibility(View.GONE);
                    }

                    if (Objects.requireNonNull(onlineModesAllowed.get("upi")).equals("show")) {
                        btn_upi_payment.setVisibility(View.VISIBLE);
                        btn_upi_payment.setAlpha(1);
                        upi_status.setVisibility(View.GONE);
                        upi_status.setText("");
                        upi_fees_layout.setVisibility(View.VISIBLE);
                        upi_conv_charge_label.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(upi_tdr_amount,mContext)));
                        btn_upi_payment.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        upi_pay_img.setVisibility(View.VISIBLE);
                        upi_img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.r_upi_icon));
                        upi_title = "";
                        upi_msg = "";
                    } else if (Objects.requireNonNull(onlineModesAllowed.get("upi")).equals("disable")) {
                        btn_upi_payment.setVisibility(View.VISIBLE);
                        btn_upi_payment.setAlpha(0.5f);
                        upi_status.setVisibility(View.VISIBLE);
                        upi_status.setText(upi_title);
                        upi_fees_layout.setVisibility(View.GONE);
                        upi_conv_charge_label.setText("");
                        upi_pay_img.setVisibility(View.GONE);
                        upi_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.pattern));
                        btn_upi_payment.setBackgroundColor(ContextCompat.getColor(context, R.color.disabled_color));
                        upi_img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.r_upi_icon));
                    } else {
                        btn_upi_payment.setVisibility(View.GONE);
                    }
                    if (Objects.requireNonNull(onlineModesAllowed.get("lazypay")).equals("show")) {
                        lazy_pay_card.setVisibility(View.VISIBLE);
                        lazy_pay_card.setAlpha(1);
                        lazypay_status.setVisibility(View.GONE);
                        lazypay_status.setText("");
                        lazypay_fees_layout.setVisibility(View.VISIBLE);
                        lazy_pay_charge_label.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(lazypay_tdr_amount,mContext)));
                        lazy_pay_card.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        lp_img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.lazypay_ic));
                        lazy_pay_img.setVisibility(View.VISIBLE);
                        lazypay_title = "";
                        lazypay_msg = "";
                    } else if (Objects.requireNonNull(onlineModesAllowed.get("lazypay")).equals("disable")) {
                        lazy_pay_card.setVisibility(View.VISIBLE);
                        lazy_pay_card.setAlpha(0.5f);
                        lazypay_status.setVisibility(View.VISIBLE);
                        lazypay_status.setText(lazypay_title);
                        lazypay_fees_layout.setVisibility(View.GONE);
                        lazy_pay_charge_label.setText("");
                        lazy_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.pattern));
                        lazy_pay_card.setBackgroundColor(ContextCompat.getColor(context, R.color.disabled_color));
                        lp_img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.lazypay_ic));
                        lazy_pay_img.setVisibility(View.GONE);
                    } else {
                        lazy_pay_card.setVisibility(View.GONE);
                    }

                    if (Objects.requireNonNull(onlineModesAllowed.get("rupay")).equals("show")) {
                        btn_rupay_card.setVisibility(View.VISIBLE);
                        btn_rupay_card.setAlpha(1);
                        rupaycard_status.setVisibility(View.GONE);
                        rupaycard_status.setText("");
                        rupaycard_fees_layout.setVisibility(View.VISIBLE);
                        rupay_card_conv_charge_label.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(rupay_tdr_amount,mContext)));
                        btn_rupay_card.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        rupay_card_img.setVisibility(View.VISIBLE);
                        rupay_title = "";
                        rupay_msg = "";
                        rupay_img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.rupay_enable));
                    } else if (Objects.requireNonNull(onlineModesAllowed.get("rupay")).equals("disable")) {
                        btn_rupay_card.setVisibility(View.VISIBLE);
                        btn_rupay_card.setAlpha(0.5f);
                        rupaycard_status.setVisibility(View.VISIBLE);
                        rupaycard_status.setText(rupay_title);
                        rupaycard_fees_layout.setVisibility(View.GONE);
                        rupay_card_conv_charge_label.setText("");
                        rupay_card_img.setVisibility(View.GONE);
                        rupay_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.pattern));
                        btn_rupay_card.setBackgroundColor(ContextCompat.getColor(context, R.color.disabled_color));
                        rupay_img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.rupay_enable));
                    } else {
                        btn_rupay_card.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        /**
         * Picks the fee endpoint by module and reads the reply. The general and utility flows use
         * getTDRAmount with the due alone. Rent adds bank_acct_id, service adds service_id, and
         * both partner flags add partner_id. Titles and messages are read before the modes, so by
         * the time "2" is published all shared fields are set.
         */
        @Override
        protected Void doInBackground(String... strings) {
            try {
                Call<ApiResponse> call = APIClient.getInstance().getApiServices().getTDRAmount(total_due);
                if(isPayRentModule){
                    call = APIClient.getInstance().getApiServices().getRentalTDRAmount(total_due,bank_acct_id);
                }else if(isServicePayments){
                    call = APIClient.getInstance().getApiServices().getServiceTDRAmount(total_due,service_id);
                }else if(isAuthBluePayment || isLiciousPayment){
                    call = APIClient.getInstance().getApiServices().getPartnerTDRAmount(total_due,partner_id);
                }

                // A synchronous call, allowed here because doInBackground runs off the main
                // thread.
                ApiResponse response = call.execute().body();
                if (response == null) {
                    publishProgress("0", context.getString(R.string.systemErrorMessage));
                    return null;
                }
                int app_status_code = response.getM_app_response().getM_app_status_code();

                // System codes 500 and 401 stop with their own messages. Other system codes fall
                // through to the app status check below.
                if (response.getM_system_status_code() == 500) {
                    publishProgress("0", context.getString(R.string.systemErrorMessage));
                    return null;
                } else if (response.getM_system_status_code() == 401) {
                    publishProgress("0", context.getString(R.string.notAuthorizedError));
                    return null;
                }
                // The response data here is a JSON string, unlike the dynamic response used by the
                // payment calls.
                if (app_status_code == 200) {
                    String responseData = response.getM_app_response().getM_response_data();
                    if (responseData != null) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        // The key is required; getBoolean throws if it is absent. When online
                        // payment is not allowed, no card is drawn and the user only sees the
                        // not-enabled toast.
                        boolean isAllowed = jsonObject.getBoolean("online_payment_allowed");
                        if (isAllowed) {
                            if (jsonObject.has("payment_gateway")) {
                                // Read only when present. Otherwise paymentGateWay keeps its empty
                                // value, and the general flow in doPayment then matches neither
                                // gateway.
                                paymentGateWay = jsonObject.optString("payment_gateway");
                            }
                            // Both objects are required. A missing one throws JSONException and
                            // ends in the generic toast, with no card drawn.
                            JSONObject tdrDetail = jsonObject.getJSONObject("tdr_details");
                            JSONObject interaction_details = jsonObject.getJSONObject("allowed_modes");

                            if (jsonObject.has("payment_modes_error_msg")) {

                                // For a JSON null value, org.json's getString returns the text
                                // "null", which is why the code compares with that string and not
                                // only with null.
                                if (jsonObject.getString("payment_modes_error_msg") != null && !jsonObject.getString("payment_modes_error_msg").equals("null")) {
                                    JSONObject errMsgObj = jsonObject.getJSONObject("payment_modes_error_msg");
                                    if (errMsgObj.has("cc_error_content")) {
                                        // A mode's entry is read only when it is a real object. A
                                        // JSON null becomes the text "null" and an empty string is
                                        // skipped, and either leaves that mode's title and message
                                        // unchanged.
                                        if (errMsgObj.getString("cc_error_content") != null && !errMsgObj.getString("cc_error_content").equals("null") && !errMsgObj.getString("cc_error_content").isEmpty()) {
                                            JSONObject ccContent = errMsgObj.getJSONObject("cc_error_content");
                                            cc_title = ACHelper.removeNullFromString(ccContent.getString("cc_title"));
                                            cc_msg = ACHelper.removeNullFromString(ccContent.getString("cc_msg"));
                                        }
                                    }
                                    if (errMsgObj.has("dc_error_content")) {
                                        if (errMsgObj.getString("dc_error_content") != null && !errMsgObj.getString("dc_error_content").equals("null") && !errMsgObj.getString("dc_error_content").isEmpty()) {
                                            JSONObject dcContent = errMsgObj.getJSONObject("dc_error_content");
                                            dc_title = ACHelper.removeNullFromString(dcContent.getString("dc_title"));
                                            dc_msg = ACHelper.removeNullFromString(dcContent.getString("dc_msg"));
                                        }
                                    }
                                    if (errMsgObj.has("nb_error_content")) {
                                        if (errMsgObj.getString("nb_error_content") != null && !errMsgObj.getString("nb_error_content").equals("null") && !errMsgObj.getString("nb_error_content").isEmpty()) {
                                            JSONObject nbContent = errMsgObj.getJSONObject("nb_error_content");
                                            nb_title = ACHelper.removeNullFromString(nbContent.getString("nb_title"));
                                            nb_msg = ACHelper.removeNullFromString(nbContent.getString("nb_msg"));
                                        }
                                    }
                                    if (errMsgObj.has("upi_error_content")) {
                                        if (errMsgObj.getString("upi_error_content") != null && !errMsgObj.getString("upi_error_content").equals("null") && !errMsgObj.getString("upi_error_content").isEmpty()) {
                                            JSONObject upiContent = errMsgObj.getJSONObject("upi_error_content");
                                            upi_title = ACHelper.removeNullFromString(upiContent.getString("upi_title"));
                                            upi_msg = ACHelper.removeNullFromString(upiContent.getString("upi_msg"));
                                        }
                                    }
                                    if (errMsgObj.has("lazypay_error_content")) {
                                        if (errMsgObj.getString("lazypay_error_content") != null && !errMsgObj.getString("lazypay_error_content").equals("null") && !errMsgObj.getString("lazypay_error_content").isEmpty()) {
                                            JSONObject lazyContent = errMsgObj.getJSONObject("lazypay_error_content");
                                            lazypay_title = ACHelper.removeNullFromString(lazyContent.getString("lazypay_title"));
                                            lazypay_msg = ACHelper.removeNullFromString(lazyContent.getString("lazypay_msg"));
                                        }
                                    }
                                    if (errMsgObj.has("rupay_error_content")) {
                                        if (errMsgObj.getString("rupay_error_content") != null && !errMsgObj.getString("rupay_error_content").equals("null") && !errMsgObj.getString("rupay_error_content").isEmpty()) {
                                            JSONObject rupayContent = errMsgObj.getJSONObject("rupay_error_content");
                                            rupay_title = ACHelper.removeNullFromString(rupayContent.getString("rupay_title"));
                                            rupay_msg = ACHelper.removeNullFromString(rupayContent.getString("rupay_msg"));
                                        }
                                    }
                                }
                            }
                            // Each call writes one entry of onlineModesAllowed and, when the mode
                            // is shown, its fee field. The response keys differ from the mode keys
                            // only for LazyPay, whose fee comes from "lzp_tdr".
                            hideordisablecard("cc", "cc_tdr", tdrDetail, interaction_details);
                            hideordisablecard("dc", "dc_tdr", tdrDetail, interaction_details);
                            hideordisablecard("nb", "nb_tdr", tdrDetail, interaction_details);
                            hideordisablecard("lazypay", "lzp_tdr", tdrDetail, interaction_details);
                            hideordisablecard("upi", "upi_tdr", tdrDetail, interaction_details);
                            hideordisablecard("rupay", "rupay_tdr", tdrDetail, interaction_details);


                            publishProgress("2");
                        } else {
                            publishProgress("0", getApplicationContext().getString(R.string.pg_not_enabled_msg));
                        }
                    } else {
                        publishProgress("0", context.getString(R.string.systemErrorMessage));
                    }

                } else if (app_status_code == 500) {
                    if (response.getM_app_response().getM_app_status_msg() != null) {
                        publishProgress("0", response.getM_app_response().getM_app_status_msg());
                    } else {
                        publishProgress("0", context.getString(R.string.systemErrorMessage));
                    }
                }
            } catch (IOException e) {
                Log.i(GetTdrChargesTask.class.getSimpleName(), e.getMessage(), e);
                publishProgress("0", context.getString(R.string.systemErrorMessage));
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i(GetTdrChargesTask.class.getSimpleName(), e.getMessage(), e);
                publishProgress("0", context.getString(R.string.systemErrorMessage));
            }
            return null;
        }

        /**
         * Closes the dialog for paths that published no toast. The catch guards against a dismiss
         * on a window that is no longer attached.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Log.i(GetTdrChargesTask.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }

    /**
     * Non-cancelable, so the user must press Ok, which decides where to go next and then finishes
     * this screen. Service and partner callers get RESULT_OK, utility opens ElMeasureActivity for
     * ru_id, rent opens the rent receipts for the unit, and the general flow opens
     * FinancialsActivity on tab 1 with the rating popup flag.
     */
    public void showSuccessDialog() {
        ACHelper.setAnalayticUserActions("Payment_Success",this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.payment_success_msg);
        builder.setMessage("Your online payment has been completed successfully.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (!isPayRentModule) {
                    if (isServicePayments || isAuthBluePayment || isLiciousPayment) {
                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_OK, returnIntent);
                    } else if (is_utility_Module) {
                        Context context = getApplicationContext();
                        android.content.Intent intent = new Intent(context, ElMeasureActivity.class);
                        intent.putExtra("ru_id", ru_id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // Only the general financial flow updates this preference before returning
                        // to the financials screen.
                        ACHelper.setpartnerSlug("paid_dues", preferences, false);
                        Context context = getApplicationContext();
                        android.content.Intent intent = new Intent(context, FinancialsActivity.class);
                        intent.putExtra("select_tab", 1);
                        intent.putExtra("show_rating_popup", "true");
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the
                        // front and drops the activities above it, including this one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(PaymentOption.this, RentReceiptsActivity.class);
                    intent.putExtra("logged_in_user", logged_in_user);
                    intent.putExtra("ru_id", ru_id);
                    intent.putExtra("unit_name", unit_name);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PaymentOption.this.startActivity(intent);
                }
                finish();
            }
        });
        builder.show();
    }

    /**
     * An empty title shows the default failure text, and any other text is shown as the message.
     * On Ok the screen finishes and then starts the next screens.
     */
    public void showFailureDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.payment_failed_msg);
        if (title.equals("")) {
            builder.setMessage("Your online payment has not completed successfully.");
        } else {
            builder.setMessage(title);
        }
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
                // Every flow except service and the two partner flags starts FinancialsActivity on
                // tab 0. For rent and utility the later block also runs, so two activities are
                // started in that order.
                if (!isServicePayments && !isAuthBluePayment && !isLiciousPayment) {
                    Intent intent = new Intent(PaymentOption.this.getApplicationContext(), FinancialsActivity.class);
                    intent.putExtra("select_tab", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // The isLiciousPayment caller receives RESULT_OK on failure too, the same as on
                // success. Service and AuthBlue callers get no result set here.
                if (isLiciousPayment) {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                }
                if (isPayRentModule) {
                    Intent intent = new Intent(PaymentOption.this.getApplicationContext(), RentReceiptsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("logged_in_user", logged_in_user);
                    intent.putExtra("ru_id", ru_id);
                    intent.putExtra("unit_name", unit_name);
                    startActivity(intent);
                }
                if (is_utility_Module) {
                    Intent intent = new Intent(PaymentOption.this.getApplicationContext(), ElMeasureActivity.class);
                    intent.putExtra("ru_id", ru_id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        builder.show();
    }

    /**
     * Shows a server title and message for a mode that cannot be paid, as a full-width sheet
     * anchored to the bottom of the screen. Both strings are parsed as HTML in legacy mode, so
     * markup from the server is rendered, not shown as text.
     */
    public void showinfopopup(String title, String msg) {
        View view = getLayoutInflater().inflate(R.layout.info_payment_dialog, null);
        ViewGroup mainlayout = view.findViewById(R.id.mainlayout);
        MultiThemeController.getInstance().ChangeColor(mainlayout);
        final Dialog mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        // Cancelable, so back or an outside tap closes it as well as the close button.
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        ImageView closebtn = mBottomSheetDialog.findViewById(R.id.closebtn);

        ImageView alerticon = mBottomSheetDialog.findViewById(R.id.alerticon);
        ImageView icon1 = mBottomSheetDialog.findViewById(R.id.icon1);
        TextView alertTitle = mBottomSheetDialog.findViewById(R.id.alert_title);
        TextView alertmessage = mBottomSheetDialog.findViewById(R.id.alert_message);
        
        // Each view is looked up by id and null-checked, so the sheet still shows if the layout
        // lacks one of them. Icons are tinted only when the theme controller reports theme
        // changes.
        if (alerticon != null) {
            if (MultiThemeController.getInstance().hasThemeChanges()) {
                alerticon.setColorFilter(MultiThemeController.getInstance().getThemeColor());
            }
        }
        if (icon1 != null) {
            if (MultiThemeController.getInstance().hasThemeChanges()) {
                icon1.setColorFilter(MultiThemeController.getInstance().getThemeColor());
            }
        }
        if (alertTitle != null) {
            alertTitle.setText(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        if (alertmessage != null) {
            alertmessage.setText(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        if (closebtn != null) {
            closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                }
            });
        }
        mBottomSheetDialog.show();
    }

    /**
     * Decides how one mode is drawn from the two server objects. Mode present and true, with a fee
     * under response_key, records the fee and sets "show". Mode true with a null or missing fee
     * sets "hide". Mode false sets "disable". Mode absent sets "hide". For example, {"cc":true}
     * with {"cc_tdr":18.5} stores 18.5 and shows the card.
     */
    public void hideordisablecard(String mode, String response_key, JSONObject tdr_details_obj, JSONObject allowed_modes_obj) {
        try {
            if (allowed_modes_obj.has(mode)) {
                // getBoolean also accepts the strings "true" and "false". Any other value throws
                // and is handled by the catch below.
                if (allowed_modes_obj.getBoolean(mode)) {
                    // isNull is true both for a JSON null and for a key that is absent, so either
                    // case hides the card.
                    if (!tdr_details_obj.isNull(response_key)) {
                        // getDouble also parses numeric strings, so "18.5" and 18.5 give the same
                        // fee. A response_key outside these six still marks the mode as shown, but
                        // stores no fee.
                        switch (response_key) {
                            case "cc_tdr":
                                cc_tdr_amount = tdr_details_obj.getDouble(response_key);
                                break;
                            case "dc_tdr":
                                dc_tdr_amount = tdr_details_obj.getDouble(response_key);
                                break;
                            case "nb_tdr":
                                nb_tdr_amount = tdr_details_obj.getDouble(response_key);
                                break;
                            case "upi_tdr":
                                upi_tdr_amount = tdr_details_obj.getDouble(response_key);
                                break;
                            case "lzp_tdr":
                                lazypay_tdr_amount = tdr_details_obj.getDouble(response_key);
                                break;
                            case "rupay_tdr":
                                rupay_tdr_amount = tdr_details_obj.getDouble(response_key);
                                break;
                        }
                        onlineModesAllowed.put(mode, "show");
                    } else {
                        onlineModesAllowed.put(mode, "hide");
                    }
                } else {
                    onlineModesAllowed.put(mode, "disable");
                }
            } else {
                onlineModesAllowed.put(mode, "hide");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog itself is built by AcNotification. When its listener reports action 1, the home
     * screen is brought to the front with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void showErrorDialog(int errMsgId) {
        new AcNotification().showAlertDialog(mContext, errMsgId, null, null, "OK", false, false, new OnDialogClickListener() {
            @Override
            public void onDialogClick(int actionId) {
                if (actionId == 1) {
                    Intent intent = new Intent(PaymentOption.this, HomeScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }, null, true);
    }

    /**
     * Routes a card tap to the request for the active flow. AuthBlue, Licious and service payments
     * go to makeServicePayment, utility to makeUtilityPayment, rent to makeRentalPayment, and the
     * general flow to Razorpay or PayU by gateway name. In the general flow, when paymentGateWay
     * is empty or any other value, neither branch runs and the tap does nothing.
     */
    public void doPayment() {
        if (isAuthBluePayment) {
            makeServicePayment();
        } else if (isLiciousPayment) {
            makeServicePayment();
        }  else if (is_utility_Module) {
            makeUtilityPayment();
        } else if (!isPayRentModule) {
            if(isServicePayments){
                makeServicePayment();
            } else {
                // For Razorpay, CompleteFinancialPayment sends the same arguments as
                // makeFinancialPayment. On success its result string is given to startPayment,
                // which opens the Checkout sheet.
                if (payment_mode != null && paymentGateWay.length() > 0 && paymentGateWay.equalsIgnoreCase("RZP")) {
                    dialog.setCancelable(false);
                    dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont(context.getString(R.string.initiating_payment_msg)));
                    dialog.show();
                    // The total is formatted the same way as for PayU, so the server receives, for
                    // example, "1018.50".
                    String amt = numFor.format(total_amt);
                    new CompleteFinancialPayment(new OnSuccess() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onSuccessWithResult(String result) {
                            // The dialog is dismissed after Checkout has been asked to open, so it
                            // stays up while the options are built.
                            startPayment(result);
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(String msg) {
                            dialog.dismiss();
                            // The failure message is handed to openPaymentFailed, which shows it
                            // only if it is JSON with an error.description field. Otherwise the
                            // default text is shown.
                            openPaymentFailed(msg);
                        }

                    }, new JSONArray(ru_id_list), new JSONArray(payment_amt_list), new JSONArray(charge_list), new JSONArray(ep_ct_id), new JSONArray(charge_amt_list), total_due, total_due, payment_mode, tdr_amount, amt, "android", context).makePayment();
                } else if (payment_mode != null && paymentGateWay.length() > 0 && paymentGateWay.equalsIgnoreCase("PAYU")) {
                    makeFinancialPayment();
                }
            }
        } else {
            makeRentalPayment();
        }
    }

    /**
     * Starts a rent payment through PayU against the user_rent_payments endpoints. It sends the
     * unit, dates, bank account and rental record with the due, fee and formatted total, builds
     * the PayU parameters from the reply and opens PayUBaseActivity with request code 100.
     */
    private void makeRentalPayment() {
        ACHelper.setAnalayticUserActions("Initiation_Rent_Payment",this);
        if (payment_mode != null) {
            dialog.setCancelable(false);
            dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont(context.getString(R.string.initiating_payment_msg)));
            dialog.show();

            final String finalAmount = numFor.format(total_amt);

            new AsyncTask<Void, String, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {

                        ApiResponseDynamic response = APIClient.getInstance().getApiServices().makeRentalPayment(ru_id, total_due, payment_mode, tdr_amount, finalAmount, "android", bank_acct_id, rental_details_id, from_date, to_date).execute().body();
                        if (response == null) {
                            publishProgress("0", context.getString(R.string.systemErrorMessage));
                            return null;
                        }

                        int app_status_code = response.getM_app_response().getM_app_status_code();

                        // App code 401 is checked before the system code and ends the task
                        // silently. onPostExecute still closes the dialog, and no message is
                        // shown.
                        if (app_status_code == 401) {
                            return null;
                        }

                        if (response.getM_system_status_code() == 200) {
                            if (app_status_code == 200) {
                                Object responseObj = response.getM_app_response().getM_response_data();
                                ObjectMapper objectMapper = new ObjectMapper();
                                String objectToJson = objectMapper.writeValueAsString(responseObj);

                                JSONObject jsonObject = new JSONObject(objectToJson);

                                PayuHashes payuHashes = new PayuHashes();
                                if (jsonObject.has("paymentHash")) {
                                    payuHashes.setPaymentRelatedDetailsForMobileSdkHash(jsonObject.getString("detailsForMobileSdk"));
                                    payuHashes.setPaymentHash(jsonObject.getString("paymentHash"));

                                    payuHashes.setVasForMobileSdkHash(jsonObject.getString("mobileSdk"));
                                    payuHashes.setMerchantIbiboCodesHash(jsonObject.getString("merchantCodesHash"));

                                    if (jsonObject.has("deleteHash")) {
                                        payuHashes.setDeleteCardHash(jsonObject.getString("deleteHash"));
                                        payuHashes.setStoredCardsHash(jsonObject.getString("getUserCardHash"));
                                        payuHashes.setEditCardHash(jsonObject.getString("editUserCardHash"));
                                        payuHashes.setSaveCardHash(jsonObject.getString("saveUserCardHash"));
                                    }
                                }

                                JSONObject cardvalidationObj = jsonObject.getJSONObject("is_card_validation_required");
                                if (cardvalidationObj.length() > 0) {
                                    is_card_validation_required.put("CreditCard", cardvalidationObj.getBoolean("CreditCard"));
                                    is_card_validation_required.put("DebitCard", cardvalidationObj.getBoolean("DebitCard"));
                                    is_card_validation_required.put("RuPay", cardvalidationObj.getBoolean("RuPay"));
                                }

                                PaymentParams mPaymentParams = new PaymentParams();
                                mPaymentParams.setKey(jsonObject.getString("key"));
                                mPaymentParams.setAmount(finalAmount);
                                mPaymentParams.setProductInfo(jsonObject.getString("productinfo"));
                                mPaymentParams.setFirstName(jsonObject.getString("firstname"));
                                mPaymentParams.setEmail(jsonObject.getString("email"));
                                mPaymentParams.setTxnId(jsonObject.getString("txnid"));
                                mPaymentParams.setSurl(jsonObject.getString("surl"));
                                mPaymentParams.setFurl(jsonObject.getString("furl"));
                                mPaymentParams.setUserCredentials(jsonObject.getString("usr_crd"));
                                mPaymentParams.setHash(jsonObject.getString("hash"));

                                // The phone number is optional in the reply and is set on the
                                // parameters only when present.
                                if (jsonObject.has("phone")) {
                                    mPaymentParams.setPhone(ACHelper.removeNullFromString(jsonObject.getString("phone")));
                                }

                                mPaymentParams.setUdf1("");
                                mPaymentParams.setUdf2("");
                                mPaymentParams.setUdf3("");
                                mPaymentParams.setUdf4("");
                                mPaymentParams.setUdf5("");

                                PayuConfig payuConfig = new PayuConfig();
                                payuConfig.setEnvironment(0);

                                Intent intent = new Intent(PaymentOption.this, PayUBaseActivity.class);
                                intent.putExtra("payuConfig", payuConfig);
                                intent.putExtra("payment_params", mPaymentParams);
                                intent.putExtra("payu_hashes", payuHashes);
                                intent.putExtra("store_one_click_hash", 0);
                                intent.putExtra("sms_permission", true);
                                intent.putExtra("mode",payu_payment_mode);
                                intent.putExtra("is_card_validation_required", is_card_validation_required);
                                intent.putExtra("app_version_num", versionNumber);
                                // The rent flow points PayU at its own card-details and VPA hash
                                // endpoints instead of the money_matters ones.
                                intent.putExtra("isdomestic_hash_api", ACHelper.getBaseurl()+"user_rent_payments/m_generate_card_details_hash/");
                                if(payment_mode != null && payment_mode.equals("RuPay")){
                                    intent.putExtra("payment_mode_sub_catg", "Rupay");
                                }
                                intent.putExtra("upi_hash_url",ACAndroidApplication.getContext().getString(R.string.base_url)+ "user_rent_payments/m_generate_vpa_hash/");
                                startActivityForResult(intent, 100);
                            } else if (app_status_code == 500) {
                                if (response.getM_app_response().getM_app_status_msg() != null) {
                                    publishProgress("0", response.getM_app_response().getM_app_status_msg());
                                } else {
                                    publishProgress("0", context.getString(R.string.systemErrorMessage));
                                }
                            }
                        } else {
                            publishProgress("0", context.getString(R.string.systemErrorMessage));
                            return null;
                        }
                    } catch (JSONException e) {
                        Log.i(getClass().getSimpleName(), e.getMessage(), e);
                        publishProgress("0", context.getString(R.string.systemErrorMessage));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i(getClass().getSimpleName(), e.getMessage(), e);
                        publishProgress("0", context.getString(R.string.systemErrorMessage));
                    }

                    return null;
                }

                // The same dispatcher as the service and utility flows: code 0 ends in a toast, 2
                // in the success dialog, 1 in the failure dialog and 3 in a plain dismiss.
                @Override
                protected void onProgressUpdate(String... values) {
                    super.onProgressUpdate(values);
                    int paymentOption = Integer.parseInt(values[0]);
                    switch (paymentOption) {
                        case 0:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(ACAndroidApplication.getContext(), values[1], Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            showSuccessDialog();
                            break;
                        case 1:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            showFailureDialog(values[1]);
                            break;
                        case 3:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                    }
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }.execute();
        } else {
            Toast.makeText(getApplicationContext(), context.getString(R.string.payment_mode_validation_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dismissing here as well as in onStop closes the progress dialog as soon as a gateway screen
     * starts to cover this activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void show_status() {

    }

    /**
     * Pays a service order, or a partner order when isLiciousPayment or isAuthBluePayment is set.
     * For the mode "ZeroCharge" the server reply alone decides success or failure and no gateway
     * is opened. For any other mode the reply's data opens the PayU screen against the
     * services_payments hash endpoints.
     */
    private void makeServicePayment() {
        ACHelper.setAnalayticUserActions("Initiation_Service_Payment",this);
        if(payment_mode != null && payment_mode.equals("ZeroCharge")){
        }
        if (payment_mode != null) {
            dialog.setCancelable(false);
            dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont(context.getString(R.string.initiating_payment_msg)));
            dialog.show();

            // Formatted before the task starts, so the background step does not read total_amt,
            // which a later tap could change.
            final String finalAmount = numFor.format(total_amt);

            new AsyncTask<Void, String, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {

                        // isServicePayments selects the service endpoint. The partner check comes
                        // after it and replaces the call when either partner flag is set.
                        Call<ApiResponse> responseCall = null;
                        if(isServicePayments){
                            responseCall = APIClient.getInstance().getApiServices().makeServicePayment(service_id, order_id,total_due, payment_mode, tdr_amount, finalAmount, "android");

                        }
                        // partner orders (including AuthBlue) are paid through the partner endpoint
                        if(isLiciousPayment || isAuthBluePayment){
                            responseCall = APIClient.getInstance().getApiServices().makePartnerPayment(partner_id, order_id,total_due, payment_mode, tdr_amount, finalAmount, "android");

                        }
                        ApiResponse response = responseCall.execute().body();
                        if (response == null) {
                            publishProgress("0", context.getString(R.string.systemErrorMessage));
                            return null;
                        }
                        int app_status_code = response.getM_app_response().getM_app_status_code();

                        // App code 401 ends the task with no message. onPostExecute closes the
                        // dialog.
                        if (app_status_code == 401) {
                            return null;
                        }
                        // With ZeroCharge, status 200 publishes "2" for the success dialog. Status
                        // 500 publishes "1" with the server message, or an empty one that the
                        // failure dialog replaces with its default text. Status 322 publishes "3",
                        // which only closes the dialog.
                        if (payment_mode.equals("ZeroCharge")) {
                            if (app_status_code == 200) {
                                publishProgress("2");
                            } else if (app_status_code == 500) {
                                if (response.getM_app_response().getM_app_status_msg() != null) {
                                    publishProgress("1", response.getM_app_response().getM_app_status_msg());
                                } else {
                                    publishProgress("1","");
                                }
                            } else if (app_status_code == 322) {
                                publishProgress("3");
                            }
                        } else {
                            if (app_status_code == 200) {
                                // The service and partner endpoints return their data as a JSON
                                // string, so it is parsed directly, without the Jackson round trip
                                // the other flows use.
                                JSONObject jsonObject = new JSONObject(response.getM_app_response().getM_response_data());
                                PayuHashes payuHashes = new PayuHashes();
                                if (jsonObject.has("paymentHash")) {
                                    payuHashes.setPaymentRelatedDetailsForMobileSdkHash(jsonObject.getString("detailsForMobileSdk"));
                                    payuHashes.setPaymentHash(jsonObject.getString("paymentHash"));

                                    payuHashes.setVasForMobileSdkHash(jsonObject.getString("mobileSdk"));
                                    payuHashes.setMerchantIbiboCodesHash(jsonObject.getString("merchantCodesHash"));

                                    if (jsonObject.has("deleteHash")) {
                                        payuHashes.setDeleteCardHash(jsonObject.getString("deleteHash"));
                                        payuHashes.setStoredCardsHash(jsonObject.getString("getUserCardHash"));
                                        payuHashes.setEditCardHash(jsonObject.getString("editUserCardHash"));
                                        payuHashes.setSaveCardHash(jsonObject.getString("saveUserCardHash"));
                                    }
                                }

                                JSONObject cardvalidationObj = jsonObject.getJSONObject("is_card_validation_required");
                                if (cardvalidationObj.length() > 0) {
                                is_card_validation_required.put("CreditCard", cardvalidationObj.getBoolean("CreditCard"));
                                is_card_validation_required.put("DebitCard", cardvalidationObj.getBoolean("DebitCard"));
                                is_card_validation_required.put("RuPay", cardvalidationObj.getBoolean("RuPay"));
                                }

                                PaymentParams mPaymentParams = new PaymentParams();
                                mPaymentParams.setKey(jsonObject.getString("key"));
                                mPaymentParams.setAmount(finalAmount);
                                mPaymentParams.setProductInfo(jsonObject.getString("productinfo"));
                                mPaymentParams.setFirstName(jsonObject.getString("firstname"));
                                mPaymentParams.setEmail(jsonObject.getString("email"));
                                mPaymentParams.setTxnId(jsonObject.getString("txnid"));
                                mPaymentParams.setSurl(jsonObject.getString("surl"));
                                mPaymentParams.setFurl(jsonObject.getString("furl"));
                                mPaymentParams.setUserCredentials(jsonObject.getString("usr_crd"));
                                mPaymentParams.setHash(jsonObject.getString("hash"));

                                if (jsonObject.has("phone")) {
                                    mPaymentParams.setPhone(ACHelper.removeNullFromString(jsonObject.getString("phone")));
                                }
                                mPaymentParams.setUdf1("");
                                mPaymentParams.setUdf2("");
                                mPaymentParams.setUdf3("");
                                mPaymentParams.setUdf4("");
                                mPaymentParams.setUdf5("");

                                PayuConfig payuConfig = new PayuConfig();
                                payuConfig.setEnvironment(0);

                                Intent intent = new Intent(PaymentOption.this, PayUBaseActivity.class);
                                intent.putExtra("payuConfig", payuConfig);
                                intent.putExtra("payment_params", mPaymentParams);
                                intent.putExtra("payu_hashes", payuHashes);
                                intent.putExtra("store_one_click_hash", 0);
                                intent.putExtra("sms_permission", true);
                                intent.putExtra("mode",payu_payment_mode);
                                intent.putExtra("is_card_validation_required", is_card_validation_required);
                                intent.putExtra("app_version_num", versionNumber);
                                // The services_payments endpoints are used for both service and
                                // partner payments.
                                intent.putExtra("isdomestic_hash_api", ACHelper.getBaseurl()+"services_payments/m_generate_card_details_hash/");
                                if(payment_mode != null && payment_mode.equals("RuPay")){
                                    intent.putExtra("payment_mode_sub_catg", "Rupay");
                                }
                                intent.putExtra("upi_hash_url",ACAndroidApplication.getContext().getString(R.string.base_url)+ "services_payments/m_generate_vpa_hash/");
                                startActivityForResult(intent, 100);
                            }
                        }
                    } catch (JSONException e) {
                        Log.i(getClass().getSimpleName(), e.getMessage(), e);
                        publishProgress("0", context.getString(R.string.systemErrorMessage));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i(getClass().getSimpleName(), e.getMessage(), e);
                        publishProgress("0", context.getString(R.string.systemErrorMessage));
                    }

                    return null;
                }

                // Code 0 toasts, 2 shows the success dialog, 1 the failure dialog with values[1],
                // and 3 only closes the progress dialog. Each case closes the progress dialog
                // first so it does not sit under the new window.
                @Override
                protected void onProgressUpdate(String... values) {
                    super.onProgressUpdate(values);
                    int paymentOption = Integer.parseInt(values[0]);
                    switch (paymentOption) {
                        case 0:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(ACAndroidApplication.getContext(), values[1], Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            showSuccessDialog();
                            break;
                        case 1:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            showFailureDialog(values[1]);
                            break;
                        case 3:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                    }
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }.execute();
        } else {
            Toast.makeText(getApplicationContext(), context.getString(R.string.payment_mode_validation_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pays a utility recharge through makeRechargePayment with ru_id, the reference and charge
     * type, the due, fee and formatted total. The status handling and PayU launch match
     * makeServicePayment, but the reply data is converted through Jackson as in the rent flow, and
     * the hash endpoints are the ext_utilities ones.
     */
    private void makeUtilityPayment() {
        ACHelper.setAnalayticUserActions("Initiation_Utility_Payment",this);
        if(payment_mode != null && payment_mode.equals("ZeroCharge")){
        }
        if (payment_mode != null) {
            dialog.setCancelable(false);
            dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont(context.getString(R.string.initiating_payment_msg)));
            dialog.show();

            final String finalAmount = numFor.format(total_amt);

            new AsyncTask<Void, String, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {

                        ApiResponseDynamic response = APIClient.getInstance().getApiServices().makeRechargePayment(ru_id, total_due, tdr_amount, finalAmount, "android",utility_reference_id,payment_mode,charge_type_id).execute().body();
                        if (response == null) {
                            publishProgress("0", context.getString(R.string.systemErrorMessage));
                            return null;
                        }

                        int app_status_code = response.getM_app_response().getM_app_status_code();

                        if (app_status_code == 401) {
                            return null;
                        }
                            // ZeroCharge follows the same codes as in makeServicePayment: 200
                            // success, 500 failure with the server text, 322 a plain dismiss.
                            if (payment_mode.equals("ZeroCharge")) {
                                if (app_status_code == 200) {
                                    publishProgress("2");
                                } else if (app_status_code == 500) {
                                    if (response.getM_app_response().getM_app_status_msg() != null) {
                                        publishProgress("1", response.getM_app_response().getM_app_status_msg());
                                    } else {
                                        publishProgress("1","");
                                    }
                                } else if (app_status_code == 322) {
                                    publishProgress("3");
                                }
                            } else {
                                if (app_status_code == 200) {
                                Object responseObj = response.getM_app_response().getM_response_data();
                                ObjectMapper objectMapper = new ObjectMapper();
                                String objectToJson = objectMapper.writeValueAsString(responseObj);

                                JSONObject jsonObject = new JSONObject(objectToJson);

                                PayuHashes payuHashes = new PayuHashes();
                                if (jsonObject.has("paymentHash")) {
                                    payuHashes.setPaymentRelatedDetailsForMobileSdkHash(jsonObject.getString("detailsForMobileSdk"));
                                    payuHashes.setPaymentHash(jsonObject.getString("paymentHash"));

                                    payuHashes.setVasForMobileSdkHash(jsonObject.getString("mobileSdk"));
                                    payuHashes.setMerchantIbiboCodesHash(jsonObject.getString("merchantCodesHash"));

                                    if (jsonObject.has("deleteHash")) {
                                        payuHashes.setDeleteCardHash(jsonObject.getString("deleteHash"));
                                        payuHashes.setStoredCardsHash(jsonObject.getString("getUserCardHash"));
                                        payuHashes.setEditCardHash(jsonObject.getString("editUserCardHash"));
                                        payuHashes.setSaveCardHash(jsonObject.getString("saveUserCardHash"));
                                    }
                                }

                                JSONObject cardvalidationObj = jsonObject.getJSONObject("is_card_validation_required");
                                if (cardvalidationObj.length() > 0) {
                                    is_card_validation_required.put("CreditCard", cardvalidationObj.getBoolean("CreditCard"));
                                    is_card_validation_required.put("DebitCard", cardvalidationObj.getBoolean("DebitCard"));
                                    is_card_validation_required.put("RuPay", cardvalidationObj.getBoolean("RuPay"));
                                }

                                PaymentParams mPaymentParams = new PaymentParams();
                                mPaymentParams.setKey(jsonObject.getString("key"));
                                mPaymentParams.setAmount(finalAmount);
                                mPaymentParams.setProductInfo(jsonObject.getString("productinfo"));
                                mPaymentParams.setFirstName(jsonObject.getString("firstname"));
                                mPaymentParams.setEmail(jsonObject.getString("email"));
                                mPaymentParams.setTxnId(jsonObject.getString("txnid"));
                                mPaymentParams.setSurl(jsonObject.getString("surl"));
                                mPaymentParams.setFurl(jsonObject.getString("furl"));
                                mPaymentParams.setUserCredentials(jsonObject.getString("usr_crd"));
                                mPaymentParams.setHash(jsonObject.getString("hash"));

                                if (jsonObject.has("phone")) {
                                    mPaymentParams.setPhone(ACHelper.removeNullFromString(jsonObject.getString("phone")));
                                }

                                mPaymentParams.setUdf1("");
                                mPaymentParams.setUdf2("");
                                mPaymentParams.setUdf3("");
                                mPaymentParams.setUdf4("");
                                mPaymentParams.setUdf5("");

                                PayuConfig payuConfig = new PayuConfig();
                                payuConfig.setEnvironment(0);

                                Intent intent = new Intent(PaymentOption.this, PayUBaseActivity.class);
                                intent.putExtra("payuConfig", payuConfig);
                                intent.putExtra("payment_params", mPaymentParams);
                                intent.putExtra("payu_hashes", payuHashes);
                                intent.putExtra("store_one_click_hash", 0);
                                intent.putExtra("sms_permission", true);
                                intent.putExtra("mode",payu_payment_mode);
                                intent.putExtra("is_card_validation_required", is_card_validation_required);
                                intent.putExtra("app_version_num", versionNumber);
                                // Utility payments use ext_utilities endpoints for both the
                                // card-details hash and the VPA hash.
                                intent.putExtra("isdomestic_hash_api", ACHelper.getBaseurl()+"ext_utilities/m_utility_card_details_hash/");
                                if(payment_mode != null && payment_mode.equals("RuPay")){
                                    intent.putExtra("payment_mode_sub_catg", "Rupay");
                                }
                                intent.putExtra("upi_hash_url",ACAndroidApplication.getContext().getString(R.string.base_url)+ "ext_utilities/m_utility_vpa_hash/");
                                startActivityForResult(intent, 100);
                            }
                            }

                    } catch (JSONException e) {
                        Log.i(getClass().getSimpleName(), e.getMessage(), e);
                        publishProgress("0", context.getString(R.string.systemErrorMessage));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i(getClass().getSimpleName(), e.getMessage(), e);
                        publishProgress("0", context.getString(R.string.systemErrorMessage));
                    }

                    return null;
                }

                @Override
                protected void onProgressUpdate(String... values) {
                    super.onProgressUpdate(values);
                    int paymentOption = Integer.parseInt(values[0]);
                    switch (paymentOption) {
                        case 0:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(ACAndroidApplication.getContext(), values[1], Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            showSuccessDialog();
                            break;
                        case 1:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            showFailureDialog(values[1]);
                            break;
                        case 3:
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                    }
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }.execute();
        } else {
            Toast.makeText(getApplicationContext(), context.getString(R.string.payment_mode_validation_msg), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Opens Razorpay Checkout from the JSON returned by CompleteFinancialPayment. It stores txnid
     * and payment_id for the result fragments, then builds the checkout options from the reply.
     * Every key read with getString is required; a missing one throws, the sheet never opens and a
     * short toast shows the exception message.
     */
    public void startPayment(String msg) {
        final Checkout co = new Checkout();
        try {
            JSONObject response = new JSONObject(msg);
            referenceNo = response.getString("txnid");
            paymentId = response.getString("payment_id");
            // The key id comes from the server reply for each payment and is not stored in the
            // app.
            co.setKeyID(response.getString("key_id"));
            JSONObject options = new JSONObject();
            options.put("name", response.getString("name"));
            options.put("description", response.getString("description"));
            options.put("order_id", response.getString("order_id"));
            options.put("send_sms_hash", true);
            options.put("allow_rotation", true);
            options.put("image", response.getString("image"));
            options.put("currency", response.getString("currency"));
            // The amount is parsed and re-emitted through numFor, so "1018.5" becomes "1018.50",
            // and a non-numeric value throws NumberFormatException into the catch below.
            options.put("amount", numFor.format(Double.parseDouble(response.getString("amount"))));
            options.put("timeout", response.getString("timeout"));
            options.put("send_sms_hash", true);
            // preFill (capital F) goes under "notes" with the address and txnid, while prefill
            // (lower case) holds the email and contact used to fill the form.
            JSONObject preFill = new JSONObject();
            preFill.put("first_name", response.getString("first_name"));
            preFill.put("address1", response.getString("address1"));
            preFill.put("city", response.getString("city"));
            preFill.put("state", response.getString("state"));
            preFill.put("zip_code", response.getString("zip_code"));
            preFill.put("country", response.getString("country"));
            preFill.put("txnid", response.getString("txnid"));
            preFill.put("platform", "mobile");
            options.put("notes", preFill);

            JSONObject retry = new JSONObject();
            // Retry is turned off, so a failed attempt is reported to onPaymentError.
            retry.put("enabled", false);
            options.put("retry", retry);
            JSONObject prefill = new JSONObject();
            prefill.put("email", response.getString("email"));
            prefill.put("contact", response.getString("contact"));
            // The config limits the sheet to the tapped method. LAZYPAY, or any other name, gets
            // no config.
            if (payment_mode.equals("UPI")){
                options.put("config", getJsonConfig("upi"));
            } else if (payment_mode.equals("NetBanking")) {
                options.put("config", getJsonConfig("netbanking"));
            } else if (payment_mode.equals("CreditCard")) {
                options.put("config", getJsonConfig("credit"));
            } else if (payment_mode.equals("DebitCard")) {
                options.put("config", getJsonConfig("debit"));
            } else if (payment_mode.equals("RuPay")) {
                options.put("config", getJsonConfig("RuPay"));
            }
            options.put("prefill", prefill);
            // Contact, email and name are marked read-only, so the user cannot change the
            // prefilled values in the sheet.
            JSONObject readonly = new JSONObject();
            readonly.put("contact", true);
            readonly.put("email", true);
            readonly.put("name", true);
            options.put("readonly", readonly);
            JSONObject theme = new JSONObject();
            theme.put("hide_topbar", true);
            theme.put("color", response.getString("themecolor"));
            options.put("theme", theme);
            // These modal settings ask for confirmation before closing and stop the backdrop,
            // escape and back handling from closing the sheet directly.
            JSONObject modal = new JSONObject();
            modal.put("confirm_close", true);
            modal.put("backdropclose", false);
            modal.put("escape", false);
            modal.put("handleback", false);
            options.put("modal", modal);
            // The cast holds because mContext is this activity, set in onCreate.
            co.open((Activity) mContext, options);
        } catch (Exception e) {
            Toast.makeText(context, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds a Razorpay display config that offers one payment method only. It holds a single
     * block, keyed "banks" for every mode, with one instrument, lists that block as the only entry
     * in the sequence and turns off the default blocks. For example, "upi" gives method "upi"
     * named "Pay via upi".
     */
    private JSONObject getJsonConfig(String modeType) throws JSONException {
        JSONObject config = new JSONObject();
        JSONObject display = new JSONObject();
        JSONObject blocks = new JSONObject();
        JSONObject block = new JSONObject();
        JSONArray instruments = new JSONArray();
        JSONObject method = new JSONObject();

        // "credit" and "debit" become a card instrument limited to that card type. For example,
        // "credit" gives types ["credit"] and the name "Pay via credit card".
        if (modeType.equals("credit") || modeType.equals("debit")) {
            method.put("method", "card");
            JSONArray types = new JSONArray();
            types.put(modeType);
            method.put("types", types);
            block.put("name", "Pay via " + modeType + " card");
        }
        else if(modeType.equalsIgnoreCase("RuPay")){
            method.put("method", "card");
            JSONArray types = new JSONArray();
            types.put("RuPay");
            method.put("networks", types);
            JSONArray types_scat = new JSONArray();
            types_scat.put("debit");
            method.put("types", types_scat);
            block.put("name", "Pay via "+modeType+" card");
        } else {
            method.put("method", modeType);
            block.put("name", "Pay via "+modeType);
        }
        instruments.put(method);
        block.put("instruments", instruments);
        // The sequence entry "block.banks" must match the key the block is stored under, or the
        // block is not shown.
        blocks.put("banks", block);
        JSONArray order = new JSONArray();
        order.put("block.banks");

        JSONObject preferences = new JSONObject();
        preferences.put("show_default_blocks", false);

        display.put("blocks", blocks);
        display.put("sequence", order);
        display.put("preferences", preferences);

        config.put("display", display);
        return config;
    }

    /**
     * Razorpay success callback for the general flow. The fragment is opened with the referenceNo
     * stored in startPayment, and the exception guard keeps a fragment error from crashing the
     * activity.
     */
    @Override
    public void onPaymentSuccess(String s) {
        try {
            openPaymentDetails();
            Toast.makeText(context, "Payment successful", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * Razorpay failure callback. The error code is ignored and only the response text is passed on
     * for its description.
     */
    @Override
    public void onPaymentError(int i, String response) {
        try {
            openPaymentFailed(response);
        } catch (Exception e) {
            Toast.makeText(context, "Something went wrong, Try again... ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The 200 ms delay lets the activity finish resuming after the gateway screen before the
     * fragment is shown. The Handler is bound to the thread that calls this method.
     */
    private void openPaymentDetails() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PaymentHistoryDetailsFragment fragment = PaymentHistoryDetailsFragment.newInstance("", referenceNo);
                fragment.show(getSupportFragmentManager(), fragment.getTag());
            }
        }, 200);
    }

    /**
     * Shows the failure fragment with referenceNo and paymentId. The message is taken from
     * error.description when the response parses as JSON. For example,
     * {"error":{"description":"Card declined"}} shows "Card declined", while an empty or non-JSON
     * string keeps the default text.
     */
    private void openPaymentFailed(String response) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String msg = "Something went wrong, Try again."; // default
                try {
                    JSONObject ob = new JSONObject(response);
                    JSONObject error = ob.getJSONObject("error");
                    msg = error.getString("description");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PaymentFailedFragment fragment = PaymentFailedFragment.newInstance(msg, referenceNo, paymentId);
                fragment.show(getSupportFragmentManager(), fragment.getTag());
            }
        }, 200);
    }

}
