/*
 * Builds the sections of a dashboard action menu. Each suspend function switches to
 * Dispatchers.IO, creates a fresh list, and appends one ActionList per action whose
 * AppURIPermissionProvider check passes, pairing an ActionsEnum value with a localized label and a
 * drawable. It then wraps the list in an ActionModel under a section title, or returns null when
 * no entry was added. The functions share no state, so they can be called in any order. The order
 * of the add calls is the order of entries in each returned model.
 */
package com.cymevo.revamp.dashboard.globalNewAction.data.models

import android.content.Context
import com.cymevo.R
import com.cymevo.util.AppURIPermissionProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The result is never null, because the DOCUMENTS entry is always added, so the list holds at
 * least one item.
 */
suspend fun getCommunityUpdatesModel(mContext: Context) : ActionModel? {
    return withContext(Dispatchers.IO) {
        val listOfActions: ArrayList<ActionList> = ArrayList()
        // Some permission checks are functions that take the Context, while others are read as
        // plain properties. Either kind can be evaluated on the IO dispatcher chosen above.
        if(AppURIPermissionProvider.isPostFilterAllowed(mContext)) {
            listOfActions.add(ActionList(ActionsEnum.POSTS, mContext.getString(R.string.txt_posts),
                R.drawable.ic_post_new))
        }

        if(AppURIPermissionProvider.isNoticeFilterAllowed) {
            listOfActions.add(ActionList(ActionsEnum.NOTICES, mContext.getString(R.string.notices),
                R.drawable.ic_notices_new))
        }

        if(AppURIPermissionProvider.isPollFilterAllowed) {
            listOfActions.add(ActionList(ActionsEnum.POLLS, mContext.getString(R.string.polls),
                R.drawable.ic_poll_new))
        }

        if(AppURIPermissionProvider.isCanAccessMemberDir(mContext)) {
            listOfActions.add(ActionList(ActionsEnum.VIEW_MEMBERS, mContext.getString(R.string.txt_view_neigh),
                R.drawable.ic_view_neighbour_new))
        }

        // This is the only entry in the section with no permission check.
        listOfActions.add(ActionList(ActionsEnum.DOCUMENTS, mContext.getString(R.string.menu_documents_label),
            R.drawable.ic_documents_new))

        if(AppURIPermissionProvider.isCommGalleryAllowed) {
            listOfActions.add(ActionList(ActionsEnum.GALLERY, mContext.getString(R.string.attach_Gallery_photo_label),
                R.drawable.ic_gallery_new))
        }
        // A section with no entries is returned as null rather than as an ActionModel with an
        // empty list. Each function below follows this same rule.
        return@withContext if(listOfActions.size > 0) {
            ActionModel(mContext.getString(R.string.txt_comm_updates), listOfActions)
        } else {
            null
        }
    }
}
/**
 * Returns null only when isPaymentsAllowed is false and the collection gateway check also fails.
 */
suspend fun getPaymentsModel(mContext: Context): ActionModel? {
    return withContext(Dispatchers.IO) {
        val listOfActions: ArrayList<ActionList> = ArrayList()
        // PENDING_DUES and STATEMENTS are gated by the same isPaymentsAllowed flag in two separate
        // checks, so the two entries are either both present or both absent.
        if(AppURIPermissionProvider.isPaymentsAllowed) {
            listOfActions.add(ActionList(ActionsEnum.PENDING_DUES,
                mContext.getString(R.string.txt_pending_dues), R.drawable.ic_mem_fin))
        }

        if(AppURIPermissionProvider.isPaymentsAllowed) {
            listOfActions.add(ActionList(ActionsEnum.STATEMENTS, mContext.getString(R.string.txt_statements),
                R.drawable.ic_statments_new))
        }

        if(AppURIPermissionProvider.isShowCollectionGateway(mContext)) {
            listOfActions.add(ActionList(ActionsEnum.COLLECTION_GATEWAY_NUMBER, mContext.getString(R.string.txt_collection_gateway_number),
                R.drawable.ic_collection_gateway_new))
        }
        return@withContext if(listOfActions.size > 0) {
            ActionModel(mContext.getString(R.string.payments), listOfActions)
        } else {
            null
        }
    }
}
/**
 * Every entry except ELMEASURE also requires isUserAddedToUnit(). For example, a user who is not
 * added to a unit but has the meter enabled gets a model with the single ELMEASURE entry.
 */
