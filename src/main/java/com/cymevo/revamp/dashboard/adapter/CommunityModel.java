/*
 * Holds a community's display name and id exactly as given, with no checks; CommunityAdapter shows
 * only the name.
 */
package com.cymevo.revamp.dashboard.adapter;

public class CommunityModel {
    String communityName;
    String communityId;

    public CommunityModel(String communityName, String communityId) {
        this.communityName = communityName;
        this.communityId = communityId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }
}
