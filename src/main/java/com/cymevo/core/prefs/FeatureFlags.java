package com.cymevo.core.prefs;

/** Switches of the app's features, kept with the session in the "LoginScreen" preferences. */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    public static boolean getBoolean(String flag, boolean defaultValue) {
        return UserSession.getPreferences().getBoolean(flag, defaultValue);
    }
}
