package com.cymevo.core.events;

/** The number of unseen messages; updateChats asks the chat list to reload too. */
public class MessageNotificationEvent {

    public final int count;
    public final boolean updateChats;

    public MessageNotificationEvent(int count, boolean updateChats) {
        this.count = count;
        this.updateChats = updateChats;
    }
}
