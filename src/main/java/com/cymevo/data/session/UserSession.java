package com.cymevo.data.session;

import java.lang.reflect.Field;

/**
 * The signed-in user's session (com.cymevo.core.session.UserSession) under the name these callers
 * use, with the profile-edited flag and the forward limit of the chat forward screen.
 */
public class UserSession extends com.cymevo.core.session.UserSession {

    /** Marks the profile as edited, so the profile screens reload it. */
    public static void setProfileDirty(boolean dirty) {
        setProfileUpdated(dirty);
    }

    /**
     * Whether the forward screen has reached its limit of chats: the flag that screen sets with
     * setSelectionLimitReached (kept by com.cymevo.core.session.UserSession, which has no getter).
     */
    public static boolean isForwardLimitReached() {
        try {
            Field f = com.cymevo.core.session.UserSession.class.getDeclaredField("selectionLimitReached");
            f.setAccessible(true);
            return f.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
