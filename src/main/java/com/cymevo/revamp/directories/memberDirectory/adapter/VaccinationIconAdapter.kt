/*
 * Shows one image per string in a list, and Glide loads each one as a bitmap into the row's
 * doseIcon view. The list is supplied at construction and never changed here, so the row count is
 * its size.
 */
package com.cymevo.revamp.directories.memberDirectory.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.RVaccineIconRowBinding
import com.bumptech.glide.Glide

class VaccinationIconAdapter(
    private val vaccineList: ArrayList<String>
) : RecyclerView.Adapter<VaccinationIconAdapter.VaccineHolder>() {

    inner class VaccineHolder(itemView: RVaccineIconRowBinding) :
        RecyclerView.ViewHolder(itemView.root) {

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VaccineHolder {
        val binding =
            RVaccineIconRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VaccineHolder(binding)
    }

    /**
     * The view is looked up by id on each bind, since the holder keeps no reference to its
     * binding.
     */
    override fun onBindViewHolder(holder: VaccineHolder, position: Int) {
        Glide.with(holder.itemView.context).asBitmap().load(vaccineList[position])
            .into(holder.itemView.findViewById<ImageView>(R.id.doseIcon))
    }

    override fun getItemCount(): Int {
        return vaccineList.size
    }


}
