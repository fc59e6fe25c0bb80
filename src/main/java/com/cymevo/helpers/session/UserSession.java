package com.cymevo.helpers.session;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's session (com.cymevo.core.session.UserSession) under the name the notice
 * search uses, with its recent searches.
 */
public class UserSession extends com.cymevo.core.session.UserSession {

    private static final int MAX_RECENT_SEARCHES = 5;

    /** Puts a search first in the notice search's recent searches (at most five, no repeats). */
    public static void saveNoticeSearch(String query) {
        String key = "KEY_SEARCH_NOTICE_HISTORY";
        getPreferences().edit().putString(key, addRecent(getPreferences().getString(key, ""), query)).apply();
    }

    /** The comma-joined history with the query first; commas in it become spaces. */
    public static String addRecent(String saved, String query) {
        String entry = query.replace(',', ' ');
        List<String> recent = new ArrayList<>();
        recent.add(entry);
        if (!TextUtils.isEmpty(saved)) {
            for (String old : saved.split(",")) {
                if (!old.equals(entry) && recent.size() < MAX_RECENT_SEARCHES) recent.add(old);
            }
        }
        return TextUtils.join(",", recent);
    }
}
