package com.cymevo.acr.features.meetups.chat;

/**
 * A chat screen that can jump to a message picked elsewhere (e.g. a search or a reply).
 */
public interface ChatSelectListener {

    void onSelectChatMessage(String messageId);
}
