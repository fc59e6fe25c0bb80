// Stand-in for PayU's analytics (com.payu.payuanalytics.analytics.model.PayUAnalytics): nothing is
// sent anywhere; records are written to android.util.Log.
package com.payu.payuanalytics.analytics.model;

import android.util.Log;

public class PayUAnalytics {
    public void log(String record) {
        Log.d("PayUAnalytics", record);
    }
}
