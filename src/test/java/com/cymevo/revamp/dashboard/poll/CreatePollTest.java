package com.cymevo.revamp.dashboard.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.AppDriver;
import com.cymevo.loginrevamp.StartTest;
import com.cymevo.revamp.dashboard.HomeScreenActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J07: an administrator publishes a poll from the community tab; it shows in the feed, takes a vote and counts it, and is in the
 * administrator's poll list; the community's survey in the feed is answered and submitted, and keeps its answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePollTest {
    @Test
    public void publishPollAndVote() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.step("navigation_payments");
        app.step("create_poll_layout");
        assertEquals(app.describe(), CreatePollActivity.class, app.current().getClass());
        app.settle(1000);
        List<View> options = views(app.current().getWindow().getDecorView(), id(app, "poll_option"), new ArrayList<>());
        assertTrue(app.describe(), options.size() >= 2);
        ((TextView) options.get(0)).setText("Blue");
        ((TextView) options.get(1)).setText("Green");
        android.app.Activity form = app.current();
        app.step("subject_edittext=Paint colour for the lobby");
        app.step("poll_description=Choose one colour");
        app.step("action_text");
        clickInDialog(app, "post_poll");
        clickInDialog(app, "btnOk");
        app.settle(2000);
        assertTrue(app.describe() + " toast: " + ShadowToast.getTextOfLatestToast(), form.isFinishing());

        app.start(HomeScreenActivity.class.getName());
        app.settle(2000);
        app.step("navigation_payments");
        app.waitForTexts(15000, "Paint colour for the lobby", "Blue");
        assertTrue(app.describe(), app.texts().contains("Paint colour for the lobby"));
        View row = null;
        for (View v : views(app.current().getWindow().getDecorView(), id(app, "feed_poll_option_text"), new ArrayList<>()))
            if ("Blue".equals(((TextView) v).getText().toString())) row = (View) v.getParent();
        assertTrue(app.describe(), row != null);
        row.findViewById(id(app, "voted_radio")).performClick();
        clickInDialog(app, "vote_button");
        app.waitForTexts(15000, "1 vote");
        assertTrue(app.describe(), app.texts().contains("1 vote"));

        // The community's survey is in the feed too: the member picks an option by its words, writes the second answer
        // in the field its hint shows, and submits it.
        app.step("@6 am");
        app.step("next_btn_layout");
        StartTest.type(app, "Your answer", "Open till 10 pm");
        app.step("next_btn_layout");
        app.settle(1000);
        clickInDialog(app, "tv_yes");
        app.settle(2000);
        assertEquals("Your response has been recorded successfully", ShadowToast.getTextOfLatestToast());
        // Opened again, the submitted survey shows the last answer as it was given.
        app.start(HomeScreenActivity.class.getName());
        app.settle(2000);
        app.step("navigation_payments");
        app.clickText("Next Question", 15000);
        app.settle(1000);
        assertEquals(app.describe(), "Open till 10 pm", ((TextView) app.waitFor("input_answer", 5000)).getText().toString());

        // The administrator's poll list has the poll, open.
        app.start("com.cymevo.revamp.adminPolls.AdminPollsActivity");
        app.waitForTexts(15000, "Choose one colour");
        assertTrue(app.describe(), app.texts().contains("Choose one colour"));
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.startsWith("Active - Ends")));
    }

    /** J07: the member who cancels the survey's confirmation and submits again keeps the last answer given. */
    @Test
    public void surveyKeepsLastAnswerAfterCancelledSubmit() throws Exception {
        AppDriver.restartServer(null);  // the survey not yet answered
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            app.step("navigation_payments");
            app.step("@6 am");
            app.step("next_btn_layout");
            StartTest.type(app, "Your answer", "Open till 10 pm");
            app.step("next_btn_layout");
            clickInDialog(app, "tv_no");
            app.step("next_btn_layout");
            clickInDialog(app, "tv_yes");
            app.settle(2000);
            assertEquals("Your response has been recorded successfully", ShadowToast.getTextOfLatestToast());
            app.start(HomeScreenActivity.class.getName());
            app.settle(2000);
            app.step("navigation_payments");
            app.clickText("Next Question", 15000);
            app.settle(1000);
            assertEquals(app.describe(), "Open till 10 pm", ((TextView) app.waitFor("input_answer", 5000)).getText().toString());
        } finally {
            AppDriver.restartServer(null);
        }
    }

    private static int id(AppDriver app, String name) {
        return app.current().getResources().getIdentifier(name, "id", "com.cymevo");
    }

    private static List<View> views(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    /** The poll settings and the confirmations open in dialogs, which the driver's steps don't reach. */
    private static void clickInDialog(AppDriver app, String idName) throws Exception {
        app.settle(500);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no " + idName + " in the dialog", d != null && d.isShowing() && d.findViewById(id(app, idName)) != null);
        d.findViewById(id(app, idName)).performClick();
        app.settle(300);
    }
}
