package com.cymevo.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cymevo.ACAndroidApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The signed-in user's "LoginScreen" preferences, with the admin's recent complaint searches. */
public class UserSession {

    private static final String PREFS = "LoginScreen";
    private static final String KEY_SEARCH_COMPLAINT_HISTORY = "KEY_SEARCH_COMPLAINT_HISTORY";
    private static final int MAX_RECENT_SEARCHES = 5;

    public static SharedPreferences getPreferences() {
        return ACAndroidApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Puts a search first in the comma-joined history, dropping an earlier copy of it and the
     * oldest entries beyond five. Commas in the text would split it, so they become spaces.
     */
    public static void addComplaintSearch(String query) {
        String entry = query.replace(',', ' ');
        String saved = getPreferences().getString(KEY_SEARCH_COMPLAINT_HISTORY, "");
        List<String> recent = new ArrayList<>();
        recent.add(entry);
        if (!TextUtils.isEmpty(saved)) {
            for (String old : Arrays.asList(saved.split(","))) {
                if (!old.equals(entry) && recent.size() < MAX_RECENT_SEARCHES) {
                    recent.add(old);
                }
            }
        }
        getPreferences().edit().putString(KEY_SEARCH_COMPLAINT_HISTORY, TextUtils.join(",", recent)).apply();
    }
}
