package com.cymevo.events;

import android.net.Uri;

import com.cymevo.acr.datamodel.Post;

/** Posted on the event bus when a video post was uploaded: the video, the created post, and whether it is new. */
public class PostUploadWorkerEvent {

    private final Uri videoUri;
    private final Post post;
    private final boolean isNewPost;

    public PostUploadWorkerEvent(Uri videoUri, Post post, boolean isNewPost) {
        this.videoUri = videoUri;
        this.post = post;
        this.isNewPost = isNewPost;
    }
}
