/*
 * Holds a topic's id, title, image, color code and unique id, plus a follow flag and a stored
 * image path. It is bound from a Gson JsonObject or rebuilt from a Parcel. The nested
 * TopicCategory enum lists categories, and the static helpers map a topic's uniqueId onto it by
 * exact constant name. writeToParcel and the Parcel constructor share one field order, which also
 * carries storedImagePath and isFollowing.
 */
package com.cymevo.acr.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Topic implements JsonBinder, Serializable {


    /**
     * Not read from JSON; it travels only through Parcels and is shown by toString.
     */
    public String storedImagePath = null;

    /**
     * Stays false unless is_following is present or a Parcel restores it.
     */
    public boolean isFollowing = false;

    @SerializedName("id")
    public String id;

    @SerializedName("topic")
    public String title;

    @SerializedName("image")
    public String imageUrl;

    @SerializedName("color_code")
    public String colorCode;

    @SerializedName("unique_id")
    public String uniqueId;


    public enum TopicCategory {
        Games("Games"),
        Arts("Arts"),
        Fashion("Fashion"),
        Causes("Causes"),
        Politics("Politics"),
        Career("Career"),
        Technology("Technology"),
        TV_Shows("TV_Shows"),
        Sports("Sports"),
        Celebrities("Celebrities"),
        Personality("Personality"),
        Photography("Photography"),
        Automobiles("Automobiles"),
        Fitness("Fitness"),
        Philosophy("Philosophy"),
        Pets("Pets"),
        Relationships("Relationships"),
        Food_Drink("Food_Drink"),
        Travel("Travel"),
        Movies("Movies"),
        Books("Books"),
        Music("Music");

        /**
         * Each constant's string equals its own name, so get() returns the same text as name().
         */
        private String uniqueId;

        TopicCategory(String uniqueId) {

            this.uniqueId = uniqueId;
        }

        public String get() {
            return uniqueId;
        }
    }


    public static boolean compareTopic(Topic topic, TopicCategory value) {
        // valueOf matches the constant name exactly: a uniqueId of "Games" matches, "games" throws
        // IllegalArgumentException, and a null uniqueId throws NullPointerException.
        return value.equals(TopicCategory.valueOf(topic.uniqueId));
    }

    public static boolean compareTopic(Topic topic, TopicCategory... categories) {
        // Returns true at the first equal category. uniqueId is looked up again on each pass, and
        // an empty argument list returns false without any lookup.
        for (TopicCategory category : categories)
            if (category.equals(TopicCategory.valueOf(topic.uniqueId)))
                return true;

        return false;
    }


    public Topic() {
    }

    /**
     * Constructor
     * @param data
     */
    public Topic(JsonObject data) {
        bindJsonData(data);
    }

    public void bindJsonData(JsonObject data) {
        // id, topic, image, color_code and unique_id are required; only is_following is optional,
        // and storedImagePath is left as it was.
        this.id = data.getAsJsonPrimitive("id").getAsString();
        this.title = data.getAsJsonPrimitive("topic").getAsString();
        this.imageUrl = data.getAsJsonPrimitive("image").getAsString();
        this.colorCode = data.getAsJsonPrimitive("color_code").getAsString();
        this.uniqueId = data.getAsJsonPrimitive("unique_id").getAsString();
        if (data.has("is_following")) {
            this.isFollowing = data.getAsJsonPrimitive("is_following").getAsBoolean();
        }

    }

    public static TopicCategory getUNIQUE_ID(Topic topic) {
        // Same exact-name lookup as compareTopic, with the same exceptions, returning the matched
        // category.
        return TopicCategory.valueOf(topic.uniqueId);
    }

    @Override
    public String toString() {
        // Debug string covering every field, including storedImagePath and isFollowing.
        String value = "\ttopic -{";
        value += " \tid = " + this.id;
        value += " \ttitle = " + this.title;
        value += " \timageUrl = " + this.imageUrl;
        value += " \tuniqueId = " + this.uniqueId;
        value += " \tcolorCode = " + this.colorCode;
        value += " \tstoredImagePath = " + this.storedImagePath;
        value += " \tisFollowing = " + this.isFollowing;
        value += "}";
        return value;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel packet, int flags) {
        // The order here must match the Parcel constructor, and isFollowing goes last as a single
        // 1 or 0 byte.
        packet.writeString(this.id);
        packet.writeString(this.title);
        packet.writeString(this.imageUrl);
        packet.writeString(this.colorCode);
        packet.writeString(this.uniqueId);
        packet.writeString(this.storedImagePath);
        packet.writeByte((byte) (this.isFollowing ? 1 : 0));
    }


    /**
     * Constructor to create object from Parcel
     *
     * @param packet parcel object
     */
    protected Topic(Parcel packet) {
        this.id = packet.readString();
        this.title = packet.readString();
        this.imageUrl = packet.readString();
        this.colorCode = packet.readString();
        this.uniqueId = packet.readString();
        this.storedImagePath = packet.readString();
        // Any byte other than 1 reads as false.
        this.isFollowing = packet.readByte() == 1;
    }

    /**
     * Android calls this to rebuild Topic objects, or arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<Topic> CREATOR = new Parcelable.Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel packet) {
            return new Topic(packet);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
