package com.cymevo.revamp.ApiServices.chat

import com.sendbird.android.GroupChannel

/**
 * MyCustom Class to merge two class data one from Api response and other from SendBird Response
 * for common members
 */
data class ACSendBirdMerge(
        val ac: GroupDetailList,
        val sendBird: GroupChannel,
        var memberCount: Int = 0,
)
