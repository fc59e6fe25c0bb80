/*
 * Holds a date and its date_value, both unset until assigned.
 */
package com.cymevo.revamp.dashboard.payments.Models

class dueDateModel {

    lateinit var date: String
    lateinit var date_value: String

    fun setSelected(b: Boolean) {

    }
}
