/*
 * Builds the OkHttp client that APIClient hands to Retrofit, along with its disk cache.
 * getOkHttpClient adds, in this order, a basic-auth interceptor, a logging interceptor and a
 * connectivity interceptor. It then sets a 401 authenticator, cookie handling and the cache.
 */
package com.cymevo.revamp.ApiServices;

import com.cymevo.ACAndroidApplication;
import com.cymevo.revamp.ApiServices.model.TokenAuthenticator;
import com.cymevo.revamp.exceptionhandler.NetworkConnectionInterceptor;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

public class NetworkHelper {


    static Interceptor getLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor =  new HttpLoggingInterceptor();
        // Level NONE means this interceptor logs nothing, whatever client it is added to.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    public static OkHttpClient getOkHttpClient(TimeUnit timeUnit) {
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        // Sets the process-wide default cookie handler, so each call replaces the handler set by
        // any earlier call.
        CookieHandler.setDefault(cookieManager);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new BasicAuthInterceptor("API_USERNAME","API_PASSWORD"));
        httpClient.addInterceptor(getLoggingInterceptor());
        httpClient.addInterceptor(new NetworkConnectionInterceptor(ACAndroidApplication.getContext()));
        // OkHttp calls this authenticator when a server answers 401. The request it returns, or
        // null, decides whether the call is retried.
        httpClient.authenticator(new TokenAuthenticator(ACAndroidApplication.getContext()));
        // Only HTTP/1.1 is offered, so HTTP/2 is never negotiated.
        httpClient.protocols(Arrays.asList(Protocol.HTTP_1_1));
        httpClient.cache(NetworkHelper.getCache());
        // Backed by the same manager as the default handler, so cookies received on this client
        // are stored there. A client from a later call starts with a new, empty manager.
        httpClient.cookieJar(new JavaNetCookieJar(cookieManager));
        httpClient.connectTimeout(60L, TimeUnit.SECONDS);
        httpClient.writeTimeout(60L, TimeUnit.SECONDS);
        httpClient.readTimeout(60L, TimeUnit.SECONDS);
        return httpClient.build();
    }

    public static Cache getCache() {
        long SIZE_10MB = 10 * 1024 * 1024;
        File httpCacheDirectory = new File(ACAndroidApplication.getContext().getCacheDir(), "cache");
        // Twice the named size: 10 * 1024 * 1024 * 2 = 20,971,520 bytes, kept in "cache" under the
        // app's cache directory.
        return new Cache(httpCacheDirectory, SIZE_10MB * 2);
    }
}
