/*
 * Static setters that write a Retrofit client and an Application straight into a
 * PaymentsActivity's fields, one call per field, overwriting any earlier value.
 */
package com.payu.payuui.Activity;

import android.app.Application;

import retrofit2.Retrofit;

public final class PaymentsActivity_MembersInjector {
    public static void injectMRetrofit(PaymentsActivity instance, Retrofit mRetrofit) {
        instance.mRetrofit = mRetrofit;
    }

    public static void injectMApplication(PaymentsActivity instance, Application mApplication) {
        instance.mApplication = mApplication;
    }
}
