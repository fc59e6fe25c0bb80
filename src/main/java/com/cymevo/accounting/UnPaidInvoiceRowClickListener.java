/*
 * Handles a tap on one unpaid invoice row by building and showing a bottom sheet with that
 * invoice's amounts. It records the row as the adapter's selected position, then stores the dialog
 * and its balance, editable-amount and pay-button views in static UnPaidFinancials fields. The
 * close, edit-amount and pay listeners it creates reach those fields, and each keeps a reference
 * back to this listener for the invoice, position and adapter. Every view lookup is null-checked,
 * and a missing view is simply skipped.
 */
package com.cymevo.accounting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.util.ACHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

class UnPaidInvoiceRowClickListener implements View.OnClickListener {
   /**
    * The adapter that owns the row; it gives access to the hosting financials fragment, a Context
    * and selected_position.
    */
   final UnPaidFinancials.FinancialAdapter owner;
   /**
    * Row index, passed to the edit dialog and used by the pay listener to look up the invoice in
    * UnPaidFinancials.invoiceList.
    */
   final int position;
   final UnPaidFinancials.Invoice invoice;

   UnPaidInvoiceRowClickListener(UnPaidFinancials.FinancialAdapter owner, int position, UnPaidFinancials.Invoice invoice) {
      this.owner = owner;
      this.position = position;
      this.invoice = invoice;
   }

   public void onClick(View view) {
      // Recorded first so the pay listener can read back whose charges to submit.
      this.owner.selected_position = this.position;
      // Inflated with no parent; setContentView on the sheet attaches it afterwards.
      View popupView = this.owner.financials.getLayoutInflater().inflate(R.layout.pending_verfication_popup, (ViewGroup)null);
      ViewGroup rootLayout = (ViewGroup)popupView.findViewById(R.id.container);
      // Applies the current theme colours to the popup before it is shown.
      MultiThemeController.getInstance().ChangeColor(rootLayout);
      // Each tap replaces the sheet held in this static field, so the close listener dismisses
      // whichever sheet was opened last.
      UnPaidFinancials.bottomSheetDialog = new BottomSheetDialog(this.owner.mContext, R.style.BottomSheetDialog);
      UnPaidFinancials.bottomSheetDialog.setContentView(popupView);
      TextView totalDueText = (TextView)UnPaidFinancials.bottomSheetDialog.findViewById(R.id.totalDueText);
      TextView paidAmtText = (TextView)UnPaidFinancials.bottomSheetDialog.findViewById(R.id.paidAmtText);
      RelativeLayout pendingLayout = (RelativeLayout)UnPaidFinancials.bottomSheetDialog.findViewById(R.id.pendingLayout);
      TextView pendingAmtText = (TextView)UnPaidFinancials.bottomSheetDialog.findViewById(R.id.pendingAmtText);
      // These static references are overwritten on every tap and always point at the newest
      // sheet's views.
      UnPaidFinancials.balance_amt = (TextView)UnPaidFinancials.bottomSheetDialog.findViewById(R.id.balance_amt);
      UnPaidFinancials.actual_pay_amt = (TextView)UnPaidFinancials.bottomSheetDialog.findViewById(R.id.actual_pay_amt);
      RelativeLayout pendingNoteLayout = (RelativeLayout)UnPaidFinancials.bottomSheetDialog.findViewById(R.id.pendingNoteLayout);
      UnPaidFinancials.pay_button = (TextView)UnPaidFinancials.bottomSheetDialog.findViewById(R.id.pay_button);
      ImageView closeIcon = (ImageView)UnPaidFinancials.bottomSheetDialog.findViewById(R.id.closeIcon);
      if (closeIcon != null) {
         closeIcon.setOnClickListener(new UnPaidInvoiceSheetCloseListener(this));
      }

      if (UnPaidFinancials.actual_pay_amt != null) {
         // A tap on the amount opens the charge editor; setEnabled further down decides whether
         // the view responds.
         UnPaidFinancials.actual_pay_amt.setOnClickListener(new UnPaidInvoiceSheetEditAmountListener(this));
      }

      // For example, a pending verification amount of 250.0 shows the pending row with the
      // currency symbol and the formatted 250; 0.0 or a negative value hides the row and note and
      // clears the text.
      if (this.invoice.getPending_verif_amount() > 0.0D) {
         if (pendingLayout != null) {
            pendingLayout.setVisibility(View.VISIBLE);
            if (pendingAmtText != null) {
               Fragment fragment = this.owner.financials;
               pendingAmtText.setText(fragment.getString(R.string.amt_with_rupee_symbol, new Object[]{ACHelper.getSymbol(fragment.getActivity()), ACHelper.formatAmount(this.invoice.getPending_verif_amount())}));
            }

            // The note becomes visible only when the pending row itself was found.
            if (pendingNoteLayout != null) {
               pendingNoteLayout.setVisibility(View.VISIBLE);
            }
         }
      } else if (pendingLayout != null) {
         pendingLayout.setVisibility(View.GONE);
         if (pendingAmtText != null) {
            pendingAmtText.setText("");
         }

         if (pendingNoteLayout != null) {
            pendingNoteLayout.setVisibility(View.GONE);
         }
      }

      if (UnPaidFinancials.pay_button != null) {
         byte visibility;
         label58: {
            UnPaidFinancials.refreshTotalAmt();
            // The pay button is VISIBLE for a positive invoice amount,
            // and GONE when the amount is zero or negative.
            if (this.invoice.getInv_amt() != 0.0D) {
               double invAmt = this.invoice.getInv_amt();
               if (invAmt > 0.0D) {
                  visibility = View.VISIBLE;
                  break label58;
               }
            }

            // Reached for 0, -40 or any other non-positive amount; an amount such as 120.5 leaves
            // the block earlier with VISIBLE.
            visibility = View.GONE;
         }

         UnPaidFinancials.pay_button.setVisibility(visibility);
         // Reads the visibility back, so the label and the amount's editability follow the
         // decision just made.
         if (UnPaidFinancials.pay_button.getVisibility() == View.VISIBLE) {
            // The label reads "Pay", then the symbol, then the formatted invoice amount, with a
            // space between each part.
            UnPaidFinancials.pay_button.setText(String.format("Pay %s %s", ACHelper.getSymbol(this.owner.mContext), ACHelper.formatAmount(this.invoice.getInv_amt(), this.owner.mContext)));
            if (UnPaidFinancials.actual_pay_amt != null) {
               // The amount is editable only when part payment is allowed
               if (UnPaidFinancials.is_part_payment_restricted == 0) {
                  // The pencil icon on the right edge marks the amount as editable; the other
                  // branch removes it.
                  UnPaidFinancials.actual_pay_amt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pencil_ic, 0);
                  UnPaidFinancials.actual_pay_amt.setEnabled(true);
               } else {
                  UnPaidFinancials.actual_pay_amt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                  UnPaidFinancials.actual_pay_amt.setEnabled(false);
               }
            }
         } else if (UnPaidFinancials.actual_pay_amt != null) {
            // When no pay button is visible, the amount cannot be edited, whatever the
            // part-payment setting.
            UnPaidFinancials.actual_pay_amt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            UnPaidFinancials.actual_pay_amt.setEnabled(false);
         }
      }

