/*
 * Checks the mandatory app-update prompt in two ways. One test copies the stub server's seed,
 * gives the first community an update status with code 224, restarts the server on that copy, logs
 * in and polls for a fragment tagged "app_update". The other shows the update sheet with 224 on a
 * bare activity, recreates the activity and expects the skip button to be GONE. After each test
 * the server is restarted with a null seed path.
 */
package com.cymevo.revamp.dashboard;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;

import com.cymevo.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** J37: when the community's update status asks for a mandatory update (224), home opens the app-update sheet after login. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdatePromptTest {
    @Test
    public void mandatoryUpdateShowsTheUpdateSheet() throws Exception {
        // Reads the seed relative to the working directory; only the first entry of "communities"
        // gets the update status.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("status_code", "224");
        status.addProperty("status_message", "Please update the app");
        seed.getAsJsonArray("communities").get(0).getAsJsonObject().add("app_update_status", status);
        // A temp copy leaves the checked-in seed unchanged.
        Path file = Files.createTempFile("seed-update", ".json");
        Files.writeString(file, seed.toString(), StandardCharsets.UTF_8);
        AppDriver.restartServer(file.toString());

        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        Object sheet = null;
        // Polls at most 50 times at 100 ms, about 5 seconds, and stops once the sheet is found.
        for (int i = 0; i < 50 && sheet == null; i++) {
            app.settle(100);
            sheet = ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentByTag("app_update");
        }
        assertNotNull("no update sheet on " + app.describe(), sheet);
    }

    /** The mandatory sheet, re-created by the system (as on rotation), still offers no skip. */
    @Test
    public void mandatorySheetSurvivesRecreation() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen = org.robolectric.Robolectric.buildActivity(FragmentActivity.class).setup();
        new com.cymevo.revamp.dashboard.fragments.AppUpdateFragment(224).show(screen.get().getSupportFragmentManager(), "app_update");
        // Idling runs the pending show transaction, so the sheet exists before recreation.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // After recreation the fragment manager restores the sheet as a new instance, not the one
        // built with 224, so the check covers restored state.
        screen.recreate();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("app_update");
        org.junit.Assert.assertEquals(android.view.View.GONE, sheet.getDialog().findViewById(com.cymevo.R.id.skip_btn).getVisibility());
    }

    @After
    public void defaultSeed() throws Exception {
        AppDriver.restartServer(null);
    }
}
