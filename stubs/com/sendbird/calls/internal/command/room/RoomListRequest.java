// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.command.room): a page of rooms.
package com.sendbird.calls.internal.command.room;

import com.sendbird.calls.RoomListQuery;
import com.sendbird.calls.internal.command.Command;

public class RoomListRequest extends Command {
    private final RoomListQuery.Params params;
    private final String token;

    public RoomListRequest(RoomListQuery.Params params, String token) {
        this.params = params;
        this.token = token;
    }

    public RoomListQuery.Params getParams() {
        return params;
    }

    /** Where the page starts; null for the first page. */
    public String getToken() {
        return token;
    }
}
