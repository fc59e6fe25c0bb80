package com.cymevo.acr.custom.click;

import android.view.View;

/** A list item that handles its own clicks (through {@link ItemClickListener}). */
public interface ItemClickHandler {
    void onItemClick(View view);

    void onItemRecycled(View itemView);
}
