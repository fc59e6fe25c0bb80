package com.cymevo.customviews.carousel;

/** A service offered to the user (its name and icon URL), shown in the services carousel. */
public class ServiceItem {

    private final String label;
    private final String icon;

    public ServiceItem(String label, String icon) {
        this.label = label;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public String getIcon() {
        return icon;
    }
}
