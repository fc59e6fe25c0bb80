/*
 * Builds the settings screen: a collapsing toolbar, rows that open the other settings screens, a
 * logout action, and a selector for switching the active community. onCreate binds the views
 * first, then sets up the toolbar, the row click listeners and the community selector, in that
 * order, since each step reads fields that ButterKnife fills. The selector reads the stored
 * community name, the default id and a set of "name=id" strings from the "LoginScreen"
 * preferences, and fills a popup list from them. When the user picks a community,
 * CommunitySwitchTask runs while the selector is faded and disabled, and the task's callback ends
 * in hideCommunityLoader, which restores the selector.
 */
package com.cymevo.acr.features.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.LogoutTask;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.features.settings.applicationsettings.ApplicationSettingsActivity;
import com.cymevo.acr.features.settings.feedback.FeedbackActivity;
import com.cymevo.acr.features.settings.miscellaneous.TermsPrivacyHelpActivities;
import com.cymevo.acr.features.settings.notificationsettings.NotificationSettingsActivity;
import com.cymevo.acr.features.settings.rateus.RateUsActivity;
import com.cymevo.acr.features.tabscreen.CommunityAdapter;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.registration.ChangePassword;
import com.cymevo.util.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import flow.gate.action.ActionGate;

import java.util.TreeSet;

