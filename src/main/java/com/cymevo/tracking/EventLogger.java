package com.cymevo.tracking;

import android.content.Context;

import com.cymevo.core.analytics.Analytics;

import java.util.Map;

/** Reports an event of a category with its label and, if given, more properties. */
public class EventLogger {

    public enum Category {
        LodhaComplexes
    }

    public static void log(Context context, Category category, String label, Map<String, ?> properties) {
        Analytics.AnalyticsEvent event = Analytics.newEvent().setName(category.name()).addProperty("label", label);
        if (properties != null) {
            for (Map.Entry<String, ?> property : properties.entrySet()) {
                event.addProperty(property.getKey(), property.getValue());
            }
        }
        event.send();
    }
}
