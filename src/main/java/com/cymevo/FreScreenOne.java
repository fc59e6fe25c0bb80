package com.cymevo;

import android.content.Intent;

/**
 * The first-run introduction under the name the older login screen starts it by:
 * SplashInitActivity (marks is_fre_screen_read and answers 200). The login screen closes when its
 * introduction returns, so Get started (the introduction read) opens it again, with its form.
 */
public class FreScreenOne extends SplashInitActivity {
    @Override
    public void finish() {
        super.finish();
        if (getSharedPreferences("LoginScreen", MODE_PRIVATE).getBoolean("is_fre_screen_read", false))
            startActivity(new Intent(this, LoginScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
