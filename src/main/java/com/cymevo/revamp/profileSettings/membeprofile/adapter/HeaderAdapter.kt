/*
 * Supplies a RecyclerView with exactly one row, inflated from r_single_header_row, whose
 * header_label shows the fixed text passed to the constructor.
 */
package com.cymevo.revamp.profileSettings.membeprofile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R

class HeaderAdapter(private val headerText: String) : RecyclerView.Adapter<HeaderAdapter.HeaderViewHolder>() {

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.r_single_header_row, parent, false)
        return HeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        // The label is looked up on every bind rather than held in the view holder; with a single
        // row this means one lookup per rebind.
        holder.itemView.findViewById<TextView>(R.id.header_label).text = headerText
    }

    override fun getItemCount(): Int = 1
}
