/*
 * Home-screen card showing the outstanding payment amount with links to the financials screen. The
 * constructor inflates the layout, and ButterKnife.bind fills all five view fields through
 * PaymentCard_ViewBinding. setPaymentData then sets the text, the click actions and whether the
 * card body stays visible.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.hometab.model.PaymentModel;
import com.cymevo.revamp.dashboard.payments.FinancialsActivity;
import com.cymevo.util.ACHelper;

public class PaymentCard extends LinearLayout {

    @BindView(R.id.pay_all)
    RelativeLayout payAll;
    @BindView(R.id.see_all_Payments)
    RelativeLayout see_all_Payments;
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;

    TextView totalAmount, title;

    public PaymentCard(Context context) {
        super(context);
        inflateView(context);
    }

    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.r_payment_home_card, this);
        ButterKnife.bind(this, this);

    }

    public void setPaymentData(String help_type, PaymentModel paymentModel, final Context context) {
        title.setText(help_type);


        // due_amount is parsed as a double, so a non-numeric string fails with
        // NumberFormatException. A negative value is shown without its sign: "-250.5" displays as
        // the currency symbol followed by the formatted 250.5.
        if (Double.valueOf(paymentModel.getDue_amount()) < 0) {
            totalAmount.setText(ACHelper.getSymbol(context) + " " + ACHelper.formatAmount(-Double.valueOf(paymentModel.getDue_amount())));
        } else {
            totalAmount.setText(ACHelper.getSymbol(context) + " " + ACHelper.formatAmount(Double.valueOf(paymentModel.getDue_amount())));
        }

        // Only Pay All logs an analytics event; both buttons open FinancialsActivity from the
        // given context.
        payAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ACHelper.setAnalayticUserActions("Homepage_PaymentDues_PayAll_Click", context);
                context.startActivity(new Intent(context, FinancialsActivity.class));
            }
        });
        see_all_Payments.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, FinancialsActivity.class));
            }
        });

        // Zero or positive amounts hide the card body, so it stays as inflated only when the
        // amount is negative.
        if (Double.valueOf(paymentModel.getDue_amount()) >= 0) {
            root_layout.setVisibility(GONE);
        }
    }


}
