/*
 * Shows each document type's label with a nested list of its documents, or a no-documents message
 * when there are none. Download requests from any nested row are forwarded with the chosen
 * Document to the optional downloadDocument callback.
 */
package com.cymevo.revamp.movein.admin.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.databinding.ItemDocumentFieldValueBinding
import com.cymevo.revamp.movein.admin.data.models.Document
import com.cymevo.revamp.movein.admin.data.models.DocumentFieldValue

class DocumentFieldValueAdapter(
    private val context: Context,
    private val documentFieldValues: MutableList<DocumentFieldValue>,
    private val downloadDocument:((Document)->Unit)?
) : RecyclerView.Adapter<DocumentFieldValueAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemDocumentFieldValueBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDocumentFieldValueBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val documentFieldValue = documentFieldValues[position]
        holder.binding.textViewDocumentFieldLabel.text = documentFieldValue.documentTypeLabel

        if (documentFieldValue.documents.isEmpty()) {
            holder.binding.textViewNoDocuments.visibility = View.VISIBLE
            // Clearing the nested adapter keeps a reused row from still listing the previous
            // type's documents under the message.
            holder.binding.recyclerViewDocument.adapter = null
        } else {
            holder.binding.textViewNoDocuments.visibility = View.GONE
            // A fresh MoveInDocumentAdapter is built on every bind over a new mutable list of this
            // type's documents; its click lambda does nothing when downloadDocument is null.
            val Adapter = MoveInDocumentAdapter(context, documentFieldValue.documents.toMutableList()) {
                downloadDocument?.invoke(it)
            }
            holder.binding.recyclerViewDocument.adapter = Adapter
        }
    }

    override fun getItemCount() = documentFieldValues.size


}
