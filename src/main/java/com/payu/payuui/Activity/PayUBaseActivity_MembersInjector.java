/*
 * Static setters that write a Retrofit client and an Application straight into a
 * PayUBaseActivity's fields, overwriting any earlier value without checks.
 */
package com.payu.payuui.Activity;

import android.app.Application;

import retrofit2.Retrofit;

public final class PayUBaseActivity_MembersInjector {
    public static void injectMRetrofit(PayUBaseActivity instance, Retrofit mRetrofit) {
        instance.mRetrofit = mRetrofit;
    }

    public static void injectMApplication(PayUBaseActivity instance, Application mApplication) {
        instance.mApplication = mApplication;
    }
}
