package com.cymevo.acr.datamodel;

import com.cymevo.acr.features.post.create.media.MediaConstants;

/**
 * A post being written: mediaHandler holds its attachments (images, videos, documents and a link
 * preview's picture) for the media viewer.
 */
public class PostDraft {

    public MediaConstants mediaHandler;

    /** The preview of a link typed into a post: its url, title and source; cancelled once the user removes it. */
    public static class PostLinkPreview {
        public String url;
        public String title;
        public String source;
        public boolean isCancelled;

        public PostLinkPreview(String url, String title, String source) {
            this.url = url;
            this.title = title;
            this.source = source;
        }

        /** True when the link gave nothing to show. */
        public boolean isEmpty() {
            return android.text.TextUtils.isEmpty(url) && android.text.TextUtils.isEmpty(title)
                    && android.text.TextUtils.isEmpty(source);
        }
    }
}
