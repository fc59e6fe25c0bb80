/*
 * Reports an upload's result: parsed JSON on success, a raw response on failure.
 */
package com.cymevo.revamp.dashboard.noticeboard;

import org.json.JSONObject;

public interface OnUploadSuccess {
    boolean onUploadFailed(String response);

    boolean onUploadSuccess(JSONObject response);
}
