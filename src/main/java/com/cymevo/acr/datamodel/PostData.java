/*
 * Holds one post, with its text, title, type, links, preview image data, like and comment counts,
 * creator and topic. It is bound from a Gson JsonObject or rebuilt from a Parcel. The Gson binder
 * reads every key without a presence check and builds the nested User and Topic from their own
 * JSON objects. getShareText turns the post text into a short quoted snippet by removing links and
 * capping its length at MAX_CHAR_POST_SHARE. writeToParcel and the Parcel constructor share one
 * field order and parcel the creator and topic as nested objects.
 */
package com.cymevo.acr.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class PostData implements JsonBinder {

    /**
     * Character cap for the share snippet, counted before the ellipsis and quotes are added.
     */
    int MAX_CHAR_POST_SHARE = 60;
    //#Properties

    /**
     * The Id.
     */
    public String id;

    /**
     * The Text.
     */
    public String text;

    /**
     * The urlized text
     */
    public String urlizedText;

    /**
     * The Title.
     */
    public String title;

    /**
     * The post type.
     */
    public String postType;

    /**
     * The unique URL.
     */
    public String uniqueUrl;

    /**
     * The preview image Url
     */
    public String previewImageUrl;

    /**
     * The image Url
     */
    public String imageUrl;


    /**
     * The preview link Url
     */
    public String previewLinkUrl;
    /**
     * The preview image height
     */
    public Float previewHeight;
    /**
     * The preview image width
     */
    public Float previewWidth;


    /**
     * is video
     */
    public boolean isVideo;
    /**
     * is liked
     */
    public boolean isLiked;

    /**
     * Number of likes
     */
    public int numLikes;

    /**
     * Number of comments
     */
    public int numComments;


    /**
     * The creator.
     */
    public User createdBy; // User type


    /**
     * The topic.
     */
    public Topic topic;


    /**
     * Holds the JSON text of preview_source as written by toString in bindJsonData, not a plain
     * string value.
     */
    public String previewSource;


    //#Constructors
    public PostData(JsonObject data) {
        bindJsonData(data);
    }


    /**
     * Every key is read without a has check, so each must be present with the expected type; the
     * nested created_by and topic objects go to the User and Topic constructors.
     */
    public void bindJsonData(JsonObject data) {

        this.id = data.getAsJsonPrimitive("id").getAsString();
        this.postType = data.getAsJsonPrimitive("type").getAsString();
        this.uniqueUrl = data.getAsJsonPrimitive("unique_url").getAsString();
        this.createdBy = new User(data.getAsJsonObject("created_by"));

        // The long is narrowed to int, so a count above Integer.MAX_VALUE wraps: 2147483648
        // becomes -2147483648.
        this.numLikes = (int) data.getAsJsonPrimitive("num_likes").getAsLong();
        this.numComments = (int) data.getAsJsonPrimitive("num_comments").getAsLong();

        this.topic = new Topic(data.getAsJsonObject("topic"));

        this.isLiked = data.getAsJsonPrimitive("liked_by_user").getAsBoolean();


        this.title = data.getAsJsonPrimitive("title").getAsString();
        // text and urlized_text lose leading and trailing whitespace, while title and the URL
        // fields are stored as received.
        this.text = data.getAsJsonPrimitive("text").getAsString().trim();
        this.urlizedText = data.getAsJsonPrimitive("urlized_text").getAsString().trim();

        this.imageUrl = data.getAsJsonPrimitive("image").getAsString();
        this.previewLinkUrl = data.getAsJsonPrimitive("preview_link").getAsString();
        this.previewImageUrl = data.getAsJsonPrimitive("preview_image").getAsString();

        this.previewHeight = data.getAsJsonPrimitive("image_height").getAsFloat();
        this.previewWidth = data.getAsJsonPrimitive("image_width").getAsFloat();


        this.isVideo = data.getAsJsonPrimitive("is_video").getAsBoolean();


        // toString gives the element's JSON form, so a string value keeps its quote marks and a
        // JSON null becomes the four letters null.
        this.previewSource = data.get("preview_source").toString();


    }

    //Method to get text from post to share on social networks

    public String getShareText() {

        String shareText = this.text.replaceAll("https?://\\S+\\s?", "");
        // The cap applies before trimming: a 70-character result keeps its first 60 characters
        // plus "...", 63 in all, and quoting then adds 2 more.
        if (shareText.length() > this.MAX_CHAR_POST_SHARE) {
            shareText = shareText.substring(0, this.MAX_CHAR_POST_SHARE) + "...";
        }
        // An empty result is returned as is, without quotes, so a post made only of links shares
        // an empty string.
        if (!shareText.isEmpty()) {
            shareText = shareText.trim();
            shareText = "\"" + shareText + "\"";
        }
        return shareText;

    }
    //#Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The constructor for working with parcel
     *
     * @param packet parcel object
     */
    public PostData(Parcel packet) {
        //Populate object properties.
        //Read order and write order must match

        this.id = packet.readString();

        this.text = packet.readString();
        this.urlizedText = packet.readString();
        this.title = packet.readString();
        this.postType = packet.readString();
        this.uniqueUrl = packet.readString();
        this.previewImageUrl = packet.readString();
        this.imageUrl = packet.readString();
        this.previewLinkUrl = packet.readString();
        // Primitive floats are boxed into the Float fields, so after unparcelling they are never
        // null.
        this.previewHeight = packet.readFloat();
        this.previewWidth = packet.readFloat();
        // Any byte other than 1 reads as false; writeToParcel writes only 1 or 0.
        this.isVideo = packet.readByte() == 1;
        this.isLiked = packet.readByte() == 1;
        this.numLikes = packet.readInt();
        this.numComments = packet.readInt();
        // User's and Topic's class loaders are needed to rebuild the nested objects that
        // writeParcelable wrote.
        this.createdBy = packet.readParcelable(User.class.getClassLoader());
        this.topic = packet.readParcelable(Topic.class.getClassLoader());
        this.previewSource = packet.readString();

    }

    /**
     * Create parcel from object
     *
     * @param packet Parcel object
     * @param flags  integer
     *               <p/>
     *               Marshal source object into Parcel object
     */
    @Override
    public void writeToParcel(Parcel packet, int flags) {
        // The order here must match the Parcel constructor field for field, with previewSource
        // last.
        packet.writeString(this.id);
        packet.writeString(this.text);
        packet.writeString(this.urlizedText);
        packet.writeString(this.title);
        packet.writeString(this.postType);
        packet.writeString(this.uniqueUrl);
        packet.writeString(this.previewImageUrl);
        packet.writeString(this.imageUrl);
        packet.writeString(this.previewLinkUrl);
        packet.writeFloat(this.previewHeight);
        packet.writeFloat(this.previewWidth);

        packet.writeByte((byte) (this.isVideo ? 1 : 0));
        packet.writeByte((byte) (this.isLiked ? 1 : 0));

        packet.writeInt(this.numLikes);
        packet.writeInt(this.numComments);
        packet.writeParcelable(this.createdBy, flags);
        packet.writeParcelable(this.topic, flags);
        packet.writeString(this.previewSource);
    }


    /**
     * Android calls this to rebuild PostData objects, or arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<PostData> CREATOR = new Parcelable.Creator<PostData>() {
        @Override
        public PostData createFromParcel(Parcel in) {
            return new PostData(in);
        }

        @Override
        public PostData[] newArray(int size) {
            return new PostData[size];
        }
    };
}
