/*
 * Lists charge lines in a RecyclerView, one row per ChargeDetail, showing the description, block
 * and unit, an optional invoice number and the amount with the currency symbol. setData swaps in
 * the caller's list and redraws everything, and getChargesList hands that same list back.
 */
package com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.SingleChargesRowBinding
import com.cymevo.revamp.dashboard.payments.Fragments.paymentHistory.model.ChargeDetail
import com.cymevo.util.ACHelper

class PaymentChargesAdapter(
    val context: Context
) :
    RecyclerView.Adapter<PaymentChargesAdapter.ChargesHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    private var chargesList: ArrayList<ChargeDetail> = ArrayList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PaymentChargesAdapter.ChargesHolder {
        val view = SingleChargesRowBinding.inflate(LayoutInflater.from(parent.context), parent, false);
        return ChargesHolder(view)
    }

    override fun onBindViewHolder(
        holder: PaymentChargesAdapter.ChargesHolder,
        position: Int
    ) {
        with(holder.binding) {
            chargesName.text = chargesList[position].chargeDescription
            unitName.text = chargesList[position].block + " - " + chargesList[position].unit

            // Both branches set visibility, so a recycled row that hid the invoice shows it again
            // for an entry that has one; null and "" both hide it.
            if (chargesList[position].invoiceNumber.isNullOrEmpty()) {
                invoiceNo.visibility = View.GONE
            } else {
                invoiceNo.text = "Invoice # " + chargesList[position].invoiceNumber
                invoiceNo.visibility = View.VISIBLE
            }
            // A null amount passes null to formatAmount.
            paymentAmount.text =
                ACHelper.getSymbol(context) + ACHelper.formatAmount(chargesList[position].amount?.toDouble())


        }
    }

    override fun getItemCount(): Int {
        return chargesList.size
    }

    fun setData(chargesList: ArrayList<ChargeDetail>) {
        // Keeps a reference to the caller's list rather than a copy, so changes the caller later
        // makes to it appear here on the next redraw.
        this.chargesList = chargesList
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list instance, the same one last passed to setData.
     */
    fun getChargesList(): ArrayList<ChargeDetail> {
        return chargesList
    }

    inner class ChargesHolder(val binding: SingleChargesRowBinding) : RecyclerView.ViewHolder(
        binding.root
    )


}
