/*
 * Opens the charge-editing dialog for the invoice whose sheet is showing. It passes the invoice,
 * its row position, an edit-mode flag of 1 and "popup" as the caller through the dialog's
 * arguments.
 */
package com.cymevo.accounting;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

class UnPaidInvoiceSheetEditAmountListener implements View.OnClickListener {
   final UnPaidInvoiceRowClickListener parent;

   UnPaidInvoiceSheetEditAmountListener(UnPaidInvoiceRowClickListener parent) {
      this.parent = parent;
   }

   public void onClick(View view) {
      Bundle bundle = new Bundle();
      // This call requires UnPaidFinancials.Invoice to be Parcelable.
      bundle.putParcelable("invoice_details", this.parent.invoice);
      bundle.putInt("position", this.parent.position);
      bundle.putInt("is_view_or_edit", 1);
      bundle.putString("coming_from", "popup");
      FragmentManager fragmentManager = this.parent.owner.financials.getFragmentManager();
      UnPaidFinancials.InvoiceChargesDialogFragment dialogFragment = new UnPaidFinancials.InvoiceChargesDialogFragment();
      dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
      // The dialog's results go to the fragment's currFrag with request code 0.
      dialogFragment.setTargetFragment(this.parent.owner.financials.currFrag, 0);
      dialogFragment.setArguments(bundle);
      // Shown with an empty tag, so it cannot be found later by a meaningful tag.
      dialogFragment.show(fragmentManager, "");
   }
}
