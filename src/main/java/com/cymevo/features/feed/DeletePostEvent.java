package com.cymevo.features.feed;

/** Asks the feed to drop the post card at an adapter position. */
public class DeletePostEvent {

    private final int position;

    public DeletePostEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
