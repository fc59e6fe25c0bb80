/*
 * Renders member type strings as checkbox rows, checks the one equal to the preselected type, and
 * sends the raw tapped string to the optional callback. Two stored values get different labels on
 * screen only; the comparison and the callback always use the stored value.
 */
package com.cymevo.revamp.movein.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.databinding.ItemOptionBinding

class MemberTypeAdapter(
    private val list: List<String>,
    private val selectedMemberType: String,
    private val selectMemberType: ((String) -> Unit)?,
) : RecyclerView.Adapter<MemberTypeAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemOptionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = ItemOptionBinding.inflate(inflater, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]

        // For example, "Family of Owner" displays as "Owner's Family", but selecting it still
        // passes "Family of Owner" back. Any other value is shown unchanged.
        when (item) {
            "Family of Owner" -> {
                holder.binding.textViewOption.text = "Owner's Family"
            }
            "Family of Tenant" -> {
                holder.binding.textViewOption.text = "Tenant's Family"
            }
            else -> {
                holder.binding.textViewOption.text = item
            }
        }

        holder.binding.checkBoxOption.isChecked = selectedMemberType == item

        // performClick lets the checkbox toggle and run its own listener, so a row tap and a
        // checkbox tap share one path.
        holder.binding.root.setOnClickListener { holder.binding.checkBoxOption.performClick() }
        holder.binding.checkBoxOption.setOnClickListener {
            selectMemberType?.invoke(item)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
