/*
 * Fills SettingsActivity's bound view fields from a view tree. The constructor looks up each id in
 * source and writes the result straight into the matching package-private field of the target.
 * unbind then drops this object's reference to the target.
 */
package com.cymevo.acr.features.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.google.android.material.appbar.AppBarLayout;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Held only so that unbind can clear it; the fields already written on the activity are not
     * reset.
     */
    private SettingsActivity target;

    /**
     * Every lookup uses a findRequired helper, so a layout that lacks any of these ids makes
     * construction throw instead of leaving a field null. The quoted "field '...'" text names the
     * field in that failure's message.
     */
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType also casts the found view to the given class, so an id that
        // points to a view of another type fails here too.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.llbackButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackButton'", LinearLayout.class);
        target.LinearLayoutApplicationSettings = Utils.findRequiredViewAsType(source, R.id.application_Settings_container, "field 'LinearLayoutApplicationSettings'", LinearLayout.class);
        target.LinearLayoutNotificationSettings = Utils.findRequiredViewAsType(source, R.id.notification_settings_container, "field 'LinearLayoutNotificationSettings'", LinearLayout.class);
        target.LinearLayoutRateUsSettings = Utils.findRequiredViewAsType(source, R.id.rate_us_Settings_container, "field 'LinearLayoutRateUsSettings'", LinearLayout.class);
        target.LinearLayoutFeedbackSettings = Utils.findRequiredViewAsType(source, R.id.send_feedback_settings_container, "field 'LinearLayoutFeedbackSettings'", LinearLayout.class);
        target.tviewBackButton = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tviewBackButton'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
        target.LinearLayoutChangePassword = Utils.findRequiredViewAsType(source, R.id.change_password_container, "field 'LinearLayoutChangePassword'", LinearLayout.class);
        // Terms, privacy and help are looked up without a type because they are held as plain View
        // fields.
        target.viewTerms = Utils.findRequiredView(source, R.id.terms_settings_container, "field 'viewTerms'");
        target.viewPrivacy = Utils.findRequiredView(source, R.id.privacy_policy_settings_container, "field 'viewPrivacy'");
        target.viewHelp = Utils.findRequiredView(source, R.id.help_settings_container, "field 'viewHelp'");
        target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tview_lagout, "field 'tvLogout'", TextView.class);
        target.communityName = Utils.findRequiredViewAsType(source, R.id.communityName, "field 'communityName'", TextView.class);
        target.defaultCommLayout = Utils.findRequiredViewAsType(source, R.id.default_comm_layout, "field 'defaultCommLayout'", RelativeLayout.class);
        target.defaultCommuniityDropIcon = Utils.findRequiredViewAsType(source, R.id.dropIcon, "field 'defaultCommuniityDropIcon'", ImageView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", HexLoader.class);
        target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
    }

    @Override
    public void unbind() {
        // Leaves the target's fields and listeners untouched; it only stops this binding from
        // referencing the activity.
        this.target = null;
    }
}
