/*
 * Holds one notice as parsed by Gson from snake_case JSON keys, along with static helpers that
 * fill views for it. Flags such as special, flash and copy-to-maintenance arrive as strings, while
 * only the expiry state is a real boolean. The helpers build a swipeable attachment pager that
 * opens a full-screen preview, and format the posted time and expiry date into TextViews.
 */
package com.cymevo.revamp.dashboard.noticeboard.model

import android.content.Intent
import android.os.Parcelable
import android.widget.TextView
import com.cymevo.revamp.dashboard.approvependings.adapter.ImageSliderAdapter
import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment
import com.cymevo.revamp.dashboard.fragments.ImagePreviewWithoutAction
import com.cymevo.revamp.utils.HeightWrappingViewPager
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson can use
 * it, which lets keys missing from the JSON keep these empty values instead of null.
 */
data class Notice(
    @SerializedName("notice_id")
    @Expose
    private val noticeId: String = "",

    @SerializedName("posted_by")
    @Expose
    private val postedBy: String = "",

    @SerializedName("subject")
    @Expose
    val subject: String = "",

    @SerializedName("body")
    @Expose
    val body: String = "",

    @SerializedName("notice_access_level")
    @Expose
    val noticeAccessLevel: String = "",

    @SerializedName("shall_sms_subject")
    @Expose
    private val shallSmsSubject: String = "",

    @SerializedName("is_special_notice")
    @Expose
    val isSpecialNotice: String = "",

    @SerializedName("shall_copy_maintenance_staff")
    @Expose
    val shallCopyMaintanceStaff: String = "",

    @SerializedName("shall_flash_notice")
    @Expose
    val shallFlashNotice: String = "",

    @SerializedName("status")
    @Expose
    private val status: String = "",

    @SerializedName("attachment_id")
    @Expose
    private val attachmentId: String = "",

    @SerializedName("approved_by")
    @Expose
    private val approvedBy: String = "",

    @SerializedName("profile_image")
    @Expose
    val profileImage: String = "",

    @SerializedName("approved_on")
    @Expose
    private val approvedOn: String = "",

    @SerializedName("posted_on")
    @Expose
    val postedOn: String = "",

    @SerializedName("expiry_date")
    @Expose
    val expiryDate: String = "",

    @SerializedName("posted_by_name")
    @Expose
    val postedByName: String = "",

    @SerializedName("group_name")
    @Expose
    val groupName: String = "",

    @SerializedName("approved_by_name")
    @Expose
    private val approvedByName: String = "",

    @SerializedName("enc_notice_id")
    @Expose
    val encNoticeId: String = "",

    @SerializedName("enc_posted_by")
    @Expose
    val encPostedBy: String = "",

    @SerializedName("expiry_date_ymd")
    @Expose
    val expiryDateYmd: String = "",

    @SerializedName("enc_attachment_id")
    @Expose
    private val encAttachmentId: String = "",

    @SerializedName("orig_name")
    @Expose
    private val origName: String = "",

    @SerializedName("is_expired")
    @Expose
    val isExpired: Boolean = false,

    @SerializedName("notice_attachments")
    @Expose
    val noticeAttachments: List<NoticeAttachment> = listOf()
) {
    // These functions are static on the JVM and take a view plus a value, so Java-side or binding
    // code can call them without a Notice instance.
    companion object {
        @JvmStatic
        fun setAdapter(viewpager: HeightWrappingViewPager, attachment: List<NoticeAttachment>) {
            // An empty list leaves whatever adapter the pager already had, so a reused pager may
            // still show earlier images.
            if (attachment.isNotEmpty()) {
                // Tapping an image opens the full-screen preview at that position
                viewpager.adapter =
                    ImageSliderAdapter(viewpager.context, attachment) { position ->
                        viewpager.context.startActivity(
                            Intent(
                                viewpager.context,
                                ImagePreviewWithoutAction::class.java
                            ).apply {
                                // The preview screen reads these two extras: the tapped index and
                                // the whole attachment list, so it can open on the chosen image.
                                putExtra("clicked_image_position", position)
                                // The list is passed as a Parcelable ArrayList, which relies on
                                // the runtime list being an ArrayList of Parcelable attachments.
                                putParcelableArrayListExtra(
                                    "imageList",
                                    attachment as ArrayList<out Parcelable>
                                )
                            }
                        )
                    }
            }
        }

        @JvmStatic
        fun parseDateTime(textView: TextView, dateTime: String) {
            // The pattern reads a 12-hour time with the AM/PM marker right after the seconds, for
            // example 07:45:10PM. The result is a relative time such as "2 hours ago".
            textView.text = ACHelper().parsegetRelativeTime(
                dateTime,
                textView.context,
                "yyyy-MM-dd hh:mm:ssa"
            )
        }

        @JvmStatic
        fun parseExpiredDate(textView: TextView, dateTime: String) {
            // Only the year-month-day form is expected here, so callers should pass a date like
            // expiryDateYmd rather than a date with a time.
            textView.text = "Notice valid till ${HelperClass.parseDate(dateTime, "yyyy-MM-dd")}"
        }
    }
}
