package com.cymevo.features.feed;

/** Asks the feed to open the editor of a post, answering under requestCode. */
public class EditPostEvent {

    private final String postId;
    private final int requestCode;

    public EditPostEvent(String postId, int requestCode) {
        this.postId = postId;
        this.requestCode = requestCode;
    }

    public String getPostId() {
        return postId;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
