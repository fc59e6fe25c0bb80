/*
 * Groups a staff member's profile with their current and past units, feedback entries and
 * transactions.
 */
package com.cymevo.revamp.directories.serviceStaff.model

data class ServiceStaffInfo(
    val profile: ServiceStaffProfile,
    val currentUnitList: List<ServiceStaffUnit>,
    val pastUnitList: List<ServiceStaffUnit>,
    val feedbackList: List<ServiceStaffFeedback>,
    val transactionList: List<Transaction>
)
