/*
 * Callback contract with two getResponse overloads: one takes three strings, the other an id, a
 * list of poll actions and a position.
 */
package com.cymevo.revamp.dashboard.adminFacility.interfaces;

import com.cymevo.revamp.adminPolls.models.PollActionModel;

import java.util.ArrayList;

public interface RejectDecline {

    public void getResponse(String rejCode, String apiName, String title);

    void getResponse(String id, ArrayList<PollActionModel> pollActionModels, int position);
}
