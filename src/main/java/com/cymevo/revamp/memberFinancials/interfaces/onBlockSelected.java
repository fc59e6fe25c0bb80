/*
 * Single-method callback that takes a block id, a block name and an int position.
 */
package com.cymevo.revamp.memberFinancials.interfaces;

public interface onBlockSelected {
    void onblockSelected(String blockId, String blockName, int position);
}
