package com.cymevo.events;

import com.cymevo.acr.datamodel.Album;

/** Posted on the event bus when an album was deleted. */
public class AlbumDeleteEvent {

    private final Album album;

    public AlbumDeleteEvent(Album album) {
        this.album = album;
    }

    public Album getAlbum() {
        return album;
    }
}
