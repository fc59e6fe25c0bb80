// Stand-in for PayU UPI SDK's UpiConfig (com.payu.upisdk.bean): the payment's post data.
package com.payu.upisdk.bean;

public class UpiConfig {
    private String payuPostData;

    public String getPayuPostData() {
        return payuPostData;
    }

    public void setPayuPostData(String payuPostData) {
        this.payuPostData = payuPostData;
    }
}
