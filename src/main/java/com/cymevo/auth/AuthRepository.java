package com.cymevo.auth;

import android.content.Context;

import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;

import org.json.JSONException;

import java.io.IOException;

/**
 * Sign-in for the older screens: ACLogin's password, Facebook and Google logins and the three
 * stored credentials (password, Facebook session, Google token) they refresh from.
 */
public class AuthRepository {

    private final Context context;
    private final ACLogin acLogin;

    public AuthRepository(Context context) {
        this.context = context;
        this.acLogin = new ACLogin(context);
    }

    /** A user id and password are stored. */
    public boolean hasSavedLogin() {
        return acLogin.hasCachedCredentials();
    }

    /** A Facebook session is stored. */
    public boolean hasSavedSession() {
        return acLogin.hasFbCachedCredentials();
    }

    public boolean hasActiveSession() {
        return acLogin.hasFbCachedCredentials();
    }

    /** A Google token is stored. */
    public boolean hasGoogleLogin() {
        return acLogin.hasGCachedCredentials();
    }

    public boolean hasAuthToken() {
        return acLogin.hasGCachedCredentials();
    }

    /** Signs in again with the stored credentials. */
    public void login() throws InvalidLoginCredentials, ServerSystemException, IOException,
            NoNetworkConnException, NotAuthorizedException {
        acLogin.refreshLogin();
    }

    /** Signs in again with the stored credentials, into the given community. */
    public void loginToCommunity(String communityId, boolean syncStaticData) throws InvalidLoginCredentials,
            ServerSystemException, IOException, NoNetworkConnException, NotAuthorizedException {
        acLogin.refreshLogin(communityId, syncStaticData);
    }

    /** Signs in with a user id and password, and stores them on success. */
    public void login(String userId, String password, String captcha) throws InvalidLoginCredentials,
            ServerSystemException, IOException, NoNetworkConnException, NotAuthorizedException {
        acLogin.Login(userId, password, captcha);
    }

    /** Signs in with a one-time code sent to the user, given in the password's place. */
    public void loginWithOtp(String userId, String otp) throws InvalidLoginCredentials,
            ServerSystemException, IOException, NoNetworkConnException, NotAuthorizedException {
        acLogin.Login(userId, otp, "");
    }

    /** A failed read of the reply counts as a server error, as the login screens report it. */
    public void loginWithFacebook(String accessToken, String fbId) throws NotAuthorizedException,
            ServerSystemException, NoNetworkConnException, InvalidLoginCredentials {
        try {
            acLogin.fblogin(accessToken, fbId);
        } catch (IOException e) {
            throw new ServerSystemException(e);
        }
    }

    public void loginWithGoogle(String tokenDetails, String googleUserId) throws NotAuthorizedException,
            ServerSystemException, NoNetworkConnException, InvalidLoginCredentials, JSONException {
        try {
            acLogin.glogin(tokenDetails, googleUserId);
        } catch (IOException e) {
            throw new ServerSystemException(e);
        }
    }

    /** Stores a Google token for the next sign-in without signing in now. */
    public void saveGoogleToken(String tokenDetails, String googleUserId) {
        new GCredentialDataSource(context).saveCredentials(googleUserId, tokenDetails);
    }
}
