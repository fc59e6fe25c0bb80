package com.cymevo.core.services.partner;

import android.content.Context;
import android.util.Log;

import com.cymevo.customviews.carousel.ServiceItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the partner services out of the dashboard data (its ext_service_meta_data list) and hands
 * them to a listener. Data that came from the server is kept as partner_services_array in the
 * "LoginScreen" preferences, where the next load finds it.
 */
public class ServicesLoader {

    public void loadServices(String partnerServices, boolean fromServer, Context context, OnServicesLoadedListener listener) {
        List<ServiceItem> services = new ArrayList<>();
        JSONArray servicesJSON = null;
        if (partnerServices != null) {
            try {
                JSONObject data = new JSONObject(partnerServices);
                if (fromServer) {
                    context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).edit()
                            .putString("partner_services_array", partnerServices).apply();
                }
                servicesJSON = data.optJSONArray("ext_service_meta_data");
                for (int i = 0; servicesJSON != null && i < servicesJSON.length(); i++) {
                    JSONObject service = servicesJSON.getJSONObject(i);
                    services.add(new ServiceItem(service.optString("partner_label"), service.optString("partner_icon")));
                }
            } catch (JSONException e) {
                Log.e("ServicesLoader", "bad partner services", e);
                services.clear();
                servicesJSON = null;
            }
        }
        listener.showServices(services, servicesJSON);
    }
}
