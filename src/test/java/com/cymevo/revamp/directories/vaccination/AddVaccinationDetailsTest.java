package com.cymevo.revamp.directories.vaccination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.AppDriver;
import com.cymevo.R;

import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J28: the member records a first Covishield dose taken today, with a photo of its certificate; the server keeps it on the member's vaccination record, and the profile shows it; its card opens the sheet of the doses and the certificate, whose Edit makes it a Covaxin dose (the certificate kept); a unit under quarantine is listed with its menu. */
@RunWith(RobolectricTestRunner.class)
public class AddVaccinationDetailsTest {
    @Test
    public void doseIsRecorded() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.directories.vaccination.AddVaccinationDetailsActivity", "user_id=1", "user_name=Test Resident");
        app.settle(2000);
        field(app, R.id.vaccineBrand).performClick();
        pick(app, "Covishield");
        field(app, R.id.vaccineDoseNumber).performClick();
        pick(app, "1");
        app.current().findViewById(R.id.todayLayout).findViewById(R.id.Switch).performClick();
        // The certificate: a photo from the gallery.
        java.io.File photo = new java.io.File(app.current().getCacheDir(), "certificate.jpg");
        java.nio.file.Files.write(photo.toPath(), "a photo of the certificate".getBytes(StandardCharsets.UTF_8));
        for (String step : ("@Add Photo,allow,allow,allow,@Gallery,pick:" + photo).split(",")) app.step(step);
        android.app.Activity form = app.current();
        app.step("submitBtn");
        for (int i = 0; i < 60 && !form.isFinishing(); i++) app.settle(250);  // the photo goes up first
        assertTrue(app.describe(), form.isFinishing());

        String record = call("vaccination_tracker/m_member_get_vaccination_info/1", null);
        assertTrue(record, record.contains("Covishield") && record.contains("\\\"dose_number\\\":\\\"1\\\"") && record.contains("certificate.jpg"));

        // The member's profile shows the vaccination card with that dose.
        app.start("com.cymevo.revamp.profileSettings.membeprofile.MemberProfileActivity", "user_id=1");
        app.waitForTexts(15000, "Partially vaccinated (Covishield, 1 of 2)");
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.vaccination_details_layout).getVisibility());
        assertEquals("Partially vaccinated (Covishield, 1 of 2)", ((TextView) app.current().findViewById(R.id.vaccination_status_label)).getText().toString());
        // Tapping the card opens the sheet of the doses.
        app.step("@Partially vaccinated (Covishield, 1 of 2)");
        app.waitForTexts(15000, "1st Done", "Covishield\u00AE");
        assertTrue(app.describe(), app.texts().contains("1st Done") && app.texts().contains("Covishield\u00AE") && !app.texts().contains("No certificates"));
        // Its Edit makes the dose Covaxin's: the sheet shows the vaccine that the edit chose.
        app.step("edit");
        app.settle(1500);
        field(app, R.id.vaccineBrand).performClick();
        pick(app, "Covaxin");
        field(app, R.id.vaccineDoseNumber).performClick();
        pick(app, "1");
        app.step("submitBtn");
        app.waitForTexts(15000, "1st Done", "Covaxin\u00AE");
        assertTrue(app.describe(), app.texts().contains("1st Done") && app.texts().contains("Covaxin\u00AE") && !app.texts().contains("No certificates"));

        // A unit under quarantine shows in the quarantine list, and its menu offers Edit and End quarantine.
        call("runit_v2/m_update_quarantine_info/", "enc_ru_id=101&total_infected_members=2&end_quarantine=0&start_date=01/12/2026&end_date=14/12/2026&notes=&has_active_covid_patient=Yes");
        app.start("com.cymevo.revamp.quarantine.ui.QuarantineUnitsActivity");
        app.waitForTexts(15000, "A-101", "Duration : 01 Dec 2026 - 14 Dec 2026");
        assertTrue(app.describe(), app.texts().contains("A-101") && app.texts().contains("Duration : 01 Dec 2026 - 14 Dec 2026"));
        app.step("imageButtonMenu");
        assertTrue(app.describe(), app.texts().contains("End quarantine"));
    }

    private static TextView field(AppDriver app, int includeId) {
        return app.current().findViewById(includeId).findViewById(R.id.Edittext);
    }

    /** Chooses the row showing this text in the sheet that the screen just opened. */
    private static void pick(AppDriver app, String text) throws Exception {
        app.settle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View row = find(sheet.getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("no " + text + " in the sheet");
        app.step("@" + text);
        app.settle(300);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    /** Reads from (or, with a form, posts to) the server replacement as the resident, in a session of its own (outside the app's cookie store). */
    private static String call(String path, String form) throws Exception {
        CookieHandler appCookies = CookieHandler.getDefault();
        CookieHandler.setDefault(null);
        try {
            HttpURLConnection login = (HttpURLConnection) new URL("http://127.0.0.1:18080/auth/m_login/").openConnection();
            login.setRequestMethod("POST");
            login.setDoOutput(true);
            login.setRequestProperty("X-ACCLIENT", "member_1");
            login.getOutputStream().write("email=resident@example.com&password=Resident@123".getBytes(StandardCharsets.UTF_8));
            login.getInputStream().readAllBytes();
            String session = login.getHeaderField("Set-Cookie").split(";")[0];
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
            c.setRequestProperty("X-ACCLIENT", "member_1");
            c.setRequestProperty("Cookie", session);
            if (form != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            CookieHandler.setDefault(appCookies);
        }
    }
}
