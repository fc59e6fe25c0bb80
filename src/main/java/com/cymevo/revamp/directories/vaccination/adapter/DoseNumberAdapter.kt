/*
 * Shows dose numbers as rows, each with a label and a radio button, and checks the row whose text
 * parses to the given dose number. Tapping the button or the whole row checks that button and
 * passes the row position to the OnItemClicked listener.
 */
package com.cymevo.revamp.directories.vaccination.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.revamp.utils.OnItemClicked

class DoseNumberAdapter(private val intList: ArrayList<String>,
                        private val vaccineDoseNumber:Int, val listner: OnItemClicked):RecyclerView.Adapter<DoseNumberAdapter.VaccineHolder> (){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VaccineHolder {
        val view= LayoutInflater.from(parent.context).inflate(R.layout.custom_textview,parent,false)
        return VaccineHolder(view)
    }

    override fun onBindViewHolder(holder: VaccineHolder, position: Int) {
        holder.vaccineName.text=intList[position]

            // Each string must parse as an Int, or toInt throws NumberFormatException. With list
            // ["1","2","3"] and vaccineDoseNumber 2, only the second row is checked. The else
            // branch clears holders that were recycled from a checked row.
            if (intList[position].toInt()== vaccineDoseNumber){
                holder.radioBtn.isChecked=true
            } else {
                holder.radioBtn.isChecked=false
            }


        // Both listeners capture the bound position and are set again on every bind, so a reused
        // holder reports its current row.
        holder.radioBtn.setOnClickListener {
            holder.radioBtn.isChecked=true
            listner.onItemClicked(position)
        }
        holder.rootLayout.setOnClickListener {
            holder.radioBtn.isChecked=true
            listner.onItemClicked(position)
        }

    }

    override fun getItemCount(): Int {
      return intList.size
    }


    inner class VaccineHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val radioBtn=itemView!!.findViewById<RadioButton>(R.id.checkBox)
        val rootLayout=itemView!!.findViewById<RelativeLayout>(R.id.layout)
        val vaccineName=itemView!!.findViewById<TextView>(R.id.textView)

    }
}
