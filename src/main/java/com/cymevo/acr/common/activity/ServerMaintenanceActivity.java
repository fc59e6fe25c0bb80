/*
 * Shows the server-maintenance page and makes leaving it take two back presses. The static
 * launcher opens it in a new task with CLEAR_TOP, so it can be started from any Context. The first
 * back press sets exitPending and shows a toast, and a Handler clears the flag after 3000 ms
 * through the static setter. A second press inside that window finishes the whole task affinity.
 */
package com.cymevo.acr.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.cymevo.R;

public final class ServerMaintenanceActivity extends BaseActivity implements ActivityCallback {
    /**
     * Single instance created in the static initializer; its constructor is private, so start and
     * this field are the only way in.
     */
    public static final ServerMaintenanceLauncher launcher;

    public static final void start(Context context) {
        launcher.launch(context);
    }

    private boolean exitPending;

    // A second back press within three seconds closes the app
    @Override
    public void onBackPressed() {
        // A new toast is built on every press but shown only on the first one.
        Toast exitModeToast = Toast.makeText(this, R.string.doubleback_exit_message, Toast.LENGTH_SHORT);

        if (exitPending) {
            super.onBackPressed();
            // finishAffinity also closes the activities below this one in the task that share its
            // affinity.
            finishAffinity();
            finish();
            return;
        }

        exitPending = true;
        exitModeToast.show();
        // The Handler binds to the looper of the calling thread, which is the main thread for a
        // back press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                ServerMaintenanceActivity.setExitPending(ServerMaintenanceActivity.this, false);
            }
        }, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acr_server_maintainance_page);
    }

    public static final class ServerMaintenanceLauncher {
        public final void launch(Context context) {
            Intent launchIntent = new Intent(context, ServerMaintenanceActivity.class);
            // NEW_TASK lets a non-Activity context start it; CLEAR_TOP finishes any activities
            // above an existing instance.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launchIntent);
        }

        private ServerMaintenanceLauncher() {
        }
    }

    static {
        launcher = new ServerMaintenanceActivity.ServerMaintenanceLauncher();
    }

    /**
     * Lets the delayed runnable reset the private flag.
     */
    public static final void setExitPending(ServerMaintenanceActivity activity, boolean exitPending) {
        activity.exitPending = exitPending;
    }
}
