package com.cymevo.core.services.partner;

import com.cymevo.customviews.carousel.ServiceItem;

import org.json.JSONArray;

import java.util.List;

/** Gets the partner services that ServicesLoader has read: one item each, and their JSON. */
public interface OnServicesLoadedListener {
    void showServices(List<ServiceItem> services, JSONArray servicesJSON);
}
