/*
 * Holds one unit member's details and converts them into a UnitMemberRequest.
 */
package com.cymevo.revamp.movein.data.models

import com.cymevo.loginrevamp.model.CountryModel

data class UnitMember(
    val id: Long,
    val countryModel: CountryModel?,
    val emailId: String,
    val fullName: String,
    val governmentIdNumber: String,
    val isResiding: Boolean = false,
    val memberType: String,
    val phoneNumber: String,
    val profileImage : String? = ""
){
    /**
     * Throws NullPointerException when countryModel is null. Its phone_country_code fills
     * countryId, and id and profileImage are left out of the request.
     */
    fun toUnitMemberRequest():UnitMemberRequest = UnitMemberRequest(
        countryModel!!.phone_country_code, emailId, fullName, governmentIdNumber, isResiding,phoneNumber, memberType
    )
}
