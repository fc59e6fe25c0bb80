/*
 * Shows one notice from the extras its caller placed in the Intent and lets an admin act on it.
 * Reject and delete go through AdminNoticeVM, which reports back through onSuccess or onFailure.
 * Approve and access edits open EditApproveNoticeActivity with request code 102, and a RESULT_OK
 * from it is passed on. The progress view appears before each view-model call and is hidden again
 * in both callbacks.
 */
package com.cymevo.revamp.dashboard.noticeboard.admin

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.cymevo.databinding.ActivityAdminNoticeDetailsBinding
import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment
import com.cymevo.revamp.dashboard.noticeboard.model.AdminNoticeVM
import com.cymevo.revamp.dashboard.noticeboard.model.Notice
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.OnSuccess
import com.bumptech.glide.Glide

/**
 * One notice of the admin notice board, from the extras the list rows send. A pending notice
 * ("from" = "pending_notice") can be approved or rejected, an approved one deleted or given other
 * access settings. Any change ends the screen with RESULT_OK, so the list reloads.
 */
class AdminNoticeDetailsActivity : AppCompatActivity(), OnSuccess {

    private lateinit var binding: ActivityAdminNoticeDetailsBinding
    private lateinit var viewModel: AdminNoticeVM
    /**
     * Starts empty, so when the screen opens without extras the getString calls return null or
     * their given defaults.
     */
    private var noticeExtras = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminNoticeDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[AdminNoticeVM::class.java]
        // Registered before any button can start a request, so onSuccess and onFailure always
        // reach this screen.
        viewModel.setActionListener(this)
        intent.extras?.let { noticeExtras = it }

        binding.backButton.setOnClickListener { finish() }
        showNotice()

        // Only the exact value pending_notice counts as pending; any other value, or none, shows
        // the overflow menu instead of the buttons.
        val isPending = noticeExtras.getString("from") == "pending_notice"
        binding.actionBtns.visibility = if (isPending) View.VISIBLE else View.GONE
        binding.moreOption.visibility = if (isPending) View.GONE else View.VISIBLE
        binding.approveNotice.setOnClickListener { openEditScreen(false) }
        binding.rejectNotice.setOnClickListener {
            binding.progress.visibility = View.VISIBLE
            // getString with a default turns a missing or null id into an empty string.
            viewModel.declineNotice(noticeExtras.getString("notice_id", ""))
        }
        binding.moreOption.setOnClickListener {
            // which is the index of the tapped item, so 0 means Delete and any other value means
            // Edit Access Label; reordering the array changes what each item does.
            AlertDialog.Builder(this)
                .setItems(arrayOf("Delete", "Edit Access Label")) { dialog, which ->
                    if (which == 0) {
                        binding.progress.visibility = View.VISIBLE
                        viewModel.deleteNotice(noticeExtras.getString("notice_id", ""))
                    } else {
                        // Editing access reuses the approve screen with is_update set to true.
                        openEditScreen(true)
                    }
                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun showNotice() {
        binding.progress.visibility = View.GONE
        binding.title.text = noticeExtras.getString("subject")
        binding.description.text = Html.fromHtml(noticeExtras.getString("body", ""), Html.FROM_HTML_MODE_LEGACY)
        binding.userName.text = noticeExtras.getString("posted_by")
        binding.privacyText.text = noticeExtras.getString("visible_to")
        // Each date is formatted only when it is present and non-empty; otherwise the view keeps
        // the text from its layout.
        noticeExtras.getString("posted_on")?.takeIf { it.isNotEmpty() }?.let { Notice.parseDateTime(binding.postedTime, it) }
        noticeExtras.getString("expired_on")?.takeIf { it.isNotEmpty() }?.let { Notice.parseExpiredDate(binding.expiryText, it) }
        val profile = noticeExtras.getString("profile")
        if (!profile.isNullOrEmpty()) {
            Glide.with(this).load(profile).circleCrop().into(binding.userProfileImage)
        }
        // A missing attachment list counts as empty. With three images the image area shows "1/3";
        // with none it is hidden and the count is blank.
        val images = noticeExtras.getParcelableArrayList<NoticeAttachment>("imageList").orEmpty()
        binding.imageView.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        binding.imageCount.text = if (images.isEmpty()) "" else "1/${images.size}"
        Notice.setAdapter(binding.imageViewpager, images)
    }

    /**
     * Sends the same notice fields the list row sends, and reads the flags as strings because the
     * row stored them with putString.
     */
    private fun openEditScreen(isUpdate: Boolean) {
        startActivityForResult(
            Intent(this, EditApproveNoticeActivity::class.java).apply {
                putExtra("is_update", isUpdate)
                putExtra("notice_id", noticeExtras.getString("notice_id"))
                putExtra("visible_to", noticeExtras.getString("visible_to"))
                putExtra("expire_date", noticeExtras.getString("expire_date"))
                putExtra("is_special_notice", noticeExtras.getString("is_special_notice"))
                putExtra("shall_flash_notice", noticeExtras.getString("shall_flash_notice"))
                putExtra("shall_copy_maintenance_staff", noticeExtras.getString("shall_copy_maintenance_staff"))
            }, 102
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 102 ends this screen, and it passes RESULT_OK on to
        // its own caller; cancelling the edit screen leaves the details open.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    /**
     * The view model calls this once its decline or delete request succeeds, and the notice has
     * then changed state.
     */
    override fun onSuccess() {
        binding.progress.visibility = View.GONE
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * The screen stays open with its buttons still active, so the action can be tried again; the
     * view model's message is shown as a toast.
     */
    override fun onFailure(msg: String?) {
        binding.progress.visibility = View.GONE
        HelperClass.showCustomErrorToast(this, msg)
    }
}
