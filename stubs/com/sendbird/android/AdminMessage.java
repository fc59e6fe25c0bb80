// Stand-in for SendBird Chat's AdminMessage (com.sendbird.android): a message with no sender.
package com.sendbird.android;

public class AdminMessage extends BaseMessage {
    AdminMessage(long messageId, String channelUrl, String message, long createdAt) {
        super(messageId, channelUrl, message, null, createdAt, 0, null);
    }
}
