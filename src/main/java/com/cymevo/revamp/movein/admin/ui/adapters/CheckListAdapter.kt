/*
 * Lists a checklist's label and response pairs read-only, drawing a separator under every row but
 * the last.
 */
package com.cymevo.revamp.movein.admin.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.ItemCheckListRowBinding
import com.cymevo.revamp.movein.admin.data.models.CheckListResponse

/**
 * The list is held by reference and exposed; if it changes, RecyclerView must be told through a
 * notify call before rows reflect it.
 */
class CheckListAdapter(
    val checkList: MutableList<CheckListResponse>
): RecyclerView.Adapter<CheckListAdapter.CheckListHolder>() {

    inner class CheckListHolder(itemView:ItemCheckListRowBinding):RecyclerView.ViewHolder(itemView.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CheckListHolder {
        val binding=ItemCheckListRowBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return CheckListHolder(binding)
    }

    override fun onBindViewHolder(
        holder: CheckListHolder,
        position: Int
    ) {
        holder.itemView.apply {
            val item=checkList[position]
            findViewById<TextView>(R.id.textViewCheckListLabel).text=item.label
            findViewById<TextView>(R.id.textViewCheckListName).text=item.response

            // For a three-item list, rows 0 and 1 show the separator and row 2 hides it; the else
            // branch is needed because a recycled holder may still carry the hidden state.
            if(position==checkList.size-1)
                findViewById<View>(R.id.sepratorLine).visibility = View.GONE
            else
                findViewById<View>(R.id.sepratorLine).visibility = View.VISIBLE

        }
    }

    override fun getItemCount(): Int {
        return checkList.size
    }

}
