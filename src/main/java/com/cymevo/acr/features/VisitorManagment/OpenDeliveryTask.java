package com.cymevo.acr.features.VisitorManagment;

/**
 * Runs after the delivery invite screen has opened: closes the invite menu behind it.
 */
public class OpenDeliveryTask implements Runnable {

    private final Visitors visitors;

    public OpenDeliveryTask(Visitors visitors) {
        this.visitors = visitors;
    }

    @Override
    public void run() {
        if (visitors.isInviteOpen) visitors.toggleInviteOptions();
    }
}
