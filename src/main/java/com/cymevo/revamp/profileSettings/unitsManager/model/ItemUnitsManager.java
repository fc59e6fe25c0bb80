/*
 * Marks parcelable items that handle a click carrying a parcelable payload.
 */
package com.cymevo.revamp.profileSettings.unitsManager.model;

import android.os.Parcelable;

public interface ItemUnitsManager extends Parcelable {
    void onItemClick(Parcelable object);
}
