/*
 * Runs as a background WorkManager job that takes an FCM token from its input data and compares it
 * with the token saved under "registration_id" in the "LoginScreen" preferences. When they differ,
 * it asks the server to delete the old token and, only if that call reports status 1, registers
 * the new token in up to three attempts. A successful registration saves the token with the app
 * version code, and each registration answer that is parsed sets a success flag. Any exception is
 * logged and sent to Crashlytics tagged with the signed-in user's id, and the job returns success
 * in every case, so WorkManager never retries it.
 */
package com.cymevo.fcm.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cymevo.ACAndroidApplication;
import com.cymevo.auth.ACCredentialDatasource;
import com.cymevo.auth.LoginCredentials;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.moengage.core.MoEngage;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class FCMRegistration extends Worker {

    /**
     * Filled from the "fcm_token" input key in doWork; it stays null when that key is absent.
     */
    String token;

    public FCMRegistration(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }


    @NonNull
    @Override
    public Result doWork() {

        try {
            Data targetData = null;
            if (getInputData() != null) {
                targetData = getInputData();
            }
            if (targetData != null) {
                token = targetData.getString("fcm_token");
            }
            int status = 0;
            // getRegistrationId returns "" when nothing is saved, so old_regid is never null; on a
            // first run with a token, "" differs from the token and the delete call is made with
            // "".
            final String old_regid = getRegistrationId(ACAndroidApplication.getContext());
            if (!old_regid.equals(token)) {
                {
                    // A blocking execute() is used because Worker.doWork already runs off the main
                    // thread.
                    Response<ApiResponse> response = APIClient.getInstance().getApiServices().deleteFCMToken(old_regid).execute();
                    if (response != null) {
                        ApiResponse apiResponse = response.body();
                        if (apiResponse != null){
                            int appResponseCode = apiResponse.getM_app_response().getM_app_status_code();
                            // Both the system and the app-level codes must be 200 before the
                            // payload is parsed; otherwise status stays 0 and the registration
                            // loop below never starts.
                            if (apiResponse.getM_system_status_code() == 200 && appResponseCode == 200) {
                                String jsonString = apiResponse.getM_app_response().getM_response_data();
                                JSONObject jsonObject = new JSONObject(jsonString);
                                status = jsonObject.getInt("status");
                            }
                        }
                    }
                }

                int status2 = 0;
                int counter = 0;
                // counter goes 0 to 1, 2, 3 across passes, so there are at most three attempts,
                // and the loop ends early once the server answers status 1.
                while (status2 != 1 && status == 1 && counter <= 2) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    counter++;
                    // Sends the token, the device brand, model and OS release, and "1" or "0" for
                    // whether the MoEngage SDK is initialised.
                    Call<ApiResponse> gcmCall = APIClient.getInstance().getApiServices().getGcm(token, Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, MoEngage.isSdkInitialised() ? "1" : "0");
                    Log.d("FCMRegistration", "[FCMRegistration] Is MoEngage initialized : " + MoEngage.isSdkInitialised());
                    Response<ApiResponse> response = gcmCall.execute();
                    if (response != null) {
                        ApiResponse apiResponse = response.body();
                        if (apiResponse != null) {
                            int appResponseCode = apiResponse.getM_app_response().getM_app_status_code();
                            if (apiResponse.getM_system_status_code() == 200 && appResponseCode == 200) {
                                Log.d("FCMREG", "Gcm API call success");

                                String jsonString = apiResponse.getM_app_response().getM_response_data();
                                JSONObject jsonObject = new JSONObject(jsonString);
                                status2 = jsonObject.getInt("status");
                                // Saving the token only on status 1 means a failed registration
                                // keeps the old stored value, so the next run sees a mismatch and
                                // tries again.
                                if (status2 == 1) {
                                    storeRegistrationId(getApplicationContext(), token);
                                    storeRegistrationIdApiCallStatus(getApplicationContext(), true);
                                } else {
                                    storeRegistrationIdApiCallStatus(getApplicationContext(), false);
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("FCMRegistration", "FCM Registration error", e);
            // Reads the stored login credentials only to attach the user id to the Crashlytics
            // report.
            ACCredentialDatasource acCredentialDatasource = new ACCredentialDatasource(ACAndroidApplication.getContext());
            LoginCredentials loginCredential = acCredentialDatasource.getCredentials();
            FirebaseCrashlytics.getInstance().setUserId(loginCredential.getUserID());
            FirebaseCrashlytics.getInstance().log("FCM Registration failed");
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return Result.success();
    }

    /**
     * Stores the token with the current version code; apply() writes to disk asynchronously.
     */
    private void storeRegistrationId(Context context, String token) {
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i("FCMRegistration", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", token);
        editor.putInt("appVersion", appVersion);
        editor.apply();
    }

    /**
     * Records whether the last parsed registration answer reported status 1.
     */
    private void storeRegistrationIdApiCallStatus(Context context, boolean status) {
        final SharedPreferences prefs = getGcmPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("registration_id_api_call_success_flag", status);
        editor.apply();
    }

    /**
     * Reads versionCode of this app's own package.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Every key used here lives in the shared "LoginScreen" preferences file, which other screens
     * also read.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        return context.getSharedPreferences("LoginScreen",
                Context.MODE_PRIVATE);
    }

    /**
     * Returns "" rather than null when no token has been stored yet.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        return registrationId;
    }
}
