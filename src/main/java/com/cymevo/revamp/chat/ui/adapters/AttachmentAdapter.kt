/*
 * Shows a list of attachment choices, each row with an icon and a name, and reports taps on a row
 * to the onActionClick callback with that row's id. Rows all come from one layout, and their child
 * views are looked up again on every bind instead of being kept in the view holder.
 */
package com.cymevo.revamp.chat.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.revamp.chat.data.models.AttachmentModels
import com.cymevo.revamp.chat.data.models.AttachmentTypes
import com.cymevo.util.ImageCircle

class AttachmentAdapter(
    private val attachmentList: ArrayList<AttachmentModels>,
    val onActionClick: (AttachmentTypes) -> (Unit)
) : RecyclerView.Adapter<AttachmentAdapter.AttachemtViewHolder>() {
    class AttachemtViewHolder(val view: View) :
        RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachemtViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_itm_attachment_ui, parent, false)
        return AttachemtViewHolder(view)
    }

    override fun onBindViewHolder(holder: AttachemtViewHolder, position: Int) {
       val item =  attachmentList[position]
        // R.drawable.ac_icon goes in as imageDefault, next to the item's own attachmentIcon.
        holder.view.findViewById<ImageCircle>(R.id.img_attachment_icon).setImage(imageDefault = R.drawable.ac_icon, imageInt = item.attachmentIcon)
        holder.view.findViewById<TextView>(R.id.txt_attachement_name).text = item.attachementName
        // The listener is set again on every bind and captures the current item, so a recycled row
        // reports the id of the item it now shows.
        holder.view.findViewById<LinearLayout>(R.id.attachement_main).setOnClickListener {
            onActionClick(item.id)
        }
    }

    override fun getItemCount(): Int {
        // Reads the given list directly, so changes to it made outside the adapter show only after
        // the adapter is notified.
        return attachmentList.size
    }
}
