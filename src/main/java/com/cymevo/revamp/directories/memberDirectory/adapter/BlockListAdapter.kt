/*
 * Shows a list of BlockModel rows through data binding and keeps one row marked selected. setData
 * swaps in the caller's list and redraws everything. A row tap first moves the selected flag
 * through updateList, which redraws all rows. It then reports the tapped position to the
 * OnItemClicked listener and paints that row white.
 */
package com.cymevo.revamp.directories.memberDirectory.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.databinding.RSinlgeBlockNameRowBinding
import com.cymevo.revamp.directories.memberDirectory.model.BlockModel
import com.cymevo.revamp.utils.OnItemClicked

class BlockListAdapter(
    val context: Context,
    val listner: OnItemClicked,
) : RecyclerView.Adapter<BlockListAdapter.BlockViewHolder>() {

    /**
     * Holds the list passed to setData itself rather than a copy, so the isSelected flags set here
     * are written into the caller's models.
     */
    private var blockList: ArrayList<BlockModel> = ArrayList()

    inner class BlockViewHolder(val rSinlgeBlockNameRowBinding: RSinlgeBlockNameRowBinding) :
        RecyclerView.ViewHolder(rSinlgeBlockNameRowBinding.root) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockViewHolder {
        val rSinlgeBlockNameRowBinding = RSinlgeBlockNameRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BlockViewHolder(rSinlgeBlockNameRowBinding)
    }

    override fun onBindViewHolder(holder: BlockViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val blockModel = blockList[position]
        holder.rSinlgeBlockNameRowBinding.model = blockModel
        holder.rSinlgeBlockNameRowBinding.executePendingBindings()

        // The position is captured when the row is bound; this holds because updateList calls
        // notifyDataSetChanged, which rebinds every row with its current position.
        holder.rSinlgeBlockNameRowBinding.rootLayout.setOnClickListener {
            updateList(position, blockList)
            listner.onItemClicked(position)
            holder.rSinlgeBlockNameRowBinding.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    // Clears the first selected entry, then selects the given position
    private fun updateList(position: Int, list: ArrayList<BlockModel>) {
        // Only the first flagged entry is cleared before the loop breaks. For example, with index
        // 2 selected and a tap on 5, index 2 is cleared and 5 is set. With nothing selected, the
        // loop changes nothing.
        for (i in 0 until list.size) {
            if (list[i].isSelected) {
                list[i].isSelected = false
                break
            }
        }
        list[position].isSelected = true
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return blockList.size
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    fun setData(blockList: ArrayList<BlockModel>) {
        this.blockList = blockList
        notifyDataSetChanged()
    }


}
