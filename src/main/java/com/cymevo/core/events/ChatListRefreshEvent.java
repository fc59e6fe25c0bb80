package com.cymevo.core.events;

/** Asks the chat list to reload. */
public class ChatListRefreshEvent {

    public final boolean refresh;

    public ChatListRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
