/*
 * Shows units as radio buttons of which only one can be checked at a time, and reports the tapped
 * Unit (the imported model class, not Kotlin's Unit) to the OnUnitClickListener.
 * lastCheckedPosition holds the whole selection state. The radio click handler moves it and
 * rebinds the old and new rows, and bind checks only the row at that position. addData replaces
 * the list and clears the choice.
 */
package com.cymevo.revamp.adminComplaint.ui.adpters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.ItemUnitBinding
import com.cymevo.revamp.adminComplaint.models.Unit

class UnitAdapter(
    context: Context,
    unitList: ArrayList<Unit>,
    unitClickListener: OnUnitClickListener
) : RecyclerView.Adapter<UnitAdapter.UnitViewHolder>() {

    private val unitList: ArrayList<Unit>
    private val unitClickListener: OnUnitClickListener
    /**
     * -1 means that no unit is checked.
     */
    private var lastCheckedPosition = -1

    init {
        this.unitList = unitList
        this.unitClickListener = unitClickListener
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
        lastCheckedPosition = -1
        unitList.clear()
        unitList.addAll(list)
        notifyDataSetChanged()
    }

    inner class UnitViewHolder(binding: ItemUnitBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val binding: ItemUnitBinding

        init {
            this.binding = binding
            binding.radioButtonUnit.setOnClickListener { view: View? ->
                val temp = lastCheckedPosition
                lastCheckedPosition = absoluteAdapterPosition
                notifyItemChanged(temp)
                notifyItemChanged(lastCheckedPosition)
                val unit = unitList[absoluteAdapterPosition]
                unitClickListener.onUnitClick(unit)
            }
        }

        fun bind(unit: Unit) {
            binding.radioButtonUnit.text = unit.unitName
            binding.radioButtonUnit.isChecked = absoluteAdapterPosition == lastCheckedPosition
        }
    }
}
