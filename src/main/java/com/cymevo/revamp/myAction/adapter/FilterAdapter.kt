/*
 * Shows a single-choice list of filter strings as radio rows, checking the row whose text equals
 * selectedOption. A tap stores that option, reports the position to the listener and refreshes all
 * rows, so the check moves to the tapped row.
 */
package com.cymevo.revamp.myAction.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.RSignleChoiceOptionRowBinding
import com.cymevo.revamp.utils.OnItemClicked

/**
 * selectedOption starts from the caller's value; if it matches no item, no row is checked at
 * first.
 */
class FilterAdapter(val listner:OnItemClicked,val itemList:List<String>,private var selectedOption:String):RecyclerView.Adapter<FilterAdapter.FilterItemHolder>(){


    class FilterItemHolder(itemView: RSignleChoiceOptionRowBinding): RecyclerView.ViewHolder(itemView.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterItemHolder {
        return FilterItemHolder(RSignleChoiceOptionRowBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun onBindViewHolder(holder: FilterItemHolder, position: Int) {

        // The match is exact string equality, so duplicate entries in itemList would all appear
        // checked.
        holder.itemView.findViewById<RadioButton>(R.id.option_text).isChecked=itemList[position].equals(selectedOption)
        holder.itemView.findViewById<RadioButton>(R.id.option_text).text=itemList[position]

        holder.itemView.findViewById<LinearLayout>(R.id.option_layout).setOnClickListener {

            for(index in 0..itemList.size-1)
            {
                holder.itemView.findViewById<RadioButton>(R.id.option_text).isChecked = false
            }
            selectedOption=itemList[position]
            listner.onItemClicked(position)
            notifyDataSetChanged()
        }

    }

    override fun getItemCount(): Int {
      return itemList.size
    }


}
