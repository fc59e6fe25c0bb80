package com.cymevo.orders;

import java.io.Serializable;

/** An action button of an order (modify, cancel, contact support ...), as the server sends it. */
public class OrderAction implements Serializable {

    private final String actionKey, actionLabel, actionHead, actionFieldPlaceholder, actionText,
            actionOptions, actionMethod, reloadRequired;

    public OrderAction(String actionKey, String actionLabel, String actionHead, String actionFieldPlaceholder,
                       String actionText, String actionOptions, String actionMethod, String reloadRequired) {
        this.actionKey = actionKey;
        this.actionLabel = actionLabel;
        this.actionHead = actionHead;
        this.actionFieldPlaceholder = actionFieldPlaceholder;
        this.actionText = actionText;
        this.actionOptions = actionOptions;
        this.actionMethod = actionMethod;
        this.reloadRequired = reloadRequired;
    }

    public String getActionKey() {
        return actionKey;
    }

    /** The key the server expects when this action is taken. */
    public String getActionMethod() {
        return actionMethod;
    }
}
