/*
 * Holds a place's id, type, name, address, image, google id and coordinates, bound from a Gson
 * JsonObject or rebuilt from a Parcel. A place of type WORLDWIDE carries no image, google id or
 * coordinates, so binding blanks those fields instead of reading them. writeToParcel and the
 * Parcel constructor share one field order that must stay aligned, and CREATOR hands unparcelling
 * to that constructor. The @SerializedName annotations map fields to the same keys the manual
 * binder reads, with lng tied to the long key.
 */
package com.cymevo.acr.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Place implements JsonBinder, Serializable {

    /**
     * Binds at once, so the object must carry the keys bindJsonData requires.
     */
    public Place(JsonObject data) {
        bindJsonData(data);
    }

    public void bindJsonData(JsonObject data) {

        // id, name and address are read with no presence check, while a missing type falls back to
        // the empty string.
        this.id = data.getAsJsonPrimitive("id").getAsString();
        this.type = data.has("type") ? data.getAsJsonPrimitive("type").getAsString() : "";
        this.name = data.getAsJsonPrimitive("name").getAsString();
        this.address = data.getAsJsonPrimitive("address").getAsString();

        // Any type other than WORLDWIDE, including the empty default for a missing type, takes the
        // else branch and must supply image and google_id.
        if ("WORLDWIDE".equals(this.type)) {

            this.image = "";
            this.googleId = "";
            this.lat = 0.0f;
            this.lng = 0.0f;

        } else {
            this.image = data.getAsJsonPrimitive("image").getAsString();
            this.googleId = data.getAsJsonPrimitive("google_id").getAsString();


            // A lat or long that is JSON null is skipped, so the field keeps its current value,
            // which is 0.0 on a new object.
            if (!(data.get("lat") instanceof JsonNull))
                this.lat = data.getAsJsonPrimitive("lat").getAsFloat();
            if (!(data.get("long") instanceof JsonNull))
                this.lng = data.getAsJsonPrimitive("long").getAsFloat();
        }


    }

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("google_id")
    private String googleId;

    @SerializedName("image")
    private String image;

    @SerializedName("address")
    private String address;

    @SerializedName("type")
    private String type;

    /**
     * Held as primitive floats; the getters hand them out boxed as Float.
     */
    @SerializedName("lat")
    private float lat;

    /**
     * The Java name is lng, but the JSON key is long, the same key the binder reads.
     */
    @SerializedName("long")
    private float lng;

    /**
     * Instantiates a new Place.
     */
    public Place() {
    }

    /**
     * Gets address.
     *
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * Gets google_id.
     *
     * @return the google_id
     */
    public String getGoogle_id() {
        return googleId;
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Gets image.
     *
     * @return the image
     */
    public String getImage() {
        return image;
    }

    /**
     * Gets lat.
     *
     * @return the lat
     */
    public Float getLat() {
        return lat;
    }

    /**
     * Gets lng.
     *
     * @return the lng
     */
    public Float getLng() {
        return lng;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets address.
     *
     * @param address the address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Sets google_id.
     *
     * @param google_id the google id
     */
    public void setGoogle_id(String google_id) {
        googleId = google_id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets image.
     *
     * @param image the image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Sets lat.
     *
     * @param lat the lat
     */
    public void setLat(Float lat) {
        this.lat = lat;
    }

    /**
     * Sets lng.
     *
     * @param lng the lng
     */
    public void setLng(Float lng) {
        this.lng = lng;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Builds a single-line, tab-separated debug string; address is not included.
        String value = "\tPlace -{";
        value += " \tid = " + this.id;
        value += " \tname = " + this.name;
        value += " \timage = " + this.image;
        value += " \tlat = " + this.lat;
        value += " \tgoogleId = " + this.googleId;
        value += " \tlat = " + this.lat;
        value += " \tlng = " + this.lng + "}";
        value += " \ttype = " + this.type;
        value += "}";

        return value;
    }


    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly: id, name, image, googleId,
     * address, lat, lng, type.
     */
    public void writeToParcel(Parcel packet, int arg1) {
        packet.writeString(id);
        packet.writeString(name);
        packet.writeString(image);
        packet.writeString(googleId);
        packet.writeString(address);
        packet.writeFloat(lat);
        packet.writeFloat(lng);
        packet.writeString(type);

    }

    /**
     * Protected, so code outside the package and subclasses gets parcelled instances through
     * CREATOR.
     */
    protected Place(Parcel input) {

        id = input.readString();
        name = input.readString();
        image = input.readString();
        googleId = input.readString();
        address = input.readString();
        lat = input.readFloat();
        lng = input.readFloat();
        type = input.readString();

    }


    /**
     * Android calls this to rebuild Place objects, or arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
