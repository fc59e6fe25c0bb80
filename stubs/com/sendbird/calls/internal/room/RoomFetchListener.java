// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.room): turns a listed room into the
// app's Room, as the first commit's RoomListQuery.kt asks.
package com.sendbird.calls.internal.room;

import com.sendbird.calls.Room;

public interface RoomFetchListener {
    Room onRoomFetched(Room roomObject);
}
