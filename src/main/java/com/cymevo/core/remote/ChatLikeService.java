package com.cymevo.core.remote;

/** The chat requests, under the name this package's callers use: see com.cymevo.core.chat.ChatLikeService. */
public class ChatLikeService extends com.cymevo.core.chat.ChatLikeService {
}
