package com.cymevo.acr.datamodel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The meetup a notification refers to, read from the notification's "meetup" object.
 */
public class MeetupModel {

    @SerializedName("title")
    private String title = "";

    public static MeetupModel initilize(JsonElement meetup) {
        MeetupModel model = new Gson().fromJson(meetup, MeetupModel.class);
        if (model.title == null) {
            model.title = "";
        }
        return model;
    }

    public String getTitle() {
        return title;
    }
}
