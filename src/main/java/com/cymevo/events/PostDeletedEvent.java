package com.cymevo.events;

/** Posted on the event bus when a post was deleted (its id when known, and whether it was the user's own). */
public class PostDeletedEvent {

    private final String postId;
    private final boolean ownPost;

    public PostDeletedEvent(String postId, boolean ownPost) {
        this.postId = postId;
        this.ownPost = ownPost;
    }
}
