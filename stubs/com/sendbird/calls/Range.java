// Stand-in for SendBird Calls' Range (com.sendbird.calls): named, as a filter type, by the first commit's RoomListQuery.kt.
package com.sendbird.calls;

public class Range {
    private final long lowerBound;
    private final long upperBound;

    public Range(long lowerBound, long upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }
}
