package com.cymevo.core.enums;

/** A chat's state; get() is the value the server writes in chat_status. */
public enum ChatStatus {
    APPROVED;

    public String get() {
        return name();
    }
}
