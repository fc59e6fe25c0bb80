/*
 * Shows approval hierarchy levels in a RecyclerView, with one row per ApprovalHierarchyDetail and
 * a nested list of that level's approver responses inside each row. A row whose status is
 * "Approved" starts collapsed with green styling. Any other row starts expanded with amber
 * styling, and the dropdown icon toggles the nested section. The history label shows how many
 * responses are approved out of the total. Clicks in the nested list are passed up through
 * hierarchyListClick.
 */
package com.cymevo.revamp.movein.admin.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.SingleHierarchyRowBinding
import com.cymevo.revamp.movein.admin.data.models.ApprovalHierarchyDetail
import com.cymevo.revamp.movein.admin.data.models.ApproverListResponse
import com.cymevo.revamp.movein.admin.data.models.CheckListResponse

class HierarchyAdapter(
    private val context: Context,
    private val hierarchyList: MutableList<ApprovalHierarchyDetail>,
    private val hierarchyListClick: ((list: MutableList<CheckListResponse>) -> Unit)?
) : RecyclerView.Adapter<HierarchyAdapter.HierarchyHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HierarchyHolder {
        return HierarchyHolder(
            SingleHierarchyRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: HierarchyHolder, position: Int) {
        val hierarchy = hierarchyList[position]
        holder.binding.textViewHierarchyLevel.text = hierarchy.hierarchyLevel.toString()
        holder.binding.textViewApprovalListName.text = hierarchy.approverListName
        holder.binding.textViewStage.text = hierarchy.stage
        holder.binding.status.text = hierarchy.hierarchyStatus
        // This is an exact, case-sensitive match on "Approved", and it sets only the starting
        // state of the row. Any other value takes the else branch.
        if (hierarchy.hierarchyStatus == "Approved") {
            holder.binding.rootLayout.visibility = View.GONE
            holder.binding.statusDropDown.setImageDrawable(context.getDrawable(R.drawable.dropdown_ic))
            holder.binding.status.background.setTint(context.getColor(R.color.transparent_green))
            holder.binding.status.setTextColor(context.getColor(R.color.color_36B37E))
        } else {
            holder.binding.rootLayout.visibility = View.VISIBLE
            holder.binding.statusDropDown.setImageDrawable(context.getDrawable(R.drawable.dropdownexpand_ic))
            holder.binding.status.background.setTint(context.getColor(R.color.color_FFC043))
            holder.binding.status.setTextColor(context.getColor(R.color.color_B97E07))
        }
        // The toggle changes only the visibility and the icon and stores nothing. Rebinding the
        // row, such as after recycling, resets it to the status-based default above.
        holder.binding.statusDropDown.setOnClickListener {
            if (holder.binding.rootLayout.visibility == View.VISIBLE) {
                holder.binding.rootLayout.visibility = View.GONE
                holder.binding.statusDropDown.setImageDrawable(context.getDrawable(R.drawable.dropdown_ic))
            } else {
                holder.binding.rootLayout.visibility = View.VISIBLE
                holder.binding.statusDropDown.setImageDrawable(context.getDrawable(R.drawable.dropdownexpand_ic))
            }
        }
        // Counts responses whose status equals "Approved" ignoring case, unlike the case-sensitive
        // level check above. The cast expects responses to be an ArrayList, and the next lines
        // assert that it is non-null.
        var index = 0
        (hierarchy.responses as ArrayList<ApproverListResponse>).forEach { response ->
            if (response.status.equals("Approved", true)) {
                index++
            }
        }
        // Both numbers are padded to at least two digits. For example, 3 approved of 12 gives
        // "(03/12)", while 100 stays "100".
        val indexString = if (index < 10) "0$index" else "$index"
        val sizeString =
            if (hierarchy.responses!!.size < 10) "0${hierarchy.responses!!.size}" else "${hierarchy.responses!!.size}"
        holder.binding.textVieApprovalHistory.text =
            context.resources.getString(R.string.label_approval_history) + " ($indexString/$sizeString)"
        // A new nested adapter and layout manager are created on every bind of the row.
        val adapter = ApproverListAdapter {
            // Forwards a mutable copy of whatever list the nested adapter passes back.
            hierarchyListClick?.invoke(it.toMutableList())
        }
        adapter.setData(hierarchy.responses as ArrayList<ApproverListResponse>)
        holder.binding.recyclerViewApprovalHistory.layoutManager = LinearLayoutManager(context)
        holder.binding.recyclerViewApprovalHistory.adapter = adapter
    }

    override fun getItemCount(): Int {
        return hierarchyList.size
    }

    inner class HierarchyHolder(val binding: SingleHierarchyRowBinding) :
        RecyclerView.ViewHolder(binding.root)
}
