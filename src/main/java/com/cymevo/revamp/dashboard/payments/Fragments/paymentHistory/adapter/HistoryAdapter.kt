/*
 * Shows payment history entries in a RecyclerView, one row per PaymentHistoryModel held in
 * historyList. onBindViewHolder turns each entry's amount, type, block and unit, status and dates
 * into row text, colors and icons. When a row is tapped, it passes that row's paymentId to the
 * itemClick callback. setData appends entries to historyList and clearData empties it, and both
 * redraw the whole list, so a caller that wants to replace the data calls clearData before
 * setData.
 */
package com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.RSingleRowPaymentHistoryBinding
import com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.model.PaymentHistoryModel
import com.cymevo.util.ACHelper

/**
 * context supplies the currency symbol, colors and drawables; itemClick may be null, and then taps
 * do nothing.
 */
class HistoryAdapter(
    val context: Context,
    private var itemClick: ((paymentId: String) -> Unit)?
) : RecyclerView.Adapter<HistoryAdapter.PaymentHistoryHolder>() {
    /**
     * Single backing list for every row; it is never reassigned, only appended to by setData and
     * emptied by clearData.
     */
    val historyList: ArrayList<PaymentHistoryModel> = ArrayList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PaymentHistoryHolder {
        val view = RSingleRowPaymentHistoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return PaymentHistoryHolder(view)
    }

    override fun onBindViewHolder(
        holder: PaymentHistoryHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        with(holder.binding) {
            // The currency symbol from ACHelper is put in front of the formatted amount; a null
            // paymentAmount passes null to formatAmount.
            paymentAmount.text = ACHelper.getSymbol(context) + ACHelper.formatAmount(
                historyList[position].paymentAmount?.toDouble()
            )
            paymentMode.text = historyList[position].type + " Payment"
            unitName.text = historyList[position].block + " - " + historyList[position].unit

            // The listener reads the entry at the position captured when the row was bound, and a
            // row whose paymentId is null ignores the tap.
            rootLayout.setOnClickListener {
                historyList[position].paymentId?.let { paymentId ->
                    itemClick?.invoke(paymentId)
                }
            }

            // Status matching ignores case, so "verified" and "VERIFIED" both show a green "Paid";
            // each branch sets the tint, icon, text color, label and modeIcon tint, so a recycled
            // row never keeps the previous entry's look.
            if (historyList[position].paymentStatus.equals("Verified", ignoreCase = true)) {

                pendingImg.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.color_36B37E)
                );
                pendingImg.setImageDrawable(context.getDrawable(R.drawable.success_ic));

                paymentStatus.setTextColor(ContextCompat.getColor(context, R.color.color_36B37E))

                paymentStatus.text = "Paid"

                modeIcon.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.color_36B37E)
                );
            } else if (historyList[position].paymentStatus.equals(
                    "Rejected",
                    ignoreCase = true
                ) || historyList[position].paymentStatus.equals(
                    "Disputed",
                    ignoreCase = true
                ) || historyList[position].paymentStatus.equals(
                    "Reverted",
                    ignoreCase = true
                )
            ) {
                // Rejected, Disputed and Reverted all collapse into one red "Failed" state.
                pendingImg.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.color_FF3B30)
                );
                pendingImg.setImageDrawable(context.getDrawable(R.drawable.ic_r_cancelled_filled));

                paymentStatus.setTextColor(ContextCompat.getColor(context, R.color.color_FF3B30))

                paymentStatus.text = "Failed"

                modeIcon.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.color_FF3B30)
                );
            } else {
                // Any status not matched above, such as an unrecognised value, shows as "Waiting
                // Confirmation" in the cancelled color.
                pendingImg.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.cancelled_color)
                );
                pendingImg.setImageDrawable(
                    context.getDrawable(R.drawable.ic_r_pending_img)
                );

                paymentStatus.setTextColor(ContextCompat.getColor(context, R.color.cancelled_color))
                paymentStatus.text = "Waiting Confirmation"

                modeIcon.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.cancelled_color)
                );
            }


            // Only a type of "Online", ignoring case, gets the globe icon; every other type gets
            // the cash icon.
            if (historyList[position].type.equals("Online", ignoreCase = true)) {
                modeIcon.setImageDrawable(context.getDrawable(R.drawable.r_icon_globe));
            } else {

                modeIcon.setImageDrawable(context.getDrawable(R.drawable.r_icon_cash_money));

            }


            // Only an exactly empty verifiedDate falls back to enteredDate, giving "<name> paid.
            // <enteredDate>"; any other value, null included, takes the verifiedDate branch.
            paidBy.text =
                (if (historyList[position].verifiedDate == "") (historyList[position].paideByUserName
                        .toString()
                        .toString() + " paid. " + historyList[position].enteredDate) else (historyList[position].paideByUserName + " paid. " + historyList[position].verifiedDate))


        }


    }

    override fun getItemCount(): Int {
        // Both branches give historyList.size, so an empty list reports 0 rows.
        return if (historyList.isEmpty()) 0 else historyList.size
    }

    /**
     * Appends to the existing entries instead of replacing them, so two calls show both batches;
     * notifyDataSetChanged then redraws every row.
     */
    fun setData(historyList: ArrayList<PaymentHistoryModel>) {
        this.historyList?.addAll(historyList)
        notifyDataSetChanged()
    }

    /**
     * Empties the list and redraws, leaving zero rows until the next setData.
     */
    fun clearData() {
        historyList.clear()
        notifyDataSetChanged()
    }


    /**
     * Holds the generated binding so onBindViewHolder reaches the row views directly.
     */
    inner class PaymentHistoryHolder(val binding: RSingleRowPaymentHistoryBinding) :
        RecyclerView.ViewHolder(
            binding.root
        )

}
