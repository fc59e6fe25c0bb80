package com.cymevo.acr.custom.listener;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a chat card's single taps from double taps: a second tap within the double-tap time is
 * a like (onCardLike); a single tap is reported (onCardClick) once that time has passed.
 */
public class CardClickListener implements View.OnClickListener {

    private final ChatItemClickHandler handler;
    private Runnable pendingClick;
    private View pendingView;

    public CardClickListener(ChatItemClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        if (pendingClick != null) {
            pendingView.removeCallbacks(pendingClick);
            pendingClick = null;
            pendingView = null;
            handler.onCardLike(view);
            return;
        }
        pendingView = view;
        pendingClick = () -> {
            pendingClick = null;
            pendingView = null;
            handler.onCardClick(view);
        };
        view.postDelayed(pendingClick, ViewConfiguration.getDoubleTapTimeout());
    }
}
