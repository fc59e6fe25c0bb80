/*
 * Shows Sendbird file messages in a gallery, picking an image row or a video row by checking
 * whether the message type contains "video". getItemViewType returns 1 for video and 0 otherwise,
 * and onCreateViewHolder maps those codes to the two holders. onBindViewHolder loads the picture
 * through SBUtils.setSBImage and stores the message as the view's tag. Each holder sets its click
 * listener once, in its init block, and on a tap it reads that tag to open the file. This only
 * works because bind sets the tag before any click can happen.
 */
package com.cymevo.revamp.chat.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.revamp.chat.ui.activity.media.SBUtils
import com.sendbird.android.FileMessage

class ChatGalleryAdapter(private val mContext: Context, private val mediaList: List<FileMessage>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Uses the adapter's own context, not the parent's, for inflation.
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        when(viewType){
            0 -> {
                val holder = ImageViewHolder(
                    inflater.inflate(
                    R.layout.row_image_gallery_layout,
                    parent, false)
                )
                return holder
            }
            1 ->{
                val holder = VideoViewHolder(
                    inflater.inflate(
                        R.layout.row_video_gallery_layout,
                        parent, false)
                )
                return holder
            }
            else ->{
                // Only reached if a code other than 0 or 1 is used, which getItemViewType never
                // returns.
                throw RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = mediaList[position]

        when (holder) {
            is ImageViewHolder -> {
                SBUtils.setSBImage(message, holder.ivImage)
                // The tag lets the one listener set in init find whichever message the recycled
                // holder is showing now.
                holder.ivImage.tag = message
            }
            is VideoViewHolder -> {
                SBUtils.setSBImage(message, holder.ivVideo)
                holder.ivVideo.tag = message
            }
        }
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    override fun getItemViewType(position: Int): Int {
        val message = mediaList[position]
        val mimeType = message.type

        // The match is a case-sensitive substring check. For example, "video/mp4" gives 1 and
        // "image/jpeg" gives 0, and any type without "video" (even an empty one) gets the image
        // layout.
        return if(mimeType.contains("video")){
            1
        }else{
            0
        }
    }
    /**
     * An inner class, so the click listener can reach the adapter's mContext.
     */
    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage = itemView.findViewById<View>(R.id.ivImage) as AppCompatImageView

        init {
            ivImage.setOnClickListener { view ->
                // FileMessage is set as tag
                SBUtils.openFile(mContext, view.tag as FileMessage)
            }
        }
    }
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val ivVideo : AppCompatImageView = itemView.findViewById(R.id.ivVideo)
        init {
            ivVideo.setOnClickListener{view ->
                SBUtils.openFile(mContext, view.tag as FileMessage)
            }
        }
    }
}
