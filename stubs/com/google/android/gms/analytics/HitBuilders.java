// Stand-in for Google Analytics v4's HitBuilders (com.google.android.gms.analytics): build the field
// maps that Tracker.send takes.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys lack the library's ampersand prefix, so "t" and "ec" stand where it uses "&t" and "&ec".
 */
public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> fields = new HashMap<>();

        public EventBuilder() {
            fields.put("t", "event");
        }

        public EventBuilder setCategory(String category) {
            fields.put("ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            fields.put("ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            fields.put("el", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> fields = new HashMap<>();
            fields.put("t", "screenview");
            return fields;
        }
    }
}
