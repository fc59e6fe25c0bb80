package com.cymevo.management.maintenancelogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J31: the administrator opens the maintenance logs from the admin tools, answers the generator's log form (120 litres, running
 * normally) and saves it; the list then shows when it was last updated, and the form opens again with her answers, which its
 * preview shows and saves again by its Update.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceLogTest {
    @Test
    public void answeredLogFormIsShownBack() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.step("admin_tab");
        app.step("@Maintenance logs");
        until(app, () -> app.texts().contains("Generator check"));  // the list, with no blank Retry (its error panel starts hidden)
        View retry = app.current().findViewById(com.cymevo.R.id.retry);
        assertTrue(app.describe(), retry == null || !retry.isShown());
        app.step("@Generator check");
        app.settle(2000);
        assertEquals(app.describe(), AddMaintenanceLogs.class, app.current().getClass());
        waitForField(app, "Diesel level (litres)").setText("120");
        app.step("@Yes");
        app.step("save_button");
        until(app, () -> "Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));

        app.start("com.cymevo.management.maintenancelogs.MaintenanceLogsList");
        until(app, () -> app.texts().stream().anyMatch(t -> t.startsWith("Last Updated On: ")));
        app.step("@Generator check");
        app.settle(2000);
        assertEquals("120", waitForField(app, "Diesel level (litres)").getText().toString());
        View form = app.current().getWindow().getDecorView();
        assertTrue(app.describe(), ((RadioButton) withText(form, "Yes")).isChecked());
        app.step("@Preview");
        until(app, () -> app.current() instanceof PreviewMaintenanceLogs && app.texts().contains("120"));
        android.app.Activity preview = app.current();
        assertTrue(!preview.findViewById(com.cymevo.R.id.retry).isShown());  // the error panel's Retry shows only on an error
        app.step("@Update");  // the preview saves the answers again
        until(app, preview::isFinishing);
    }

    /** J31: a log form's date and time answer, saved as dd/MM/yyyy HH:mm, opens its date dialog at the saved date. */
    @Test
    public void savedDateTimeAnswerPresetsItsDialog() throws Exception {
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        com.google.gson.JsonObject generator = seed.getAsJsonArray("communities").get(0).getAsJsonObject().getAsJsonArray("forms").get(0).getAsJsonObject();
        generator.getAsJsonArray("questions").add(com.google.gson.JsonParser.parseString("{\"form_ques_id\": \"383\", \"form_ques_text\": \"Last run\", \"form_ques_type\": \"Date-Time\", "
                + "\"form_ques_is_mandatory\": \"No\", \"form_ques_max_length\": \"0\", \"form_ques_choices\": []}"));
        generator.add("answers", com.google.gson.JsonParser.parseString("{\"383\": \"05/01/2027 10:30\"}"));
        java.nio.file.Path file = java.nio.file.Files.createTempFile("seed-log", ".json");
        java.nio.file.Files.writeString(file, seed.toString());
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            app.start("com.cymevo.management.maintenancelogs.MaintenanceLogsList");
            until(app, () -> app.texts().contains("Generator check"));
            app.step("@Generator check");
            app.settle(2000);
            waitForField(app, "Last run").performClick();
            app.settle(500);
            android.widget.DatePicker picker = ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getDatePicker();
            assertEquals("5/0/2027", picker.getDayOfMonth() + "/" + picker.getMonth() + "/" + picker.getYear());
        } finally {
            AppDriver.restartServer(null);
        }
    }

    /** Waits (up to a minute) until the condition holds: the form's calls run in the background. */
    private static void until(AppDriver app, java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) app.settle(200);
        assertTrue(app.describe(), condition.getAsBoolean());
    }

    /** Waits (up to a minute) until the form, loaded in the background, shows the text field with this hint. */
    private static EditText waitForField(AppDriver app, String hint) throws Exception {
        for (int i = 0; i < 300; i++) {
            EditText f = field(app.current().getWindow().getDecorView(), hint);
            if (f != null) return f;
            app.settle(200);
        }
        throw new AssertionError("no field " + hint + " on " + app.describe());
    }

    /** The form's text field with this hint. */
    private static EditText field(View v, String hint) {
        if (v instanceof EditText && hint.contentEquals(((EditText) v).getHint())) return (EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            EditText f = field(((ViewGroup) v).getChildAt(i), hint);
            if (f != null) return f;
        }
        return null;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
