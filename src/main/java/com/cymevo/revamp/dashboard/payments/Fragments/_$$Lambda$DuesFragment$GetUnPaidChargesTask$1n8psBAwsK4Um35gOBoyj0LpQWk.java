package com.cymevo.revamp.dashboard.payments.Fragments;

import com.cymevo.revamp.dashboard.payments.Adapters.FinancialAdapter;

/**
 * Listener for pending-verification clicks that only holds the task it was created with.
 */
public final class _$$Lambda$DuesFragment$GetUnPaidChargesTask$1n8psBAwsK4Um35gOBoyj0LpQWk implements FinancialAdapter.onPendingVerificationClickListener {
    public final DuesFragment.GetUnPaidChargesTask task;

    public _$$Lambda$DuesFragment$GetUnPaidChargesTask$1n8psBAwsK4Um35gOBoyj0LpQWk(DuesFragment.GetUnPaidChargesTask getUnPaidChargesTask) {
        this.task = getUnPaidChargesTask;
    }
}
