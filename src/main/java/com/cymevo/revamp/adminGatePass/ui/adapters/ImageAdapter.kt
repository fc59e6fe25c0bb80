/*
 * Shows a list of attachment previews as images in a RecyclerView, loading each one's doc with
 * Glide behind a placeholder. Tapping an image opens FullScreenImagePreview with the whole list
 * and the tapped position, with isEditable set to false. The adapter holds the caller's list
 * itself, so addData replaces its contents in place and redraws every row.
 */
package com.cymevo.revamp.adminGatePass.ui.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.cymevo.R
import com.cymevo.databinding.ItemImageBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.dashboard.post.FullScreenImagePreview
import com.bumptech.glide.Glide
import androidx.recyclerview.widget.RecyclerView

class ImageAdapter(private val context: Context, private val imageList: ArrayList<AttachmentPreview>) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(imageList[position])
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    inner class ImageViewHolder(private val binding: ItemImageBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(attachmentPreview: AttachmentPreview) {
            // Each bind starts a new Glide load into this row's ImageView, and the placeholder is
            // shown until the doc arrives.
            Glide
                .with(itemView)
                .load(attachmentPreview.doc)
                .placeholder(R.drawable.image_placeholder)
                .into(binding.imageView)

            binding.imageView.setOnClickListener {
                Intent(context, FullScreenImagePreview::class.java).apply {
                    putExtra("isEditable", false)
                    // The position is read when the click happens, not when the row was bound, so
                    // it matches the row's current index; tapping the third image passes 2.
                    putExtra("clicked_image_position", absoluteAdapterPosition)
                    putParcelableArrayListExtra("imageList", imageList)
                    context.startActivity(this)
                }
            }
        }
    }

    fun addData(images: ArrayList<AttachmentPreview>) {
        imageList.clear()
        imageList.addAll(images)
        notifyDataSetChanged()
    }
}
