/*
 * Keeps a SendBird user event handler registered only while the lifecycle owner is resumed. It is
 * added under a fixed id on ON_RESUME and removed on ON_PAUSE. isRegister prevents a second add
 * and skips removal when nothing was added.
 */
package com.cymevo.revamp.chat.ui.lifecyclecomponent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.sendbird.android.SendBird

//bind listeners when app comes to front
class SBUserEventLifeCycleComponent : LifecycleObserver {
    private lateinit var mHandler: SendBird.UserEventHandler
    private var isRegister = false
    private val USER_EVENT_HANDLER_ID = "USER_EVENT_HANDLER_ID"

    fun registerLifecycle(lifecycle: Lifecycle, handler: SendBird.UserEventHandler) {
        mHandler = handler
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        register()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        if (isRegister)
            SendBird.removeUserEventHandler(USER_EVENT_HANDLER_ID)

        isRegister = false
    }

    fun register() {
        // A repeat call while resumed does nothing; if authentication fails at resume, nothing is
        // registered until the next resume or a direct call.
        if (ChatDataHolder.isSBAuthSuccessful() && !isRegister) {
            isRegister = true
            SendBird.addUserEventHandler(USER_EVENT_HANDLER_ID, mHandler)
        }
    }

}
