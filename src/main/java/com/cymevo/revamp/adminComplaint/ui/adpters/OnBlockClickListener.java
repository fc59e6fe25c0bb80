/*
 * Callback for when the user picks a Block; it receives the chosen block.
 */
package com.cymevo.revamp.adminComplaint.ui.adpters;

import com.cymevo.revamp.adminComplaint.models.Block;

public interface OnBlockClickListener {
    void onBlockClick(Block block);
}
