package com.cymevo.acr.features.notifications.model;

import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * One row of the notification list. Source "cymevo" rows come from the local notification table
 * (payload is the JSON the push carried); other rows come from the server (json holds the item).
 */
public class NotificationData {

    private String id;
    private String uniqueId;
    private String payload;
    private boolean read;
    private String message;
    private String type;
    private String commId;
    private String timestamp;
    private String formattedTime;
    private String header;
    private String key;
    private String senderName;
    private String senderPicture;
    private String postImage;
    private String urlizedMessage;
    private boolean actionRequired;
    private String source;
    private JsonObject json;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The push's notify choice (the row's type when the payload has none). */
    public String getNotifyChoice() {
        String choice = payloadValue("notify_choice");
        return choice.isEmpty() ? type : choice;
    }

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getCommName() {
        return payloadValue("comm_name");
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setFormattedTime(String formattedTime) {
        this.formattedTime = formattedTime;
    }

    /** The display date; empty when the row has none (such rows are listed last). */
    public String getDisplayDate() {
        return formattedTime;
    }

    /** The time of day of the timestamp ("yyyy-MM-dd HH:mm:ss"). */
    public String getDisplayTime() {
        if (timestamp == null) {
            return "";
        }
        int space = timestamp.indexOf(' ');
        return space < 0 ? timestamp : timestamp.substring(space + 1);
    }

    public String getTitle() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUserName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getProfileImage() {
        return senderPicture;
    }

    public void setSenderPicture(String senderPicture) {
        this.senderPicture = senderPicture;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public void setUrlizedMessage(String urlizedMessage) {
        this.urlizedMessage = urlizedMessage;
    }

    public void setActionRequired(boolean actionRequired) {
        this.actionRequired = actionRequired;
    }

    /** A notification that asked for an action (e.g. a visitor approval) once it has been read. */
    public boolean isActioned() {
        return actionRequired && read;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setJson(JsonObject json) {
        this.json = json;
    }

    public JsonObject getJson() {
        return json;
    }

    /** The JSON text of the item: the server item, or the push payload. */
    public String getDataJson() {
        if (json != null) {
            return json.toString();
        }
        return payload == null ? "{}" : payload;
    }

    private String payloadValue(String name) {
        if (payload == null) {
            return "";
        }
        try {
            return new JSONObject(payload).optString(name, "");
        } catch (Exception e) {
            return "";
        }
    }
}
