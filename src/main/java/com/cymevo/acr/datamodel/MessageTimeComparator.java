package com.cymevo.acr.datamodel;

import java.util.Comparator;

/**
 * Orders chats by their last activity, the most recent first.
 */
public class MessageTimeComparator implements Comparator<ChatListItemModel> {

    @Override
    public int compare(ChatListItemModel first, ChatListItemModel second) {
        return second.timestamp.compareTo(first.timestamp);
    }
}
