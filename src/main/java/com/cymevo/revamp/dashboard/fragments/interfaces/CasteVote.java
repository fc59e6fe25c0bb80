/*
 * Callback contract with one method that receives a poll id, a Gson JsonArray of vote data, text,
 * and post, poster and group ids.
 */
package com.cymevo.revamp.dashboard.fragments.interfaces;

import com.google.gson.JsonArray;

public interface CasteVote {
    public void castevote(String poll_id, JsonArray vote, String txt, String postuuid, String posted_by, String group_id);
}
