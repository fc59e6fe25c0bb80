/*
 * Marker type: implementers need only satisfy Parcelable.
 */
package com.cymevo.acr.datamodel;

import android.os.Parcelable;

public interface JsonBinder extends Parcelable {
}
