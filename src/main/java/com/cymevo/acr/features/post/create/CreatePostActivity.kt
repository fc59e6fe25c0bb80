/*
 * Runs a create-or-edit post screen whose form lives in a fragment added under the "POST_FRAGMENT"
 * tag, which this activity reaches through PostFragmentCommunicator. Intent extras decide editing
 * mode and the screen name, and a share intent shows an extra background view. The posting flag is
 * set by setLoading, blocks repeat taps on the post button and feeds the button's background.
 * resetUi clears loading and re-reads canPost whenever fragments resume or the back stack changes.
 */
package com.cymevo.acr.features.post.create

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.cymevo.R
import com.cymevo.acr.common.activity.ActivityCallback
import com.cymevo.acr.common.activity.SheetAwareActivity
import com.cymevo.analytics.events.Analytics
import com.cymevo.popup.AlertPopup
import kotlinx.android.synthetic.main.acr_activity_create_post.*

class CreatePostActivity : SheetAwareActivity(), ActivityCallback {

    private var screenName = "CreatePostTopBar"
    private var posting = false

    fun getScreenName() = screenName

    // A non-empty id switches on editing; null or empty leaves editing unchanged, since nothing
    // here sets it back to false.
    var postId: String? = null
        set(value) {
            if (!TextUtils.isEmpty(value)) {
                editing = true
            }
            field = value
        }

    var entryPoint: String? = null
        set(value) {
            if (!TextUtils.isEmpty(value)) {
                fromEntryPoint = true
            }
            field = value
        }

    var editing = false
        private set
    var fromEntryPoint = false
        private set
    var draft = false
        private set

    override fun onResumeFragments() {
        super.onResumeFragments()
        resetUi()
    }

    // Uses the enabled background when idle and enabled, or when posting and not enabled. For
    // example, setLoading(true) sets posting to true and then calls this with false, so the button
    // keeps the enabled look while the spinner shows.
    private fun updatePostButton(enabled: Boolean) {
        if (!posting && enabled) {
            ll_post_btn.setBackgroundResource(R.drawable.acr_bg_enabled_next_btn)
        } else if (posting && !enabled) {
            ll_post_btn.setBackgroundResource(R.drawable.acr_bg_enabled_next_btn)
        } else {
            ll_post_btn.setBackgroundResource(R.drawable.acr_bg_disable_next_btn)
        }
    }

    private fun showUnsavedDialog() {
        object : AlertPopup(this) {
            /**
             * Calls finish directly, so this dialog is not shown a second time.
             */
            override fun onPositive() {
                finish()
            }

            override fun onNegative() {}
        }.apply {
            setIcon(R.drawable.dialog_delete_confirmation)
            setTitleRes(R.string.c_event_unsaved_popup_title)
            setMessage(R.string.c_post_recoo_unsaved_popup_message)
            setPositiveText("Yes")
            setNegativeText("No")
            show()
        }
    }

    // Hiding the title and showing the progress bar happen together with the flag change, and
    // resetUi undoes them.
    private fun setLoading(loading: Boolean) {
        posting = loading
        if (loading) {
            text_view_post_title.visibility = View.GONE
            pb_create_post.visibility = View.VISIBLE
            updatePostButton(false)
        } else {
            text_view_post_title.visibility = View.VISIBLE
            pb_create_post.visibility = View.GONE
        }
    }


    // The fragment added under this tag implements PostFragmentCommunicator
    private fun findPostFragment() = supportFragmentManager.findFragmentByTag(
        "POST_FRAGMENT"
    ) as PostFragmentCommunicator

    fun resetUi() {
        setLoading(false)
        updatePostButton(findPostFragment().canPost())
    }

    override fun onBackPressed() {
        if (findPostFragment().hasUnsavedChanges()) {
            showUnsavedDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acr_activity_create_post)

        intent.extras?.let {
            postId = it.getString("ARG_POST_ID", null)
            entryPoint = it.getString("ARG_ENTRY_POINT", null)
            // The entry point extra becomes the screen name, and the default stays when that key
            // is absent.
            screenName = it.getString("ARG_ENTRY_POINT", screenName)
        }

        ll_close.setOnClickListener { onBackPressed() }

        // After a recreation the fragment manager restores the tagged fragment itself, so adding
        // it again would put a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.fl_FragmentContainer,
                CreatePostFragment(),
                "POST_FRAGMENT"
            ).commit()
        }

        supportFragmentManager.addOnBackStackChangedListener {
            resetUi()
        }

        ll_post_btn.setOnClickListener {
            // Taps are ignored while a post is in progress.
            if (posting) return@setOnClickListener
            // Only a true result from the fragment starts loading and sends the analytics event;
            // false leaves the button idle.
            if (findPostFragment().submitPost()) {
                setLoading(true)
                Analytics.newEvent().apply {
                    setEventName("CREATED POST")
                    send()
                }
            }
        }

        // This depends on postId having been set from the extras above.
        if (editing) {
            text_view_create_post.text = "Edit Post"
            text_view_post_title.text = "Save"
        }

        intent.apply {
            if (action == Intent.ACTION_SEND) {
                view_share_bg.visibility = View.VISIBLE
            }
        }


    }

    interface PostFragmentCommunicator {

        fun canPost(): Boolean
        fun hasUnsavedChanges(): Boolean
        fun submitPost(): Boolean
    }

    // Goes straight to the superclass, skipping the unsaved-changes check in onBackPressed.
    fun closeWithoutConfirmation() {
        super.onBackPressed()
    }
}
