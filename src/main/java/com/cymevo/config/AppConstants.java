package com.cymevo.config;

/** Values of the server's feed data. */
public class AppConstants {

    /** The "type" of a post that asks the community a question. */
    public static final String POST_TYPE_ASK = "ASK";
}
