// Stand-in for SendBird Calls' error codes (com.sendbird.calls.SendBirdError): the ones its first-commit copies name.
package com.sendbird.calls;

public final class SendBirdError {
    public static final int ERR_INVALID_PARAMS = 1800300;
    public static final int ERR_QUERY_IS_ALREADY_LOADING = 1800304;
    public static final int ERR_QUERY_NO_MORE_RESULT = 1800305;
    public static final int ERR_UNKNOWN_DATA = 1800306;

    private SendBirdError() {
    }
}
