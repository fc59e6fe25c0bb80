/*
 * Binds each Image to an item view, loading its URL with Glide. On a tap, it turns the adapter's
 * whole list into AttachmentPreview objects and opens FullScreenImagePreview with them. The
 * constructor's list backs both the item count and the preview list. Both therefore keep the same
 * order, and the tapped position picks out the same image in the preview.
 */
package com.cymevo.revamp.gallery.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.databinding.ItemImageBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.dashboard.post.FullScreenImagePreview
import com.cymevo.revamp.gallery.models.Image
import com.cymevo.revamp.utils.HelperClass
import com.bumptech.glide.Glide

class ImageAdapter(private val context: Context, private val imageList: List<Image>) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : ImageViewHolder {
		val binding = ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return ImageViewHolder(binding)
	}
	
	override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
		holder.bind(imageList[position])
	}
	
	override fun getItemCount(): Int { return imageList.size }
	
	/**
	 * Inner so the tap handler can reach the adapter's context and list.
	 */
	inner class ImageViewHolder(private val binding: ItemImageBinding) : RecyclerView.ViewHolder(binding.root) {
		
		fun bind(image: Image) {
			Glide.with(itemView).load(image.imageUrl).placeholder(R.drawable.ic_album_placeholder).into(binding.imageView)
			binding.imageView.setOnClickListener {
				// Open the whole album in the full-screen preview, starting at the tapped image
				val imageList = ArrayList<AttachmentPreview>()
				// The local list above shadows the field, so the adapter's own list has to be
				// reached through this@ImageAdapter.
				for (img in this@ImageAdapter.imageList) {
					val attachmentPreview = AttachmentPreview()
					attachmentPreview.setName(img.imageName)
					attachmentPreview.setLocal(false)
					attachmentPreview.setDocument_thumb_url(img.imageThumbnail)
					attachmentPreview.setExt(HelperClass.getExt(img.imageName))
					attachmentPreview.setDoc(img.imageUrl)
					imageList.add(attachmentPreview)
				}
				val intent = Intent(context, FullScreenImagePreview::class.java)
				intent.putExtra("isEditable", false)
				// The position is read when the tap happens, not at bind time, so it matches the
				// holder's current place. The preview list is built in adapter order, so tapping
				// the third item passes 2 and selects the third preview.
				intent.putExtra("clicked_image_position", absoluteAdapterPosition)
				intent.putParcelableArrayListExtra("imageList", imageList)
				context.startActivity(intent)
			}
		}
	}
}
