/*
 * Holds one broadcast message as read by Gson, with each property mapped from the JSON key named
 * in its SerializedName annotation. Every property is nullable, so a key missing from the payload
 * leaves that property null. groupId and status are private, so other code cannot read them,
 * though they still count in the data class's equals, hashCode and copy.
 */
package com.cymevo.revamp.broadcast.models

import com.google.gson.annotations.SerializedName

data class BroadcastMessage(
    @SerializedName("block_ids")
    val blockIds: List<String>?,
    @SerializedName("broadcast_message_id")
    val broadcastMessageId: String?,
    @SerializedName("can_delete")
    val canDelete: Boolean?,
    @SerializedName("delivery_time")
    val deliveryTime: String?,
    @SerializedName("group_id")
    private val groupId: String?,
    @SerializedName("mediums")
    val mediums: List<String>?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("ru_ids")
    val ruIds: List<String>?,
    @SerializedName("send_to")
    val sendTo: String?,
    @SerializedName("sent_by")
    val sentBy: String?,
    @SerializedName("sent_by_full_name")
    val sentByFullName: String?,
    @SerializedName("sent_by_profile_image")
    val sentByProfileImage: String?,
    @SerializedName("status")
    private val status: String?,
    @SerializedName("inserted_on")
    val insertedOn: String?
)
