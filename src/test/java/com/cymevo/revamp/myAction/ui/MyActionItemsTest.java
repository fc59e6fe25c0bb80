/*
 * Drives the action-item screens end to end through AppDriver against the stub server. It covers
 * the newer list, details, update sheet and reassign flow, the older home's list with an overdue
 * item, items lacking an author, and the older reassign picked twice. Tests that need other data
 * parse stubs/server/seed.json, edit it, write it to a temp file and restart the server on it.
 * Each restarts the server with null in finally, so later tests get the default seed back even
 * after a failed assertion.
 */
package com.cymevo.revamp.myAction.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cymevo.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J32: the resident sees the action item assigned to them, opens it and posts an update, which then shows under it, and re-assigns it to a neighbour found by name. */
@RunWith(RobolectricTestRunner.class)
public class MyActionItemsTest {
    /**
     * The description the tests look for; the seed edits below change action_items[0] and still
     * expect this text, so it belongs to that item.
     */
    private static final String ITEM = "Get three quotes for repainting the lobby";

    @Test
    public void assignedItemOpensAndTakesAnUpdate() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        // the way in: the home screen's "+" hub, its "My Actions" entry
        app.step("addNewFab");
        app.step("@My Actions");
        assertEquals(app.describe(), MyActionListActivity.class, app.current().getClass());
        // Waiting for the due date as well as the title makes sure the row is fully bound before
        // the asserts.
        app.waitForTexts(15000, ITEM, "31 Dec 2026");
        assertTrue(app.describe(), app.texts().contains(ITEM));
        assertTrue(app.describe(), app.texts().contains("31 Dec 2026"));
        // rootLayout is each row's root view, as the third test shows; with one item assigned,
        // tapping it opens that item's details.
        app.step("rootLayout");
        app.waitForTexts(15000, "Action item", ITEM, "Updates");
        assertEquals(app.describe(), ActionItemDetailsActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Action item", ITEM, "Updates")));

        // The screen and the sheet both use the id updateButton, so the sheet's fields and button
        // are reached inside the dialog through inDialog.
        app.step("updateButton");
        // The settle lets the sheet show before getLatestDialog picks it up.
        app.settle(1000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) inDialog(app, sheet, "addUpdateText")).setText("Two quotes in; the third comes on Friday");
        inDialog(app, sheet, "updateButton").performClick();
        app.settle(2000);
        // The posted text appearing among the screen's texts shows the update was saved and listed
        // under the item.
        assertTrue(app.describe(), app.texts().contains("Two quotes in; the third comes on Friday"));

