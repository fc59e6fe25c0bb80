package com.cymevo.acr.features.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cymevo.AppDriver;
import com.cymevo.R;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.core.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J34: from the community feed's offers card a member opens the offers, opens one and swipes to unlock it; its code shows and it counts as claimed on that day. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    @Test
    public void openAndRedeemOffer() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        // The first open syncs the community's own settings (offers on, forum permissions); the home
        // builds its feed from them, as on the next start of the app. Each open's sign-in runs beside the sync
        // and stores the permissions anew, the offers card's among them: both are waited for. An open whose feed
        // is built while they are stored shows no card (README), as the next open does.
        app.start(TabScreenActivity.class.getName());
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int open = 0; open < 5 && !app.texts().contains("Offers"); open++) {
            for (int i = 0; i < 240 && (!UserSession.isOffersEnabled() || tasks.getActiveCount() > 0); i++) app.settle(250);
            app.start(TabScreenActivity.class.getName());
            app.settle(3000);
        }
        app.step("@Offers");
        app.waitForTexts(15000, "SparkClean");
        assertEquals(app.describe(), OffersListActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("SparkClean"));
        app.step("@FreshMart");
        app.waitForTexts(15000, "FreshMart");
        assertEquals(app.describe(), OffersDetailsActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("FreshMart"));
        assertTrue(app.describe(), !app.texts().contains("FRESH15"));

        swipeAcross(app.current().findViewById(R.id.swipe_btn));
        app.waitForTexts(15000, "FRESH15");
        assertTrue(app.describe(), app.texts().contains("FRESH15"));

        app.start(OffersListActivity.class.getName());
        app.waitForTexts(15000, app.current().getString(R.string.claimed));
        assertTrue(app.describe(), app.texts().contains(app.current().getString(R.string.claimed)));
        // with the day it was claimed
        String today = new java.text.SimpleDateFormat("MMM dd, yyyy", java.util.Locale.getDefault()).format(new java.util.Date());
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.startsWith("Claimed on " + today)));
    }

    /** Drags the swipe button's knob from its start to the far end, as a finger would. */
    private static void swipeAcross(View button) {
        long t = SystemClock.uptimeMillis();
        float y = button.getHeight() / 2f;
        float[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_MOVE, button.getWidth() - 10}, {MotionEvent.ACTION_UP, button.getWidth() - 10}};
        for (float[] m : moves) {
            MotionEvent e = MotionEvent.obtain(t, t, (int) m[0], m[1], y, 0);
            button.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
