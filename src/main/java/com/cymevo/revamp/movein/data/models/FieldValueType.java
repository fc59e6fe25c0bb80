/*
 * Two-value enum marking a field value as primary or secondary.
 */
package com.cymevo.revamp.movein.data.models;

public enum FieldValueType {
    PRIMARY,
    SECONDARY
}
