/*
 * Shows a fixed list of documents. Each row has a name, an icon chosen from the file extension, a
 * size-and-type line, and a download link that hands the row's Document back through
 * downloadDocument. fileExt is expected to start with one leading character, such as a dot, which
 * is removed before use.
 */
package com.cymevo.revamp.movein.admin.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.ItemMoveInDocumentBinding
import com.cymevo.revamp.movein.admin.data.models.Document
import com.cymevo.revamp.utils.HelperClass
import java.util.Locale

class MoveInDocumentAdapter(
    private val context: Context,
    private var documents: MutableList<Document>,
    private var downloadDocument: ((document: Document) -> Unit)?
) : RecyclerView.Adapter<MoveInDocumentAdapter.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            ItemMoveInDocumentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val document = documents[position]
        holder.binding.textViewDocumentName.text = document.origName
        // substring(1) fails on an empty fileExt, while drop(1) below just returns an empty
        // string.
        holder.binding.imageViewDocumentType.setImageDrawable(
            HelperClass.getImageDrawable(
                document.fileExt.substring(1), context
            )
        )
        // fileSize is divided by 1024 once, rounded to two decimals and labelled "MB". For
        // example, 1000 gives 0.9765625, which rounds to 0.98, and 1536 gives 1.5.
        val fileSize = (document.fileSize.toFloat() / 1024)
        val roundedFileSize = (Math.round(fileSize * 100.0) / 100.0)
        val dotSymbol = context.getString(R.string.dot)
        val details = roundedFileSize.toString() + "MB " + dotSymbol + " " +
                document.fileExt.drop(1).uppercase(Locale.ROOT)
        holder.binding.textViewDocumentDetails.text = details

        // The lambda captures the document bound to this position.
        holder.binding.textViewDownloadDocument.setOnClickListener {
            downloadDocument?.invoke(document)
        }
    }

    override fun getItemCount(): Int {
        return documents.size
    }

    inner class ViewHolder(val binding: ItemMoveInDocumentBinding) :
        RecyclerView.ViewHolder(binding.root)
}
