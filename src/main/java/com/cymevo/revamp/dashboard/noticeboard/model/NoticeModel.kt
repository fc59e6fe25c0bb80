/*
 * Wraps one page of notices from the server, together with the current and expired list offsets
 * for fetching the next page and the count of notices awaiting approval.
 */
package com.cymevo.revamp.dashboard.noticeboard.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NoticeModel(
    @SerializedName("notices")
    @Expose
    val notices: List<Notice>? = null,

    @SerializedName("current_notice_offset")
    @Expose
    val currentOffset: Int = 0,

    @SerializedName("expired_notice_offset")
    @Expose
    val expiredOffset: Int = 0,

    @SerializedName("pending_notice_count")
    @Expose
    val pendingNoticeCount: Int = 0
)
