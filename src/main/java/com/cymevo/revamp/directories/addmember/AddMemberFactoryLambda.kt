/*
 * Supplies the activity's default ViewModelProvider.Factory as a Function0, reading it from the
 * activity each time it is invoked.
 */
package com.cymevo.revamp.directories.addmember

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

import kotlin.jvm.functions.Function0

class AddMemberFactoryLambda(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
