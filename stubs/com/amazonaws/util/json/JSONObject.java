// Stand-in for the AWS SDK's com.amazonaws.util.json.JSONObject (in no served AWS version): an
// org.json.JSONObject whose nested objects and arrays are of these AWS types too, and whose methods
// throw the AWS JSONException, as the app's callers expect.
package com.amazonaws.util.json;

import java.util.Iterator;

public class JSONObject extends org.json.JSONObject {
    public JSONObject() {
    }

    public JSONObject(String json) throws JSONException {
        try {
            copy(new org.json.JSONObject(json));
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    JSONObject(org.json.JSONObject source) throws org.json.JSONException {
        copy(source);
    }

    private void copy(org.json.JSONObject source) throws org.json.JSONException {
        for (Iterator<String> it = source.keys(); it.hasNext(); ) {
            String key = it.next();
            super.put(key, aws(source.get(key)));
        }
    }

    /** org.json objects and arrays become the AWS types; other values stay as they are. */
    static Object aws(Object value) throws org.json.JSONException {
        if (value instanceof org.json.JSONObject && !(value instanceof JSONObject)) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray && !(value instanceof JSONArray)) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    @Override
    public Object get(String name) throws JSONException {
        try {
            Object value = super.get(name);
            Object wrapped = aws(value);
            if (wrapped != value) {
                super.put(name, wrapped);
            }
            return wrapped;
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public Object opt(String name) {
        try {
            return has(name) ? get(name) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public JSONObject getJSONObject(String name) throws JSONException {
        Object value = get(name);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        // The message wording is this stub's own and differs from org.json-style text such as
        // "JSONObject[\"key\"] is not a JSONObject.", so callers should not match on it; the same
        // holds for the JSONArray check below.
        throw new JSONException("Value at " + name + " is not a JSONObject");
    }

    @Override
    public JSONArray getJSONArray(String name) throws JSONException {
        Object value = get(name);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("Value at " + name + " is not a JSONArray");
    }

    @Override
    public JSONObject optJSONObject(String name) {
        Object value = opt(name);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    @Override
    public JSONArray optJSONArray(String name) {
        Object value = opt(name);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    @Override
    public String getString(String name) throws JSONException {
        try {
            return super.getString(name);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public int getInt(String name) throws JSONException {
        try {
            return super.getInt(name);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public long getLong(String name) throws JSONException {
        try {
            return super.getLong(name);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public double getDouble(String name) throws JSONException {
        try {
            return super.getDouble(name);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public boolean getBoolean(String name) throws JSONException {
        try {
            return super.getBoolean(name);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        try {
            super.put(name, aws(value));
            return this;
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public JSONObject put(String name, int value) throws JSONException {
        return put(name, (Object) value);
    }

    @Override
    public JSONObject put(String name, long value) throws JSONException {
        return put(name, (Object) value);
    }

    @Override
    public JSONObject put(String name, double value) throws JSONException {
        return put(name, (Object) value);
    }

    @Override
    public JSONObject put(String name, boolean value) throws JSONException {
        return put(name, (Object) value);
    }
}