suspend fun getManageMyFlatModel(mContext: Context): ActionModel? {
    return withContext(Dispatchers.IO) {
        val listOfActions: ArrayList<ActionList> = ArrayList()
        if(AppURIPermissionProvider.isUserAddedToUnit()) {
            listOfActions.add(ActionList(ActionsEnum.FLAT_DETAILS, mContext.getString(R.string.txt_flat_details), R.drawable.ic_flat_details_new))
        }

        // Each of these combined checks uses &&, so if the first flag is false,
        // isUserAddedToUnit() is not called again for that entry.
        if(AppURIPermissionProvider.isViewUnitDocAllowed && AppURIPermissionProvider.isUserAddedToUnit()) {
            listOfActions.add(ActionList(ActionsEnum.UNIT_DOCS, mContext.getString(R.string.txt_unit_docs), R.drawable.ic_documents_new))
        }

        if(AppURIPermissionProvider.isStaffListAllowed && AppURIPermissionProvider.isUserAddedToUnit()) {
            listOfActions.add(ActionList(ActionsEnum.MY_STAFF, mContext.getString(R.string.my_staff), R.drawable.ic_staff_new))
        }

        if(AppURIPermissionProvider.showFamilyMembers(mContext) && AppURIPermissionProvider.isUserAddedToUnit()) {
            listOfActions.add(ActionList(ActionsEnum.FAMILY_MEMBER, mContext.getString(R.string.family_member), R.drawable.ic_family_member))
        }

        // This entry does not depend on unit membership, so it can be the only item in the
        // section.
        if(AppURIPermissionProvider.isElMeasureEnabled(mContext)) {
            listOfActions.add(ActionList(ActionsEnum.ELMEASURE, mContext.getString(R.string.prepaid_meter), R.drawable.ic_elmeasure))
        }

        return@withContext if(listOfActions.size > 0) {
            ActionModel(mContext.getString(R.string.txt_manage_my_flat), listOfActions)
        } else {
            null
        }
    }
}
/**
 * The guest and delivery invites share one check, so this section can have 0 to 4 entries.
 */
suspend fun getManageGateModel(mContext: Context): ActionModel? {
    return withContext(Dispatchers.IO) {
        val listOfActions: ArrayList<ActionList> = ArrayList()

        if(AppURIPermissionProvider.isInviteGuestAllowed(mContext)) {
            listOfActions.add(ActionList(ActionsEnum.INVITE_GUEST, mContext.getString(R.string.txt_invite_guest), R.drawable.ic_member))
            listOfActions.add(ActionList(ActionsEnum.INVITE_DELIVERY, mContext.getString(R.string.txt_invite_delivery), R.drawable.ic_deliver))
        }

        if(AppURIPermissionProvider.isGatePassAllowed) {
            listOfActions.add(ActionList(ActionsEnum.ISSUE_GATE_PASS, mContext.getString(R.string.txt_issue_gatepass), R.drawable.ic_gate_pass))
        }

        if(AppURIPermissionProvider.isViewSchoolBusAllowed) {
            listOfActions.add(ActionList(ActionsEnum.SCHOOL_BUS, mContext.getString(R.string.school_bus_label), R.drawable.ic_school_bus))
        }
        return@withContext if(listOfActions.size > 0) {
            // Unlike the other sections, this title is a string literal, not a string resource
            // looked up through mContext.
            ActionModel("Manage Gate", listOfActions)
        } else {
            null
        }
    }
}

/**
 * Each of the three helpdesk actions has its own independent check, so any subset of them can
 * appear.
 */
