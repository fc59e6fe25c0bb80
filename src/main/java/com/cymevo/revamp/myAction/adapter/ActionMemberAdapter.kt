/*
 * Lists members with a name, a round initial avatar and a check control, and lets the user pick
 * exactly one. Each model's isSelected flag holds the selection state. A row tap reports the
 * member to the OnItemClicked listener, moves the flag to that member alone and refreshes every
 * row, so the controls follow the flags.
 */
package com.cymevo.revamp.myAction.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.RActionMemberRowBinding
import com.cymevo.revamp.myAction.model.ActionItemUserModel
import com.cymevo.revamp.utils.OnItemClicked

class ActionMemberAdapter(val listner: OnItemClicked): RecyclerView.Adapter<ActionMemberAdapter.MemberHolder>() {

    inner class MemberHolder(val rActionMemberRowBinding: RActionMemberRowBinding ):
            RecyclerView.ViewHolder(rActionMemberRowBinding.root)

    /**
     * Set only through setData, which keeps the caller's list reference, so the isSelected changes
     * made here are visible to the caller.
     */
    var memberList=ArrayList<ActionItemUserModel>()
        private set
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberHolder {

        return MemberHolder( RActionMemberRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        ))
    }

    override fun onBindViewHolder(holder: MemberHolder, position: Int) {

        holder.rActionMemberRowBinding.memberName.text=memberList[position].name

        var name:String = ""

       // A null name is treated as empty. An empty name gives a blank initial.
       if((memberList[position].name?.length ?: 0) > 0)
           name = memberList[position].name?.get(0).toString().uppercase()

        val drawable: CircularTextDrawable =
                CircularTextDrawable.builder()
                        .beginConfig()
                        .bold()
                        .fontSize(32)
                        .endConfig()
                        .buildRound(name, TextColorGenerator.MATERIAL.getColor(position))

        holder.rActionMemberRowBinding.userImg.setImageDrawable(drawable)

        // Rebinding restores the check state from the model, since a recycled row would otherwise
        // keep a previous row's state.
        holder.rActionMemberRowBinding.optionText.isChecked = memberList[position].isSelected

        holder.rActionMemberRowBinding.rootLayout.setOnClickListener {

            // Checks the tapped row at once; the refresh below then redraws all rows from the
            // flags.
            holder.rActionMemberRowBinding.optionText.isChecked = true
            // The listener gets the id, name and position before the flags change.
            listner.onItemClicked(memberList[position].id,memberList[position].name,position)
            // Single choice: clear every selection, then mark the tapped member
            for(index in 0 until memberList.size){

                memberList[index].isSelected = false

            }

            memberList[position].isSelected = true
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
       return memberList.size
    }

    fun setData(memberList:ArrayList<ActionItemUserModel>){
        this.memberList=memberList
        notifyDataSetChanged()
    }
}
