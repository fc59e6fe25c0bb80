/*
 * Ties a SendBird channel handler to a lifecycle owner from create until destroy.
 * registerLifecycle stores the handler and subscribes, so it must run before register() reads
 * mHandler. ON_CREATE adds the handler under a key built from the current group's hash code and
 * marks that channel as the ongoing chat. ON_DESTROY removes it and clears the marker.
 */
package com.cymevo.revamp.chat.ui.lifecyclecomponent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.sendbird.android.SendBird

//bind channel handler from create until destroy of the lifecycle owner
class SBChannelLifeCycleComponent : LifecycleObserver {
    private var isRegister = false
    private lateinit var mHandler: SendBird.ChannelHandler

    fun registerLifecycle(lifecycle: Lifecycle, handler: SendBird.ChannelHandler) {
        mHandler = handler
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        register()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (isRegister) {
            // Removal finds the handler only if sbGroup hashes to the same value as when register
            // ran.
            SendBird.removeChannelHandler(ChatDataHolder.sbGroup.hashCode().toString())
            ChatDataHolder.notifyOnGoingChat("")
        }

        isRegister = false
    }

    /**
     * When authentication has not succeeded, nothing is added and isRegister stays false, so
     * onDestroy skips removal.
     */
    fun register() {
        if (ChatDataHolder.isSBAuthSuccessful()) {
            isRegister = true
            SendBird.addChannelHandler(ChatDataHolder.sbGroup.hashCode().toString(), mHandler)

            //Mark this channel as the ongoing chat
            ChatDataHolder.notifyOnGoingChat(ChatDataHolder.acGroup.channel_url)
        }
    }
}
