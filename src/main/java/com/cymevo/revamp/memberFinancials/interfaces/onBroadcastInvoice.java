/*
 * Single-method callback that takes an invoice id and a message string.
 */
package com.cymevo.revamp.memberFinancials.interfaces;

public interface onBroadcastInvoice {
    void onbroadcastinvoice(String invoiceId,String message);
}
