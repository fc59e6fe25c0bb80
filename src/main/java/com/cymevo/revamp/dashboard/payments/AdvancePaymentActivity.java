/*
 * Lets the user make an advance payment against one charge category and one unit, then hands it to
 * PaymentOption. onCreate reads the unit list, charge categories, fee amounts and allowed modes
 * from the launching Intent. setData then takes the charge at charge_cat_position and fills the
 * unit list, and populateUnitsSpinner either picks the only unit or shows the list. The amount
 * field enables Next while it holds non-blank text. On Next, onClick runs its checks in a fixed
 * order and packs single-entry lists into the Intent for PaymentOption, while the charge bottom
 * sheet shares charge_cat_position and continue_btn with recyclerViewClickListner.
 */
package com.cymevo.revamp.dashboard.payments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.accounting.PaymentOption;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.dashboard.hometab.adapter.OnUnitSelected;
import com.cymevo.revamp.dashboard.payments.Adapters.ChargesAdapter;
import com.cymevo.revamp.dashboard.payments.Adapters.UnitAdapter;
import com.cymevo.revamp.dashboard.payments.Models.ChargesModel;
import com.cymevo.revamp.dashboard.payments.Models.FinancialUnitModel;
import com.cymevo.revamp.dashboard.payments.Models.InvoiceModel;
import com.cymevo.util.ACHelper;
import com.cymevo.util.BottomSheet;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class AdvancePaymentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Row click handler given to ChargesAdapter in the charge bottom sheet; it records the tapped
     * row and enables continue_btn, so continue_btn must already be set by opening that sheet.
     */
    RecyclerViewClickListner recyclerViewClickListner;
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    /**
     * Static, so the value outlives any one instance of this activity; onClick resets it to 0.00
     * before each Next so the entered amount is added to zero and not to an earlier total.
     */
    static BigDecimal final_amount_to_pay = new BigDecimal("0.0");
    /**
     * Id of the chosen unit; an empty string means none, which makes Next show "Please select
     * unit".
     */
    String ruidSelected = "";
    String blockname = "";
    NumberFormat numFor;
    @BindView(R.id.amount_layout)
    RelativeLayout amount_layout;
    @BindView(R.id.charges_layout)
    LinearLayout charges_layout;
    @BindView(R.id.currency_symbol)
    TextView currency_symbol;
    @BindView(R.id.amount_edittext)
    EditText amount_edittext;
    @BindView(R.id.addressListView)
    RecyclerView addressListView;
    @BindView(R.id.nextButton)
    TextView nextButton;
    @BindView(R.id.address_layout)
    RelativeLayout address_layout;
    @BindView(R.id.chargesTextview)
    TextView chargesTextview;
    /**
     * Id of the confirmed charge category; an empty string means none, which greys continue_btn
     * when the sheet opens and makes ChargesAdapter start with row -1.
     */
    String selected_charge_id = "";
    /**
     * Read from the Intent; when false, Next stops at the gateway message before any other check.
     */
    boolean is_online_payment_allowed = false;
    UnitAdapter unitsAdapter;
    ChargesAdapter chargesAdapter;
    @BindView(R.id.payingto)
    RelativeLayout payingto;
    @BindView(R.id.note)
    LinearLayout note;
    @BindView(R.id.rentPeriod_layout)
    RelativeLayout rentPeriod_layout;
    String adv_pay_charge_name = "";
    Context context;
    ArrayList<FinancialUnitModel> charge_catg_list;
    ArrayList<FinancialUnitModel> ru_id_list;
    /**
     * Map from payment mode to an allowed flag, passed on unchanged to PaymentOption as
     * onlineModesAllowed.
     */
    HashMap<String,Boolean> onlineModesAllowed;
    /**
     * Index into charge_catg_list; it starts from the Intent, is moved by row taps in the sheet
     * and is read by setData and by the sheet's continue button.
     */
    int charge_cat_position;
    /**
     * The three tdr amounts default to 0.0 when the Intent lacks them and are forwarded unchanged
     * to PaymentOption.
     */
    double cc_tdr_amount = 0.0;
    double dc_tdr_amount = 0.0;
    double nb_tdr_amount = 0.0;
    /**
     * Button of the most recently opened bottom sheet; null until payingto is first tapped.
     */
    MaterialButton continue_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_advancepymt_layout);
        // Binds the annotated view fields, so it must run after setContentView and before any of
        // those fields is used below.
        ButterKnife.bind(this);
        context=this;
        // ru_id_list must be supplied, because populateUnitsSpinner calls size() on it.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            ru_id_list= b.getParcelableArrayList("ru_id_list");
            charge_catg_list=b.getParcelableArrayList("charge_catg_list");
            is_online_payment_allowed=b.getBoolean("is_online_payment_allowed");
            charge_cat_position=b.getInt("charge_cat_position");
            cc_tdr_amount = b.getDouble("cc_tdr_amount");
            dc_tdr_amount = b.getDouble("dc_tdr_amount");
            nb_tdr_amount = b.getDouble("nb_tdr_amount");
            // The cast expects the "hashMap" extra to have been stored as a HashMap of String to
            // Boolean; if the extra is missing, the field is null.
            onlineModesAllowed=(HashMap<String, Boolean>) b.getSerializable("hashMap");
        }

        recyclerViewClickListner = new RecyclerViewClickListner() {
            @Override
            public void onClick(View view, int postion) {
                // Only records the tapped index; selected_charge_id and the label change later,
                // when continue_btn is pressed.
                charge_cat_position= postion;
                continue_btn.getBackground().setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);
                continue_btn.setEnabled(true);
            }

        };

        // Next starts disabled; the text watcher below enables it once the amount field holds
        // non-blank text.
        nextButton.setClickable(false);
        nextButton.setEnabled(false);
        amount_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Looks only at the trimmed text, so "  " keeps Next disabled while "abc" enables
                // it; onClick does the numeric checks.
                if (amount_edittext.getText().toString().trim().length()>0) {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.r_button_filled_blue_drawable));
                    nextButton.setClickable(true);
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.rounded_unselected_button));
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        numFor = NumberFormat.getInstance();
        numFor.setMinimumFractionDigits(2);
        numFor.setGroupingUsed(false);
        note.setVisibility(View.GONE);
        rentPeriod_layout.setVisibility(View.GONE);
        // setData must run before populateUnitsSpinner, which calls notifyDataSetChanged on the
        // unitsAdapter created there.
        setData();
        populateUnitsSpinner();
        currency_symbol.setText(ACHelper.getSymbol(context));
        payingto.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        back_button.setOnClickListener(this);
        amount_edittext.requestFocus();
        showSoftKeyboard(amount_edittext);
    }
    private void setData() {
        heading_title_text.setText("New Payment");
        // A null list, or a position at or past its end, leaves no charge chosen, so Next later
        // asks for a charge type.
        if(charge_catg_list!=null && charge_cat_position< charge_catg_list.size()){
            adv_pay_charge_name = charge_catg_list.get(charge_cat_position).getName();
            selected_charge_id =  charge_catg_list.get(charge_cat_position).getId();
            chargesTextview.setText(String.format("%s", charge_catg_list.get(charge_cat_position).getName()));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(AdvancePaymentActivity.this, LinearLayoutManager.VERTICAL, false);
        addressListView.setLayoutManager(layoutManager);
        // The callback marks the tapped unit selected and copies its id and name into ruidSelected
        // and blockname, which Next sends on.
        unitsAdapter = new UnitAdapter(AdvancePaymentActivity.this, ru_id_list, new OnUnitSelected() {
            @Override
            public void onUnitSelected(int position) {
                ru_id_list.get(position).setSelected(true);
                ruidSelected=ru_id_list.get(position).getId();
                blockname=ru_id_list.get(position).getName();
            }
        });
        addressListView.setAdapter(unitsAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == back_button) {
            finish();
        } else if (v == nextButton) {
            final_amount_to_pay = new BigDecimal("0.00");
            // The checks run in the order gateway, charge, unit, amount; the first one that fails
            // shows a toast and returns without starting anything.
            if(!is_online_payment_allowed){
                Toast.makeText(context,getString(R.string.pg_not_enabled_msg),Toast.LENGTH_LONG).show();
                return;
            }
            if (selected_charge_id == null || selected_charge_id.isEmpty()) {
                Toast.makeText(context, "Please select charge type", Toast.LENGTH_SHORT).show();
                return;
            }
            if (ruidSelected == null || ruidSelected.isEmpty()) {
                Toast.makeText(context, "Please select unit", Toast.LENGTH_SHORT).show();
                return;
            }
            // Rejects an amount that is blank; after parsing, one equal to zero ("0", "0.00").
            if (amount_edittext.getText().toString().trim().length() == 0) {
                Toast.makeText(context, "Amount should not be blank", Toast.LENGTH_SHORT).show();
                return;
            }
            // The BigDecimal constructor throws NumberFormatException for text such as "1,000" or
            // "abc", which is shown as "Amount is not valid"; "12.5" passes.
            try {
                final_amount_to_pay = final_amount_to_pay.add(new BigDecimal(amount_edittext.getText().toString()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Amount is not valid", Toast.LENGTH_SHORT).show();
                return;
            }
            if (final_amount_to_pay.signum() == 0) {
                Toast.makeText(context, "Amount should not be blank", Toast.LENGTH_SHORT).show();
                return;
            }

            //prep & start payments activity
            HashMap<String, Double> unitsDue = new HashMap<>();
            // Each list below holds one entry at index 0, describing a single advance payment;
            // unitsDue is sent empty.
            ArrayList<String> chargeIds = new ArrayList<>();
            ArrayList<String> ruIds = new ArrayList<>();
            ArrayList<String > epCtIds = new ArrayList<>();
            ArrayList<Object> chargeAmts = new ArrayList<>();
            ArrayList<Object> paymentAmts = new ArrayList<>();

            // The charge id slot holds the fixed tag "excess_payment_", while the chosen category
            // id goes into epCtIds.
            chargeIds.add("excess_payment_");
            ruIds.add(ruidSelected);
            // Parsed here as a double, while total_due carries the BigDecimal sum as a string.
            paymentAmts.add(Double.parseDouble(amount_edittext.getText().toString()));
            // The charge amount slot holds the string "-" rather than a number, which is why the
            // list is typed Object.
            chargeAmts.add("-");
            epCtIds.add(selected_charge_id);

            // The due date is set to fifty years before now and stored on the invoice.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -50);
            Date payment_date = cal.getTime();

            // Builds the single charge line for the invoice with the chosen unit and charge
            // category; its amount is the raw entered text.
            ChargesModel b = new ChargesModel();
            b.setCharge_type(2);
            b.setIs_excess_payment(true);
            b.setCharge_desc("Excess Payment");
            b.setCharge_amt(amount_edittext.getText().toString());//paid_amt
            b.setIs_charge_checked(true);
            b.setCharge_type_desc(adv_pay_charge_name);
            b.setCharge_ru_id(ruidSelected);
            b.setCharge_type_id(selected_charge_id);
            b.setCharge_ru_name(blockname);

            // A fresh random UUID becomes the invoice id each time Next passes the checks.
            String inv_id = UUID.randomUUID().toString();
            InvoiceModel invoices = new InvoiceModel("");
            ArrayList<ChargesModel> arrayList = new ArrayList<>();
            arrayList.add(b);
            invoices.setInv_id(inv_id);
            invoices.setInvoice_charges(arrayList);
            invoices.setItem_type("advance");
            invoices.setInv_amt(Double.parseDouble(amount_edittext.getText().toString()));
            invoices.setIs_selected(-1);
            invoices.setItem_type("advance");
            invoices.setOver_due_days(0);
            invoices.setDue_date_obj(payment_date);
            invoices.setInv_res_unit(blockname);
            invoices.setCharge_title(adv_pay_charge_name);


            // finish() is not called, so this activity stays behind PaymentOption on the back
            // stack.
            Intent intent = new Intent(context, PaymentOption.class);
            intent.putExtra("units_due", unitsDue);
            intent.putExtra("cc_tdr_amount", cc_tdr_amount);
            intent.putExtra("dc_tdr_amount", dc_tdr_amount);
            intent.putExtra("nb_tdr_amount", nb_tdr_amount);
            // The sum starts from 0.00, so its scale is at least two: entering "12.5" sends
            // "12.50" and "7" sends "7.00".
            intent.putExtra("total_due", String.valueOf(final_amount_to_pay));
            intent.putExtra("charge_ids", chargeIds);
            intent.putExtra("ru_id_list", ruIds);
            intent.putExtra("payment_amt_list", paymentAmts);
            intent.putExtra("ep_ct_id", epCtIds);
            intent.putExtra("charge_amt_list", chargeAmts);
            intent.putExtra("onlineModesAllowed",onlineModesAllowed);
            startActivity(intent);
        }else if (v == payingto) {
            // A new sheet is built on every tap, and continue_btn is reassigned to its button so
            // recyclerViewClickListner tints the sheet now shown.
            BottomSheet bottomSheet = new BottomSheet(context);
            BottomSheetDialog mBottomSheetDialog = bottomSheet.getBottomSheetDialog();
            ListView lstchargetype = mBottomSheetDialog.findViewById(R.id.lstchargetype);
            continue_btn = mBottomSheetDialog.findViewById(R.id.continue_btn);
            bottomSheet.setHeadingText("Charge Type");
            // With no charge confirmed the button is grey, though the line after this still
            // enables it.
            if(selected_charge_id.equals("")) {
                continue_btn.setBackgroundColor(context.getResources().getColor(R.color.disabled_button_color));
            }else{
                continue_btn.setBackgroundColor(context.getResources().getColor(R.color.primary));
            }
            continue_btn.setEnabled(true);

            // Preselects the current row, or -1 for no row when no charge has been confirmed yet.
            chargesAdapter = new ChargesAdapter(charge_catg_list, context,  recyclerViewClickListner,selected_charge_id.equals("")?-1:charge_cat_position);
            // findViewById returns null when the sheet layout has no such list, and then no
            // adapter is set.
            if (lstchargetype != null) {
                lstchargetype.setAdapter(chargesAdapter);
            }
            continue_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Commits the tapped or preselected index into the id, label and name that
                    // Next uses.
                    selected_charge_id = charge_catg_list.get(charge_cat_position).getId();
                    chargesTextview.setText(String.format("%s", charge_catg_list.get(charge_cat_position).getName()));
                    adv_pay_charge_name = charge_catg_list.get(charge_cat_position).getName();
                    mBottomSheetDialog.dismiss();
                }
            });
            mBottomSheetDialog.show();
        }
    }

    /**
     * Zero units hides the list and leaves ruidSelected empty, so Next asks for a unit. One unit
     * is chosen automatically and the list is hidden. Two or more show the list for the user to
     * pick.
     */
    public void populateUnitsSpinner() {
        if (ru_id_list.size() <= 0) {
            address_layout.setVisibility(View.GONE);
            addressListView.setVisibility(View.GONE);

        }else if (ru_id_list.size()== 1){
            ruidSelected=ru_id_list.get(0).getId();
            blockname = ru_id_list.get(0).getName();
            address_layout.setVisibility(View.GONE);
            addressListView.setVisibility(View.GONE);
        }else{
            unitsAdapter.notifyDataSetChanged();
            addressListView.setVisibility(View.VISIBLE);
            address_layout.setVisibility(View.VISIBLE);
        }
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is asked for only if the view takes focus; SHOW_IMPLICIT requests it
        // without forcing it open.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
