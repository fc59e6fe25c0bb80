package com.cymevo.loginrevamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;
import com.cymevo.revamp.dashboard.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J01/J02: the launcher, with no saved login, reaches the login screen; the seeded user's login reaches home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String LOGIN = "continue_with_btn,terms_checkbox,emailId=resident@example.com,action_button,password=";

    private AppDriver loginWith(String password) throws Exception {
        AppDriver.startServer();
        AppDriver app = new AppDriver();
        app.start(null);
        app.settle(3000);
        assertEquals(LoginCheckActivity.class, app.current().getClass());
        for (String s : (LOGIN + password + ",actionButton").split(",")) app.step(s);
        app.settle(3000);
        return app;
    }

    @Test
    public void seededUserReachesHome() throws Exception {
        assertEquals(HomeScreenActivity.class, loginWith("Resident@123").current().getClass());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        AppDriver app = loginWith("wrong-password");
        assertEquals(LoginPasswordActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.contains("forgotten your password")));
    }
}
