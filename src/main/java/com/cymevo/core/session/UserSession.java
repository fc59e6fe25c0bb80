/*
 * Reads and writes the signed-in user's session in the "LoginScreen" SharedPreferences. Every
 * getter reads the preferences anew, so it sees whatever the login or any other writer stored
 * last. Every write goes through the one static editor and is committed before the method returns.
 * Many methods are second names that only delegate (getPrefs, getProfilePic, getUser,
 * saveDraftMessage and others). Boolean flags default to false when absent, except
 * autoplay_videos.
 */
package com.cymevo.core.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's session, kept in the app's "LoginScreen" preferences, where the login writes
 * it (user_id, comm_id, cname, uname, user_profile_image, new_auth_token ...). Callers read and write
 * the other keys of that file through getPreferences() and editor. The chat selection state and the
 * open chat live only while the process runs.
 */
public class UserSession {

    private static final String PREFS = "LoginScreen";

    /**
     * Returned only by getInstance(); all members are static, so this instance holds no state of
     * its own.
     */
    private static final UserSession INSTANCE = new UserSession();

    /**
     * Created when the class loads, so the application context must already be available on first
     * use. A single editor is shared by all writers, and each setter here commits right away.
     */
    public static SharedPreferences.Editor editor = getPreferences().edit();

