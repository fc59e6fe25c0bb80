package com.cymevo.acr.datamodel;

/**
 * Delivery states a chat message is sent with: SENT when the device is online, ERROR otherwise.
 */
public final class MessageStatus {

    public static final String SENT = "sent";
    public static final String ERROR = "error";

    private MessageStatus() {
    }
}
