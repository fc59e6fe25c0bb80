/*
 * Shows a post draft's attached media (images, videos, documents, or a single link-preview image)
 * in a swipeable pager with a page indicator, a counter, and remove/cancel buttons. The widget
 * keeps no media list of its own. It reads everything live from the draft's mediaHandler through
 * `post`, so each change goes to the handler first, then to adapter.notifyDataSetChanged, the
 * indicator's page count and refreshPageState. `post` must be set before media can be added,
 * because with no post the handler is null and every handler call does nothing. A link preview is
 * held as a pair of the handler's media and its preview data, and adding ordinary media first
 * dismisses it through the cancel button.
 */
package com.cymevo.acr.features.post.create

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.cymevo.R
import com.cymevo.acr.datamodel.PostDraft
import com.cymevo.acr.datamodel.PostDraft.PostLinkPreview
import com.cymevo.acr.features.post.create.handlers.mediatypes.Media
import com.cymevo.acr.features.post.create.media.MediaConstants
import com.cymevo.acr.features.post.create.media.MediaConstants.Companion.toDocument
import com.cymevo.acr.features.post.create.media.MediaConstants.Companion.toImage
import com.cymevo.acr.features.post.create.media.MediaConstants.Companion.toVideo
import com.cymevo.util.ViewUtils
import com.esafirm.imagepicker.model.Image
import com.cymevo.util.ImageLoader
import kotlinx.android.synthetic.main.acr_widget_post_media_viewer.view.*

class PostMediaViewerWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    // Registers with the current post's handler, so a callback added while `post` is null is
    // dropped.
    fun addOnLoadingListener(cb: ((Int) -> Unit)) {
        mediaHandler?.addOnLoadingListener(cb)
    }

    fun addOnLoadedListener(cb: ((Int) -> Unit)) {
        mediaHandler?.addOnLoadedListener(cb)
    }


    fun showProgress() {
        progress_bar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progress_bar.visibility = View.GONE
    }


    // The setter re-renders the link-preview views on every assignment, including assignments of
    // null.
    private var mediaPreview: Pair<Media, PostLinkPreview>? = null
        set(value) {
            field = value
            updateLinkPreview()
        }

    // Clicking the cancel button reuses the user's path: it removes the media on the current page
    // and clears the preview.
    private fun dismissLinkPreview() {
        if (hasLinkPreview())
            iv_LinkPreviewCancel.performClick()
    }

    // The preview is flagged cancelled only when the removed media is the preview's own media, but
    // the preview state is cleared in every case.
    private fun removeMediaPreview(media: Media?) {
        mediaPreview?.let {
            if (it.first == media) {
                it.second.isCancelled = true
            }
        }
        mediaPreview = null
    }


    val hasDocument: Boolean
        get() = mediaHandler?.hasDocument() == true

    val hasImage: Boolean
        get() = mediaHandler?.hasImage() == true

    val hasVideo: Boolean
        get() = mediaHandler?.hasVideo() == true

    val remainingMediaCount get() = mediaHandler?.remainingMediaCount() ?: 0


    // Each non-null assignment calls bindPostMedia, which registers a fresh pair of listeners on
    // that draft's handler, then refreshes pages and the counter in that order.
    var post = null as PostDraft?
        set(value) {
            field = value
            bindPostMedia(value)
            adapter.notifyDataSetChanged()
            view_pager_indicator.setPageCount(adapter.count)
            refreshPageState()
        }

    private fun bindPostMedia(post: PostDraft?) {

        if (post == null) return

        // When loading finishes, the spinner is hidden and the counter and remove button are
        // shown.
        addOnLoadedListener {

            progress_bar.visibility = View.GONE
            image_counter.visibility = View.VISIBLE
            iv_removeImage.visibility = View.VISIBLE

        }

        // The spinner is shown only when the reported value is 0, but every loading event rebuilds
        // the pages and indicator.
        addOnLoadingListener {
            if (it == 0) {
                progress_bar.visibility = View.VISIBLE
            }
            adapter.notifyDataSetChanged()
            view_pager_indicator.setPageCount(adapter.count)
            refreshPageState()
        }
    }

    private fun refreshPageState() {
        // The position comes from the pager itself rather than a stored index, so it reflects
        // swipes and programmatic moves alike.
        val position = vp_ImageThumbnail.currentItem
        val count = adapter.count
        view_pager_indicator.setSelectedIndex(position)
        updateCounter(position, count)
    }

    private fun updateCounter(position: Int, count: Int) {
        // For example, position 0 of 3 shows "1/3", and an empty pager shows "0/0" rather than
        // "1/0".
        image_counter.text = "${if (count == 0) 0 else position + 1}/$count"

        // After a removal the pager's index can equal count, so the lookup is skipped and the
        // media is null instead of out of range.
        val m = if (position < count) adapter.getMediaAt(position) else null

        play_icon.visibility = if (m.toVideo() == null) View.GONE else View.VISIBLE
    }

    private fun updateLinkPreview() {
        // With a preview, the counter and remove button are hidden, and a non-empty title shows
        // the title row in place of the second cancel button.
        if (hasLinkPreview()) {
            val media = mediaPreview!!
            iv_LinkPreviewCancel_2.visibility = View.VISIBLE
            image_counter.visibility = View.GONE
            iv_removeImage.visibility = View.GONE
            if (!TextUtils.isEmpty(media.second.title)) {
                ll_LinkPreviewTitleContainer.visibility = View.VISIBLE
                iv_LinkPreviewCancel_2.visibility = View.GONE
                tv_LinkPreviewTitle.text = media.second.title
            }
            if (!TextUtils.isEmpty(media.second.source)) {
                source_link.visibility = View.VISIBLE
                textview_feed_post_preview_source.text = media.second.source
            }
        } else {
            ll_LinkPreviewTitleContainer.visibility = View.GONE
            source_link.visibility = View.GONE
            iv_LinkPreviewCancel_2.visibility = View.GONE
            image_counter.visibility = View.VISIBLE
            iv_removeImage.visibility = View.VISIBLE
        }
    }

    // extraUri selects the handler method; name and type are only passed when there is no
    // extraUri.
    fun addMedia(mediaUri: Uri, name: String = "", type: String = "", extraUri: Uri? = null) {

        dismissLinkPreview()

        if (extraUri == null) {
            mediaHandler?.addMedia(context, mediaUri, name, type)
        } else {
            mediaHandler?.addMediaWithExtraUri(context, mediaUri, extraUri)
        }

        adapter.notifyDataSetChanged()
        view_pager_indicator.setPageCount(adapter.count)
        refreshPageState()
    }

    // A preview is accepted only when the pager is empty with no preview, or holds exactly the one
    // preview page. A null preview or any other state returns false so the caller knows nothing
    // changed. An empty preview cancels the current one, and any other preview replaces page 0
    // with the preview media.
    fun attachLinkPreview(mediaUri: Uri, linkPreview: PostLinkPreview?): Boolean {
        if (((adapter.count == 1 && hasLinkPreview()) || (adapter.count == 0 && !hasLinkPreview())) && linkPreview != null) {
            if (linkPreview.isEmpty) {
                iv_LinkPreviewCancel.performClick()
                return true
            } else {
                mediaHandler?.removeMedia(0)
                val m = mediaHandler?.addLinkPreviewMedia(context, mediaUri)
                if (m != null) {
                    mediaPreview = m to linkPreview
                    adapter.notifyDataSetChanged()
                } else {
                    // Returns true even when the handler produced no media, leaving no preview
                    // attached.
                    mediaPreview = null
                }

                return true
            }
        } else {
            return false
        }
    }

    private val mediaHandler: MediaConstants?
        get() = post?.mediaHandler

    /**
     * Adds multiple images to attachments
     */
    fun addImages(medias: List<Image>) {
        // The preview is dismissed even when the list is empty.
        dismissLinkPreview()
        if (medias.isNotEmpty()) {
            mediaHandler?.addImages(context, medias)
            adapter.notifyDataSetChanged()
            view_pager_indicator.setPageCount(adapter.count)
            refreshPageState()
        }
    }

    val size get() = mediaHandler?.size() ?: 0

    fun hasLinkPreview() = mediaPreview != null

    // Reads count and items from the handler on each call, so the handler is the single source of
    // truth.
    private inner class PageAdapter : PagerAdapter(), View.OnClickListener {


        /**
         * POSITION_NONE makes the pager destroy and rebuild every page on each
         * notifyDataSetChanged, so removed or replaced items never show stale views.
         */
        override fun getItemPosition(`object`: Any) = POSITION_NONE

        override fun getCount() = mediaHandler?.size() ?: 0

        /**
         * Each page is the inflated FrameLayout root, added to the container and returned as its
         * key. With no media at the position, an unattached ImageView is returned instead, and
         * destroyItem skips it.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(context).inflate(R.layout.acr_layout_post_media, container, false)
            view.findViewById<ImageView>(R.id.iv_post_media).setOnClickListener(this)
            val m = getMediaAt(position)
            if (m != null) {
                if (m.toImage() != null) {

                    if (m.toImage()!!.isGif) {
                        ImageLoader.loadGif(view.findViewById(R.id.iv_post_media), m.uri.toString())
                    } else {
                        ImageLoader.loadImage(view.findViewById(R.id.iv_post_media), m.uri.toString())
                    }

                } else if (m.toVideo() != null) {
                    m.toVideo()?.let {
                        ImageLoader.loadImage(view.findViewById(R.id.iv_post_media), m.uri.toString())
                    }
                } else {
                    // Anything that is neither an image nor a video is treated as a document:
                    // tinted by MIME type, with its thumbnail taken from extraUri.
                    val d = m.toDocument()!!
                    view.findViewById<ImageView>(R.id.iv_post_media).setBackgroundColor(colorForMimeType(d.mimeType))
                    ImageLoader.loadImage(view.findViewById(R.id.iv_doc_media), m.extraUri.toString())
                    view.findViewById<TextView>(R.id.tv_file_name).text = d.fileName
                }
                container.addView(view.findViewById(R.id.ll_root_view))
                return view.findViewById<FrameLayout>(R.id.ll_root_view)
            } else {
                return view.findViewById<ImageView>(R.id.iv_post_media)
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Only FrameLayout pages were ever added, so only they have their image load cleared
            // and are removed.
            val v = `object` as? FrameLayout
            if (v != null) {
                val iv = v.findViewById<View>(R.id.iv_post_media) as ImageView
                ImageLoader.clear(iv)
                container.removeView(v)
            }
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        fun getMediaAt(position: Int) = mediaHandler?.getMedia(position)

        override fun onClick(v: View?) {
            // A tap opens a URL only when the current page is the link-preview image.
            val m = getMediaAt(vp_ImageThumbnail.currentItem)
            if (m.toImage() != null) {
                if (m == mediaPreview?.first) {
                    ViewUtils.openUrl(context, mediaPreview!!.second.url.toString())
                }
            }
        }

        /**
         * Any MIME type not listed falls back to the default colour.
         */
        private fun colorForMimeType(string: String): Int {
            return when (string) {
                "application/pdf" -> Color.parseColor("#FFEDE5")
                "application/vnd.ms-excel" -> Color.parseColor("#EDF9EE")
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> Color.parseColor("#EDF9EE")
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> Color.parseColor("#E3F1FF")
                "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> Color.parseColor("#FFF0E5")
                "application/vnd.ms-powerpoint" -> Color.parseColor("#FFF0E5")
                "application/msword" -> Color.parseColor("#E3F1FF")
                else -> Color.parseColor("#EBF6FF")
            }
        }


    }

    // Properties and init blocks run in textual order, so the adapter must be declared here,
    // before the init block hands it to the pager.
    private val adapter = PageAdapter()

    init {

        View.inflate(context, R.layout.acr_widget_post_media_viewer, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        ViewUtils.tintProgressBar(context, progress_bar)

        // Keeps up to 10 pages on each side alive instead of recreating them while swiping.
        vp_ImageThumbnail.offscreenPageLimit = 10
        vp_ImageThumbnail.adapter = adapter
        vp_ImageThumbnail.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                refreshPageState()
            }
        })

        view_pager_indicator.setupWithViewPager(vp_ImageThumbnail)

        // Example: with 3 items at position 2, the count drops to 2, which equals the old
        // position, so newPos becomes size 2 and then steps back to 1. At position 1 of 3, newPos
        // steps back to 0. Position 0 stays at 0.
        iv_removeImage.setOnClickListener {

            val position = vp_ImageThumbnail.currentItem
            var newPos = position

            mediaHandler?.removeMedia(position)

            // Step back one page unless the first page was removed
            if (vp_ImageThumbnail.currentItem != 0) {
                if (position == adapter.count) {
                    newPos = mediaHandler?.size() ?: position
                }
                newPos--
            }

            adapter.notifyDataSetChanged()
            vp_ImageThumbnail.currentItem = newPos
            refreshPageState()

        }


        // Shared by both cancel buttons. It removes the media on the current page and passes the
        // removed item on, so the preview is flagged cancelled only if that item was the preview.
        val onLinkPreviewCancel = OnClickListener {

            val currentPosition = vp_ImageThumbnail.currentItem
            val m = mediaHandler?.removeMedia(currentPosition)
            removeMediaPreview(m)
            adapter.notifyDataSetChanged()
            view_pager_indicator.setPageCount(adapter.count)
            refreshPageState()
        }

        iv_LinkPreviewCancel.setOnClickListener(onLinkPreviewCancel)
        iv_LinkPreviewCancel_2.setOnClickListener(onLinkPreviewCancel)

    }


}
