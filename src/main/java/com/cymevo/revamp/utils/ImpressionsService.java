/*
 * Sends the application's collected impression entries to the server in one Retrofit call. The
 * entries are joined with commas and appended to impressionsUrl. A snapshot is taken before
 * sending, and a successful response removes only the entries in that snapshot, so entries added
 * during the request stay for a later call. Below API 24, getUrl returns null and nothing is sent.
 */
package com.cymevo.revamp.utils;

import android.os.Build;
import android.util.Log;

import com.cymevo.ACAndroidApplication;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImpressionsService {

    /**
     * For example, entries [12, 7, 31] become "12,7,31". An empty list yields "", not null, so the
     * base URL alone is still sent.
     */
    private String getUrl() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return ACAndroidApplication.impressionsList.stream().map(String::valueOf).collect(Collectors.joining(","));
        }
        return null;
    }

    public void initImpressions() {
        // Copied before sending, so later additions to the shared list are not removed with it.
        final List<Object> sentImpressions = new ArrayList<Object>(ACAndroidApplication.impressionsList);
        URL url = null;
        try {
            String finalUrl = getUrl();
            if (finalUrl != null) {
                finalUrl = ACAndroidApplication.impressionsUrl+finalUrl;
                // A malformed result makes the URL constructor throw, which is caught below; url
                // then stays null and no request is made.
                url = new URL(finalUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url != null) {
            Call<ResponseBody> responseBodyCall = APIClient.getInstance().getApiServices().impressionsAPI(url.toString());
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only a successful response removes the sent entries from the list. Errors and
                    // failures keep the entries for a later send.
                    if (response.isSuccessful()) {
                        for (Object sent : sentImpressions) {
                            // remove(Object) drops only the first equal element, so each snapshot
                            // entry removes exactly one matching entry.
                            ACAndroidApplication.impressionsList.remove(sent);
                        }

                    } else {
                        Log.v("Impression_exception", "Some thing went wrong!");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (t instanceof NoConnectivityException) {
                        Log.v("Impression_exception","No Network");
                    } else {
                        Log.v("Impression_exception",t.getMessage());
                    }
                }
            });
        }
    }
}
