/*
 * Handles 401 answers for the OkHttp client by refreshing the stored login and asking OkHttp to
 * send the same request again. With no cached credentials, or when the refresh throws, it returns
 * null, so the 401 reaches the caller. An invalid-credentials error with a code other than 402 or
 * 252 also opens the login screen.
 */
package com.cymevo.revamp.ApiServices.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.cymevo.auth.ACLogin;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.loginrevamp.LoginCheckActivity;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {

    private final static String TAG = "TokenAuthenticator";
    /**
     * Used to build the ACLogin helper, read the login preferences and start the login activity.
     */
    private Context mContext;
    private int retryCounter = 0;

    public TokenAuthenticator(Context mContext)
    {
        this.mContext = mContext;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        Log.i(TokenAuthenticator.class.getSimpleName(), " Inside Authenticate method. Response code:" + response.code());
        // Any other response code returns null straight away, so OkHttp delivers that response
        // unchanged.
        if(response.code() == 401) {
            ACLogin loginForRefresh;
            try {
                loginForRefresh = new ACLogin(mContext);
                // Only a user holding one of the three kinds of cached credentials can be
                // refreshed silently. Anyone else gets null and the 401.
                if(loginForRefresh.hasCachedCredentials() || loginForRefresh.hasFbCachedCredentials() || loginForRefresh.hasGCachedCredentials()) {
                    retryCounter++;
                    SharedPreferences loginPrefs = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                    String commCode = loginPrefs.getString("comm_id", null);
                    loginForRefresh = new ACLogin(mContext);
                    // With a stored comm_id, the refresh is given that value; otherwise the
                    // no-argument refresh is used.
                    if (commCode != null) {
                        loginForRefresh.refreshLogin(commCode, false);
                    } else {
                        loginForRefresh.refreshLogin();
                    }
                    // Returns an unchanged copy of the request that got the 401. If the repeated
                    // request also gets a 401, this method runs again, until OkHttp's follow-up
                    // limit ends the chain.
                    return response.request().newBuilder().build();
                }
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
            } catch (InvalidLoginCredentials e) {
                e.printStackTrace();
                Log.d(TAG, "authenticate: [InvalidLoginCredential] error code - "+e.getErrorCode());
                // Error codes 402 and 252 only retry the request
                if(e.getErrorCode() == 402 || e.getErrorCode() == 252){
                    return response.request().newBuilder().build();
                }
                // Any other invalid-credentials code opens the login screen, then falls through to
                // return null.
                showLoginPage();
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
            } catch (ServerSystemException | IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // Null tells OkHttp not to retry, so the caller receives the 401 response as it is.
        return null;
    }

    public void showLoginPage() {
        Intent mainIntent = new Intent(mContext,  LoginCheckActivity.class);
        // NEW_TASK allows an activity to start from a non-activity context. CLEAR_TASK removes the
        // existing back stack, so the user cannot return to the screens of the ended session.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(mainIntent);
    }
}
