/*
 * Answers whether the current user may see each app feature by combining three sources:
 * authorization checks on URL keys read from the app's URL resource bundle, flags saved in the
 * "LoginScreen" shared preferences, and row counts from two local data sources. Properties without
 * a Context depend only on the authorization object, while functions taking a Context also read
 * preferences. isGlobalButtonToEnable ORs most of the individual checks into one answer. The
 * authorization object and the bundle are fetched once, when this object is first used, and every
 * later check reuses them.
 */
package com.cymevo.util

import android.content.Context
import com.cymevo.ACAndroidApplication
import com.cymevo.auth.ACAuthorization
import com.cymevo.community.ACSeaMemDataSource
import com.cymevo.complaints.ACComplaintsDataSource
import com.cymevo.revamp.utils.HelperClass
import java.util.ResourceBundle

object AppURIPermissionProvider {
    private val TAG = this.javaClass.canonicalName
    /**
     * Fetched once on first use of this object and kept for every later permission check.
     */
    private val authObj = ACAuthorization.getAuthorization()
    /**
     * ResourceBundle.getString throws MissingResourceException for an absent key, so every key
     * named below must exist in this bundle or its check throws instead of returning false.
     */
    private val rb = ResourceBundle.getBundle("com.cymevo.url")

    val isScanQRAllowed: Boolean
        get() = authObj.isAllowed(rb.getString("m_show_qr_code_url"))

    fun showFamilyMembers(context: Context): Boolean {
        val isAllowed =
            authObj.isAllowed(rb.getString("m_member_add_member_url"))
        return isAllowed
    }

    val isHelpViewAllowed: Boolean
        get() = authObj.isAllowed(rb.getString("m_view_help"))
    val isAdminTabAllowed: Boolean
        get() {
            return authObj.isAcUserAdmin
        }
    val isBookingFacilityAllowed: Boolean
        get() {
            return authObj.isAllowed(rb.getString("m_member_make_booking"))
        }

    fun isRaiseComplaintAllowed(context: Context): Boolean {
        val prefs =
            context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        // Both conditions must hold: the URL permission and a stored complaint-box flag equal to
        // 1; a missing flag defaults to 0, so a user with the permission but no saved flag gets
        // false.
        return if (authObj.isAllowed(rb.getString("m_member_complaints_check_url"))) (prefs.getInt(
            "allow_mem_access_complaintbox",
            0
        ) == 1) else false
    }

    fun isElMeasureEnabled(context: Context): Boolean {
        val prefs =
            context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        val prepaidMeterArray = prefs.getString("prepaid_meter_array", "")
        val isPrepaidMeterEnabled =
            prefs.getBoolean("is_prepaid_meter_enabled", false)
        // True only when the prepaid flag is set and the stored meter array is not the empty
        // string; with no saved array the default "" makes this false even when the flag is true.
        return if (isPrepaidMeterEnabled) !prepaidMeterArray.equals("") else false
    }

    val isGatePassAllowed: Boolean
        get() = authObj.isAllowed(rb.getString("m_member_issue_material_pass_url"))

    fun isInviteGuestAllowed(context: Context): Boolean {
        // All three must pass: both visitor URL permissions and the stored is_member value of 1.
        val isAllowed = authObj.isAllowed(rb.getString("m_intimate_expected_visitor_url"))
                && authObj.isAllowed(rb.getString("m_member_delete_visitor_intimation_url"))
                && isMember(context)
        return isAllowed
    }

    val isStaffListAllowed: Boolean
        get() = authObj.isAllowed(rb.getString("m_get_member_service_staff_url"))
    val isShowMyUnitsGSTDetails: Boolean
        get() = authObj.isAllowed(rb.getString("m_get_member_ru_and_gst_details_v2"))

    fun isShowCollectionGateway(context: Context): Boolean {
        return isCanAccessCG(context)
    }

    val isPaymentsAllowed: Boolean
        get() = authObj.isAllowed(rb.getString("m_get_my_financials_url"))
    val isCommGalleryAllowed: Boolean
        get() = authObj.isAllowed(rb.getString("m_get_photo_gallery_url"))

    fun isPostFilterAllowed(context: Context): Boolean {
        val isAllowed: Boolean =
            authObj.isAllowed(rb.getString("m_get_forums")) && !isUserBanned(context) && isCanAccessForum(
                context
            )
        return isAllowed
    }

