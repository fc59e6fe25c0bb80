package com.cymevo.acr.features.profile;

import com.cymevo.core.session.UserSession;

/**
 * Marks the user's profile as changed, so that the screens showing it (the header picture, the
 * profile) load it again.
 */
public class ProfileRefresher {

    public static void refresh() {
        UserSession.setProfileUpdated(true);
    }
}
