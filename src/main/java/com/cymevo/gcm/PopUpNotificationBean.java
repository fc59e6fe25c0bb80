/*
 * Holds the text for a pop-up notification. The constructor sets the community name, community id,
 * message and title, while posted_by and display_time stay null until their setters are called.
 */
package com.cymevo.gcm;

public class PopUpNotificationBean {
    private String comm_name;
    private String comm_id;
    private String display_string;
    private String posted_by;
    private String display_title;
    private String display_time;

    /**
     * Callers pass the message third and the title fourth, so swapping them swaps what is shown.
     */
    public PopUpNotificationBean(String comm_name, String comm_id, String display_string, String display_title) {
        this.comm_name = comm_name;
        this.comm_id = comm_id;
        this.display_string = display_string;
        this.display_title = display_title;
    }

    public String getDisplay_time() {
        return display_time;
    }

    public void setDisplay_time(String display_time) {
        this.display_time = display_time;
    }

    public String getDisplay_title() {
        return display_title;
    }


    public String getComm_name() {
        return comm_name;
    }

    public String getPosted_by() {
        return posted_by;
    }

    public void setPosted_by(String posted_by) {
        this.posted_by = posted_by;
    }

    public String getDisplay_string() {
        return display_string;
    }

}
