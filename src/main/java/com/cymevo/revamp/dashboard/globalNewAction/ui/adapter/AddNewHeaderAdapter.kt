/*
 * Shows the new-action sections as a vertical list in which each row has a header and a
 * three-column grid of that section's actions. Each bind builds a fresh AddNewItemAdapter for the
 * row and passes it the same onClick, so a tap on any action in any section reaches the one
 * callback given here.
 */
package com.cymevo.revamp.dashboard.globalNewAction.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.RecyclerItmAddNewHeaderBinding
import com.cymevo.revamp.dashboard.globalNewAction.data.models.ActionList
import com.cymevo.revamp.dashboard.globalNewAction.data.models.ActionModel
import androidx.recyclerview.widget.GridLayoutManager

/**
 * dataList is read by position and never changed here, so callers that change it must notify this
 * adapter themselves.
 */
class AddNewHeaderAdapter(
    private val dataList: ArrayList<ActionModel>,
    val onClick: (action: ActionList) -> Unit,
) : RecyclerView.Adapter<AddNewHeaderAdapter.AddNewVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddNewVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_itm_add_new_header, parent, false)
        return AddNewVH(view)
    }

    override fun onBindViewHolder(holder: AddNewVH, position: Int) {
        val data = dataList[position]
        holder.binding?.let { binding ->
            data.apply {
                binding.txtHeader.text = header
                // Grid setup is skipped when a section has no actions, and any grid left from a
                // previous bind is cleared.
                if (!actionsList.isNullOrEmpty()) {
                    val mAdapter =
                        actionsList?.let { AddNewItemAdapter(it, onClick) }
                    with(binding.recyclerItms) {
                        // Three columns per row, so a section with 7 actions lays out as rows of
                        // 3, 3 and 1.
                        layoutManager = GridLayoutManager(context, 3)
                        adapter = mAdapter
                    }
                } else {
                    binding.recyclerItms.adapter = null
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class AddNewVH(private val view: View) : RecyclerView.ViewHolder(view) {
        val binding: RecyclerItmAddNewHeaderBinding? = RecyclerItmAddNewHeaderBinding.bind(view)
    }
}
