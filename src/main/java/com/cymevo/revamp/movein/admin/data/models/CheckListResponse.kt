/*
 * Holds one answered checklist item inside an approver response, read from the item_id, label and
 * response keys.
 */
package com.cymevo.revamp.movein.admin.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CheckListResponse(@Expose
                             @SerializedName("item_id")
                             private val itemId: Int? = null,
                             @Expose
                             @SerializedName("label")
                             val label: String? = null,
                             @Expose
                             @SerializedName("response")
                             val response: String? = null)
