/*
 * Shows a retry screen when there is no network, themed through MultiThemeController. Retry ends
 * this screen and starts SplashActivity again with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.cymevo.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.loginrevamp.SplashActivity;

public class NoNetworkActivity extends AppCompatActivity {
    Button btn_retry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retry_on_network_fail);

        // The status bar colour is set before the views are themed.
        MultiThemeController.getInstance().setStatusBarColour(this);

        btn_retry = findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only marks the activity for closing, so the launch below still happens.
                finish();

                Intent intent = new Intent(NoNetworkActivity.this, SplashActivity.class);
                // If SplashActivity is already in the task, the activities above it are cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        ViewGroup grpview = findViewById(R.id.no_network_view);
        MultiThemeController controller = MultiThemeController.getInstance();
        // Recolours the views inside the no-network container.
        controller.ChangeColor(grpview);
    }
}