    val isPollFilterAllowed: Boolean
        get() = authObj.isAllowed(rb.getString("m__get_member_poll_list"))
    val isNoticeFilterAllowed: Boolean
        get() = authObj.isAllowed(rb.getString("m_notices_check_url"))

    val isMyActionAllowed: Boolean
        get() = authObj.isAllowed(rb.getString("m_member_action_item_url"))

    fun isViewQuarantineStatusAllowed(context: Context):Boolean{
        // Both directory and status flags default to false, so a user with neither saved gets
        // false.
        val isAllowed = isCanAccessMemberDir(context) && isCanViewHQStatus(context)
        return isAllowed
    }

    fun isViewVaccinationStatusAllowed(context: Context):Boolean{
        val isAllowed = isCanAccessVaccinatedInfo(context)
        return isAllowed
    }


    val isViewUnitDocAllowed: Boolean
        get() = authObj.isAllowed(rb.getString("m_view_ru_documents"))
    val isViewSchoolBusAllowed: Boolean
        get() = authObj.isAllowed(rb.getString("m_my_bus_list_url"))

    fun isHomeStoreAllowed(context: Context): Boolean {
        val isAllowed = HelperClass.getData(context).getString(
            "app_bottom_action_store_url",
            ""
        )?.isNotEmpty()
        // A null from getString becomes false through the elvis, as does an empty store URL.
        return isAllowed ?: false
    }

    fun isGlobalButtonToEnable(context: Context): Boolean {
        // Short-circuiting OR: evaluation stops at the first check that returns true, so later
        // preference reads happen only while every earlier check is false.
        val isAllowed =
            isScanQRAllowed || isHelpViewAllowed || isAdminTabAllowed || isBookingFacilityAllowed ||
                    isRaiseComplaintAllowed(context) || isGatePassAllowed || isInviteGuestAllowed(
                context
            ) ||
                    isStaffListAllowed || isViewUnitDocAllowed || isPaymentsAllowed || isCommGalleryAllowed ||
                    isPollFilterAllowed || isNoticeFilterAllowed || isHomeStoreAllowed(context) || isPostFilterAllowed(
                context
            ) ||
                    isViewVaccinationStatusAllowed(context) || isViewQuarantineStatusAllowed(context) || showFamilyMembers(
                context) || isViewQuarantineStatusAllowed(context) || isShowCollectionGateway(context)
        return isAllowed
    }

    fun isUserBanned(context: Context): Boolean {
        val prefs =
            context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        return prefs.getBoolean("is_user_banned_from_forum", false)
    }

    fun isCanAccessForum(context: Context): Boolean {
        val prefs =
            context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        // Unlike the other flags here, a missing value defaults to true, so forum access is
        // granted until the flag is saved as false.
        return prefs.getBoolean("can_access_forum_groups", true)
    }

    fun isMember(context: Context): Boolean {
        val prefs =
            context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        // A missing is_member value defaults to 0, which counts as not a member.
        return (prefs?.getInt("is_member", 0) ?: 0) == 1
    }

    fun isCanViewHQStatus(context: Context): Boolean {
        val prefs =
            context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        return prefs.getBoolean("can_view_hq_details", false)
    }

    fun isCanAccessMemberDir(context: Context):Boolean{
        val prefs =
            context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        return prefs.getBoolean("can_access_member_directory", false)
    }
    fun isCanAccessCG(context: Context):Boolean{
        val prefs =
            context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        return prefs.getBoolean("can_member_access_cg", false)
    }

    fun isCanAccessVaccinatedInfo(context: Context):Boolean{
        val prefs =
            context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        return prefs.getBoolean("can_member_update_vaccination_info", false)
    }

    /**
     * Returns true only when the block-units cursor and the units-table cursor are both non-null
     * and each holds at least one row; it uses the application context rather than a caller's.
     */
    fun isUserAddedToUnit(): Boolean {
        var isAdded = false
        val cursor = ACSeaMemDataSource.getInstanceDataSource(ACAndroidApplication.getContext())
            .blockUnits

        if ((cursor != null) && (cursor.count > 0)) {
            // Queried only after the first cursor shows rows, so an empty block-units result skips
            // this lookup.
            val unitCursor = ACComplaintsDataSource.getInstanceDataSource(ACAndroidApplication.getContext()).units_getTable()
           if((unitCursor != null) && (unitCursor.count > 0)){
               isAdded = true
           }
           unitCursor?.close()
        }
        // Closed on every path, including when no rows were found, after the inner cursor is
        // closed.
        cursor?.close()
        return isAdded
    }

}
