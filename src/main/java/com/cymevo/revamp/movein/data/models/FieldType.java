/*
 * Field kinds, each carrying a fixed integer id from 1 to 13 in declaration order, read through
 * getId.
 */
package com.cymevo.revamp.movein.data.models;

public enum FieldType {
    TEXT(1),
    NUMERIC(2),
    TEXT_AREA(3),
    LONG_TEXT(4),
    SINGLE_CHOICE(5),
    CHECKBOX(6),
    DROPDOWN(7),
    DATE(8),
    DATE_RANGE(9),
    TIME(10),
    DATE_TIME(11),
    DOCUMENT(12),
    SECTION_HEADER(13);

    private final int id;

    FieldType(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }
}