        // Re-assigned to the neighbour: Reassign waits for a member picked from the search, then the item leaves the resident's list.
        app.step("@Reassign");
        assertEquals(app.describe(), ReAssignActionActivity.class, app.current().getClass());
        View reassign = app.current().findViewById(com.cymevo.R.id.assign_button);
        // Reassign stays disabled until a member is picked from the search results.
        assertFalse(reassign.isEnabled());
        app.step("search_edittext=Sec");
        app.waitForTexts(15000, "Second Neighbour");
        app.step("@Second Neighbour");
        assertTrue(reassign.isEnabled());
        app.step("@Reassign");
        app.settle(1500);
        // Starting the list afresh reloads it from the server; the reassigned item must be gone
        // from the resident's list.
        app.start("com.cymevo.revamp.myAction.ui.MyActionListActivity");
        app.settle(2000);
        assertFalse(app.describe(), app.texts().contains(ITEM));
    }

    /** The older Action Items (the older home's Community tab): an item past its due date shows that date in red. */
    @Test
    public void olderListShowsAnOverdueItemInRed() throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        // Overwrites the first item's revised closing date with an earlier one, in the same form
        // the older list prints, so that item counts as overdue.
        seed.getAsJsonArray("communities").get(0).getAsJsonObject().getAsJsonArray("action_items").get(0).getAsJsonObject().addProperty("rev_clos_date", "30-November-2026");
        Path file = Files.createTempFile("seed-overdue", ".json");
        Files.writeString(file, seed.toString(), StandardCharsets.UTF_8);
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            app.start("com.cymevo.HomeScreen");
            TextView open = (TextView) app.waitFor("my_action_count", 15000);
            // The open count fills in asynchronously; this polls up to 60 times at 250 ms (15
            // seconds) until the view has text.
            for (int i = 0; i < 60 && open.length() == 0; i++) app.settle(250);
            assertEquals(app.describe(), "1", open.getText().toString());  // the card's Open: the caller's items not closed
            app.step("@Action Items");
            app.waitForTexts(15000, ITEM, "30-November-2026");
            TextView due = (TextView) app.waitFor("action_item_date", 5000);
            // The expected colour is resolved through the current activity, so it is compared
            // exactly as the screen would draw it.
            assertEquals(app.describe(), app.current().getColor(com.cymevo.R.color.red_color), due.getCurrentTextColor());
        } finally {
            AppDriver.restartServer(null);
        }
    }

    /** An item with no author (log_by missing) stands in the list, and one whose author is empty opens. */
    @Test
    public void itemsWithoutAuthorShowAndOpen() throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        com.google.gson.JsonArray items = seed.getAsJsonArray("communities").get(0).getAsJsonObject().getAsJsonArray("action_items");
        // deepCopy keeps the new item's edits off the first one; id 72 keeps the two apart.
        JsonObject second = items.get(0).getAsJsonObject().deepCopy();
        // Two separate cases: the first item loses log_by altogether, while the copy carries it as
        // an empty string.
        items.get(0).getAsJsonObject().remove("log_by");
        second.addProperty("act_item_id", "72");
        second.addProperty("act_item_des", "Fix the gate light");
        second.addProperty("log_by", "");
        items.add(second);
        Path file = Files.createTempFile("seed-no-author", ".json");
        Files.writeString(file, seed.toString(), StandardCharsets.UTF_8);
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            app.start("com.cymevo.revamp.myAction.ui.MyActionListActivity");
            app.waitForTexts(15000, ITEM, "Fix the gate light");
            assertTrue(app.describe(), app.texts().contains(ITEM) && app.texts().contains("Fix the gate light"));
            androidx.recyclerview.widget.RecyclerView list = app.current().findViewById(com.cymevo.R.id.actionItemListView);
            // Child 1 is the second row on screen, the copy with the empty author; this assumes
            // both rows are laid out.
            list.getChildAt(1).findViewById(com.cymevo.R.id.rootLayout).performClick();
            app.waitForTexts(15000, "Action item", "Fix the gate light", "Updates");
            assertEquals(app.describe(), ActionItemDetailsActivity.class, app.current().getClass());
            assertTrue(app.describe(), app.texts().contains("Fix the gate light"));
            app.step("@Reassign");  // its buttons are wired after the author's initial is drawn
            assertEquals(app.describe(), ReAssignActionActivity.class, app.current().getClass());
        } finally {
            AppDriver.restartServer(null);
        }
    }

    /** The older Reassign: a member picked, the name searched again and another member picked; the item goes to the last one picked. */
    @Test
    public void olderReassignTakesTheLastPick() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.acr.features.more_features.MoreFeaturesActivity");
        // Runs in order: open My Actions, open the item, Reassign, search "Sec" and pick Second
        // Neighbour, search "Test" and pick Test Resident, then assign.
        for (String s : new String[]{"my_actions_btn", "@" + ITEM, "re_assign_btn", "select_member_name=Sec", "@Second Neighbour",
                "select_member_name=Test", "@Test Resident", "assign_btn"}) app.step(s);
        app.settle(1500);
        app.start("com.cymevo.acr.features.meetings.ActionItemListActivity");
        app.waitForTexts(15000, ITEM);
        // The item stays in the caller's list only if the second pick, Test Resident, replaced the
        // first.
        assertTrue(app.describe(), app.texts().contains(ITEM));
    }

    /**
     * Resolves the id name at runtime in the com.cymevo package and fails with the driver's screen
     * description when the dialog lacks that view.
     */
    private static View inDialog(AppDriver app, Dialog d, String idName) {
        View v = d.findViewById(app.current().getResources().getIdentifier(idName, "id", "com.cymevo"));
        if (v == null) throw new AssertionError("no view " + idName + " in the dialog on " + app.describe());
        return v;
    }
}
