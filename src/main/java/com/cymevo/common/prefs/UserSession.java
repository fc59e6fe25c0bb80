package com.cymevo.common.prefs;

/**
 * The signed-in user's session (com.cymevo.core.session.UserSession) under the name the forum
 * search uses, with its recent searches.
 */
public class UserSession extends com.cymevo.core.session.UserSession {

    /** Puts a search first in the forum search's recent searches (at most five, no repeats). */
    public static void saveSearchQuery(String query) {
        String key = "KEY_SEARCH_FORUM_HISTORY";
        getPreferences().edit().putString(key, com.cymevo.helpers.session.UserSession.addRecent(getPreferences().getString(key, ""), query)).apply();
    }

    public static boolean showOffers() {
        return shouldShowBenefits();
    }
}
