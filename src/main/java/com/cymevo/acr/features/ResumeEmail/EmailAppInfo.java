package com.cymevo.acr.features.ResumeEmail;

import android.graphics.drawable.Drawable;

/**
 * One installed mail app offered by OpenEmailsAppActivity: its label, package and launcher icon.
 */
public class EmailAppInfo {

    private final String name;
    public final String packageName;
    private final Drawable icon;

    public EmailAppInfo(String name, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }
}
