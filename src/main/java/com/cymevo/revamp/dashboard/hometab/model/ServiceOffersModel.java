/*
 * Read-only holder for one service offer: an id, a brand logo, a title, sub text, a URL to open,
 * and background, title and sub text colours kept as strings.
 */
package com.cymevo.revamp.dashboard.hometab.model;

public class ServiceOffersModel {
    int id;
    String brand_logo_image_url;
    String title;
    String sub_text;
    String open_url;
    /**
     * The colour strings are returned as stored; no format check happens here, so callers that
     * parse them must handle bad values.
     */
    String background_color;
    String font_color;
    String sub_text_font_color;

    public int getId() {
        return id;
    }

    public String getBrand_logo_image_url() {
        return brand_logo_image_url;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_text() {
        return sub_text;
    }

    public String getOpen_url() {
        return open_url;
    }

    public String getBackground_color() {
        return background_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getSub_text_font_color() {
        return sub_text_font_color;
    }
}
