/*
 * Holds the fields of one parsed gate pass. unitId is private, so it is readable only inside this
 * class but still counts in equals and toString.
 */
package com.cymevo.revamp.adminGatePass.ui.viewmodels

import com.cymevo.forums.AttachmentPreview

data class PassDetail(
    val description:String,
    val passType:String,
    private val unitId:String,
    val passStatus:String,
    val issuedToName:String,
    val profileImageUrl:String?,
    val assetGroup:String,
    val assetName:String,
    val passImageList:ArrayList<AttachmentPreview>,
    val gateKeeperImageList:ArrayList<AttachmentPreview>
)
