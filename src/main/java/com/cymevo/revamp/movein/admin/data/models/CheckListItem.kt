/*
 * Models a checklist entry whose id and label come from JSON, while the app keeps entered text in
 * a mutable field. Equality, hashing and text form cover all three.
 */
package com.cymevo.revamp.movein.admin.data.models

import com.google.gson.annotations.SerializedName

class CheckListItem {
    @SerializedName("item_id")
    val itemId: String = ""

    @SerializedName("label")
    val label: String = ""

    var eddiTextValue: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckListItem) return false

        if (itemId != other.itemId) return false
        if (label != other.label) return false
        if (eddiTextValue != other.eddiTextValue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + eddiTextValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "CheckListItem(itemId=$itemId, label=$label, eddiTextValue=$eddiTextValue)"
    }
}
