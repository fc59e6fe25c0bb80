package com.cymevo.acr.features.chat;

import com.cymevo.acr.common.activity.KeyboardAwareActivity;

/**
 * Hears the soft keyboard open and close on the chat screen; the activity's keyboard watcher
 * reports through onVisibilityChanged.
 */
public interface KeyboardListener extends KeyboardAwareActivity.KeyboardVisibilityListener {

    void onKeyboardVisibilityChanged(boolean isVisible);

    @Override
    default void onVisibilityChanged(boolean visible) {
        onKeyboardVisibilityChanged(visible);
    }
}
