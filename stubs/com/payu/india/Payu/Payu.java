// Stand-in for PayU's Payu entry point (com.payu.india.Payu), written from the app's callers: remembers
// the context the app sets before a payment.
package com.payu.india.Payu;

import android.content.Context;

public class Payu {
    private static Payu instance;

    private final Context context;

    private Payu(Context context) {
        this.context = context;
    }

    public static synchronized Payu setInstance(Context context) {
        instance = new Payu(context);
        return instance;
    }
}
