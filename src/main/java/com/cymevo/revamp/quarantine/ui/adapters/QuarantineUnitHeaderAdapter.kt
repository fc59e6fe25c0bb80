/*
 * Shows a single summary row built from a Triple: the first value decides whether the
 * add-quarantine action is shown, the second is a unit count and the third is a member count. A
 * count above zero is shown as a number in one colour, and zero or a negative count is shown as
 * "N/A" in another colour. addData swaps in a new Triple and rebinds the single row.
 */
package com.cymevo.revamp.quarantine.ui.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.databinding.PartialQuarantineInfoBinding

/**
 * The Triple's order matters: first is the add-action flag, second is the quarantine unit count
 * and third is the member count, as read in onBindViewHolder.
 */
class QuarantineUnitHeaderAdapter(
    private var quarantineInfo: Triple<Boolean, Int, Int>,
    private val onClickListener: () -> Unit
) : RecyclerView.Adapter<QuarantineUnitHeaderAdapter.QuarantineUnitHeaderViewHolder>() {

    inner class QuarantineUnitHeaderViewHolder(val binding: PartialQuarantineInfoBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QuarantineUnitHeaderViewHolder {
        return QuarantineUnitHeaderViewHolder(
            PartialQuarantineInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        // There is always exactly one header row, whatever the data holds.
        return 1
    }

    override fun onBindViewHolder(holder: QuarantineUnitHeaderViewHolder, position: Int) {
        val item = quarantineInfo

        // INVISIBLE hides the see-all text but keeps its space in the layout.
        holder.binding.textViewSeeAllUnits.visibility = View.INVISIBLE
        // The action container and its button are toggled together, so the button never shows
        // inside a hidden container.
        if (item.first) {
            holder.binding.layoutAction.visibility = View.VISIBLE
            holder.binding.buttonAddQuarantine.visibility = View.VISIBLE
            holder.binding.buttonAddQuarantine.setOnClickListener {
                onClickListener.invoke()
            }
        } else {
            holder.binding.layoutAction.visibility = View.GONE
            holder.binding.buttonAddQuarantine.visibility = View.GONE
        }

        // For example, second = 3 shows "3", while 0 or the -1 the ViewModel posts for an empty
        // result both show "N/A".
        if (item.second > 0) {
            holder.binding.textViewQUnitCount.text = "${item.second}"
            holder.binding.textViewQUnitCount.setTextColor(Color.parseColor("#FF3B30"))
        } else {
            holder.binding.textViewQUnitCount.text = "N/A"
            holder.binding.textViewQUnitCount.setTextColor(Color.parseColor("#CBCBCB"))
        }

        if (item.third > 0) {
            holder.binding.textViewQMemberCount.text = "${item.third}"
            holder.binding.textViewQMemberCount.setTextColor(Color.parseColor("#FF3B30"))
        } else {
            holder.binding.textViewQMemberCount.text = "N/A"
            holder.binding.textViewQMemberCount.setTextColor(Color.parseColor("#CBCBCB"))
        }

    }

    /**
     * Replaces the whole Triple rather than merging it with the old one.
     */
    fun addData(data: Triple<Boolean, Int, Int>) {
        this.quarantineInfo = data
        notifyDataSetChanged()
    }
}
