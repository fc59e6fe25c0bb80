package com.cymevo.acr.rentals.rent.models;

/**
 * One rental listing of a search or bookmark list, as the list screens show it.
 */
public class ClassifiedsModel {

    private final String referenceId;
    private String ownerName;
    private final String propertyType;
    private final String area;
    private final String complexName;
    private final String imageUrl;
    private final String city;
    private final double price;
    private final String phoneNumber;
    private final String postedOn;
    private final String postedBy;
    private final String responseCount;
    private final String communityId;
    private boolean author;
    private boolean available;
    private String status = "inactive";
    private String category = "";
    private int count;
    /** The bookmark flag of the listing for this member: 1 bookmarked, 0 not, 2 not reported. */
    public int queueCount;

    /**
     * The title is the bedroom type and the furnishing state, e.g. "2 BHK | Furnished"; a blank
     * title is replaced by the caller through setOwnerName.
     */
    public ClassifiedsModel(String referenceId, String ruCategoryName, String furnishedState, String propertyType,
                            String area, String complexName, String imageUrl, String city, double price,
                            String phoneNumber, String postedOn, String postedBy, String responseCount, String communityId) {
        this.referenceId = referenceId;
        this.ownerName = ruCategoryName.length() > 0 && furnishedState.length() > 0
                ? ruCategoryName + " | " + furnishedState : ruCategoryName + furnishedState;
        this.propertyType = propertyType;
        this.area = area;
        this.complexName = complexName;
        this.imageUrl = imageUrl;
        this.city = city;
        this.price = price;
        this.phoneNumber = phoneNumber;
        this.postedOn = postedOn;
        this.postedBy = postedBy;
        this.responseCount = responseCount;
        this.communityId = communityId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public String getArea() {
        return area;
    }

    public String getComplexName() {
        return complexName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCity() {
        return city;
    }

    public double getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** Whether the member is the author of the listing (from is_author). */
    public void clearAvailable(boolean author) {
        this.author = author;
    }

    public boolean isAuthor() {
        return author;
    }

    /** Whether the listing may still be edited (from allow_edit). */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** The preferred tenants of the listing. */
    public void setCategory(String category) {
        this.category = category;
    }

    /** The number of images of the listing. */
    public void setCount(int count) {
        this.count = count;
    }
}
