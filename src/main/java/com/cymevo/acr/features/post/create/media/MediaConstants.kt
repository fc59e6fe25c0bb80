package com.cymevo.acr.features.post.create.media

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.cymevo.acr.features.post.create.handlers.mediatypes.Document
import com.cymevo.acr.features.post.create.handlers.mediatypes.Image
import com.cymevo.acr.features.post.create.handlers.mediatypes.Media
import com.cymevo.acr.features.post.create.handlers.mediatypes.Video

/**
 * The media of a post being written (or uploaded): images, videos and documents in the order
 * added, at most MAX_MEDIA. The kind of each is worked out from its MIME type. Listeners hear
 * the index of a media when it starts and ends loading.
 */
class MediaConstants {

    val medias: MutableList<Media> = mutableListOf()
    private val loadingListeners = mutableListOf<(Int) -> Unit>()
    private val loadedListeners = mutableListOf<(Int) -> Unit>()

    fun addOnLoadingListener(cb: (Int) -> Unit) {
        loadingListeners.add(cb)
    }

    fun addOnLoadedListener(cb: (Int) -> Unit) {
        loadedListeners.add(cb)
    }

    /** A media already known by id (e.g. on the server). */
    fun addMedia(context: Context, uri: Uri, id: String): Media? {
        val media = add(context, uri, "", "") ?: return null
        media.id = id
        return media
    }

    /** A picked file; type is its MIME type when the picker gave one. */
    fun addMedia(context: Context, uri: Uri, name: String, type: String): Media? = add(context, uri, name, type)

    /** A media with a second uri (a video's or document's thumbnail). */
    fun addMediaWithExtraUri(context: Context, uri: Uri, extraUri: Uri): Media? {
        val media = add(context, uri, "", "") ?: return null
        media.extraUri = extraUri
        return media
    }

    /** The image of a link preview. */
    fun addLinkPreviewMedia(context: Context, uri: Uri): Media? {
        if (remainingMediaCount() <= 0) return null
        val image = Image()
        image.uri = uri
        image.mimeType = "image/*"
        return append(image)
    }

    fun addImages(context: Context, images: List<com.esafirm.imagepicker.model.Image>) {
        for (picked in images) {
            add(context, Uri.fromFile(java.io.File(picked.path)), picked.name ?: "", "") ?: return
        }
    }

    fun getMedia(position: Int): Media? = medias.getOrNull(position)

    /** Removes and returns the media at the position (null when there is none). */
    fun removeMedia(position: Int): Media? = if (position in medias.indices) medias.removeAt(position) else null

    fun size(): Int = medias.size

    fun remainingMediaCount(): Int = MAX_MEDIA - medias.size

    fun hasImage(): Boolean = medias.any { it is Image }

    fun hasVideo(): Boolean = medias.any { it is Video }

    fun hasDocument(): Boolean = medias.any { it is Document }

    private fun add(context: Context, uri: Uri, name: String, type: String): Media? {
        if (remainingMediaCount() <= 0) return null
        val mimeType = if (type.contains("/")) type else mimeTypeOf(context, uri)
        val media: Media = when {
            mimeType.startsWith("image/") -> Image()
            mimeType.startsWith("video/") -> Video()
            else -> Document()
        }
        media.uri = uri
        media.mimeType = mimeType
        media.fileName = if (name.isNotEmpty()) name else (uri.lastPathSegment ?: "")
        return append(media)
    }

    private fun append(media: Media): Media {
        val index = medias.size
        loadingListeners.forEach { it(index) }
        medias.add(media)
        loadedListeners.forEach { it(index) }
        return media
    }

    private fun mimeTypeOf(context: Context, uri: Uri): String {
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            context.contentResolver.getType(uri)?.let { return it }
        }
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
    }

    /** Casts of a media to its kind; null when it is of another kind. */
    object MediaCasts {
        @JvmStatic
        fun asImage(media: Media?): Image? = media as? Image

        @JvmStatic
        fun asVideo(media: Media?): Video? = media as? Video

        @JvmStatic
        fun asDocument(media: Media?): Document? = media as? Document
    }

    companion object {
        const val MAX_MEDIA = 10

        fun Media?.toImage(): Image? = this as? Image

        fun Media?.toVideo(): Video? = this as? Video

        fun Media?.toDocument(): Document? = this as? Document
    }
}
