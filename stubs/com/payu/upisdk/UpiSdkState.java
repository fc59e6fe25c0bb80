// Stand-in for PayU UPI SDK's shared state (com.payu.upisdk.UpiSdkState), written from the first
// commit's upisdk wrappers: the app's callback, the UPI apps found, and the wrapper that found one.
package com.payu.upisdk;

import com.payu.upisdk.wrapper.PaymentOptionWrapper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public enum UpiSdkState {
    SINGLETON;

    public UpiCallback upiCallback;
    public final Set<String> availablePaymentOptions = new CopyOnWriteArraySet<>();
    public PaymentOptionWrapper paymentOptionWrapper;
}
