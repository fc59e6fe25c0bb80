/*
 * Shows blocks as a single-selection list where the tapped row gets a highlight background and its
 * block is passed to a listener. Two shared positions track the current and previous selection, so
 * a tap refreshes only those two rows. addData replaces the list in place and clears both
 * positions before a full refresh.
 */
package com.cymevo.revamp.adminGatePass.ui.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.databinding.ItemBlockBinding
import com.cymevo.revamp.adminGatePass.models.Block
import com.cymevo.revamp.broadcast.ui.adapters.OnBlockClickListener

import java.util.ArrayList

class BlockAdapter(
    context: Context,
    private val blockList: ArrayList<Block>,
    private val blockClickListener: OnBlockClickListener
): RecyclerView.Adapter<BlockAdapter.BlockViewHolder>() {

    /**
     * Position whose row gets the highlight in bind; NO_POSITION means nothing is selected.
     */
    var selectedItemPos = RecyclerView.NO_POSITION
    /**
     * Previously highlighted position, refreshed on the next tap so its highlight is removed.
     */
    var lastItemSelectedPos = RecyclerView.NO_POSITION

    inner class BlockViewHolder(private val binding: ItemBlockBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                val pos = absoluteAdapterPosition
                selectedItemPos = absoluteAdapterPosition
                // NO_POSITION is -1, so on the first tap there is no old row to refresh.
                if (lastItemSelectedPos == -1) {
                    lastItemSelectedPos = selectedItemPos
                } else {
                    notifyItemChanged(lastItemSelectedPos)
                    lastItemSelectedPos = selectedItemPos
                }
                notifyItemChanged(selectedItemPos)
                val block = blockList[pos]
                blockClickListener.onBlockClick(block)
            }
        }

        fun bind(block: Block) {
            binding.textViewBlockName.text = block.blockName
            // For example, tapping row 2 while row 0 is selected refreshes rows 0 and 2, so row 0
            // rebinds with the plain background and row 2 with the highlight.
            if (absoluteAdapterPosition == selectedItemPos) {
                binding.root.setBackgroundColor(Color.parseColor("#FFFFFF"))
            } else {
                binding.root.setBackgroundColor(Color.parseColor("#F6F6F6"))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockViewHolder {
        val itemView = ItemBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BlockViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BlockViewHolder, position: Int) {
        val block = blockList[position]
        holder.bind(block)
    }

    override fun getItemCount(): Int {
        return blockList.size
    }

    fun addData(data: ArrayList<Block>) {
        blockList.clear()
        blockList.addAll(data)
        // Both positions are reset because they would otherwise point into the replaced list.
        selectedItemPos = RecyclerView.NO_POSITION
        lastItemSelectedPos = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }
}
