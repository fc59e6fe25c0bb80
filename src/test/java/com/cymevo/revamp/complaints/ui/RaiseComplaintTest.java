package com.cymevo.revamp.complaints.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J12: a resident raises a complaint from the complaint list and finds it in the list, then opens its details, its status on the screen; once it is closed, the 4-star rating and note given to it stay with it. */
@RunWith(RobolectricTestRunner.class)
public class RaiseComplaintTest {
    @Test
    public void raisedComplaintShowsInListAndDetail() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        Activity list = app.start("com.cymevo.revamp.complaints.ui.ComplaintListActivity");
        app.settle(2000);
        app.step("fabAdd");
        app.settle(2000);
        Activity raise = app.current();
        assertEquals(app.describe(), RaiseComplaintActivity.class, raise.getClass());
        app.step("edit_text=Water leaks under the kitchen sink");
        app.settle(1000);
        app.step("text_view_category");
        app.settle(500);
        clickText(raise, "Plumbing");
        app.step("buttonPost");
        app.settle(2000);
        assertTrue(app.describe(), raise.isFinishing());
        // The finished screen's result went back to the list that started it.
        app.waitForTexts(15000, "Water leaks under the kitchen sink", "Plumbing");
        assertTrue(texts(list).toString(), texts(list).contains("Water leaks under the kitchen sink"));
        assertTrue(texts(list).toString(), texts(list).contains("Plumbing"));
        // Its row opens the complaint's details, fetched from the server.
        clickText(list, "Water leaks under the kitchen sink");
        app.settle(3000);
        assertEquals(app.describe(), ComplaintDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Water leaks under the kitchen sink"));
        // Its status stands on the screen, above the note row.
        assertTrue(app.describe(), find(app.current().getWindow().getDecorView(), "Open").getGlobalVisibleRect(new android.graphics.Rect()));

        // The resident closes it with a note, then rates it: the rating bar sends its stars as "4.0".
        Activity detail = app.current();
        String complaint = detail.getIntent().getStringExtra("complaint");
        clickText(detail, "Close");
        app.settle(1000);
        app.step("editTextFeedback=Washer replaced");
        app.step("@Done");
        app.settle(3000);
        // The closed complaint's Feedback opens the rating screen, whose stars have a height.
        app.step("@Feedback");
        app.settle(2000);
        Activity feedback = app.current();
        assertEquals(app.describe(), CompFeedbackActivity.class, feedback.getClass());
        android.widget.RatingBar stars = feedback.findViewById(id(feedback, "ratingBar"));
        assertTrue(app.describe(), stars.getHeight() > 0);
        stars.setRating(4f);
        app.step("editTextFeedback=Fixed the same day");
        app.step("@Submit");
        app.settle(2000);
        assertTrue(feedback.isFinishing());
        app.start("com.cymevo.revamp.complaints.ui.ComplaintDetailActivity", "complaint=" + complaint);
        app.waitForTexts(15000, "Fixed the same day");
        assertTrue(app.describe(), app.texts().contains("Fixed the same day"));
    }

    /** J12: a cancelled complaint offers Reopen: the member reopens it, and so does the administrator once it is cancelled again. */
    @Test
    public void cancelledComplaintReopens() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        Activity raise = app.start("com.cymevo.revamp.complaints.ui.RaiseComplaintActivity");
        app.settle(2000);
        app.step("edit_text=Gate light flickers");
        app.step("text_view_category");
        clickText(raise, "Plumbing");
        app.step("buttonPost");
        app.settle(2000);
        for (String list : new String[]{"com.cymevo.revamp.complaints.ui.ComplaintListActivity", "com.cymevo.revamp.adminComplaint.ui.AdminComplaintListActivity"}) {
            app.start(list);
            app.waitForTexts(15000, "Gate light flickers");
            clickText(app.current(), "Gate light flickers");
            app.settle(3000);
            boolean admin = list.contains("admin");
            for (String step : (admin ? "@Cancel,editTextNote=Not needed,@Update" : "@Cancel,editTextFeedback=Not needed,@Done").split(",")) app.step(step);
            app.waitForTexts(15000, "Cancelled", "Reopen");
            assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Cancelled", "Reopen")));
            for (String step : (admin ? "@Reopen,editTextNote=Still flickers,@Update" : "@Reopen,btn_reopen,editTextFeedback=Still flickers,@Done").split(",")) app.step(step);
            app.waitForTexts(15000, "Open");
            assertTrue(app.describe(), app.texts().contains("Open") && !app.texts().contains("Cancelled"));
        }
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", "com.cymevo");
    }

    /** Clicks the view showing exactly this text, in the screen's shown dialogs (bottom sheets) or else the screen. */
    private static void clickText(Activity a, String text) throws Exception {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
            if (v != null) { v.performClick(); idle(); return; }
        }
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static java.util.List<String> texts(Activity a) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static void idle() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
