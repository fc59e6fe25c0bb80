/*
 * Shows a full-screen visitor pass alert over the lock screen, alerts the user with a tone or
 * vibration, fills in the visitor details from the launching intent's extras, and lets the user
 * approve the visitor, reject them or have a package left at the gate. onCreate does everything in
 * order: it records in shared preferences that the pass was seen, picks the alert from ringer mode
 * and call state, takes the wake lock, binds the views and extras, then starts a timer that closes
 * the screen after a set time. The static player and vibrator are shared by startRinging,
 * stopTone, closeNotification, onKeyDown and onDestroy, and each of these can stop them. A button
 * sends its decision through VisitorApproveAsync only when the current community id matches the
 * pass's comm_id. Otherwise it hands the notification bundle to swichCommunity instead.
 */
package com.cymevo.visitorpass;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.gcm.GcmNotificationFactory;
import com.cymevo.gcm.GcmNotificationHandler;
import com.cymevo.loginrevamp.SplashActivity;
import com.cymevo.util.ACHelper;
import com.cymevo.visitors.VisitorApproveAsync;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.IOException;

public class VisitorPassNotification extends Activity {
    Context context;
    /**
     * Static, so the running vibration outlives this instance until some path calls cancel().
     */
    static Vibrator vibrator;
    /**
     * Static player, created per startRinging call; onDestroy releases it and sets it to null so
     * later null checks skip it.
     */
    static MediaPlayer mp;
    /**
     * Set to the newest instance in onCreate, which gives other code a reference to the activity
     * on screen.
     */
    public static Activity ctx;
    /**
     * Set true on each tick and false in onFinish; closeNotification and onDestroy cancel the
     * timer only while it is true.
     */
    boolean isTimerRunning = false;
    Bundle notification_data;
    /**
     * Seconds before the screen finishes itself, parsed by Integer.parseInt in startCountDown, so
     * it must hold digits.
     */
    String notify_duration = "30";
    /**
     * Seconds the tone plays before stopTone stops it; defaults to "30" when the extra is absent.
     */
    String sound_duration_pref = "30";
    CountDownTimer countDownTimer;
    String notification_time;
    private PowerManager.WakeLock wl;
    TextView visitorName, organization, purpose_txt, is_mask_text, oxygen_text, temperature_text,
            heading_title_text;
    ImageView profile_pic;
    String host_id, gate_pass_id, unique_id, comm_id, curr_comm_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        ctx = this;
        setContentView(R.layout.activity_visitor_pass_notification);
        // Only API 28 and above take this branch, which uses the activity's lock-screen methods;
        // older versions set the equivalent window flags.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            Window window = getWindow();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.setStatusBarColor(getColor(R.color.color_141416));
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The pass is shown only once; a repeated launch goes to the splash screen
        SharedPreferences settings = getSharedPreferences("Visitor_Notification", 0);
        boolean was_watched = settings.getBoolean("notification_watched", false);

