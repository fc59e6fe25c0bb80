/*
 * Shows the charges of one invoice as editable rows and keeps a running payable total. onCreate
 * takes the invoice from the "invoice_details" extra, fills the charges field from it and attaches
 * ChargesAdapter. Each row's TextWatcher writes the typed amount back into the invoice's charge
 * list, capped at that charge's original amount. It then recomputes the sum of all positive charge
 * amounts into editedAmountText. A row's watcher is detached before the row is rebound, so only
 * edits typed by the user, or the reset after a rejected amount, reach the model.
 */
package com.cymevo.acr.Payments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.payments.Models.ChargesModel;
import com.cymevo.revamp.dashboard.payments.Models.InvoiceModel;
import com.cymevo.util.AppUtils;

import java.util.ArrayList;

public class EditPaymentActivity extends AppCompatActivity {

    ArrayList<ChargesModel> charges = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and holds whichever invoice the latest onCreate
     * read; the row watchers read their charge list from it rather than from the charges field.
     */
    static InvoiceModel invoice;
    RecyclerView chargesList;
    int position;

    TextView editedAmountText;

    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_bottom_sheet_edit_payment);
        context = EditPaymentActivity.this;

        Intent intent = getIntent();
        // The "position" extra, 0 when absent; each row edits its own charge, not this one.
        position = intent.getIntExtra("position", 0);
        intent.getIntExtra("is_view_or_edit", 0);
        intent.getStringExtra("coming_from");

        // Requires the "invoice_details" extra, since getInvoice_charges() is called on the result
        // straight away.
        invoice = intent.getParcelableExtra("invoice_details");
        charges = invoice.getInvoice_charges();

        editedAmountText = findViewById(R.id.invoice_edited_amount_txt);
        chargesList = findViewById(R.id.charges_list);
        chargesList.setLayoutManager(new LinearLayoutManager(EditPaymentActivity.this));
        chargesList.setAdapter(new ChargesAdapter());
    }

    class ChargesAdapter extends RecyclerView.Adapter<ChargesAdapter.ChargeViewHolder> {
        @Override
        public void onBindViewHolder(final ChargeViewHolder holder, final int position) {
            // A recycled holder still carries the watcher of the row it showed before; removing it
            // first keeps the setText calls below from writing this row's stored amount into
            // another row's charge.
            if (holder.amountWatcher != null) {
                holder.chargePendingAmtText.removeTextChangedListener(holder.amountWatcher);
            }
            holder.chargePendingAmtText.setText(charges.get(position).getCharge_amt());
            holder.chargeTypeDescText.setText(charges.get(position).getCharge_type_desc());

            // Attached only after the texts are set, so binding the row never fires it.
            holder.amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    ArrayList<ChargesModel> chargesList = invoice.getInvoice_charges();

                    // A lone "." is skipped because Double.valueOf(".") would throw; once the
                    // rupee sign is stripped, the rest of the text must parse as a double.
                    if (editable.toString() != null && editable.toString().trim().length() != 0 && !editable.toString().equals(".")) {
                        String amountVal = editable.toString().replace("₹","");

                        // checking if entered amount is more than actual pending amount

                        if (Double.valueOf(amountVal) <= Double.valueOf(chargesList.get(position).getOrg_charge_amt())) {
                            // The amount is accepted only up to the pending amount read from
                            // getOrg_charge_amt(); an equal amount passes.
                            chargesList.get(position).setCharge_amt(amountVal);
                            double chargesPayable = 0.0;
                            // Only positive values count, e.g. 100, 0.00 and 50 give 150. Blank
                            // categories are skipped; any other must parse as a number.
                            for (ChargesModel charge : chargesList) {
                                if (charge.getCharge_amt().trim().length() > 0 && Double.valueOf(charge.getCharge_amt()) > 0) {
                                    chargesPayable = chargesPayable + Double.valueOf(charge.getCharge_amt());
                                }
                            }
                            editedAmountText.setText(context.getString(R.string.amt_with_rupee_symbol, AppUtils.formatAmount(chargesPayable)));


                        } else {
                            // Rejected amount, e.g. 600 typed against a pending 500: after the
                            // toast, setText puts "500" back, which fires this same watcher again,
                            // passes the equal-amount check, stores "500" and updates the total;
                            // notifyDataSetChanged then rebinds every row.
                            Toast.makeText(context, context.getResources().getString(R.string.pay_more_error), Toast.LENGTH_SHORT).show();
                            holder.chargePendingAmtText.setText(chargesList.get(position).getOrg_charge_amt());
                            notifyDataSetChanged();
                        }

                    } else if (editable.toString() != null && editable.toString().trim().length() == 0) {
                        // Empty or blank text counts as zero: the charge is stored as "0.00",
                        // which the sum then leaves out. The position check keeps the list lookup
                        // within the adapter's size.
                        if(position < getItemCount()) {
                            chargesList.get(position).setCharge_amt("0.00");
                            double chargesPayable = 0.0;
                            for (ChargesModel charge : chargesList) {
                                if (charge.getCharge_amt().trim().length() > 0 && Double.valueOf(charge.getCharge_amt()) > 0) {
                                    chargesPayable = chargesPayable + Double.valueOf(charge.getCharge_amt());
                                }
                            }
                            editedAmountText.setText(context.getString(R.string.amt_with_rupee_symbol, AppUtils.formatAmount(chargesPayable)));
                        }
                    }

                }
            };
            holder.chargePendingAmtText.addTextChangedListener(holder.amountWatcher);
        }

        @Override
        public int getItemCount() {
            return charges.size();
        }

        @Override
        public ChargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with attachToRoot false because RecyclerView adds the row itself.
            View chargeListRow = LayoutInflater.from(EditPaymentActivity.this).inflate(R.layout.acr_charge_edit_row, parent, false);
            ChargeViewHolder chargeViewHolder = new ChargeViewHolder(chargeListRow);
            return chargeViewHolder;
        }

        /**
         * Keeps the watcher it was last bound with, so the next onBindViewHolder can remove it
         * before rebinding.
         */
        public class ChargeViewHolder extends RecyclerView.ViewHolder {

            TextView chargeTypeDescText;
            EditText chargePendingAmtText;
            TextWatcher amountWatcher;

            public ChargeViewHolder(View convertView) {
                super(convertView);
                chargeTypeDescText = convertView.findViewById(R.id.charge_type_desc_txt);
                chargePendingAmtText = convertView.findViewById(R.id.charge_pending_amt_txt);

            }
        }
    }
}
