/*
 * A single-method callback interface that hands an int position to whoever implements it.
 */
package com.cymevo.revamp.dashboard.adapter;

public interface OnAttachmentClick {
    void onAttachmentClick(int position);
}
