/*
 * Shows a list of blocks in a RecyclerView, with one background colour for selected rows and
 * another for the rest. A tap marks the block selected, refreshes that row, and records its
 * position as the last checked one. It then hands the listener the previously checked position,
 * which is -1 on the first tap, together with the tapped block. The adapter never sets isSelected
 * back to false, so earlier selected rows stay selected unless other code changes them.
 */
package com.cymevo.revamp.broadcast.multiSelectBlock

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.ItemBlockBinding
import com.cymevo.revamp.broadcast.multiSelectBlock.models.BlockUnit

class MultiSelectBlockAdapter(
    private val blockUnitList: List<BlockUnit>,
    private val onClickListener: (
        Pair<Int, BlockUnit>
    ) -> Unit
) : RecyclerView.Adapter<MultiSelectBlockAdapter.MultiSelectBlockViewHolder>() {

    // remember the last checked position in the list
    private var lastCheckedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiSelectBlockViewHolder {
        val binding = ItemBlockBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return MultiSelectBlockViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MultiSelectBlockViewHolder, position: Int) {
        val blockUnit = blockUnitList[position]

        holder.bind(blockUnit)
    }

    override fun getItemCount(): Int {
        return blockUnitList.size
    }

    inner class MultiSelectBlockViewHolder(
        private val binding: ItemBlockBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(blockUnit: BlockUnit) {
            binding.textViewBlockName.text = blockUnit.blockName

            if(blockUnit.isSelected) {
                binding.root.setBackgroundColor(Color.parseColor("#FFFFFF"))
            } else {
                binding.root.setBackgroundColor(Color.parseColor("#F6F6F6"))
            }

            // The click listener is set again on each bind, replacing the one attached for the
            // block this holder showed before.
            itemView.setOnClickListener {

                // Tapping an already selected block skips the refresh but still reports, so the
                // listener can receive the block's own position as the previous one.
                if(!blockUnit.isSelected) {
                    blockUnit.isSelected = true

                    // notify the adapter that data has changed for this
                    // particular view holder refreshing this item
                    notifyItemChanged(absoluteAdapterPosition)
                }

                val lastSelectedBlockPosition = lastCheckedPosition

                // update last checked position
                lastCheckedPosition = absoluteAdapterPosition

                // pass the previously checked position and the clicked block to the listener
                onClickListener.invoke(
                    Pair(lastSelectedBlockPosition, blockUnit)
                )
            }
        }
    }
}
