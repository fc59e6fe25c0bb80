/*
 * Place record that can be filled from either an org.json object or a Gson object, and sent
 * between components as a Parcelable. The org.json path reads the id from "place_id", while the
 * Gson path reads it from "id". Both paths copy name, vicinity and icon with empty-string
 * defaults, append the "types" entries to placeTypes, take coordinates from geometry.location and
 * take the reference of the first photo. The Parcel constructor reads seven fields in the order
 * writeToParcel writes them.
 */
package com.cymevo.acr.datamodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlaceData implements Parcelable {

    public static final Creator<GooglePlaceData> CREATOR = new Creator<GooglePlaceData>() {
        @Override
        public GooglePlaceData createFromParcel(Parcel source) {
            return new GooglePlaceData(source);
        }

        @Override
        public GooglePlaceData[] newArray(int size) {
            return new GooglePlaceData[size];
        }
    };
    public String name;
    public String vicinity;
    public String placeId;
    public String icon;
    public String photoReference;
    public double latitude;
    public double longitude;
    /**
     * Each setData call appends, so calling it twice on one object repeats the types. An empty
     * list in either path, or an absent one in the Gson path, becomes a single empty string.
     */
    public List<String> placeTypes = new ArrayList<>();

    public GooglePlaceData(JSONObject googlePlaceJson) throws JSONException {
        setData(googlePlaceJson);
    }

    public GooglePlaceData(JsonObject googlePlaceJson) {
        setData(googlePlaceJson);
    }

    public GooglePlaceData(Parcel in) {
        name = in.readString();
        vicinity = in.readString();
        placeId = in.readString();
        icon = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        photoReference = in.readString();
    }

    public boolean hasPlacePhoto() {
        // TextUtils.isEmpty also returns true for null, so this is true only for a non-empty
        // reference; places without photos leave it null.
        return photoReference != null && !TextUtils.isEmpty(photoReference);
    }

    public void setData(JSONObject googlePlaceJson) throws JSONException {
        // isNull is true for both a missing key and a JSON null, so either yields an empty string.
        placeId = !googlePlaceJson.isNull("place_id") ? googlePlaceJson.getString("place_id") : "";
        name = !googlePlaceJson.isNull("name") ? googlePlaceJson.getString("name") : "";
        vicinity = !googlePlaceJson.isNull("vicinity") ? googlePlaceJson.getString("vicinity") : "";
        icon = !googlePlaceJson.isNull("icon") ? googlePlaceJson.getString("icon") : "";

        // getJSONArray throws JSONException when "types" is missing or not an array, and the
        // exception propagates to the caller.
        JSONArray jsonArray = googlePlaceJson.getJSONArray("types");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                placeTypes.add(jsonArray.getString(i));
            }
        } else {
            placeTypes.add("");
        }

        final JSONObject geometryObject = (JSONObject) googlePlaceJson.get("geometry");
        final JSONObject locationObject = (JSONObject) geometryObject.get("location");
        // Latitude is required (getDouble throws if it is absent), while optDouble gives NaN for a
        // missing longitude.
        this.latitude = locationObject.getDouble("lat");
        this.longitude = locationObject.optDouble("lng");

        if (!googlePlaceJson.isNull("photos")) {
            JSONArray photoArray = googlePlaceJson.getJSONArray("photos");
            // isNull(0) is also true for an empty array, so only the first photo is ever read and
            // an empty list leaves photoReference null.
            if (!photoArray.isNull(0)) {
                JSONObject photoObj = photoArray.getJSONObject(0);
                this.photoReference = photoObj.getString("photo_reference");
            }
        }

    }

    @Override
    public String toString() {
        return "name = " + name +
                " vicinity = " + vicinity + " lat = " + latitude + " lng = " + longitude +
                " placeID = " + placeId + " \nicon = " + icon + "\nphoto =  " + photoReference +
                "\nplaceTypes = " + placeTypes.toString();
    }

    public void setData(JsonObject googlePlaceJson) {
        placeId = googlePlaceJson.has("id") ? googlePlaceJson.getAsJsonPrimitive("id").getAsString() : "";
        name = googlePlaceJson.has("name") ? googlePlaceJson.getAsJsonPrimitive("name").getAsString() : "";
        vicinity = googlePlaceJson.has("vicinity") ? googlePlaceJson.getAsJsonPrimitive("vicinity").getAsString() : "";
        icon = googlePlaceJson.has("icon") ? googlePlaceJson.getAsJsonPrimitive("icon").getAsString() : "";

        // getAsJsonArray yields null for a missing key, and the null check turns that into the
        // empty-string entry.
        JsonArray typeArray = googlePlaceJson.getAsJsonArray("types");
        if (typeArray != null && typeArray.size() > 0) {
            for (int i = 0; i < typeArray.size(); i++) {
                placeTypes.add(typeArray.get(i).getAsString());
            }
        } else {
            placeTypes.add("");
        }

        final JsonObject geometry = (JsonObject) googlePlaceJson.get("geometry");
        final JsonObject location = (JsonObject) geometry.get("location");
        // Both coordinates are required here; a missing lat or lng ends in a NullPointerException.
        latitude = location.getAsJsonPrimitive("lat").getAsDouble();
        longitude = location.getAsJsonPrimitive("lng").getAsDouble();

        if (googlePlaceJson.has("photos")) {
            final JsonArray photosArray = googlePlaceJson.getAsJsonArray("photos");
            if (photosArray.size() > 0) {
                final JsonObject photoObj = (JsonObject) photosArray.get(0);
                photoReference = photoObj.getAsJsonPrimitive("photo_reference").getAsString();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(vicinity);
        dest.writeString(placeId);
        dest.writeString(icon);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(photoReference);
    }
}
