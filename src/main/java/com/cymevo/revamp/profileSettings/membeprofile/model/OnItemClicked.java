/*
 * Callback for row events: a change of checked state or of a relationship value, each reported
 * with the row position.
 */
package com.cymevo.revamp.profileSettings.membeprofile.model;

public interface OnItemClicked {
    public void onItemClicked(int position, Boolean isChecked);
    public void oNRelationshipChanged(int position, String value);
}
