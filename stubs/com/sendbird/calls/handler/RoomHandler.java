// Stand-in for SendBird Calls' RoomHandler (com.sendbird.calls.handler): the result of making or fetching a room.
package com.sendbird.calls.handler;

import com.sendbird.calls.Room;
import com.sendbird.calls.SendBirdException;

public interface RoomHandler {
    void onResult(Room room, SendBirdException e);
}
