/*
 * Carries one section of the home tab: a type, a view type and a section title mapped from JSON by
 * Gson, plus payload slots for several kinds of item lists and two single objects. Callers fill
 * the slots they need through setters, and every setter stores the reference it is given, so later
 * changes to a passed list show through the matching getter. Most slots start null and stay null
 * until set, so readers must null-check them. The staff attendance list is the exception: it
 * starts empty and grows only through AddStaffAttendanceDataItem.
 */
package com.cymevo.revamp.dashboard.hometab.model;

import com.cymevo.revamp.dashboard.facilities.models.BookingModel;
import com.cymevo.revamp.dashboard.fragments.models.FeedsModel;
import com.cymevo.revamp.directories.serviceStaff.model.StaffAttendanceDataItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeTabMainDataModel implements Serializable {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("view_type")
    @Expose
    private String viewType;
    @SerializedName("section_title")
    @Expose
    private String sectionTitle;

    /**
     * The explicit null initialisers match Java's default and mark that an unset slot reads as
     * null, not as an empty list.
     */
    private List<RecentActivitiesModel> recentActivitiesModels = null;
    private List<VisitorsViewModel> visitorsViewModels = null;
    private List<OpenComplaintsModel> openComplaintsModels = null;
    private MemberDirectoryModel memberDirectoryModel;
    private PaymentModel paymentModel = null;
    private List<PopularOffersModel> popularOffersModels = null;
    private List<CategoriesModel> categoriesModels = null;
    private String PageUrl;
    private List<ServiceOffersModel> servicesModels = null;
    private List<CuratedOffersModel> curatedOffersModels = null;
    private String impressionsUrl;
    private ArrayList<FeedsModel> feedList = null;
    private List<BookingModel> facilityBookingList = null;
    /**
     * Unlike the other lists this one is created eagerly and no setter replaces it, so it is never
     * null and AddStaffAttendanceDataItem can append without a check.
     */
    private List<StaffAttendanceDataItem> staffAttendanceDataItemList=new ArrayList<>();

    public List<BookingModel> getFacilityBookingList() {
        return facilityBookingList;
    }

    public void setFacilityBookingList(List<BookingModel> facilityBookingList) {
        this.facilityBookingList = facilityBookingList;
    }

    public ArrayList<FeedsModel> getFeedList() {
        return feedList;
    }

    public void setFeedList(ArrayList<FeedsModel> feedList) {
        this.feedList = feedList;
    }

    public List<OpenComplaintsModel> getOpenComplaintsModels() {
        return openComplaintsModels;
    }

    public void setOpenComplaintsModels(List<OpenComplaintsModel> openComplaintsModels) {
        this.openComplaintsModels = openComplaintsModels;
    }

    public List<RecentActivitiesModel> getRecentActivitiesModels() {
        return recentActivitiesModels;
    }

    public void setRecentActivitiesModels(List<RecentActivitiesModel> recentActivitiesModels) {
        this.recentActivitiesModels = recentActivitiesModels;
    }

    public List<VisitorsViewModel> getVisitorsViewModels() {
        return visitorsViewModels;
    }

    public void setVisitorsViewModels(List<VisitorsViewModel> visitorsViewModels) {
        this.visitorsViewModels = visitorsViewModels;
    }

    public void setExpectedVisViewlList(List<ExpectedVisModel> expectedVisModelList) {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public MemberDirectoryModel getMemberDirectoryModel() {
        return memberDirectoryModel;
    }

    public void setMemberDirectoryModel(MemberDirectoryModel memberDirectoryModel) {
        this.memberDirectoryModel = memberDirectoryModel;
    }

    public PaymentModel getPaymentModel() {
        return paymentModel;
    }

    public void setPaymentModel(PaymentModel paymentModel) {
        this.paymentModel = paymentModel;
    }

    public List<PopularOffersModel> getPopularOffersModels() {
        return popularOffersModels;
    }

    public void setPopularOffersModels(List<PopularOffersModel> popularOffersModels) {
        this.popularOffersModels = popularOffersModels;
    }

    public String getPageUrl() {
        return PageUrl;
    }

    /**
     * Writes the capitalised PageUrl field; the parameter name differs from it only in case, so no
     * this. prefix is needed.
     */
    public void setPageUrl(String pageUrl) {
        PageUrl = pageUrl;
    }

    public List<CategoriesModel> getCategoriesModels() {
        return categoriesModels;
    }

    public void setCategoriesModels(List<CategoriesModel> categoriesModels) {
        this.categoriesModels = categoriesModels;
    }

    public List<ServiceOffersModel> getServicesModels() {
        return servicesModels;
    }

    public void setServicesModels(List<ServiceOffersModel> servicesModels) {
        this.servicesModels = servicesModels;
    }

    public List<CuratedOffersModel> getCuratedOffersModels() {
        return curatedOffersModels;
    }

    public void setCuratedOffersModels(List<CuratedOffersModel> curatedOffersModels) {
        this.curatedOffersModels = curatedOffersModels;
    }

    public String getImpressionsUrl() {
        return impressionsUrl;
    }

    public void setImpressionsUrl(String impressionsUrl) {
        this.impressionsUrl = impressionsUrl;
    }
    /**
     * Returns the live list, not a copy: items the caller adds or removes change this model
     * directly.
     */
    public List<StaffAttendanceDataItem> getStaffAttendanceDataItemList() {
        return staffAttendanceDataItemList;
    }

    /**
     * Appends in call order and, as ArrayList does, accepts duplicates and null; nothing here
     * removes repeats.
     */
    public void AddStaffAttendanceDataItem(StaffAttendanceDataItem staffAttendanceDataItem) {
        staffAttendanceDataItemList.add(staffAttendanceDataItem);
    }
}
