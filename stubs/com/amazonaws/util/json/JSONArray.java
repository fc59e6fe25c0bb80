// Stand-in for the AWS SDK's com.amazonaws.util.json.JSONArray (in no served AWS version): an
// org.json.JSONArray whose nested objects and arrays are of these AWS types too, and whose methods
// throw the AWS JSONException, as the app's callers expect.
package com.amazonaws.util.json;

/**
 * Unlike the AWS SDK class, which is its own copy of the json.org code rather than a subclass,
 * this stub extends org.json.JSONArray, so it can also be passed where that type is expected.
 */
public class JSONArray extends org.json.JSONArray {
    public JSONArray() {
    }

    public JSONArray(String json) throws JSONException {
        try {
            copy(new org.json.JSONArray(json));
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    JSONArray(org.json.JSONArray source) throws org.json.JSONException {
        copy(source);
    }

    private void copy(org.json.JSONArray source) throws org.json.JSONException {
        for (int i = 0; i < source.length(); i++) {
            super.put(JSONObject.aws(source.get(i)));
        }
    }

    @Override
    public Object get(int index) throws JSONException {
        try {
            Object value = super.get(index);
            Object wrapped = JSONObject.aws(value);
            if (wrapped != value) {
                // A nested value that gets converted is written back in place, so every later read
                // returns the same object. The AWS class only returns what it already holds.
                super.put(index, wrapped);
            }
            return wrapped;
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public Object opt(int index) {
        try {
            return index >= 0 && index < length() ? get(index) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public JSONObject getJSONObject(int index) throws JSONException {
        Object value = get(index);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("Value at " + index + " is not a JSONObject");
    }

    @Override
    public JSONArray getJSONArray(int index) throws JSONException {
        Object value = get(index);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("Value at " + index + " is not a JSONArray");
    }

    @Override
    public JSONObject optJSONObject(int index) {
        Object value = opt(index);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    @Override
    public String getString(int index) throws JSONException {
        try {
            return super.getString(index);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public int getInt(int index) throws JSONException {
        try {
            return super.getInt(index);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public JSONArray put(Object value) {
        try {
            super.put(JSONObject.aws(value));
        } catch (org.json.JSONException e) {
            super.put(value);
        }
        return this;
    }
}
