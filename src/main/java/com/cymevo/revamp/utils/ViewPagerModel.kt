/*
 * Pairs a name string with a Fragment instance in one value.
 */
package com.cymevo.revamp.utils

import androidx.fragment.app.Fragment

data class ViewPagerModel(
    val name:String,
    val fragment: Fragment
)
