/*
 * Holds one selectable action: its enum id, an optional title and an optional resource id.
 */
package com.cymevo.revamp.dashboard.globalNewAction.data.models

data class ActionList(
    val id: ActionsEnum,
    val title: String?,
    val resId: Int?
)
