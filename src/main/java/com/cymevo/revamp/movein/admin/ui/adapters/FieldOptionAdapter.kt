/*
 * Shows a plain list of option strings, one per row, with a divider between rows.
 */
package com.cymevo.revamp.movein.admin.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.ItemFieldOptionBinding

class FieldOptionAdapter(
    private val fieldOptions: List<String>
) : RecyclerView.Adapter<FieldOptionAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemFieldOptionBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFieldOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fieldOption = fieldOptions[position]
        holder.binding.textViewFieldOption.text = fieldOption

        // The divider is hidden only under the last option, so two options give one divider; the
        // else branch restores it on recycled rows, and an empty list binds no rows at all.
        if(position == fieldOptions.size - 1) {
            holder.binding.divider.visibility = View.GONE
        } else {
            holder.binding.divider.visibility = View.VISIBLE
        }
    }

    override fun getItemCount() = fieldOptions.size
}
