package com.cymevo.acr.features.gatepass;

/**
 * One row of the issue-to users list of the gate pass screen (read from the "user_list" reply);
 * the same record as IssueToUserModel, which the suggestion cards bind.
 */
public class GatePassUserModel extends IssueToUserModel {
}
