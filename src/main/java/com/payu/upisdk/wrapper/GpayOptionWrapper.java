/*
 * Bridges to a Google Pay wrapper class that is reached only by reflection. createWrapper loads it
 * by name and passes in an InvocationHandler, and checkAvailability asks it whether the payment
 * option can be used. The wrapper reports back by calling the handler with a method name. The
 * handler maps each name onto the shared callback, onto analytics logging for payment results, and
 * onto the TEZ entry in the singleton's list of available options. checkAvailability runs the
 * steps in order: it first adopts the callback held by UpiSdkState, then builds the wrapper and
 * calls it.
 */
package com.payu.upisdk.wrapper;

import android.app.Activity;
import android.content.Context;

import com.payu.payuanalytics.analytics.model.PayUAnalytics;
import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.UpiSdkState;
import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.util.UpiLogger;
import com.payu.upisdk.util.UpiUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class GpayOptionWrapper extends PaymentOptionWrapper {

    /**
     * analytics, upiUtil, upiConfig and activityRef are read only by the handler, to log success
     * or failure events; logging is skipped when activityRef is null or cleared, or when its
     * activity is finishing or destroyed.
     */
    public PayUAnalytics analytics;
    public UpiUtil upiUtil;
    public Object wrapperInstance;
    public WeakReference<Activity> activityRef;
    public UpiConfig upiConfig;
    // Receives the callbacks of the reflectively loaded GPay wrapper by method name
    public final InvocationHandler handler = new InvocationHandler() {
        @Override
        public Object invoke(Object o, Method method, Object[] objects) {
            // Names are compared ignoring case, and any name not listed falls through and is
            // ignored. Arguments are turned into text by string concatenation, so a null argument
            // reaches the callback as the text null.
            if (method.getName().equalsIgnoreCase("onPaymentSuccess")) {
                if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed())
                    analytics.log(UpiUtil.getAnalyticsString(activityRef.get().getApplicationContext(), "trxn_status_upi_sdk", "success_transaction_upi_sdk_gpay", upiUtil.getPostDataParam(upiConfig.getPayuPostData(), "key"), upiUtil.getPostDataParam(upiConfig.getPayuPostData(), "txnId")));

                if (callback != null)
                    callback.onPaymentSuccess(objects[0] + "", objects[1] + "");
            } else if (method.getName().equalsIgnoreCase("onPaymentFailure")) {
                if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed())
                    analytics.log(UpiUtil.getAnalyticsString(activityRef.get().getApplicationContext(), "trxn_status_upi_sdk", "failure_transaction_upi_sdk_gpay", upiUtil.getPostDataParam(upiConfig.getPayuPostData(), "key"), upiUtil.getPostDataParam(upiConfig.getPayuPostData(), "txnId")));

                UpiLogger.log("Classname :" + getClass().getCanonicalName() + " PAYMENT_OPTION_FAILURE");
                if (callback != null)
                    callback.onPaymentFailure(objects[0] + "", objects[1] + "");
            } else if (method.getName().equalsIgnoreCase("onPaymentInitialisationSuccess")) {
                UpiLogger.log("Class Name: " + getClass().getCanonicalName() + "ispaymentoption available init sucess upidk GpayWrapper");
                if (callback != null)
                    callback.isPaymentOptionAvailable(true, PaymentOption.TEZ);
                // The shared collection in UpiSdkState records TEZ as available; the failure
                // branch below removes the same name.
                UpiSdkState.SINGLETON.availablePaymentOptions.add(PaymentOption.TEZ.getPaymentName());
            } else if (method.getName().equalsIgnoreCase("onPaymentInitialisationFailure")) {
                UpiLogger.log("Class Name: " + getClass().getCanonicalName() + "PAYMENT_OPTION_INIT_FAILURE upidk GpayWrapper cbListerenr " + callback);
                UpiLogger.log("Class Name: " + getClass().getCanonicalName() + "Value " + objects[0]);
                if (callback != null)
                    callback.isPaymentOptionAvailable(false, PaymentOption.TEZ.getPaymentName());
                UpiSdkState.SINGLETON.availablePaymentOptions.remove(PaymentOption.TEZ.getPaymentName());
            } else if (method.getName().equalsIgnoreCase("onGpayErrorReceived")) {
                UpiLogger.log("Class Name: " + getClass().getCanonicalName() + "PAYMENT_OPTION_INIT_FAILURE upidk GpayWrapper cbListerenr " + callback);
                UpiLogger.log("Class Name: " + getClass().getCanonicalName() + "Value " + objects[0]);
                // The first argument is cast to Integer as the error code, and the second is
                // passed on as text.
                if (callback != null)
                    callback.onUpiErrorReceived((Integer) objects[0], objects[1] + "");
            } else if (method.getName().equalsIgnoreCase("onBackApprove")) {
                if (callback != null) callback.onBackApprove();
            } else if (method.getName().equalsIgnoreCase("onBackDismiss")) {
                if (callback != null) callback.onBackDismiss();
            } else if (method.getName().equalsIgnoreCase("onPaymentTerminate")) {
                if (callback != null) callback.onPaymentTerminate();
            }
            // Every call returns null, whatever method the wrapper invoked.
            return null;
        }
    };

    /**
     * Loads the wrapper by class name through this class's loader and builds it with the handler.
     * If the class or its one-argument constructor is missing, the exception is only printed and
     * wrapperInstance keeps its previous value, which is null before the first success.
     */
    public final void createWrapper() {
        try {
            Class<?> wrapperClass = GpayOptionWrapper.class.getClassLoader().loadClass("com.payu.gpay.GPayWrapper");
            Constructor<?> wrapperConstructor = wrapperClass.getDeclaredConstructor(InvocationHandler.class);
            wrapperConstructor.setAccessible(true);
            wrapperInstance = wrapperConstructor.newInstance(handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkAvailability(final Context context, final String paymentHash, String merchantKey, String userCreds) {
        UpiSdkState singleton = UpiSdkState.SINGLETON;
        if (singleton.upiCallback != null)
            callback = singleton.upiCallback;

        try {
            createWrapper();
            UpiLogger.log("Class Name: " + this.getClass().getCanonicalName() + " PaymentOptionHash " + paymentHash + "\n Merchant key " + merchantKey + "\nUser credentials " + userCreds);

            // The method is looked up by its exact public signature; a null wrapperInstance or a
            // missing method throws here and lands in the catch below.
            Method method = wrapperInstance.getClass().getMethod("checkForPaymentAvailability", new Class[]{Context.class, String.class, String.class, String.class});
            method.invoke(wrapperInstance, new Object[]{context, paymentHash, merchantKey, userCreds});


        } catch (Exception e) {
            // Any failure, including a wrapper that could not be created, is logged, and the
            // callback is told the option is unavailable.
            UpiLogger.log("Class Name: " + GpayOptionWrapper.class.getCanonicalName() + "checkForPaymentOptionAvailability exception " + e.getMessage());
            e.printStackTrace();
            if (callback != null)
                callback.isPaymentOptionAvailable(false, PaymentOption.TEZ.getPaymentName());
        }
    }
}
