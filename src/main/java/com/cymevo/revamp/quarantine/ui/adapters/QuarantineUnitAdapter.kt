/*
 * Lists quarantine units in a RecyclerView, one row per unit, showing a zero-padded position, the
 * unit name, its date range and its infected count. The row's menu button is shown and wired to
 * the click callback only when that unit's canUpdateQuarantineInfo flag is true. addData replaces
 * the whole backing list in place and redraws every row.
 */
package com.cymevo.revamp.quarantine.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.databinding.ItemQuarantineUnitBinding
import com.cymevo.revamp.quarantine.models.QuarantineUnit

/**
 * The list is public and mutable, and addData clears and refills this same object, so whoever
 * passed it in sees those changes.
 */
class QuarantineUnitAdapter(
    val quarantineUnitList: MutableList<QuarantineUnit>,
    private val onClickListener: (QuarantineUnit) -> Unit
) : RecyclerView.Adapter<QuarantineUnitAdapter.QuarantineViewHolder>() {

    inner class QuarantineViewHolder(val binding: ItemQuarantineUnitBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuarantineViewHolder {
        return QuarantineViewHolder(ItemQuarantineUnitBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: QuarantineViewHolder, position: Int) {
        val item = quarantineUnitList[position]
        // position is zero-based, so numbering starts at 1 and is padded below 10: position 0
        // shows "01", position 8 shows "09", position 9 shows "10" and position 11 shows "12".
        val itemIndex = position + 1
        if (itemIndex < 10) {
            holder.binding.textViewIndex.text = "0$itemIndex"
        } else {
            holder.binding.textViewIndex.text = "" + itemIndex
        }
        holder.binding.textViewBlockUnit.text = item.unitName
        holder.binding.textViewQDuration.text = "Duration : " + item.startDate + " - " + item.endDate
        holder.binding.textViewNoOfInfectedMember.text = "${item.infectedMembersCount} infected"

        // Visibility is set in both branches because holders are recycled, so a row that once
        // showed the button must be hidden again when it is rebound to a unit that cannot be
        // updated.
        if (item.canUpdateQuarantineInfo) {
            holder.binding.imageButtonMenu.visibility = View.VISIBLE
            holder.binding.imageButtonMenu.setOnClickListener {
                onClickListener.invoke(item)
            }
        } else {
            holder.binding.imageButtonMenu.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return quarantineUnitList.size
    }

    fun addData(list: List<QuarantineUnit>) {
        quarantineUnitList.clear()
        quarantineUnitList.addAll(list)
        // Rebinds every row, since the whole list may have changed.
        notifyDataSetChanged()
    }
}
