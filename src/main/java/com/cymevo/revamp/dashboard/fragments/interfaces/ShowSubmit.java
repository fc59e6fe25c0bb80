/*
 * Callback contract that receives a show flag and a Gson JsonArray of options.
 */
package com.cymevo.revamp.dashboard.fragments.interfaces;

import com.google.gson.JsonArray;

public interface ShowSubmit {
    public void showSubmitButton(boolean is_show, JsonArray option);
}
