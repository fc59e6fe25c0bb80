package com.cymevo.revamp.dashboard.hometab.model;

import java.io.Serializable;

/**
 * One offer category of the "offers_categories" home section, filled by Gson from the
 * "categories" array, so the field names are the JSON keys.
 */
public class CategoriesModel implements Serializable {
    int id;
    String title;
    String image_url;
    String open_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getOpen_url() {
        return open_url;
    }
}
