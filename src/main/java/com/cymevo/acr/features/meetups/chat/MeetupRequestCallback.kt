package com.cymevo.acr.features.meetups.chat

import com.cymevo.network.ApiCallback
import com.google.gson.JsonElement
import retrofit2.Response

/**
 * Passed as the callback for the meetup status update sent when opening a meetup.
 */
class MeetupRequestCallback : ApiCallback<JsonElement?>() {
    override fun onSuccess(body: JsonElement?, response: Response<JsonElement?>) {
        // The status update needs no handling of its result
    }

}
