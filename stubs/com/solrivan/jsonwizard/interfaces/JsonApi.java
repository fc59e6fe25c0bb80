// Stand-in for jsonwizard's JsonApi (com.solrivan.jsonwizard; not served by any registry). The
// activity that hosts a JsonFormFragment implements it and keeps the form's JSON state:
// {"count": .., "<step>": {"fields": [{"key", "type", "value", ...}]}}.
package com.solrivan.jsonwizard.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonApi {

    JSONObject getStep(String stepName);

    /** Sets the "value" of the field with this key. */
    void writeValue(String stepName, String key, String value) throws JSONException;

    /** Sets the "value" of the item childKey in the list parentKey (e.g. "options") of a field. */
    void writeValue(String stepName, String key, String parentKey, String childKey, String value) throws JSONException;

    /** A drop-down choice: the field's value becomes its key at this position. */
    void writeValue(String stepName, String key, String selectedValue, long position) throws JSONException;

    String currentJsonState();
}
