package com.cymevo.acr.features.complaints.admin;

import com.cymevo.complaints.admin.AdminOpenComplaintsFrag;

/**
 * The admin's open complaints tab: the open complaints list of complaints.admin.
 */
public class OpenComplaintsFragment extends AdminOpenComplaintsFrag {
}
