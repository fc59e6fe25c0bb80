/*
 * Shows one section's actions as grid cells with an icon and a label, and forwards a tapped cell's
 * ActionList to onClick.
 */
package com.cymevo.revamp.dashboard.globalNewAction.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.RecyclerItmAddNewItmBinding
import com.cymevo.revamp.dashboard.globalNewAction.data.models.ActionList

class AddNewItemAdapter(
    private val actionsList: ArrayList<ActionList>,
    val onClick: (action: ActionList) -> Unit,
) : RecyclerView.Adapter<AddNewItemAdapter.AddNewItemVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddNewItemVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_itm_add_new_itm, parent, false)
        return AddNewItemVH(view)
    }

    override fun onBindViewHolder(holder: AddNewItemVH, position: Int) {
        // The position must be within actionsList; getItemCount returns its size, so RecyclerView
        // only asks for valid indexes.
        val data = actionsList[position]
        holder.binding?.let { binding ->
            data.apply {
                // resId may be null and is passed to setImage as imageInt, alongside a fixed
                // drawable resource.
                binding.imgItmIcon.let { it.setImage(R.drawable.customactivityoncrash_error_image, imageInt = resId) }
                binding.txtItmLbl.text = title
                // Inside apply, this is the bound ActionList, so the callback gets the whole item
                // with its id, title and resId.
                binding.itemClick.setOnClickListener { onClick(this) }
            }
        }
    }

    override fun getItemCount(): Int {
        return actionsList.size
    }

    class AddNewItemVH(private val view: View) : RecyclerView.ViewHolder(view) {
        val binding: RecyclerItmAddNewItmBinding? = RecyclerItmAddNewItmBinding.bind(view)
    }
}
