/*
 * Dependency-injection component that fills the network fields of the two activities; its Factory
 * builds one with no arguments.
 */
package com.payu.payuui.ApiServices;

import com.payu.payuui.Activity.PayUBaseActivity;
import com.payu.payuui.Activity.PaymentsActivity;

public interface NetworkComponent {
    void inject(PayUBaseActivity baseActivity);

    void inject(PaymentsActivity paymentsActivity);

    interface Factory {
        NetworkComponent create();
    }
}
