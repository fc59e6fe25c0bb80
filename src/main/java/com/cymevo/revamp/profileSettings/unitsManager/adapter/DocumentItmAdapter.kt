/*
 * Lists documents in a RecyclerView, with each row showing a title, a thumbnail and a line
 * combining file size and extension. Taps on a row's doc_main layout report that row's item
 * through onClick. The isUnitDoc flag is read on every bind to decide which item field becomes the
 * title.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.revamp.profileSettings.unitsManager.model.DocumentItem
import com.cymevo.util.ImageNonCircle

class DocumentItmAdapter( val list: ArrayList<DocumentItem>,val isUnitDoc: Boolean?=true,val onClick: (item: DocumentItem)->Unit): RecyclerView.Adapter<DocumentItmAdapter.DocumentsVH>() {

    class DocumentsVH (val view: View): RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentsVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.document_row_list,parent,false)
        return DocumentsVH(view)
    }

    override fun onBindViewHolder(holder: DocumentsVH, position: Int) {
      val item = list[position]
        // string_divider serves as the format pattern for the size-and-extension line and is read
        // from the row's context on each bind.
        val divider = holder.view.context.getString(R.string.string_divider)
        // Only an explicit true selects origName. Both false and null fall back to
        // documentDescription, so isUnitDoc = null shows the description.
        if (isUnitDoc==true)
          holder.view.findViewById<TextView>(R.id.unit_name).text = item?.origName
        else
          holder.view.findViewById<TextView>(R.id.unit_name).text = item?.documentDescription

         // setImage receives the grey logo drawable together with the item's documentThumbUrl,
         // which may be null.
         holder.view.findViewById<ImageNonCircle>(R.id.unit_serial_no).setImage(R.drawable.anacity_logo_icon_grey,item?.documentThumbUrl)

           // Missing values are substituted before formatting, so an item with neither a size nor
           // an extension is formatted with "0 KB" and "Undefined".
           holder.view.findViewById<TextView>(R.id.txt_pdf).text = String.format(divider,item?.fileSize ?: "0 KB",item?.visibleExtension ?: "Undefined")

        holder.view.findViewById<ConstraintLayout>(R.id.doc_main).setOnClickListener{
           onClick(item!!)
        }
    }

    override fun getItemCount()=list.size
}
