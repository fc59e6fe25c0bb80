// Stand-in for PayU UPI SDK's PaymentOptionWrapper (com.payu.upisdk.wrapper), the base of the first
// commit's Gpay/PhonePe/SamsungPay wrappers. Those load the payment apps' SDK classes by name
// (com.payu.gpay.GPayWrapper, ...), which are not here, so they find no app and only log it.
package com.payu.upisdk.wrapper;

import android.content.Context;

import com.payu.upisdk.UpiCallback;

public abstract class PaymentOptionWrapper {
    public UpiCallback callback;

    public abstract void checkAvailability(Context context, String paymentHash, String merchantKey, String userCredentials);
}
