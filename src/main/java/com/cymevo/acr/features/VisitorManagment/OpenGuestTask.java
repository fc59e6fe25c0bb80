package com.cymevo.acr.features.VisitorManagment;

/**
 * Runs after the guest invite screen has opened: closes the invite menu behind it.
 */
public class OpenGuestTask implements Runnable {

    private final Visitors visitors;

    public OpenGuestTask(Visitors visitors) {
        this.visitors = visitors;
    }

    @Override
    public void run() {
        if (visitors.isInviteOpen) visitors.toggleInviteOptions();
    }
}
