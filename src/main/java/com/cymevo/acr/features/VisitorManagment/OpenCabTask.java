package com.cymevo.acr.features.VisitorManagment;

/**
 * Runs after the cab invite screen has opened: closes the invite menu behind it.
 */
public class OpenCabTask implements Runnable {

    private final Visitors visitors;

    public OpenCabTask(Visitors visitors) {
        this.visitors = visitors;
    }

    @Override
    public void run() {
        if (visitors.isInviteOpen) visitors.toggleInviteOptions();
    }
}
