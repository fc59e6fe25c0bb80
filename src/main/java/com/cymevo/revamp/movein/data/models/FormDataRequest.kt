/*
 * Gathers the move-in form payload: community, block, ru_id, move-in date and relationship
 * strings, plus three nullable JSONArray sections for custom field values, unit members and
 * documents.
 */
package com.cymevo.revamp.movein.data.models

import com.google.gson.annotations.SerializedName
import org.json.JSONArray

data class FormDataRequest(
    @SerializedName("comm_id") val commId: String,
    @SerializedName("block_id") val blockId: String,
    @SerializedName("ru_id") val ruId : String,
    @SerializedName("move_in_date") val moveInDate : String,
    @SerializedName("relationship_type") val relationshipType : String,
    @SerializedName("custom_field_values") val fieldValues : JSONArray?,
    @SerializedName("unit_members") val unitMembers: JSONArray?,
    @SerializedName("documents") val documents : JSONArray?
)
