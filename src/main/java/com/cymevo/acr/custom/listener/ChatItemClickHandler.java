package com.cymevo.acr.custom.listener;

import android.view.View;

/** A chat message card: a tap selects it, a double tap likes it (see {@link CardClickListener}). */
public interface ChatItemClickHandler {
    void onCardClick(View view);

    void onCardLike(View view);
}
