/*
 * Fills the view fields of NotificationSettingsActivity from a source view tree and clears them in
 * unbind. The constructor looks up each id once, in a fixed order. First come the toolbar pieces
 * and spinners, then the section and container views, the expand buttons with their content
 * layouts, switches paired with status labels, and last the alert-tone radio group with its play
 * controls. Plain View lookups accept any view class, while typed lookups also check the class.
 * unbind nulls the same fields in the same order and refuses to run twice.
 */
package com.cymevo.acr.features.settings.notificationsettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.CustomSpinner;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.google.android.material.appbar.AppBarLayout;

public class NotificationSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private NotificationSettingsActivity target;

  public NotificationSettingsActivity_ViewBinding(NotificationSettingsActivity target,
      View source) {
    // Lookups search only inside source, so ids such as loader_view or backBtnText can also exist
    // in other screens' layouts without clashing.
    this.target = target;

    // Each typed lookup throws IllegalStateException, naming the field, if the id is missing or
    // the view is not of the given class. A throw part-way leaves the fields above assigned and
    // those below untouched.
    target.spinnerAlertDuration = Utils.findRequiredViewAsType(source, R.id.alert_dur_spinner, "field 'spinnerAlertDuration'", CustomSpinner.class);
    target.viewLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
    // The back control is two separate views: back_btn bound as a LinearLayout and backBtnText
    // bound as a TextView.
    target.llbackButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'llbackButton'", LinearLayout.class);
    target.tviewBackButton = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'tviewBackButton'", TextView.class);
    // Toolbar is the androidx appcompat class, so the layout must use that widget and not the
    // platform Toolbar, or the class check fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    // The generic id title is resolved only within this tree, so a view with that id elsewhere is
    // not picked up.
    target.viewToolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'viewToolbarTitle'", TextView.class);
    target.spinnerEmailFreq = Utils.findRequiredViewAsType(source, R.id.email_freq_spinner, "field 'spinnerEmailFreq'", CustomSpinner.class);
    // These six are bound as plain View, so any widget class satisfies them and only a missing id
    // fails.
    target.viewTestNotification = Utils.findRequiredView(source, R.id.test_notification, "field 'viewTestNotification'");
    target.autoStart = Utils.findRequiredView(source, R.id.auto_start, "field 'autoStart'");
    target.sectionAlertToneChoice = Utils.findRequiredView(source, R.id.alert_tone_choice, "field 'sectionAlertToneChoice'");
    target.sectionAlert = Utils.findRequiredView(source, R.id.alert_tone_section, "field 'sectionAlert'");
    target.sectionAlertTone = Utils.findRequiredView(source, R.id.alert_tone, "field 'sectionAlertTone'");
    target.cardViewNotif = Utils.findRequiredView(source, R.id.notif_card_view, "field 'cardViewNotif'");
    // Four containers that pair by position with the expand buttons and content layouts below:
    // MyGate, Community, EmailSms, then Misc.
    target.ContainerMyGate = Utils.findRequiredView(source, R.id.my_gate_container, "field 'ContainerMyGate'");
    target.ContainerCommunity = Utils.findRequiredView(source, R.id.community_container, "field 'ContainerCommunity'");
    target.ContainerEmailSms = Utils.findRequiredView(source, R.id.email_sms_container, "field 'ContainerEmailSms'");
    target.ContainerMisc = Utils.findRequiredView(source, R.id.miscellaneous_container, "field 'ContainerMisc'");
    // The email/SMS button's id is btn_expand_email_sma while its field is btnExpandEmailSms;
    // renaming either one means keeping this string and the layout id in step.
    target.btnExpandMyGate = Utils.findRequiredViewAsType(source, R.id.btn_expand_my_gate, "field 'btnExpandMyGate'", ImageView.class);
    target.btnExpandCommunity = Utils.findRequiredViewAsType(source, R.id.btn_expand_community, "field 'btnExpandCommunity'", ImageView.class);
    target.btnExpandEmailSms = Utils.findRequiredViewAsType(source, R.id.btn_expand_email_sma, "field 'btnExpandEmailSms'", ImageView.class);
    target.btnExpandMisc = Utils.findRequiredViewAsType(source, R.id.btn_expand_misc, "field 'btnExpandMisc'", ImageView.class);
    // The content holders are typed as LinearLayout, so changing their class in the layout breaks
    // binding at runtime.
    target.contentMyGate = Utils.findRequiredViewAsType(source, R.id.my_gate_content, "field 'contentMyGate'", LinearLayout.class);
    target.contentCommunity = Utils.findRequiredViewAsType(source, R.id.community_content, "field 'contentCommunity'", LinearLayout.class);
    target.contentEmailSms = Utils.findRequiredViewAsType(source, R.id.email_sms_content, "field 'contentEmailSms'", LinearLayout.class);
    target.contentMisc = Utils.findRequiredViewAsType(source, R.id.misc_content, "field 'contentMisc'", LinearLayout.class);
    // Switches and status labels come in matched runs of equal length in the same order: here
    // visitors, IVR, staff entry and patrol, followed by their four labels.
    target.btnToggleVisitors = Utils.findRequiredViewAsType(source, R.id.visitors_switch, "field 'btnToggleVisitors'", Switch.class);
    target.btnToggleIVR = Utils.findRequiredViewAsType(source, R.id.ivr_call_switch, "field 'btnToggleIVR'", Switch.class);
    target.btnToggleStaffEntry = Utils.findRequiredViewAsType(source, R.id.staff_entry_switch, "field 'btnToggleStaffEntry'", Switch.class);
    target.btnTogglePatrol = Utils.findRequiredViewAsType(source, R.id.patrol_switch, "field 'btnTogglePatrol'", Switch.class);
    target.tviewVisitorsSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tview_visitor_switch_status, "field 'tviewVisitorsSwitchStatus'", TextView.class);
    target.tviewIVRSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tview_ivr_switch_status, "field 'tviewIVRSwitchStatus'", TextView.class);
    target.tviewStaffEntrySwitchStatus = Utils.findRequiredViewAsType(source, R.id.tview_staff_entry_switch_status, "field 'tviewStaffEntrySwitchStatus'", TextView.class);
    target.tviewPatrolSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tview_patrol_switch_status, "field 'tviewPatrolSwitchStatus'", TextView.class);
    // The same pattern repeats for forum, survey, poll, notice and new member, with their five
    // labels below in the same order.
    target.btnToggleForum = Utils.findRequiredViewAsType(source, R.id.forum_switch, "field 'btnToggleForum'", Switch.class);
    target.btnToggleSurvey = Utils.findRequiredViewAsType(source, R.id.survey_switch, "field 'btnToggleSurvey'", Switch.class);
    target.btnTogglePoll = Utils.findRequiredViewAsType(source, R.id.poll_switch, "field 'btnTogglePoll'", Switch.class);
    target.btnToggleNotice = Utils.findRequiredViewAsType(source, R.id.notice_switch, "field 'btnToggleNotice'", Switch.class);
    target.btnToggleNewMember = Utils.findRequiredViewAsType(source, R.id.new_member_switch, "field 'btnToggleNewMember'", Switch.class);
    target.tviewForumSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tview_forum_switch_status, "field 'tviewForumSwitchStatus'", TextView.class);
    target.tviewSurveySwitchStatus = Utils.findRequiredViewAsType(source, R.id.tview_survey_switch_status, "field 'tviewSurveySwitchStatus'", TextView.class);
    target.tviewPollSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tview_poll_switch_status, "field 'tviewPollSwitchStatus'", TextView.class);
    target.tviewNoticeSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tview_notice_switch_status, "field 'tviewNoticeSwitchStatus'", TextView.class);
    target.tviewNewMemberSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tview_new_member_switch_status, "field 'tviewNewMemberSwitchStatus'", TextView.class);
    // SMS has a single switch and a single label.
    target.btnToggleSms = Utils.findRequiredViewAsType(source, R.id.sms_switch, "field 'btnToggleSms'", Switch.class);
    target.tviewSmsSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tview_sms_switch_status, "field 'tviewSmsSwitchStatus'", TextView.class);
    // Classified, complaint, news and activities follow the four-and-four pattern again.
    target.btnToggleClassified = Utils.findRequiredViewAsType(source, R.id.classified_switch, "field 'btnToggleClassified'", Switch.class);
    target.btnToggleComplaint = Utils.findRequiredViewAsType(source, R.id.complaint_switch, "field 'btnToggleComplaint'", Switch.class);
    target.btnToggleNews = Utils.findRequiredViewAsType(source, R.id.news_switch, "field 'btnToggleNews'", Switch.class);
    target.btnToggleActivities = Utils.findRequiredViewAsType(source, R.id.activities_switch, "field 'btnToggleActivities'", Switch.class);
    target.tviewClassifiedSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tview_classified_switch_status, "field 'tviewClassifiedSwitchStatus'", TextView.class);
    target.tviewComplaintSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tview_complaint_switch_status, "field 'tviewComplaintSwitchStatus'", TextView.class);
    target.tviewNewsSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tview_news_switch_status, "field 'tviewNewsSwitchStatus'", TextView.class);
    target.tviewActivitiesSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tview_activities_switch_status, "field 'tviewActivitiesSwitchStatus'", TextView.class);
    // The RadioGroup and its four RadioButtons are bound as separate fields, so code can read
    // either the group's checked state or each button directly.
    target.rgAlertTones = Utils.findRequiredViewAsType(source, R.id.rg_alert_tones, "field 'rgAlertTones'", RadioGroup.class);
    target.rbDefault = Utils.findRequiredViewAsType(source, R.id.rb_default, "field 'rbDefault'", RadioButton.class);
    target.rbCarol = Utils.findRequiredViewAsType(source, R.id.rb_carol, "field 'rbCarol'", RadioButton.class);
    target.rbCrystal = Utils.findRequiredViewAsType(source, R.id.rb_crystal, "field 'rbCrystal'", RadioButton.class);
    target.rbDoorbell = Utils.findRequiredViewAsType(source, R.id.rb_doorbell, "field 'rbDoorbell'", RadioButton.class);
    // Each tone has two ImageView fields, a play/pause icon and a play icon, bound in the order
    // default, carol, crystal, doorbell.
    target.playPauseDefault = Utils.findRequiredViewAsType(source, R.id.default_sample_play_pause, "field 'playPauseDefault'", ImageView.class);
    target.playPauseCarol = Utils.findRequiredViewAsType(source, R.id.carol_sample_play_pause, "field 'playPauseCarol'", ImageView.class);
    target.playPauseCrystal = Utils.findRequiredViewAsType(source, R.id.crystal_sample_play_pause, "field 'playPauseCrystal'", ImageView.class);
    target.playPauseDoorbell = Utils.findRequiredViewAsType(source, R.id.doorbell_sample_play_pause, "field 'playPauseDoorbell'", ImageView.class);
    // These ids do not mirror the field names: playDefault uses default_play, the others add a
    // suffix, and the doorbell id is spelled default_play_doorbel.
    target.playDefault = Utils.findRequiredViewAsType(source, R.id.default_play, "field 'playDefault'", ImageView.class);
    target.playCarol = Utils.findRequiredViewAsType(source, R.id.default_play_carol, "field 'playCarol'", ImageView.class);
    target.playCrystal = Utils.findRequiredViewAsType(source, R.id.default_play_crystal, "field 'playCrystal'", ImageView.class);
    target.playDoorbell = Utils.findRequiredViewAsType(source, R.id.default_play_doorbel, "field 'playDoorbell'", ImageView.class);
  }

    @Override
    public void unbind() {
        NotificationSettingsActivity target = this.target;
        // A second call throws, since target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, one line each and in the same
        // order, so adding a binding means adding a line to both lists.
        target.spinnerAlertDuration = null;
        target.viewLoader = null;
        target.llbackButton = null;
        target.tviewBackButton = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.viewToolbarTitle = null;
        target.spinnerEmailFreq = null;
        target.viewTestNotification = null;
        target.autoStart = null;
        target.sectionAlertToneChoice = null;
        target.sectionAlert = null;
        target.sectionAlertTone = null;
        target.cardViewNotif = null;
        // Containers, expand buttons and content layouts are cleared in the same grouping used for
        // the lookups.
        target.ContainerMyGate = null;
        target.ContainerCommunity = null;
        target.ContainerEmailSms = null;
        target.ContainerMisc = null;
        target.btnExpandMyGate = null;
        target.btnExpandCommunity = null;
        target.btnExpandEmailSms = null;
        target.btnExpandMisc = null;
        target.contentMyGate = null;
        target.contentCommunity = null;
        target.contentEmailSms = null;
        target.contentMisc = null;
        // Switches and their status labels are cleared in the same runs as above: four and four,
        // five and five, one and one, then four and four.
        target.btnToggleVisitors = null;
        target.btnToggleIVR = null;
        target.btnToggleStaffEntry = null;
        target.btnTogglePatrol = null;
        target.tviewVisitorsSwitchStatus = null;
        target.tviewIVRSwitchStatus = null;
        target.tviewStaffEntrySwitchStatus = null;
        target.tviewPatrolSwitchStatus = null;
        target.btnToggleForum = null;
        target.btnToggleSurvey = null;
        target.btnTogglePoll = null;
        target.btnToggleNotice = null;
        target.btnToggleNewMember = null;
        target.tviewForumSwitchStatus = null;
        target.tviewSurveySwitchStatus = null;
        target.tviewPollSwitchStatus = null;
        target.tviewNoticeSwitchStatus = null;
        target.tviewNewMemberSwitchStatus = null;
        target.btnToggleSms = null;
        target.tviewSmsSwitchStatus = null;
        target.btnToggleClassified = null;
        target.btnToggleComplaint = null;
        target.btnToggleNews = null;
        target.btnToggleActivities = null;
        target.tviewClassifiedSwitchStatus = null;
        target.tviewComplaintSwitchStatus = null;
        target.tviewNewsSwitchStatus = null;
        target.tviewActivitiesSwitchStatus = null;
        // The tone controls come last: the group, the four buttons, then the two rows of icons.
        target.rgAlertTones = null;
        target.rbDefault = null;
        target.rbCarol = null;
        target.rbCrystal = null;
        target.rbDoorbell = null;
        target.playPauseDefault = null;
        target.playPauseCarol = null;
        target.playPauseCrystal = null;
        target.playPauseDoorbell = null;
        target.playDefault = null;
        target.playCarol = null;
        target.playCrystal = null;
        // After this final line the activity holds no reference to any view bound here.
        target.playDoorbell = null;
    }
}
