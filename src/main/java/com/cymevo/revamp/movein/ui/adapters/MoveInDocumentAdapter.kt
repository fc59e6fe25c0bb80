/*
 * Lists attached documents by name, with a type icon and the upper-cased extension, and hands the
 * tapped attachment to an optional callback. The icon comes from HelperClass, keyed on the file
 * extension. It uses the context passed to the constructor rather than the parent view's context.
 */
package com.cymevo.revamp.movein.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.databinding.ItemMoveInAttachedDocumentBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.utils.HelperClass

class MoveInDocumentAdapter(
    private val context: Context,
    private val documents: List<AttachmentPreview>,
    private val showDocumentActionDialog: ((AttachmentPreview) -> Unit)?
) : RecyclerView.Adapter<MoveInDocumentAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemMoveInAttachedDocumentBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = ItemMoveInAttachedDocumentBinding.inflate(inflater, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = documents[position]

        holder.binding.textViewDocumentName.text = item.name
        // The icon lookup takes the raw extension, while the details line below shows the same
        // extension in upper case: "pdf" becomes "PDF".
        holder.binding.imageViewDocumentType.setImageDrawable(
            HelperClass.getImageDrawable(
                item.ext,
                context
            )
        )
        holder.binding.textViewDocumentDetails.text = item.ext.uppercase()

        // The whole row is the click target; with a null callback, taps do nothing.
        holder.binding.root.setOnClickListener {
            showDocumentActionDialog?.invoke(item)
        }
    }

    override fun getItemCount(): Int {
        return documents.size
    }

}