        if (was_watched) {
            finish();
            startActivity(new Intent(this, SplashActivity.class));
        } else {

            // commit() writes the flag synchronously before any alert starts, so a second launch
            // already sees it; nothing in this class sets it back to false.
            settings = getSharedPreferences("Visitor_Notification", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("notification_watched", true);
            editor.commit();

            Bundle extras = getIntent().getExtras();
            sound_duration_pref=(extras !=null&&extras.containsKey("sound_duration_pref")?extras.getString("sound_duration_pref"):"30");
            AudioManager audio = (AudioManager) getSystemService(this.AUDIO_SERVICE);
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            vibrator = (Vibrator) getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Only normal and vibrate modes have cases, so in silent mode neither tone nor
            // vibration starts, though the pass is still shown.
            switch (audio.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL:
                    // On API 30 and above the call state is read only with READ_PHONE_STATE;
                    // without it the tone plays whatever the call state is.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !chekPhoneStatePermission()) {
                        startRinging(extras);
                    } else {
                        int callState = telephonyManager.getCallState();
                        // During a call (off-hook) the user gets one 2-second vibration instead of
                        // the tone; while the phone rings nothing plays; any other state rings.
                        switch (callState) {
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                if (vibrator.hasVibrator()) {
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        vibrator.vibrate(VibrationEffect.createOneShot(2000, VibrationEffect.DEFAULT_AMPLITUDE));
                                    } else {
                                        vibrator.vibrate(2000);
                                    }
                                }
                                break;
                            case TelephonyManager.CALL_STATE_RINGING:
                                break;
                            default:
                                startRinging(extras);
                                break;
                        }
                    }

                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !chekPhoneStatePermission()) {
                        if (vibrator.hasVibrator()) {
                            if (Build.VERSION.SDK_INT >= 26) {
                                vibrator.vibrate(VibrationEffect.createOneShot(2000, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(2000);
                            }
                        }
                    } else {
                        int callState = telephonyManager.getCallState();
                        switch (callState) {
                            case TelephonyManager.CALL_STATE_OFFHOOK:

                                if (vibrator.hasVibrator()) {
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        vibrator.vibrate(VibrationEffect.createOneShot(2000, VibrationEffect.DEFAULT_AMPLITUDE));
                                    } else {
                                        vibrator.vibrate(2000);
                                    }
                                }
                                break;
                            case TelephonyManager.CALL_STATE_IDLE:

                                if (vibrator.hasVibrator()) {
                                    // Starts at once, 800 ms on, 300 ms off, 800 ms on; repeat
                                    // index 0 loops it until vibrator.cancel(), since no stopTone
                                    // timer is started on this path.
                                    long[] pattern = {0, 800, 300, 800};
                                    if (Build.VERSION.SDK_INT >= 26 && vibrator.hasVibrator()) {
                                        vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
                                    } else
                                        vibrator.vibrate(pattern, 0);
                                }
                                break;
                            case TelephonyManager.CALL_STATE_RINGING:
                                break;
                        }
                    }
                    break;
            }
            setPermissionsOnScreenLock();
            purpose_txt = findViewById(R.id.purpose_txt);
            visitorName = findViewById(R.id.visitor_name);
            organization = findViewById(R.id.organization);
            profile_pic = findViewById(R.id.profile_pic);
            is_mask_text = findViewById(R.id.is_mask_text);
            oxygen_text = findViewById(R.id.oxygen_text);
            temperature_text = findViewById(R.id.temperature_text);
            heading_title_text = findViewById(R.id.heading_title_text);
            // Without extras, assinData does not run, so notification_data and the ids stay null
            // and the duration stays "30".
            if (extras != null) {
                assinData(extras);
                notify_duration = (extras.containsKey("notify_duration") ? extras.getString("notify_duration") : "30");
            }
            // For "30" the timer runs 30000 ms with a tick each 1000 ms, then finishes the
            // activity.
            startCountDown(notify_duration);
            // A comm_id saved under "Visitor_Notification" takes precedence; the logged-in
            // community from ACHelper is the fallback.
            curr_comm_id = getSharedPreferences("Visitor_Notification", 0).getString("comm_id", null);
            if (curr_comm_id == null)
                curr_comm_id = new ACHelper().getLoggedInCommId(context);
            findViewById(R.id.btn_approve).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ACHelper.setAnalayticUserActions("Approve_Visitor", VisitorPassNotification.this);
                    // Approve compares the ids ignoring case; with a null current id or a
                    // different community, no decision is sent.
                    if (curr_comm_id != null && curr_comm_id.equalsIgnoreCase(comm_id)) {
                        // Sends the "approved" status for this gate pass, host and unique id.
                        new VisitorApproveAsync(VisitorPassNotification.this, gate_pass_id, "approved", host_id, unique_id).approveVisitor(false);
                        finish();
                    } else {
                        finish();
                        // Runs after finish(); it needs notification_data from the extras to pick
                        // a handler.
                        swichCommunity();
                    }
                    closeNotification();
                }
            });
            findViewById(R.id.btn_reject).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ACHelper.setAnalayticUserActions("Rejected_Visitor", VisitorPassNotification.this);

                    if (curr_comm_id != null && curr_comm_id.equals(comm_id)) {
                        new VisitorApproveAsync(VisitorPassNotification.this, gate_pass_id, "rejected", host_id, unique_id).approveVisitor(false);
                        finish();
                    } else {
                        finish();
                        swichCommunity();
                    }
                    closeNotification();
                }
            });
            findViewById(R.id.btn_leave_at_gate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ACHelper.setAnalayticUserActions("Leave_at_Gate", VisitorPassNotification.this);
                    if (curr_comm_id != null && curr_comm_id.equals(comm_id)) {
                        // "accept package" is the status sent when the visitor is told to leave
                        // the package at the gate.
                        new VisitorApproveAsync(VisitorPassNotification.this, gate_pass_id, "accept package", host_id, unique_id).approveVisitor(false);
                        finish();
                    } else {
                        finish();
                        swichCommunity();
                    }
                    closeNotification();
                }
            });
            // Closing sends no decision; it only switches community when the ids differ.
            findViewById(R.id.close_view).setOnClickListener(v -> {
                if (curr_comm_id != null && curr_comm_id.equals(comm_id)) {
                    finish();
                } else {
                    finish();
                    swichCommunity();
                }
                closeNotification();
            });
        }


    }

    /**
     * Builds a fresh player per call; ringtone usage makes playback follow the ring volume on API
     * 21 and above.
     */
    private void startRinging(Bundle extras) {
        try {
            mp = new MediaPlayer();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mp.reset();
                AudioAttributes attrs = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build();
                mp.setAudioAttributes(attrs);
            } else {
                mp.setAudioStreamType(AudioManager.STREAM_RING);
            }

            // tone_pref must be present: a null value makes toLowerCase throw a
            // NullPointerException, which this catch does not cover. Unknown names fall back to
            // ring5.
            switch ((extras.getString("tone_pref")).toLowerCase()) {
                case "carol":
                    mp.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.carol));
                    break;
                case "crystal":
                    mp.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.crystal));
                    break;
                case "doorbell":
                    mp.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.doorbell));
                    break;
                default:
                    mp.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ring5));
                    break;
            }
            // prepare() is synchronous and must finish before start() can play a local raw
            // resource.
            mp.prepare();
            mp.start();
            // A non-numeric duration throws NumberFormatException, a subclass of
            // IllegalArgumentException. It lands in the catch after start(), so no stop timer is
            // scheduled.
            stopTone(Integer.parseInt(sound_duration_pref));
        } catch (IOException | IllegalArgumentException e) {
            Log.e(VisitorPassNotification.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * Schedules time * 1000 ms, for example 30 gives 30000 ms. Only onFinish acts; it stops
     * playback but leaves the player to be released in onDestroy.
     */
    private void stopTone(int time) {
        new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (mp != null && mp.isPlaying()) {
                    mp.stop();
                }
                if (vibrator != null)
                    vibrator.cancel();
            }
        }.start();
    }


    private void setPermissionsOnScreenLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and keyboard light on; ON_AFTER_RELEASE lets the screen
        // stay on a little longer after release.
        wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
        // Acquired with no timeout; it is released in onPause and onDestroy, and onResume acquires it again.
        wl.acquire();
        Window mWindow = this.getWindow();
        // The mask leaves out FLAG_KEEP_SCREEN_ON, so this call keeps that flag if it was set
        // earlier.
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shared teardown for the buttons and back press; it stops sound, vibration and the timer
     * before finishing, and exceptions are only printed.
     */
    public void closeNotification() {
        try {
            if (mp != null && mp.isPlaying()) {
                mp.stop();
            }
            if (vibrator != null)
                vibrator.cancel();
            if (countDownTimer != null && isTimerRunning) {
                countDownTimer.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key silences tone and vibration, and every key except back is consumed by returning true.
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }
        if (vibrator != null)
            vibrator.cancel();
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return super.onKeyDown(keyCode, event);
        return true;
    }


    void swichCommunity() {
        // Marks the bundle as coming from a notification before a handler reworks it.
        notification_data.putBoolean("launched_by_notif", true);
        // "notify_target" selects the handler; a missing key reads as 0. With no handler for that
        // value, nothing is switched.
        GcmNotificationHandler handler = GcmNotificationFactory.getHandler(notification_data.getInt("notify_target"));
        if (handler != null) {
            handler.setGcmNotificationData(notification_data, context);
            handler.modifyBundle();
            notification_data.putAll(notification_data);
            // Switches to the community in curr_comm_id and passes the reworked bundle along.
            new ACHelper().switchCommunity(0, curr_comm_id, notification_data, context.getApplicationContext());
        }

    }

    private void assinData(Bundle extras) {
        // Keeps the nested bundle for swichCommunity; absent string extras below become empty
        // strings.
        notification_data = extras.getBundle("notification_data");
        visitorName.setText(extras.containsKey("visitor_name") ? extras.getString("visitor_name") : "");
        host_id = extras.containsKey("host_id") ? extras.getString("host_id") : "";
        gate_pass_id = extras.containsKey("gate_pass_id") ? extras.getString("gate_pass_id") : "";
        unique_id = extras.containsKey("unique_id") ? extras.getString("unique_id") : "";
        notification_time = extras.containsKey("notification_time") ? extras.getString("notification_time") : "";
        comm_id = extras.containsKey("comm_id") ? extras.getString("comm_id") : "";
        // A non-empty org_purpose takes precedence: it sets the heading and hides txtAllow, and
        // purpose_txt is not filled.
        if (extras.containsKey("org_purpose") && extras.getString("org_purpose").length() > 0) {
            heading_title_text.setText("Allow Your " + extras.getString("org_purpose"));
            findViewById(R.id.txtAllow).setVisibility(View.GONE);
        } else if (extras.containsKey("visitor_purpose")) {
            findViewById(R.id.txtAllow).setVisibility(View.VISIBLE);
            heading_title_text.setText("Allow Your Guest");
            // For org "Courier" and purpose "Parcel" this renders a bold "Courier" followed by
            // -"Parcel".
            String purpose = "<font color= #333333><b>" + extras.getString("visitor_org") + "</font></b>" + " -" + "\"" + extras.getString("visitor_purpose") + "\"";
            purpose_txt.setText(Html.fromHtml(purpose));
        }

        if (extras.containsKey("visitor_org")) {
            // For org "Courier" and ru_num "12" this shows "Courier - 12"; an empty or absent
            // ru_num leaves "Courier - ".
            organization.setText(extras.getString("visitor_org") + " - " + (extras.containsKey("ru_num") && !extras.getString("ru_num").equals("") ? extras.getString("ru_num") : ""));
        } else {
            organization.setVisibility(View.GONE);
        }

        is_mask_text.setText(extras.containsKey("has_mask") ? extras.getString("has_mask") : "-");

        if (extras.containsKey("oximeter_reading")) {
            // "97" becomes "SpO2: 97"; an empty reading shows "-", and an absent key leaves the
            // layout's text.
            oxygen_text.setText((extras.getString("oximeter_reading").length() > 0 ? "SpO2: " + extras.getString("oximeter_reading") : "-"));
        }

        if (extras.containsKey("body_temp")) {
            // "98.6" with temp_unit "F" shows 98.6°F; any other unit gives °C. temp_unit must be
            // present when body_temp is non-empty.
            temperature_text.setText(!extras.getString("body_temp").equals("") ? (extras.getString("body_temp") + (extras.getString("temp_unit").equals("F") ? "\u00B0F" : "\u00B0C")) : "-");
        }

        // A missing "can_accept_package" hides the button.
        if ("1".equals(extras.getString("can_accept_package"))) {
            findViewById(R.id.btn_leave_at_gate).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_leave_at_gate).setVisibility(View.GONE);
        }

        // Without a photo, a named visitor gets a round initial letter instead
        if ((extras.getString("visitor_image_url") != null && extras.getString("visitor_image_url").length() != 0)
                || visitorName.getText().toString().length() <= 0) {
            Glide.with(context)
                    .asBitmap()
                    .error(context.getDrawable(R.drawable.profile))
                    .load(extras.getString("visitor_image_url"))
                    .placeholder(context.getDrawable(R.drawable.profile))
                    .centerCrop()
                    .into(new BitmapImageViewTarget(profile_pic) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Wraps each loaded bitmap in a circular drawable instead of the plain
                            // bitmap the target would set.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            profile_pic.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            CircularTextDrawable.IConfigBuilder builder;
            builder = CircularTextDrawable.builder().beginConfig();
            builder.bold();
            builder.fontSize(80);
            CircularTextDrawable drawable = builder.endConfig()
                    .buildRound(visitorName.getText().toString().substring(0, 1).toUpperCase(), TextColorGenerator.MATERIAL.getColor(visitorName.getText().toString()));
            profile_pic.setImageDrawable(drawable);
        }
    }

    @Override
    public void onBackPressed() {
        // closeNotification already calls finish(); super.onBackPressed() then runs the default
        // back handling as well.
        closeNotification();
        super.onBackPressed();
    }

    /**
     * A non-numeric duration throws NumberFormatException here, outside any catch.
     */
    private void startCountDown(String duration) {
        countDownTimer = new CountDownTimer(Integer.parseInt(duration) * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                isTimerRunning = true;
            }

            public void onFinish() {
                isTimerRunning = false;
                // finish() leads to onDestroy, which stops any tone or vibration still running.
                finish();
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the lock if onPause has not already done so, since a held wake lock keeps the
        // screen on.
        if (wl != null && wl.isHeld())
            wl.release();
        try {
            if (mp != null && mp.isPlaying()) {
                mp.stop();
            }
            if (vibrator != null)
                vibrator.cancel();
            if (countDownTimer != null && isTimerRunning) {
                countDownTimer.cancel();
            }
            // Release comes last, after the stop checks that still need the player; setting the
            // static to null stops later callers from touching it.
            if (mp != null) {
                mp.release();
                mp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the wake lock while the screen is in the background; onResume takes it again.
        if (wl != null && wl.isHeld())
            wl.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wl != null && !wl.isHeld())
            wl.acquire();
    }

    /**
     * Delegates to ACHelper for READ_PHONE_STATE; onCreate checks it only on API 30 and above.
     */
    private boolean chekPhoneStatePermission() {
        if (ACHelper.isPermissionAllowed(Manifest.permission.READ_PHONE_STATE, VisitorPassNotification.this))
            return true;
        return false;
    }
}
