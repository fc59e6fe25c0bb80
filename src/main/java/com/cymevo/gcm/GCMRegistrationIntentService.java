/*
 * Fetches the Firebase Messaging registration token and posts it to the server, using APIClient's
 * getGcm along with the device brand, model, OS release and a MoEngage-initialised flag. The token
 * request is asynchronous, and its listener runs on AsyncTask's thread pool. There it makes up to
 * three blocking calls. Results go to the "LoginScreen" preferences, which
 * GCMNotificationClickReceiver also reads. Success stores the token and app version code. Every
 * attempt records a success flag.
 */
package com.cymevo.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.moengage.core.MoEngage;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GCMRegistrationIntentService extends IntentService {

    private static final String TAG = "GCMRegIntentService";

    /**
     * IntentService requires a worker-thread name; an empty string is given.
     */
    public GCMRegistrationIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Returns as soon as the token request is started; the server call happens later in the
        // listener.
        registerGCM();
    }

    private void registerGCM() {
        try {
            // getToken() is asynchronous. This listener runs on a background executor after
            // onHandleIntent has already returned, so this try only guards the request setup.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(AsyncTask.THREAD_POOL_EXECUTOR, new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {

                            // Get the FCM registration token
                            if (!task.isSuccessful()) {
                                Log.e(TAG, "Fetching FCM token failed", task.getException());
                                // A failed token fetch returns without writing any preference, so
                                // the stored success flag keeps its previous value.
                                return;
                            }
                            String token = task.getResult();


                            Log.i(TAG, "token received");

                            // Send the token to the server, at most three attempts
                            int attemptCount = 0;
                            // Stays 0 unless a response passes both 200 checks and its "status" is
                            // parsed.
                            int statusCode = 0;
                            // Trace: attemptCount becomes 1, 2, 3 on the three passes, and after
                            // the third the test 3 <= 2 fails, so the loop ends even if statusCode
                            // never reached 1.
                            do {

                                try {
                                    // The thread policy is relaxed to let the blocking execute()
                                    // below run without NetworkOnMainThreadException.
                                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                            .permitAll().build();
                                    StrictMode.setThreadPolicy(policy);
                                    // Counted before the request, so an attempt that throws still
                                    // uses up one of the three.
                                    attemptCount++;
                                    String m_version = Build.VERSION.RELEASE;
                                    String isMoengageInitialized = (MoEngage.isSdkInitialised())?"1":"0";
                                    Call<ApiResponse> apiResponse = APIClient.getInstance().getApiServices()
                                            .getGcm(token, Build.BRAND,
                                                    Build.MODEL, m_version, isMoengageInitialized);

                                    Log.d("GCMRegistrationIntent", "[GCMRegIntentService] Is MoEngage initialized : " + MoEngage.isSdkInitialised());

                                    // Blocks the executor thread until the server answers or the
                                    // call throws.
                                    Response<ApiResponse> retro_response = apiResponse.execute();

                                    if (retro_response != null) {
                                        ApiResponse apiResponseApiResponse = retro_response.body();
                                        int app_status_code = 0;
                                        if (apiResponseApiResponse != null) {
                                            app_status_code = apiResponseApiResponse.getM_app_response().getM_app_status_code();
                                            // response_data is parsed only when both the system
                                            // and app status codes are 200; otherwise statusCode
                                            // keeps its old value and the loop retries.
                                            if (apiResponseApiResponse.getM_system_status_code() == 200
                                                    && app_status_code == 200) {

                                                String response_data = apiResponseApiResponse.getM_app_response().getM_response_data();
                                                JSONObject jsonObject = new JSONObject(response_data);
                                                // A missing "status" key throws JSONException, which
                                                // the catch below turns into a false flag and a
                                                // retry.
                                                statusCode = jsonObject.getInt("status");
                                                // Only status 1 stores the token and ends the loop
                                                // early.
                                                if (statusCode == 1) {
                                                    storeRegistrationId(getApplicationContext(), token);
                                                    storeRegistrationIdApiCallStatus(getApplicationContext(), true);
                                                } else {
                                                    storeRegistrationIdApiCallStatus(getApplicationContext(), false);

                                                }
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure in the attempt, including network or parse
                                    // errors, records false and lets the loop retry.
                                    storeRegistrationIdApiCallStatus(getApplicationContext(), false);
                                    Log.e("GCMRegistrationIntent", e.getMessage(), e);
                                }
                            } while (statusCode != 1 && attemptCount <= 2);
                        }
                    });
        } catch (Exception ex) {
            // Catches only errors while starting the token request, not those raised later inside
            // the listener.
            Log.e("GCMRegIntentService", "GCM Registration error", ex);
        }
    }

    /**
     * Saves the token together with the version code it was obtained under; apply() writes to disk
     * asynchronously.
     */
    private void storeRegistrationId(Context context, String regId) {

        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i("GCMRegistrationIntent", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        editor.apply();

    }

    /**
     * Overwritten on every attempt, so it reflects only the last one.
     */
    private void storeRegistrationIdApiCallStatus(Context context, boolean registrationSuccessFlag) {

        final SharedPreferences prefs = getGcmPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("registration_id_api_call_success_flag", registrationSuccessFlag);
        editor.apply();

    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        // Looks up this app's own package with flags 0; the lookup is not expected to fail for the
        // running package.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    /**
     * The context argument is ignored; the service's own "LoginScreen" file is returned, the same
     * file that holds comm_id and app_status_update.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        return getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
    }

}
