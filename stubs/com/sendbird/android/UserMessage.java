// Stand-in for SendBird Chat's UserMessage (com.sendbird.android): a text message sent by a user.
package com.sendbird.android;

public class UserMessage extends BaseMessage {
    UserMessage(long messageId, String channelUrl, String message, User sender, long createdAt,
                long parentMessageId, String parentMessageText) {
        super(messageId, channelUrl, message, sender, createdAt, parentMessageId, parentMessageText);
    }
}
