/*
 * Holds shared helpers for chat file messages: drawing a message's preview into a list or grid
 * cell, sending a tap to the matching viewer activity, and checking network reachability.
 * setSBImage and openFile each branch on FileMessage.type on their own. setSBImage lowercases the
 * type and matches prefixes, while openFile matches substrings in the type's original case. Every
 * Glide load here caches the fetched source data on disk.
 */
package com.cymevo.revamp.chat.ui.activity.media

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.view.Gravity
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import com.cymevo.ACAndroidApplication
import com.cymevo.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sendbird.android.FileMessage

object SBUtils {

    /*
    * This method used for set Image/Gif/Video
    * thumbnail in list and grid */
    fun setSBImage(msgFile: FileMessage, img : AppCompatImageView){
        //get the first thumbnail with a non-empty url
        val thumbNail = msgFile.thumbnails.firstOrNull { it.url.isNotEmpty() }
        // check the type of file (Image/Video/Gif/File)
        when {
            // Types such as "image/png" or "IMAGE/GIF" match here after lowercasing. Anything that
            // is neither image nor video, for example "application/pdf", falls through to the
            // document branch.
            msgFile.type.lowercase().startsWith("image") -> { //Checking the image type
                if (msgFile.type.lowercase().contains("gif")) { // Checking Gif
                    Glide.with(img.context)
                        .load(msgFile.url)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.ac_invite_logo)
                        .into(img)
                } else {
                    Glide.with(img.context)
                        .load(msgFile.url)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.ac_invite_logo)
                        .into(img)
                }
            }
            // asBitmap asks Glide for a single still image, so the cell shows a frame, not
            // playback.
            msgFile.type.lowercase().startsWith("video") -> { // checking video type
                // load video thumbnail
                Glide.with(img.context)
                    .asBitmap()
                    .load(Uri.parse(msgFile.url)) //url of the video
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.ac_invite_logo)
                    .into(img)
            }
            else -> { // this block for Document file
                // The document icon is used both while loading and on error, so a file Glide
                // cannot decode still shows a recognizable icon.
                Glide.with(img.context).asBitmap()
                    .load(Uri.parse(msgFile.url))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.document_icon)
                    .error(R.drawable.document_icon)
                    .into(img) } } }


    /*
    *.
    * This method use to Open File Image/Video/Document
    *
    * */

    fun openFile(context: Context , file: FileMessage){
        // The checks run top to bottom on case-sensitive substrings. For example, "video/mp4"
        // opens VideoActivity, any "application/..." type such as "application/zip" opens
        // PdfActivity, and "text/plain" reaches the toast.
        if (file.type.contains("image")) {
            // open Image
            ImageDisActivity.start(context, file.url)

        } else if (file.type.contains("video")) {

            VideoActivity.start(context, file.url)

        } else if (file.type.contains("application/pdf")) {

            //open PDF
            PdfActivity.start(context, file.url)

        } else if (file.type.contains("application")){
            PdfActivity.start(context, file.url)

        }  else {
            val toast =
                Toast.makeText(context, "File not supported", Toast.LENGTH_LONG)
            // Places the toast at the screen centre instead of its default position.
            toast.setGravity(
                Gravity.CENTER,
                0,
                0
            )
            toast.show()
        }
    }

    fun isConnected(): Boolean {
        // Uses the application context, so callers need no Activity.
        val connectivityManager = ACAndroidApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Returns false when there is no active network, such as in airplane mode, and also when a
        // network exists but is not yet connected.
        return networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected
    }
}
