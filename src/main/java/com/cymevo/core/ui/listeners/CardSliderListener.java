/*
 * Reports a card slider's active card to a subclass: each time scrolling settles, it asks the
 * CardSliderLayoutManager for the active position and calls onCardChanged only when that position
 * differs from the last one reported, so a fling through several cards yields one call.
 */
package com.cymevo.core.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.ramotion.cardslider.CardSliderLayoutManager;

/** Tells when another card of a card slider has become the active one, once scrolling stops. */
public abstract class CardSliderListener extends RecyclerView.OnScrollListener {

    private final CardSliderLayoutManager layoutManager;
    /**
     * Starts as NO_POSITION, so the first settle reports oldPos as NO_POSITION (-1).
     */
    private int activePosition = RecyclerView.NO_POSITION;

    public CardSliderListener(CardSliderLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int newPosition = layoutManager.getActiveCardPosition();
        if (newPosition != RecyclerView.NO_POSITION && newPosition != activePosition) {
            int oldPosition = activePosition;
            activePosition = newPosition;
            onCardChanged(newPosition, oldPosition);
        }
    }

    public abstract void onCardChanged(int newPos, int oldPos);
}
