/*
 * Fills each payment row from a PaymentHistoryModel. Each row shows a title, the amount with the
 * currency symbol, the payment mode and a timestamp, optionally prefixed by the payer's name. It
 * also shows a coloured status with a letter avatar. Only the first row shows the heading label.
 * Rows whose status is neither success nor failure show an update button, and a tap on it reports
 * that row's position to the RecyclerViewClickListner passed in.
 */
package com.cymevo.revamp.directories.serviceStaff.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.loginrevamp.RecyclerViewClickListner
import com.cymevo.revamp.directories.serviceStaff.model.PaymentHistoryModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper

import java.util.Locale

/**
 * The context supplies the currency symbol, the amount formatting and the colour resources.
 * historyList is read by index on each bind, and its size is the row count.
 */
class PaymentHistoryAdapter(private val context: Context, private val historyList: ArrayList<PaymentHistoryModel>, val param: RecyclerViewClickListner) : RecyclerView.Adapter<PaymentHistoryAdapter.HistoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.r_single_payment_row, parent, false)
        return HistoryViewHolder(view)
    }

    /**
     * Holds the row's views, looked up once per inflated row, so a rebind for another position
     * only sets their contents.
     */
    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val monthName: TextView = itemView.findViewById(R.id.month_name_txt)
        val amountTxt: TextView = itemView.findViewById(R.id.amount_text)
        val mode: TextView = itemView.findViewById(R.id.payment_mode)

        val headingLabel: TextView = itemView.findViewById(R.id.heading_label)
        val statusIcon: ImageView = itemView.findViewById(R.id.status_icon)
        val status: TextView = itemView.findViewById(R.id.status)
        val update: TextView = itemView.findViewById(R.id.update_btn)
        val paymentDate: TextView = itemView.findViewById(R.id.payment_date)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        // A non-empty note replaces the month-year as the row title; an empty note falls back to
        // transactionMonthYear.
        if (historyList[position].notes.length > 0) {
            holder.monthName.text = historyList[position].notes
        } else {
            holder.monthName.text = historyList[position].transactionMonthYear
        }
        // The amount is turned into a Double and formatted by ACHelper, then joined to the symbol
        // with a space between.
        holder.amountTxt.text = ACHelper.getSymbol(context)+" "+ACHelper.formatAmount(historyList[position].amount?.toDouble(),context)

        holder.mode.text = historyList[position].paymentMode
        // With no payer name the date stands alone; otherwise it reads as "<name> Paid. <date>",
        // both using the "dd MMM yyyy hh:mm a" pattern.
        if (historyList[position].paidByName.isNullOrEmpty()) {
            holder.paymentDate.text = HelperClass.parseDateAndTime(
                historyList[position].transactionTimestamp, "dd MMM yyyy hh:mm a"
            )
        } else {
            holder.paymentDate.text = historyList[position].paidByName + " Paid. " + HelperClass.parseDateAndTime(historyList[position].transactionTimestamp, "dd MMM yyyy hh:mm a")
        }
        // Both branches are needed because rows are recycled: a view first bound at position 0
        // would otherwise keep its heading when reused lower down.
        if (position == 0) {
            holder.headingLabel.visibility = View.VISIBLE
        } else {
            holder.headingLabel.visibility = View.GONE
        }

        // The status is compared without case, so "SUCCESS" and "Success" both count as paid.
        // Every branch sets the tint, the text and the update button's visibility, so a recycled
        // row keeps nothing from its previous binding.
        if (historyList[position].paymentStatus.equals("success", ignoreCase = true)) {
            holder.statusIcon.imageTintList = ColorStateList.valueOf(context.getColor(R.color.color_36B37E))
            holder.status.setTextColor(context.getColor(R.color.color_36B37E))
            holder.status.setText("Paid")
            holder.update.visibility = View.GONE
        } else if (historyList[position].paymentStatus.equals("failure", ignoreCase = true)) {
            holder.statusIcon.imageTintList = ColorStateList.valueOf(context.getColor(R.color.color_FF3B30))
            holder.status.setTextColor(context.getColor(R.color.color_FF3B30))
            holder.status.setText("Failed")
            holder.update.visibility = View.GONE
        } else {
            holder.statusIcon.imageTintList = ColorStateList.valueOf(context.getColor(R.color.color_FF3B30))
            holder.status.setTextColor(context.getColor(R.color.color_FF3B30))
            holder.status.setText("Pending")
            holder.update.visibility = View.VISIBLE
        }


        // The initial avatar is drawn only for names longer than one character. For a null or
        // one-letter name, the image view is cleared.
        holder.imageView.setImageDrawable(null)
        if (historyList[position].paidByName != null) {
            if (historyList[position].paidByName?.length!! > 1) {
                // The first letter of the upper-cased name becomes the avatar. For example, "ravi"
                // gives "R", drawn bold at size 32.
                val letterName = historyList[position].paidByName?.uppercase(Locale.getDefault())!!.substring(0, 1)
                val configBuilder = CircularTextDrawable.builder().beginConfig()
                configBuilder.bold()
                configBuilder.fontSize(32)
                val drawable = configBuilder.endConfig()
                    .buildRound(letterName, TextColorGenerator.MATERIAL.getColor(position))
                holder.imageView.setImageDrawable(drawable)
            }
        }

        // The lambda captures the position given to this bind, so the click reports the index the
        // row had when it was last bound.
        holder.update.setOnClickListener {
            param.onClick(it, position)
        }
    }

    override fun getItemCount(): Int {
        return historyList.size
    }
}
