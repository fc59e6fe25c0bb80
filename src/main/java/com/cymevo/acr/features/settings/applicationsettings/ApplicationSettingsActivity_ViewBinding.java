/*
 * Fills ApplicationSettingsActivity's bound fields. The constructor finds each id in source and
 * assigns it to the target's matching field, failing through the findRequired helpers if an id is
 * absent or, for the typed lookups, belongs to a view of the wrong class. unbind only clears the
 * target reference.
 */
package com.cymevo.acr.features.settings.applicationsettings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;
import com.google.android.material.appbar.AppBarLayout;

public class ApplicationSettingsActivity_ViewBinding implements Unbinder {
    private ApplicationSettingsActivity target;

    public ApplicationSettingsActivity_ViewBinding(ApplicationSettingsActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.llbackButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackButton'", LinearLayout.class);
        target.tviewBackButton = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tviewBackButton'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
        // The card and the loader are fetched as plain Views because their fields are typed View,
        // while the Lottie view and the switches are cast to their classes.
        target.cardViewAppSettings = Utils.findRequiredView(source, R.id.app_settings_card_view, "field 'cardViewAppSettings'");
        target.viewLoader = Utils.findRequiredView(source, R.id.lottie_loader_view, "field 'viewLoader'");
        target.lottieLoaderAnimation = Utils.findRequiredViewAsType(source, R.id.loader_anim, "field 'lottieLoaderAnimation'", LottieAnimationView.class);
        target.tviewVideoAutoplayStatus = Utils.findRequiredViewAsType(source, R.id.tview_video_autoplay_switch_status, "field 'tviewVideoAutoplayStatus'", TextView.class);
        target.tviewAppSoundStatus = Utils.findRequiredViewAsType(source, R.id.tview_app_sound_switch_status, "field 'tviewAppSoundStatus'", TextView.class);
        // Both switches are cast to android.widget.Switch, matching the fields whose listeners and
        // track drawables the activity sets.
        target.btnToggleVideo = Utils.findRequiredViewAsType(source, R.id.video_auto_play_switch, "field 'btnToggleVideo'", Switch.class);
        target.btnToggleSound = Utils.findRequiredViewAsType(source, R.id.in_app_sound_switch, "field 'btnToggleSound'", Switch.class);
    }

    @Override
    public void unbind() {
        // The activity keeps the views already assigned to it; only this object's reference to the
        // activity is dropped.
        this.target = null;
    }
}
