// Stand-in for PayU's payment screen (com.payu.payuui.Activity.PayUBaseActivity): a billing service,
// so no payment succeeds here. Started for a result with the payment's extras, it finishes at once
// with RESULT_CANCELED and an empty "result", as a cancelled payment does, unless a test has called
// setNextResult first. Its fields are filled by the first commit's PayU injectors.
package com.payu.payuui.Activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.payu.payuui.ApiServices.NetworkComponentProvider;

import retrofit2.Retrofit;

public class PayUBaseActivity extends Activity {
    private static int nextResultCode = RESULT_CANCELED;
    private static String nextResult = "";

    Retrofit mRetrofit;
    Application mApplication;

    /** For tests only: how the next payment ends (resultCode and the "result" extra); it then goes back to unpaid. */
    public static synchronized void setNextResult(int resultCode, String result) {
        nextResultCode = resultCode;
        nextResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof NetworkComponentProvider) {
            inject(((NetworkComponentProvider) getApplication()));
        }
        synchronized (PayUBaseActivity.class) {
            setResult(nextResultCode, new Intent().putExtra("result", nextResult));
            nextResultCode = RESULT_CANCELED;
            nextResult = "";
        }
        finish();
    }

    void inject(NetworkComponentProvider provider) {
        provider.provideNetworkComponent().inject(this);
    }
}
