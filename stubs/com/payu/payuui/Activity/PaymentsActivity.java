// Stand-in for PayU's payment-options screen (com.payu.payuui.Activity.PaymentsActivity): like
// PayUBaseActivity, it answers unpaid; it is injected through its own NetworkComponent method.
package com.payu.payuui.Activity;

import com.payu.payuui.ApiServices.NetworkComponentProvider;

public class PaymentsActivity extends PayUBaseActivity {
    @Override
    void inject(NetworkComponentProvider provider) {
        provider.provideNetworkComponent().inject(this);
    }
}
