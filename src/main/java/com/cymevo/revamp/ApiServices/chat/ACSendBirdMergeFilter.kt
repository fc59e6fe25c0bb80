package com.cymevo.revamp.ApiServices.chat

import com.sendbird.android.GroupChannel

/**
 * Custom class to manage filter icon and heading text for searching and group list
 */
data class ACSendBirdMergeFilter(
        val ac: GroupDetailList,
        var sendBird: GroupChannel?,
        val type: Int = 0,
        var headingText: String = "",
)
