/*
 * Callback that receives an int memId when a unit is selected.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

public interface OnUnitSelected {

    public void onUnitSelected(int memId);
}