      if (UnPaidFinancials.actual_pay_amt != null) {
         UnPaidFinancials.refreshTotalAmt();
         // Shows inv_amt, the amount to pay, with no space after the symbol, unlike the pay-button
         // label.
         UnPaidFinancials.actual_pay_amt.setText(String.format("%s%s", ACHelper.getSymbol(this.owner.mContext), ACHelper.formatAmount(this.invoice.getInv_amt(), this.owner.mContext)));
      }

      if (UnPaidFinancials.balance_amt != null) {
         // The balance uses inv_local_amt, a separate value from the payable inv_amt shown above.
         UnPaidFinancials.balance_amt.setText(String.format("%s%s", ACHelper.getSymbol(this.owner.mContext), ACHelper.formatAmount(this.invoice.getInv_local_amt(), this.owner.mContext)));
      }

      if (totalDueText != null) {
         totalDueText.setText(String.format("%s%s", ACHelper.getSymbol(this.owner.mContext), ACHelper.formatAmount(this.invoice.getTotal_due_amount(), this.owner.mContext)));
      }

      if (paidAmtText != null) {
         paidAmtText.setText(String.format("%s%s", ACHelper.getSymbol(this.owner.mContext), ACHelper.formatAmount(this.invoice.getPaid_amount(), this.owner.mContext)));
      }

      if (UnPaidFinancials.pay_button != null) {
         // The pay listener is attached last, after every field it relies on has been filled.
         UnPaidFinancials.pay_button.setOnClickListener(new UnPaidInvoiceSheetPayListener(this));
      }

      // Shown only once all text, visibility and listeners are in place.
      UnPaidFinancials.bottomSheetDialog.show();
   }
}
