/*
 * Holds one answer choice of a poll: its id, description text, a selected position id and a
 * nullable checked flag. Only the id and description have getters, and the package-private
 * constructor means only this package creates instances.
 */
package com.cymevo.pollingbooth;

public class PollingBothOptions {
    String poll_option_id, poll_option_desc, selected_position_id;

    Boolean checked;

    PollingBothOptions(String poll_option_id, String poll_option_desc, String selected_position_id, Boolean checked) {
        this.poll_option_id = poll_option_id;
        this.poll_option_desc = poll_option_desc;
        this.selected_position_id = selected_position_id;
        this.checked = checked;
    }

    public String getPoll_option_id() {
        return poll_option_id;
    }

    public String getPoll_option_desc() {
        return poll_option_desc;
    }
}
