package com.cymevo.acr.datamodel;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A group (meetup) chat message, read from the server's or the socket's message JSON, or built
 * locally for an outgoing message before the server echoes it (matched by uuid). A message can
 * carry text, an image or GIF (a web url, or a local file while it uploads), a video, and the
 * feed post whose likes it shows.
 */
public class ChatMessage extends MessageObject {

    private static final String[] NAME_COLORS = {"#7c8c9c", "#b63ac2", "#94c42d", "#ff6c13", "#906f68", "#57a07d",
            "#0a92df", "#c48e5b", "#f19f46", "#f55a86", "#af63e4", "#dd6b47", "#2ac0a6", "#aa5940", "#b7ad15",
            "#6f544c", "#4b82b7", "#35a5a4", "#e3403f", "#1fac40", "#852a1f", "#15abcb"};

    private final JSONObject json;
    private final String id;
    private final String roomId;
    private final String uuid;
    private final String fromUserId;
    private final String fromUserFirstName;
    private final String fromUserProfilePic;
    private final String text;
    private final Uri imageUri;
    private final Uri videoUri;
    private final boolean deleted;
    private final boolean systemGenerated;
    private final Post post;
    private final List<String> likedUsers = new ArrayList<>();
    private int likeCount;
    private boolean liked;
    private boolean imageUploading;

    public ChatMessage(JSONObject json) {
        this.json = json;
        id = json.optString("_id", json.optString("id", ""));
        roomId = json.optString("room_id", "");
        uuid = json.optString("uuid", "");
        fromUserId = json.optString("from_user_id", "");
        fromUserFirstName = json.optString("first_name", "");
        fromUserProfilePic = json.optString("profile_pic", "");
        text = json.optString("message", "");
        String image = json.isNull("image_url") ? "" : json.optString("image_url", "");
        if (TextUtils.isEmpty(image)) {
            image = json.isNull("image_local_path") ? "" : json.optString("image_local_path", "");
        }
        imageUri = TextUtils.isEmpty(image) ? null : Uri.parse(image);
        String video = json.isNull("video") ? "" : json.optString("video", "");
        videoUri = TextUtils.isEmpty(video) ? null : Uri.parse(video);
        imageUploading = json.optBoolean("is_video_uploading", false);
        deleted = json.optBoolean("is_deleted", false);
        systemGenerated = json.optBoolean("is_system_generated", false);
        JSONObject postJson = json.optJSONObject("post");
        post = postJson == null ? null : new Gson().fromJson(postJson.toString(), Post.class);
        JSONArray liked = json.optJSONArray("liked_users");
        if (liked != null) {
            for (int i = 0; i < liked.length(); i++) {
                likedUsers.add(liked.optString(i));
            }
        }
        likeCount = json.optInt("like_count", likedUsers.size());
    }

    /** The local copy of a message the user is sending (from the JSON that goes to the socket). */
    public static ChatMessage createNewMessage(JSONObject json) {
        return new ChatMessage(json);
    }

    public String getId() {
        return id;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserFirstName() {
        return fromUserFirstName;
    }

    public String getFromUserProfilePic() {
        return fromUserProfilePic;
    }

    public String getText() {
        return text;
    }

    public boolean hasText() {
        return !text.trim().isEmpty();
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public boolean hasImage() {
        return imageUri != null;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public boolean hasVideo() {
        return videoUri != null;
    }

    /** True while the picture or video of this outgoing message is still uploading. */
    public void setImageUploading(boolean imageUploading) {
        this.imageUploading = imageUploading;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isSystemGenerated() {
        return systemGenerated;
    }

    public Post getPost() {
        return post;
    }

    public List<String> getLikedUsers() {
        return likedUsers;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void increaseLikeCount() {
        likeCount++;
    }

    public void decreaseLikeCount() {
        if (likeCount > 0) {
            likeCount--;
        }
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /** The sender's name colour: the same user id always gets the same colour. */
    public String getUserNameColor() {
        try {
            return NAME_COLORS[(int) (Long.parseLong(fromUserId) % NAME_COLORS.length)];
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return NAME_COLORS[0];
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
