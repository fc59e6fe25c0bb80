/*
 * Shows and edits two server-backed app settings: video autoplay and in-app sounds. onCreate binds
 * views and calls setupViews, which shows a loader, sets up the toolbar and starts
 * loadAppSettings. That request's callback sets both switches from the response, reveals the card,
 * and only then attaches the toggle listeners. After that, each toggle updates its track drawable
 * and ON/OFF label and sends the new value to the server.
 */
package com.cymevo.acr.features.settings.applicationsettings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.api.ApiCallback;
import com.cymevo.api.ApiClient;
import com.cymevo.data.prefs.UserSession;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

public class ApplicationSettingsActivity extends BaseActivity implements ActivityCallback {

    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.back_btn)
    LinearLayout llbackButton;
    @BindView(R.id.backBtnText)
    TextView tviewBackButton;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.title)
    TextView tviewtoolbarTitle;
    @BindView(R.id.app_settings_card_view)
    View cardViewAppSettings;
    @BindView(R.id.lottie_loader_view)
    View viewLoader;
    @BindView(R.id.loader_anim)
    LottieAnimationView lottieLoaderAnimation;
    @BindView(R.id.tview_video_autoplay_switch_status)
    TextView tviewVideoAutoplayStatus;
    @BindView(R.id.tview_app_sound_switch_status)
    TextView tviewAppSoundStatus;
    @BindView(R.id.video_auto_play_switch)
    Switch btnToggleVideo;
    @BindView(R.id.in_app_sound_switch)
    Switch btnToggleSound;
    /**
     * The last values read from the server in onSuccess; user toggles do not change them.
     */
    boolean inAppSounds;
    boolean autoplayVideos;


    /**
     * Runs only once loading ends. setOnCheckedChangeListener replaces any listener from an
     * earlier call, so calling loadAppSettings again still leaves one listener per switch.
     */
    private void bindToggleListeners() {
        llbackButton.setOnClickListener(view -> {
            onBackPressed();
        });
        btnToggleVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked uses the custom track and "ON"; unchecked uses the off-state track and
                // "OFF". Both labels are upper-cased from string resources, and onSuccess uses the
                // same pairing.
                if (isChecked) {
                    btnToggleVideo.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    tviewVideoAutoplayStatus.setText(getResources().getString(R.string.on).toUpperCase());
                } else {
                    btnToggleVideo.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                    tviewVideoAutoplayStatus.setText(getResources().getString(R.string.off).toUpperCase());
                }
                // Runs on every user change, so each flip of the switch sends its own request.
                saveAutoplayVideos(isChecked);
            }
        });

        btnToggleSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    btnToggleSound.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    tviewAppSoundStatus.setText(getResources().getString(R.string.on).toUpperCase());
                } else {
                    btnToggleSound.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                    tviewAppSoundStatus.setText(getResources().getString(R.string.off).toUpperCase());
                }
                // Sound toggles go through saveInAppSounds, which, unlike saveAutoplayVideos,
                // writes nothing to UserSession.
                saveInAppSounds(isChecked);
            }
        });
    }

    private void setupViews() {
        // Loader stays visible and the card hidden until loadAppSettings gets a failure or a
        // response.
        viewLoader.setVisibility(View.VISIBLE);
        lottieLoaderAnimation.animate();
        cardViewAppSettings.setVisibility(View.GONE);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The back label reads "Settings", the screen that opens this one.
        tviewBackButton.setText("Settings");
        // This is the same fade as in SettingsActivity: with a scroll range of 200px, the title
        // alpha is 0.5 at offset -50 and 0 at offset -100.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, offset) -> {
            tviewtoolbarTitle.setAlpha(1.0f - Math.abs((float) (offset * 2) / appBarLayout1.getTotalScrollRange()));
        });
        // Called last, so the loader is already visible and the card hidden when the request
        // starts.
        loadAppSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_layout_application_settings);
        ButterKnife.bind(this);

        setupViews();
    }

    public void loadAppSettings() {
        // The request is asynchronous. On failure, or on a response that ApiClient.isSuccessful
        // rejects, the card is revealed with the switches in their layout state. All three
        // outcomes attach the toggle listeners.
        ApiClient.getService().getAppSettings().enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable throwable) {
                viewLoader.setVisibility(View.GONE);
                cardViewAppSettings.setVisibility(View.VISIBLE);
                bindToggleListeners();
            }

            @Override
            public void onSuccess(JsonElement jsonElement, Response r) {
                if (ApiClient.isSuccessful(jsonElement, r)) {
                    JsonObject result = jsonElement.getAsJsonObject();
                    // Both keys are read as JSON booleans from the top-level object. For example,
                    // {"inapp_sounds":true,"autoplay_videos":false} checks the sound switch and
                    // unchecks the video switch.
                    inAppSounds = result.getAsJsonPrimitive("inapp_sounds").getAsBoolean();
                    autoplayVideos = result.getAsJsonPrimitive("autoplay_videos").getAsBoolean();
                    // On the first load, bindToggleListeners has not run yet, so these setChecked
                    // calls fire no listener and send no update. That is why the drawable and
                    // label are set by hand below.
                    btnToggleSound.setChecked(inAppSounds);
                    if (inAppSounds) {
                        btnToggleSound.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                        tviewAppSoundStatus.setText(getResources().getString(R.string.on).toUpperCase());
                    } else {
                        btnToggleSound.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                        tviewAppSoundStatus.setText(getResources().getString(R.string.off).toUpperCase());
                    }
                    btnToggleVideo.setChecked(autoplayVideos);
                    if (autoplayVideos) {
                        btnToggleVideo.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                        tviewVideoAutoplayStatus.setText(getResources().getString(R.string.on).toUpperCase());
                    } else {
                        btnToggleVideo.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                        tviewVideoAutoplayStatus.setText(getResources().getString(R.string.off).toUpperCase());
                    }
                    viewLoader.setVisibility(View.GONE);
                    cardViewAppSettings.setVisibility(View.VISIBLE);
                    bindToggleListeners();
                } else {
                    viewLoader.setVisibility(View.GONE);
                    cardViewAppSettings.setVisibility(View.VISIBLE);
                    bindToggleListeners();
                }
            }
        });
    }

    /**
     * Stores the value in UserSession at once, then sends "true" or "false" under the key
     * "autoplay_videos". The local value is set whether or not the request succeeds.
     */
    public void saveAutoplayVideos(boolean status) {
        UserSession.setAutoplayVideos(status);
        final String VideoAutoPlayStatus = Boolean.toString(status);
        ApiClient.getService().updateAppSetting("autoplay_videos", VideoAutoPlayStatus).enqueue(new ApiCallback<JsonElement>() {

            @Override
            public void onFailure(Call<JsonElement> call, Throwable throwable) {

            }

            @Override
            public void onSuccess(JsonElement jsonElement, Response r) {

            }
        });
    }

    /**
     * Sends "true" or "false" under the key "inapp_sounds" and writes nothing locally.
     */
    public void saveInAppSounds(boolean status) {

        final String InAppSoundStatus = Boolean.toString(status);
        ApiClient.getService().updateAppSetting("inapp_sounds", InAppSoundStatus).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement jsonElement, Response r) {

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable throwable) {

            }
        });
    }
}
