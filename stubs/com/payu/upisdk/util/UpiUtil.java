// Stand-in for PayU UPI SDK's UpiUtil (com.payu.upisdk.util), written from the first commit's upisdk
// wrappers: reads a field of the post data and builds an analytics record.
package com.payu.upisdk.util;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class UpiUtil {
    /** The value of key in post data "k1=v1&k2=v2", URL-decoded; null when absent. */
    public String getPostDataParam(String postData, String key) {
        if (postData == null) {
            return null;
        }
        for (String pair : postData.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return Uri.decode(pair.substring(eq + 1));
            }
        }
        return null;
    }

    /** One analytics record as JSON text. */
    public static String getAnalyticsString(Context context, String key, String value, String merchantKey, String txnId) {
        try {
            return new JSONObject().put("package_name", context.getPackageName()).put("key", key)
                    .put("value", value).put("merchant_key", merchantKey).put("txnid", txnId)
                    .put("ts", System.currentTimeMillis()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
