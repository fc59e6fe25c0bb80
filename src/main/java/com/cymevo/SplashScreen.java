/*
 * Shows the splash layout; when the launch extras have isComplexSwitch set to true, it hides the
 * marketing text and shows a centred "Switching to" message with req_comm_name.
 */
package com.cymevo;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    public SplashScreen() {
        new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        ACAndroidApplication myApplication = (ACAndroidApplication) getApplication();

        Bundle gcmBundle = getIntent().getExtras();

        // getBoolean defaults to false, so a launch without extras keeps the normal splash; a
        // missing req_comm_name is printed by concatenation as "Switching to null".
        if(gcmBundle != null && gcmBundle.getBoolean("isComplexSwitch",false)){
            findViewById(R.id.appMarketingText).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.switchingText)).setText("Switching to " + gcmBundle.getString("req_comm_name"));
            ((TextView) findViewById(R.id.switchingText)).setGravity(Gravity.CENTER);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
