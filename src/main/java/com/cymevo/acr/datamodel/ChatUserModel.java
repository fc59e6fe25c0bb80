/*
 * Chat user record read from an org.json object, with missing keys set to an empty string, 0 or
 * false, and passed between components as a Parcelable through JsonBinder. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and CREATOR links the two. The two
 * blocked-user lists start empty, and neither constructor nor the parcel code fills them.
 */
package com.cymevo.acr.datamodel;

import android.os.Parcel;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatUserModel implements JsonBinder {
    String id, userId, firstName, lastName, profilePic;
    int age;
    String gender;
    ArrayList<String> usersBlocked = new ArrayList<>();
    ArrayList<String> usersBlockedBy = new ArrayList<>();
    boolean isBanned;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public void setBanned(boolean banned) {
        isBanned = banned;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ChatUserModel(JSONObject jsonObject) {
        // One try covers every field. A present key with an unusable type, such as "age": "x",
        // jumps to the catch and leaves that field and all later ones at Java defaults: age 0, and
        // gender null rather than an empty string.
        try {
            id = jsonObject.has("_id") ? jsonObject.getString("_id") : "";
            userId = jsonObject.has("user_id") ? jsonObject.getString("user_id") : "";
            firstName = jsonObject.has("first_name") ? jsonObject.getString("first_name") : "";
            lastName = jsonObject.has("last_name") ? jsonObject.getString("last_name") : "";
            profilePic = jsonObject.has("profile_pic") ? jsonObject.getString("profile_pic") : "";
            isBanned = jsonObject.has("is_banned") ? jsonObject.getBoolean("is_banned") : false;
            age = jsonObject.has("age") ? jsonObject.getInt("age") : 0;
            gender = jsonObject.has("gender") ? jsonObject.getString("gender") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order must match writeToParcel: five strings, the banned flag as an int, age, then gender;
     * reordering either side shifts every following value.
     */
    protected ChatUserModel(Parcel in) {
        id = in.readString();
        userId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        profilePic = in.readString();
        isBanned = in.readInt() != 0;
        age = in.readInt();
        gender = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(profilePic);
        // The flag is stored as 1 or 0 and read back with != 0.
        dest.writeInt((byte) (isBanned ? 1 : 0));
        dest.writeInt(age);
        dest.writeString(gender);
    }

    /**
     * JsonBinder declares no methods, so this is not an override; its body leaves the object
     * unchanged.
     */
    public void bindJsonData(JsonObject result) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatUserModel> CREATOR = new Creator<ChatUserModel>() {
        @Override
        public ChatUserModel createFromParcel(Parcel in) {
            return new ChatUserModel(in);
        }

        @Override
        public ChatUserModel[] newArray(int size) {
            return new ChatUserModel[size];
        }
    };
}
