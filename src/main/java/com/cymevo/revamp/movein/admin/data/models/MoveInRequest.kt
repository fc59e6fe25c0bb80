/*
 * Models one move-in request row as read from JSON: the person's name, photo and relationship
 * type, block and ru fields, move-in date, status, balance details, and whether the logged-in user
 * has responded. Several properties have names that differ from their JSON keys, so the
 * @SerializedName is the only guide to the wire format. Equality, hashing and text form cover the
 * same fifteen properties in one shared order, which differs from the declaration order.
 */
package com.cymevo.revamp.movein.admin.data.models

import com.google.gson.annotations.SerializedName

class MoveInRequest {
    @SerializedName("block_id")
    private val blockId: String = ""

    @SerializedName("block_name")
    val blockName: String = ""

    @SerializedName("full_name")
    val fullName: String = ""

    /**
     * Filled from has_logged_in_user_responded, not from any approval key. The value is whatever
     * that key carries.
     */
    @SerializedName("has_logged_in_user_responded")
    val hasApproved: Boolean = false

    /**
     * Read from relationship_type. requestId below is read from move_in_request_id.
     */
    @SerializedName("relationship_type")
    val memberType: String = ""

    @SerializedName("move_in_date")
    val moveInDate: String = ""

    /**
     * This, outstandingBalance, its color code and residingStatus are the only nullable
     * properties. Each stays null when its key is missing, and hashCode maps each null to 0.
     */
    @SerializedName("move_out_reason")
    val moveOutReason: String? = null

    @SerializedName("outstanding_balance")
    val outstandingBalance: String? = null

    @SerializedName("outstanding_balance_color_code")
    val outstandingBalanceColorCode: String? = null

    @SerializedName("profile_image")
    val profileImage: String = ""

    @SerializedName("move_in_request_id")
    val requestId: String = ""

    @SerializedName("residing_status")
    val residingStatus: String? = null

    @SerializedName("ru_id")
    private val ruId: String = ""

    @SerializedName("ru_num")
    val ruNum: String = ""

    @SerializedName("status")
    val status: String = ""

    /**
     * Compares all fifteen properties, including the private blockId and ruId, and returns false
     * at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MoveInRequest) return false

        if (blockId != other.blockId) return false
        if (fullName != other.fullName) return false
        if (moveInDate != other.moveInDate) return false
        if (memberType != other.memberType) return false
        if (requestId != other.requestId) return false
        if (ruId != other.ruId) return false
        if (status != other.status) return false
        if (blockName != other.blockName) return false
        if (ruNum != other.ruNum) return false
        if (hasApproved != other.hasApproved) return false
        if (profileImage != other.profileImage) return false
        if (outstandingBalance != other.outstandingBalance) return false
        if (moveOutReason != other.moveOutReason) return false
        if (outstandingBalanceColorCode != other.outstandingBalanceColorCode) return false
        if (residingStatus != other.residingStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = blockId.hashCode()
        result = 31 * result + fullName.hashCode()
        result = 31 * result + moveInDate.hashCode()
        result = 31 * result + memberType.hashCode()
        result = 31 * result + requestId.hashCode()
        result = 31 * result + ruId.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + blockName.hashCode()
        result = 31 * result + ruNum.hashCode()
        // The Boolean adds 1 or 0, and five later steps each multiply by 31. Flipping hasApproved
        // alone therefore changes the hash by 31^5 = 28629151, since Int arithmetic wraps silently
        // on overflow.
        result = 31 * result + (if (hasApproved) 1 else 0)
        result = 31 * result + profileImage.hashCode()
        result = 31 * result + (outstandingBalance?.hashCode() ?: 0)
        result = 31 * result + (moveOutReason?.hashCode() ?: 0)
        result = 31 * result + (outstandingBalanceColorCode?.hashCode() ?: 0)
        result = 31 * result + (residingStatus?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MoveInRequest(blockId=$blockId, fullName=$fullName, moveInDate=$moveInDate, memberType=$memberType, requestId=$requestId, ruId=$ruId, status=$status, blockName=$blockName, ruNum=$ruNum, hasApproved=$hasApproved, profileImage=$profileImage, outstandingBalance=$outstandingBalance, moveOutReason=$moveOutReason, outstandingBalanceColorCode=$outstandingBalanceColorCode, residingStatus=$residingStatus)"
    }
}
