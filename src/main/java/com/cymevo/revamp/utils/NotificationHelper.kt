/*
 * Downloads an image and attaches it to a notification builder as a big-picture style, blocking
 * the calling thread until the download finishes.
 */
package com.cymevo.revamp.utils

import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

fun loadImageUrl(imageUrl: String, builder:NotificationCompat.Builder):NotificationCompat.Builder? {
    // runBlocking waits here while the stream is read on Dispatchers.IO; an IOException while
    // opening or reading the stream gives a null bitmap.
    return runBlocking {
        try {
            val url = URL(imageUrl)
            val bitmap = withContext(Dispatchers.IO) {
                try {
                    url.openStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: IOException) {
                    null
                }
            }
            // Returns the same builder with the style set. A null bitmap, whether from a failed
            // read or an undecodable stream, returns null and leaves the builder untouched.
            // bigLargeIcon(null) clears the large icon in the expanded view.
            bitmap?.let {
                val style = NotificationCompat.BigPictureStyle()
                style.bigPicture(bitmap)
                style.bigLargeIcon(null)
                builder.setStyle(style)
            }?.let {
                it
            }

        } catch (e: MalformedURLException) {
            null
        }
    }
}
