/*
 * Builds an event by chaining a name and string properties onto an AnalyticsEvent, then send()
 * passes both to track, which copies each property into a Firebase Bundle and MoEngage Properties
 * and reports the event to both services. The many static factories and setter names all lead to
 * newEvent and setName, so every path yields the same kind of event. No state is shared between
 * events; the singleton INSTANCE only offers event(name).
 */
package com.cymevo.core.analytics;

import android.os.Bundle;
import android.util.Log;

import com.cymevo.ACAndroidApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's event tracking. An event gets a name and properties, then send() (or log()) hands it to
 * Firebase Analytics and MoEngage. An event without a name is not sent.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static AnalyticsEvent newEvent() {
        return new AnalyticsEvent();
    }

    public static AnalyticsEvent event() {
        return newEvent();
    }

    public static AnalyticsEvent getEvent() {
        return newEvent();
    }

    public static AnalyticsEvent createEvent() {
        return newEvent();
    }

    public static AnalyticsEvent start() {
        return newEvent();
    }

    public static Builder builder() {
        return new Builder();
    }

    /** A new event with the given name. */
    public AnalyticsEvent event(String name) {
        return newEvent().setName(name);
    }

    /** Sends one event to each service. Nothing here may break the screen that reports it. */
    static void track(String name, Map<String, String> properties) {
        // A null or empty name ends here, so neither service sees the event or its properties.
        if (name == null || name.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        Properties moeProperties = new Properties();
        for (Map.Entry<String, String> property : properties.entrySet()) {
            bundle.putString(property.getKey(), property.getValue());
            moeProperties.addAttribute(property.getKey(), property.getValue());
        }
        // Firebase is skipped when the application has no instance, but MoEngage is still called;
        // a RuntimeException from either is logged instead of thrown, and one from Firebase also
        // keeps MoEngage from being called.
        try {
            FirebaseAnalytics firebase = ACAndroidApplication.getFirebaseIntance();
            if (firebase != null) {
                firebase.logEvent(name, bundle);
            }
            MoEAnalyticsHelper.INSTANCE.trackEvent(ACAndroidApplication.getContext(), name, moeProperties);
        } catch (RuntimeException e) {
            Log.e("Analytics", "event " + name + " not sent", e);
        }
    }

    public interface Event {
        AnalyticsEvent setName(String name);

        void send();

        void log();
    }

    public interface EventBuilder extends Event {
    }

    public static class AnalyticsEvent implements EventBuilder {
        private String name;
        /**
         * Insertion-ordered; adding a key again replaces its value but keeps its first position.
         */
        private final Map<String, String> properties = new LinkedHashMap<>();

        public AnalyticsEvent setName(String name) {
            this.name = name;
            return this;
        }

        public AnalyticsEvent name(String name) {
            return setName(name);
        }

        public AnalyticsEvent setEventName(String name) {
            return setName(name);
        }

        public AnalyticsEvent setEvent(String name) {
            return setName(name);
        }

        public AnalyticsEvent setAction(String name) {
            return setName(name);
        }

        public AnalyticsEvent record(String name) {
            return setName(name);
        }

        public AnalyticsEvent addProperty(String key, Object value) {
            // String.valueOf turns a null value into the text "null" and numbers into their
            // decimal text, e.g. 3 becomes "3".
            properties.put(key, String.valueOf(value));
            return this;
        }

        public AnalyticsEvent addParam(String key, Object value) {
            return addProperty(key, value);
        }

        public AnalyticsEvent param(String key, Object value) {
            return addProperty(key, value);
        }

        public AnalyticsEvent put(String key, Object value) {
            return addProperty(key, value);
        }

        public void send() {
            // Properties are not cleared, so sending twice reports the same event twice, and a
            // later addProperty adds to the next send.
            track(name, properties);
        }

        public void log() {
            send();
        }

        public void notifyEvent() {
            send();
        }
    }

    /**
     * Adds nothing, so builder() gives the same chaining calls as newEvent().
     */
    public static class Builder extends AnalyticsEvent {
    }
}
