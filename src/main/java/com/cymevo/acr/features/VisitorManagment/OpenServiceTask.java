package com.cymevo.acr.features.VisitorManagment;

/**
 * Runs after the service invite screen has opened: closes the invite menu behind it.
 */
public class OpenServiceTask implements Runnable {

    private final Visitors visitors;

    public OpenServiceTask(Visitors visitors) {
        this.visitors = visitors;
    }

    @Override
    public void run() {
        if (visitors.isInviteOpen) visitors.toggleInviteOptions();
    }
}
