/*
 * Lists the residents linked to a bus as numbered single-line rows. Each row shows the user name
 * and the unit details joined by a dash.
 */
package com.cymevo.revamp.schoolBus.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.RSingleTextMiddleBinding
import com.cymevo.revamp.schoolBus.models.mySchoolBusesResponse.ResidentsForBusModel

class ResidentsOnBusAdapter(private val schoolBusUsers: ArrayList<ResidentsForBusModel>) :
    RecyclerView.Adapter<ResidentsOnBusAdapter.ResidentOnBusVh>() {

    class ResidentOnBusVh(val view: RSingleTextMiddleBinding) : RecyclerView.ViewHolder(view.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResidentOnBusVh {
        val itemView = RSingleTextMiddleBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.r_single_text_middle, parent, false)
        )
        return ResidentOnBusVh(itemView)
    }

    override fun onBindViewHolder(holder: ResidentOnBusVh, position: Int) {
        val model = schoolBusUsers.get(position)
        holder.view.apply {
            // Two-digit serial number, padded with a leading zero
            unitSerialNo.text =
                if (position + 1 < 10) "0${(position + 1)}"
                else (position + 1).toString()
            unitName.text = String.format("%s - %s",model.userName, model.unitDetails)
        }
    }

    override fun getItemCount(): Int = schoolBusUsers.size
}
