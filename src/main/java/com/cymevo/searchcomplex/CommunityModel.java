/*
 * Holds one community's id, name, city, address, pincode, state and image URL as strings that are
 * set once by the constructor and only read afterwards.
 */
package com.cymevo.searchcomplex;

public class CommunityModel {
    private String CommunityId;
    private String CommunityName;
    private String City;
    private String Address;
    private String Pincode;
    private String State;
    private String ImageUrl;

    public String getCommunityId() {
        return CommunityId;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public String getCity() {
        return City;
    }

    public String getAddress() {
        return Address;
    }

    public String getPincode() {
        return Pincode;
    }

    public String getState() {
        return State;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    /**
     * CommunityList passes the JSON fields in this order, with the first complex image as
     * imageUrl; null values are stored as given.
     */
    public CommunityModel(String communityId, String communityName, String city, String address, String pincode, String state, String imageUrl) {
        CommunityId = communityId;
        CommunityName = communityName;
        City = city;
        Address = address;
        Pincode = pincode;
        State = state;
        ImageUrl = imageUrl;
    }
}
