package com.cymevo.data.prefs;

/**
 * The signed-in user's session (com.cymevo.core.session.UserSession) under the name these callers
 * use, with the recent searches of the unit financials and maintenance log searches, and the
 * video autoplay setting.
 */
public class UserSession extends com.cymevo.core.session.UserSession {

    private static final String[] SEARCH_HISTORY_KEYS = {"KEY_SEARCH_UNIY_FINANCIALS_HISTORY", "KEY_SEARCH_MAINTENANCE_LOGS"};

    /**
     * Puts a search first in the recent searches (comma-joined, at most five, no repeats) that
     * the two search screens calling this show; commas in the text become spaces.
     */
    public static void saveSearchQuery(String query) {
        for (String key : SEARCH_HISTORY_KEYS) {
            getPreferences().edit().putString(key, com.cymevo.helpers.session.UserSession.addRecent(getPreferences().getString(key, ""), query)).apply();
        }
    }

    /** Whether videos in the feed play by themselves (read by isAutoPlayEnabled). */
    public static void setAutoplayVideos(boolean enabled) {
        getPreferences().edit().putBoolean("autoplay_videos", enabled).apply();
    }
}
