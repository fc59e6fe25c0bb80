// Stand-in for SendBird Chat's OpenChannel (com.sendbird.android): only named in the app's ChannelHandler overrides.
package com.sendbird.android;

public class OpenChannel extends BaseChannel {
    OpenChannel(String url, long createdAt) {
        super(url, createdAt);
    }
}
