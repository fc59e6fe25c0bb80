/*
 * Holds one block's id, name and unit list, plus a mutable flag for whether the block is selected.
 */
package com.cymevo.revamp.broadcast.multiSelectBlock.models

import com.cymevo.revamp.directories.memberDirectory.model.UnitModel

import java.util.ArrayList

data class BlockUnit(
    val blockId: String,
    val blockName: String,
    val unitList: ArrayList<UnitModel>,
    var isSelected: Boolean = false
)
