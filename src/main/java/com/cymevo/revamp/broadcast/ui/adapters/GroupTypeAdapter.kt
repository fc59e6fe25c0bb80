/*
 * Shows group types as a single-choice radio list of (key, label) pairs. A click stores the row in
 * lastCheckedPosition, rebinds the previous and new rows, reports the pair to onClickListener and
 * saves its key through PreferenceRepository. bind checks a radio when its row was clicked or when
 * its key equals the stored group type. addData swaps in a new list and clears the click position,
 * so the saved preference alone decides which radio is checked.
 */
package com.cymevo.revamp.broadcast.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.ItemUnitBinding
import com.cymevo.revamp.broadcast.data.PreferenceRepository

class GroupTypeAdapter (
    private val context : Context,
    private val groupTypeList : MutableList<Pair<String, String>>,
    private val onClickListener: (groupType: Pair<String, String>) -> Unit
)
    : RecyclerView.Adapter<GroupTypeAdapter.GroupTypeViewHolder>(){

    /**
     * lazy delays creating the repository until the first bind or click needs it.
     */
    private val preferenceRepository : PreferenceRepository by lazy {
        PreferenceRepository(context)
    }

    /**
     * Row clicked since the last addData, or -1 when there has been none.
     */
    private var lastCheckedPosition = -1

    inner class GroupTypeViewHolder (private val binding : ItemUnitBinding)
        : RecyclerView.ViewHolder(binding.root){
        init {
            binding.radioButtonUnit.setOnClickListener {
                val lastChecked = lastCheckedPosition
                lastCheckedPosition = absoluteAdapterPosition
                // Both rows are rebound so the old radio becomes unchecked and the new one
                // checked.
                notifyItemChanged(lastChecked)
                notifyItemChanged(lastCheckedPosition)

                val groupType = groupTypeList[absoluteAdapterPosition]
                onClickListener(groupType)

                // The key is saved after the callback, so bind keeps this row checked even after
                // addData resets lastCheckedPosition.
                preferenceRepository.setGroupType(groupType.first)
            }
        }

        fun bind(groupType: Pair<String, String>) {

            binding.radioButtonUnit.text = groupType.second
            binding.radioButtonUnit.isChecked = absoluteAdapterPosition == lastCheckedPosition || groupType.first == preferenceRepository.getGroupType()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupTypeViewHolder {
        val binding = ItemUnitBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return GroupTypeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GroupTypeViewHolder, position: Int) {
        holder.bind(groupTypeList[position])
    }

    override fun getItemCount() = groupTypeList.size

    fun addData(list: List<Pair<String, String>>){
        // The old position is cleared because it would point at an unrelated row in the new list.
        lastCheckedPosition = -1
        groupTypeList.clear()
        groupTypeList.addAll(list)
        notifyDataSetChanged()
    }
}
