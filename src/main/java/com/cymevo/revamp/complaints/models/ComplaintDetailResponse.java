/*
 * Wraps a complaint detail reply: a list of detail-package Complaint records and a list of
 * ComplaintNote entries. Each getter returns its list as stored, or null if it was never set.
 */
package com.cymevo.revamp.complaints.models;

import java.util.List;

public class ComplaintDetailResponse {
    public List<com.cymevo.revamp.complaints.models.detail.Complaint> complaint;
    public List<ComplaintNote> complaint_notes;

    public List<com.cymevo.revamp.complaints.models.detail.Complaint> getComplaint() {
        return complaint;
    }

    public List<ComplaintNote> getComplaint_notes() {
        return complaint_notes;
    }
}
