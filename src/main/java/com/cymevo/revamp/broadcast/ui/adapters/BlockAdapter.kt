/*
 * Shows blocks as a single-select list, where a row is visible only when its blockId is in
 * selectedBlockList and all other rows collapse to zero size, so a null selectedBlockList hides
 * every row. A click stores the row position in the adapter-wide selectedItemPos and
 * lastItemSelectedPos, asks RecyclerView to rebind the old and new rows so bind repaints their
 * backgrounds, and then passes the tapped Block to the listener.
 */
package com.cymevo.revamp.broadcast.ui.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.ItemBlockBinding
import com.cymevo.revamp.adminGatePass.models.Block

class BlockAdapter(
    private val blockList : ArrayList<Block>,
    private val selectedBlockList : ArrayList<String?>?,
    private val blockClickListener : OnBlockClickListener
)
    : RecyclerView.Adapter<BlockAdapter.BlockViewHolder>(){

    /**
     * Position of the highlighted row, or -1 before any click; bind compares each row against it
     * to choose the background.
     */
    var selectedItemPos = -1
    /**
     * Row highlighted before the latest click, kept so it can be rebound and lose its highlight;
     * -1 means nothing to clear.
     */
    var lastItemSelectedPos = -1

    inner class BlockViewHolder(private val binding : ItemBlockBinding)
        : RecyclerView.ViewHolder(binding.root){

        init {
            itemView.setOnClickListener {
                // The position is read when the click happens, because a recycled holder shows
                // different rows over time.
                selectedItemPos = absoluteAdapterPosition

                // On the first click there is no earlier row to redraw, so only the new position
                // is recorded.
                if (lastItemSelectedPos == -1)
                    lastItemSelectedPos = selectedItemPos
                else{
                    notifyItemChanged(lastItemSelectedPos)
                    lastItemSelectedPos = selectedItemPos
                }
                notifyItemChanged(selectedItemPos)

                val block = blockList[absoluteAdapterPosition]

                blockClickListener.onBlockClick(block)
            }
        }

        fun bind(block: Block){
            binding.textViewBlockName.text = block.blockName
            if(selectedBlockList != null && selectedBlockList.contains(block.blockId)) {
                itemView.visibility = View.VISIBLE
                // Normal layout params are set again because a recycled holder may still carry the
                // 0x0 params of a hidden row.
                itemView.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                binding.textViewBlockName.setPadding(16, 16, 16, 16)

                // Only the clicked row gets the first color; every other visible row gets the
                // second.
                if (absoluteAdapterPosition == selectedItemPos)
                    binding.root.setBackgroundColor(Color.parseColor("#FFFFFF"))
                else
                    binding.root.setBackgroundColor(Color.parseColor("#F6F6F6"))
            }else {
                // Hide the item view
                itemView.visibility = View.GONE
                // To remove the empty space, set the layout parameters to zero height and width
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockViewHolder {
        val binding = ItemBlockBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BlockViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BlockViewHolder, position: Int) {
        holder.bind(blockList[position])
    }

    override fun getItemCount() = blockList.size
}
