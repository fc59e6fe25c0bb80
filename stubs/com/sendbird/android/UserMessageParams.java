// Stand-in for SendBird Chat's UserMessageParams (com.sendbird.android): the text and the message it replies to.
package com.sendbird.android;

public class UserMessageParams {
    private String message;
    private long parentMessageId;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getParentMessageId() {
        return parentMessageId;
    }

    public void setParentMessageId(long parentMessageId) {
        this.parentMessageId = parentMessageId;
    }
}
