package com.cymevo.loginrevamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.cymevo.AppDriver;
import com.cymevo.TermsOfService;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J01/J02: the launcher, with no saved login, reaches the login screen; the seeded user's login, by the words and hints on its screens, reaches home; with the login saved, a rental link goes through the app's start to the rental page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void seededUserReachesHome() throws Exception {
        AppDriver.startServer();
        AppDriver app = new AppDriver();
        app.start(null);
        app.settle(3000);
        assertTrue(app.describe(), app.texts().contains("India (IN)"));  // the country the phone login starts with
        app.step("@Continue with Email");
        app.step("@I accept the Terms & Conditions and Privacy Policy of Community");
        type(app, "Email", "resident@example.com");
        app.step("@Continue");
        type(app, "Password", "Resident@123");
        app.step("@Log in");
        app.settle(3000);
        assertEquals(app.describe(), HomeScreenActivity.class, app.current().getClass());
    }

    @Test
    public void rentalLinkOpensTheRentalPage() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.waitFor("navigation_payments", 15000);
        app.step("link:https://rentals.localhost/property/7");
        WebView web = (WebView) app.waitFor("web_view", 15000);
        assertEquals(app.describe(), TermsOfService.class, app.current().getClass());
        // A link on the rental site stays in the page; one to an outside site does not.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://rentals.localhost/property/8");
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://outside.example/");
        assertEquals("https://rentals.localhost/property/8", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "wrong-password");
        assertEquals(LoginPasswordActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.contains("forgotten your password")));
    }

    /** J02: from the password screen the member asks for a code to reset the password; the code screen opens for that e-mail id, and a wrong code's refusal closes with its OK. */
    @Test
    public void forgotPasswordOpensCodeScreen() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "wrong-password");
        app.step("@Forgot Password");
        app.settle(2000);
        assertEquals(app.describe(), VerifySecurityCode.class, app.current().getClass());
        assertEquals("resident@example.com", app.current().getIntent().getStringExtra("email_encoded"));
        List<EditText> boxes = fields(app, "0");
        assertEquals(app.describe(), 6, boxes.size());
        for (int i = 0; i < 6; i++) boxes.get(i).setText(String.valueOf(i + 1));
        app.step("@Verify Now");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("The code is not valid"));
        app.step("@OK");
        assertFalse(app.describe(), app.texts().contains("The code is not valid"));
    }

    /** J01: the password changed on the More tab (which keeps the saved one): the next start opens the login page with the reason, once. */
    @Test
    public void changedPasswordShowsTheReasonOnce() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");   // the other tests log in as the resident
        for (String s : "navigation_more,@Change password,edit_current_pass=Neighbour@123,edit_new_pass=Neighbour@456,edit_c_new_pass=Neighbour@456,card_save_pass,wait:2000".split(",")) app.step(s);
        app.start(null);
        app.waitForTexts(15000, "Invalid Password");
        assertTrue(app.describe(), app.current() instanceof LoginCheckActivity && app.texts().contains("Invalid Password"));
        app.start(null);
        app.settle(3000);
        assertFalse(app.describe(), app.texts().contains("Invalid Password"));
    }

    /** Types into the one field that shows this hint (its own, or its TextInputLayout's label), as a person finds it. */
    public static void type(AppDriver app, String hint, String text) {
        List<EditText> found = fields(app, hint);
        assertEquals("fields with the hint " + hint + " on " + app.describe(), 1, found.size());
        found.get(0).setText(text);
    }

    /** The shown fields with this hint, in screen order; each must have a size a person can tap. */
    public static List<EditText> fields(AppDriver app, String hint) {
        List<EditText> out = new ArrayList<>();
        fields(app.current().getWindow().getDecorView(), hint, out);
        for (EditText f : out) assertTrue("the field " + hint + " is " + f.getWidth() + "x" + f.getHeight() + " on " + app.describe(), f.getWidth() > 0 && f.getHeight() > 0);
        return out;
    }

    private static void fields(View v, String hint, List<EditText> out) {
        if (!v.isShown()) return;
        if (v instanceof TextInputLayout && hint.equals(String.valueOf(((TextInputLayout) v).getHint()))) out.add(((TextInputLayout) v).getEditText());
        else if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) out.add((EditText) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fields(((ViewGroup) v).getChildAt(i), hint, out);
    }
}