suspend fun getHelpdeskModel(mContext: Context) : ActionModel? {
    return withContext(Dispatchers.IO) {
        val listOfActions: ArrayList<ActionList> = ArrayList()
        if(AppURIPermissionProvider.isRaiseComplaintAllowed(mContext)) {
            listOfActions.add(ActionList(ActionsEnum.RAISE_A_COMPLAINT, mContext.getString(R.string.txt_raise_complaint), R.drawable.ic_brod_cast))
        }

        if(AppURIPermissionProvider.isBookingFacilityAllowed) {
            listOfActions.add(ActionList(ActionsEnum.BOOK_A_FACILITY, mContext.getString(R.string.txt_book_facility), R.drawable.ic_facilities))
        }

        if(AppURIPermissionProvider.isScanQRAllowed) {
            listOfActions.add(ActionList(ActionsEnum.SCAN_QR, mContext.getString(R.string.txt_scan_qr), R.drawable.ic_scan_qr_new))
        }
        return@withContext if(listOfActions.size > 0) {
            ActionModel(mContext.getString(R.string.txt_helpdesk), listOfActions)
        } else {
            null
        }
    }
}

/**
 * Vaccination and quarantine entries are checked independently. The section is null only when both
 * checks fail.
 */
suspend fun getCovidStatusModel(mContext: Context) : ActionModel? {
    return withContext(Dispatchers.IO) {
        val listOfActions: ArrayList<ActionList> = ArrayList()
        if(AppURIPermissionProvider.isViewVaccinationStatusAllowed(mContext)) {
            listOfActions.add(ActionList(ActionsEnum.UPDATE_VACCINATION_STATUS, mContext.getString(R.string.txt_update_vaccine_status),
                R.drawable.ic_vaccine_status_new))
        }

        if(AppURIPermissionProvider.isViewQuarantineStatusAllowed(mContext)) {
            listOfActions.add(ActionList(ActionsEnum.QUARANTINE_TRACKER, mContext.getString(R.string.txt_q_tracker),
                R.drawable.ic_q_tracker_new))
        }
        return@withContext if(listOfActions.size > 0) {
            ActionModel(mContext.getString(R.string.txt_covid_stat), listOfActions)
        } else {
            null
        }
    }
}

/**
 * All three store entries share one permission check and the same icon. The result is therefore
 * either a model with exactly three entries or null.
 */
suspend fun getHomeStoreModel(mContext: Context) : ActionModel? {
    return withContext(Dispatchers.IO) {
        val listOfActions: ArrayList<ActionList> = ArrayList()

        if(AppURIPermissionProvider.isHomeStoreAllowed(mContext)) {
            listOfActions.add(ActionList(ActionsEnum.SERVICES, mContext.getString(R.string.services), R.drawable.ic_r_icon_store))
            listOfActions.add(ActionList(ActionsEnum.OFFERS, mContext.getString(R.string.txt_offers), R.drawable.ic_r_icon_store))
            listOfActions.add(ActionList(ActionsEnum.MY_ORDERS, mContext.getString(R.string.my_orders), R.drawable.ic_r_icon_store))
        }
        return@withContext if(listOfActions.size > 0) {
            ActionModel(mContext.getString(R.string.txt_home_store), listOfActions)
        } else {
            null
        }
    }
}

/**
 * SETTINGS and MY_PROFILE are always added, so the list holds at least two entries and the null
 * branch below is never reached.
 */
suspend fun getOthersModel(mContext: Context): ActionModel? {
    return withContext(Dispatchers.IO) {
        val listOfActions: ArrayList<ActionList> = ArrayList()

        listOfActions.add(ActionList(ActionsEnum.SETTINGS, mContext.getString(R.string.settings), R.drawable.ic_settings_new))
        listOfActions.add(ActionList(ActionsEnum.MY_PROFILE, mContext.getString(R.string.txt_my_profile), R.drawable.ic_profile_new))
        // The admin entry and the MY_ACTION entry each depend on a separate property check. They
        // are appended after the two fixed entries, so the section ends up with between two and
        // four items.
        if(AppURIPermissionProvider.isAdminTabAllowed) {
            listOfActions.add(
                ActionList(
                    ActionsEnum.ADMIN, mContext.getString(R.string.comp_admin_label),
                    R.drawable.ic_admin_new
                )
            )
        }

        if(AppURIPermissionProvider.isMyActionAllowed) {
            // This entry reuses the generic ic_notice drawable.
            listOfActions.add(ActionList(ActionsEnum.MY_ACTION, mContext.getString(R.string.my_action_label), R.drawable.ic_notice))
        }
        return@withContext if(listOfActions.size > 0) {
            ActionModel(mContext.getString(R.string.txt_others), listOfActions)
        } else {
            null
        }
    }
}
