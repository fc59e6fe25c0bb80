package com.cymevo.loginrevamp.searchComplex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevo.AppDriver;
import com.cymevo.R;
import com.cymevo.loginrevamp.RemindAdminActivity;
import com.cymevo.loginrevamp.StartTest;
import com.cymevo.loginrevamp.VerifySecurityCode;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** J03 (and J02's code screen for an account not yet activated): a new user signs up (a bad number and a wrong code are refused with a message), finds community 1 by name, asks to join block A, waits for the administrator's approval and reminds the administrator. */
@RunWith(RobolectricTestRunner.class)
public class JoinCommunityTest {
    private static final String EMAIL = "newcomer@example.com", PASSWORD = "Newcomer@123";

    @Test
    public void newUserAsksToJoinAndWaitsForApproval() throws Exception {
        // The server replacement "mails" the sign-up code by printing it; read it as the user reads the mail.
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { out.write(b); mail.write(b); }
        }, true));
        try {
            AppDriver.startServer();
            AppDriver app = new AppDriver();
            app.start(null);
            app.settle(3000);
            // The person goes by the words and hints on the screens (StartTest.type: a field with a size).
            signIn(app);
            StartTest.type(app, "Full name", "New Comer");
            StartTest.type(app, "Mobile number", "12");
            app.step("@Sign Up");
            assertTrue(app.describe(), app.texts().contains("Invalid mobile number."));
            StartTest.type(app, "Mobile number", "");
            app.step("@Sign Up");
            StartTest.type(app, "Password", PASSWORD);
            StartTest.type(app, "Confirm password", PASSWORD);
            app.step("@Confirm");
            Matcher code = Pattern.compile("code for " + Pattern.quote(EMAIL) + ": (\\d{6})").matcher(mail.toString());
            assertTrue("no sign-up code sent; on " + app.describe(), code.find());
            // A wrong code is refused on the code screen.
            List<EditText> boxes = StartTest.fields(app, "0");
            assertEquals(app.describe(), 6, boxes.size());
            for (int i = 0; i < 6; i++) boxes.get(i).setText(String.valueOf((code.group(1).charAt(i) - '0' + 1) % 10));
            app.step("@Verify Now");
            app.settle(1000);
            assertTrue(app.describe(), app.texts().contains("Please enter the correct OTP."));
            // The app opened again before the mailed code was typed: the e-mail id of an account not yet activated leads to the code screen.
            app.start(null);
            app.settle(3000);
            signIn(app);
            assertEquals(app.describe(), VerifySecurityCode.class, app.current().getClass());
            boxes = StartTest.fields(app, "0");
            for (int i = 0; i < 6; i++) boxes.get(i).setText(String.valueOf(code.group(1).charAt(i)));
            app.step("@Verify Now");
            app.settle(2000);
            signIn(app);
            StartTest.type(app, "Password", PASSWORD);
            app.step("@Log in");
            app.settle(3000);
            assertEquals(app.describe(), SearchComplexActivity.class, app.current().getClass());

            app.step("search_edittext=Green");
            app.settle(2000);
            app.step("list_ll");
            // The row opens the community after a 200 ms delay on the main looper: let that time pass.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            app.settle(3000);
            assertEquals(app.describe(), CommunityDetailsActivity.class, app.current().getClass());
            assertTrue(app.describe(), app.texts().contains("Green Meadows"));
            View submit = app.current().findViewById(R.id.actionButton);
            assertTrue("Submit is live on an empty form", !submit.isEnabled());
            pick(app, "Block", "B");
            pick(app, "Unit", "201");
            pick(app, "Member type", "Tenant");
            pick(app, "Occupancy status", "Residing");
            assertTrue(app.describe(), submit.isEnabled());
            app.step("actionButton");
            app.settle(2000);
            assertTrue(app.describe(), String.join(" ", app.texts()).contains("sent to your community administrator for approval"));
            clickInDialog(app, "btnOk");
            app.settle(3000);

            assertEquals(app.describe(), RemindAdminActivity.class, app.current().getClass());
            String shown = String.join(" | ", app.texts());
            assertTrue(shown, shown.contains("Green Meadows") && shown.contains("Unit : 201"));
            // The heading stands above the list, the row's button spans the screen's width, and Add community has its word.
            List<String> texts = app.texts();
            assertTrue(shown, texts.indexOf("Requests") < texts.indexOf("Green Meadows") && texts.contains("Add community"));
            assertTrue(shown, app.current().findViewById(R.id.rl_remind_btn).getWidth() > app.current().getWindow().getDecorView().getWidth() / 2);
            app.step("@Remind admin");
            assertTrue(app.describe(), app.texts().contains("Send reminder"));
            typeInSheet("Subject", "Please approve my request");
            typeInSheet("Message", "I moved into B-201 this month");
            app.step("@Send");
            app.settle(2000);
            assertTrue(app.describe(), app.texts().contains("Reminder sent."));
        } finally {
            System.setOut(out);
        }
    }

    /** The sign-up form reopened from the code screen's edit with a UK number keeps its country, and a row tapped in the sheet that is closed without Apply is not sent. */
    @Test
    public void reopenedSignUpKeepsItsCountry() throws Exception {
        AppDriver.startServer();
        AppDriver app = new AppDriver();
        app.start("com.cymevo.loginrevamp.RegisterUserActivity", "email_value=abroad@example.com", "mobile=7700900123",
                "country_code=44", "country_label=United Kingdom (GB)", "name=Abroad");
        app.settle(3000);
        assertTrue(app.describe(), app.texts().contains("United Kingdom (GB)"));
        app.step("country_code_autocomplete");
        app.step("@India (IN)");
        ShadowDialog.getLatestDialog().onBackPressed();
        app.step("@Sign Up");
        app.settle(2000);
        assertEquals(app.describe(), "44", app.current().getIntent().getStringExtra("country_code"));
    }

    /** On the login screen, as a person: Continue with Email, the terms accepted, the e-mail typed, Continue. */
    private static void signIn(AppDriver app) throws Exception {
        app.step("@Continue with Email");
        app.step("@I accept the Terms & Conditions and Privacy Policy of Community");
        StartTest.type(app, "Email", EMAIL);
        app.step("@Continue");
    }

    /** Opens the picker field with this hint, taps the row with the given text in its sheet and applies it. */
    private static void pick(AppDriver app, String hint, String row) throws Exception {
        List<EditText> field = StartTest.fields(app, hint);
        assertTrue("no field " + hint + " on " + app.describe(), field.size() == 1);
        field.get(0).performClick();
        app.settle(300);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = (ListView) find(app, d, "listview");
        ListAdapter a = list.getAdapter();
        boolean found = false;
        for (int i = 0; i < a.getCount() && !found; i++) {
            View v = i < list.getChildCount() ? list.getChildAt(i) : a.getView(i, null, list);
            TextView t = textOf(v, row);
            if (t != null) { t.performClick(); found = true; }
        }
        assertTrue("no row " + row + " under " + hint, found);
        clickInDialog(app, "apply_button");
    }

    /** Types into the shown sheet's field with this hint (its own or its TextInputLayout's). */
    private static void typeInSheet(String hint, String text) {
        EditText f = byHint(ShadowDialog.getLatestDialog().getWindow().getDecorView(), hint);
        assertTrue("no field " + hint + " in the sheet", f != null && f.getWidth() > 0);
        f.setText(text);
    }

    private static EditText byHint(View v, String hint) {
        if (v instanceof TextInputLayout && hint.equals(String.valueOf(((TextInputLayout) v).getHint()))) return ((TextInputLayout) v).getEditText();
        if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) return (EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            EditText f = byHint(((ViewGroup) v).getChildAt(i), hint);
            if (f != null) return f;
        }
        return null;
    }

    /** The view under v that shows exactly this text. */
    private static TextView textOf(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = textOf(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    private static void clickInDialog(AppDriver app, String idName) throws Exception {
        find(app, ShadowDialog.getLatestDialog(), idName).performClick();
        app.settle(500);
    }

    private static View find(AppDriver app, Dialog d, String idName) {
        View v = d.findViewById(app.current().getResources().getIdentifier(idName, "id", "com.cymevo"));
        if (v == null) throw new AssertionError("no view " + idName + " in the dialog on " + app.describe());
        return v;
    }
}
