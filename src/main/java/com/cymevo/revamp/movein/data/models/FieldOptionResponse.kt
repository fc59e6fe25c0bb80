/*
 * Gson-mapped choice from a field's choice list; toFieldOption copies its choice id and label into
 * a FieldOption for the rest of the app.
 */
package com.cymevo.revamp.movein.data.models

import com.google.gson.annotations.SerializedName

data class FieldOptionResponse(
    @SerializedName("choice_label") private var choiceLabel: String,
    @SerializedName("custom_field_choice_id") private var customFieldChoiceId: String
) {
    /**
     * The choice id becomes the option id and the choice label becomes the option label.
     */
    fun toFieldOption(): FieldOption {
        return FieldOption(
            fieldOptionId = customFieldChoiceId,
            fieldOptionLabel = choiceLabel
        )
    }
}
