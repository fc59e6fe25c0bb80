// Stand-in for PayU UPI SDK's result callback (com.payu.upisdk), written from the calls the first
// commit's upisdk wrappers make on it; every callback does nothing unless overridden.
package com.payu.upisdk;

public abstract class UpiCallback {
    public void onPaymentSuccess(String payuResponse, String merchantResponse) {
    }

    public void onPaymentFailure(String payuResponse, String merchantResponse) {
    }

    public void isPaymentOptionAvailable(boolean isAvailable, PaymentOption paymentOption) {
    }

    public void isPaymentOptionAvailable(boolean isAvailable, String paymentName) {
    }

    public void onUpiErrorReceived(int code, String errorMessage) {
    }

    public void onBackApprove() {
    }

    public void onBackDismiss() {
    }

    public void onPaymentTerminate() {
    }
}
