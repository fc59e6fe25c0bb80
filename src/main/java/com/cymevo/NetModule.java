/*
 * Holds a URL string and hands out the Retrofit instance kept by the APIClient singleton.
 */
package com.cymevo;

import com.cymevo.revamp.ApiServices.APIClient;

import retrofit2.Retrofit;

public class NetModule {

    String url;
    public NetModule(String url) {
        this.url = url;
    }

    Retrofit provideRetrofit() {
        return APIClient.getInstance().getRetrofit();
    }
}
