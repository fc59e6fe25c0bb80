package com.cymevo.acr.features.tabscreen;

import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J05: a member likes a neighbour's post in the community feed of the tab screen; the like is kept and counted. */
@RunWith(RobolectricTestRunner.class)
public class AcrFeedTest {
    @Test
    public void likePost() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        // The first open syncs the community's own settings (offers on, forum permissions); the home
        // builds its feed from them, as on the next start of the app.
        app.start(TabScreenActivity.class.getName());
        app.settle(2000);
        app.start(TabScreenActivity.class.getName());
        app.settle(4000);
        assertTrue(app.describe(), app.texts().contains("Cycle found near gate 2"));
        assertTrue(app.describe(), app.texts().contains("0 Likes"));
        app.step("like_click_view");
        app.settle(1500);
        assertTrue(app.describe(), app.texts().contains("Like"));

        app.start(TabScreenActivity.class.getName());
        app.settle(4000);
        assertTrue(app.describe(), app.texts().contains("Cycle found near gate 2"));
        assertTrue(app.describe(), app.texts().contains("1"));
        assertTrue(app.describe(), app.texts().contains("Like"));
    }
}
