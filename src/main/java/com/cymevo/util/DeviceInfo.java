package com.cymevo.util;

import android.os.Build;
import android.provider.Settings;

import com.cymevo.ACAndroidApplication;

/**
 * The device, as sent with feedback and crash reports.
 */
public class DeviceInfo {

    /** The maker and model, e.g. "Google Pixel 4". */
    public static String getDeviceName() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        return model.toLowerCase().startsWith(maker.toLowerCase()) ? model : maker + " " + model;
    }

    /** The app's id for this device (Settings.Secure.ANDROID_ID). */
    public static String getDeviceId() {
        return Settings.Secure.getString(ACAndroidApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Device and system in one line, e.g. "Google Pixel 4, Android 11 (API 30)". */
    public static String get() {
        return getDeviceName() + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
