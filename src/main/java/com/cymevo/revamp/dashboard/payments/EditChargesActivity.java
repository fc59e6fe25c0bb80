/*
 * Shows the charges of one invoice for editing and, on Next, hands the selected charges to
 * PaymentOption. onCreate reads the invoice, fee amounts and flags from intent extras, builds a
 * SetAmount callback and then calls setData, which creates the EditChargesAdapter with that
 * callback. The adapter reports the new total through setAmount and a changed invoice through
 * editInvoice. onClick checks the online-payment flag, the total and the part-payment rule, then
 * collects the charges from invoiceList into parallel lists. invoice_obj must be set before
 * setData runs, because setData reads it without a null check.
 */
package com.cymevo.revamp.dashboard.payments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.accounting.PaymentOption;
import com.cymevo.revamp.dashboard.payments.Adapters.EditChargesAdapter;
import com.cymevo.revamp.dashboard.payments.Models.ChargesModel;
import com.cymevo.revamp.dashboard.payments.Models.FinancialUnitModel;
import com.cymevo.revamp.dashboard.payments.Models.InvoiceModel;
import com.cymevo.revamp.dashboard.payments.interfaces.SetAmount;
import com.cymevo.util.ACHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class EditChargesActivity extends AppCompatActivity implements View.OnClickListener {

    public ArrayList<ChargesModel> chargelist;
    Context context;
    @BindView(R.id.nextbutton)
    TextView nextButton;
    @BindView(R.id.backbtn)
    ImageView back_button;

    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    Bundle data_invoice;
    boolean is_online_payment_allowed = false; /* check whether online payment allowed or not*/
    ArrayList<FinancialUnitModel> ru_id_list;
    ArrayList<FinancialUnitModel> charge_catg_list;
    /**
     * Passed unchanged to the adapter; read with getInt, so it is 0 when the extra is absent.
     */
    int is_view_or_edit;
    EditChargesAdapter editChargesAdapter;
    /**
     * Map from payment mode to whether that mode is allowed, taken from the "hashMap" extra by an
     * unchecked cast and forwarded to PaymentOption as onlineModesAllowed.
     */
    HashMap< String , Boolean >  onlineModesAllowed;
    /**
     * Current payable total: set to the invoice amount in setData, then replaced by each amount
     * the adapter passes to setAmount; onClick compares it with the invoice's original amount.
     */
    Double total_amt_to_pay = 0.0;

    /**
     * 0 lets a payment below the original invoice amount go ahead, and any other value blocks it
     * with a message. getInt yields 0 when the extra is missing, so partial payment is allowed by
     * default.
     */
    int is_part_payment_restricted = 0;
    /**
     * onClick builds the payment from these invoices, not from invoice_obj; editInvoice keeps the
     * single-invoice case in step with the edited invoice.
     */
    ArrayList<InvoiceModel> invoiceList;
    InvoiceModel invoice_obj;

    /**
     * Callback given to the adapter; it is created in onCreate before setData, so the adapter
     * never receives null.
     */
    SetAmount setAmount;

    /**
     * The three tdr amounts are passed through to PaymentOption unchanged; getDouble gives 0.0 for
     * a missing extra.
     */
    double cc_tdr_amount = 0.0;
    double dc_tdr_amount = 0.0;
    double nb_tdr_amount = 0.0;
    @BindView(R.id.total_amount)
    TextView total_amount;

    @BindView(R.id.charges_list_view)
    RecyclerView chargesListView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int position;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_editcharges_layout);
        ButterKnife.bind(this);
        context = this;


        // With no extras every field keeps its default and invoice_obj stays null, so setData
        // fails when it reads the invoice.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ru_id_list = extras.getParcelableArrayList("ru_id_list");
            charge_catg_list = extras.getParcelableArrayList("charge_catg_list");
            is_view_or_edit = extras.getInt("is_view_or_edit");

            cc_tdr_amount = extras.getDouble("cc_tdr_amount");
            dc_tdr_amount = extras.getDouble("dc_tdr_amount");
            nb_tdr_amount = extras.getDouble("nb_tdr_amount");

            onlineModesAllowed = (HashMap<String, Boolean>) extras.getSerializable("hashMap");
            is_part_payment_restricted = extras.getInt("is_part_payment_restricted");
            invoiceList = extras.getParcelableArrayList("invoiceList");
            position = extras.getInt("position");
            chargelist = extras.getParcelableArrayList("charges_list");
            is_online_payment_allowed = extras.getBoolean("is_online_payment_allowed");

            // The invoice travels in a nested bundle under "data", with the key "invoice_details".
            data_invoice = extras.getBundle("data");

            if (data_invoice != null) {
                invoice_obj = data_invoice.getParcelable("invoice_details");
            }


        }//extras not null

        // Built before setData because setData hands it to the adapter.
        setAmount = new SetAmount() {
            @Override
            public void setAmount(double amount) {
                // Stores the amount for the checks in onClick and shows it as "Total Payable
                // Amount : <symbol> <amount>".
                total_amt_to_pay = amount;
                total_amount.setText(String.format("%s %s %s", "Total Payable Amount :", ACHelper.getSymbol(context), ACHelper.formatAmount(amount)));
            }

            @Override
            public void editInvoice(InvoiceModel invoiceModel) {

                // The new invoice replaces the entry in invoiceList only when that list holds
                // exactly one invoice; with several invoices, or a null list, only invoice_obj
                // changes.
                invoice_obj = invoiceModel;
                if (invoiceList != null) {
                    if (invoiceList.size() == 1) {

                        invoiceList.set(0, invoice_obj);
                    }

                }

            }


        };


        // The activity itself is set as the listener at the end of onCreate, replacing this one;
        // both just finish.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        setData();


        nextButton.setOnClickListener(this);

        back_button.setOnClickListener(this);
    }

    private void setData() {
        // The starting total is the invoice amount, so Next works without any edit as long as that
        // amount is above zero.
        total_amt_to_pay = invoice_obj.getInv_amt();
        total_amount.setText(String.format("%s %s %s", "Total Payable Amount :", ACHelper.getSymbol(context), ACHelper.formatAmount(invoice_obj.getInv_amt())));
        heading_title_text.setText("New Payment");

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        chargesListView.setLayoutManager(recyclerLayoutManager);
        editChargesAdapter = new EditChargesAdapter(invoice_obj, context, is_view_or_edit, setAmount);
        chargesListView.setAdapter(editChargesAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view == back_button) {
            finish();
        } else if (view == nextButton) {
            ACHelper.setAnalayticUserActions("Payments_NextButton_Click", context);

            // The payment flow runs only when is_online_payment_allowed is true. When it is false,
            // the pg_not_enabled message is shown instead.
            if (is_online_payment_allowed) {

                // A total of zero or less means no charge is selected and shows
                // no_charge_selected_msg.
                if (total_amt_to_pay > 0) {
                    // Example: with an original amount of 500, a total of 600 ends the click with
                    // no message, 500 takes the full-payment branch, and 300 takes the partial
                    // branch, which needs is_part_payment_restricted to be 0.
                    if (total_amt_to_pay <= invoice_obj.getInv_org_amt()) {

                        if (total_amt_to_pay < invoice_obj.getInv_org_amt()) {
                            if (is_part_payment_restricted == 0) {
                                // Each charge that is not an excess payment and has an amount
                                // above zero adds one entry to every list at the same index, so
                                // PaymentOption can pair ids, unit ids, amounts and types by
                                // position.
                                BigDecimal partial_payable_amt = new BigDecimal("0.00");
                                ArrayList<String> charge_id = new ArrayList<String>();
                                ArrayList<String> ru_ids = new ArrayList<String>();
                                ArrayList<String> charge_amt1 = new ArrayList<String>();
                                ArrayList<String> ep_ct_id = new ArrayList<String>();
                                HashMap<String, BigDecimal> units_due = new HashMap<String, BigDecimal>();

                                ArrayList<Double> charge_amt2 = new ArrayList<>();


                                for (InvoiceModel inv : invoiceList) {
                                    for (ChargesModel charge : inv.getInvoice_charges()) {

                                        if (!charge.is_excess_payment()) {
                                            // Double.parseDouble throws on an empty or non-numeric
                                            // amount, so every charge amount must hold a number.
                                            if (Double.parseDouble(charge.getCharge_amt()) > 0) {
                                                charge_id.add(charge.getCharge_id());
                                                ru_ids.add(charge.getCharge_ru_id());
                                                charge_amt2.add(Double.parseDouble(charge.getCharge_amt()));
                                                charge_amt1.add(charge.getOrg_charge_amt());
                                                ep_ct_id.add(charge.getCharge_type_id());
                                                if (charge.getCharge_amt().trim().length() > 0) {
                                                    if(Double.valueOf(charge.getCharge_amt()) > 0.0){
                                                        // BigDecimal keeps the sum exact: charges "100.50"
                                                        // and "49.50" give total_due "150.00", and a "0"
                                                        // charge adds nothing.
                                                        partial_payable_amt = partial_payable_amt.add(new BigDecimal(charge.getCharge_amt()));
                                                    }

                                                }
                                            }

                                        }


                                    }

                                }


                                // total_due is sent as the string form of the BigDecimal sum,
                                // payment_amt_list as the parsed current amounts and
                                // charge_amt_list as the original amount strings; units_due is
                                // sent as an empty map.
                                Intent intent = new Intent(context, PaymentOption.class);
                                intent.putExtra("units_due", units_due);
                                intent.putExtra("cc_tdr_amount", cc_tdr_amount);
                                intent.putExtra("dc_tdr_amount", dc_tdr_amount);
                                intent.putExtra("nb_tdr_amount", nb_tdr_amount);
                                intent.putExtra("total_due", String.valueOf(partial_payable_amt));

                                intent.putExtra("charge_ids", charge_id);
                                intent.putExtra("ru_id_list", ru_ids);
                                intent.putExtra("payment_amt_list", charge_amt2);
                                intent.putExtra("ep_ct_id", ep_ct_id);
                                intent.putExtra("charge_amt_list", charge_amt1);
                                intent.putExtra("onlineModesAllowed", onlineModesAllowed);

                                startActivity(intent);
                            } else {
                                Toast.makeText(context, getString(R.string.res_part_payment_vald_msg), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // Full payment: the same collection and intent as the partial branch,
                            // without the part-payment check.
                            BigDecimal partial_payable_amt = new BigDecimal("0.00");
                            ArrayList<String> charge_id = new ArrayList<String>();
                            ArrayList<String> ru_ids = new ArrayList<String>();
                            ArrayList<String> charge_amt1 = new ArrayList<String>();
                            ArrayList<String> ep_ct_id = new ArrayList<String>();
                            HashMap<String, BigDecimal> units_due = new HashMap<String, BigDecimal>();

                            ArrayList<Double> charge_amt2 = new ArrayList<>();

                            for (InvoiceModel inv : invoiceList) {
                                for (ChargesModel charge : inv.getInvoice_charges()) {

                                    if (!charge.is_excess_payment()) {
                                        if (Double.parseDouble(charge.getCharge_amt()) > 0) {
                                            charge_id.add(charge.getCharge_id());
                                            ru_ids.add(charge.getCharge_ru_id());
                                            charge_amt2.add(Double.parseDouble(charge.getCharge_amt()));
                                            charge_amt1.add(charge.getOrg_charge_amt());
                                            ep_ct_id.add(charge.getCharge_type_id());
                                            if (charge.getCharge_amt().trim().length() > 0) {
                                                if(Double.valueOf(charge.getCharge_amt()) > 0.0){

                                                    partial_payable_amt = partial_payable_amt.add(new BigDecimal(charge.getCharge_amt()));
                                                }

                                            }
                                        }

                                    }


                                }

                            }

                            Intent intent = new Intent(context, PaymentOption.class);
                            intent.putExtra("units_due", units_due);
                            intent.putExtra("cc_tdr_amount", cc_tdr_amount);
                            intent.putExtra("dc_tdr_amount", dc_tdr_amount);
                            intent.putExtra("nb_tdr_amount", nb_tdr_amount);
                            intent.putExtra("total_due", String.valueOf(partial_payable_amt));

                            intent.putExtra("charge_ids", charge_id);
                            intent.putExtra("ru_id_list", ru_ids);
                            intent.putExtra("payment_amt_list", charge_amt2);
                            intent.putExtra("ep_ct_id", ep_ct_id);
                            intent.putExtra("charge_amt_list", charge_amt1);
                            intent.putExtra("onlineModesAllowed", onlineModesAllowed);

                            startActivity(intent);
                        }

                    } else {
                        return;
                    }
                } else {
                    Toast.makeText(context, getString(R.string.no_charge_selected_msg), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, getString(R.string.pg_not_enabled_msg), Toast.LENGTH_LONG).show();
            }
        }
    }
}
