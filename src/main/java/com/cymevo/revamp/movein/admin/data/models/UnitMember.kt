/*
 * Models one unit member as Gson maps it from JSON. equals, hashCode and toString are written out
 * by hand over all ten constructor properties, the same set a data class would use. equals and
 * hashCode cover those properties in the same order, so members that are equal always hash alike.
 */
package com.cymevo.revamp.movein.admin.data.models

import com.google.gson.annotations.SerializedName

class UnitMember (
    @SerializedName("govt_issued_id_no") var govtIdNumber: String?,
    @SerializedName("country_id") private var countryId: String?,
    @SerializedName("email") var emailId: String?,
    @SerializedName("full_name") var fullName: String?,
    @SerializedName("is_residing") private var isResiding: Boolean,
    @SerializedName("mobile_phone") var phoneNumber: String?,
    @SerializedName("relationship_type") var memberType: String?,
    @SerializedName("unit_member_id") private var unitMemberId: String?,
    @SerializedName("country_code") var countryCode: String?,
    @SerializedName("profile_image") var profileImage: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Kotlin classes are final by default, so only UnitMember instances pass this check.
        // Private fields such as countryId can be read on other because Kotlin checks access per
        // class.
        if (other !is UnitMember) return false
        if (govtIdNumber != other.govtIdNumber) return false
        if (countryId != other.countryId) return false
        if (emailId != other.emailId) return false
        if (fullName != other.fullName) return false
        if (isResiding != other.isResiding) return false
        if (phoneNumber != other.phoneNumber) return false
        if (memberType != other.memberType) return false
        if (unitMemberId != other.unitMemberId) return false
        if (countryCode != other.countryCode) return false
        if (profileImage != other.profileImage) return false
        return true
    }

    override fun hashCode(): Int {
        // A null property contributes 0, so a member with any of these fields null, for example
        // as a HashSet element or map key, still hashes consistently with equals.
        var result = govtIdNumber?.hashCode() ?: 0
        result = 31 * result + (countryId?.hashCode() ?: 0)
        result = 31 * result + (emailId?.hashCode() ?: 0)
        result = 31 * result + (fullName?.hashCode() ?: 0)
        // A Boolean counts as 1 or 0. With every other field null and isResiding true, the result
        // is 1 after this step and 31^5 = 28629151 after the five steps that follow.
        result = 31 * result + (if (isResiding) 1 else 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + (memberType?.hashCode() ?: 0)
        result = 31 * result + (unitMemberId?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (profileImage?.hashCode() ?: 0)
        // All fields are var, so changing one after the member is stored in a hash set or used as
        // a map key changes this value, and lookups no longer find it.
        return result
    }

    override fun toString(): String {
        // Prints all ten properties in declaration order, with null fields shown as null.
        return "UnitMember(govtIdNumber=$govtIdNumber, countryId=$countryId, emailId=$emailId, fullName=$fullName, isResiding=$isResiding, phoneNumber=$phoneNumber, memberType=$memberType, unitMemberId=$unitMemberId, countryCode=$countryCode, profileImage=$profileImage)"
    }
}
