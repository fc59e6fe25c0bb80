package com.cymevo.core.events;

/** Asks the screens that show chats to reload. */
public class RefreshEvent {

    public final boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
