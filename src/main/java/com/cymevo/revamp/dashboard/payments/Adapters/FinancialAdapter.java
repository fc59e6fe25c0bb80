/*
 * Lists invoice dues as cards, each showing a title, description, unit, due or accrual date,
 * amount, a pay button and a payment status line. Row taps, the pay button and the invoice
 * download link are routed to listener interfaces supplied by the host, with the row position and,
 * for the first two, the invoice. Before forwarding a pay tap on an ordinary due, it blocks the
 * payment when two shared-preference flags are "1" and the accrued penalty total is not "0".
 * Accrued-penalty rows are shown with their date but cannot be opened.
 */
package com.cymevo.revamp.dashboard.payments.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.revamp.dashboard.payments.Models.InvoiceModel;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;

public class FinancialAdapter extends RecyclerView.Adapter<FinancialAdapter.ViewHolder> {
    ArrayList<InvoiceModel> invoiceList;
    Context mContext;
    private onInvoiceClickListener onInvoiceClickListener;
    private onEditClickListener onEditClickListener;
    SharedPreferences preferences;
    /**
     * Compared as text at pay time; only the exact string "0" counts as no accrued penalty.
     */
    private String total_accrued_penalty;
    private onViewClickListener onViewClickListener;

    public FinancialAdapter(Activity activity, ArrayList<InvoiceModel> invoiceList,
                            onPaymentOptionChecked onPaymentOptionChecked, onEditClickListener onEditClickListener,
                            onInvoiceClickListener onInvoiceClickListener,
                            onPendingVerificationClickListener onPendingVerificationClickListener, onViewClickListener onViewClickListener,
                            int actual_total_due, String total_accrued_penalty) {
        this.invoiceList = invoiceList;
        this.mContext = activity;
        this.onEditClickListener = onEditClickListener;
        this.onInvoiceClickListener = onInvoiceClickListener;
        this.onViewClickListener = onViewClickListener;
        this.total_accrued_penalty = total_accrued_penalty;
        // The "LoginScreen" preferences are read on each pay tap, so later changes to the flags
        // apply without rebinding.
        preferences = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);

    }

    @Override
    public FinancialAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.r_dueslistrow, parent, false);
        FinancialAdapter.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FinancialAdapter.ViewHolder holder, final int position) {

        holder.txt_charge_title.setText(invoiceList.get(position).getCharge_title());
        // An empty description leaves the view INVISIBLE rather than GONE, so the card keeps its
        // layout space.
        if (invoiceList.get(position).getInv_desc().equals("")) {
            holder.txt_charge_desc.setVisibility(View.INVISIBLE);
            holder.txt_charge_desc.setText("");
        } else {
            holder.txt_charge_desc.setVisibility(View.VISIBLE);
            holder.txt_charge_desc.setText(invoiceList.get(position).getInv_desc());
        }
        holder.txt_unit_name.setText(invoiceList.get(position).getInv_res_unit());
        // Accrued-penalty rows hide the invoice block and show "As on:" with the invoice date;
        // every other row shows "Due:" with the due date, whatever its overdue day count.
        if (invoiceList.get(position).getItem_type().equals("penalty_accrued")) {
            holder.invLayout.setVisibility(View.INVISIBLE);
            holder.next_due_value.setText(String.format("As on: %s", invoiceList.get(position).getInv_date()));
        } else {
            holder.invLayout.setVisibility(View.VISIBLE);
            if (invoiceList.get(position).getOver_due_days() <= 0) {
                holder.next_due_value.setText(String.format("Due: %s", invoiceList.get(position).getInv_due_date()));
            } else {
                holder.next_due_value.setText(String.format("Due: %s", invoiceList.get(position).getInv_due_date()));
            }
        }
        // Symbol and formatted amount are joined with no space between them.
        holder.total_due_value.setText(ACHelper.getSymbol(ACAndroidApplication.getContext()) + ACHelper.formatAmount(invoiceList.get(position).getInv_amt()));
        holder.txt_btn_pay.setOnClickListener(view -> {
            ACHelper.setAnalayticUserActions("Payments_DuesCardPayNow_Click", mContext);
            // Blocks only when all four conditions hold: the adjust flag is "1", the row is not a
            // penalty row, the real-time penalty flag is "1", and the penalty total is other than
            // "0". With a total of "0", the tap always reaches onEditIconClicked.
            if (preferences.getString("adjust_payment_towards_penalty_charge", "").equals("1") && !invoiceList.get(position).getItem_type().equals("penalty_accrued")
                    && preferences.getString("enable_real_time_penalty", "").equals("1") && !total_accrued_penalty.equals("0")) {
                Toast.makeText(mContext, "You have some accrued penalty pending to be cleared. Please clear that before making any new payment", Toast.LENGTH_SHORT).show();
            } else {
                onEditClickListener.onEditIconClicked(position, invoiceList.get(position));
            }
        });
        holder.layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Penalty rows ignore taps; every other row opens through onViewItemClicked.
                if (!invoiceList.get(position).getItem_type().equals("penalty_accrued")) {
                    onViewClickListener.onViewItemClicked(position, invoiceList.get(position));
                }
            }
        });

        // A value of -1 shows Pay only for a positive amount, so a zero or negative amount hides
        // it; any other value always hides Pay.
        if (invoiceList.get(position).getIs_selected() == -1) {
            if (invoiceList.get(position).getInv_amt() > 0) {
                holder.txt_btn_pay.setVisibility(View.VISIBLE);
            } else {
                holder.txt_btn_pay.setVisibility(View.GONE);
            }
        } else {
            holder.txt_btn_pay.setVisibility(View.GONE);
            if (invoiceList.get(position).getPending_count() > 0) {
                double total_amt = invoiceList.get(position).getInv_amt();
            }
            int count = invoiceList.get(position).getIs_selected();
        }
        // Pending items take precedence over partial payments on the status line.
        if (invoiceList.get(position).getPending_count() > 0) {
            holder.status_textview.setText(invoiceList.get(position).getPending_status_msg());
            holder.status_textview.setVisibility(View.VISIBLE);
            // Only the exact message "Pending Verification" gets cancelled_color and the pending
            // icon; any other pending message uses succes_color.
            if (invoiceList.get(position).getPending_status_msg().equals("Pending Verification")) {
                holder.status_textview.setTextColor(ContextCompat.getColor(mContext, R.color.cancelled_color));
                holder.pending_img.setVisibility(View.VISIBLE);
            } else {
                holder.status_textview.setTextColor(ContextCompat.getColor(mContext, R.color.succes_color));
                holder.pending_img.setVisibility(View.GONE);
            }
        } else {
            if (invoiceList.get(position).getPartially_paid_count() > 0) {
                holder.status_textview.setVisibility(View.VISIBLE);
                // Joins the symbol and the paid amount, then adds a space and the partial-payment
                // message.
                holder.status_textview.setText(String.format("%s%s %s",
                        ACHelper.getSymbol(
                                mContext), ACHelper.formatAmount(invoiceList.get(position)
                                .getPaid_amount()), invoiceList.get(position).getPartially_paid_msg()));
            } else {
                holder.status_textview.setText("");
                holder.status_textview.setVisibility(View.GONE);
            }
            // Without pending items, the pending icon is always hidden.
            holder.pending_img.setVisibility(View.GONE);
        }

        // Only the position is passed; the invoice itself is not.
        holder.txt_invoice_download.setOnClickListener(view -> onInvoiceClickListener.onInvoiceClicked(position));

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return invoiceList == null ? 0 : invoiceList.size();
    }

    /**
     * Looks up each row view once with findViewById; an id missing from r_dueslistrow leaves its
     * field null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_unit_name, total_due_value,
                next_due_value, txt_charge_desc, txt_charge_title,
                txt_btn_pay, txt_invoice_download, status_textview;
        LinearLayout invLayout;
        RelativeLayout layout_root;
        ImageView pending_img;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_unit_name = (TextView) itemView.findViewById(R.id.txt_unit_name);
            total_due_value = (TextView) itemView.findViewById(R.id.total_due_value);
            invLayout = (LinearLayout) itemView.findViewById(R.id.invLayout);
            next_due_value = (TextView) itemView.findViewById(R.id.next_due_value);
            txt_charge_desc = (TextView) itemView.findViewById(R.id.txt_charge_desc);
            txt_charge_title = (TextView) itemView.findViewById(R.id.txt_charge_title);
            txt_btn_pay = (TextView) itemView.findViewById(R.id.txt_btn_pay);
            txt_invoice_download = (TextView) itemView.findViewById(R.id.txt_invoice_download);
            status_textview = (TextView) itemView.findViewById(R.id.status_textview);
            layout_root = (RelativeLayout) itemView.findViewById(R.id.r_layout_root);
            pending_img = (ImageView) itemView.findViewById(R.id.pending_img);
            itemView.findViewById(R.id.statementListRow).setVisibility(View.GONE);  // the row's statement half (and its Pay Now) is the statement's
        }
    }

    /**
     * Declares no methods.
     */
    public interface onPaymentOptionChecked {

    }

    /**
     * Called on a row tap for rows that are not accrued penalties.
     */
    public interface onViewClickListener {
        void onViewItemClicked(int position, InvoiceModel model);
    }

    /**
     * Declares no methods, like onPaymentOptionChecked.
     */
    public interface onPendingVerificationClickListener {
    }

    /**
     * Called from the download link with the row position.
     */
    public interface onInvoiceClickListener {
        void onInvoiceClicked(int position);
    }

    /**
     * Called from the pay button when no accrued penalty blocks payment.
     */
    public interface onEditClickListener {
        void onEditIconClicked(int position, InvoiceModel invoiceModel);
    }


}
