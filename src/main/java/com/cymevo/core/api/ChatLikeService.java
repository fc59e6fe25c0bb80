package com.cymevo.core.api;

/** The chat requests, under the name this package's callers use: see com.cymevo.core.chat.ChatLikeService. */
public class ChatLikeService extends com.cymevo.core.chat.ChatLikeService {
}
