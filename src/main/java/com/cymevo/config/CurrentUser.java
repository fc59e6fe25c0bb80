package com.cymevo.config;

import com.cymevo.acr.datamodel.User;
import com.cymevo.core.session.UserSession;

/** The signed-in user (id, first name, picture), read from the session when this class is first used. */
public class CurrentUser {

    public static User user = fromSession();

    private static User fromSession() {
        User u = new User();
        u.id = UserSession.getUserId();
        u.firstName = UserSession.getFirstName();
        u.profilePicture = UserSession.getProfilePicture();
        return u;
    }
}
