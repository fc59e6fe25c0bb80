/*
 * Lists RCATemplate items with a round two-letter badge and the template name, reusing the note
 * template row layout with its description text hidden. The row's use button passes the tapped
 * item to the onClickListener lambda. As in the note list, addData appends to the list held since
 * construction and then redraws every row.
 */
package com.cymevo.revamp.adminComplaint.ui.adpters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ItemTemplateBinding
import com.cymevo.revamp.adminComplaint.ui.viewmodels.RCATemplate

class RCATemplateAdapter(
    rCATemplateList: MutableList<RCATemplate>,
    onClickListener: (RCATemplate) -> Unit
) : RecyclerView.Adapter<RCATemplateAdapter.RCATemplateViewHolder>() {
    private val onClickListener: (RCATemplate) -> Unit
    var rCATemplateList: MutableList<RCATemplate>
        private set

    init {
        this.rCATemplateList = rCATemplateList
        this.onClickListener = onClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RCATemplateViewHolder {
        val binding = ItemTemplateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RCATemplateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RCATemplateViewHolder, position: Int) {
        val rcaTemplate = rCATemplateList[position]
        // The colour and the badge are both derived from name; for example, "pump failure" gives
        // badge text "PU".
        val color: Int = TextColorGenerator.MATERIAL.getColor(rcaTemplate.name)
        val drawable = CircularTextDrawable.builder().round()
            .build(rcaTemplate.name.uppercase().take(2), color)
        holder.binding.imageViewTemplate.setImageDrawable(drawable)
        holder.binding.textViewTemplateName.text = rcaTemplate.name
        // The shared layout has a description field that these templates do not fill; it is set
        // GONE on every bind, so no recycled row shows one.
        holder.binding.textViewTemplate.visibility = View.GONE
        // Set again on each bind so a recycled row reports its current template.
        holder.binding.buttonUseTemplate.setOnClickListener { view: View? ->
            onClickListener.invoke(rcaTemplate)
        }
    }

    override fun getItemCount(): Int {
        return rCATemplateList.size
    }

    /**
     * Nothing is cleared or checked for duplicates, so new entries are added after those already
     * shown.
     */
    fun addData(list: List<RCATemplate>) {
        rCATemplateList.addAll(list)
        notifyDataSetChanged()
    }

    inner class RCATemplateViewHolder(binding: ItemTemplateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val binding: ItemTemplateBinding

        init {
            this.binding = binding
        }
    }
}
