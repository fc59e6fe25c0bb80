// Stand-in for PayU UPI SDK's PaymentOption (com.payu.upisdk), written from the first commit's
// upisdk wrappers: the UPI apps they look for.
package com.payu.upisdk;

public enum PaymentOption {
    TEZ("tez"), PHONEPE("phonepe"), SAMSUNGPAY("samsungpay");

    private final String paymentName;

    PaymentOption(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getPaymentName() {
        return paymentName;
    }
}
