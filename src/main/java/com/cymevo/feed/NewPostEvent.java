package com.cymevo.feed;

/** Posted on the event bus when a push says the feed has a new post; it carries no data. */
public class NewPostEvent {
}
