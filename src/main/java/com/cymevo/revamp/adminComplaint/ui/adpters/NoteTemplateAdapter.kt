/*
 * Lists note templates, each row with a round two-letter badge, the template name and its
 * description, and hands the chosen NoteTemplate to the onClickListener lambda when the row's use
 * button is tapped. The adapter keeps the list it was given rather than a new one, so addData
 * grows that same list, which the caller still shares.
 */
package com.cymevo.revamp.adminComplaint.ui.adpters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ItemTemplateBinding
import com.cymevo.revamp.adminComplaint.ui.viewmodels.NoteTemplate

class NoteTemplateAdapter(
    noteTemplateList: MutableList<NoteTemplate>,
    onClickListener: (NoteTemplate) -> Unit
) : RecyclerView.Adapter<NoteTemplateAdapter.NoteTemplateViewHolder>() {
    private val onClickListener: (NoteTemplate) -> Unit
    /**
     * Can be read from outside but is only assigned here; addData changes its contents in place.
     */
    var noteTemplateList: MutableList<NoteTemplate>
        private set

    init {
        this.noteTemplateList = noteTemplateList
        this.onClickListener = onClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteTemplateViewHolder {
        val binding = ItemTemplateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NoteTemplateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NoteTemplateViewHolder, position: Int) {
        val noteTemplate = noteTemplateList[position]
        // The badge colour comes from the template name, and the badge text is the name's first
        // two characters in upper case: "general" gives "GE", and a one-letter name gives just
        // that letter.
        val color: Int = TextColorGenerator.MATERIAL.getColor(noteTemplate.templateName)
        val drawable = CircularTextDrawable.builder().round()
            .build(noteTemplate.templateName.uppercase().take(2), color)
        holder.binding.imageViewTemplate.setImageDrawable(drawable)
        holder.binding.textViewTemplateName.text = noteTemplate.templateName
        holder.binding.textViewTemplate.text = noteTemplate.description
        // The listener is set again on every bind, so a recycled row reports the template it now
        // shows, not the one it was first bound to.
        holder.binding.buttonUseTemplate.setOnClickListener { view: View? ->
            onClickListener.invoke(
                noteTemplate
            )
        }
    }

    override fun getItemCount(): Int {
        return noteTemplateList.size
    }

    /**
     * Appends instead of replacing, so calling it twice with the same list shows every template
     * twice.
     */
    fun addData(list: List<NoteTemplate>) {
        noteTemplateList.addAll(list)
        notifyDataSetChanged()
    }

    inner class NoteTemplateViewHolder(binding: ItemTemplateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val binding: ItemTemplateBinding

        init {
            this.binding = binding
        }
    }
}
