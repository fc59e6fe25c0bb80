// Stand-in for SendBird Chat's MessageListParams (com.sendbird.android): the options the app sets for a message lookup.
package com.sendbird.android;

public class MessageListParams {
    private boolean inclusive;
    private boolean includeReplies;
    private boolean includeThreadInfo;

    public void setInclusive(boolean inclusive) {
        this.inclusive = inclusive;
    }

    boolean isInclusive() {
        return inclusive;
    }

    public boolean shouldIncludeReplies() {
        return includeReplies;
    }

    public void setIncludeThreadInfo(boolean includeThreadInfo) {
        this.includeThreadInfo = includeThreadInfo;
    }
}
