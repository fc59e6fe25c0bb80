package com.cymevo.acr.features.peoplediscovery;

/**
 * What a tapped filter link in a person's card stands for: the filter type (e.g. "VIEW_EMAIL",
 * a workplace or college filter), the text shown, the filter's id and the user the card shows.
 */
public class FilterParams {

    public final String type;
    public final String text;
    public final String filterId;
    public final String userId;

    public FilterParams(String type, String text, String filterId, String userId) {
        this.type = type;
        this.text = text;
        this.filterId = filterId;
        this.userId = userId;
    }
}
