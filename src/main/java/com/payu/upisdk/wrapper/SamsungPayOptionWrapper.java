/*
 * Reflective bridge to a Samsung Pay wrapper. checkAvailability loads the wrapper by name, hands
 * it an InvocationHandler and asks whether Samsung Pay can be used. makePayment later asks the
 * same wrapper instance to pay. The handler turns the wrapper's named callbacks into calls on the
 * shared callback and updates UpiSdkState, registering this object as the singleton's payment
 * option wrapper when initialisation succeeds. makePayment depends on checkAvailability having
 * built wrapperInstance first.
 */
package com.payu.upisdk.wrapper;

import android.app.Activity;
import android.content.Context;

import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.UpiSdkState;
import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.util.UpiLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;

public class SamsungPayOptionWrapper extends PaymentOptionWrapper {

    public Object wrapperInstance;

    // Receives the callbacks of the reflectively loaded Samsung Pay wrapper by method name
    public final InvocationHandler handler = new InvocationHandler() {
        @Override
        public Object invoke(Object o, Method method, Object[] objects) {
            // Names match case-insensitively; success and failure forward only the first argument
            // as text and pass null as the second.
            if (method.getName().equalsIgnoreCase("onSamsungPaySuccess")) {
                UpiLogger.log("Class Name: " + getClass().getCanonicalName() + "Sampay PAYMENT_OPTION_SUCCESS");
                if (callback != null)
                    callback.onPaymentSuccess(objects[0] + "", null);
            } else if (method.getName().equalsIgnoreCase("onSamsungPayFailure")) {
                if (callback != null)
                    callback.onPaymentFailure(objects[0] + "", null);
            } else if (method.getName().equalsIgnoreCase("onSamsungPayInitialisationSuccess")) {
                UpiLogger.log("Class Name: " + getClass().getCanonicalName() + "Sampay ispaymentoption available init sucess upidk samsung");
                // SAMSUNGPAY is added to the available options only when a callback is set, while
                // the failure branch removes it unconditionally.
                if (callback != null) {
                    UpiSdkState.SINGLETON.availablePaymentOptions.add(PaymentOption.SAMSUNGPAY.getPaymentName());
                }

                // The outer instance, not the anonymous handler, is stored in the singleton.
                UpiSdkState.SINGLETON.paymentOptionWrapper = SamsungPayOptionWrapper.this;
                if (callback != null)
                    callback.isPaymentOptionAvailable(true, PaymentOption.SAMSUNGPAY);

            } else if (method.getName().equalsIgnoreCase("onSamsungPayInitialisationFailure")) {
                UpiLogger.log("Class Name: " + getClass().getCanonicalName() + "Sampay ispaymentoption available init failure upidk sam wrapper 0: " + objects[0] + "  1:" + objects[1]);
                if (callback != null)
                    callback.isPaymentOptionAvailable(false, PaymentOption.SAMSUNGPAY);
                UpiSdkState.SINGLETON.availablePaymentOptions.remove(PaymentOption.SAMSUNGPAY.getPaymentName());

            }
            // null is returned for every call, whether matched or not.
            return null;
        }
    };

    @Override
    public void checkAvailability(Context context, String postData, String merchantKey, String userCredentials) {

        UpiSdkState singleton = UpiSdkState.SINGLETON;
        if (singleton.upiCallback != null)
            callback = singleton.upiCallback;
        try {

            final Class<?> wrapperClass = SamsungPayOptionWrapper.class.getClassLoader().loadClass("com.payu.samsungpay.SamsungWrapper");
            Constructor<?> wrapperConstructor = wrapperClass.getDeclaredConstructor(InvocationHandler.class);
            wrapperConstructor.setAccessible(true);
            wrapperInstance = wrapperConstructor.newInstance(handler);

            Method method = wrapperInstance.getClass().getMethod("checkSamsungPayAvailability", new Class[]{String.class, String.class, String.class, Context.class});
            method.invoke(wrapperInstance, new Object[]{postData, merchantKey, userCredentials, context});
        } catch (Exception e) {
            UpiLogger.log("Class Name: " + SamsungPayOptionWrapper.class.getCanonicalName() + "Sampay ca exception " + e.getMessage());
            e.printStackTrace();
            if (callback != null)
                callback.isPaymentOptionAvailable(false, PaymentOption.SAMSUNGPAY);
        }
    }

    /**
     * Sends the post parameters to the wrapper's makePayment on the given activity. If
     * checkAvailability never built wrapperInstance, the lookup throws and the exception is only
     * printed, so the callback hears nothing.
     */
    public void makePayment(Activity activity, String paymentPostParams) {
        try {
            UpiSdkState singleton = UpiSdkState.SINGLETON;
            if (singleton.upiCallback != null)
                callback = singleton.upiCallback;
            UpiConfig upiConfig = new UpiConfig();
            upiConfig.setPayuPostData(paymentPostParams);
            Method method = wrapperInstance.getClass().getMethod("makePayment", new Class[]{Activity.class, String.class});
            // Logs every public method the wrapper exposes, and how many there are, before the
            // call.
            UpiLogger.log("Class Name: " + this.getClass().getCanonicalName() + "Sampay Methods" + Arrays.toString(wrapperInstance.getClass().getMethods()));
            UpiLogger.log("Class Name: " + this.getClass().getCanonicalName() + "Sampay Methods Length" + wrapperInstance.getClass().getMethods().length);
            method.invoke(wrapperInstance, new Object[]{activity, paymentPostParams});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
