// Stand-in for PayU UPI SDK's UpiLogger (com.payu.upisdk.util): writes to android.util.Log.
package com.payu.upisdk.util;

import android.util.Log;

public final class UpiLogger {
    private UpiLogger() {
    }

    public static void log(String message) {
        Log.d("PayUUpi", message);
    }
}
