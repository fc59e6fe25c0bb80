/*
 * Data holder for one booking row, filled through setters. Several setters are named apart from
 * the field they write: setAmount, setFacilityCategoryIcon, setFacilityCategoryName and setType
 * write chargeAmount, iconUrl, categoryName and tab. Both header strings start as empty strings,
 * so unlike the other text fields they read back as "" rather than null when never set.
 */
package com.cymevo.acr.features.facility.model;

/**
 * One booking in the bookings list. tab is the server's list type ("upcoming_bookings" / "past_bookings"); the two headers are the section titles shown above the first row of each list.
 */
public class BookingItem {

    private String bookingId;
    private String facilityName;
    private String categoryName;
    private String iconUrl;
    private String chargeAmount;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private String displayTime;
    private String status;
    /**
     * Written by setType and read by getTab.
     */
    private String tab;
    /**
     * Starts empty so a row without a section title can be tested with isEmpty and needs no null
     * check.
     */
    private String upcomingHeader = "";
    private String historyHeader = "";
    private boolean sameDay;

    public BookingItem() {
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTab() {
        return tab;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public void setHistoryHeader(String historyHeader) {
        this.historyHeader = historyHeader;
    }

    public void setSameDay(boolean sameDay) {
        this.sameDay = sameDay;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpcomingHeader(String upcomingHeader) {
        this.upcomingHeader = upcomingHeader;
    }

    /**
     * Returns the upcoming-section header string, not a separate kind code.
     */
    public String getBookingKind() {
        return upcomingHeader;
    }

    /**
     * Returns the history-section header string.
     */
    public String getBookingType() {
        return historyHeader;
    }

    /**
     * Writes chargeAmount, which getChargeAmount reads back.
     */
    public void setAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    /**
     * Writes iconUrl, which getIconUrl reads back.
     */
    public void setFacilityCategoryIcon(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Writes categoryName, which getCategoryName reads back.
     */
    public void setFacilityCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setType(String tab) {
        this.tab = tab;
    }

}
