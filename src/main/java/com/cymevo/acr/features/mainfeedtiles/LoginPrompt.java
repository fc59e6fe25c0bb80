package com.cymevo.acr.features.mainfeedtiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.cymevo.loginrevamp.LoginCheckActivity;

/**
 * Tells the user that a feature needs more than they have: a member without access to it is told
 * to ask the community admin; a guest (or a user of no community) is offered to log in. With
 * closeScreen the screen behind closes when the prompt does.
 */
public class LoginPrompt {

    public static void show(Activity activity, boolean isMember, boolean closeScreen) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (isMember) {
            builder.setTitle("Not available")
                    .setMessage("This feature is not enabled for you. Please contact your community admin.")
                    .setPositiveButton("OK", null);
        } else {
            builder.setTitle("Log in to continue")
                    .setMessage("Log in as a member of your community to use this feature.")
                    .setPositiveButton("Log in", (dialog, which) ->
                            activity.startActivity(new Intent(activity, LoginCheckActivity.class)))
                    .setNegativeButton("Not now", null);
        }
        builder.setOnDismissListener(dialog -> {
            if (closeScreen) {
                activity.finish();
            }
        });
        builder.show();
    }
}
