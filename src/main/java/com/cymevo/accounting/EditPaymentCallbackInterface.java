/*
 * Callback that reports an edited invoice amount, together with an option code, the invoice's
 * charges and its id.
 */
package com.cymevo.accounting;

import java.util.ArrayList;

public interface EditPaymentCallbackInterface {
void getEditedInvoiceAmt(String edited_amt,int option,ArrayList<UnPaidFinancials.Charges> invoice_charges, String invoiceID);
}
