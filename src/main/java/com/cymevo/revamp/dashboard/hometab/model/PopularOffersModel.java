/*
 * Read-only holder for one popular offer: an id, an image URL and a URL to open.
 */
package com.cymevo.revamp.dashboard.hometab.model;

public class PopularOffersModel {
    int id;
    String image_url;
    String open_url;

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }
    public String getOpen_url() {
        return open_url;
    }
}
