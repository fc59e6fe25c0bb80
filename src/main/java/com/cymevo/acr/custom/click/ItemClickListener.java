package com.cymevo.acr.custom.click;

import android.view.View;

/** Passes a view's clicks to its item's {@link ItemClickHandler}. */
public class ItemClickListener implements View.OnClickListener {

    private final ItemClickHandler handler;

    public ItemClickListener(ItemClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.onItemClick(view);
    }
}
