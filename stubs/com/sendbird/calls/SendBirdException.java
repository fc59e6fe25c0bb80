// Stand-in for SendBird Calls' SendBirdException (com.sendbird.calls), written from the first commit's
// Calls copies (SendBirdCall.kt, SendBirdCallMain.kt, RoomListQuery.kt, CameraManager.kt) and the app.
package com.sendbird.calls;

public class SendBirdException extends Exception {
    private final int code;

    public SendBirdException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Thrown when SendBirdCall is used before init(). */
    public static RuntimeException getInitRuntimeException() {
        return new IllegalStateException("SendBirdCall instance hasn't been initialized. Try init().");
    }

    /** A missing or invalid value, named by what it is ("App ID", "User ID", "Current User", ...). */
    public static SendBirdException getSendBirdException(String what) {
        return new SendBirdException(what + " is missing or invalid.", SendBirdError.ERR_INVALID_PARAMS);
    }

    public static SendBirdException getSendBirdException(int code) {
        return new SendBirdException("SendBirdCall error " + code + ".", code);
    }
}
