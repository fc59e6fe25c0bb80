/*
 * Shows the charges of one invoice as RecyclerView rows, each giving the charge's description and
 * its amount prefixed with a currency symbol. The charge list is read from the invoice once, in
 * the constructor, and every bind and the item count use that list.
 */
package com.cymevo.revamp.dashboard.payments.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.payments.Models.ChargesModel;
import com.cymevo.revamp.dashboard.payments.Models.InvoiceModel;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;

public class ChargesListAdapter extends RecyclerView.Adapter<ChargesListAdapter.MyViewHolder> {

    Context context;
    ArrayList<ChargesModel> charge_list;


    public ChargesListAdapter(InvoiceModel invoice_list, Context context) {
        this.context = context;
        this.charge_list = invoice_list.getInvoice_charges();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_chargeslist_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The text is the symbol from ACHelper.getSymbol, a space, then ACHelper.formatAmount
        // applied to the charge amount.
        holder.charges_amount.setText(String.format("%s %s", ACHelper.getSymbol(context), ACHelper.formatAmount(charge_list.get(position).getCharge_amount())));
        holder.charge_text.setText(charge_list.get(position).getCharge_type_desc());
    }

    @Override
    public int getItemCount() {
        // The row count equals the number of charges taken from the invoice.
        return charge_list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.charge_text)
        TextView charge_text;
        @BindView(R.id.charges_amount)
        TextView charges_amount;
        /**
         * ButterKnife.bind fills charge_text and charges_amount from the row view by their
         * annotation ids.
         */
        MyViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
