package com.cymevo.constants;

/** The "type" values of feed posts. */
public class PostTypes {

    public static final String ASK = "ASK";
}
