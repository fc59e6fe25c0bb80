/*
 * Shows field options as checkbox rows labelled by fieldOptionLabel, and marks the one equal to
 * the preselected option. A row tap is routed through the checkbox's click, so the callback fires
 * from either path and receives the tapped option. The selection is fixed at construction, so a
 * changed choice shows only through a new adapter.
 */
package com.cymevo.revamp.movein.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.databinding.ItemOptionBinding
import com.cymevo.revamp.movein.data.models.FieldOption

class FieldOptionAdapter(
    private val selectedFieldOption: FieldOption?,
    private val fieldOptions: List<FieldOption>,
    private val selectFieldOption: ((FieldOption) -> Unit)?
) : RecyclerView.Adapter<FieldOptionAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemOptionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = ItemOptionBinding.inflate(inflater, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = fieldOptions[position]
        holder.binding.textViewOption.text = item.fieldOptionLabel

        // The checked state is written only when a callback exists. Without one, the rows are
        // display-only and this code leaves the checkbox untouched.
        if (selectFieldOption != null) {
            holder.binding.checkBoxOption.isChecked = selectedFieldOption == item
        }

        holder.binding.root.setOnClickListener { holder.binding.checkBoxOption.performClick() }
        holder.binding.checkBoxOption.setOnClickListener {
            selectFieldOption?.invoke(item)
        }
    }

    override fun getItemCount(): Int {
        return fieldOptions.size
    }

}
