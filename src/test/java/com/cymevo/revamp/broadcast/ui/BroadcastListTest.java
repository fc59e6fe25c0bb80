package com.cymevo.revamp.broadcast.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J30: the admin picks a template for a broadcast; writes a custom broadcast, picks the community, then a block's unit, then the owners as its audience, sends it as an app notification, and it shows in the broadcast list; the older SMS templates' Send later schedules a template. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastListTest {
    private static final String LIST = "com.cymevo.revamp.broadcast.ui.BroadcastListActivity";

    @Test
    public void sentBroadcastShowsInTheList() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start(LIST);
        app.settle(2000);
        app.step("fabAdd");
        clickInSheets(app, "Choose a template");
        clickInSheets(app, "Use");
        app.settle(1000);
        assertEquals(SMSComposeActivity.class, app.current().getClass());
        assertTrue(app.describe(), String.join(" ", app.texts()).contains("Water supply will be off on"));
        // The template's words and fields flow at their own size.
        ViewGroup flow = (ViewGroup) app.waitFor("mtextView", 5000);
        assertTrue(app.describe(), flow.getHeight() > 0 && flow.getChildAt(0).getWidth() > 3);

        app.start(LIST);
        app.settle(2000);
        app.step("fabAdd");
        clickInSheets(app, "Write a custom message");
        app.settle(1000);
        assertEquals(SMSComposeActivity.class, app.current().getClass());
        android.app.Activity compose = app.current();
        app.step("editTextCustomMessage=Water tank cleaning on Sunday, 10 to 12");
        app.step("buttonNext");
        clickInSheets(app, "Select Group");
        app.settle(1500);
        clickInSheets(app, "Community");
        // Then block B's unit 201 instead, in the blocks-and-units picker: a block's row is its name (no blank line above it).
        clickInSheets(app, "Send to blocks and units");
        clickInSheets(app, "Select blocks and units");
        // the picker opens its first block (A) itself a moment after it opens: B is tapped after that
        for (int i = 0; i < 40 && !app.texts().contains("101"); i++) app.settle(250);
        app.step("@B");
        View block = find(app.current().getWindow().getDecorView(), "B");
        View row = block;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertEquals(app.describe(), row.getHeight(), block.getHeight());
        app.step("@201");
        app.step("@Done");
        assertTrue(app.describe(), app.texts().contains("1 Units Selected"));
        // and back to a group: the owners
        clickInSheets(app, "Send to a group");
        clickInSheets(app, "Select Group");
        app.settle(1500);
        clickInSheets(app, "Owners");
        clickInSheets(app, "Post Now");
        app.settle(1500);
        assertTrue(app.describe(), compose.isFinishing());

        app.start(LIST);
        app.waitForTexts(15000, "Water tank cleaning on Sunday, 10 to 12", "Audience: Owners Only");
        assertTrue(app.describe(), app.texts().contains("Water tank cleaning on Sunday, 10 to 12"));
        assertTrue(app.describe(), app.texts().contains("Audience: Owners Only"));

        // the older Management's SMS: a template sent later is scheduled (m_send_sms_later), and the screen says when
        app.start("com.cymevo.management.SMSTemplates");
        app.settle(2000);
        app.step("@Water supply will be off on {} from {} to {}");
        app.step("@Send later");
        app.step("@Send message");
        for (int i = 0; i < 100 && !(app.current() instanceof com.cymevo.management.SMSTemplates); i++) app.settle(100);
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast != null && toast.startsWith("Your SMS will be sent on "));

        // a date already past is refused on the screen, and nothing is scheduled
        app.step("@Water supply will be off on {} from {} to {}");
        app.step("@Send later");
        app.step("select_date_txt");
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).updateDate(
                yesterday.get(java.util.Calendar.YEAR), yesterday.get(java.util.Calendar.MONTH), yesterday.get(java.util.Calendar.DAY_OF_MONTH));
        app.step("@OK");
        app.step("@Send message");
        app.settle(2000);
        assertEquals("Please select a future date and time", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(app.describe(), com.cymevo.management.SMSSendLater.class, app.current().getClass());
    }

    /** Clicks the view showing exactly this text in one of the screen's sheets (dialog fragments), then lets the app run. */
    private static void clickInSheets(AppDriver app, String text) throws Exception {
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            View v = f.getView() == null ? null : find(f.getView(), text);
            if (v != null) {
                v.performClick();
                app.settle(500);
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in a sheet of " + app.describe());
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }
}
