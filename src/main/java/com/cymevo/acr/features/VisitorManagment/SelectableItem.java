package com.cymevo.acr.features.VisitorManagment;

/**
 * The option item of VisitorManagment.model under this package's name.
 */
public class SelectableItem extends com.cymevo.acr.features.VisitorManagment.model.SelectableItem {

    public SelectableItem() {
    }

    public SelectableItem(String name, boolean selected) {
        super(name, selected);
    }
}
