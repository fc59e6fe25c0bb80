package com.cymevo.events;

import com.cymevo.acr.datamodel.Album;

/** Posted on the event bus when an album was renamed or got a new cover: the edited album. */
public class AlbumEditEvent {

    private final Album album;

    public AlbumEditEvent(Album album) {
        this.album = album;
    }

    public Album getAlbum() {
        return album;
    }
}
