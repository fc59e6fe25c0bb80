package com.cymevo.sorting;

/** The feed's sort order was changed (e.g. "RELATIVE"); the feed reloads in the new order. */
public class SortOrderChangeEvent {

    private final String sortOrder;

    public SortOrderChangeEvent(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSortOrder() {
        return sortOrder;
    }
}
