package com.cymevo.revamp.dashboard.payments.Fragments;

import com.cymevo.revamp.dashboard.payments.Adapters.FinancialAdapter;

/**
 * Listener for payment option checks that only holds the task it was created with.
 */
public final class _$$Lambda$DuesFragment$GetUnPaidChargesTask$dLiZdqK6ygbzw03zAjbvBi36_YY implements FinancialAdapter.onPaymentOptionChecked {
    public final DuesFragment.GetUnPaidChargesTask task;

    public _$$Lambda$DuesFragment$GetUnPaidChargesTask$dLiZdqK6ygbzw03zAjbvBi36_YY(DuesFragment.GetUnPaidChargesTask getUnPaidChargesTask) {
        this.task = getUnPaidChargesTask;
    }
}
