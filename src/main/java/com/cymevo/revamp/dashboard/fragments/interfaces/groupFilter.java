/*
 * Callback contract that receives a group id string and an int position.
 */
package com.cymevo.revamp.dashboard.fragments.interfaces;

public interface groupFilter {
    public void groupFilter(String group_id,int position);
}
