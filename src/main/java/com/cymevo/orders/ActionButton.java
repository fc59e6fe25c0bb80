/*
 * Holds one order action's display and request strings, all as plain text: label, heading, field
 * placeholder, body text, options, method and whether a reload is required. It is Serializable
 * because MyOrdersModel keeps a list of these, and that model travels through a Bundle.
 */
package com.cymevo.orders;

import java.io.Serializable;

class ActionButton implements Serializable {

    String action_key;
    String action_lable;
    String action_head;
    String action_field_placeholder;
    String action_text;
    String action_options;
    String action_method;
    String reload_required;

    /**
     * Stores each argument as given, with no null or empty checks; reload_required stays a String,
     * so callers compare text rather than a boolean.
     */
    public ActionButton(String action_key, String action_lable, String action_head, String action_field_placeholder, String action_text, String action_options, String action_method, String reload_required) {
        this.action_key = action_key;
        this.action_lable = action_lable;
        this.action_head = action_head;
        this.action_field_placeholder = action_field_placeholder;
        this.action_text = action_text;
        this.action_options = action_options;
        this.action_method = action_method;
        this.reload_required=reload_required;
    }
    public String getReload_required() {
        return reload_required;
    }
    public String getAction_lable() {
        return action_lable;
    }

    public String getAction_head() {
        return action_head;
    }

    public String getAction_field_placeholder() {
        return action_field_placeholder;
    }

    public String getAction_text() {
        return action_text;
    }

    public String getAction_options() {
        return action_options;
    }

    public String getAction_method() {
        return action_method;
    }
}
