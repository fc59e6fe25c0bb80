// Stand-in for SendBird Chat's SendBirdException (com.sendbird.android), written from the app's callers.
package com.sendbird.android;

public class SendBirdException extends Exception {
    private final int code;

    public SendBirdException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
