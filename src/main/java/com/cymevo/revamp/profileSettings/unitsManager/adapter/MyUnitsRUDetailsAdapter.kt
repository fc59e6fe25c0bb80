/*
 * Shows one card per MemberRuDetailsItem, each with the item's title and a nested list of its
 * labelData rendered by MyUnitsDetailsValuesAdapter. The isEditing flag decides each card's look.
 * When it is false, the edit control is shown and a header tap hands the item back through the
 * edit callback. When it is true, the edit control is hidden and the nested list gets a border.
 * The FragmentManager is passed straight down to each nested adapter.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.revamp.profileSettings.unitsManager.model.MemberRuDetailsItem

class MyUnitsRUDetailsAdapter(
    private val memberRuDetails: List<MemberRuDetailsItem>,
    val isEditing: Boolean = false,
    val fragmentManager: FragmentManager,
    val edit: (MemberRuDetailsItem) -> Unit
) :
    RecyclerView.Adapter<MyUnitsRUDetailsAdapter.MyUnitsDetailsVH>() {
    /**
     * Replaced on every bind, so it only ever refers to the nested adapter of the most recently
     * bound row, not one adapter per row.
     */
    var myUnitsValuesAdapter: MyUnitsDetailsValuesAdapter? = null


    class MyUnitsDetailsVH(private val view: View) : RecyclerView.ViewHolder(view) {
        val header_ru_details: TextView = view.findViewById(R.id.header_ru_details)
        val header: View = view.findViewById(R.id.header)
        val recycler_details: RecyclerView = view.findViewById(R.id.recycler_details)
        val linear_edit: View = view.findViewById(R.id.linear_edit)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyUnitsDetailsVH {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.recycler_headers,
                parent,
                false
            )
        return MyUnitsDetailsVH(view)
    }

    override fun getItemCount(): Int {
        return memberRuDetails.size
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: MyUnitsDetailsVH, position: Int) {
        val ruDetail = memberRuDetails[position]
        holder.header_ru_details.text = ruDetail?.title
        // The edit entry point shows only when isEditing is false. In editing mode no header click
        // listener is set here, and the nested list is outlined with the border drawable instead.
        if (isEditing.not()) {
            holder.linear_edit.visibility = View.VISIBLE
            holder.header.setOnClickListener {
                edit(ruDetail)
            }
        } else {
            holder.linear_edit.visibility = View.GONE
            holder.recycler_details.background =
                holder.itemView.context.resources.getDrawable(R.drawable.e2e2e2_border)
        }
        // A fresh nested adapter is built on each bind, so a recycled holder never keeps the
        // previous row's labels. A null labelData throws a NullPointerException here.
        myUnitsValuesAdapter = MyUnitsDetailsValuesAdapter(
            isEditing,
            ruDetail?.labelData!!, fragmentManager
        )
        holder.recycler_details.adapter = myUnitsValuesAdapter

    }

}
