/*
 * Confirms an email change or resumed delivery, choosing header, message, icon and button text
 * from the isEmailChanged extra and showing the email_id extra in bold. After a change, the button
 * routes through ActionGate to OpenEmailsAppActivity and closes this screen after a delay;
 * otherwise it acts like Back. A static instance field lets OpenEmailsAppActivity finish this
 * screen when an app is launched.
 */
package com.cymevo.acr.features.ResumeEmail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import flow.gate.action.ActionGate;

public class ResumeEmailSuccessActivity extends SheetAwareActivity {
    /**
     * Set in onCreate and cleared in onDestroy; holds the most recently created instance.
     */
    public static ResumeEmailSuccessActivity instance;

    TextView btnDone, emailSuccessTxt, point1, point2, headerLabel;

    ImageView closeBtn, alertIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_email_success);
        ButterKnife.bind(this);
        instance = this;

        // If the extra is absent, emailId is null and the message text shows the word null.
        String emailId = getIntent().getStringExtra("email_id");
        Boolean isEmailChanged = getIntent().getBooleanExtra("isEmailChanged",false);
        if(isEmailChanged) {
            headerLabel.setText("Verification pending!");
            emailSuccessTxt.setText(Html.fromHtml("We have sent a verification link to your updated email ID <b>" + emailId + "</b>. Please verify your email at the earliest to start receiving emails from Residio. "));
            alertIcon.setImageDrawable(getDrawable(R.drawable.acr_icon_attention));
            btnDone.setText("Open email to verify");
        }
        else {
            headerLabel.setText("Emails resumed!");
            emailSuccessTxt.setText(Html.fromHtml("We will now restart sending emails to<br /><b>"+ emailId +"</b>"));
            alertIcon.setImageDrawable(getDrawable(R.drawable.acr_rating_success_ic));
            btnDone.setText("Done");
        }

        point1.setText(Html.fromHtml("If you’ve received any email from<br /> <b> Residio </b> in your Spam folder, click on <b>“Report not spam” </b>."));
        point2.setText(Html.fromHtml("Add <b>residio.example</b> to your <b>safe-sender</b> list to ensure it reaches your inbox."));

        closeBtn.setOnClickListener(view-> { onBackPressed(); });

        btnDone.setOnClickListener(view-> {
            if(isEmailChanged) {
                if(btnDone.getText().toString().equals("Do it later")) { finish(); }
                else {
                    ActionGate.getInstance().proceed(this, () -> { startActivity(new Intent(this, OpenEmailsAppActivity.class)); });
                    // The Handler is created on the main thread, so finish runs there 1500 ms
                    // after the tap.
                    new Handler().postDelayed(() -> finish(), 1500);
                }
            }
            else {
                onBackPressed();
            }

        });
    }

    @Override
    protected void onDestroy() {
        // Clearing only when the field still points here keeps a newer instance's reference if
        // that one was created before this one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
