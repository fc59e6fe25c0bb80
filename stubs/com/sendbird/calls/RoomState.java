// Stand-in for SendBird Calls' RoomState (com.sendbird.calls): named by the first commit's RoomListQuery.kt.
package com.sendbird.calls;

public enum RoomState {
    OPEN, DELETED
}
