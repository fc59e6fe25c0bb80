/*
 * Holds the popup content of one notification. The community name, heading and message are fixed
 * when it is built. The date and time strings are set afterwards and stay null until then.
 */
package com.cymevo.gcm;

/** What the in-app popup of a notification shows: heading, message and community, with its date. */
public class NotificationPayload {

    private final String commName;
    private final String heading;
    private final String message;
    /**
     * Not taken by the constructor, so it is null until setDisplayDate runs; the same holds for
     * displayTime.
     */
    private String displayDate;
    private String displayTime;

    public NotificationPayload(String commName, String heading, String message) {
        this.commName = commName;
        this.heading = heading;
        this.message = message;
    }

    public String getCommName() {
        return commName;
    }

    public String getHeading() {
        return heading;
    }

    public String getMessage() {
        return message;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }
}
