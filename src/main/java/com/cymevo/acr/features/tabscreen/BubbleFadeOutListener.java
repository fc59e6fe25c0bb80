package com.cymevo.acr.features.tabscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Ends the chat bubble's fade-out: once the bubble is invisible it is hidden for good, which
 * also brings back the unread badge on the chat tab.
 */
public class BubbleFadeOutListener extends AnimatorListenerAdapter {

    private final TabScreenActivity.NotificationBubble bubble;

    public BubbleFadeOutListener(TabScreenActivity.NotificationBubble bubble) {
        this.bubble = bubble;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Object target = animation instanceof ObjectAnimator ? ((ObjectAnimator) animation).getTarget() : null;
        if (target instanceof View && Boolean.TRUE.equals(bubble.shown)) {
            bubble.hide((View) target, 0);
        }
    }
}
