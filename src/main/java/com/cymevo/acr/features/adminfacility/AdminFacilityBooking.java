/*
 * Holds one facility booking request as the admin list shows it, with every value kept as a
 * string. getHeader decides whether this booking opens a status section, and getDecision builds
 * the line naming who decided. Both compare the status, ignoring case, against "Waiting for
 * Approval", "Approved" or "Rejected". The booking adapter calls both while binding each row.
 */
package com.cymevo.acr.features.adminfacility;

/**
 * One booking request of a facility as the admin sees it. The three headers are the section titles ("Pending", "Approved", "Rejected") set only on the first booking of each status, else "".
 */
public class AdminFacilityBooking {

    private String facilityId;
    private String bookingId;
    private String facilityName;
    private String description;
    private String startDateTime;
    private String endDateTime;
    private String status;
    private String amount;
    private String bookedByName;
    private String bookedByUnit;
    private String bookedByMobile;
    private String bookedByRelationship;
    private String bookedByImage;
    /**
     * The three headers must be non-null, since getHeader calls isEmpty on each directly; "" marks
     * a booking that does not open its section.
     */
    private String pendingHeader;
    private String approvedHeader;
    private String rejectedHeader;
    private String bookedOn;
    private String approvedBy;
    private String approvedOn;
    private String rejectedBy;
    private String rejectedOn;
    private String approverResponse;

    /**
     * Takes the arguments in field order and stores each unchanged, with nothing checked.
     */
    public AdminFacilityBooking(String facilityId, String bookingId, String facilityName, String description, String startDateTime, String endDateTime, String status, String amount, String bookedByName, String bookedByUnit, String bookedByMobile, String bookedByRelationship, String bookedByImage, String pendingHeader, String approvedHeader, String rejectedHeader, String bookedOn, String approvedBy, String approvedOn, String rejectedBy, String rejectedOn, String approverResponse) {
        this.facilityId = facilityId;
        this.bookingId = bookingId;
        this.facilityName = facilityName;
        this.description = description;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.status = status;
        this.amount = amount;
        this.bookedByName = bookedByName;
        this.bookedByUnit = bookedByUnit;
        this.bookedByMobile = bookedByMobile;
        this.bookedByRelationship = bookedByRelationship;
        this.bookedByImage = bookedByImage;
        this.pendingHeader = pendingHeader;
        this.approvedHeader = approvedHeader;
        this.rejectedHeader = rejectedHeader;
        this.bookedOn = bookedOn;
        this.approvedBy = approvedBy;
        this.approvedOn = approvedOn;
        this.rejectedBy = rejectedBy;
        this.rejectedOn = rejectedOn;
        this.approverResponse = approverResponse;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getBookedByName() {
        return bookedByName;
    }

    public String getBookedByUnit() {
        return bookedByUnit;
    }

    public String getBookedByMobile() {
        return bookedByMobile;
    }

    public String getBookedByRelationship() {
        return bookedByRelationship;
    }

    public String getBookedOn() {
        return bookedOn;
    }

    public String getApproverResponse() {
        return approverResponse;
    }

    /** The section title to show above this booking, or "" when it is not the first of its status. */
    public String getHeader() {
        // A header counts only together with its matching status. For example, status "approved"
        // with approvedHeader "Approved" returns "Approved", while a pending booking returns ""
        // even if its approvedHeader is set. "Waiting for Approval" is the pending status, so
        // pendingHeader pairs with it.
        if (!pendingHeader.isEmpty() && "Waiting for Approval".equalsIgnoreCase(status)) return pendingHeader;
        if (!approvedHeader.isEmpty() && "Approved".equalsIgnoreCase(status)) return approvedHeader;
        if (!rejectedHeader.isEmpty() && "Rejected".equalsIgnoreCase(status)) return rejectedHeader;
        return "";
    }

    /** Who decided and when: "approvedBy, approvedOn" or "rejectedBy, rejectedOn", "" while pending. */
    public String getDecision() {
        // Example: status "Approved", approvedBy "Secretary" and an empty approvedOn give
        // "Approved by Secretary"; with approvedOn "10:00 AM" the result is "Approved by
        // Secretary, 10:00 AM". A blank approver gives "" whatever the time.
        if ("Approved".equalsIgnoreCase(status) && !isBlank(approvedBy)) return "Approved by " + approvedBy + (isBlank(approvedOn) ? "" : ", " + approvedOn);
        if ("Rejected".equalsIgnoreCase(status) && !isBlank(rejectedBy)) return "Rejected by " + rejectedBy + (isBlank(rejectedOn) ? "" : ", " + rejectedOn);
        return "";
    }


    /**
     * Null and empty both count as blank, so the decision fields may be null, unlike the headers.
     */
    private static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }
}
