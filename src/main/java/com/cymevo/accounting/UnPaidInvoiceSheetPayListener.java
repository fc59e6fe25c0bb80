/*
 * Handles the sheet's pay button. It checks that online payment is enabled and that the
 * part-payment rule allows paying, then gathers the selected invoice's charges into index-aligned
 * lists. Next it totals the positive charge amounts and passes everything to PaymentOption. When
 * the total is positive, it first writes that total back to the invoice and refreshes the list and
 * the screen's main pay button; each refusal shows a Toast instead.
 */
package com.cymevo.accounting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class UnPaidInvoiceSheetPayListener implements View.OnClickListener {
   final UnPaidInvoiceRowClickListener parent;

   UnPaidInvoiceSheetPayListener(UnPaidInvoiceRowClickListener parent) {
      this.parent = parent;
   }

   public void onClick(View view) {
      if (this.parent.owner.financials.is_online_payment_allowed) {
         // && binds tighter than ||, so this reads as (restricted and every invoice selected) or
         // not restricted; for example, restricted with 3 invoices but only 2 selected falls
         // through to the toast below.
         if (UnPaidFinancials.is_part_payment_restricted == 1 && UnPaidFinancials.invoiceList.size() == UnPaidFinancials.selected_invoice_count || UnPaidFinancials.is_part_payment_restricted == 0) {
            // This map is passed to PaymentOption empty.
            HashMap unitsDue = new HashMap();
            ArrayList chargeIds = new ArrayList();
            ArrayList ruIds = new ArrayList();
            ArrayList epCtIds = new ArrayList();
            ArrayList chargeAmts = new ArrayList();
            ArrayList paymentAmts = new ArrayList();
            // selected_position, set by the row click listener, picks the invoice whose charges
            // are sent.
            Iterator chargeIterator = UnPaidFinancials.invoiceList.get(this.parent.owner.selected_position).getInvoice_charges().iterator();

            double totalAmt;
            while(chargeIterator.hasNext()) {
               UnPaidFinancials.Charges charge = (UnPaidFinancials.Charges)chargeIterator.next();
               chargeIds.add(charge.getCharge_id());
               ruIds.add(charge.getCharge_ru_id());
               // Blank or whitespace-only amounts count as 0.0; any other text must parse, or
               // parseDouble throws.
               paymentAmts.add(charge.getCharge_amt().trim().length() <= 0 ? 0.0D : Double.parseDouble(charge.getCharge_amt()));
               chargeAmts.add(charge.getOrg_charge_amt());
               // One empty entry per charge keeps this list the same length as the others, so
               // index i refers to the same charge in every list.
               epCtIds.add("");
            }

            // Reset only after the charges have been read, so later taps must set it again.
            this.parent.owner.selected_position = 0;
            totalAmt = 0.0D;
            // The total comes from the row's own invoice object, not from the list entry found
            // through selected_position.
            Iterator editedIterator = this.parent.invoice.getInvoice_charges().iterator();

            // Sums the positive charge amounts, then opens the payment options
            while(true) {
               UnPaidFinancials.Charges editedCharge;
               do {
                  if (!editedIterator.hasNext()) {
                     // For example, charges "200", "", "-50" and "100" give a totalAmt of 300; a
                     // total of 0 skips this update but still opens PaymentOption.
                     if (totalAmt > 0.0D) {
                        UnPaidFinancials.Invoice selectedInvoice = UnPaidFinancials.invoiceList.get(this.parent.position);
                        selectedInvoice.setInv_amt(totalAmt);
                        selectedInvoice.setInvoice_charges(selectedInvoice.getInvoice_charges());
                        this.parent.owner.financials.invoice_adapter.notifyDataSetChanged();
                        UnPaidFinancials.refreshTotalAmt();
                        // A zero overall total hides the screen's main pay button; otherwise its
                        // label shows the new total.
                        if (UnPaidFinancials.total_amt_to_pay.doubleValue() == 0.0D) {
                           this.parent.owner.financials.btn_pay_amt.setVisibility(View.GONE);
                        } else {
                           UnPaidFinancials financials = this.parent.owner.financials;
                           financials.btn_pay_amt.setText(String.format("Pay %s%s", ACHelper.getSymbol(this.parent.owner.mContext), ACHelper.formatAmount(UnPaidFinancials.total_amt_to_pay, this.parent.owner.mContext)));
                        }
                     }

                     // Reached on every allowed path, and the method returns right after, so the
                     // toast below never follows a started payment.
                     Intent intent = new Intent(this.parent.owner.mContext, PaymentOption.class);
                     intent.putExtra("units_due", unitsDue);
                     intent.putExtra("cc_tdr_amount", this.parent.owner.financials.cc_tdr_amount);
                     intent.putExtra("cc_tdr_amount", this.parent.owner.financials.cc_tdr_amount);
                     intent.putExtra("dc_tdr_amount", this.parent.owner.financials.dc_tdr_amount);
                     intent.putExtra("nb_tdr_amount", this.parent.owner.financials.nb_tdr_amount);
                     // total_due is the row invoice's inv_amt as a String, for example "300.0".
                     intent.putExtra("total_due", String.valueOf(this.parent.invoice.getInv_amt()));
                     intent.putExtra("charge_ids", chargeIds);
                     intent.putExtra("ru_id_list", ruIds);
                     intent.putExtra("payment_amt_list", paymentAmts);
                     intent.putExtra("ep_ct_id", epCtIds);
                     intent.putExtra("charge_amt_list", chargeAmts);
                     intent.putExtra("onlineModesAllowed", this.parent.owner.financials.onlineModesAllowed);
                     this.parent.owner.financials.startActivity(intent);
                     return;
                  }

                  editedCharge = (UnPaidFinancials.Charges)editedIterator.next();
               } while(editedCharge.getCharge_amt().trim().length() <= 0 || !(Double.valueOf(editedCharge.getCharge_amt()) > 0.0D));

               // Reached only for non-blank, positive amounts; the blank check runs first, so
               // valueOf never sees an empty string.
               totalAmt += Double.valueOf(editedCharge.getCharge_amt());
               // Saves the amount being paid as the charge's edited amount, which the close
               // listener later restores from.
               editedCharge.setCharge_edited_amt(editedCharge.getCharge_amt());
            }
         }

         // Reached only when online payment is on but the part-payment check fails.
         Toast.makeText(this.parent.owner.mContext, this.parent.owner.financials.getString(R.string.res_part_payment_vald_msg), Toast.LENGTH_LONG).show();
      } else {
         Toast.makeText(this.parent.owner.mContext, this.parent.owner.financials.getString(R.string.pg_not_enabled_msg), Toast.LENGTH_LONG).show();
         // Logs the attempt for analytics when the payment gateway is not enabled.
         ACHelper.setAnalayticUserActions("Payment_Gateway", this.parent.owner.financials.getActivity());
      }

   }
}
