// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.command.room): one page of rooms.
package com.sendbird.calls.internal.command.room;

import com.sendbird.calls.Room;
import com.sendbird.calls.internal.command.Command;

import java.util.List;

public class RoomListResponse extends Command {
    private final List<Room> roomObjects;
    private final String nextToken;

    public RoomListResponse(List<Room> roomObjects, String nextToken) {
        this.roomObjects = roomObjects;
        this.nextToken = nextToken;
    }

    public List<Room> getRoomObjects() {
        return roomObjects;
    }

    /** Where the next page starts; null after the last page. */
    public String getNextToken() {
        return nextToken;
    }
}
