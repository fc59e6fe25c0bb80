package com.cymevo.acr.features.complaints.admin;

import com.cymevo.complaints.admin.AdminClosedComplaintsFrag;

/**
 * The admin's closed complaints tab: the closed complaints list of complaints.admin.
 */
public class ClosedComplaintsFragment extends AdminClosedComplaintsFrag {
}
