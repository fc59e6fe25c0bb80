package com.cymevo.revamp.directories.serviceStaff.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.databinding.RSingleUnitRowBinding
import com.cymevo.revamp.directories.serviceStaff.model.ServiceStaffUnit

/**
 * Lists the units linked to a service staff member as numbered rows of "block - unit number".
 * addData replaces the content in place, so the caller's list changes too.
 */
class ServiceStaffUnitAdapter(unitList: MutableList<ServiceStaffUnit>) :
    RecyclerView.Adapter<ServiceStaffUnitAdapter.ServiceStaffUnitViewHolder>() {

    /**
     * The setter is private. The list object is the one passed in, and addData changes it in
     * place.
     */
    var unitList = unitList
        private set

    inner class ServiceStaffUnitViewHolder(val binding: RSingleUnitRowBinding) :
        RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceStaffUnitViewHolder {
        val binding = RSingleUnitRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ServiceStaffUnitViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ServiceStaffUnitViewHolder, position: Int) {
        val unit = unitList[position]
        holder.binding.unitName.text = "${unit.blockName} - ${unit.ruNum}"
        // The serial number is the position plus one, with a leading zero below 10. Position 0
        // gives "01", 8 gives "09", 9 gives "10" and 99 gives "100".
        if ((position + 1) < 10) {
            holder.binding.unitSerialNo.text = "0" + (position + 1)
        } else {
            holder.binding.unitSerialNo.text = "" + (position + 1)
        }
        // The next arrow is hidden on every row.
        holder.binding.nextIcon.visibility = View.GONE
    }

    override fun getItemCount() = unitList.size

    /**
     * Replaces all units and redraws every row.
     */
    fun addData(list: List<ServiceStaffUnit>) {
        unitList.clear()
        unitList.addAll(list)
        notifyDataSetChanged()
    }
}
