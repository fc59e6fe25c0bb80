/*
 * Adapter listener for the payment-option check event, holding a final reference to the
 * GetUnPaidChargesTask it is constructed with.
 */
package com.cymevo.revamp.dashboard.payments.Fragments;

import com.cymevo.revamp.dashboard.payments.Adapters.FinancialAdapter;

public final class DuesPaymentOptionCheckedListener implements FinancialAdapter.onPaymentOptionChecked {
    public final DuesFragment.GetUnPaidChargesTask task;

    public DuesPaymentOptionCheckedListener(DuesFragment.GetUnPaidChargesTask getUnPaidChargesTask) {
        this.task = getUnPaidChargesTask;
    }
}
