/*
 * Holds one member from a search result, plus an isSelected flag that has no serialized name.
 */
package com.cymevo.revamp.myAction.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ActionItemUserModel(
        @SerializedName("id")
        @Expose
        val id:String?,

        @SerializedName("name")
        @Expose
        val name:String?,

        var isSelected:Boolean

)
