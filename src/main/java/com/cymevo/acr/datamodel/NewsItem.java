package com.cymevo.acr.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * One news story of the COVID-19 feed, filled by Gson from the "news" list: headline, source,
 * picture and link.
 */
public class NewsItem {

    @SerializedName("title")
    private String title;

    @SerializedName("source")
    private String source;

    @SerializedName("image")
    private String image;

    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
