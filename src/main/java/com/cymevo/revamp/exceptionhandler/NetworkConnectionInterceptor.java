package com.cymevo.revamp.exceptionhandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;

import kotlin.Pair;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The interceptor class intercepts all the request call made <br>
 * Network checking happens before making any network calls
 *
 */
public class NetworkConnectionInterceptor implements Interceptor
{
    private Context mContext;

    public NetworkConnectionInterceptor(Context context)
    {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        // Failing before proceed() means the request is never sent. NoConnectivityException is an
        // IOException, so callers receive it through their normal network-failure path.
        if (!isConnected()) {
            throw new NoConnectivityException();
        } else {
            Request request = chain.request();

            // The request is rebuilt without changes before being sent.
            Request.Builder builder = request.newBuilder();

            Response response = chain.proceed(builder.build());

            String jcookie = "";
            for (Pair<? extends String, ? extends String> header : response.headers()) {
                // only the header name is logged so cookie values stay out of the log
                Log.d("Response Header Data", header.getFirst());
                // The header name is matched without regard to case.
                if (header.getFirst().equalsIgnoreCase("Set-Cookie")) {
                    String cookie = header.getSecond();
					// cookie format -> acsession=<value>; expires=...; path=/

					if (cookie != null) {
                        String[] cookie_value = cookie.split(";");
                        // A cookie needs at least one attribute after its value to be read.
                        // Example: "acsession=abc; path=/" splits into "acsession=abc" and "
                        // path=/", then into "acsession" and "abc", and "abc" is stored under
                        // ac_session. A bare "acsession=abc" with no ';' is skipped. Any further
                        // '=' characters in the value are kept as part of it.
                        if (cookie_value.length > 1) {
                            String[] cookie_combine = cookie_value[0].split("=", 2);
                            if (cookie_combine.length > 1) {
                                if (cookie_combine[0].equals("acsession")) {
                                    jcookie = cookie_combine[1];
                                    SharedPreferences prefs = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor User_data = prefs.edit();
                                    User_data.putString("ac_session", jcookie);
                                    // commit() writes synchronously on this network thread. When
                                    // several acsession cookies arrive, the last one is kept.
                                    User_data.commit();
                                }
                            }
                        }
                    }
                }
            }

            return response;
        }
    }

    /**
     * Method to get the connection status
     * @return true if the device is connected to internet
     */
    public boolean isConnected()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network.
        return (activeNetwork != null && activeNetwork.isConnected());
    }
}
