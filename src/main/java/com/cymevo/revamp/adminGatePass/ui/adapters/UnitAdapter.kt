/*
 * Lists units as single-choice radio buttons and reports each chosen unit to an
 * OnUnitClickListener. The checked row is decided only by the adapter's lastCheckedPosition, so
 * the check survives view recycling. A click moves that position and refreshes the old and new
 * rows. addData replaces the list in place and clears the choice.
 */
package com.cymevo.revamp.adminGatePass.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.ItemUnitBinding
import com.cymevo.revamp.adminGatePass.models.Unit

class UnitAdapter(
    context: Context,
    private val unitList: ArrayList<Unit>,
    private val unitClickListener: OnUnitClickListener
) : RecyclerView.Adapter<UnitAdapter.UnitViewHolder>() {
    private var lastCheckedPosition = -1

    inner class UnitViewHolder(private val binding: ItemUnitBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.radioButtonUnit.setOnClickListener {
                // `also` hands over the old index as `it` before the field is overwritten, so both
                // the previously checked row and the new one rebind; moving from 2 to 5 refreshes
                // rows 2 and 5.
                lastCheckedPosition.also {
                    lastCheckedPosition = absoluteAdapterPosition
                    notifyItemChanged(it)
                    notifyItemChanged(lastCheckedPosition)
                }
                val unit = unitList[absoluteAdapterPosition]
                unitClickListener.onUnitClick(unit)
            }
        }

        fun bind(unit: Unit) {
            binding.radioButtonUnit.text = unit.unitName
            // Recomputed on every bind, so a recycled view never keeps another row's checked
            // state.
            binding.radioButtonUnit.isChecked = absoluteAdapterPosition == lastCheckedPosition
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
        val binding = ItemUnitBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UnitViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
        holder.bind(unitList[position])
    }

    override fun getItemCount(): Int {
        return unitList.size
    }

    fun addData(list: ArrayList<Unit>) {
        // Reset first so an index from the old list cannot mark a row of the new one as checked.
        lastCheckedPosition = -1
        unitList.clear()
        unitList.addAll(list)
        notifyDataSetChanged()
    }
}
