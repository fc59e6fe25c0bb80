// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.room): group-call rooms made in this
// process (no media). Results come on the main looper.
package com.sendbird.calls.internal.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sendbird.calls.Room;
import com.sendbird.calls.RoomParams;
import com.sendbird.calls.SendBirdException;
import com.sendbird.calls.handler.RoomHandler;
import com.sendbird.calls.internal.client.CommandSender;
import com.sendbird.calls.internal.client.EventDispatcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RoomManager implements RoomFetchListener {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Every room made in this process, whichever manager made it, as the service would list them. */
    private static final Map<String, Room> CREATED = new LinkedHashMap<>();

    private final Context context;
    private final CommandSender commandSender;
    private final Map<String, Room> cache = new LinkedHashMap<>();
    /** Rooms get no pushed events here. */
    private final EventDispatcher.EventListener eventListener = command -> {
    };

    public RoomManager(Context context, CommandSender commandSender) {
        this.context = context;
        this.commandSender = commandSender;
    }

    public static List<Room> createdRooms() {
        synchronized (CREATED) {
            return new ArrayList<>(CREATED.values());
        }
    }

    public EventDispatcher.EventListener getEventListener() {
        return eventListener;
    }

    public void createRoom(RoomParams params, final RoomHandler handler) {
        final Room room = new Room(UUID.randomUUID().toString(), params.getRoomType(), System.currentTimeMillis());
        synchronized (CREATED) {
            CREATED.put(room.getRoomId(), room);
        }
        onRoomFetched(room);
        // The handler here always gets the new room with a null error, whereas the SDK's
        // createRoom can pass a failure from the service to it.
        if (handler != null) {
            MAIN.post(() -> handler.onResult(room, null));
        }
    }

    public synchronized Room getCachedRoomById(String roomId) {
        return cache.get(roomId);
    }

    public void fetchRoomById(String roomId, final RoomHandler handler) {
        Room found;
        synchronized (CREATED) {
            found = CREATED.get(roomId);
        }
        final Room room = found == null ? null : onRoomFetched(found);
        final SendBirdException error = room == null
                ? SendBirdException.getSendBirdException("Room ID") : null;
        if (handler != null) {
            MAIN.post(() -> handler.onResult(room, error));
        }
    }

    @Override
    public synchronized Room onRoomFetched(Room roomObject) {
        cache.put(roomObject.getRoomId(), roomObject);
        return roomObject;
    }
}
