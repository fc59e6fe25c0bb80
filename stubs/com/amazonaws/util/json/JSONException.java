// Stand-in for the AWS SDK's com.amazonaws.util.json.JSONException (in no served AWS version): an
// org.json.JSONException, so that code catching either one catches it.
package com.amazonaws.util.json;

public class JSONException extends org.json.JSONException {
    public JSONException(String message) {
        super(message);
    }

    static JSONException of(org.json.JSONException e) {
        return e instanceof JSONException ? (JSONException) e : new JSONException(e.getMessage());
    }
}
