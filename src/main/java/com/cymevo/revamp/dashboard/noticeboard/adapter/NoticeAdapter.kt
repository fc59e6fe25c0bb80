/*
 * Keeps its own list of notices, which setData refills and updateList shrinks, and draws each one
 * into a data-bound row. onBindViewHolder fills the avatar, group label and HTML body, then sets
 * three click handlers that capture the notice bound at that moment. Approve and row taps start
 * activities through the context, so that context must be an Activity. Reject hands the row's
 * current adapter position to the listener, which is the same index that updateList takes.
 */
package com.cymevo.revamp.dashboard.noticeboard.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.RSingleNoticeRowBinding
import com.cymevo.revamp.dashboard.noticeboard.admin.AdminNoticeDetailsActivity
import com.cymevo.revamp.dashboard.noticeboard.admin.EditApproveNoticeActivity
import com.cymevo.revamp.dashboard.noticeboard.model.Notice
import com.cymevo.revamp.dashboard.noticeboard.model.OnActionTaken
import com.bumptech.glide.Glide

/**
 * Notices waiting for approval, each row with approve and reject buttons. Approve opens
 * EditApproveNoticeActivity and a row tap the details screen, both for request code 102 of the
 * hosting Activity; reject reports the row to the listener. NoticeViewHolder is shared with
 * ApprovedNoticesAdapter.
 */
class NoticeAdapter(val context: Context, val listner: OnActionTaken) : RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder>() {

    class NoticeViewHolder(val rSingleNoticeRowBinding: RSingleNoticeRowBinding) :
        RecyclerView.ViewHolder(rSingleNoticeRowBinding.root)

    /**
     * Owned by the adapter: setData copies the given elements into it, so later changes to the
     * caller's list do not show here.
     */
    val notice: ArrayList<Notice> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeViewHolder {
        val binding = RSingleNoticeRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NoticeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NoticeViewHolder, position: Int) {
        val notice = notice[position]
        val binding = holder.rSingleNoticeRowBinding
        // Only the first row has no divider; position 0 gets GONE, and every later position gets
        // VISIBLE.
        binding.lineView.visibility = if (position == 0) GONE else VISIBLE
        // The avatar is a loaded image when a URL is present, otherwise a round letter tile
        // coloured by position; if both the URL and the name are empty, neither branch runs.
        if (notice.profileImage.isNotEmpty()) {
            Glide.with(context).asBitmap().placeholder(R.drawable.profile_empty).circleCrop()
                .load(notice.profileImage).into(binding.userProfileImage)
        } else if (notice.postedByName.isNotEmpty()) {
            // substring(0, 1) cannot fail here because the name was checked to be non-empty; for
            // example, "abc" gives the tile "A".
            binding.userProfileImage.setImageDrawable(
                CircularTextDrawable.builder().round().build(
                    notice.postedByName.substring(0, 1).uppercase(), TextColorGenerator.MATERIAL.getColor(position)
                )
            )
        }
        // Pending rows show approve and reject buttons in place of the overflow menu.
        binding.moreOption.visibility = GONE
        binding.groupLayout.visibility = if (notice.groupName.isEmpty()) GONE else VISIBLE
        binding.groupName.text = notice.groupName
        binding.actionBtns.visibility = VISIBLE

        binding.setModel(notice)
        // Runs the bound expressions at once instead of on the next frame, so the views hold this
        // notice before the row is measured.
        binding.executePendingBindings()
        // The body arrives as HTML markup and is shown as styled text.
        binding.description.text = Html.fromHtml(notice.body, Html.FROM_HTML_MODE_LEGACY)

        // The cast needs an Activity context. Request code 102 lets that Activity's
        // onActivityResult pick out the edit screen's result, and is_update false marks this as an
        // approval rather than an access edit.
        binding.approveNotice.setOnClickListener {
            (context as Activity).startActivityForResult(
                Intent(context, EditApproveNoticeActivity::class.java).apply {
                    putExtra("is_update", false)
                    putExtra("notice_id", notice.encNoticeId)
                    putExtra("visible_to", notice.noticeAccessLevel)
                    putExtra("expire_date", notice.expiryDate)
                    putExtra("is_special_notice", notice.isSpecialNotice)
                    putExtra("shall_flash_notice", notice.shallFlashNotice)
                    putExtra("shall_copy_maintenance_staff", notice.shallCopyMaintanceStaff)
                }, 102
            )
        }
        binding.rejectNotice.setOnClickListener {
            // bindingAdapterPosition is read at click time, not taken from the bind-time position,
            // so the index stays correct after earlier rows have been removed; it is -1 while the
            // row itself is being removed.
            listner.onDecline("", holder.bindingAdapterPosition)
        }
        // Hands every field of the notice to the details screen as Bundle extras; the attachments
        // go as a new ArrayList of Parcelables.
        binding.root.setOnClickListener {
            (context as Activity).startActivityForResult(
                Intent(context, AdminNoticeDetailsActivity::class.java).putExtras(Bundle().apply {
                    putBoolean("is_update", false)
                    putString("from", "pending_notice")
                    putBoolean("is_expired", notice.isExpired)
                    putString("notice_id", notice.encNoticeId)
                    putString("visible_to", notice.noticeAccessLevel)
                    putString("posted_on", notice.postedOn)
                    putString("expired_on", notice.expiryDateYmd)
                    putString("expire_date", notice.expiryDate)
                    putString("posted_by", notice.postedByName)
                    putString("posted_by_enc_id", notice.encPostedBy)
                    putString("subject", notice.subject)
                    putString("body", notice.body)
                    putString("profile", notice.profileImage)
                    putString("is_special_notice", notice.isSpecialNotice)
                    putString("shall_flash_notice", notice.shallFlashNotice)
                    putString("shall_copy_maintenance_staff", notice.shallCopyMaintanceStaff)
                    putParcelableArrayList("imageList", ArrayList<Parcelable>(notice.noticeAttachments))
                }), 102
            )
        }
    }

    override fun getItemCount(): Int = notice.size

    /** Replaces the rows with the given notices. */
    fun setData(noticeList: List<Notice>) {
        notice.clear()
        notice.addAll(noticeList)
        // Redraws every row, since no per-item change is worked out.
        notifyDataSetChanged()
    }

    /**
     * position must lie between 0 and size - 1, or removeAt throws IndexOutOfBoundsException; a -1
     * from a row that is being removed fails here.
     */
    fun updateList(position: Int) {
        notice.removeAt(position)
        notifyItemRemoved(position)
    }
}
