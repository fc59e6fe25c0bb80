/*
 * Holds one action offered for a poll row: a key that is compared against action names, a display
 * label, a selection flag and a vote count. The constructor sets all four, and afterwards only the
 * selection flag can change.
 */
package com.cymevo.pollingbooth;

public class PollActions {
    String action_key;

    public int getVote_count() {
        return vote_count;
    }

    int vote_count;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    boolean isSelected;

    public String getAction_key() {
        return action_key;
    }

    public String getAction_lable() {
        return action_lable;
    }

    String action_lable;

    public PollActions(String action_key, String action_lable, boolean isSelected, int vote_count) {
        this.action_key = action_key;
        this.action_lable = action_lable;
        this.isSelected = isSelected;
        this.vote_count = vote_count;
    }
}
