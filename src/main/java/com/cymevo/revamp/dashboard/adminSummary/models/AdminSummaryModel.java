/*
 * Carries the admin dashboard summary that Gson reads from one JSON object, with one field per key
 * named in each @SerializedName. Most values are int counts. The monthly average rating and the
 * financial due amount are doubles, today's average rating is a String, and form data sits in a
 * nested FormAdminTabData. Getters expose only some fields, and toString prints most values
 * labelled with JSON key names.
 */
package com.cymevo.revamp.dashboard.adminSummary.models;

import com.google.gson.annotations.SerializedName;

public class AdminSummaryModel {

    /**
     * When a key is absent from the JSON, Gson leaves the field at its Java default, so a missing
     * count reads as 0 and cannot be told apart from a real zero.
     */
    @SerializedName("today_closed_comp_count")
    private int todayClosedCompCount;

    @SerializedName("active_visitor_count")
    private int activeVisitorCount;

    @SerializedName("scheduled_broadcast_count")
    private int sheduled_broadcast_count;

    @SerializedName("member_financial_due_amount")
    private double member_financial_due_amount;

    /**
     * Public and nested; it stays null when form_admin_tab_data is absent or null in the JSON, so
     * check it before reading formCountValue.
     */
    @SerializedName("form_admin_tab_data")
    public FormAdminTabData formAdminTabData;

    @SerializedName("can_allow_complaint_sub_categories")
    private int canAllowComplaintSubCategories;

    @SerializedName("active_material_pass_count")
    private int activeMaterialPassCount;

    @SerializedName("l3_comp_count")
    private int l3CompCount;

    @SerializedName("l1_comp_count")
    private int l1CompCount;

    /**
     * Holds the value of the polling_booth_pending_approval_polls_count key, although toString
     * labels it polling_booth_active_polls_count.
     */
    @SerializedName("polling_booth_pending_approval_polls_count")
    private int pollingBoothActivePollsCount;

    @SerializedName("pending_facility_booking_count")
    private int pendingFacilityBookingCount;

    @SerializedName("open_comp_count")
    private int openCompCount;

    @SerializedName("notices_pending_approval_count")
    private int noticesPendingApprovalCount;

    @SerializedName("closed_comp_count")
    private int closedCompCount;

    @SerializedName("current_month_closed_comp_count")
    private int currentMonthClosedCompCount;

    @SerializedName("pending_approval_member_count")
    private int pendingApprovalMemberCount;

    /**
     * This monthly average is a double, unlike todayAvgRating below, which is held as a String.
     */
    @SerializedName("current_month_avg_rating")
    private double currentMonthAvgRating;

    @SerializedName("default_complaint_type")
    private int defaultComplaintType;

    @SerializedName("today_rating_count")
    private int todayRatingCount;

    @SerializedName("current_month_rating_count")
    private int currentMonthRatingCount;

    @SerializedName("l2_comp_count")
    private int l2CompCount;

    /**
     * Stored as a String, so a numeric JSON value such as 4.5 is kept as the text "4.5", and no
     * getter exposes it here.
     */
    @SerializedName("today_avg_rating")
    private String todayAvgRating;

    @SerializedName(value = "pending_move_in_requests_count")
    private int pendingMoveInRequestsCount;

    public int getL3CompCount() {
        return l3CompCount;
    }

    public int getL1CompCount() {
        return l1CompCount;
    }

    public int getPollingBoothActivePollsCount() {
        return pollingBoothActivePollsCount;
    }

    public int getPendingFacilityBookingCount() {
        return pendingFacilityBookingCount;
    }

    public int getOpenCompCount() {
        return openCompCount;
    }

    public int getNoticesPendingApprovalCount() {
        return noticesPendingApprovalCount;
    }

    public int getPendingApprovalMemberCount() {
        return pendingApprovalMemberCount;
    }

    public int getL2CompCount() {
        return l2CompCount;
    }

    public int getActiveMaterialPassCount() {
        return activeMaterialPassCount;
    }

    public int getSheduled_broadcast_count() {
        return sheduled_broadcast_count;
    }

    /**
     * The due amount is read as a JSON number into a double, so a value like 1250.5 keeps its
     * fraction.
     */
    public double getMember_financial_due_amount() {
        return member_financial_due_amount;
    }

    public int getPendingMoveInRequestsCount() {
        return pendingMoveInRequestsCount;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes after its key label. The nested form data prints
        // through Object's default toString, because FormAdminTabData defines none, or as null
        // when it is absent.
        return "AdminSummaryModel{" +
                "today_closed_comp_count = '" + todayClosedCompCount + '\'' +
                ",active_visitor_count = '" + activeVisitorCount + '\'' +
                ",form_admin_tab_data = '" + formAdminTabData + '\'' +
                ",can_allow_complaint_sub_categories = '" + canAllowComplaintSubCategories + '\'' +
                ",l3_comp_count = '" + l3CompCount + '\'' +
                ",l1_comp_count = '" + l1CompCount + '\'' +
                ",polling_booth_active_polls_count = '" + pollingBoothActivePollsCount + '\'' +
                ",pending_facility_booking_count = '" + pendingFacilityBookingCount + '\'' +
                ",open_comp_count = '" + openCompCount + '\'' +
                ",notices_pending_approval_count = '" + noticesPendingApprovalCount + '\'' +
                ",closed_comp_count = '" + closedCompCount + '\'' +
                ",current_month_closed_comp_count = '" + currentMonthClosedCompCount + '\'' +
                ",pending_approval_member_count = '" + pendingApprovalMemberCount + '\'' +
                ",current_month_avg_rating = '" + currentMonthAvgRating + '\'' +
                ",default_complaint_type = '" + defaultComplaintType + '\'' +
                ",today_rating_count = '" + todayRatingCount + '\'' +
                ",current_month_rating_count = '" + currentMonthRatingCount + '\'' +
                ",l2_comp_count = '" + l2CompCount + '\'' +
                ",today_avg_rating = '" + todayAvgRating + '\'' +
                ",active_material_pass_count = '" + activeMaterialPassCount + '\'' +
                ",pending_move_in_requests_count = '" + pendingMoveInRequestsCount + '\'' +
                "}";
    }
}
