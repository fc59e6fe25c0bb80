/*
 * Holds one form field's definition and the user's current answer, and turns that answer into a
 * FieldValueRequest. Text, numeric, date and time types send primaryFieldValue. Choice types send
 * the ids of the selected options. Date ranges and all other types join the primary and secondary
 * values into one string.
 */
package com.cymevo.revamp.movein.data.models

import com.cymevo.forums.AttachmentPreview

data class Field(
    val id: String,
    var attachedDocuments: MutableList<AttachmentPreview>? = null,
    val fieldOptions: List<FieldOption>? = null,
    val fieldLabel: String? = null,
    val fieldLabelSecondary: String? = null,
    val fieldName: String? = null,
    val fieldType: FieldType,
    val isMandatory: Boolean,
    var primaryFieldValue: String? = null,
    var secondaryFieldValue: String? = null,
    val selectedFieldOptions: MutableList<FieldOption>? = null,
    val sectionHeader: Int? = null
) {
    fun toFieldValueRequest(): FieldValueRequest {
        return when (fieldType) {
            FieldType.TEXT, FieldType.NUMERIC, FieldType.LONG_TEXT,
            FieldType.TEXT_AREA, FieldType.DATE, FieldType.TIME -> {
                FieldValueRequest(
                    fieldChoices = null,
                    fieldValue = this.primaryFieldValue,
                    id = this.id
                )
            }
            // A null selectedFieldOptions sends null fieldChoices, not an empty list.
            FieldType.SINGLE_CHOICE, FieldType.CHECKBOX, FieldType.DROPDOWN -> {
                FieldValueRequest(
                    fieldChoices = this.selectedFieldOptions?.map { it.fieldOptionId },
                    fieldValue = null,
                    id = this.id
                )
            }
            FieldType.DATE_RANGE -> {
                // Null parts become empty after the replace: if both are null the result is ",",
                // which the next step reduces to an empty string, and "X" with a null end gives
                // "X,".
                val value: String = "${this.primaryFieldValue},${this.secondaryFieldValue}".replace("null", "")
                FieldValueRequest(
                    fieldChoices = null,
                    fieldValue = if (value.length == 1 && value.contentEquals(",")) value.replace(",", "") else value,
                    id = this.id
                )
            }
            else -> {
                // The values are joined with a space, so two nulls yield a single space.
                FieldValueRequest(
                    fieldChoices = null,
                    fieldValue = "${this.primaryFieldValue} ${this.secondaryFieldValue}".replace("null", ""),
                    id = this.id
                )
            }
        }
    }
}
