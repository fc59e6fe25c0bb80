/*
 * Lists the service staff roles as radio-button rows. A role starts checked only when its id
 * equals the staffId given at construction. A tap on the button or anywhere on the row checks that
 * button and passes its position to the OnItemClicked listener. staffId never changes, so a rebind
 * checks only the role matching it, not the one tapped.
 */
package com.cymevo.revamp.directories.serviceStaff.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.revamp.directories.serviceStaff.model.ServiceStaffRole
import com.cymevo.revamp.utils.OnItemClicked

class ServiceStaffRolesAdapter(private val staffRoleList: ArrayList<ServiceStaffRole>, private val staffId: String, val listner: OnItemClicked) : RecyclerView.Adapter<ServiceStaffRolesAdapter.StaffViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_textview, parent, false)
        return StaffViewHolder(view)
    }

    class StaffViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioBtn: RadioButton = itemView.findViewById(R.id.checkBox)
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.layout)
        val name: TextView = itemView.findViewById(R.id.textView)
    }

    /**
     * A rebind first unchecks the button, so a recycled view does not keep a check from another
     * role.
     */
    override fun onBindViewHolder(holder: StaffViewHolder, position: Int) {
        holder.name.text = staffRoleList?.get(position)?.serviceStaffRoleName
        // An empty staffId means nothing is preselected.
        holder.radioBtn.isChecked = false
        if (staffId.length > 0) {
            if (staffRoleList?.get(position)?.serviceStaffRoleId == staffId) {
                holder.radioBtn.isChecked = true
            }
        }

        // Both handlers check the tapped button and then report the position captured at bind
        // time. Other rows' buttons are not touched until they are rebound.
        holder.radioBtn.setOnClickListener {
            holder.radioBtn.isChecked = true
            listner.onItemClicked(position)
        }
        holder.rootLayout.setOnClickListener {
            holder.radioBtn.isChecked = true
            listner.onItemClicked(position)
        }
    }

    override fun getItemCount(): Int {
        return staffRoleList.size
    }
}
