/*
 * Shows a screen of notification settings, loads their current values from the server and sends
 * each change back as the user edits it. onCreate binds the views and prepares the fixed option
 * lists and tone codes in initViews. loadData then starts three loads side by side: a new-member
 * status call, a user-preferences fetch and a profile fetch. Each load sets its own completion
 * flag, and a completed load that finds all three flags set hides the loader, shows the card and
 * attaches the listeners. After that, each switch, radio button or spinner sends its key and value
 * to the server. Tone samples share one MediaPlayer, which is released when the activity pauses,
 * resumes, stops or is destroyed.
 */
package com.cymevo.acr.features.settings.notificationsettings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.VectorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.datamodel.PreferenceElement;
import com.cymevo.acr.datamodel.PreferenceGroup;
import com.cymevo.acr.features.settings.testnotification.TestNotificationActivity;
import com.cymevo.customviews.CustomSpinner;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.util.ToastUtils;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import flow.gate.action.ActionGate;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class NotificationSettingsActivity extends BaseActivity implements ActivityCallback {
    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null until then.
     * Which server key a switch reads and writes is decided in applyPreferences and
     * setupListeners, not by these field names.
     */
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.auto_start)
    View autoStart;
    @BindView(R.id.btn_expand_community)
    ImageView btnExpandCommunity;
    @BindView(R.id.btn_expand_email_sma)
    ImageView btnExpandEmailSms;
    @BindView(R.id.btn_expand_misc)
    ImageView btnExpandMisc;
    @BindView(R.id.btn_expand_my_gate)
    ImageView btnExpandMyGate;
    @BindView(R.id.activities_switch)
    Switch btnToggleActivities;
    @BindView(R.id.classified_switch)
    Switch btnToggleClassified;
    @BindView(R.id.complaint_switch)
    Switch btnToggleComplaint;
    @BindView(R.id.forum_switch)
    Switch btnToggleForum;
    @BindView(R.id.ivr_call_switch)
    Switch btnToggleIVR;
    @BindView(R.id.new_member_switch)
    Switch btnToggleNewMember;
    @BindView(R.id.news_switch)
    Switch btnToggleNews;
    @BindView(R.id.notice_switch)
    Switch btnToggleNotice;
    @BindView(R.id.patrol_switch)
    Switch btnTogglePatrol;
    @BindView(R.id.poll_switch)
    Switch btnTogglePoll;
    @BindView(R.id.sms_switch)
    Switch btnToggleSms;
    @BindView(R.id.staff_entry_switch)
    Switch btnToggleStaffEntry;
    @BindView(R.id.survey_switch)
    Switch btnToggleSurvey;
    @BindView(R.id.visitors_switch)
    Switch btnToggleVisitors;
    @BindView(R.id.notif_card_view)
    View cardViewNotif;
    @BindView(R.id.community_container)
    View ContainerCommunity;
    @BindView(R.id.email_sms_container)
    View ContainerEmailSms;
    @BindView(R.id.miscellaneous_container)
    View ContainerMisc;
    @BindView(R.id.my_gate_container)
    View ContainerMyGate;
    @BindView(R.id.community_content)
    LinearLayout contentCommunity;
    @BindView(R.id.email_sms_content)
    LinearLayout contentEmailSms;
    @BindView(R.id.misc_content)
    LinearLayout contentMisc;
    @BindView(R.id.my_gate_content)
    LinearLayout contentMyGate;
    @BindView(R.id.back_btn)
    LinearLayout llbackButton;
    @BindView(R.id.default_play_carol)
    ImageView playCarol;
    @BindView(R.id.default_play_crystal)
    ImageView playCrystal;
    @BindView(R.id.default_play)
    ImageView playDefault;
    @BindView(R.id.default_play_doorbel)
    ImageView playDoorbell;
    @BindView(R.id.carol_sample_play_pause)
    ImageView playPauseCarol;
    @BindView(R.id.crystal_sample_play_pause)
    ImageView playPauseCrystal;
    @BindView(R.id.default_sample_play_pause)
    ImageView playPauseDefault;
    @BindView(R.id.doorbell_sample_play_pause)
    ImageView playPauseDoorbell;
    @BindView(R.id.rb_carol)
    RadioButton rbCarol;
    @BindView(R.id.rb_crystal)
    RadioButton rbCrystal;
    @BindView(R.id.rb_default)
    RadioButton rbDefault;
    @BindView(R.id.rb_doorbell)
    RadioButton rbDoorbell;
    @BindView(R.id.rg_alert_tones)
    RadioGroup rgAlertTones;
    @BindView(R.id.alert_tone_section)
    View sectionAlert;
    @BindView(R.id.alert_tone)
    View sectionAlertTone;
    @BindView(R.id.alert_tone_choice)
    View sectionAlertToneChoice;
    @BindView(R.id.alert_dur_spinner)
    CustomSpinner spinnerAlertDuration;
    @BindView(R.id.email_freq_spinner)
    CustomSpinner spinnerEmailFreq;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tview_activities_switch_status)
    TextView tviewActivitiesSwitchStatus;
    @BindView(R.id.backBtnText)
    TextView tviewBackButton;
    @BindView(R.id.tview_classified_switch_status)
    TextView tviewClassifiedSwitchStatus;
    @BindView(R.id.tview_complaint_switch_status)
    TextView tviewComplaintSwitchStatus;
    @BindView(R.id.tview_forum_switch_status)
    TextView tviewForumSwitchStatus;
    @BindView(R.id.tview_ivr_switch_status)
    TextView tviewIVRSwitchStatus;
    @BindView(R.id.tview_new_member_switch_status)
    TextView tviewNewMemberSwitchStatus;
    @BindView(R.id.tview_news_switch_status)
    TextView tviewNewsSwitchStatus;
    @BindView(R.id.tview_notice_switch_status)
    TextView tviewNoticeSwitchStatus;
    @BindView(R.id.tview_patrol_switch_status)
    TextView tviewPatrolSwitchStatus;
    @BindView(R.id.tview_poll_switch_status)
    TextView tviewPollSwitchStatus;
    @BindView(R.id.tview_sms_switch_status)
    TextView tviewSmsSwitchStatus;
    @BindView(R.id.tview_staff_entry_switch_status)
    TextView tviewStaffEntrySwitchStatus;
    @BindView(R.id.tview_survey_switch_status)
    TextView tviewSurveySwitchStatus;
    @BindView(R.id.tview_visitor_switch_status)
    TextView tviewVisitorsSwitchStatus;
    @BindView(R.id.loader_view)
    LoadingPage viewLoader;
    @BindView(R.id.test_notification)
    View viewTestNotification;
    @BindView(R.id.title)
    TextView viewToolbarTitle;
    /**
     * Mirrors the new-member switch. It is set from the status response and from the switch
     * listener, then passed to saveNewMemberStatus.
     */
    boolean newMemberNotifOn;
    /**
     * Completion flags for the three startup loads: preferences, profile and new-member status.
     * Each load sets its own flag when it ends, even after a failure. The card is shown and the
     * listeners are attached only from a check that finds all three flags true.
     */
    private boolean prefsLoaded;
    private boolean profileLoaded;
    private boolean statusLoaded;
    /**
     * Adapters over durationOptions and emailFreqOptions. applyPreferences and
     * applyProfileSettings use getPosition on them to turn a loaded label into the spinner
     * position to select.
     */
    ArrayAdapter<String> durationAdapter;
    ArrayAdapter<String> emailFreqAdapter;
    /**
     * Positions matter: applyProfileSettings and the email listener address labels by index, from
     * 0 for "Never" through 9 for "Weekly - Every Sun".
     */
    ArrayList<String> emailFreqOptions;
    /**
     * Positions matter: applyPreferences selects index 0 to 3 for the server values "0", "5", "15"
     * and "30".
     */
    ArrayList<String> durationOptions;
    /**
     * Shared by every background task here, so a later failure overwrites an earlier message. The
     * fetch tasks show it as a toast, while the update tasks only store it.
     */
    String errorMessage = null;
    String logTag = "NotificationSettingsActivity";
    /**
     * The single player for tone samples. stopMediaPlayer stops it, releases it and nulls it, so
     * each new sample starts from a fresh player and at most one sample sounds at a time.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Last value loaded or sent for the news switch, either "real_time" or "never". The news
     * listener reads it back through getNewsFrequency when building its request.
     */
    private String newsFrequency;
    /**
     * Filled by FetchPreferencesTask from the "user_pref" array. It stays null until that task
     * parses the response, and remains null if the request failed.
     */
    ArrayList<PreferenceGroup> preferenceGroups;
    /**
     * Profile response parsed by FetchProfileTask. It stays null when the request fails, and
     * FetchProfileTask.onPostExecute uses that null to tell failure from success.
     */
    JSONObject profileJson = null;
    /**
     * After a spinner pick this holds a label. applyProfileSettings overwrites it with the raw
     * server value, such as "monday", before matching that value to a label.
     */
    private String selectedEmailFreq;
    String selectedDuration = "";
    /**
     * "1" or "0" for the SMS switch, set both by applyProfileSettings and by the switch listener
     * before each update.
     */
    private String smsNotifyValue;
    /**
     * Maps the four tone names used by the radio-button listeners to the code sent as
     * notification_alert_sound_tone. It is filled in initViews.
     */
    HashMap<String, String> toneCodes;
    /**
     * Set from Build.MANUFACTURER in initViews. Each comparison lower-cases it first, so the case
     * of the reported name does not matter.
     */
    String deviceManufacturer = "";

    /**
     * Sends the alert sound duration in seconds whenever the duration spinner changes.
     * setupListeners attaches it only after the loaded values have been applied.
     */
    class AlertDurationSelectedListener implements AdapterView.OnItemSelectedListener {

        AlertDurationSelectedListener() {
        }

        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            String str;
            // Reads the label rather than the position. These strings must match durationOptions
            // exactly, so renaming a label there means changing it here too.
            NotificationSettingsActivity.this.selectedDuration = NotificationSettingsActivity.this.spinnerAlertDuration.getSelectedItem().toString();
            // Label to seconds: "Mute" gives 0, "5 sec" gives 5, "15 sec" gives 15 and "30 sec"
            // gives 30. Any other label gives null, which is still passed to the task as the
            // value.
            if (NotificationSettingsActivity.this.selectedDuration.equals("Mute")) {
                str = "0";
            } else if (NotificationSettingsActivity.this.selectedDuration.equals("5 sec")) {
                str = "5";
            } else if (NotificationSettingsActivity.this.selectedDuration.equals("15 sec")) {
                str = "15";
            } else if (NotificationSettingsActivity.this.selectedDuration.equals("30 sec")) {
                str = "30";
            } else {
                str = null;
            }
            // AsyncTask.execute uses the serial executor, so updates started from this screen
            // reach the server one after another, in the order they were started.
            new UpdateUserPreferencesTask("notification_sound_duration", str).execute(new String[0]);
        }

        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Sends the email digest frequency as the profile field rt_email_notify whenever the email
     * spinner changes.
     */
    class EmailFrequencySelectedListener implements AdapterView.OnItemSelectedListener {

        EmailFrequencySelectedListener() {
        }

        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            String str;
            // Every branch below calls toEmailFrequencyValue on the same label. The net effect is
            // that any of the ten labels in emailFreqOptions is converted and anything else gives
            // null. For example, "Weekly - Every Tue" matches index 4 and sends "tuesday".
            NotificationSettingsActivity.this.selectedEmailFreq = NotificationSettingsActivity.this.spinnerEmailFreq.getSelectedItem().toString();
            if (NotificationSettingsActivity.this.selectedEmailFreq.equals(NotificationSettingsActivity.this.emailFreqOptions.get(0))) {
                str = NotificationSettingsActivity.this.toEmailFrequencyValue(NotificationSettingsActivity.this.selectedEmailFreq);
            } else if (NotificationSettingsActivity.this.selectedEmailFreq.equals(NotificationSettingsActivity.this.emailFreqOptions.get(1))) {
                str = NotificationSettingsActivity.this.toEmailFrequencyValue(NotificationSettingsActivity.this.selectedEmailFreq);
            } else if (NotificationSettingsActivity.this.selectedEmailFreq.equals(NotificationSettingsActivity.this.emailFreqOptions.get(2))) {
                str = NotificationSettingsActivity.this.toEmailFrequencyValue(NotificationSettingsActivity.this.selectedEmailFreq);
            } else if (NotificationSettingsActivity.this.selectedEmailFreq.equals(NotificationSettingsActivity.this.emailFreqOptions.get(3))) {
                str = NotificationSettingsActivity.this.toEmailFrequencyValue(NotificationSettingsActivity.this.selectedEmailFreq);
            } else if (NotificationSettingsActivity.this.selectedEmailFreq.equals(NotificationSettingsActivity.this.emailFreqOptions.get(4))) {
                str = NotificationSettingsActivity.this.toEmailFrequencyValue(NotificationSettingsActivity.this.selectedEmailFreq);
            } else if (NotificationSettingsActivity.this.selectedEmailFreq.equals(NotificationSettingsActivity.this.emailFreqOptions.get(5))) {
                str = NotificationSettingsActivity.this.toEmailFrequencyValue(NotificationSettingsActivity.this.selectedEmailFreq);
            } else if (NotificationSettingsActivity.this.selectedEmailFreq.equals(NotificationSettingsActivity.this.emailFreqOptions.get(6))) {
                str = NotificationSettingsActivity.this.toEmailFrequencyValue(NotificationSettingsActivity.this.selectedEmailFreq);
            } else if (NotificationSettingsActivity.this.selectedEmailFreq.equals(NotificationSettingsActivity.this.emailFreqOptions.get(7))) {
                str = NotificationSettingsActivity.this.toEmailFrequencyValue(NotificationSettingsActivity.this.selectedEmailFreq);
            } else if (NotificationSettingsActivity.this.selectedEmailFreq.equals(NotificationSettingsActivity.this.emailFreqOptions.get(8))) {
                str = NotificationSettingsActivity.this.toEmailFrequencyValue(NotificationSettingsActivity.this.selectedEmailFreq);
            } else {
                str = NotificationSettingsActivity.this.selectedEmailFreq.equals(NotificationSettingsActivity.this.emailFreqOptions.get(9)) ? NotificationSettingsActivity.this.toEmailFrequencyValue(NotificationSettingsActivity.this.selectedEmailFreq) : null;
            }
            // Goes through the profile-fields endpoint, unlike the app notification switches,
            // which use the user-preferences endpoint.
            new UpdateProfileFieldsTask("rt_email_notify", str).execute(new String[0]);
        }

        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Posts one key and value to m_update_profile_fields on a worker thread. A failure only stores
     * a message in errorMessage, and onPostExecute shows nothing, so the control that started the
     * update keeps its new state whether or not the server accepted it.
     */
    class UpdateProfileFieldsTask extends AsyncTask<String, String, String> {
        String key = "";
        String value = "";

        public UpdateProfileFieldsTask(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        protected String doInBackground(String... strs) {
            try {
                ApiRequest apiRequest = new ApiRequest("m_update_profile_fields");
                apiRequest.addParam(key, value);
                // The status check does not change the result: a 500 and every other path all end
                // with null.
                if (apiRequest.execute(getBaseContext()).getStatusCode() == 500) {
                    return null;
                }
            } catch (ServerSystemException e) {
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
            } catch (NoNetworkConnException e) {
                errorMessage = getBaseContext().getString(R.string.noNetworkConnection);
            } catch (NotAuthorizedException e) {
                errorMessage = getBaseContext().getString(R.string.Authorizationrequired);
            } catch (Exception e) {
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
        }
    }

    /**
     * Same pattern as UpdateProfileFieldsTask, but posts to m_update_user_preferences. It carries
     * the app notification switches, the alert tone and the alert duration.
     */
    class UpdateUserPreferencesTask extends AsyncTask<String, String, String> {
        String key = "";
        String value = "";

        public UpdateUserPreferencesTask(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        protected String doInBackground(String... strs) {
            try {
                ApiRequest apiRequest = new ApiRequest("m_update_user_preferences");
                apiRequest.addParam(key, value);
                if (apiRequest.execute(getBaseContext()).getStatusCode() == 500) {
                    return null;
                }
            } catch (ServerSystemException e) {
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
            } catch (NoNetworkConnException e) {
                errorMessage = getBaseContext().getString(R.string.noNetworkConnection);
            } catch (NotAuthorizedException e) {
                errorMessage = getBaseContext().getString(R.string.Authorizationrequired);
            } catch (Exception e) {
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Launch helper. The screen reads no intent extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NotificationSettingsActivity.class));
    }

    /**
     * Can be called repeatedly: after the first call the field is null and the check skips the
     * rest. It runs on every section tap, before each new sample and in the lifecycle callbacks
     * below.
     */
    private void stopMediaPlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * Copies the loaded preference groups onto the switches, the tone radio group and the duration
     * spinner. Groups and their elements are matched by name, and unknown names are skipped. A
     * control whose element is absent keeps its layout default. For the switches, a selection of
     * "1" means on and anything else means off. A JSONException from a tone option missing
     * option_value, option_key or option_label stops the loop, leaving the remaining controls
     * unapplied.
     */
    public void applyPreferences() throws JSONException {
        for (PreferenceGroup group : this.preferenceGroups) {
            if (group.getName().equals("social_network_preferences")) {
                Iterator<PreferenceElement> elements = group.getElements().iterator();
                while (elements.hasNext()) {
                    PreferenceElement element = elements.next();
                    if (element.getName().equals("forum_notification")) {
                        // Each on or off branch sets the track drawable, the ON or OFF text and
                        // the checked state together. setChecked sends nothing here because
                        // setupListeners runs only after this method has returned.
                        if (element.getUserSelection().equals("1")) {
                            this.btnToggleForum.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                            this.tviewForumSwitchStatus.setText(getResources().getString(R.string.on).toUpperCase());
                            this.btnToggleForum.setChecked(true);
                        } else {
                            this.btnToggleForum.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                            this.tviewForumSwitchStatus.setText(getResources().getString(R.string.off).toUpperCase());
                            this.btnToggleForum.setChecked(false);
                        }
                    } else if (element.getName().equals("survey_notification")) {
                        if (element.getUserSelection().equals("1")) {
                            this.btnToggleSurvey.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                            this.tviewSurveySwitchStatus.setText(getResources().getString(R.string.on).toUpperCase());
                            this.btnToggleSurvey.setChecked(true);
                        } else {
                            this.btnToggleSurvey.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                            this.tviewSurveySwitchStatus.setText(getResources().getString(R.string.off).toUpperCase());
                            this.btnToggleSurvey.setChecked(false);
                        }
                    } else if (element.getName().equals("poll_notification")) {
                        if (element.getUserSelection().equals("1")) {
                            this.btnTogglePoll.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                            this.tviewPollSwitchStatus.setText(getResources().getString(R.string.on).toUpperCase());
                            this.btnTogglePoll.setChecked(true);
                        } else {
                            this.btnTogglePoll.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                            this.tviewPollSwitchStatus.setText(getResources().getString(R.string.off).toUpperCase());
                            this.btnTogglePoll.setChecked(false);
                        }
                    } else if (element.getName().equals("notice_notification")) {
                        if (element.getUserSelection().equals("1")) {
                            this.btnToggleNotice.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                            this.tviewNoticeSwitchStatus.setText(getResources().getString(R.string.on).toUpperCase());
                            this.btnToggleNotice.setChecked(true);
                        } else {
                            this.btnToggleNotice.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                            this.tviewNoticeSwitchStatus.setText(getResources().getString(R.string.off).toUpperCase());
                            this.btnToggleNotice.setChecked(false);
                        }
                    }
                }
                // These continue statements end a group branch. Nothing follows them inside the
                // loop, so they only move on to the next group.
                continue;
            } else if (group.getName().equals("my_gate_preferences")) {
                // This first pass collects element names only to decide whether the alert tone row
                // is shown. The row appears only when the my-gate group carries the tone element.
                ArrayList elementNames = new ArrayList();
                Iterator<PreferenceElement> nameIterator = group.getElements().iterator();
                while (nameIterator.hasNext()) {
                    elementNames.add(nameIterator.next().getName());
                }
                if (elementNames.contains("notification_alert_sound_tone_pref_value")) {
                    this.sectionAlertTone.setVisibility(View.VISIBLE);
                } else {
                    this.sectionAlertTone.setVisibility(View.GONE);
                }
                Iterator<PreferenceElement> gateIterator = group.getElements().iterator();
                while (gateIterator.hasNext()) {
                    PreferenceElement gateElement = gateIterator.next();
                    // Loaded as gk_notification but written back by the visitors listener as
                    // enable_app_gk_notification.
                    if (gateElement.getName().equals("gk_notification")) {
                        if (gateElement.getUserSelection().equals("1")) {
                            this.btnToggleVisitors.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                            this.tviewVisitorsSwitchStatus.setText(getResources().getString(R.string.on).toUpperCase());
                            this.btnToggleVisitors.setChecked(true);
                        } else {
                            this.btnToggleVisitors.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                            this.tviewVisitorsSwitchStatus.setText(getResources().getString(R.string.off).toUpperCase());
                            this.btnToggleVisitors.setChecked(false);
                        }
                    } else if (gateElement.getName().equals("notification_alert_sound_tone_pref_value")) {
                        // The options are turned back into text and parsed as a JSON array of
                        // objects with option_value, option_key and option_label. The user
                        // selection holds an option_key, and option_value names the tone. For
                        // example, if the selection equals the key of the option whose value is
                        // "carol", rb_carol is checked. The value "ac" maps to the default tone
                        // button.
                        JSONArray options = new JSONArray(gateElement.getOptions().toString());
                        for (int i = 0; i < options.length(); i++) {
                            JSONObject option = options.getJSONObject(i);
                            String optionValue = option.getString("option_value");
                            String optionKey = option.getString("option_key");
                            option.getString("option_label");
                            if (optionValue.equals("ac")) {
                                if (optionKey.equals(gateElement.getUserSelection())) {
                                    this.rgAlertTones.check(R.id.rb_default);
                                }
                            } else if (optionValue.equals("carol")) {
                                if (optionKey.equals(gateElement.getUserSelection())) {
                                    this.rgAlertTones.check(R.id.rb_carol);
                                }
                            } else if (optionValue.equals("crystal")) {
                                if (optionKey.equals(gateElement.getUserSelection())) {
                                    this.rgAlertTones.check(R.id.rb_crystal);
                                }
                            } else if (optionValue.equals("doorbell") && optionKey.equals(gateElement.getUserSelection())) {
                                this.rgAlertTones.check(R.id.rb_doorbell);
                            }
                        }
                        continue;
                    } else if (gateElement.getName().equals("notification_sound_duration_pref_value")) {
                        // The server stores seconds. "0", "5", "15" and "30" select Mute, 5 sec,
                        // 15 sec and 30 sec through the adapter position of the matching label.
                        // Any other value leaves the spinner on its current item, which is "Mute"
                        // right after initViews.
                        String userSelection = gateElement.getUserSelection();
                        if (userSelection.equals("0")) {
                            this.spinnerAlertDuration.setSelection(this.durationAdapter.getPosition(this.durationOptions.get(0)));
                        } else if (userSelection.equals("5")) {
                            this.spinnerAlertDuration.setSelection(this.durationAdapter.getPosition(this.durationOptions.get(1)));
                        } else if (userSelection.equals("15")) {
                            this.spinnerAlertDuration.setSelection(this.durationAdapter.getPosition(this.durationOptions.get(2)));
                        } else if (userSelection.equals("30")) {
                            this.spinnerAlertDuration.setSelection(this.durationAdapter.getPosition(this.durationOptions.get(3)));
                        }
                    } else if (gateElement.getName().equals("receive_ivr_calls_value")) {
                        if (gateElement.getUserSelection().equals("1")) {
                            this.btnToggleIVR.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                            this.tviewIVRSwitchStatus.setText(getResources().getString(R.string.on).toUpperCase());
                            this.btnToggleIVR.setChecked(true);
                        } else {
                            this.btnToggleIVR.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                            this.tviewIVRSwitchStatus.setText(getResources().getString(R.string.off).toUpperCase());
                            this.btnToggleIVR.setChecked(false);
                        }
                    } else if (gateElement.getName().equals("staff_notification")) {
                        if (gateElement.getUserSelection().equals("1")) {
                            this.btnToggleStaffEntry.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                            this.tviewStaffEntrySwitchStatus.setText(getResources().getString(R.string.on).toUpperCase());
                            this.btnToggleStaffEntry.setChecked(true);
                        } else {
                            this.btnToggleStaffEntry.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                            this.tviewStaffEntrySwitchStatus.setText(getResources().getString(R.string.off).toUpperCase());
                            this.btnToggleStaffEntry.setChecked(false);
                        }
                    } else if (gateElement.getName().equals("patrol_notification")) {
                        if (gateElement.getUserSelection().equals("1")) {
                            this.btnTogglePatrol.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                            this.tviewPatrolSwitchStatus.setText(getResources().getString(R.string.on).toUpperCase());
                            this.btnTogglePatrol.setChecked(true);
                        } else {
                            this.btnTogglePatrol.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                            this.tviewPatrolSwitchStatus.setText(getResources().getString(R.string.off).toUpperCase());
                            this.btnTogglePatrol.setChecked(false);
                        }
                    }
                }
                continue;
            } else if (group.getName().equals("other_notification_preferences")) {
                Iterator<PreferenceElement> otherIterator = group.getElements().iterator();
                while (otherIterator.hasNext()) {
                    PreferenceElement otherElement = otherIterator.next();
                    if (otherElement.getName().equals("classified_notifications")) {
                        if (otherElement.getUserSelection().equals("1")) {
                            this.btnToggleClassified.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                            this.tviewClassifiedSwitchStatus.setText(getResources().getString(R.string.on).toUpperCase());
                            this.btnToggleClassified.setChecked(true);
                        } else {
                            this.btnToggleClassified.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                            this.tviewClassifiedSwitchStatus.setText(getResources().getString(R.string.off).toUpperCase());
                            this.btnToggleClassified.setChecked(false);
                        }
                    } else if (otherElement.getName().equals("complaint_notification")) {
                        if (otherElement.getUserSelection().equals("1")) {
                            this.btnToggleComplaint.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                            this.tviewComplaintSwitchStatus.setText(getResources().getString(R.string.on).toUpperCase());
                            this.btnToggleComplaint.setChecked(true);
                        } else {
                            this.btnToggleComplaint.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                            this.tviewComplaintSwitchStatus.setText(getResources().getString(R.string.off).toUpperCase());
                            this.btnToggleComplaint.setChecked(false);
                        }
                    } else if (otherElement.getName().equals("other_notification")) {
                        if (otherElement.getUserSelection().equals("1")) {
                            this.btnToggleActivities.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                            this.tviewActivitiesSwitchStatus.setText(getResources().getString(R.string.on).toUpperCase());
                            this.btnToggleActivities.setChecked(true);
                        } else {
                            this.btnToggleActivities.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                            this.tviewActivitiesSwitchStatus.setText(getResources().getString(R.string.off).toUpperCase());
                            this.btnToggleActivities.setChecked(false);
                        }
                    }
                }
                continue;
            }
        }
    }

    /**
     * Starts the three startup loads together. Both AsyncTasks use THREAD_POOL_EXECUTOR, so they
     * run in parallel instead of queuing on the default serial executor behind each other and
     * behind any update task. Their completion order is therefore not fixed, which is why each
     * result handler checks all three flags.
     */
    public void loadData() {
        fetchNewMemberStatus();
        new FetchPreferencesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        new FetchProfileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Value last set by applyProfileSettings or by the news switch.
     */
    public String getNewsFrequency() {
        return this.newsFrequency;
    }

    public String getSmsNotifyValue() {
        return this.smsNotifyValue;
    }

    /**
     * Reads the new_user_notif_status boolean from the server and sets the new-member switch to
     * match. This load goes through ApiClient's enqueued call rather than an AsyncTask.
     */
    public void fetchNewMemberStatus() {
        ApiClient.getInstance().getNewUserNotifStatus().enqueue(new ApiCallback<JsonElement>() {

            @Override
            public void onResponse(JsonElement body, Response response) {
                // Only a response that ApiClient.isSuccessful accepts changes the switch.
                // Otherwise the switch keeps its layout default.
                if (ApiClient.isSuccessful(body, response)) {
                    NotificationSettingsActivity.this.newMemberNotifOn = body.getAsJsonObject().getAsJsonPrimitive("new_user_notif_status").getAsBoolean();
                    if (NotificationSettingsActivity.this.newMemberNotifOn) {
                        NotificationSettingsActivity.this.btnToggleNewMember.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                        NotificationSettingsActivity.this.tviewNewMemberSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                        NotificationSettingsActivity.this.btnToggleNewMember.setChecked(true);
                    } else {
                        NotificationSettingsActivity.this.btnToggleNewMember.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                        NotificationSettingsActivity.this.tviewNewMemberSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                        NotificationSettingsActivity.this.btnToggleNewMember.setChecked(false);
                    }
                }
                // Set for both an accepted and a rejected response, so this load alone never holds
                // back the reveal.
                NotificationSettingsActivity.this.statusLoaded = true;
                if (NotificationSettingsActivity.this.prefsLoaded && NotificationSettingsActivity.this.statusLoaded && NotificationSettingsActivity.this.profileLoaded) {
                    NotificationSettingsActivity.this.viewLoader.hide();
                    NotificationSettingsActivity.this.cardViewNotif.setVisibility(View.VISIBLE);
                    NotificationSettingsActivity.this.setupListeners();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonElement> call, Throwable th) {
                // On a transport failure, a system error toast is shown and the switch keeps its
                // layout state. The flag is still set, so the remaining loads can reveal the card.
                ToastUtils.showToast(NotificationSettingsActivity.this, NotificationSettingsActivity.this.getString(R.string.systemErrorMessage));
                NotificationSettingsActivity.this.statusLoaded = true;
                if (NotificationSettingsActivity.this.prefsLoaded && NotificationSettingsActivity.this.statusLoaded && NotificationSettingsActivity.this.profileLoaded) {
                    NotificationSettingsActivity.this.viewLoader.hide();
                    NotificationSettingsActivity.this.cardViewNotif.setVisibility(View.VISIBLE);
                    NotificationSettingsActivity.this.setupListeners();
                }
            }
        });
    }

    /**
     * Prepares the toolbar, the fixed option lists, the tone codes, the auto-start row and both
     * spinners. It must run after ButterKnife.bind and before loadData, because the load handlers
     * look up positions in the adapters created here.
     */
    private void initViews() {
        this.toolbar.setTitle("");
        setSupportActionBar(this.toolbar);
        this.tviewBackButton.setText("Settings");
        // Fades the toolbar title twice as fast as the app bar collapses, using alpha = 1 −
        // |2·offset| / totalScrollRange. With a range of 200, an offset of −50 gives 0.5 and −100
        // gives 0, so the title is gone halfway through the collapse.
        this.appBarLayout.addOnOffsetChangedListener((layout, verticalOffset) -> this.viewToolbarTitle.setAlpha(1.0f - Math.abs((float) (verticalOffset * 2) / ((float) layout.getTotalScrollRange()))));
        this.toneCodes = new HashMap<>();
        // The codes are sent unchanged as notification_alert_sound_tone. The keys here must match
        // those the radio-button listeners look up.
        this.toneCodes.put("default", "eNortjK0UjJUsgZcMAkYAck~");
        this.toneCodes.put("carol", "eNortjK0UjJSsgZcMAkbAco~");
        this.toneCodes.put("crystal", "eNortjK0UjJWsgZcMAkeAcs~");
        this.toneCodes.put("doorbell", "eNortjK0UjJRsgZcMAkhAcw~");
        this.durationOptions = new ArrayList<>();
        this.emailFreqOptions = new ArrayList<>();
        // Order matters: applyPreferences selects index 0 to 3 for the stored seconds.
        this.durationOptions.add("Mute");
        this.durationOptions.add("5 sec");
        this.durationOptions.add("15 sec");
        this.durationOptions.add("30 sec");
        // Order matters: applyProfileSettings selects index 0 to 9 by server value.
        this.emailFreqOptions.add("Never");
        this.emailFreqOptions.add("Real Time");
        this.emailFreqOptions.add("Daily");
        this.emailFreqOptions.add("Weekly - Every Mon");
        this.emailFreqOptions.add("Weekly - Every Tue");
        this.emailFreqOptions.add("Weekly - Every Wed");
        this.emailFreqOptions.add("Weekly - Every Thu");
        this.emailFreqOptions.add("Weekly - Every Fri");
        this.emailFreqOptions.add("Weekly - Every Sat");
        this.emailFreqOptions.add("Weekly - Every Sun");
        this.deviceManufacturer = Build.MANUFACTURER;
        // 65535 is a sentinel that no case uses, so an unrecognized manufacturer keeps it. The
        // four recognized lowercase names get 0 to 3. The same mapping is repeated in the
        // auto-start click handler, so the two must change together.
        char manufacturerIndex = 65535;
        switch (this.deviceManufacturer.toLowerCase()) {
            case "huawei":
                manufacturerIndex = 3;
                break;
            case "xiaomi":
                manufacturerIndex = 0;
                break;
            case "oppo":
                manufacturerIndex = 1;
                break;
            case "vivo":
                manufacturerIndex = 2;
                break;
        }
        // Auto-start settings are only offered on vendors with a known settings screen
        if (manufacturerIndex != 0) {
            // Index 0, through the else branch, and indexes 1 to 3, through the cases, all show
            // the row. Only the sentinel reaches default and hides it.
            switch (manufacturerIndex) {
                case 1:
                case 2:
                case 3:
                    this.autoStart.setVisibility(View.VISIBLE);
                    break;
                default:
                    this.autoStart.setVisibility(View.GONE);
                    break;
            }
        } else {
            this.autoStart.setVisibility(View.VISIBLE);
        }
        // On tap, rebuilds the manufacturer index and targets that manufacturer's auto-start
        // screen by explicit component name.
        this.autoStart.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Intent intent;
                try {
                    intent = new Intent();
                    char manufacturerIndex = 65535;
                    switch (NotificationSettingsActivity.this.deviceManufacturer.toLowerCase()) {
                        case "huawei":
                            manufacturerIndex = 3;
                            break;
                        case "xiaomi":
                            manufacturerIndex = 0;
                            break;
                        case "oppo":
                            manufacturerIndex = 1;
                            break;
                        case "vivo":
                            manufacturerIndex = 2;
                            break;
                    }
                    // The sentinel matches no case and leaves the intent without a component. The
                    // row is hidden in that case.
                    switch (manufacturerIndex) {
                        case 0:
                            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                            break;
                        case 1:
                            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                            break;
                        case 2:
                            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                            break;
                        case 3:
                            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"));
                            break;
                    }
                    // The screen starts only when some
                    // activity resolves, so on a device without that vendor screen the tap simply
                    // does nothing instead of raising ActivityNotFoundException.
                    if (NotificationSettingsActivity.this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        NotificationSettingsActivity.this.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Both spinners share the same row and drop-down layouts. Their initial selection is
        // position 0, so selectedDuration starts as "Mute" and selectedEmailFreq as "Never" until
        // loaded values are applied.
        this.durationAdapter = new ArrayAdapter<>(this, R.layout.spinner_row_item, this.durationOptions);
        this.durationAdapter.setDropDownViewResource(R.layout.acr_spinner_item_layout);
        this.spinnerAlertDuration.setAdapter(this.durationAdapter);
        this.selectedDuration = this.spinnerAlertDuration.getSelectedItem().toString();
        this.emailFreqAdapter = new ArrayAdapter<>(this, R.layout.spinner_row_item, this.emailFreqOptions);
        this.emailFreqAdapter.setDropDownViewResource(R.layout.acr_spinner_item_layout);
        this.spinnerEmailFreq.setAdapter(this.emailFreqAdapter);
        this.selectedEmailFreq = this.spinnerEmailFreq.getSelectedItem().toString();
    }

    /**
     * Attaches every interaction listener. It runs from the reveal step, after the loaded values
     * are applied, so the setChecked and setSelection calls made while loading do not send updates
     * back. Most switch listeners set their own track drawable and ON or OFF text, then send a key
     * with "1" or "0". The new-member and news switches send other values.
     */
    private void setupListeners() {
        this.llbackButton.setOnClickListener(view -> onBackPressed());
        this.viewTestNotification.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The launch of the test screen is wrapped in ActionGate.run.
                // overridePendingTransition(0, 0) turns off the transition animation.
                ActionGate.getInstance().run(NotificationSettingsActivity.this, () -> {
                    NotificationSettingsActivity.this.startActivity(new Intent(NotificationSettingsActivity.this, TestNotificationActivity.class));
                    NotificationSettingsActivity.this.overridePendingTransition(0, 0);
                });
            }
        });
        // Each sample button toggles its own sample. The play view beside it marks the sample as
        // playing while it is VISIBLE. resetPlayButtons first clears the other three markers, so
        // tapping a second sample switches to that one.
        this.playPauseDefault.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                VectorDrawable drawable;
                NotificationSettingsActivity.this.resetPlayButtons(NotificationSettingsActivity.this.playPauseDefault);
                // Tapping the sample already marked as playing stops it and restores the play
                // icon. Otherwise the old player is released before a new one is created, so only
                // one MediaPlayer is alive at a time.
                if (NotificationSettingsActivity.this.playDefault.getVisibility() == View.VISIBLE) {
                    drawable = (VectorDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.acr_icon_start_play);
                    NotificationSettingsActivity.this.playPauseDefault.setImageDrawable(drawable);
                    NotificationSettingsActivity.this.playDefault.setVisibility(View.GONE);
                    NotificationSettingsActivity.this.stopMediaPlayer();
                    return;
                }
                drawable = (VectorDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.acr_icon_pause);
                NotificationSettingsActivity.this.playPauseDefault.setImageDrawable(drawable);
                NotificationSettingsActivity.this.playDefault.setVisibility(View.VISIBLE);
                NotificationSettingsActivity.this.stopMediaPlayer();
                // MediaPlayer.create returns a player that is already prepared for the raw
                // resource, so start can follow at once.
                NotificationSettingsActivity.this.mediaPlayer = MediaPlayer.create(NotificationSettingsActivity.this, R.raw.notification);
                NotificationSettingsActivity.this.mediaPlayer.start();
            }
        });
        // Same toggle as the default sample, using the carol resource and its own icon and marker.
        this.playPauseCarol.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                VectorDrawable drawable;
                NotificationSettingsActivity.this.resetPlayButtons(NotificationSettingsActivity.this.playPauseCarol);
                if (NotificationSettingsActivity.this.playCarol.getVisibility() == View.VISIBLE) {
                    drawable = (VectorDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.acr_icon_start_play);
                    NotificationSettingsActivity.this.playPauseCarol.setImageDrawable(drawable);
                    NotificationSettingsActivity.this.playCarol.setVisibility(View.GONE);
                    NotificationSettingsActivity.this.stopMediaPlayer();
                    return;
                }
                drawable = (VectorDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.acr_icon_pause);
                NotificationSettingsActivity.this.playPauseCarol.setImageDrawable(drawable);
                NotificationSettingsActivity.this.playCarol.setVisibility(View.VISIBLE);
                NotificationSettingsActivity.this.stopMediaPlayer();
                NotificationSettingsActivity.this.mediaPlayer = MediaPlayer.create(NotificationSettingsActivity.this, R.raw.carol);
                NotificationSettingsActivity.this.mediaPlayer.start();
            }
        });
        // Same toggle as the default sample, using the crystal resource and its own icon and
        // marker.
        this.playPauseCrystal.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                VectorDrawable drawable;
                NotificationSettingsActivity.this.resetPlayButtons(NotificationSettingsActivity.this.playPauseCrystal);
                if (NotificationSettingsActivity.this.playCrystal.getVisibility() == View.VISIBLE) {
                    drawable = (VectorDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.acr_icon_start_play);
                    NotificationSettingsActivity.this.playPauseCrystal.setImageDrawable(drawable);
                    NotificationSettingsActivity.this.playCrystal.setVisibility(View.GONE);
                    NotificationSettingsActivity.this.stopMediaPlayer();
                    return;
                }
                drawable = (VectorDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.acr_icon_pause);
                NotificationSettingsActivity.this.playPauseCrystal.setImageDrawable(drawable);
                NotificationSettingsActivity.this.playCrystal.setVisibility(View.VISIBLE);
                NotificationSettingsActivity.this.stopMediaPlayer();
                NotificationSettingsActivity.this.mediaPlayer = MediaPlayer.create(NotificationSettingsActivity.this, R.raw.crystal);
                NotificationSettingsActivity.this.mediaPlayer.start();
            }
        });
        // Same toggle as the default sample, using the doorbell resource and its own icon and
        // marker.
        this.playPauseDoorbell.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                VectorDrawable drawable;
                NotificationSettingsActivity.this.resetPlayButtons(NotificationSettingsActivity.this.playPauseDoorbell);
                if (NotificationSettingsActivity.this.playDoorbell.getVisibility() == View.VISIBLE) {
                    drawable = (VectorDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.acr_icon_start_play);
                    NotificationSettingsActivity.this.playPauseDoorbell.setImageDrawable(drawable);
                    NotificationSettingsActivity.this.playDoorbell.setVisibility(View.GONE);
                    NotificationSettingsActivity.this.stopMediaPlayer();
                    return;
                }
                drawable = (VectorDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.acr_icon_pause);
                NotificationSettingsActivity.this.playPauseDoorbell.setImageDrawable(drawable);
                NotificationSettingsActivity.this.playDoorbell.setVisibility(View.VISIBLE);
                NotificationSettingsActivity.this.stopMediaPlayer();
                NotificationSettingsActivity.this.mediaPlayer = MediaPlayer.create(NotificationSettingsActivity.this, R.raw.doorbell);
                NotificationSettingsActivity.this.mediaPlayer.start();
            }
        });
        // The section headers act as an accordion. A tap stops any sample, collapses the other
        // three sections through imitateClick, then toggles this one, so at most one section is
        // open at a time.
        this.ContainerMyGate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                BitmapDrawable drawable;
                NotificationSettingsActivity.this.stopMediaPlayer();
                NotificationSettingsActivity.this.imitateClick(NotificationSettingsActivity.this.ContainerMyGate);
                // The arrow points up while the section is
                // open and down while it is closed.
                if (NotificationSettingsActivity.this.contentMyGate.getVisibility() == View.VISIBLE) {
                    // The arrow drawables are cast to BitmapDrawable here and in imitateClick, so
                    // they must stay bitmap resources. A vector asset would throw
                    // ClassCastException.
                    drawable = (BitmapDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.downarrow_ic);
                    NotificationSettingsActivity.this.btnExpandMyGate.setImageBitmap(drawable.getBitmap());
                    NotificationSettingsActivity.this.contentMyGate.setVisibility(View.GONE);
                    return;
                }
                drawable = (BitmapDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.uparrow_ic);
                NotificationSettingsActivity.this.btnExpandMyGate.setImageBitmap(drawable.getBitmap());
                NotificationSettingsActivity.this.contentMyGate.setVisibility(View.VISIBLE);
            }
        });
        // Same accordion toggle, for the community section.
        this.ContainerCommunity.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                BitmapDrawable drawable;
                NotificationSettingsActivity.this.stopMediaPlayer();
                NotificationSettingsActivity.this.imitateClick(NotificationSettingsActivity.this.ContainerCommunity);
                if (NotificationSettingsActivity.this.contentCommunity.getVisibility() == View.VISIBLE) {
                    drawable = (BitmapDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.downarrow_ic);
                    NotificationSettingsActivity.this.btnExpandCommunity.setImageBitmap(drawable.getBitmap());
                    NotificationSettingsActivity.this.contentCommunity.setVisibility(View.GONE);
                    return;
                }
                drawable = (BitmapDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.uparrow_ic);
                NotificationSettingsActivity.this.btnExpandCommunity.setImageBitmap(drawable.getBitmap());
                NotificationSettingsActivity.this.contentCommunity.setVisibility(View.VISIBLE);
            }
        });
        // Same accordion toggle, for the email and SMS section.
        this.ContainerEmailSms.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                BitmapDrawable drawable;
                NotificationSettingsActivity.this.stopMediaPlayer();
                NotificationSettingsActivity.this.imitateClick(NotificationSettingsActivity.this.ContainerEmailSms);
                if (NotificationSettingsActivity.this.contentEmailSms.getVisibility() == View.VISIBLE) {
                    drawable = (BitmapDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.downarrow_ic);
                    NotificationSettingsActivity.this.btnExpandEmailSms.setImageBitmap(drawable.getBitmap());
                    NotificationSettingsActivity.this.contentEmailSms.setVisibility(View.GONE);
                    return;
                }
                drawable = (BitmapDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.uparrow_ic);
                NotificationSettingsActivity.this.btnExpandEmailSms.setImageBitmap(drawable.getBitmap());
                NotificationSettingsActivity.this.contentEmailSms.setVisibility(View.VISIBLE);
            }
        });
        // Same accordion toggle, for the miscellaneous section.
        this.ContainerMisc.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                BitmapDrawable drawable;
                NotificationSettingsActivity.this.stopMediaPlayer();
                NotificationSettingsActivity.this.imitateClick(NotificationSettingsActivity.this.ContainerMisc);
                if (NotificationSettingsActivity.this.contentMisc.getVisibility() == View.VISIBLE) {
                    drawable = (BitmapDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.downarrow_ic);
                    NotificationSettingsActivity.this.btnExpandMisc.setImageBitmap(drawable.getBitmap());
                    NotificationSettingsActivity.this.contentMisc.setVisibility(View.GONE);
                    return;
                }
                drawable = (BitmapDrawable) ContextCompat.getDrawable(NotificationSettingsActivity.this.getApplicationContext(), R.drawable.uparrow_ic);
                NotificationSettingsActivity.this.btnExpandMisc.setImageBitmap(drawable.getBitmap());
                NotificationSettingsActivity.this.contentMisc.setVisibility(View.VISIBLE);
            }
        });
        // Besides its own key, this switch is the only code that changes the alert section's
        // visibility. Turning it off queues two updates in order: enable_app_gk_notification set
        // to 0, then notification_sound_duration set to 0, the same value the Mute option sends.
        this.btnToggleVisitors.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingsActivity.this.sectionAlert.setVisibility(View.VISIBLE);
                    NotificationSettingsActivity.this.btnToggleVisitors.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    NotificationSettingsActivity.this.tviewVisitorsSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                    new UpdateUserPreferencesTask("enable_app_gk_notification", "1").execute(new String[0]);
                    return;
                }
                NotificationSettingsActivity.this.sectionAlert.setVisibility(View.GONE);
                NotificationSettingsActivity.this.btnToggleVisitors.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                NotificationSettingsActivity.this.tviewVisitorsSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                new UpdateUserPreferencesTask("enable_app_gk_notification", "0").execute(new String[0]);
                new UpdateUserPreferencesTask("notification_sound_duration", "0").execute(new String[0]);
            }
        });
        // Writes enable_receive_ivr_calls, the counterpart of the receive_ivr_calls_value element
        // that applyPreferences reads.
        this.btnToggleIVR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingsActivity.this.btnToggleIVR.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    NotificationSettingsActivity.this.tviewIVRSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                    new UpdateUserPreferencesTask("enable_receive_ivr_calls", "1").execute(new String[0]);
                    return;
                }
                NotificationSettingsActivity.this.btnToggleIVR.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                NotificationSettingsActivity.this.tviewIVRSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                new UpdateUserPreferencesTask("enable_receive_ivr_calls", "0").execute(new String[0]);
            }
        });
        // Writes enable_app_ss_swipe_notification, the counterpart of the staff_notification
        // element that applyPreferences reads.
        this.btnToggleStaffEntry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingsActivity.this.btnToggleStaffEntry.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    NotificationSettingsActivity.this.tviewStaffEntrySwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                    new UpdateUserPreferencesTask("enable_app_ss_swipe_notification", "1").execute(new String[0]);
                    return;
                }
                NotificationSettingsActivity.this.btnToggleStaffEntry.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                NotificationSettingsActivity.this.tviewStaffEntrySwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                new UpdateUserPreferencesTask("enable_app_ss_swipe_notification", "0").execute(new String[0]);
            }
        });
        // Writes enable_app_patrol_notification, the counterpart of the patrol_notification
        // element that applyPreferences reads.
        this.btnTogglePatrol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingsActivity.this.btnTogglePatrol.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    NotificationSettingsActivity.this.tviewPatrolSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                    new UpdateUserPreferencesTask("enable_app_patrol_notification", "1").execute(new String[0]);
                    return;
                }
                NotificationSettingsActivity.this.btnTogglePatrol.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                NotificationSettingsActivity.this.tviewPatrolSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                new UpdateUserPreferencesTask("enable_app_patrol_notification", "0").execute(new String[0]);
            }
        });
        // Writes enable_app_forum_notification, the counterpart of forum_notification in the
        // social network group.
        this.btnToggleForum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingsActivity.this.btnToggleForum.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    NotificationSettingsActivity.this.tviewForumSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                    new UpdateUserPreferencesTask("enable_app_forum_notification", "1").execute(new String[0]);
                    return;
                }
                NotificationSettingsActivity.this.btnToggleForum.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                NotificationSettingsActivity.this.tviewForumSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                new UpdateUserPreferencesTask("enable_app_forum_notification", "0").execute(new String[0]);
            }
        });
        // Writes enable_app_survey_notification, the counterpart of survey_notification in the
        // social network group.
        this.btnToggleSurvey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingsActivity.this.btnToggleSurvey.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    NotificationSettingsActivity.this.tviewSurveySwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                    new UpdateUserPreferencesTask("enable_app_survey_notification", "1").execute(new String[0]);
                    return;
                }
                NotificationSettingsActivity.this.btnToggleSurvey.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                NotificationSettingsActivity.this.tviewSurveySwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                new UpdateUserPreferencesTask("enable_app_survey_notification", "0").execute(new String[0]);
            }
        });
        // Writes enable_app_poll_notification, the counterpart of poll_notification in the social
        // network group.
        this.btnTogglePoll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingsActivity.this.btnTogglePoll.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    NotificationSettingsActivity.this.tviewPollSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                    new UpdateUserPreferencesTask("enable_app_poll_notification", "1").execute(new String[0]);
                    return;
                }
                NotificationSettingsActivity.this.btnTogglePoll.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                NotificationSettingsActivity.this.tviewPollSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                new UpdateUserPreferencesTask("enable_app_poll_notification", "0").execute(new String[0]);
            }
        });
        // Writes enable_app_notice_notification, the counterpart of notice_notification in the
        // social network group.
        this.btnToggleNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingsActivity.this.btnToggleNotice.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    NotificationSettingsActivity.this.tviewNoticeSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                    new UpdateUserPreferencesTask("enable_app_notice_notification", "1").execute(new String[0]);
                    return;
                }
                NotificationSettingsActivity.this.btnToggleNotice.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                NotificationSettingsActivity.this.tviewNoticeSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                new UpdateUserPreferencesTask("enable_app_notice_notification", "0").execute(new String[0]);
            }
        });
        // Unlike the other switches, this one reads its state back with isChecked and saves it
        // through saveNewMemberStatus. That call sends "true" or "false" rather than "1" or "0".
        this.btnToggleNewMember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingsActivity.this.btnToggleNewMember.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    NotificationSettingsActivity.this.tviewNewMemberSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                } else {
                    NotificationSettingsActivity.this.btnToggleNewMember.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                    NotificationSettingsActivity.this.tviewNewMemberSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                }
                NotificationSettingsActivity.this.newMemberNotifOn = NotificationSettingsActivity.this.btnToggleNewMember.isChecked();
                NotificationSettingsActivity.this.saveNewMemberStatus(NotificationSettingsActivity.this.newMemberNotifOn);
            }
        });
        // Writes the profile field sms_notify. The value is stored in smsNotifyValue first and
        // read back through its getter for the request.
        this.btnToggleSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingsActivity.this.btnToggleSms.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    NotificationSettingsActivity.this.tviewSmsSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                    NotificationSettingsActivity.this.setSmsNotifyValue("1");
                    new UpdateProfileFieldsTask("sms_notify", NotificationSettingsActivity.this.getSmsNotifyValue()).execute(new String[0]);
                    return;
                }
                NotificationSettingsActivity.this.btnToggleSms.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                NotificationSettingsActivity.this.tviewSmsSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                NotificationSettingsActivity.this.setSmsNotifyValue("0");
                new UpdateProfileFieldsTask("sms_notify", NotificationSettingsActivity.this.getSmsNotifyValue()).execute(new String[0]);
            }
        });
        // Writes enable_app_classified_notification, the counterpart of classified_notifications
        // in the other-notifications group.
        this.btnToggleClassified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingsActivity.this.btnToggleClassified.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    NotificationSettingsActivity.this.tviewClassifiedSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                    new UpdateUserPreferencesTask("enable_app_classified_notification", "1").execute(new String[0]);
                    return;
                }
                NotificationSettingsActivity.this.btnToggleClassified.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                NotificationSettingsActivity.this.tviewClassifiedSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                new UpdateUserPreferencesTask("enable_app_classified_notification", "0").execute(new String[0]);
            }
        });
        // Writes enable_app_complaint_notification, the counterpart of complaint_notification in
        // the other-notifications group.
        this.btnToggleComplaint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingsActivity.this.btnToggleComplaint.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    NotificationSettingsActivity.this.tviewComplaintSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                    new UpdateUserPreferencesTask("enable_app_complaint_notification", "1").execute(new String[0]);
                    return;
                }
                NotificationSettingsActivity.this.btnToggleComplaint.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                NotificationSettingsActivity.this.tviewComplaintSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                new UpdateUserPreferencesTask("enable_app_complaint_notification", "0").execute(new String[0]);
            }
        });
        // Writes the profile field receive_occass_ac_news as "real_time" when on and "never" when
        // off, the same two values applyProfileSettings reads.
        this.btnToggleNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingsActivity.this.btnToggleNews.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    NotificationSettingsActivity.this.tviewNewsSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                    NotificationSettingsActivity.this.setNewsFrequency("real_time");
                    new UpdateProfileFieldsTask("receive_occass_ac_news", NotificationSettingsActivity.this.getNewsFrequency()).execute(new String[0]);
                    return;
                }
                NotificationSettingsActivity.this.btnToggleNews.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                NotificationSettingsActivity.this.tviewNewsSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                NotificationSettingsActivity.this.setNewsFrequency("never");
                new UpdateProfileFieldsTask("receive_occass_ac_news", NotificationSettingsActivity.this.getNewsFrequency()).execute(new String[0]);
            }
        });
        // The activities switch writes enable_app_other_notification, the counterpart of the
        // other_notification element.
        this.btnToggleActivities.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingsActivity.this.btnToggleActivities.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                    NotificationSettingsActivity.this.tviewActivitiesSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.on).toUpperCase());
                    new UpdateUserPreferencesTask("enable_app_other_notification", "1").execute(new String[0]);
                    return;
                }
                NotificationSettingsActivity.this.btnToggleActivities.setTrackDrawable(NotificationSettingsActivity.this.getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                NotificationSettingsActivity.this.tviewActivitiesSwitchStatus.setText(NotificationSettingsActivity.this.getResources().getString(R.string.off).toUpperCase());
                new UpdateUserPreferencesTask("enable_app_other_notification", "0").execute(new String[0]);
            }
        });
        // These are click listeners on the buttons, not a group listener, so only a user tap sends
        // an update. A bare rgAlertTones.check, as in applyPreferences, sends nothing. Each
        // listener clears the group, checks its own button, then sends the tone code looked up by
        // name in toneCodes.
        this.rbDefault.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                NotificationSettingsActivity.this.rgAlertTones.clearCheck();
                NotificationSettingsActivity.this.rgAlertTones.check(R.id.rb_default);
                new UpdateUserPreferencesTask("notification_alert_sound_tone", NotificationSettingsActivity.this.toneCodes.get("default")).execute(new String[0]);
            }
        });
        this.rbCarol.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                NotificationSettingsActivity.this.rgAlertTones.clearCheck();
                NotificationSettingsActivity.this.rgAlertTones.check(R.id.rb_carol);
                new UpdateUserPreferencesTask("notification_alert_sound_tone", NotificationSettingsActivity.this.toneCodes.get("carol")).execute(new String[0]);
            }
        });
        this.rbCrystal.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                NotificationSettingsActivity.this.rgAlertTones.clearCheck();
                NotificationSettingsActivity.this.rgAlertTones.check(R.id.rb_crystal);
                new UpdateUserPreferencesTask("notification_alert_sound_tone", NotificationSettingsActivity.this.toneCodes.get("crystal")).execute(new String[0]);
            }
        });
        this.rbDoorbell.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                NotificationSettingsActivity.this.rgAlertTones.clearCheck();
                NotificationSettingsActivity.this.rgAlertTones.check(R.id.rb_doorbell);
                new UpdateUserPreferencesTask("notification_alert_sound_tone", NotificationSettingsActivity.this.toneCodes.get("doorbell")).execute(new String[0]);
            }
        });
        // The spinner listeners are attached last, after applyPreferences and applyProfileSettings
        // have set the loaded positions.
        this.spinnerAlertDuration.setOnItemSelectedListener(new AlertDurationSelectedListener());
        this.spinnerEmailFreq.setOnItemSelectedListener(new EmailFrequencySelectedListener());
    }

    /**
     * Resets the play icon and playing marker of each sample except the one passed in, leaving the
     * caller to toggle its own. Views are compared with equals, so only one of the four bound
     * play/pause views is excluded. The player itself is not stopped here; the callers do that.
     */
    public void resetPlayButtons(ImageView imageView) {
        if (!imageView.equals(this.playPauseDefault)) {
            this.playPauseDefault.setImageResource(R.drawable.acr_icon_start_play);
            this.playDefault.setVisibility(View.GONE);
        }
        if (!imageView.equals(this.playPauseCarol)) {
            this.playPauseCarol.setImageResource(R.drawable.acr_icon_start_play);
            this.playCarol.setVisibility(View.GONE);
        }
        if (!imageView.equals(this.playPauseCrystal)) {
            this.playPauseCrystal.setImageResource(R.drawable.acr_icon_start_play);
            this.playCrystal.setVisibility(View.GONE);
        }
        if (!imageView.equals(this.playPauseDoorbell)) {
            this.playPauseDoorbell.setImageResource(R.drawable.acr_icon_start_play);
            this.playDoorbell.setVisibility(View.GONE);
        }
    }

    public void setNewsFrequency(String str) {
        this.newsFrequency = str;
    }

    /**
     * Turns a spinner label into the server value. "Real Time" gives "real time" and "Daily" gives
     * "daily". Each weekly label gives the lowercase day name, so "Weekly - Every Fri" gives
     * "friday". "Never" and any unknown label give "never".
     */
    public String toEmailFrequencyValue(String str) {
        switch (str) {
            case "Real Time":
                return "real time";
            case "Daily":
                return "daily";
            case "Weekly - Every Mon":
                return "monday";
            case "Weekly - Every Tue":
                return "tuesday";
            case "Weekly - Every Wed":
                return "wednesday";
            case "Weekly - Every Thu":
                return "thursday";
            case "Weekly - Every Fri":
                return "friday";
            case "Weekly - Every Sat":
                return "saturday";
            case "Weekly - Every Sun":
                return "sunday";
            case "Never":
            default:
                return "never";
        }
    }

    public void setSelectedEmailFreq(String str) {
        this.selectedEmailFreq = str;
    }

    public void setSmsNotifyValue(String str) {
        this.smsNotifyValue = str;
    }

    /**
     * Sends the new-member flag as "true" or "false" under new_user_notif_status. Both callbacks
     * are empty, so neither success nor failure changes the switch or shows a message.
     */
    public void saveNewMemberStatus(boolean enabled) {
        String value = Boolean.toString(enabled);
        ApiClient.ApiService apiClient = ApiClient.getInstance();
        apiClient.updateUserSetting("new_user_notif_status", value).enqueue(new ApiCallback<JsonElement>() {

            @Override
            public void onFailure(retrofit2.Call<JsonElement> call, Throwable th) {
            }

            @Override
            public void onResponse(JsonElement body, Response response) {
            }
        });
    }

    /**
     * Applies the loaded profile to the SMS switch, the news switch and the email spinner, in that
     * order. All three getString calls run before any view is touched. If sms_notify,
     * receive_occass_ac_news or rt_email_notify is missing, the JSONException skips the whole
     * method and no profile control changes.
     */
    public void applyProfileSettings() {
        try {
            // SMS is on only for exactly "1", and news only for exactly "real_time". Any other
            // value turns the switch off and stores "0" or "never".
            boolean equals = this.profileJson.getString("sms_notify").equals("1");
            boolean equals2 = this.profileJson.getString("receive_occass_ac_news").equals("real_time");
            setSelectedEmailFreq(this.profileJson.getString("rt_email_notify"));
            if (equals) {
                this.btnToggleSms.setChecked(true);
                this.btnToggleSms.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                this.tviewSmsSwitchStatus.setText(getResources().getString(R.string.on).toUpperCase());
                setSmsNotifyValue("1");
            } else {
                this.btnToggleSms.setChecked(false);
                this.btnToggleSms.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                this.tviewSmsSwitchStatus.setText(getResources().getString(R.string.off).toUpperCase());
                setSmsNotifyValue("0");
            }
            if (equals2) {
                this.btnToggleNews.setChecked(true);
                this.btnToggleNews.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
                this.tviewNewsSwitchStatus.setText(getResources().getString(R.string.on).toUpperCase());
                setNewsFrequency("real_time");
            } else {
                this.btnToggleNews.setChecked(false);
                this.btnToggleNews.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
                this.tviewNewsSwitchStatus.setText(getResources().getString(R.string.off).toUpperCase());
                setNewsFrequency("never");
            }
            // Matches the server's email value to a label by index. "never" selects 0, "yes"
            // selects 1 (Real Time), "daily" selects 2, and "monday" to "sunday" select 3 to 9.
            // Any other value leaves the spinner on its current item.
            if (this.selectedEmailFreq.equals("never")) {
                this.spinnerEmailFreq.setSelection(this.emailFreqAdapter.getPosition(this.emailFreqOptions.get(0)));
                return;
            }
            if (this.selectedEmailFreq.equals("yes")) {
                this.spinnerEmailFreq.setSelection(this.emailFreqAdapter.getPosition(this.emailFreqOptions.get(1)));
            } else if (this.selectedEmailFreq.equals("daily")) {
                this.spinnerEmailFreq.setSelection(this.emailFreqAdapter.getPosition(this.emailFreqOptions.get(2)));
            } else if (this.selectedEmailFreq.equals("monday")) {
                this.spinnerEmailFreq.setSelection(this.emailFreqAdapter.getPosition(this.emailFreqOptions.get(3)));
            } else if (this.selectedEmailFreq.equals("tuesday")) {
                this.spinnerEmailFreq.setSelection(this.emailFreqAdapter.getPosition(this.emailFreqOptions.get(4)));
            } else if (this.selectedEmailFreq.equals("wednesday")) {
                this.spinnerEmailFreq.setSelection(this.emailFreqAdapter.getPosition(this.emailFreqOptions.get(5)));
            } else if (this.selectedEmailFreq.equals("thursday")) {
                this.spinnerEmailFreq.setSelection(this.emailFreqAdapter.getPosition(this.emailFreqOptions.get(6)));
            } else if (this.selectedEmailFreq.equals("friday")) {
                this.spinnerEmailFreq.setSelection(this.emailFreqAdapter.getPosition(this.emailFreqOptions.get(7)));
            } else if (this.selectedEmailFreq.equals("saturday")) {
                this.spinnerEmailFreq.setSelection(this.emailFreqAdapter.getPosition(this.emailFreqOptions.get(8)));
            } else if (this.selectedEmailFreq.equals("sunday")) {
                this.spinnerEmailFreq.setSelection(this.emailFreqAdapter.getPosition(this.emailFreqOptions.get(9)));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Collapses each open section other than the given container and turns its arrow down. The
     * given section is left for the caller to toggle. The returns inside each branch only end the
     * method early, with the same result as falling through.
     */
    public void imitateClick(View view) {
        // One arrow bitmap is fetched per call and reused for every section this call collapses.
        BitmapDrawable downArrow = (BitmapDrawable) ContextCompat.getDrawable(getApplicationContext(), R.drawable.downarrow_ic);
        if (view.equals(this.ContainerMyGate)) {
            if (this.contentCommunity.getVisibility() == View.VISIBLE) {
                this.contentCommunity.setVisibility(View.GONE);
                this.btnExpandCommunity.setImageBitmap(downArrow.getBitmap());
            }
            if (this.contentEmailSms.getVisibility() == View.VISIBLE) {
                this.contentEmailSms.setVisibility(View.GONE);
                this.btnExpandEmailSms.setImageBitmap(downArrow.getBitmap());
            }
            if (this.contentMisc.getVisibility() == View.VISIBLE) {
                this.contentMisc.setVisibility(View.GONE);
                this.btnExpandMisc.setImageBitmap(downArrow.getBitmap());
                return;
            }
            return;
        }
        if (view.equals(this.ContainerCommunity)) {
            if (this.contentMyGate.getVisibility() == View.VISIBLE) {
                this.contentMyGate.setVisibility(View.GONE);
                this.btnExpandMyGate.setImageBitmap(downArrow.getBitmap());
            }
            if (this.contentEmailSms.getVisibility() == View.VISIBLE) {
                this.contentEmailSms.setVisibility(View.GONE);
                this.btnExpandEmailSms.setImageBitmap(downArrow.getBitmap());
            }
            if (this.contentMisc.getVisibility() == View.VISIBLE) {
                this.contentMisc.setVisibility(View.GONE);
                this.btnExpandMisc.setImageBitmap(downArrow.getBitmap());
                return;
            }
            return;
        }
        if (view.equals(this.ContainerEmailSms)) {
            if (this.contentMyGate.getVisibility() == View.VISIBLE) {
                this.contentMyGate.setVisibility(View.GONE);
                this.btnExpandMyGate.setImageBitmap(downArrow.getBitmap());
            }
            if (this.contentCommunity.getVisibility() == View.VISIBLE) {
                this.contentCommunity.setVisibility(View.GONE);
                this.btnExpandCommunity.setImageBitmap(downArrow.getBitmap());
            }
            if (this.contentMisc.getVisibility() == View.VISIBLE) {
                this.contentMisc.setVisibility(View.GONE);
                this.btnExpandMisc.setImageBitmap(downArrow.getBitmap());
                return;
            }
            return;
        }
        if (view.equals(this.ContainerMisc)) {
            if (this.contentMyGate.getVisibility() == View.VISIBLE) {
                this.contentMyGate.setVisibility(View.GONE);
                this.btnExpandMyGate.setImageBitmap(downArrow.getBitmap());
            }
            if (this.contentCommunity.getVisibility() == View.VISIBLE) {
                this.contentCommunity.setVisibility(View.GONE);
                this.btnExpandCommunity.setImageBitmap(downArrow.getBitmap());
            }
            if (this.contentEmailSms.getVisibility() == View.VISIBLE) {
                this.contentEmailSms.setVisibility(View.GONE);
                this.btnExpandEmailSms.setImageBitmap(downArrow.getBitmap());
            }
        }
    }

    /**
     * Setup order: layout, view binding, initViews, then loadData. Binding must come before
     * initViews, and initViews before loadData, because the load handlers use the adapters that
     * initViews creates.
     */
    @Override 
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.acr_layout_notification_settings);
        ButterKnife.bind(this);
        initViews();
        loadData();
    }

    /**
     * Releases any sample player when the activity is destroyed.
     */
    @Override 
    protected void onDestroy() {
        super.onDestroy();
        stopMediaPlayer();
    }

    /**
     * Stops a playing sample as soon as the screen loses focus.
     */
    @Override 
    protected void onPause() {
        super.onPause();
        stopMediaPlayer();
    }

    /**
     * Also stops the player on return. The play icons and markers are left as they were.
     */
    @Override 
    protected void onResume() {
        super.onResume();
        stopMediaPlayer();
    }

    /**
     * Stops the player once the screen is no longer visible.
     */
    @Override 
    protected void onStop() {
        super.onStop();
        stopMediaPlayer();
    }
    /**
     * Fetches the profile on a worker thread. onPostExecute applies it and takes part in the
     * reveal check.
     */
    class FetchProfileTask extends AsyncTask<String, String, String> {
        FetchProfileTask() {
        }

        @Override
        protected String doInBackground(String... strArr) {
            try {
                // A 500 returns before parsing, leaving profileJson null. Every other failure also
                // leaves it null and stores a message in errorMessage.
                ApiResponse response = new ApiRequest("m_get_my_profile_url").execute(getBaseContext());
                if (response.getStatusCode() == 500) {
                    return null;
                }
                String body = response.getBody();
                profileJson = new JSONObject(body);
                return null;
            } catch (ServerSystemException e) {
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
                return null;
            } catch (NoNetworkConnException e) {
                errorMessage = getBaseContext().getString(R.string.noNetworkConnection);
                return null;
            } catch (NotAuthorizedException e) {
                errorMessage = getBaseContext().getString(R.string.Authorizationrequired);
                return null;
            } catch (Exception e) {
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // On failure this handler shows the error toast and skips the reveal check. On success
            // it applies the profile before checking the three flags.
            profileLoaded = true;
            if (profileJson != null) {
                applyProfileSettings();
                if (prefsLoaded && statusLoaded && profileLoaded) {
                    viewLoader.hide();
                    cardViewNotif.setVisibility(View.VISIBLE);
                    setupListeners();
                    return;
                }
                return;
            }
            ToastUtils.showToast(NotificationSettingsActivity.this, errorMessage);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cardViewNotif.setVisibility(View.GONE);
        }
    }
    /**
     * Fetches the user preferences, keeps only the "user_pref" array and lets Gson turn it into
     * PreferenceGroup objects for applyPreferences.
     */
    class FetchPreferencesTask extends AsyncTask<String, String, String> {
        FetchPreferencesTask() {
        }

        @Override
        protected String doInBackground(String... strArr) {
            try {
                ApiResponse response = new ApiRequest("m_get_user_preferences").execute(getBaseContext());
                if (response.getStatusCode() == 500) {
                    return null;
                }
                // A body that is not a JSON object, or has no "user_pref" array, throws
                // JSONException. The general catch below stores it as a system error.
                String userPrefsJson = new JSONObject(response.getBody()).getJSONArray("user_pref").toString();
                Gson gson = new GsonBuilder().create();
                // The TypeToken keeps the generic List<PreferenceGroup> type at runtime, so Gson
                // builds PreferenceGroup elements. Gson returns an ArrayList for a List target,
                // which the cast relies on.
                TypeToken<List<PreferenceGroup>> typeToken = new TypeToken<List<PreferenceGroup>>() {};
                preferenceGroups = (ArrayList<PreferenceGroup>) gson.fromJson(userPrefsJson, typeToken.getType());
                return null;
            } catch (ServerSystemException e) {
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
                return null;
            } catch (NoNetworkConnException e) {
                errorMessage = getBaseContext().getString(R.string.noNetworkConnection);
                return null;
            } catch (NotAuthorizedException e) {
                errorMessage = getBaseContext().getString(R.string.Authorizationrequired);
                return null;
            } catch (Exception e) {
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // Set even when nothing was parsed. applyPreferences runs only for a non-empty list,
            // while the reveal check always runs.
            prefsLoaded = true;
            // An empty list applies nothing and shows no toast. A null list shows a toast only
            // when a failure stored a message.
            if (preferenceGroups != null && preferenceGroups.size() != 0) {
                try {
                    // A JSONException from a malformed tone option is dropped. Controls already
                    // set keep their values, and the rest stay at their defaults.
                    applyPreferences();
                } catch (JSONException e) {
                }
            } else if (preferenceGroups == null && errorMessage != null) {
                ToastUtils.showToast(NotificationSettingsActivity.this, errorMessage);
            }
            // This handler runs the reveal check whether or not the preferences loaded.
            if (prefsLoaded && statusLoaded && profileLoaded) {
                viewLoader.hide();
                cardViewNotif.setVisibility(View.VISIBLE);
                setupListeners();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cardViewNotif.setVisibility(View.GONE);
        }
    }
}
