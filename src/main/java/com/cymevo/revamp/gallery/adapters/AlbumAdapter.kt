/*
 * Binds albums to grid rows showing a cover thumbnail, the album name and a photo count. Tapping a
 * row passes the album id and the isOwner value to the callback. The adapter shows the caller's
 * own mutable list, which addData empties and refills in place before redrawing all rows.
 */
package com.cymevo.revamp.gallery.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.databinding.ItemAlbumBinding
import com.cymevo.revamp.gallery.models.Album
import com.bumptech.glide.Glide

class AlbumAdapter(
    val albumList: MutableList<Album>,
    private val onClickListener: (Pair<String, Int>) -> Unit
) :
    RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {

    inner class AlbumViewHolder(val binding: ItemAlbumBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val binding = ItemAlbumBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return AlbumViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val album = albumList[position]

        // The cover URL is the thumbnail folder joined with the album's first image path, with
        // spaces encoded, so "my pic.jpg" becomes "my%20pic.jpg".
        if (album.imageFilePath != null && album.imageFilePath.isNotEmpty()) {
            val url = (album.thumbnailFolderPath + album.imageFilePath[0])
                .replace(" ", "%20")

            Glide.with(holder.itemView)
                .load(url)
                .into(holder.binding.imageViewAlbum)

            holder.binding.imageViewAlbum.apply {
                clipToOutline = true
                scaleType = ImageView.ScaleType.FIT_XY
            }
        } else {
            // Clearing cancels any Glide load still pending on this recycled view, so an earlier
            // album's image can't later replace the placeholder.
            Glide.with(holder.itemView).clear(holder.binding.imageViewAlbum)
            holder.binding.imageViewAlbum.apply {
                setImageResource(R.drawable.ic_album_placeholder)
                clipToOutline = true
                scaleType = ImageView.ScaleType.FIT_XY
            }
        }

        holder.binding.textViewAlbumName.text = album.aName

        album.aImgCount?.let {
            // The count is a numeric String; 0 and 1 use the singular, giving "1 Photo", while "5"
            // gives "5 Photos".
            if (it.toInt() <= 1) {
                holder.binding.textViewImagesCount.text = "$it Photo"
            } else {
                holder.binding.textViewImagesCount.text = "$it Photos"
            }
        }

        // The callback fires only when both aId and isOwner are non-null.
        holder.binding.root.setOnClickListener {
            album.aId?.let { albumId ->
                album.isOwner?.let {
                    onClickListener(Pair(albumId, it))
                }
            }
        }
    }

    override fun getItemCount(): Int = albumList.size

    fun addData(list: List<Album>) {
        albumList.clear()
        albumList.addAll(list)
        notifyDataSetChanged()
    }
}
