/*
 * Lists countries as checkbox rows, each showing a name and a dialing code, with the row that
 * equals the constructor's selected country checked. A tap anywhere on a row goes through the
 * checkbox's click, so both paths send the row's model to the optional callback. The adapter never
 * changes which row is checked; a new choice shows only through a new adapter instance.
 */
package com.cymevo.revamp.movein.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.databinding.ItemOptionBinding
import com.cymevo.loginrevamp.model.CountryModel

class CountryCodeAdapter(
    private val list: List<CountryModel>,
    private val selectedCountryCode: CountryModel,
    private val selectCountryCode: ((CountryModel) -> Unit)?,
) : RecyclerView.Adapter<CountryCodeAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemOptionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = ItemOptionBinding.inflate(inflater, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // For example, name "India" with code "+91" renders as "India (+91)".
        holder.binding.textViewOption.text = String.format("%s (%s)", item.name, item.country_code)

        // The == operator calls equals on CountryModel.
        holder.binding.checkBoxOption.isChecked = selectedCountryCode == item

        holder.binding.root.setOnClickListener { holder.binding.checkBoxOption.performClick() }
        holder.binding.checkBoxOption.setOnClickListener {
            selectCountryCode?.invoke(item)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
