// Stand-in for SendBird Chat's local-cache failure (com.sendbird.android.db.SendBirdDBException): wraps the cause, unchecked.
package com.sendbird.android.db;

public class SendBirdDBException extends RuntimeException {
    public SendBirdDBException(Throwable cause) {
        super(cause);
    }
}
