package com.cymevo.revamp.profileSettings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.widget.CompoundButton;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.cymevo.AppDriver;
import com.cymevo.fcm.services.AcFirebaseMessagingService;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J35: in the Account tab's notification settings sheet the member turns SMS notifications off and picks e-mails in real time;
 * the sheet shows both when opened again. On a device with a push token and no battery optimization, the sheet's notification test sends a test push
 * (here no push reaches the device, so it reports the delivery failed) and the member reports it. The alert tone row opens the tone sheet,
 * whose duration is the row's; a tone chosen on the acr My Gate settings comes back checked there and names the row.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsFragDialogTest {
    /** A selection sheet open when the app is restored after its process ended closes, and the screen opens. */
    @Test
    public void selectionSheetOpenWhenTheAppIsRestoredCloses() {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        com.cymevo.revamp.utils.CommonSelectionBottomSheet.CommonSelectionBottomSheet.Companion.newInstance("Select Email Frequency",
                new java.util.ArrayList<>(java.util.Arrays.asList("Real Time", "Daily")),
                new com.cymevo.revamp.utils.CommonSelectionBottomSheet.CommonSelectionBottomSheet.Companion.ItemManager() {
                    @Override public void onItemSelected(int itemPosition) { }
                    @Override public int describeContents() { return 0; }
                    @Override public void writeToParcel(android.os.Parcel dest, int flags) { }
                }, 1).show(screen.get().getSupportFragmentManager(), "select");
        ShadowLooper.idleMainLooper();
        android.os.Bundle state = new android.os.Bundle();
        screen.pause().stop().saveInstanceState(state);
        android.os.Parcel parcel = android.os.Parcel.obtain();   // the saved state, as kept by the system while the process is gone
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        android.os.Bundle restored = android.os.Bundle.CREATOR.createFromParcel(parcel);
        restored.setClassLoader(getClass().getClassLoader());
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> again = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup(restored);
        ShadowLooper.idleMainLooper();
        assertEquals(null, again.get().getSupportFragmentManager().findFragmentByTag("select"));
    }

    @Test
    public void smsNotificationsStayOff() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        app.step("navigation_more");
        app.settle(1000);
        CompoundButton sms = smsSwitch(app);
        assertTrue("SMS notifications start on", sms.isChecked());
        sms.performClick();
        app.settle(2000);
        ShadowDialog.getLatestDialog().dismiss();
        app.settle(500);
        assertFalse("SMS notifications are off when the sheet opens again", smsSwitch(app).isChecked());
        app.step("@Daily");
        app.step("@Real Time");
        app.settle(2000);
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        smsSwitch(app);
        assertTrue(app.describe(), app.texts().contains("Real Time"));

        Context context = RuntimeEnvironment.getApplication();
        WorkManager.initialize(context, new Configuration.Builder()  // as the app's start-up provider does on a device
                .setDefaultProcessName(android.app.Application.getProcessName()).setExecutor(Executors.newSingleThreadExecutor()).build());
        Robolectric.setupService(AcFirebaseMessagingService.class).onNewToken("fcm-token-2");
        Shadows.shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(context.getPackageName(), true);
        app.settle(2000);
        app.step("@Not getting notifications?");
        for (int i = 0; i < 4; i++) { ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); app.settle(500); }  // the checks run one after another
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Notification delivery failed") && app.texts().contains("Report issue"));
        app.step("@Report issue");
        app.settle(2000);
        assertEquals("Report successfully submitted", ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(id(app, "text"))).getText().toString());

        // The alert tone row opens its sheet: the tones, the duration and the volume, under the sheet's title.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        smsSwitch(app);
        app.step("@Default (15 sec)");
        app.settle(1000);
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("Alert tone", "Default", "Carol", "Crystal", "Doorbell", "Alert duration", "15 secs", "Volume")));

        // The acr My Gate settings send a tone's code: Carol comes back checked there, and the sheet's tone row reads it.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        String acr = "com.cymevo.acr.features.settings.notificationsettings.NotificationSettingsActivity";
        app.start(acr);
        app.waitForTexts(15000, "My Gate");
        for (String s : "@My Gate,@Carol,wait:1000".split(",")) app.step(s);
        app.start(acr);
        app.waitForTexts(15000, "My Gate");
        app.step("@My Gate");
        assertTrue(app.describe(), ((CompoundButton) app.current().findViewById(id(app, "rb_carol"))).isChecked());
        app.start("com.cymevo.revamp.dashboard.HomeScreenActivity");
        app.settle(2000);
        app.step("navigation_more");
        smsSwitch(app);
        assertTrue(app.describe(), app.texts().contains("Carol (15 sec)"));
    }

    /** The acr Test Notification on a device with no push token: the server refuses the test push, and the screen says so. */
    @Test
    public void acrTestNotificationRefused() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.acr.features.settings.testnotification.TestNotificationActivity");
        app.waitForTexts(15000, "A system error occurred. Please try again.");
        assertTrue(app.describe(), app.texts().contains("A system error occurred. Please try again."));
    }

    /** Opens the sheet and returns its SMS switch, once the e-mail/SMS part is shown. */
    private static CompoundButton smsSwitch(AppDriver app) throws Exception {
        app.step("notifiationMain");
        app.settle(2000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("the notification settings sheet is shown", sheet != null && sheet.isShowing());
        View part = sheet.findViewById(id(app, "mailSmsMain"));
        assertEquals("the e-mail/SMS part is shown", View.VISIBLE, part == null ? View.GONE : part.getVisibility());
        return (CompoundButton) sheet.findViewById(id(app, "includeSms")).findViewById(id(app, "select_switch"));
    }

    private static int id(AppDriver app, String name) {
        return app.current().getResources().getIdentifier(name, "id", "com.cymevo");
    }
}
