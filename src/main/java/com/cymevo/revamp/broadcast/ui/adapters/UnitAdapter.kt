/*
 * Lists units as disabled radio buttons, and uses selectedUnitList to decide which rows appear.
 * When that list is empty, every unit is shown by name. Otherwise, only units whose unitId it
 * contains stay visible, and the rest are collapsed to zero size. When it is null, neither
 * condition matches, so every row is collapsed.
 */
package com.cymevo.revamp.broadcast.ui.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.databinding.ItemUnitBinding
import com.cymevo.revamp.adminGatePass.models.Unit

class UnitAdapter(
    private val context: Context,
    private val unitList: ArrayList<Unit>,
    private val selectedUnitList: ArrayList<String>?,
) : RecyclerView.Adapter<UnitAdapter.UnitViewHolder>() {

    inner class UnitViewHolder(private val binding: ItemUnitBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(unit: Unit) {
            Log.i("UnitAdapter", "bind: Selected Unit list $selectedUnitList")
            // In the empty-list case, the name is shown with the checked-disabled icon, and the
            // visibility and layout params are left as they are.
            if (selectedUnitList?.isEmpty() == true) {
                binding.radioButtonUnit.text = unit.unitName
                binding.radioButtonUnit.apply {
                    buttonDrawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_radio_checked_disabled
                    )
                    isEnabled = false
                }
            } else if (selectedUnitList?.contains(unit.unitId) == true) {
                itemView.apply {
                    visibility = View.VISIBLE
                    // Restores full width and wrap-content height, so a row that was collapsed at
                    // another position shows again.
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }

                binding.radioButtonUnit.apply {
                    // View.setPadding takes pixels, not dp.
                    setPadding(16, 12, 16, 12)
                    text = unit.unitName

                    buttonDrawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_radio_checked_disabled
                    )
                    isEnabled = false

                }
            } else {
                // Units that are not selected are collapsed out of the list
                itemView.apply {
                    visibility = View.GONE
                    // Zero width and height make the row take no space in the list as well as
                    // hiding it.
                    layoutParams = RecyclerView.LayoutParams(0, 0)
                }
            }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
        val binding = ItemUnitBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return UnitViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
        val unit = unitList[position]
        holder.bind(unit)
    }

    override fun getItemCount(): Int {
        return unitList.size
    }
}