public class SettingsActivity extends BaseActivity implements ActivityCallback, CommunityLoadListener {

    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.back_btn)
    LinearLayout llbackButton;
    @BindView(R.id.application_Settings_container)
    LinearLayout LinearLayoutApplicationSettings;
    @BindView(R.id.notification_settings_container)
    LinearLayout LinearLayoutNotificationSettings;
    @BindView(R.id.rate_us_Settings_container)
    LinearLayout LinearLayoutRateUsSettings;
    @BindView(R.id.send_feedback_settings_container)
    LinearLayout LinearLayoutFeedbackSettings;
    @BindView(R.id.backBtnText)
    TextView tviewBackButton;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.title)
    TextView tviewtoolbarTitle;
    @BindView(R.id.change_password_container)
    LinearLayout LinearLayoutChangePassword;
    @BindView(R.id.terms_settings_container)
    View viewTerms;
    @BindView(R.id.privacy_policy_settings_container)
    View viewPrivacy;
    @BindView(R.id.help_settings_container)
    View viewHelp;
    @BindView(R.id.tview_lagout)
    TextView tvLogout;
    @BindView(R.id.communityName)
    TextView communityName;
    @BindView(R.id.default_comm_layout)
    RelativeLayout defaultCommLayout;
    @BindView(R.id.dropIcon)
    ImageView defaultCommuniityDropIcon;
    @BindView(R.id.progress)
    HexLoader progress;
    @BindView(R.id.hintText)
    TextView hintText;
    /**
     * The adapter and the popup are created in setupCommunitySelector; toggleDefaultUnit and the
     * item listener both rely on them being non-null. That method attaches the click listeners
     * only after building them.
     */
    private CommunityAdapter communityAdapter;
    private ListPopupWindow communityPopup;
    /**
     * A sorted copy of the stored "name=id" strings. Because the name comes first in each string,
     * the popup lists communities alphabetically by name.
     */
    TreeSet<String> myCommunities;
    /**
     * Read from "cname", with "community" as the fallback when nothing is stored.
     */
    String selectedCommunityName;
    /**
     * Read from "default_community" and empty when none is stored; an empty id skips the label
     * override in the loop.
     */
    String defaultCommunityId;


    /**
     * Shared by the name label and the drop icon, so tapping either one opens or closes the same
     * list anchored under defaultCommLayout.
     */
    private void toggleDefaultUnit() {
        if (communityPopup.isShowing()) {
            communityPopup.dismiss();
        } else {
            communityPopup.show();
        }
    }

    /**
     * Wires each settings row to its destination. Rate-us and feedback start only from inside the
     * callback handed to ActionGate.proceed, and they start with no transition animation.
     */
    private void bindClickListeners(){
        llbackButton.setOnClickListener(view -> {
            onBackPressed();
        });
        LinearLayoutApplicationSettings.setOnClickListener(view -> {
            Intent intent = new Intent(this,ApplicationSettingsActivity.class);
            startActivity(intent);
        });
        LinearLayoutNotificationSettings.setOnClickListener(view -> {
            NotificationSettingsActivity.start(this);
        });
        LinearLayoutChangePassword.setOnClickListener(view -> {
            Intent intent = new Intent(this, ChangePassword.class);
            intent.putExtra("Is_Change_Pwd", true);
            startActivity(intent);
        });
        LinearLayoutRateUsSettings.setOnClickListener(view -> {
            ActionGate.getInstance().proceed(this, () -> {
                startActivity(new Intent(this, RateUsActivity.class));
                overridePendingTransition(0, 0);
            });
        });
        LinearLayoutFeedbackSettings.setOnClickListener(view -> {
            ActionGate.getInstance().proceed(this, () -> {
                startActivity(new Intent(this, FeedbackActivity.class));
                overridePendingTransition(0, 0);
            });
        });
        // Terms, privacy and help all open TermsPrivacyHelpActivities. Terms sends no "Option"
        // extra, privacy sends 1 and help sends 2, so the three launches differ only in that
        // integer.
        viewTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent terms = new Intent(SettingsActivity.this, TermsPrivacyHelpActivities.class);
                startActivity(terms);
            }
        });
        viewPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent privacy = new Intent(SettingsActivity.this, TermsPrivacyHelpActivities.class);
                privacy.putExtra("Option", 1);
                startActivity(privacy);
            }
        });
        viewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent help = new Intent(SettingsActivity.this, TermsPrivacyHelpActivities.class);
                help.putExtra("Option", 2);
                startActivity(help);
            }
        });
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout is handed to LogoutTask, which receives this activity as its context.
                new LogoutTask(SettingsActivity.this).execute();
            }
        });
    }

    private void setupCommunitySelector(){
        SharedPreferences mycommunities = this.getSharedPreferences("LoginScreen", 0);
        selectedCommunityName = mycommunities.getString("cname", "community");
        defaultCommunityId = mycommunities.getString("default_community", "");

        communityName.setText(selectedCommunityName);
        // Names of 25 or more characters are capped at 175dp wide, and shorter names get no cap.
        // For example, a 30-character name gets a max width of ViewUtils.dpToPx(175), while a
        // 10-character name gets Integer.MAX_VALUE.
        if(selectedCommunityName.length()>=25) {
            communityName.setMaxWidth(ViewUtils.dpToPx(getResources(), 175));
        } else {
            communityName.setMaxWidth(Integer.MAX_VALUE);
        }

        myCommunities= new TreeSet<>();
        myCommunities.addAll(mycommunities.getStringSet("my_comm", new TreeSet<>()));
        JsonArray result = new JsonArray();
        // The selector is shown only with two or more communities. With zero or one, it is hidden
        // and result stays empty, though the popup below is still built.
        if (myCommunities.size() > 1) {
            defaultCommLayout.setVisibility(View.VISIBLE);
            // Each stored entry has the form "name=id"
            for (String community : myCommunities) {
                // For example, "Lakeside=42" gives s[0] "Lakeside" as commName and s[1] "42" as
                // commId.
                String[] s = community.split("=");
                JsonObject communityInfo = new JsonObject();
                communityInfo.addProperty("commId", s[1]);
                communityInfo.addProperty("commName", s[0]);
                result.add(communityInfo);
                // When a default id is stored, the label shows the name of the entry whose id
                // matches it, replacing the "cname" text set above. With no match, the "cname"
                // text stays.
                if (!defaultCommunityId.equals("")) {
                    if (s[1].equals(defaultCommunityId)) {
                        communityName.setText(s[0]);
                    }
                }
            }
        } else {
            defaultCommLayout.setVisibility(View.GONE);
        }

        communityAdapter = new CommunityAdapter(this, "UNIT_DETAILS");
        communityPopup = new ListPopupWindow(this);
        // With more than four entries, the popup is fixed at 250dp tall so the list scrolls. With
        // four or fewer, it keeps ListPopupWindow's default height.
        if(result.size()>4) {
            communityPopup.setHeight(ViewUtils.dpToPx(getResources(), 250));
        }
        communityPopup.setAdapter(communityAdapter);
        Drawable myDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.acr_bg_circular_bg_white_ffffff_4dp, null);
        communityPopup.setBackgroundDrawable(myDrawable);
        communityAdapter.setItems(result);

        // Anchoring to defaultCommLayout places the list as a dropdown below the selector row.
        communityPopup.setAnchorView(defaultCommLayout);
        communityPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                communityPopup.dismiss();

                // The picked name and id come from the adapter's JSON item at the tapped position,
                // which is one of the objects built in the loop above.
                String SelectedCommname = communityAdapter.getItem(position).getAsJsonObject().get("commName").getAsString();
                String SelectedCommid = communityAdapter.getItem(position).getAsJsonObject().get("commId").getAsString();
                // Applies the same 25-character width rule as the initial label.
                communityName.setText(SelectedCommname);
                if(SelectedCommname.length()>=25) {
                    communityName.setMaxWidth(ViewUtils.dpToPx(getResources(), 175));
                } else {
                    communityName.setMaxWidth(Integer.MAX_VALUE);
                }

                // While the switch runs, the loader replaces the drop icon, the label and hint
                // fade to 30%, and the label is disabled, so neither control can reopen the popup.
                // hideCommunityLoader reverses each of these changes.
                progress.setVisibility(View.VISIBLE);
                defaultCommuniityDropIcon.setVisibility(View.GONE);
                communityName.setAlpha(0.3f);
                hintText.setAlpha(0.3f);
                communityName.setEnabled(false);
                // Only the selected id is passed to CommunitySwitchTask; the lambda is how the
                // task hands control back to hideCommunityLoader.
                new CommunitySwitchTask(SettingsActivity.this, SelectedCommid, () -> {
                    hideCommunityLoader();
                }).execute();
            }
        });

        communityName.setOnClickListener(view -> toggleDefaultUnit());
        defaultCommuniityDropIcon.setOnClickListener(view -> toggleDefaultUnit());
    }

    private void setupToolbar(){
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        tviewBackButton.setText("Back");
        // Title alpha is 1 - |2*offset/totalScrollRange|. With a range of 200px, offset 0 gives 1,
        // offset -50 gives 0.5 and offset -100 gives 0, so the title fades out over the first half
        // of the collapse.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, offset) -> {
            tviewtoolbarTitle.setAlpha(1.0f - Math.abs((float) (offset * 2) / appBarLayout1.getTotalScrollRange()));
        });
    }

    /**
     * Undoes every change made when a community is picked in onItemClick, so the selector can be
     * used again.
     */
    @Override
    public void hideCommunityLoader() {
        progress.setVisibility(View.GONE);
        defaultCommuniityDropIcon.setVisibility(View.VISIBLE);
        communityName.setAlpha(1f);
        communityName.setEnabled(true);
        hintText.setAlpha(1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_settings);
        // ButterKnife.bind must follow setContentView, because the bindings look the views up in
        // the inflated layout. It must also come before the setup calls, which use the bound
        // fields.
        ButterKnife.bind(this);

        setupToolbar();
        bindClickListeners();
        setupCommunitySelector();
        String m = "onCreate: " + getSharedPreferences("LoginScreen", 0).getStringSet("my_comm", new TreeSet<String>());
    }
}
