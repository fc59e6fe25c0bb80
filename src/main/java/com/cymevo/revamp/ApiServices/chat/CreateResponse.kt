package com.cymevo.revamp.ApiServices.chat

/**
 * Create new group response from Api
 */
data class CreateResponse(val group_id: String, val channel_url: String, val group_icon: String?, val success_message: String)
