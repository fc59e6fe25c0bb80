/*
 * Shows a list of SMS template strings, one row per entry, each with its text and a use button
 * that hands that row's string to the callback given at construction.
 */
package com.cymevo.revamp.broadcast.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.databinding.ItemSmsTemplateBinding

class SMSTemplateAdapter(
    val smsTemplateList: MutableList<String>,
    private val onClickListener: (smsTemplate: String) -> Unit
) :
    RecyclerView.Adapter<SMSTemplateAdapter.SMSTemplateViewHolder>() {
    inner class SMSTemplateViewHolder(val binding: ItemSmsTemplateBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SMSTemplateViewHolder {
        val binding = ItemSmsTemplateBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SMSTemplateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SMSTemplateViewHolder, position: Int) {
        val smsTemplate = smsTemplateList[position]
        holder.binding.apply {
            textViewTemplate.text = smsTemplate
            buttonUseTemplate.setOnClickListener {
                // Passes the string bound at this position, so a recycled holder reports the
                // template it currently shows.
                onClickListener.invoke(smsTemplate)
            }
        }
    }

    override fun getItemCount(): Int {
        return smsTemplateList.size
    }

    /**
     * Appends rather than replaces and then redraws every row, so adding the same list twice shows
     * each template twice.
     */
    fun addData(list: List<String>) {
        smsTemplateList.addAll(list)
        notifyDataSetChanged()
    }

}
