/*
 * Groups actions under one section header; the action list may be null.
 */
package com.cymevo.revamp.dashboard.globalNewAction.data.models

data class ActionModel(
    val header: String,
    val actionsList: ArrayList<ActionList>?,
)
