/*
 * Shows a read-only breakdown of an invoice's payment state, filling four amount views from launch
 * extras, each formatted with AppUtils.formatAmount into the amt_with_rupee_symbol string. The
 * pending-verification rows appear only when the pending amount is above zero.
 */
package com.cymevo.acr.Payments.Fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.analytics.screen.tracker.ScreenTracker;
import com.cymevo.util.AppUtils;

public class PendVerfBottomSheet extends SheetAwareActivity {
    /**
     * All amounts default to 0.0, and keep that value when the launch extras are missing or lack a
     * key.
     */
    Double pendVerfAmount = 0.0, totalDueAmount = 0.0, invoiceLocalAmount = 0.0, paidAmount = 0.0;
    TextView totalAmountDueView, alreadyPaidView, pendingVerifAmountView, balanceView;
    RelativeLayout pendingVerifLayout, waitingConfirmationLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingVerification = true;
        setContentView(R.layout.acr_pending_verfication_popup);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pendVerfAmount = bundle.getDouble("pend_verf_amt", 0);
            totalDueAmount = bundle.getDouble("total_due_amt", 0);
            invoiceLocalAmount = bundle.getDouble("inv_local_amt", 0);
            paidAmount = bundle.getDouble("paid_amt", 0);
        }
        totalAmountDueView = findViewById(R.id.total_amount_due);
        alreadyPaidView = findViewById(R.id.already_paid_amt);
        pendingVerifLayout = findViewById(R.id.pending_verifi_layout);
        pendingVerifAmountView = findViewById(R.id.pending_verif_amt);
        balanceView = findViewById(R.id.balance_amt);
        waitingConfirmationLayout = findViewById(R.id.waiting_confirmation_layout);
        ScreenTracker.track(this);
        // A pending amount of 0 or less hides the pending row and the waiting-confirmation row and
        // clears the amount text. For example, 250.0 shows both rows with the formatted amount.
        if (pendVerfAmount > 0) {
            // The waiting-confirmation layout is only changed inside this check, so it keeps its
            // inflated visibility if the pending layout is not found.
            if (pendingVerifLayout != null) {
                pendingVerifLayout.setVisibility(View.VISIBLE);
                if (pendingVerifAmountView != null) {
                    pendingVerifAmountView.setText(getString(R.string.amt_with_rupee_symbol, AppUtils.formatAmount(pendVerfAmount)));
                }
                if (waitingConfirmationLayout != null) {
                    waitingConfirmationLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (pendingVerifLayout != null) {
                pendingVerifLayout.setVisibility(View.GONE);
                if (pendingVerifAmountView != null) {
                    pendingVerifAmountView.setText("");
                }
                if (waitingConfirmationLayout != null) {
                    waitingConfirmationLayout.setVisibility(View.GONE);
                }
            }
        }
        if (balanceView != null) {
            // The balance line shows the invoice local amount passed in, not a value worked out
            // here from the due and paid amounts.
            balanceView.setText(getString(R.string.amt_with_rupee_symbol, AppUtils.formatAmount(invoiceLocalAmount)));
        }
        if (totalAmountDueView != null) {
            totalAmountDueView.setText(getString(R.string.amt_with_rupee_symbol, AppUtils.formatAmount(totalDueAmount)));
        }
        if (alreadyPaidView != null) {
            alreadyPaidView.setText(getString(R.string.amt_with_rupee_symbol, AppUtils.formatAmount(paidAmount)));
        }
    }


}
