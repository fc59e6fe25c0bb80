/*
 * Gson-mapped wrapper whose documentDetailList is read from the JSON key "details".
 */
package com.cymevo.revamp.movein.data.models

import com.google.gson.annotations.SerializedName

data class UploadedData (

    @SerializedName("details")
    private val documentDetailList : List<DocumentDetail>

)
