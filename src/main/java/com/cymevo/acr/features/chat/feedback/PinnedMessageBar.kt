/*
 * Shows a chat message pinned at the top of a live meetup screen, in a bar with a collapsed layout
 * and an expanded layout. setPinnedMessage is the entry point: unless the message has the current
 * id, it resets every media and tag view, writes the sender's name in bold ahead of the text,
 * loads an image or video thumbnail into both layouts, and wires clicks to the hosting
 * LiveMeetupActivity. The collapsed text is cut to two lines only after layout, and the bar stays
 * transparent until then. animateBar slides the whole bar in or out vertically, guarded by an
 * animating flag that the animator listener clears.
 */
package com.cymevo.acr.features.chat.feedback

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.cymevo.R
import com.cymevo.acr.custom.MaxHeightScrollView
import com.cymevo.acr.datamodel.ChatMessage
import com.cymevo.acr.features.meetups.LiveMeetupActivity
import com.cymevo.common.helpers.ChatPermissions
import com.cymevo.common.helpers.MediaLoader
import com.cymevo.theme.ThemeColors

class PinnedMessageBar(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @BindView(R.id.ll_pinned_message_bar_parent_layout)
    lateinit var pinnedMessageBarParentLayout: LinearLayout
    @BindView(R.id.frame_container)
    lateinit var pinnedMessageContainer: FrameLayout
    @BindView(R.id.tv_expanded_message_text)
    lateinit var expandedTvMessageText: TextView
    @BindView(R.id.iv_expanded_message_picture)
    lateinit var expandedMessageImageView: ImageView
    @BindView(R.id.tv_message_text)
    lateinit var tvMessageText: TextView
    @BindView(R.id.iv_message_picture)
    lateinit var messageImageView: ImageView
    @BindView(R.id.tv_unpin_button)
    lateinit var ttvUnpinButton: TextView
    @BindView(R.id.v_collapse_listener_view)
    lateinit var CollapseListenerView: View
    @BindView(R.id.iv_gif_tag_icon)
    lateinit var gifTagIcon: ImageView
    @BindView(R.id.tv_gif_tag_text)
    lateinit var gifTagText: TextView
    @BindView(R.id.iv_video_tag_icon)
    lateinit var videoTagIcon: ImageView
    @BindView(R.id.tv_video_tag_text)
    lateinit var videoTagText: TextView
    @BindView(R.id.iv_photo_tag_icon)
    lateinit var photoTagIcon: ImageView
    @BindView(R.id.tv_photo_tag_text)
    lateinit var photoTagText: TextView
    @BindView(R.id.ml_pinExpandAnimationLayout)
    lateinit var pinExpandAnimationLayout: ConstraintLayout
    @BindView(R.id.v_empty_bar_between_photo_and_text_expanded)
    lateinit var emptyBarBetweenPhotoAndText: View
    @BindView(R.id.iv_view_switcher)
    lateinit var expansionToggleButton: ImageView
    @BindView(R.id.v_background)
    lateinit var Background: View


    /**
     * The message now shown; only its id is compared, so setting a message with the same id does
     * nothing until clearMessage sets this back to null.
     */
    private var currentMessage: ChatMessage? = null
    /**
     * Set when the slide animation starts and cleared when it ends or is cancelled, so animateBar
     * ignores calls made while a slide is running.
     */
    private var animating: Boolean = false
    /**
     * Records whether the collapsed text was cut by ellipsizeText on the last render.
     */
    private var truncated: Boolean = false
    private var rootView: View? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.acr_pinned_message, this)
        ButterKnife.bind(this)
    }

    // Cuts the text after the given line and appends a colored "...more" suffix
    private fun ellipsizeText(textView: TextView, start: Int, end: Int): Boolean {
        try {
            // end is a line index, so the call from setText with 1 gives the offset where the
            // second line ends; before layout the layout is null and the exception falls to the
            // catch.
            val lineEndIndex = end.let { textView.layout.getLineEnd(it) }

            // Text that already fits within those lines is left alone and false is returned.
            if (textView.text.length > lineEndIndex) {
                // Drops seven characters to make room for the seven-character suffix, keeping the
                // length at the line end; e.g. line end 80 on a 120-character text gives
                // substring(0, 73) + "...more", 80 characters. A line end under 7 throws and
                // returns false.
                val ellipsizedString = textView.text.toString().substring(0, lineEndIndex - 7) + "...more"

                val s = SpannableStringBuilder(ellipsizedString)
                // The same style and flags boldRange uses.
                s.setSpan(StyleSpan(Typeface.BOLD), 0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                // The sender's name stays bold because start is the name length plus one, covering
                // the following space.
                textView.text = boldRange(ellipsizedString, 0, start).apply {
                    colorMoreSuffix(this)
                }

                return true
            }
        } catch (ignore: Exception) {
        }

        return false
    }

    /**
     * Caps the expanded scroll area at 60% of the screen height, e.g. 1200 pixels on a 2000-pixel
     * display.
     */
    private fun applyMaxHeight() {
        if (rootView != null) {
            (rootView!!.findViewById<View>(R.id.sv_expanded_pin_view) as MaxHeightScrollView)
                .setMaxHeight((displayHeight * 0.6).toInt())
        }
    }

    /**
     * Screen height in pixels, read from the default display each time it is used.
     */
    private val displayHeight: Int get() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)

        return point.y
    }

    private fun boldRange(message: String, start: Int, end: Int): SpannableStringBuilder {
        val text = SpannableStringBuilder(message)
        text.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        return text
    }

    /**
     * Colors the last four characters, which after ellipsizeText are the word "more".
     */
    private fun colorMoreSuffix(builder: SpannableStringBuilder): SpannableStringBuilder {
        return builder.apply {
            setSpan(
                ForegroundColorSpan(ThemeColors.getColor(7)), length - 4, length, 18
            )
        }
    }

    private fun renderMessage(message: ChatMessage) {
        // Hidden here and made opaque again in the step posted by setText, so the bar never shows
        // the full text before it is cut.
        pinnedMessageBarParentLayout.alpha = 0f

        // Must run first: the media steps below only switch views to visible, so views left over
        // from the previous message would stay shown otherwise.
        resetViews()
        setText(message)
        applyMaxHeight()
        if (message.hasVideo()) setVideo(message) else setImageOrGif(message)

        // Unpin is offered only when ChatPermissions allows it; animateBar can later override this
        // through setUnpinButtonVisible.
        ttvUnpinButton.visibility = if (ChatPermissions.canUnpin()) View.VISIBLE else View.GONE
    }

    /**
     * Each click casts context to LiveMeetupActivity, so the bar must be created with that
     * activity as its context. The listeners read messageID when clicked, so they follow whichever
     * message is current.
     */
    private fun setClickListeners() {
        ttvUnpinButton.setOnClickListener {
            (context as LiveMeetupActivity).showUnpinDialog()
        }
        Background.setOnClickListener {
            (context as LiveMeetupActivity).resetAndLoadFrom(messageID)
        }
        tvMessageText.setOnClickListener {
            (context as LiveMeetupActivity).resetAndLoadFrom(messageID)
        }
        messageImageView.setOnClickListener {
            (context as LiveMeetupActivity).resetAndLoadFrom(messageID)
        }
        pinnedMessageContainer.setOnClickListener {
            (context as LiveMeetupActivity).resetAndLoadFrom(messageID)
        }
    }

    /**
     * Empty when no message is pinned; that empty id is then what a click passes on.
     */
    val messageID: String get() {
        return currentMessage?.id ?: ""
    }

    // Passing true shows the collapsed view and hides the expanded one
    private fun setExpanded(expanded: Boolean) {
        if (expanded) {
            findViewById<View>(R.id.expanded_view).visibility = View.GONE
            findViewById<View>(R.id.collapsed_view).visibility = View.VISIBLE

            setCollapseLister(false)

        } else {
            findViewById<View>(R.id.expanded_view).visibility = View.VISIBLE
            findViewById<View>(R.id.collapsed_view).visibility = View.GONE

            setCollapseLister(true)
        }
    }


    private fun setCollapseLister(visible: Boolean) {
        CollapseListenerView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setImageOrGif(message: ChatMessage) {
        if (message.hasImage()) {
            messageImageView.visibility = View.VISIBLE
            MediaLoader.loadImage(context, message.imageUri, messageImageView)
            expandedMessageImageView.visibility = View.VISIBLE
            MediaLoader.loadImage(context, message.imageUri, expandedMessageImageView)

            // The photo or GIF tag appears only when the text is absent or at most 25 characters,
            // e.g. a 30-character caption hides it. A GIF is detected only by "gif" in the URI
            // path.
            if ((!message.hasText() || (message.text.toString().length <= 25))) {
                if ((message.imageUri != null) && message.imageUri.path!!.contains("gif")){
                    gifTagIcon.visibility = View.VISIBLE
                    gifTagText.visibility = View.VISIBLE
                } else {
                    photoTagIcon.visibility = View.VISIBLE
                    photoTagText.visibility = View.VISIBLE
                }
            }

            // The spacer between picture and text is shown only when both exist.
            emptyBarBetweenPhotoAndText.visibility = if (!message.hasText()) View.GONE else View.VISIBLE
        }
    }

    private fun setText(message: ChatMessage) {
        tvMessageText.visibility = View.INVISIBLE

        val fromUser = message.fromUserFirstName.toString()
        val text = message.text

        // With no text the string is just the name, with no space after it; the bold span always
        // covers the name.
        val coloredNewText = boldRange(
            fromUser + (if (message.hasText()) " " else "") + text,
            0, fromUser.length
        )

        tvMessageText.text = coloredNewText

        if (!message.hasText()) {
            expandedTvMessageText.visibility = View.GONE
        } else {
            expandedTvMessageText.visibility = View.VISIBLE
            expandedTvMessageText.text = coloredNewText

            // Links are added to the expanded copy at once, since that text is never cut.
            Linkify.addLinks(expandedTvMessageText, Linkify.ALL)
        }

        // Posted so the TextView has been laid out and its line breaks are known before
        // ellipsizeText measures them.
        tvMessageText.post {
            truncated = ellipsizeText(tvMessageText, fromUser.length + 1, 1)

            if (!truncated) {
                // Links are added only to uncut text, because ellipsizeText replaces the text with
                // a new spanned string.
                Linkify.addLinks(tvMessageText, Linkify.ALL)
            }

            pinnedMessageBarParentLayout.alpha = 1.0f
            tvMessageText.visibility = View.VISIBLE
        }
    }

    private fun setVideo(message: ChatMessage) {
        if (message.hasVideo()) {
            messageImageView.visibility = View.VISIBLE
            MediaLoader.loadVideoThumbnail(context, message.videoUri, messageImageView)
            expandedMessageImageView.visibility = View.VISIBLE
            MediaLoader.loadVideoThumbnail(context, message.videoUri, expandedMessageImageView)

            // The video tag uses a looser limit than images: text up to 40 characters still shows
            // it.
            if ((!message.hasText() || (message.text.toString().length <= 40))) {
                videoTagIcon.visibility = View.VISIBLE
                videoTagText.visibility = View.VISIBLE
            }


            emptyBarBetweenPhotoAndText.visibility = if (!message.hasText()) View.GONE else View.VISIBLE
        }
    }

    fun setPinnedMessage(pinnedMessage: ChatMessage) {
        // A repeat of the same id skips both the re-render and the listener setup.
        if ((currentMessage != null) && pinnedMessage.id.equals(currentMessage!!.id)) {
            return
        }

        currentMessage = pinnedMessage

        renderMessage(pinnedMessage)
        setClickListeners()
    }

    fun resetViews() {
        setExpanded(true)
        setCollapseLister(false)
        messageImageView.visibility = View.GONE
        expandedMessageImageView.visibility = View.GONE
        videoTagIcon.visibility = View.GONE
        videoTagText.visibility = View.GONE
        photoTagIcon.visibility = View.GONE
        photoTagText.visibility = View.GONE
        gifTagIcon.visibility = View.GONE
        gifTagText.visibility = View.GONE
        expandedTvMessageText.visibility = View.GONE
        emptyBarBetweenPhotoAndText.visibility = View.GONE
    }

    /**
     * Shows or hides the bar with a 450 ms vertical slide. Calls during a running slide, or asking
     * for the state the bar already has, return before setUnpinButtonVisible, so showUnpin is then
     * not applied.
     */
    fun animateBar(show: Boolean, showUnpin: Boolean) {
        if (animating) return
        if (show) {
            if (pinnedMessageBarParentLayout.visibility == View.VISIBLE) return
        }
        if (!show) {
            if (pinnedMessageBarParentLayout.visibility != View.VISIBLE) return
        }

        // Showing slides from one bar height above its place down to 0; hiding slides from 0 up by
        // the same height. The height is read now, so a bar that was never laid out moves by 0.
        val height = pinnedMessageBarParentLayout.height.toFloat()
        val animation = show.let { ObjectAnimator.ofFloat(pinnedMessageBarParentLayout, "translationY", if (it) -1 * height else 0f, if (!it) -1 * height else 0f) }

        animation.duration = 450
        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                animating = false
                // Hiding sets GONE only when the slide finishes; a cancelled hide leaves the bar
                // visible but shifted.
                if (!show) pinnedMessageBarParentLayout.visibility = View.GONE

            }

            override fun onAnimationCancel(animator: Animator) {
                animating = false
            }

            override fun onAnimationStart(animator: Animator) {
                animating = true
                // Made visible at start so the slide-in is seen; a GONE bar would otherwise stay
                // hidden.
                if (show) pinnedMessageBarParentLayout.visibility = View.VISIBLE
            }
        })

        animation.start()

        setUnpinButtonVisible(showUnpin)
    }

    /** Forgets the pinned message and clears the bar. */
    fun clearMessage() {
        currentMessage = null
        // Because currentMessage is null afterwards, the next setPinnedMessage renders even a
        // message with the old id.
        resetViews()
    }

    fun showMessage(message: ChatMessage) = setPinnedMessage(message)

    fun updateVisibility(show: Boolean, showUnpin: Boolean) = animateBar(show, showUnpin)

    fun setUnpinButtonVisible(visible: Boolean) {
        ttvUnpinButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
