// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.client): the in-process Calls
// service. It answers the first commit's SendBirdCallMain.kt and RoomListQuery.kt at once, on the
// calling thread (they move results to the app's thread themselves), and passes pushes to the listeners.
package com.sendbird.calls.internal.client;

import com.sendbird.calls.Room;
import com.sendbird.calls.RoomListQuery;
import com.sendbird.calls.SendBirdError;
import com.sendbird.calls.SendBirdException;
import com.sendbird.calls.User;
import com.sendbird.calls.internal.command.AuthenticateRequest;
import com.sendbird.calls.internal.command.AuthenticateResponse;
import com.sendbird.calls.internal.command.Command;
import com.sendbird.calls.internal.command.RegisterPushTokenRequest;
import com.sendbird.calls.internal.command.UnregisterAllPushTokensRequest;
import com.sendbird.calls.internal.command.UnregisterPushTokenRequest;
import com.sendbird.calls.internal.command.directcall.DeleteCustomItemsRequest;
import com.sendbird.calls.internal.command.directcall.DeleteCustomItemsResponse;
import com.sendbird.calls.internal.command.directcall.UpdateCustomItemsRequest;
import com.sendbird.calls.internal.command.directcall.UpdateCustomItemsResponse;
import com.sendbird.calls.internal.command.room.RoomListRequest;
import com.sendbird.calls.internal.command.room.RoomListResponse;
import com.sendbird.calls.internal.room.RoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CommandRouter implements CommandSender {
    private final Map<String, Set<String>> pushTokens = new HashMap<>();
    private final Map<String, Map<String, String>> customItems = new HashMap<>();
    private WebSocketClient webSocketClient;
    private EventReceiver eventReceiver;
    private String sessionToken;
    private boolean apiOnlyMode;

    /**
     * The apiClient argument is ignored, so no HTTP requests are made. Every answer comes from the
     * maps in this object.
     */
    public void init(ApiClient apiClient, WebSocketClient webSocketClient, EventReceiver eventReceiver) {
        this.webSocketClient = webSocketClient;
        this.eventReceiver = eventReceiver;
    }

    @Override
    public synchronized void send(Command request, ResultHandler handler) {
        Command response;
        if (request instanceof AuthenticateRequest) {
            // Any user ID signs in here: the access token is never read, and the session token is
            // a random UUID. SendBird Calls instead checks the user's credentials on its server.
            response = new AuthenticateResponse(UUID.randomUUID().toString(),
                    new User(((AuthenticateRequest) request).getUserId()));
        } else if (sessionToken == null) {
            handler.onResult(null, new SendBirdException("Not authenticated.", SendBirdError.ERR_INVALID_PARAMS));
            return;
        } else if (request instanceof RegisterPushTokenRequest) {
            RegisterPushTokenRequest r = (RegisterPushTokenRequest) request;
            Set<String> tokens = tokensOf(r.getUserId());
            if (r.isUnique()) {
                tokens.clear();
            }
            tokens.add(r.getToken());
            response = new Command();
        } else if (request instanceof UnregisterPushTokenRequest) {
            UnregisterPushTokenRequest r = (UnregisterPushTokenRequest) request;
            tokensOf(r.getUserId()).remove(r.getToken());
            response = new Command();
        } else if (request instanceof UnregisterAllPushTokensRequest) {
            tokensOf(((UnregisterAllPushTokensRequest) request).getUserId()).clear();
            response = new Command();
        } else if (request instanceof UpdateCustomItemsRequest) {
            UpdateCustomItemsRequest r = (UpdateCustomItemsRequest) request;
            Map<String, String> items = itemsOf(r.getCallId());
            items.putAll(r.getCustomItems());
            response = new UpdateCustomItemsResponse(new HashMap<>(items));
        } else if (request instanceof DeleteCustomItemsRequest) {
            DeleteCustomItemsRequest r = (DeleteCustomItemsRequest) request;
            Map<String, String> items = itemsOf(r.getCallId());
            if (r.getCustomItemKeys() == null) {
                items.clear();
            } else {
                items.keySet().removeAll(r.getCustomItemKeys());
            }
            response = new DeleteCustomItemsResponse(new HashMap<>(items));
        } else if (request instanceof RoomListRequest) {
            response = roomPage((RoomListRequest) request);
        } else {
            handler.onResult(null, new SendBirdException("Unknown request.", SendBirdError.ERR_UNKNOWN_DATA));
            return;
        }
        handler.onResult(response, null);
    }

    /** Rooms made in this process, of the asked type and ids, a page of params.limit at a time. */
    private RoomListResponse roomPage(RoomListRequest request) {
        RoomListQuery.Params params = request.getParams();
        List<Room> matched = new ArrayList<>();
        for (Room room : RoomManager.createdRooms()) {
            if ((params.getType() == null || params.getType() == room.getRoomType())
                    && (params.getRoomIds().isEmpty() || params.getRoomIds().contains(room.getRoomId()))) {
                matched.add(room);
            }
        }
        int from = request.getToken() == null ? 0 : Integer.parseInt(request.getToken());
        int to = Math.min(matched.size(), from + params.getLimit());
        return new RoomListResponse(new ArrayList<>(matched.subList(Math.min(from, to), to)),
                to < matched.size() ? String.valueOf(to) : null);
    }

    private Set<String> tokensOf(String userId) {
        Set<String> tokens = pushTokens.get(userId);
        if (tokens == null) {
            tokens = new LinkedHashSet<>();
            pushTokens.put(userId, tokens);
        }
        return tokens;
    }

    private Map<String, String> itemsOf(String callId) {
        Map<String, String> items = customItems.get(callId);
        if (items == null) {
            items = new HashMap<>();
            customItems.put(callId, items);
        }
        return items;
    }

    @Override
    public synchronized void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /** The session ends; requests other than signing in fail until the next one. */
    @Override
    public synchronized void destroy() {
        sessionToken = null;
        disconnectWebSocket();
    }

    @Override
    public void onPushMessageReceived(Command push) {
        eventReceiver.dispatch(push);
    }

    /**
     * No connection is opened here. Only a flag on webSocketClient changes, and connectHandler
     * runs at once on the calling thread, where SendBird Calls connects over the network first.
     */
    public void connectWebSocket(Function0<Unit> connectHandler) {
        if (webSocketClient != null && !apiOnlyMode) {
            webSocketClient.setOpen(true);
        }
        if (connectHandler != null) {
            connectHandler.invoke();
        }
    }

    public void disconnectWebSocket() {
        if (webSocketClient != null) {
            webSocketClient.setOpen(false);
        }
    }

    public void setApiOnlyMode(boolean enable) {
        apiOnlyMode = enable;
        if (enable) {
            disconnectWebSocket();
        }
    }
}
