package com.cymevo.auth;

import android.content.Context;

/** Reads the signed-in user from the "LoginScreen" preferences that ACLogin fills. */
public class UserInfoProvider {

    private final Context context;

    public UserInfoProvider(Context context) {
        this.context = context;
    }

    /** The user id is empty when nobody has signed in. */
    public UserInfo getUserInfo() {
        return new UserInfo(context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString("user_id", ""));
    }
}
