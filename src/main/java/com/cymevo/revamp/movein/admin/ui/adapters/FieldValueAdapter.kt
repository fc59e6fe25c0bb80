/*
 * Shows each form field as a label with either a single text value or a nested FieldOptionAdapter
 * list of choices, and hides fields that have neither. When both are present the choices win: the
 * text value is filled first and then hidden by the non-empty choice list.
 */
package com.cymevo.revamp.movein.admin.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.ItemFieldValueBinding
import com.cymevo.revamp.movein.admin.data.models.FieldValue

class FieldValueAdapter(
    private val fieldValues: MutableList<FieldValue>
) : RecyclerView.Adapter<FieldValueAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemFieldValueBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFieldValueBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fieldValue = fieldValues[position]
        // A field whose choices and value are both null or empty collapses all four views, leaving
        // an empty row.
        if(fieldValue.fieldChoices.isNullOrEmpty() && fieldValue.fieldValue.isNullOrEmpty()){
            holder.binding.textViewFieldValue.visibility = View.GONE
            holder.binding.divider.visibility = View.GONE
            holder.binding.recyclerViewFieldOption.visibility = View.GONE
            holder.binding.textViewFieldLabel.visibility = View.GONE
        } else {
            holder.binding.textViewFieldLabel.text = fieldValue.fieldLabel
            holder.binding.textViewFieldLabel.visibility = View.VISIBLE
            holder.binding.divider.visibility = View.VISIBLE
            // An empty but non-null fieldValue still reaches here when choices exist, and shows
            // empty text until the choice block below hides it.
            fieldValue.fieldValue?.let {
                holder.binding.textViewFieldValue.visibility = View.VISIBLE
                holder.binding.recyclerViewFieldOption.visibility = View.GONE
                holder.binding.textViewFieldValue.text = it
                holder.binding.divider.visibility = View.VISIBLE
                holder.binding.textViewFieldLabel.visibility = View.VISIBLE
            }

            // Example: value "Yes" with choices ["A", "B"] ends with the list visible and the text
            // hidden; value "Yes" with empty choices keeps the text and hides the list.
            fieldValue.fieldChoices?.let { choices ->
                if (choices.isEmpty()) {
                    holder.binding.recyclerViewFieldOption.visibility = View.GONE
                    holder.binding.textViewFieldValue.visibility = View.VISIBLE
                } else {
                    holder.binding.recyclerViewFieldOption.visibility = View.VISIBLE
                    holder.binding.textViewFieldValue.visibility = View.GONE
                }

                // A new nested adapter is set on every bind, even for empty choices, where the
                // list stays hidden.
                val Adapter = FieldOptionAdapter(choices)
                holder.binding.recyclerViewFieldOption.adapter = Adapter
            }

        }
    }

    override fun getItemCount() = fieldValues.size
}
