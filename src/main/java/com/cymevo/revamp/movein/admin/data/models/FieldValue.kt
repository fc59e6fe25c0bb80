/*
 * Represents one form field from JSON: its label, type, id, value and an optional list of choices.
 * equals and hashCode run over all five.
 */
package com.cymevo.revamp.movein.admin.data.models

import com.google.gson.annotations.SerializedName

class FieldValue {
    /**
     * Stays null when the key is absent, as does fieldValue below. These are the only nullable
     * properties, and hashCode handles both null-safely.
     */
    @SerializedName("field_choices")
    val fieldChoices: List<String>? = null

    @SerializedName("field_label")
    val fieldLabel: String = ""

    @SerializedName("field_type")
    private val fieldType: String = ""

    @SerializedName("field_value")
    val fieldValue: String? = null

    @SerializedName("id")
    private val id: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FieldValue) return false

        if (fieldChoices != other.fieldChoices) return false
        if (fieldLabel != other.fieldLabel) return false
        if (fieldType != other.fieldType) return false
        if (fieldValue != other.fieldValue) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // A null choices list starts the hash at 0. A null fieldValue adds 0 before the final
        // multiply by 31 for id.
        var result = fieldChoices?.hashCode() ?: 0
        result = 31 * result + fieldLabel.hashCode()
        result = 31 * result + fieldType.hashCode()
        result = 31 * result + (fieldValue?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "FieldValue(fieldChoices=$fieldChoices, fieldLabel=$fieldLabel, fieldType=$fieldType, fieldValue=$fieldValue, id=$id)"
    }
}
