package com.cymevo.loginrevamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;
import com.cymevo.TermsOfService;
import com.cymevo.revamp.dashboard.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J01/J02: the launcher, with no saved login, reaches the login screen; the seeded user's login reaches home; with the login saved, a rental link goes through the app's start to the rental page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void seededUserReachesHome() throws Exception {
        assertEquals(HomeScreenActivity.class, AppDriver.login("resident@example.com", "Resident@123").current().getClass());
    }

    @Test
    public void rentalLinkOpensTheRentalPage() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.waitFor("navigation_payments", 15000);
        app.step("link:https://rentals.localhost/property/7");
        app.waitFor("web_view", 15000);
        assertEquals(app.describe(), TermsOfService.class, app.current().getClass());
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
        app.step("forgot_password");
        app.settle(2000);
        assertEquals(app.describe(), VerifySecurityCode.class, app.current().getClass());
        assertEquals("resident@example.com", app.current().getIntent().getStringExtra("email_encoded"));
        for (int i = 1; i <= 6; i++) app.step("otp_edit_box" + i + "=" + i);
        app.step("@Verify Now");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("The code is not valid"));
        app.step("@OK");
        assertFalse(app.describe(), app.texts().contains("The code is not valid"));
    }
}
