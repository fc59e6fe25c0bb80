/*
 * Read-only holder for one curated offer: an id, image and brand logo URLs, headline and sub text,
 * and a URL to open.
 */
package com.cymevo.revamp.dashboard.hometab.model;

public class CuratedOffersModel {
    /**
     * With no setters or constructor, these fields are set only by same-package code or by
     * reflection; an unset id stays 0 and unset strings stay null.
     */
    int id;
    String image_url;
    String text;

    String sub_text;
    String open_url;
    String brand_logo_image_url;

    public String getBrand_logo_image_url() {
        return brand_logo_image_url;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getText() {
        return text;
    }

    public String getSub_text() {
        return sub_text;
    }

    public String getOpen_url() {
        return open_url;
    }
}
