/*
 * Builds a list of time slots from a fixed JSON string when the screen is created. The string
 * holds a duration array of 45 objects, one every 15 minutes from 01:00 to 12:00, each with a time
 * and a status of Booked or Not Booked. It also holds paging fields that are not read. The array
 * is read with JsonParser, and Gson turns each element, in order, into a SliderTimeSlot in
 * sliderItems.
 */
package com.cymevo.acr.features.durationslider;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class SliderActivity extends BaseActivity {
    /**
     * Holds the slots in the same order as the JSON array.
     */
    private ArrayList<SliderTimeSlot> sliderItems;
    @BindView(R.id.temp)
    LinearLayout temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        // Binding has to follow setContentView, because the views are looked up in the layout that
        // call sets.
        ButterKnife.bind(this);

        String jsonString = "{\"duration\":[{\"time\":\"01:00\",\"status\":\"Booked\"},{\"time\":\"01:15\",\"status\":\"Not Booked\"},{\"time\":\"01:30\",\"status\":\"Not Booked\"},{\"time\":\"01:45\",\"status\":\"Not Booked\"},{\"time\":\"02:00\",\"status\":\"Not Booked\"},{\"time\":\"02:15\",\"status\":\"Not Booked\"},{\"time\":\"02:30\",\"status\":\"Not Booked\"},{\"time\":\"02:45\",\"status\":\"Not Booked\"},{\"time\":\"03:00\",\"status\":\"Booked\"},{\"time\":\"03:15\",\"status\":\"Not Booked\"},{\"time\":\"03:30\",\"status\":\"Booked\"},{\"time\":\"03:45\",\"status\":\"Booked\"},{\"time\":\"04:00\",\"status\":\"Booked\"},{\"time\":\"04:15\",\"status\":\"Not Booked\"},{\"time\":\"04:30\",\"status\":\"Not Booked\"},{\"time\":\"04:45\",\"status\":\"Not Booked\"},{\"time\":\"05:00\",\"status\":\"Not Booked\"},{\"time\":\"05:15\",\"status\":\"Not Booked\"},{\"time\":\"05:30\",\"status\":\"Not Booked\"},{\"time\":\"05:45\",\"status\":\"Not Booked\"},{\"time\":\"06:00\",\"status\":\"Not Booked\"},{\"time\":\"06:15\",\"status\":\"Not Booked\"},{\"time\":\"06:30\",\"status\":\"Not Booked\"},{\"time\":\"06:45\",\"status\":\"Not Booked\"},{\"time\":\"07:00\",\"status\":\"Not Booked\"},{\"time\":\"07:15\",\"status\":\"Not Booked\"},{\"time\":\"07:30\",\"status\":\"Not Booked\"},{\"time\":\"07:45\",\"status\":\"Not Booked\"},{\"time\":\"08:00\",\"status\":\"Booked\"},{\"time\":\"08:15\",\"status\":\"Not Booked\"},{\"time\":\"08:30\",\"status\":\"Booked\"},{\"time\":\"08:45\",\"status\":\"Booked\"},{\"time\":\"09:00\",\"status\":\"Booked\"},{\"time\":\"09:15\",\"status\":\"Not Booked\"},{\"time\":\"09:30\",\"status\":\"Not Booked\"},{\"time\":\"09:45\",\"status\":\"Not Booked\"},{\"time\":\"10:00\",\"status\":\"Not Booked\"},{\"time\":\"10:15\",\"status\":\"Not Booked\"},{\"time\":\"10:30\",\"status\":\"Not Booked\"},{\"time\":\"10:45\",\"status\":\"Not Booked\"},{\"time\":\"11:00\",\"status\":\"Not Booked\"},{\"time\":\"11:15\",\"status\":\"Not Booked\"},{\"time\":\"11:30\",\"status\":\"Not Booked\"},{\"time\":\"11:45\",\"status\":\"Not Booked\"},{\"time\":\"12:00\",\"status\":\"Not Booked\"}],\"status\":\"PASS\",\"sort_order\":\"\",\"items_per_page\":10,\"content_type\":\"ALL\",\"num_new_posts\":0,\"page\":\"1\"}";
        JsonElement json = new JsonParser().parse(jsonString);
        // Only the duration array is taken; status, page and the other top-level keys are ignored.
        JsonArray listOfTimes = json.getAsJsonObject().getAsJsonArray("duration");
        sliderItems = new ArrayList<>();

        Gson gson = new GsonBuilder().create();

        for (int i = 0; i < listOfTimes.size(); i++) {
            // Each element is cast to JsonObject, so a non-object entry would throw
            // ClassCastException. Gson maps keys onto SliderTimeSlot fields by name; for example,
            // the first entry gives a slot with time 01:00 and status Booked.
            SliderTimeSlot slider = gson.fromJson((JsonObject) listOfTimes.get(i), SliderTimeSlot.class);
            sliderItems.add(slider);
        }

    }
}
