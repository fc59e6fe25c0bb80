/*
 * Callback pair that reports a double amount or hands over an InvoiceModel to edit.
 */
package com.cymevo.revamp.dashboard.payments.interfaces;

import com.cymevo.revamp.dashboard.payments.Models.InvoiceModel;

public interface SetAmount {
    public void setAmount(double amount);
    public void editInvoice(InvoiceModel invoiceModel);
}
