/*
 * Shows blocks as a single-selection list: each row shows a block name, and tapping a row
 * highlights it and passes its Block to the OnBlockClickListener. The selection is kept as adapter
 * positions in selectedItemPos and lastItemSelectedPos. The click handler updates them and asks
 * for rebinds, and bind reads them to pick the row background. addData replaces the whole list and
 * clears the selection.
 */
package com.cymevo.revamp.adminComplaint.ui.adpters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.ItemBlockBinding
import com.cymevo.revamp.adminComplaint.models.Block

class BlockAdapter(
    context: Context,
    blockList: ArrayList<Block>,
    blockClickListener: OnBlockClickListener
) : RecyclerView.Adapter<BlockAdapter.BlockViewHolder>() {

    private val blockList: ArrayList<Block>
    private val blockClickListener: OnBlockClickListener
    /**
     * Position of the highlighted row, or -1 when nothing is selected; it is public, so callers
     * can read or reset it.
     */
    var selectedItemPos = -1
    /**
     * Position highlighted before the latest tap, kept so that row can be repainted grey when
     * another row is tapped.
     */
    var lastItemSelectedPos = -1

    init {
        this.blockList = blockList
        this.blockClickListener = blockClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockViewHolder {
        val binding = ItemBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BlockViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BlockViewHolder, position: Int) {
        val block = blockList[position]
        holder.bind(block)
    }

    override fun getItemCount(): Int {
        return blockList.size
    }

    fun addData(list: ArrayList<Block>) {
        blockList.clear()
        blockList.addAll(list)
        // The old positions point into the replaced list, so both go back to -1 and no row stays
        // highlighted.
        selectedItemPos = -1
        lastItemSelectedPos = -1
        notifyDataSetChanged()
    }

    inner class BlockViewHolder(binding: ItemBlockBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val binding: ItemBlockBinding

        init {
            this.binding = binding
            itemView.setOnClickListener { view: View? ->
                selectedItemPos = absoluteAdapterPosition
                // Tapping row 2 and then row 5: the first tap sets both fields to 2; the second
                // tap rebinds row 2 so it turns grey, then records 5.
                if (lastItemSelectedPos == -1) lastItemSelectedPos = selectedItemPos else {
                    notifyItemChanged(lastItemSelectedPos)
                    lastItemSelectedPos = selectedItemPos
                }
                notifyItemChanged(selectedItemPos)
                val block = blockList[absoluteAdapterPosition]
                blockClickListener.onBlockClick(block)
            }
        }

        fun bind(block: Block) {
            binding.textViewBlockName.text = block.blockName
            if (absoluteAdapterPosition == selectedItemPos) binding.root.setBackgroundColor(
                Color.parseColor(
                    "#FFFFFF"
                )
            ) else binding.root.setBackgroundColor(Color.parseColor("#F6F6F6"))
        }
    }
}
