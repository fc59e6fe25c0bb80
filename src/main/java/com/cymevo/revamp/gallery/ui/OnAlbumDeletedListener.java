/*
 * A callback with no arguments, run after an album is deleted.
 */
package com.cymevo.revamp.gallery.ui;

public interface OnAlbumDeletedListener {
    void onAlbumDeleted();
}
