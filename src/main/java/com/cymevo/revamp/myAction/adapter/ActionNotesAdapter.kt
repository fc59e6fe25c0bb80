/*
 * Shows an action item's notes, each with the author, an HTML-formatted body and an update time,
 * separated by a divider line that is hidden under the last row. setData replaces the list with
 * the caller's list and refreshes every row.
 */
package com.cymevo.revamp.myAction.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.RActionNotesRowBinding
import com.cymevo.revamp.myAction.model.ActionItemNoteModel
import com.cymevo.util.ACHelper

class ActionNotesAdapter(val context: Context): RecyclerView.Adapter<ActionNotesAdapter.ActionNotesHolder>() {

    inner class ActionNotesHolder(val rActionNotesRowBinding: RActionNotesRowBinding):RecyclerView.ViewHolder(rActionNotesRowBinding.root)


    var actionNotesList=ArrayList<ActionItemNoteModel>()
        private set
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionNotesHolder {
        return ActionNotesHolder(RActionNotesRowBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun onBindViewHolder(holder: ActionNotesHolder, position: Int) {

        // Visibility is set in both branches because a recycled row may come from the last
        // position with its line hidden.
        if(position==actionNotesList.size-1){
            holder.rActionNotesRowBinding.bottomLine.visibility= View.INVISIBLE
        }
        else{
            holder.rActionNotesRowBinding.bottomLine.visibility= View.VISIBLE
        }
        holder.rActionNotesRowBinding.name.text=actionNotesList[position].updBy

        // From API 24 the fromHtml overload that takes flags is used with legacy mode; older
        // versions only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.rActionNotesRowBinding.notesText.text=Html.fromHtml(actionNotesList[position].updDesc,
                Html.FROM_HTML_MODE_LEGACY)
        } else {
            holder.rActionNotesRowBinding.notesText.text=Html.fromHtml(actionNotesList[position].updDesc)
        }
        // The stored time is passed, with its source pattern of full month name, seconds and
        // AM/PM, to ACHelper's parsegetRelativeTime together with the context.
        holder.rActionNotesRowBinding.updatedOn.text= ACHelper().parsegetRelativeTime(
            actionNotesList[position].updOn,context,"dd-MMMMMMMM-yyyy hh:mm:ss a"
        )
    }

    override fun getItemCount(): Int {
return actionNotesList.size
    }

    fun setData(actionItemModel:ArrayList<ActionItemNoteModel>)
    {
        actionNotesList=actionItemModel
        notifyDataSetChanged()
    }
}
