/*
 * Shows document categories as a RecyclerView list, inflating one r_single_document_row per entry
 * of the list. Each bind fills in a serial number taken from the row's position, the category name
 * and its count text. It also wires the row's doc_main layout to call onClick with that row's
 * item.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.revamp.profileSettings.unitsManager.model.DocCategoriesItem

class DocumentCategoriesAdapter(val list: ArrayList<DocCategoriesItem>,val onClick: (item: DocCategoriesItem)->Unit): RecyclerView.Adapter<DocumentCategoriesAdapter.DocumentsVH>() {

    class DocumentsVH (val view: View): RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentsVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.r_single_document_row,parent,false)
        return DocumentsVH(view)
    }

    override fun onBindViewHolder(holder: DocumentsVH, position: Int) {
      // The serial number comes from the position rather than from the item, so position 0 shows
      // "01", position 8 shows "09" and position 9 shows "10".
      val item = list[position]

        // Serial numbers 1..9 are zero-padded to two digits
        holder.view.findViewById<TextView>(R.id.unit_serial_no).text = if (position<9) "0"+(position+1).toString() else (position+1).toString()
        holder.view.findViewById<TextView>(R.id.unit_name).text = item?.categoryName
        // categoryDocCount is shown as given, and only a null count falls back to the literal "0
        // File".
        holder.view.findViewById<TextView>(R.id.files_count).text = item?.categoryDocCount ?: "0 File"

        // The listener captures the item read in this bind, so a recycled row reports whichever
        // item it was bound to last.
        holder.view.findViewById<ConstraintLayout>(R.id.doc_main).setOnClickListener{
           onClick(item!!)
        }
    }

    override fun getItemCount()=list.size
}
