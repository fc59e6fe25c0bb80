/*
 * Plain holder for a g id and its token details string, filled by
 * GCredentialDataSource.getCredentials and read through its getters.
 */
package com.cymevo.auth;

public class GLoginCredentials {
    private String GID;

    public String getTokenDetails() {
        return tokenDetails;
    }

    public void setTokenDetails(String tokenDetails) {
        this.tokenDetails = tokenDetails;
    }

    private String tokenDetails;
    public String getGID() {
        return GID;
    }

    public void setGID(String GID) {
        this.GID = GID;
    }
}
