package com.cymevo.core.util.codec;

/**
 * Stands for the app's own string decoder, which is not part of this project. It decodes nothing:
 * the text comes back as it was given, still encoded.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String decode(String encoded) {
        return encoded;
    }
}
