/*
 * Closes the invoice bottom sheet after resetting every charge of the row's invoice to its saved
 * edited amount, or to its original amount when no edit was saved, then refreshes the list.
 */
package com.cymevo.accounting;

import android.view.View;

import java.util.Iterator;

class UnPaidInvoiceSheetCloseListener implements View.OnClickListener {
   final UnPaidInvoiceRowClickListener parent;

   UnPaidInvoiceSheetCloseListener(UnPaidInvoiceRowClickListener parent) {
      this.parent = parent;
   }

   public void onClick(View view) {
      Iterator chargeIterator = this.parent.invoice.getInvoice_charges().iterator();

      // Restores each charge to its edited amount, or the original amount when none was edited
      while(chargeIterator.hasNext()) {
         UnPaidFinancials.Charges charge = (UnPaidFinancials.Charges)chargeIterator.next();
         // For example, an original of "500" with an edited "300" goes back to 300, while an
         // edited "0" restores 500; parseDouble throws if the edited amount is empty or not
         // numeric.
         if (Double.parseDouble(charge.getCharge_edited_amt()) != 0.0D) {
            charge.setCharge_amt(charge.getCharge_edited_amt());
         } else {
            charge.setCharge_amt(charge.getOrg_charge_amt());
         }
      }

      // The list is refreshed before the sheet is dismissed, so rows show the restored amounts.
      this.parent.owner.financials.invoice_adapter.notifyDataSetChanged();
      UnPaidFinancials.bottomSheetDialog.dismiss();
   }
}
