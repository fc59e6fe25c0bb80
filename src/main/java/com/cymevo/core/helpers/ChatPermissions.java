/*
 * Answers what the signed-in user may do, each check asking the shared AppURIPermissionProvider
 * instance or the session at the moment of the call, with no result kept in this class. Checks
 * that need a context fetch the application context anew each time through context(). Several
 * methods only forward to another check (hasAdminAccess to isAdmin, canPostMedia to
 * isPostEnabled), so both names always agree. getPostOptionCount combines four of the checks into
 * one number.
 */
package com.cymevo.core.helpers;

import android.content.Context;

import com.cymevo.ACAndroidApplication;
import com.cymevo.core.session.UserSession;
import com.cymevo.util.AppURIPermissionProvider;

/**
 * What the signed-in user may do in the community screens, read from the app's permissions
 * (AppURIPermissionProvider) and the session.
 */
public class ChatPermissions {

    /**
     * Read once when the class loads; every check goes through this one provider instance.
     */
    private static final AppURIPermissionProvider PERMISSIONS = AppURIPermissionProvider.INSTANCE;

    /**
     * Protected, not private: com.cymevo.core.permissions.ChatPermissions extends this class, and
     * all members here are static.
     */
    protected ChatPermissions() {
    }

    /**
     * Fetched on each call rather than stored in a field.
     */
    private static Context context() {
        return ACAndroidApplication.getContext();
    }

    public static boolean isAdmin() {
        return PERMISSIONS.isAdminTabAllowed();
    }

    public static boolean hasAdminAccess() {
        return isAdmin();
    }

    public static boolean canPinMessages() {
        // True for an admin, or for a user whose session has is_moderator set.
        return isAdmin() || UserSession.isModerator();
    }

    public static boolean isPostEnabled() {
        return PERMISSIONS.isPostFilterAllowed(context());
    }

    public static boolean canPostMedia() {
        return isPostEnabled();
    }

    public static boolean isComplaintEnabled() {
        return PERMISSIONS.isRaiseComplaintAllowed(context());
    }

    public static boolean isVisitorEnabled() {
        return PERMISSIONS.isInviteGuestAllowed(context());
    }

    public static boolean isFacilityEnabled() {
        return PERMISSIONS.isBookingFacilityAllowed();
    }

    /** How many of the footer's create options (post, complaint, visitor, facility) the user has. */
    public static int getPostOptionCount() {
        int count = 0;
        // All four checks run every time, even after one has matched. For example, post and
        // visitor allowed with complaint and facility not gives 2, so the result always lies
        // between 0 and 4.
        for (boolean enabled : new boolean[]{isPostEnabled(), isComplaintEnabled(), isVisitorEnabled(), isFacilityEnabled()}) {
            if (enabled) count++;
        }
        return count;
    }

    public static boolean isSmartTopBarEnabled() {
        return PERMISSIONS.isCanAccessMemberDir(context());
    }

    public static boolean canViewOrders() {
        return PERMISSIONS.isHomeStoreAllowed(context());
    }

    public static boolean canViewTile() {
        return PERMISSIONS.isCommGalleryAllowed();
    }

    public static boolean showQrCard() {
        return PERMISSIONS.isScanQRAllowed();
    }

    /** The user's forum permissions as the session keeps them (JSON). */
    public static String getForumPermissions() {
        // When nothing is stored, callers get "{}", an empty JSON object, rather than an empty
        // string or null.
        return UserSession.getString("key_forum_permissions_json", "{}");
    }
}
