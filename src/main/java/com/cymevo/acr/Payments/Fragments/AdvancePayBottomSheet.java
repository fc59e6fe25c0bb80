/*
 * Shows a sheet where the user picks one unit from a horizontal list, picks a charge type from a
 * popup and types an amount, then returns an advance invoice to the caller. onCreate reads the
 * unit list, the charge types, a preselected charge index and an online-payment flag from the
 * launch extras, then wires up the views. The inner adapter writes the chosen unit into the shared
 * unitId and unitName fields whenever it binds the active row. The pay handler checks those fields
 * and the amount, builds an InvoiceModel holding one ChargesModel, and finishes with RESULT_OK and
 * the invoice under "adv_charge".
 */
package com.cymevo.acr.Payments.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.payments.Models.ChargesModel;
import com.cymevo.acr.Payments.Models.FinancialUnitModel;
import com.cymevo.revamp.dashboard.payments.Models.InvoiceModel;
import com.cymevo.acr.Payments.adapters.ChargeCategoryAdapter;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.analytics.screen.tracker.ScreenTracker;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import flow.gate.action.ActionGate;

public class AdvancePayBottomSheet extends SheetAwareActivity implements ActivityCallback {

    RecyclerView unitsList;
    ArrayList<FinancialUnitModel> ruIdList;
    ArrayList<FinancialUnitModel> chargeCategoryList;
    EditText amountEditText;
    ClearFocusEditText unitEditText;
    ImageView closeButton;
    Button payButton;
    Context context;
    /**
     * Index into chargeCategoryList of the charge type shown at start. It is used only when it is
     * below the list size, so a missing extra (0) picks the first entry when the list is
     * non-empty.
     */
    int chargeCatPosition;
    /**
     * Id of the selected unit. Only UnitAdapter sets it, when it binds an active row, and the pay
     * handler refuses to go on while it is empty.
     */
    String unitId;
    /**
     * Starts empty, so paying is refused until a charge type is preset from the extras or picked
     * from the popup.
     */
    String chargeTypeId = "";
    TextInputLayout amountInputLayer;
    boolean isOnlinePaymentAllowed;
    protected ListPopupWindow unitPopup;
    ChargeCategoryAdapter chargeCategoryAdapter;
    TextInputLayout textInputLayer;
    String chargeTypeName, unitName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_advance_payment);
        context = this;
        unitId = "";

        // Without extras the lists stay null and the online flag stays false, so every pay tap
        // ends in the not-enabled toast.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ruIdList = bundle.getParcelableArrayList("ru_id_list");
            chargeCategoryList = bundle.getParcelableArrayList("charge_catg_list");
            chargeCatPosition = bundle.getInt("charge_cat_position");
            isOnlinePaymentAllowed = bundle.getBoolean("is_online_payment_allowed");
        }

        payButton = findViewById(R.id.btn_pay_advance);
        // The button stays disabled until the amount watcher sees non-blank text.
        payButton.setClickable(false);
        payButton.setEnabled(false);
        closeButton = findViewById(R.id.close_btn);
        amountEditText = findViewById(R.id.amount_text);
        unitEditText = findViewById(R.id.edit_text);
        chargeCategoryAdapter = new ChargeCategoryAdapter(context);
        unitPopup = new ListPopupWindow(context);
        unitPopup.setAdapter(chargeCategoryAdapter);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.acr_bg_circular_bg_white_ffffff, null);
        unitPopup.setBackgroundDrawable(drawable);
        ScreenTracker.track(this);
        closeButton.setOnClickListener(v -> {
            finish();
        });
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so whitespace-only input counts as empty: "  " keeps the
                // button disabled while " 5" enables it.
                if (amountEditText.getText().toString().trim().length() > 0) {
                    payButton.setBackground(getResources().getDrawable(R.drawable.acr_bg_enabled_submit_button));
                    payButton.setClickable(true);
                    payButton.setEnabled(true);
                } else {
                    payButton.setBackground(getResources().getDrawable(R.drawable.acr_bg_edit_payment_disabled));
                    payButton.setClickable(false);
                    payButton.setEnabled(false);
                }
            }
        });
        unitsList = findViewById(R.id.units_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        unitsList.setLayoutManager(layoutManager);
        // With exactly one unit, that unit is marked active up front, so binding its row fills
        // unitId and unitName without a tap. With several units, none is active until the user
        // taps one.
        if (ruIdList != null && ruIdList.size() == 1) {
            ruIdList.get(0).setActive(true);
        }
        UnitAdapter unitAdapter = new UnitAdapter();
        unitsList.setAdapter(unitAdapter);
        amountInputLayer = findViewById(R.id.amount_input);
        textInputLayer = findViewById(R.id.textinput_layer);
        // The bounds check stops an out-of-range index from the extras from throwing. In that case
        // the charge type stays unset until it is picked from the popup.
        if (chargeCategoryList != null && chargeCatPosition < chargeCategoryList.size()) {
            unitEditText.setText(chargeCategoryList.get(chargeCatPosition).getName());
            chargeTypeId = chargeCategoryList.get(chargeCatPosition).getId();
            chargeTypeName = chargeCategoryList.get(chargeCatPosition).getName();
        }


        // Returning true consumes every touch on the field, so it works as a picker rather than a
        // text input. The popup list is refreshed from chargeCategoryList and shown on each finger
        // lift.
        unitEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                chargeCategoryAdapter.setItems(chargeCategoryList);
                unitPopup.setAnchorView(textInputLayer);
                unitPopup.setOnItemClickListener((parent, itemView, position, id) -> {
                    // The click listener is cleared before dismissing and attached again on the
                    // next touch, so each opening of the popup handles one selection.
                    unitPopup.setOnItemClickListener(null);
                    unitPopup.dismiss();
                    FinancialUnitModel changeFinancialModel = chargeCategoryAdapter.getItem(position);

                    chargeTypeId = changeFinancialModel.getId();
                    chargeTypeName = changeFinancialModel.getName();
                    unitEditText.setText(changeFinancialModel.getName());
                });
                unitPopup.show();
            }
            return true;
        });
        payButton.setOnClickListener(v -> {
            // The checks run in a fixed order and stop at the first failure: online payment
            // allowed, then charge type chosen, then unit chosen, then amount.
            if (!isOnlinePaymentAllowed) {
                Toast.makeText(context, getString(R.string.pg_not_enabled_msg), Toast.LENGTH_LONG).show();
                return;
            }
            // Clears any error left by an earlier attempt before validating again.
            amountInputLayer.setErrorEnabled(false);
            if (chargeTypeId == null || chargeTypeId.isEmpty()) {
                Toast.makeText(context, "Please select charge type", Toast.LENGTH_SHORT).show();
                return;
            }
            if (unitId == null || unitId.isEmpty()) {
                Toast.makeText(context, "Please select unit", Toast.LENGTH_SHORT).show();
                return;
            }

            // Rejects blank text and the literal "0" after trimming, so " 0 " shows the
            // blank-amount error; any other text goes on to parsing.
            if (amountEditText.getText().toString().trim().length() == 0 || amountEditText.getText().toString().trim().equalsIgnoreCase("0")) {
                amountInputLayer.setError("Amount should not be blank");
                amountInputLayer.setErrorEnabled(true);
                return;
            }
            final double amount;
            // Double.parseDouble ignores surrounding whitespace, so " 12.5 " parses to 12.5, while
            // text such as "12,5" throws and shows the invalid-amount error.
            try {
                amount = Double.parseDouble(amountEditText.getText().toString());
            } catch (NumberFormatException e) {
                amountInputLayer.setError("Amount is not valid");
                amountInputLayer.setErrorEnabled(true);
                return;
            }
            new HashMap<>();
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> ruId = new ArrayList<>();
            ArrayList<String> ctId = new ArrayList<>();
            ArrayList<String> signs = new ArrayList<>();
            ArrayList<Double> amounts = new ArrayList<>();
            names.add("excess_payment_");
            ruId.add(unitId);
            amounts.add(amount);
            signs.add("-");
            ctId.add(chargeTypeId);
            // The invoice is built and returned inside the action passed to ActionGate, so setting
            // the result and finishing happen only when that action runs.
            ActionGate.getInstance().perform(this, () -> {
                Calendar calStart = Calendar.getInstance();
                // The due date is set fifty years before the current time.
                calStart.add(Calendar.YEAR, -50);
                Date hardcodedDate = calStart.getTime();
                ChargesModel chargesModel = new ChargesModel();
                chargesModel.setCharge_type(2);
                chargesModel.setIs_charge_checked(true);
                chargesModel.setCharge_desc("Excess Payment");
                // The charge amount keeps the raw field text, while the invoice amount below uses
                // the parsed double. For example, text "12.50" gives charge "12.50" and invoice
                // 12.5.
                chargesModel.setCharge_amt(amountEditText.getText().toString());
                chargesModel.setIs_excess_payment(true);
                chargesModel.setCharge_type_desc(chargeTypeName);
                chargesModel.setCharge_ru_id(unitId);
                chargesModel.setCharge_type_id(chargeTypeId);
                chargesModel.setCharge_ru_name(unitName);
                // Each tap that reaches this point gets a fresh random invoice id, so no two
                // returned advance invoices share an id.
                String randomUUIDString = UUID.randomUUID().toString();
                InvoiceModel invoiceModel = new InvoiceModel("");
                ArrayList<ChargesModel> items = new ArrayList<>();
                items.add(chargesModel);
                invoiceModel.setInv_id(randomUUIDString);
                invoiceModel.setInvoice_charges(items);
                invoiceModel.setItem_type("advance");
                invoiceModel.setInv_amt(amount);
                invoiceModel.setPartially_paid_count(0);
                invoiceModel.setPending_count(0);
                invoiceModel.setDue_date_obj(hardcodedDate);
                invoiceModel.setInv_res_unit(unitName);
                invoiceModel.setCharge_title(chargeTypeName);
                Intent sendBackIntent = new Intent();
                sendBackIntent.putExtra("adv_charge", invoiceModel);
                // The caller gets the invoice under "adv_charge" with RESULT_OK. Closing through
                // the close button finishes without setting a result.
                setResult(Activity.RESULT_OK, sendBackIntent);
                finish();
            });

        });

    }

    /**
     * Shows ruIdList horizontally as selectable rows, and is also where the selected unit is
     * written into the activity's fields.
     */
    public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {

        public UnitAdapter() {
        }

        @Override
        public AdvancePayBottomSheet.UnitAdapter.UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.acr_sub_category_row, parent, false);
            return new UnitAdapter.UnitViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AdvancePayBottomSheet.UnitAdapter.UnitViewHolder holder, int position) {
            holder.titleText.setText(ruIdList.get(position).getName());
            // A tap clears every active flag, marks this row and rebinds all rows. That rebind is
            // what copies the new selection into unitId and unitName.
            holder.titleText.setOnClickListener(view -> {
                for (FinancialUnitModel financialModel : ruIdList) {
                    financialModel.setActive(false);
                }
                ruIdList.get(position).setActive(true);
                this.notifyDataSetChanged();
            });
            // Only the active row writes the selection and inactive rows leave unitId as it is, so
            // it holds the last active row that was bound.
            if (ruIdList.get(position).isActive()) {
                unitId = ruIdList.get(position).getId();
                unitName = ruIdList.get(position).getName();
                holder.titleText.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_complaint_select));
                holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.titleText.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_complaint_un_select));
                holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_444));
            }
        }

        @Override
        public int getItemCount() {
            return ruIdList.size();
        }

        public class UnitViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;

            public UnitViewHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.txt_sub_category);
            }
        }

    }

}