    private static boolean selectionMode;
    private static boolean selectionLimitReached;
    private static final Map<String, String> activeChatState = new HashMap<>();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences getPreferences() {
        // Asked for on every call; Android hands back the same SharedPreferences object for one
        // name within a process.
        return ACAndroidApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs() {
        return getPreferences();
    }

    /** Starts a new editor on the stored session, dropping edits that were never committed. */
    public static void refresh() {
        editor = getPreferences().edit();
    }

    public static void loadSession() {
        refresh();
    }

    public static void loadCounts() {
        refresh();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // commit() writes synchronously on the caller's thread before returning.
        editor.putString(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static boolean hasPermission(String permission) {
        return getBoolean(permission);
    }

    public static String getUserId() {
        return getString("user_id");
    }

    public static boolean isCurrentUser(Object userId) {
        // Compares as strings, so a numeric 42 matches a stored "42". False when userId is null or
        // no user_id is stored.
        return userId != null && !TextUtils.isEmpty(getUserId()) && getUserId().equals(String.valueOf(userId));
    }

    public static boolean isBlockedUser(String blockedBy) {
        // True only when blockedBy equals the current user's id.
        return isCurrentUser(blockedBy);
    }

    public static String getSenderId() {
        return getUserId();
    }

    public static boolean isLoggedIn() {
        // Needs only a stored user_id; hasActiveSession also requires new_auth_token.
        return !TextUtils.isEmpty(getUserId());
    }

    public static String getSessionToken() {
        return getString("new_auth_token");
    }

    public static boolean hasActiveSession() {
        return isLoggedIn() && !TextUtils.isEmpty(getSessionToken());
    }

    public static String getCommunityId() {
        return getString("comm_id");
    }

    public static String getComplexId() {
        return getCommunityId();
    }

    public static String getCommunityName() {
        return getString("cname");
    }

    public static String getBaseUrl() {
        return ACAndroidApplication.getContext().getString(R.string.base_url);
    }

    public static String getUserName() {
        return getString("uname");
    }

    public static String getName() {
        return getUserName();
    }

    public static String getFirstName() {
        // First word after splitting on runs of whitespace. For example, "  Ann Lee " trims to
        // "Ann Lee" and gives "Ann"; an empty name gives "".
        return getUserName().trim().split("\\s+")[0];
    }

    /** The picture the user set last (profile_picture), else the one the login stored. */
    public static String getProfilePicture() {
        // A stored profile_picture wins, even when it is an empty string.
        return getString("profile_picture", getString("user_profile_image"));
    }

    public static String getProfilePic() {
        return getProfilePicture();
    }

    public static String getProfileImage() {
        return getProfilePicture();
    }

    /** The signed-in user as a map: id, first_name, name, profile_picture. */
    public static Map<String, Object> getCurrentUser() {
        // A new map on every call, so callers may change it without touching the session.
        Map<String, Object> user = new HashMap<>();
        user.put("id", getUserId());
        user.put("first_name", getFirstName());
        user.put("name", getUserName());
        user.put("profile_picture", getProfilePicture());
        return user;
    }

    public static Map<String, Object> getUser() {
        return getCurrentUser();
    }

    public static Map<String, Object> getUserMap() {
        return getCurrentUser();
    }

    public static Map<String, Object> getUserInfo() {
        return getCurrentUser();
    }

    public static boolean isAdmin() {
        // Admin status comes from ACAuthorization, not from these preferences like the other
        // flags.
        return ACAuthorization.getAuthorization().isAcUserAdmin();
    }

    public static boolean isModerator() {
        return getBoolean("is_moderator");
    }

    public static boolean isHqUser() {
        return getBoolean("can_view_hq_details");
    }

    public static boolean isQuarantineEnabled() {
        return getBoolean("is_quarantine_enabled");
    }

    public static boolean canViewQuarantinedMembers() {
        return getBoolean("can_view_quarantined_members");
    }

    public static boolean isOffersEnabled() {
        return getBoolean("is_offers_enabled");
    }

    public static boolean shouldShowBenefits() {
        return isOffersEnabled();
    }

    public static boolean isAppGifsEnabled() {
        return getBoolean("is_app_gifs_enabled");
    }

    public static boolean isAutoPlayEnabled() {
        // The only flag here that defaults to true when the key is absent.
        return getPreferences().getBoolean("autoplay_videos", true);
    }

    public static boolean isResumeEmailPending() {
        return getBoolean("is_resume_email_pending");
    }

    public static void setProfileUpdated(boolean updated) {
        editor.putBoolean("KEY_PROFILE_EDITED", updated).commit();
    }

    public static int getLaunchCount() {
        return getPreferences().getInt("launch_count", 0);
    }

    public static int getLoginCount() {
        return getPreferences().getInt("login_count", 0);
    }

    public static int getUnseenMessageCount() {
        return getPreferences().getInt("unseen_message_count", 0);
    }

    public static void setUnseenMessageCount(int count) {
        // Committed at once, so a following getUnseenMessageCount() already returns the new value.
        editor.putInt("unseen_message_count", count).commit();
    }

    public static int getUnreadNotificationCount() {
        return getPreferences().getInt("unseen_notification_count", 0);
    }

    public static void setUnseenNotificationCount(int count) {
        editor.putInt("unseen_notification_count", count).commit();
    }

    /** The number of offer ids in key_new_offer_ids, or -1 when none are stored. */
    public static int getNewOffersCount() {
        String ids = getString("key_new_offer_ids");
        if (TextUtils.isEmpty(ids)) {
            return -1;
        }
        try {
            // Counts the array's entries: "[3,7,9]" gives 3, while "[]" gives 0, which is not the
            // same as the -1 for nothing stored. Text that is not a JSON array also gives -1.
            return new JSONArray(ids).length();
        } catch (JSONException e) {
            return -1;
        }
    }

    public static void saveDraft(String roomId, String text) {
        // Drafts are kept per room under "draft_" plus the room id, so room 12 uses draft_12. A
        // null roomId gives the key draft_null.
        editor.putString("draft_" + roomId, text).commit();
    }

    public static String getDraft(String roomId) {
        // An empty string when the room has no draft.
        return getString("draft_" + roomId);
    }

    public static void saveDraftMessage(String roomId, String text) {
        saveDraft(roomId, text);
    }

    public static String getDraftMessage(String roomId) {
        return getDraft(roomId);
    }

    public static boolean isSelectionMode() {
        return selectionMode;
    }

    public static void setSelectionMode(boolean enabled) {
        // Kept only in memory: never written to the preferences, and reset to false when the
        // process restarts.
        selectionMode = enabled;
    }

    public static boolean isSelectionEnabled() {
        return isSelectionMode();
    }

    public static void setSelectionEnabled(boolean enabled) {
        setSelectionMode(enabled);
    }

    public static void setSelectionLimitReached(boolean reached) {
        selectionLimitReached = reached;
    }

    /** The open chat (ACTIVE_CHAT_USER ...), filled by the chat screen that shows it. */
    public static Map<String, String> getActiveChatState() {
        // Returns the live map, not a copy, so changes made by one caller are seen by all. It is
        // never written to the preferences.
        return activeChatState;
    }
}
