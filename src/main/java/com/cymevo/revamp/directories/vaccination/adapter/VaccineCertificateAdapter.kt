/*
 * Shows vaccination certificate attachments, each as a document tile or an image thumbnail, chosen
 * by the attachment's extension. setData swaps in the whole list and redraws every row. Tapping a
 * document tile downloads it through DownloadService once storage write permission is granted, and
 * otherwise asks for that permission. Tapping an image opens FullScreenImagePreview on the full
 * list at that position. The context is cast to Activity for permission checks, analytics and
 * starting the preview, so it must be an Activity.
 */
package com.cymevo.revamp.directories.vaccination.adapter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.dashboard.post.FullScreenImagePreview
import com.cymevo.revamp.utils.DownloadService
import com.cymevo.util.ACHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class VaccineCertificateAdapter(val context: Context):RecyclerView.Adapter<VaccineCertificateAdapter.CertificateViewholder> (){

    /**
     * This list is readable from outside but only replaced through setData. It is also passed
     * whole to the preview screen.
     */
    var doseCertificateList=ArrayList<AttachmentPreview>()
        private set
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CertificateViewholder {
        val view= LayoutInflater.from(parent.context).inflate(R.layout.r_single_doc_layout,parent,false)
        return CertificateViewholder(view)
    }

    override fun onBindViewHolder(holder: CertificateViewholder, position: Int) {
        // The match is exact and case-sensitive, so only "pdf" takes the document branch; "PDF" or
        // any other extension is loaded as an image. Each branch sets both layouts' visibility
        // because holders are recycled.
        if (doseCertificateList[position].ext.equals("pdf")){
            holder.docsLayout.visibility=View.VISIBLE
            holder.image_layout.visibility=View.GONE
            holder.docsLayout.setOnClickListener {
                if(ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE,context as Activity)) {
                    ACHelper.setAnalayticUserActions("Document_Downloaded", context as Activity)
                    DownloadService("m_doc_url",doseCertificateList[position].enc_document_id,doseCertificateList[position].document_name,context)
                }
                else{
                    // Nothing is downloaded on this tap. The grant result goes to the Activity
                    // under request code 12, and the user must tap again.
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,12)
                }

            }
            holder.docsName.text= doseCertificateList[position].document_name
            holder.docsType.text= doseCertificateList[position].ext
        }
        else{
            holder.image_layout.visibility=View.VISIBLE
            holder.docsLayout.visibility=View.GONE
            // Glide shows the placeholder drawable until the doc source loads, with the requested
            // height overridden to 86 pixels.
            Glide.with(context).load(doseCertificateList[position].doc)
                    .placeholder(R.drawable.background_drawable)
                    .apply(RequestOptions().override(-1, 86))
                    .into(holder.image_layout)

            holder.image_layout.setOnClickListener {
                val intent=Intent(context,FullScreenImagePreview::class.java).apply {
                    this.putExtra("isEditable",false)
                    this.putExtra("clicked_image_position",position)
                    this.putParcelableArrayListExtra("imageList",doseCertificateList)
                }
                (context as Activity).startActivity(intent)
            }
        }
    }
    /**
     * Both branches send the same system request. The first-time branch also records that this
     * permission has now been asked.
     */
    private fun requestPermission(permission: String,requestCode:Int){
        if(ACHelper.isFirstTimeAskingPermission(context,permission)) {
            ACHelper.firstTimeAskingPermission(context,permission,false)
            ActivityCompat.requestPermissions(context as Activity, arrayOf(permission) ,requestCode)
        }
        else {
            ActivityCompat.requestPermissions(context as Activity, arrayOf(permission) ,requestCode)
        }
    }

    override fun getItemCount(): Int {
      return doseCertificateList.size
    }
    /**
     * This keeps a reference to the caller's list rather than a copy.
     */
    fun setData(doseList:ArrayList<AttachmentPreview>){
        this.doseCertificateList=doseList
        notifyDataSetChanged()
    }

    inner class CertificateViewholder(itemView: View):RecyclerView.ViewHolder(itemView){
        val docsName = itemView!!.findViewById<TextView>(R.id.docs_name)
        val docsType = itemView!!.findViewById<TextView>(R.id.docs_type)
        val docsLayout = itemView!!.findViewById<RelativeLayout>(R.id.docs_layout)
        val image_layout=itemView.findViewById<ImageView>(R.id.image_layout)

    }
}
