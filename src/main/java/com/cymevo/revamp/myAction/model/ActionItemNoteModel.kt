/*
 * Holds one update entry of an action item as Gson reads it from the "updates" array: who made it,
 * when, and its description.
 */
package com.cymevo.revamp.myAction.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ActionItemNoteModel(
        @SerializedName("upd_by")
        @Expose
        val updBy:String,
        @SerializedName("upd_on")
        @Expose
        val updOn:String?,
        @SerializedName("upd_desc")
        @Expose
        val updDesc:String?,
        @SerializedName("upd_logs")
        @Expose
        private val updLogs:Any?
)
