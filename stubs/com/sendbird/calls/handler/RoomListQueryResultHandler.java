// Stand-in for SendBird Calls' RoomListQueryResultHandler (com.sendbird.calls.handler): the result of a page of rooms.
package com.sendbird.calls.handler;

import com.sendbird.calls.Room;
import com.sendbird.calls.SendBirdException;

import java.util.List;

public interface RoomListQueryResultHandler {
    void onResult(List<Room> rooms, SendBirdException e);
}
