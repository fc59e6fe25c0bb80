// Stand-in for SendBird Chat's FileMessage (com.sendbird.android): a file sent to a channel. There is no
// upload server in process, so url is the local file's file:// URI and no thumbnails are made.
package com.sendbird.android;

import java.util.Collections;
import java.util.List;

public class FileMessage extends BaseMessage {
    public static class ThumbnailSize {
        private final int maxWidth;
        private final int maxHeight;

        public ThumbnailSize(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }

    public static class Thumbnail {
        private final String url;

        Thumbnail(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String url;
    private final String name;
    private final String type;

    FileMessage(long messageId, String channelUrl, User sender, long createdAt, String url,
                String name, String type) {
        super(messageId, channelUrl, "", sender, createdAt, 0, null);
        this.url = url;
        this.name = name;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getPlainUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<Thumbnail> getThumbnails() {
        return Collections.emptyList();
    }
}
