package com.cymevo.core.events;

/** Posted when a post was liked, commented on or edited. */
public class PostChangedEvent {

    private final String postId;

    public PostChangedEvent(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }
}
