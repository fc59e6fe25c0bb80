/*
 * FinancialAdapter listener for pending-verification clicks, holding a final reference to the
 * GetUnPaidChargesTask passed to its constructor, like the payment-option listener.
 */
package com.cymevo.revamp.dashboard.payments.Fragments;

import com.cymevo.revamp.dashboard.payments.Adapters.FinancialAdapter;

public final class DuesPendingVerificationClickListener implements FinancialAdapter.onPendingVerificationClickListener {
    public final DuesFragment.GetUnPaidChargesTask task;

    public DuesPendingVerificationClickListener(DuesFragment.GetUnPaidChargesTask getUnPaidChargesTask) {
        this.task = getUnPaidChargesTask;
    }
}
