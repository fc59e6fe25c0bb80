package com.cymevo.revamp.adminGatePass.models

import java.io.Serializable

/**
 * A unit of a block. Serializable so that it can be returned in an Intent extra.
 */
data class Unit(
    val unitName: String,
    val unitId: String
) : Serializable
