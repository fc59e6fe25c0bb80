/*
 * Lists vaccine types by name, each row with a radio button, and checks the row whose type id
 * equals vaccineNameId. Tapping the button or the row checks it and passes the row position to the
 * OnItemClicked listener.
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
import com.cymevo.revamp.directories.vaccination.model.VaccineTypes
import com.cymevo.revamp.utils.OnItemClicked

class VaccineAdapter(private val vaccineTypeList: ArrayList<VaccineTypes>,
                     private val vaccineNameId:String, val listner: OnItemClicked):RecyclerView.Adapter<VaccineAdapter.VaccineHolder> (){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VaccineHolder {
        val view= LayoutInflater.from(parent.context).inflate(R.layout.custom_textview,parent,false)
        return VaccineHolder(view)
    }

    override fun onBindViewHolder(holder: VaccineHolder, position: Int) {
        // The label is the name of the VaccineTypes entry at this position.
        holder.vaccineName.text=vaccineTypeList?.get(position)?.name

        // This is cleared first because holders are recycled. Without it, a row bound earlier as
        // selected would stay checked.
        holder.radioBtn.isChecked=false
        // An empty vaccineNameId leaves every row unchecked. Otherwise only rows with an equal id
        // are checked: id "v2" checks just the row whose type id is "v2".
        if (vaccineNameId.length>0){
            if (vaccineTypeList[position].id== vaccineNameId){
                holder.radioBtn.isChecked=true
            }
        }

        // Both listeners capture the bound position and are replaced on every bind, so a reused
        // holder reports its new row.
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
      return vaccineTypeList.size
    }


    inner class VaccineHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val radioBtn=itemView!!.findViewById<RadioButton>(R.id.checkBox)
        val rootLayout=itemView!!.findViewById<RelativeLayout>(R.id.layout)
        val vaccineName=itemView!!.findViewById<TextView>(R.id.textView)

    }
}
