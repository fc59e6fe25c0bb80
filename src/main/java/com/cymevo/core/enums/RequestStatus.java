package com.cymevo.core.enums;

/** Where a chat request with another user stands; get() is the value kept in User.chatStatus. */
public enum RequestStatus {
    BLANK,
    REQUESTED,
    REQUEST_RECEIVED,
    APPROVED;

    public String get() {
        return name();
    }
}
