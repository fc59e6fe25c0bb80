/*
 * Holds one audience choice for a poll as a key, a display value and a visible-to string, all
 * fixed at construction. AudienceAdapter shows the value as a row label.
 */
package com.cymevo.revamp.dashboard.poll.model;

public class PollData {
    String poll_collage_key;
    String poll_collage_value;
    String poll_collage_visibleto;

    public String getPoll_collage_key() {
        return poll_collage_key;
    }

    public String getPoll_collage_value() {
        return poll_collage_value;
    }

    public String getPoll_collage_visibleto() {
        return poll_collage_visibleto;
    }

    public PollData(String poll_collage_key, String poll_collage_value, String poll_collage_visibleto) {

        this.poll_collage_key = poll_collage_key;
        this.poll_collage_value = poll_collage_value;
        this.poll_collage_visibleto = poll_collage_visibleto;
    }

    /**
     * The string form is the display value alone, so default renderers show the same label as the
     * adapter.
     */
    @Override
    public String toString(){
        return poll_collage_value;
    }
}
