/*
 * Reflective bridge to a PhonePe wrapper class. createWrapper loads it by name with an
 * InvocationHandler, checkAvailability calls its availability check, and the wrapper answers
 * through the handler. Its callback names carry an Option prefix. Each name is mapped to the
 * shared callback, to success or failure analytics, or to adding or removing PHONEPE from the
 * singleton's available options.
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

public class PhonePeOptionWrapper extends PaymentOptionWrapper {

    /**
     * These four fields feed only the handler's analytics logging, which runs only while
     * activityRef still holds a live activity that is neither finishing nor destroyed.
     */
    public PayUAnalytics analytics;
    public UpiUtil upiUtil;
    public Object wrapperInstance;
    public WeakReference<Activity> activityRef;
    public UpiConfig upiConfig;
    // Receives the callbacks of the reflectively loaded PhonePe wrapper by method name
    public final InvocationHandler handler = new InvocationHandler() {
        @Override
        public Object invoke(Object o, Method method, Object[] objects) {
            // Matching ignores case, and unknown names are dropped; both arguments are forwarded
            // as text, so null becomes the string null.
            if (method.getName().equalsIgnoreCase("onPaymentOptionSuccess")) {
                if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed())
                    analytics.log(UpiUtil.getAnalyticsString(activityRef.get().getApplicationContext(), "trxn_status_upi_sdk", "success_transaction_upi_sdk_phonepe", upiUtil.getPostDataParam(upiConfig.getPayuPostData(), "key"), upiUtil.getPostDataParam(upiConfig.getPayuPostData(), "txnId")));

                if (callback != null)
                    callback.onPaymentSuccess(objects[0] + "", objects[1] + "");
            } else if (method.getName().equalsIgnoreCase("onPaymentOptionFailure")) {
                if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed())
                    analytics.log(UpiUtil.getAnalyticsString(activityRef.get().getApplicationContext(), "trxn_status_upi_sdk", "failure_transaction_upi_sdk_phonepe", upiUtil.getPostDataParam(upiConfig.getPayuPostData(), "key"), upiUtil.getPostDataParam(upiConfig.getPayuPostData(), "txnId")));

                UpiLogger.log("Classname :" + getClass().getCanonicalName() + " PAYMENT_OPTION_FAILURE");
                if (callback != null)
                    callback.onPaymentFailure(objects[0] + "", objects[1] + "");
            } else if (method.getName().equalsIgnoreCase("onPaymentOptionInitialisationSuccess")) {
                UpiLogger.log("Class Name: " + getClass().getCanonicalName() + "ispaymentoption available init sucess upidk phonepewrapper");
                if (callback != null)
                    callback.isPaymentOptionAvailable(true, PaymentOption.PHONEPE);
                // PHONEPE is added here to the shared collection of available options in
                // UpiSdkState and removed by the failure branch.
                UpiSdkState.SINGLETON.availablePaymentOptions.add(PaymentOption.PHONEPE.getPaymentName());
            } else if (method.getName().equalsIgnoreCase("onPaymentOptionInitialisationFailure")) {
                UpiLogger.log("Class Name: " + getClass().getCanonicalName() + "PAYMENT_OPTION_INIT_FAILURE upidk phonepewrapper cbListerenr " + callback);
                UpiLogger.log("Class Name: " + getClass().getCanonicalName() + "Value " + objects[0]);
                // No error code is passed on here; the first argument is only logged.
                if (callback != null)
                    callback.isPaymentOptionAvailable(false, PaymentOption.PHONEPE);
                UpiSdkState.SINGLETON.availablePaymentOptions.remove(PaymentOption.PHONEPE.getPaymentName());
            } else if (method.getName().equalsIgnoreCase("onBackApprove")) {
                if (callback != null) callback.onBackApprove();
            } else if (method.getName().equalsIgnoreCase("onBackDismiss")) {
                if (callback != null) callback.onBackDismiss();
            } else if (method.getName().equalsIgnoreCase("onPaymentTerminate")) {
                if (callback != null) callback.onPaymentTerminate();
            }
            // null is returned for every invocation.
            return null;
        }
    };


    /**
     * Reflectively builds the PhonePe wrapper around the handler. Failures are only printed,
     * leaving wrapperInstance as it was, which is null if it was never built.
     */
    public final void createWrapper() {
        try {
            Class<?> wrapperClass = PhonePeOptionWrapper.class.getClassLoader().loadClass("com.payu.phonepe.PhonePeWrapper");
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

            // A wrapper that failed to build makes this lookup throw, and the catch turns that
            // into an unavailable answer for PHONEPE. The log there records the exception's cause,
            // which is null when it has none.
            Method method = wrapperInstance.getClass().getMethod("checkForPaymentAvailability", new Class[]{Context.class, String.class, String.class, String.class});
            method.invoke(wrapperInstance, new Object[]{context, paymentHash, merchantKey, userCreds});
        } catch (Exception e) {
            UpiLogger.log("Class Name: " + PhonePeOptionWrapper.class.getCanonicalName() + "checkForPaymentOptionAvailability exception " + e.getCause());
            e.printStackTrace();
            if (callback != null)
                callback.isPaymentOptionAvailable(false, PaymentOption.PHONEPE);

        }
    }
}
