// Stand-in for SendBird Calls' Room (com.sendbird.calls): a group-call room, made and listed in process; no media.
package com.sendbird.calls;

public class Room {
    private final String roomId;
    private final RoomType roomType;
    private final long createdAt;

    public Room(String roomId, RoomType roomType, long createdAt) {
        this.roomId = roomId;
        this.roomType = roomType;
        this.createdAt = createdAt;
    }

    public String getRoomId() {
        return roomId;
    }

    public RoomType getRoomType() {
        return roomType;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
