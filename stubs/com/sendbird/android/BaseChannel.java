// Stand-in for SendBird Chat's BaseChannel (com.sendbird.android), written from the app's callers:
// sending and looking up messages in the in-process store (LocalChat). Results come on the main looper.
package com.sendbird.android;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseChannel {
    public enum ChannelType {
        OPEN, GROUP
    }

    public interface SendUserMessageHandler {
        void onSent(UserMessage userMessage, SendBirdException e);
    }

    public interface SendFileMessageHandler {
        void onSent(FileMessage fileMessage, SendBirdException e);
    }

    public interface GetMessagesHandler {
        void onResult(List<BaseMessage> messages, SendBirdException e);
    }

    private final String url;
    String name = "";
    String coverUrl = "";
    String customType = "";
    String data = "";
    final long createdAt;
    boolean frozen;

    BaseChannel(String url, long createdAt) {
        this.url = url;
        this.createdAt = createdAt;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCustomType() {
        return customType;
    }

    public String getData() {
        return data;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public UserMessage sendUserMessage(String message, SendUserMessageHandler handler) {
        UserMessageParams params = new UserMessageParams();
        params.setMessage(message);
        return sendUserMessage(params, handler);
    }

    public UserMessage sendUserMessage(UserMessageParams params, final SendUserMessageHandler handler) {
        final SendBirdException error = LocalChat.checkCanSend(this);
        if (error != null) {
            LocalChat.post(() -> handler.onSent(null, error));
            return null;
        }
        String parentText = null;
        if (params.getParentMessageId() != 0) {
            BaseMessage parent = LocalChat.MESSAGES.get(params.getParentMessageId());
            parentText = parent instanceof FileMessage ? ((FileMessage) parent).getName()
                    : parent != null ? parent.getMessage() : null;
        }
        // The message is stored and reported sent without any server round trip and comes back
        // already SUCCEEDED, unlike SendBird, which returns a PENDING message before its server
        // answers.
        final UserMessage sent = new UserMessage(LocalChat.nextMessageId(), url, params.getMessage(),
                SendBird.getCurrentUser(), LocalChat.now(), params.getParentMessageId(), parentText);
        LocalChat.store(this, sent);
        LocalChat.post(() -> handler.onSent(sent, null));
        return sent;
    }

    public FileMessage sendFileMessage(File file, String name, String type, int size, String data,
                                       String customType, List<FileMessage.ThumbnailSize> thumbnailSizes,
                                       final SendFileMessageHandler handler) {
        SendBirdException checked = LocalChat.checkCanSend(this);
        if (checked == null && (file == null || !file.isFile())) {
            checked = new SendBirdException("Invalid parameter: file.", 800110);
        }
        final SendBirdException error = checked;
        if (error != null) {
            LocalChat.post(() -> handler.onSent(null, error));
            return null;
        }
        // size, data, customType and thumbnailSizes are not used here and the file is not
        // uploaded, so url stays the local file URI; SendBird uploads the file and keeps these
        // values on the message.
        final FileMessage sent = new FileMessage(LocalChat.nextMessageId(), url, SendBird.getCurrentUser(),
                LocalChat.now(), Uri.fromFile(file).toString(), name, type);
        LocalChat.store(this, sent);
        LocalChat.post(() -> handler.onSent(sent, null));
        return sent;
    }

    public PreviousMessageListQuery createPreviousMessageListQuery() {
        return new PreviousMessageListQuery(this);
    }

    /**
     * Looks the message up in this channel. The callers set no result sizes around it, so the
     * result is the message itself when the params are inclusive, and empty otherwise.
     */
    public void getMessagesByMessageId(long messageId, MessageListParams params, final GetMessagesHandler handler) {
        BaseMessage found = null;
        for (BaseMessage m : LocalChat.MESSAGES.inChannel(url)) {
            if (m.getMessageId() == messageId) {
                found = m;
            }
        }
        final List<BaseMessage> result = new ArrayList<>();
        if (found != null && params.isInclusive()) {
            result.add(found);
        }
        final SendBirdException error = found == null ? new SendBirdException("Message not found.", 400201) : null;
        LocalChat.post(() -> handler.onResult(error == null ? result : null, error));
    }

    /** The channel's fields as JSON bytes; buildFromSerializedData reads them back. */
    public byte[] serialize() {
        try {
            JSONObject json = new JSONObject();
            json.put("url", url);
            json.put("created_at", createdAt);
            json.put("name", name);
            json.put("cover_url", coverUrl);
            json.put("custom_type", customType);
            json.put("data", data);
            json.put("frozen", frozen);
            writeFields(json);
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void writeFields(JSONObject json) throws JSONException {
    }

    void readFields(JSONObject json) throws JSONException {
        name = json.getString("name");
        coverUrl = json.getString("cover_url");
        customType = json.getString("custom_type");
        data = json.getString("data");
        frozen = json.getBoolean("frozen");
    }

    /** The live channel of that URL, brought up to the serialized fields; null for unreadable data. */
    public static BaseChannel buildFromSerializedData(byte[] serialized) {
        try {
            JSONObject json = new JSONObject(new String(serialized, StandardCharsets.UTF_8));
            GroupChannel channel = LocalChat.channel(json.getString("url"), json.getLong("created_at"));
            channel.readFields(json);
            return channel;
        } catch (JSONException e) {
            return null;
        }
    }
}
