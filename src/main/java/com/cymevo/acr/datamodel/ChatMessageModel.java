package com.cymevo.acr.datamodel;

import org.json.JSONObject;

/**
 * A one-to-one chat message: a chat message with its receiver and its delivery state (sent,
 * delivered to the peer's device, seen by the peer).
 */
public class ChatMessageModel extends ChatMessage {

    public static final String DELIVERED = "delivered";
    public static final String SEEN = "seen";

    private final String toUserId;
    private String status;

    public ChatMessageModel(JSONObject json) {
        super(json);
        toUserId = json.optString("to_user_id", "");
        status = json.optString("status", MessageStatus.SENT);
    }

    /** The local copy of a message the user is sending (from the JSON that goes to the socket). */
    public static ChatMessageModel createNewMessage(JSONObject json) {
        return new ChatMessageModel(json);
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
