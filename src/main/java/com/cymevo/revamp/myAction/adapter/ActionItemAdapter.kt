/*
 * Shows action items as rows with description, logger name, formatted log and due dates, a
 * colour-coded status badge and a round initial avatar. setData replaces the list and clearData
 * empties it, each followed by a full refresh. Each row has three taps: reassign and the row
 * itself start activities for result, while update opens a dialog fragment. The adapter's context
 * must be an Activity for these taps, and a MyActionListActivity for the update tap.
 */
package com.cymevo.revamp.myAction.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.RActionItemRowBinding
import com.cymevo.revamp.myAction.model.ActionItemModel
import com.cymevo.revamp.myAction.ui.ActionItemDetailsActivity
import com.cymevo.revamp.myAction.ui.MyActionListActivity
import com.cymevo.revamp.myAction.ui.ReAssignActionActivity
import com.cymevo.revamp.myAction.ui.UpdateActionFragment
import com.cymevo.util.ACHelper

class ActionItemAdapter(val context: Context):RecyclerView.Adapter<ActionItemAdapter.ActionItemHolder>() {

    /**
     * Holds the list passed to setData by reference, not a copy. The setter is private, so only
     * setData replaces it.
     */
    var actionItemList=ArrayList<ActionItemModel>()
        private set


    inner class ActionItemHolder(val item:RActionItemRowBinding):RecyclerView.ViewHolder(item.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionItemAdapter.ActionItemHolder {
      return ActionItemHolder(RActionItemRowBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun onBindViewHolder(holder: ActionItemAdapter.ActionItemHolder, position: Int) {

        holder.item.textViewDesc.text=actionItemList[position].actItemDes
        holder.item.textViewName.text=actionItemList[position].logBy
       // Both dates go through ACHelper.getFormatedDate with a long source pattern and the short
       // day, abbreviated month and year display pattern. The source pattern has a full month
       // name, plus the time for the log date.
       holder.item.textViewTimestamp.text=ACHelper.getFormatedDate(actionItemList[position].logOn,"dd-MMMMMMMM-yyyy hh:mm:ss a","dd MMM yyyy")
        holder.item.dueDate.text=ACHelper.getFormatedDate(actionItemList[position].revClosDate,"dd-MMMMMMMM-yyyy","dd MMM yyyy")
        // The template turns a null status into the text "null".
        holder.item.textViewStatus.text="${actionItemList[position].status}"
        var name: String = ""

        // A null logBy is treated as empty. An empty name leaves the avatar initial
        // blank.
        if ((actionItemList[position].logBy?.length ?: 0) > 0) {
            // Only the first character is used, uppercased, so a logger "mark" gets the avatar
            // letter "M".
            name = actionItemList[position].logBy?.get(0).toString().uppercase()
        }

        // The avatar colour is picked from TextColorGenerator.MATERIAL by row position, so it
        // follows the row index rather than the person.
        val drawable: CircularTextDrawable =
            CircularTextDrawable.builder()
                .beginConfig()
                .bold()
                .fontSize(32)
                .endConfig()
                .buildRound(
                    name,TextColorGenerator.MATERIAL.getColor(position)
                )
        holder.item.imageViewProfile.setImageDrawable(drawable)

        // Badge tint and text colour depend on the exact, case-sensitive status string. Any status
        // not listed, including null, falls into the else colours, and "ReOpened" and "Open" share
        // one style.
        when(actionItemList[position].status){

            "Closed"->{
                holder.item.textViewStatus.background.setTint(context.getColor(R.color.color_9B51E0))
                holder.item.textViewStatus.setTextColor(context.getColor(R.color.color_9B51E0))
            }
            "ReOpened","Open"->{
                holder.item.textViewStatus.background.setTint(context.getColor(R.color.color_EB5757))
                holder.item.textViewStatus.setTextColor(context.getColor(R.color.color_FF3B30))
            }
            "On hold"->{
                holder.item.textViewStatus.background.setTint(context.getColor(R.color.color_2D9CDB))
                holder.item.textViewStatus.setTextColor(context.getColor(R.color.color_2D9CDB))
            }
            "In Progress"->{
                holder.item.textViewStatus.background.setTint(context.getColor(R.color.color_FF9330))
                holder.item.textViewStatus.setTextColor(context.getColor(R.color.color_FF9330))
            }
            "Cancelled"->{
                holder.item.textViewStatus.background.setTint(context.getColor(R.color.color_EB5757))
                holder.item.textViewStatus.setTextColor(context.getColor(R.color.color_EB5757))
            }
            else->{
                holder.item.textViewStatus.background.setTint(context.getColor(R.color.color_27AE60))
                holder.item.textViewStatus.setTextColor(context.getColor(R.color.color_27AE60))
            }

        }

        // Passes the item id and status to the reassign screen. This tap and the row tap share
        // request code 101, so a result cannot be told apart by request code alone.
        holder.item.reAssignBtn.setOnClickListener {

            (context as Activity).startActivityForResult(
                Intent(context, ReAssignActionActivity::class.java)
                    .putExtra("action_itemId", actionItemList[position].actItemId)
                    .putExtra("status", actionItemList[position].status)
                ,101)
        }

        // The dialog is created only when both status and revised close date are non-null;
        // otherwise the tap does nothing.
        holder.item.updateButton.setOnClickListener {

            var updateActionFragment:UpdateActionFragment?=null
            actionItemList[position].status?.let { it1 ->
                actionItemList[position].revClosDate?.let { it2 ->
                    updateActionFragment = UpdateActionFragment.newInstance(
                        it1, it2,
                        actionItemList[position].actItemId
                    )
                }
            }
            // The cast throws if the adapter was built with a context other than
            // MyActionListActivity.
            updateActionFragment?.show((context as MyActionListActivity).supportFragmentManager,updateActionFragment?.tag)

        }

            // Opens the details screen with only the item id, under "action_id".
            holder.item.rootLayout.setOnClickListener {

                (context as Activity).startActivityForResult(
                    Intent(context, ActionItemDetailsActivity::class.java)
                        .putExtra("action_id", actionItemList[position].actItemId)
                    ,101)
            }



    }

    override fun getItemCount(): Int {
    return if(actionItemList.isEmpty()){
        0
    }
        else{

            actionItemList.size


    }
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here after the next
     * refresh.
     */
    fun setData(actionItemList:ArrayList<ActionItemModel>){
        this.actionItemList=actionItemList
        notifyDataSetChanged()

    }

    /**
     * Clears the shared list in place, which also empties the list the caller passed to setData.
     */
    fun clearData(){
        actionItemList.clear()
        notifyDataSetChanged()
    }


}
