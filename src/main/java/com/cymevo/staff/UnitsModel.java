/*
 * Holds a unit's name, start and end dates, details and rating as public strings, each with a
 * getter.
 */
package com.cymevo.staff;

public class UnitsModel {
    public String EndDate, Rating, UnitName, StartDate, Details;
    /**
     * The argument order (name, start, end, details, rating) differs from the field declaration
     * order.
     */
    public UnitsModel(String UnitName, String StartDate, String EndDate, String Details, String Rating) {
        this.UnitName = UnitName;
        this.StartDate = StartDate;
        this.Details = Details;
        this.EndDate = EndDate;
        this.Rating = Rating;
    }
    public String getUnitName() {
        return UnitName;
    }
    public String getEndDate() {
        return EndDate;
    }
    public String getStartDate() {
        return StartDate;
    }
    public String getDetails() {
        return Details;
    }
    public String getRating() {
        return Rating;
    }
}
