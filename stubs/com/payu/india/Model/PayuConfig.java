// Stand-in for PayU's PayuConfig (com.payu.india.Model), written from the app's callers: which PayU
// environment to use. Serializable so that it travels in the Intent to PayUBaseActivity.
package com.payu.india.Model;

import java.io.Serializable;

public class PayuConfig implements Serializable {
    private int environment;

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int getEnvironment() {
        return environment;
    }
}
