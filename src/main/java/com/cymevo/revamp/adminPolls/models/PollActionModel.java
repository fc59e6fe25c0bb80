/*
 * Pairs an action key with its display label in a plain mutable holder; both fields start null and
 * nothing is checked.
 */
package com.cymevo.revamp.adminPolls.models;

public class PollActionModel {
    String action_key;
    String action_lable;

    public String getAction_key() {
        return action_key;
    }

    public void setAction_key(String action_key) {
        this.action_key = action_key;
    }

    public String getAction_lable() {
        return action_lable;
    }

    public void setAction_lable(String action_lable) {
        this.action_lable = action_lable;
    }
}
