/*
 * Plain data holder summarising a set of quarantine units, their count and infected member total.
 */
package com.cymevo.revamp.quarantine.models

data class QuarantineInfo(
    val canUpdateQuarantineInfo: Boolean,
    val quarantineUnitCount: Int,
    val infectedMemberCount: Int,
    val quarantineUnitList: List<QuarantineUnit>,
)
