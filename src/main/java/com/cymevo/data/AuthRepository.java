package com.cymevo.data;

import android.content.Context;

import com.cymevo.auth.ACLogin;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;

import java.io.IOException;

/**
 * Sign-in and the community's static data (com.cymevo.auth.AuthRepository) under the name these
 * callers use.
 */
public class AuthRepository extends com.cymevo.auth.AuthRepository {

    private final ACLogin acLogin;

    public AuthRepository(Context context) {
        super(context);
        acLogin = new ACLogin(context);
    }

    /** Signs in again with the stored credentials, into the given community. */
    public void login(String communityId, boolean syncStaticData) throws InvalidLoginCredentials,
            ServerSystemException, IOException, NoNetworkConnException, NotAuthorizedException {
        loginToCommunity(communityId, syncStaticData);
    }

    /** Fetches the community's static data (m_sync_static_data) and stores it. */
    public void syncDashboard(boolean partialInfo, boolean forceSync) throws NotAuthorizedException, ServerSystemException, NoNetworkConnException {
        acLogin.get_sync_static_data(partialInfo, forceSync);
    }

    public void syncData(boolean partialInfo, boolean forceSync) throws NotAuthorizedException, ServerSystemException, NoNetworkConnException {
        syncDashboard(partialInfo, forceSync);
    }
}
