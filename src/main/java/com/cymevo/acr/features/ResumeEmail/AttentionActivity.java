/*
 * Shows a notice that emails to the user's stored address have stopped, greets the user by name
 * and lists likely causes in a collapsible section. Tapping the header row toggles the cause text
 * and swaps the arrow icon, and the close button behaves like Back. The proceed button routes
 * through ActionGate to open SetEmailPrefrenceActivity and finishes this screen.
 */
package com.cymevo.acr.features.ResumeEmail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.data.session.UserSession;
import flow.gate.action.ActionGate;

public class AttentionActivity extends SheetAwareActivity {

    @BindView(R.id.view_more_layout)
    RelativeLayout viewMoreLayout;

    @BindView(R.id.reason_text)
    TextView reasonText;

    @BindView(R.id.drop_down_icon)
    ImageView dropDownIcon;

    @BindView(R.id.name_label)
    TextView nameLabel;

    @BindView(R.id.close_btn)
    ImageView closeBtn;

    @BindView(R.id.btn_proceed)
    TextView btnProceed;

    @BindView(R.id.text_label)
    TextView textLabel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        ButterKnife.bind(this);

        nameLabel.setText(getString(R.string.need_your_attention) + " " + UserSession.getUserName().trim() + "!");
        // The address comes from the session preferences under the key "email", falling back to an
        // empty string; Html.fromHtml turns the br and b tags into a line break and bold text.
        textLabel.setText(Html.fromHtml("We have stopped sending emails to <br /><b>" + UserSession.getPreferences().getString("email", "") + "</b>. You might be missing out on important notifications and updates."));
        reasonText.setText(Html.fromHtml("Emails sent to "+ UserSession.getPreferences().getString("email", "") +" are <b>bouncing</b>.<br />Your email ID might be <b>incorrect</b>.<br />You might've accidentally marked mails sent via Residio <b>as spam</b>."));

        viewMoreLayout.setOnClickListener(v -> {
            // The cause text's visibility is the only state here: visible means expanded and shows
            // the up arrow, gone shows the down arrow.
            if(reasonText.getVisibility()==View.VISIBLE) {
                reasonText.setVisibility(View.GONE);
                dropDownIcon.setImageDrawable(getDrawable(R.drawable.acr_icon_drop_down));
            }
            else {
                reasonText.setVisibility(View.VISIBLE);
                dropDownIcon.setImageDrawable(getDrawable(R.drawable.acr_icon_drop_up));
            }
        });

        closeBtn.setOnClickListener(view-> {onBackPressed();});

        btnProceed.setOnClickListener(view -> {
            ActionGate.getInstance().proceed(this, () -> {
                startActivity(new Intent(this, SetEmailPrefrenceActivity.class));
                // Finishing here means Back from the preference screen skips this notice.
                finish();
            });
        });
    }
}
