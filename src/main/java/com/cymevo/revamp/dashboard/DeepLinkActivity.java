/*
 * Routes an incoming link to the splash screen. It first asks ACLogin whether any of three kinds
 * of cached credentials exist; with none it starts SplashActivity without link data and finishes.
 * Otherwise it tests the link's path segments and host in a fixed order: a "chat_invite" segment,
 * then the rental host, then the anp host. Each match starts SplashActivity as the root of a fresh
 * task, with extras describing the link. A null link URI or a null host raises a
 * NullPointerException, which is caught and handled like the no-credentials case.
 */
package com.cymevo.revamp.dashboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.auth.ACLogin;
import com.cymevo.loginrevamp.SplashActivity;
import com.cymevo.revamp.utils.HelperClass;

import java.util.List;

public class DeepLinkActivity extends AppCompatActivity {
    /**
     * Application context, set at the start of onCreate and reused for ACLogin and for writing
     * shared preferences.
     */
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            try {
                mContext = getApplicationContext();
                ACLogin loginInstance = new ACLogin(mContext);
                // The plain launch is taken only when all three checks are false. A cached
                // credential of any one kind is enough to route the link.
                if (!loginInstance.hasCachedCredentials() && !loginInstance.hasFbCachedCredentials() && !loginInstance.hasGCachedCredentials()){
                    startAppLauncher();
                    finish();
                } else {
                    // getData returns null when the intent carries no URI; the next line then
                    // throws the NullPointerException handled in the catch block.
                    Uri uri = getIntent().getData();
                    List<String> pathSegments = uri.getPathSegments();
                    // This matches the segment anywhere in the path, and the last segment becomes
                    // the invite id. For example, /x/chat_invite/abc gives [x, chat_invite, abc],
                    // so the id is "abc". Because this test runs first, a rental or anp host with
                    // this segment still takes the chat route.
                    if (pathSegments.contains("chat_invite")) {
                        Log.d("DeepLinkActivity", "onCreate: Deep link URI => " + uri);
                        Intent intent2Splash = new Intent(DeepLinkActivity.this, SplashActivity.class);
                        // NEW_TASK together with CLEAR_TASK discards the existing task, so the
                        // splash screen becomes its only activity.
                        intent2Splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Tell splash screen that this is a deep link to open the chats
                        intent2Splash.putExtra("EXTRA_LAUNCHED_BY_CHAT_DEEP_LINK", true);
                        // Pass the invite id from the link
                        intent2Splash.putExtra("EXTRA_CHAT_GROUP_INVITE_ID", pathSegments.get(pathSegments.size() - 1));
                        startActivity(intent2Splash);
                    } else if (uri.getHost().equals(ACAndroidApplication.getContext().getString(R.string.rental_host_url))) {
                        Intent rentalDeeplinkIntent = new Intent(DeepLinkActivity.this, SplashActivity.class);
                        rentalDeeplinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The rental route sends choice 2 and the anp route sends 1, which
                        // distinguishes them; both also pass the full URI as a Parcelable extra.
                        rentalDeeplinkIntent.putExtra("deep_link_choice", 2);
                        rentalDeeplinkIntent.putExtra("launched_by_deeplink", true);
                        rentalDeeplinkIntent.putExtra("deep_link_uri", uri);
                        startActivity(rentalDeeplinkIntent);
                    }
                    else if (uri.getHost().equals(ACAndroidApplication.getContext().getString(R.string.anp_host_url))) {
                        Intent anpIntent = new Intent(DeepLinkActivity.this, SplashActivity.class);
                        anpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        anpIntent.putExtra("launched_by_deeplink", true);
                        anpIntent.putExtra("deep_link_uri", uri);
                        anpIntent.putExtra("deep_link_choice", 1);
                        startActivity(anpIntent);
                        // Only the anp route also stores the URI string in shared preferences, and
                        // it does so after the splash activity has been started.
                        HelperClass.saveSharedPrefrences("deep_link_uri", uri.toString(), "string", mContext);
                    }

                }

            } catch (NullPointerException | IndexOutOfBoundsException e) {
                e.printStackTrace();
                startAppLauncher();
                finish();
            }
        }
    }

    /**
     * Starts SplashActivity with no extras. CLEAR_TOP removes any activities above an existing
     * SplashActivity in the current task instead of starting a new task.
     */
    private void startAppLauncher() {
        Intent intent2Splash = new Intent(DeepLinkActivity.this, SplashActivity.class);
        intent2Splash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent2Splash);
    }
}
