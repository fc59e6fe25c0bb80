/*
 * Shows unit names as tappable rows and keeps the selection in each model's isSelected flag.
 * Tapping the "-1" row marks every unit selected; tapping any other row leaves only that one
 * selected. setUnitData and clearData replace or empty the data and then redraw all rows. After a
 * tap has updated the flags, the OnItemClicked listener gets the row position.
 */
package com.cymevo.revamp.directories.memberDirectory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.RSingleUnitNameRowBinding
import com.cymevo.revamp.directories.memberDirectory.model.UnitModel
import com.cymevo.revamp.utils.OnItemClicked

class UnitAdapter(context: Context, val listner:OnItemClicked):RecyclerView.Adapter<UnitAdapter.MyUnitViewHolder>() {
    /**
     * Starts empty, so getItemCount is zero until setUnitData is called.
     */
    private var unitList:ArrayList<UnitModel> = ArrayList()
    inner class MyUnitViewHolder(val rSingleUnitNameRowBinding: RSingleUnitNameRowBinding) :RecyclerView.ViewHolder(rSingleUnitNameRowBinding.root){

    }
    //set data

    fun setUnitData(list:ArrayList<UnitModel>){
        // Keeps the caller's list itself rather than a copy, so clearData and selection changes
        // act on that same list.
        unitList = list
        notifyDataSetChanged()
    }

    fun clearData(){
        unitList.clear()
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyUnitViewHolder {
        var binding = RSingleUnitNameRowBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return MyUnitViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyUnitViewHolder, position: Int) {
        val model = unitList[position]
        holder.rSingleUnitNameRowBinding.model = model
        // Applies the bound model to the row's views right away instead of on the next frame.
        holder.rSingleUnitNameRowBinding.executePendingBindings()
        holder.rSingleUnitNameRowBinding.unitName.setOnClickListener {
            // A unit id of "-1" stands for "all units"
            if (model.UnitId == "-1") {
                checkAllList()
            } else {
                updateList(position)
            }
            listner.onItemClicked(position)
            holder.rSingleUnitNameRowBinding.unitName.isChecked = true
        }
    }
    private fun checkAllList() {
        for (i in 0 until unitList.size) {
            unitList.get(i).isSelected = true
        }
        notifyDataSetChanged()
    }

    /**
     * Clears every flag, then sets the tapped one: with three rows and row 1 tapped, the flags end
     * as false, true, false.
     */
    private fun updateList(position: Int) {
        for (i in 0 until unitList.size) {
            if (unitList.get(i).isSelected) {
                unitList.get(i).isSelected = false
            }
        }
        unitList.get(position).isSelected = true
        notifyDataSetChanged()
    }

    override  fun getItemCount(): Int {
        return unitList.size
    }
}
