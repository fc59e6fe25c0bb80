/*
 * Supplies the activity's ViewModelStore as a Function0, reading it from the activity each time it
 * is invoked.
 */
package com.cymevo.revamp.directories.addmember

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

import kotlin.jvm.functions.Function0

class AddMemberStoreLambda(private val activity: ComponentActivity): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
