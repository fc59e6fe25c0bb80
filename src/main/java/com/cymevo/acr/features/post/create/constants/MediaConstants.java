package com.cymevo.acr.features.post.create.constants;

/**
 * The kinds of media a post can carry and the upload state of each.
 */
public final class MediaConstants {

    public enum MediaType {
        IMAGE, VIDEO, DOCUMENT
    }

    public enum UploadState {
        NOT_STARTED, UPLOADED
    }

    private MediaConstants() {
    }
}
