package com.cymevo.revamp.adminGatePass.models

import java.io.Serializable

/**
 * A block of the community. Serializable so that it can be returned in an Intent extra.
 */
data class Block(
    val blockName: String,
    val blockId: String
) : Serializable
