package com.cymevo.acr.rentals.rent.models;

/**
 * One choice of a rental metadata list (furnishing, bedroom type, amenity, tenant, ...): the id that
 * is sent to the server and the name that is shown. As an option pair the id is its value and the
 * name its label.
 */
public class RentalOption {

    private final String id;
    private final String name;

    public RentalOption(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return id;
    }

    public String getLabel() {
        return name;
    }
}
