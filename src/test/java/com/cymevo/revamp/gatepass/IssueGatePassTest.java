/*
 * Robolectric tests drive the app through AppDriver against a local server, which answers both the
 * app and the test's own API calls. The first test issues a material pass to a staff member,
 * follows it through the older list, the home's recent activities, the activity log and the edit
 * screen, then cancels it. The other three copy the seed file, add a visitor or a gate pass record
 * to the first community, and restart the server with that copy. A finally block restarts it again
 * with null. The helpers below walk view trees, so the tests can find rows and popup items by
 * their shown text.
 */
package com.cymevo.revamp.gatepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * J20: a member picks a staff member, issues a gate pass for material, finds it in the older gate pass list, and from the home's
 * recent activities active under the gate passes of the activity log, and opens it for editing with its description filled in;
 * the older list's Cancel then cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueGatePassTest {
    @Test
    public void issuedGatePassIsListed() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.gatepass.SearchVisitorActivity");
        app.waitForTexts(15000, "Ravi Kumar");
        assertTrue(app.describe(), app.texts().contains("Ravi Kumar"));
        // waitFor hands back a tvName view. clickRow climbs from it to its RecyclerView row and
        // clicks that, so the row's own handler runs, not the text view's.
        clickRow(app.waitFor("tvName", 5000));
        app.settle(1000);
        assertEquals(app.describe(), CreateGatePassActivity.class, app.current().getClass());
        // A step of the form "id=value" fills that field. buttonDone then submits the pass, and
        // the settle gives the request time to finish before the next screen queries the server.
        app.step("editTextDescription=Two cartons of books");
        app.step("buttonDone");
        app.settle(2000);

        app.start("com.cymevo.gatepass.Gatepasses");   // the older list, from the older home's tabs
        app.waitForTexts(15000, "Two cartons of books", "Ravi Kumar");
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Two cartons of books", "Ravi Kumar")));

        // The home's recent activities hold it (this unit has had no visitor); the card opens the log, whose Gate Passes list it.
        app.start("com.cymevo.revamp.dashboard.HomeScreenActivity");
        app.settle(3000);
        // A step written "@text" taps the view showing that text. Here it is the recent-activity
        // card, which shows the pass's description.
        app.step("@Two cartons of books");
        app.settle(2000);
        app.step("@Gate Passes");
        app.waitForTexts(15000, "Two cartons of books", "Ravi Kumar");
        assertTrue(app.describe(), app.texts().contains("Two cartons of books"));
        assertTrue(app.describe(), app.texts().contains("Ravi Kumar"));
        // rowWith returns the RecyclerView child that holds the description. The cancel and
        // more-option buttons are then looked up inside that row, not elsewhere on the screen.
        View row = rowWith(app.current().getWindow().getDecorView(), "Two cartons of books");
        assertTrue("an active pass can be cancelled", row.findViewById(com.cymevo.R.id.cancel_btn).isShown());
        row.findViewById(com.cymevo.R.id.more_option).performClick();
        app.settle(300);
        // The menu from more_option opens in a window of its own, outside the activity's decor
        // view. So clickPopupItem searches every window root, not app.current().
        clickPopupItem("Edit");
        app.settle(2000);
        assertEquals(app.describe(), EditGatePassActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Two cartons of books"));

        // the older list's Cancel asks first, and Yes cancels the pass
        app.start("com.cymevo.gatepass.Gatepasses");
        app.waitForTexts(15000, "Two cartons of books");
        // Cancel opens a confirmation, and Yes confirms it. The test then waits for the empty-list
        // text, because the cancelled pass was the only one this test created.
        for (String s : new String[]{"@Cancel", "@Yes"}) app.step(s);
        app.waitForTexts(10000, "No gate passes");
        assertTrue(app.describe(), app.texts().contains("No gate passes"));
    }

    /** J20, J19: the older My Home's and Manage Gate Passes' new pass list a visitor let in at the gate (seeded) under his unit and issue a pass to him. */
    @Test
    public void olderFormsIssueToAVisitorInside() throws Exception {
        // The visitor record ties Arun Das to unit 101 in block A. Both ways below reach him
        // through that unit.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        seed.getAsJsonArray("communities").get(0).getAsJsonObject().getAsJsonObject("records").add("visitor", JsonParser.parseString(
                "[{\"id\": \"700\", \"visitor_name\": \"Arun Das\", \"ru_id\": \"101\", \"block_name\": \"A\", \"in_date_time\": \"18/12/2026 09:00:00\"}]"));
        Path file = Files.createTempFile("seed-visitor", ".json");
        Files.writeString(file, seed.toString(), StandardCharsets.UTF_8);
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            // The first way goes through My Home. The second goes through Management and has to
            // choose A - 101 with Change unit before the visitor list shows him.
            String[][] ways = {{"@My Home", "@Gate Passes", "btn_new_gate_pass", "@Visitors"}, {"@Management", "@Manage Gate Passes", "btn_new_gate_pass", "@Visitors", "@Change unit", "@A - 101"}};
            for (String[] way : ways) {
                // Each way starts again from HomeScreen, so the second does not begin on the
                // Gatepasses screen where the first one ended.
                app.start("com.cymevo.HomeScreen");
                app.settle(3000);
                for (String s : way) app.step(s);
                app.waitForTexts(15000, "Arun Das");
                for (String s : new String[]{"desc_txt=A bag of tools", "@Create"}) app.step(s);
                app.waitForTexts(15000, "A bag of tools", "Arun Das");
                // Create should return to the Gatepasses list. That list must show the new
                // description with the visitor's name.
                assertTrue(app.describe(), app.current() instanceof com.cymevo.gatepass.Gatepasses && app.texts().containsAll(java.util.List.of("A bag of tools", "Arun Das")));
            }
        } finally {
            // This sits in finally, so the restart with null runs even when an assertion above
            // fails.
            AppDriver.restartServer(null);
        }
    }

    /** J19: Manage Gate Passes' new pass drops the visitor picked under A - 101 once a unit with no visitors (A - 102) is chosen, so Create asks for Issue to. */
    @Test
    public void olderAdminFormDropsVisitorOfOtherUnit() throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        seed.getAsJsonArray("communities").get(0).getAsJsonObject().getAsJsonObject("records").add("visitor", JsonParser.parseString(
                "[{\"id\": \"700\", \"visitor_name\": \"Arun Das\", \"ru_id\": \"101\", \"block_name\": \"A\", \"in_date_time\": \"18/12/2026 09:00:00\"}]"));
        Path file = Files.createTempFile("seed-visitor", ".json");
        Files.writeString(file, seed.toString(), StandardCharsets.UTF_8);
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            app.start("com.cymevo.HomeScreen");
            app.settle(3000);
            for (String s : new String[]{"@Management", "@Manage Gate Passes", "btn_new_gate_pass", "@Visitors", "@Change unit", "@A - 101"}) app.step(s);
            app.waitForTexts(15000, "Arun Das");
            // Arun Das was picked under A - 101. Switching to A - 102 and confirming with OK
            // should clear him, so Create finds no one under Issue to.
            for (String s : new String[]{"@Change unit", "@A - 102", "@OK", "desc_txt=A bag of tools", "@Create"}) app.step(s);
            app.settle(2000);
            // The toast and the screen still being AdminIssueGatePass show that Create refused the
            // form and did not submit it.
            assertEquals(app.describe(), "Please select Issue to", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertTrue(app.describe(), app.current() instanceof com.cymevo.gatepass.AdminIssueGatePass);
        } finally {
            AppDriver.restartServer(null);
        }
    }

    /** J20: editing a pass whose first file was taken off (its preview hands back the rest) uploads both files added after. */
    @Test
    public void editKeepsEveryAddedFile() throws Exception {
        // Seeded pass 900 is active and already has two documents, d1 (a.pdf) and d2 (b.pdf).
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        seed.getAsJsonArray("communities").get(0).getAsJsonObject().getAsJsonObject("records").add("gatepass", JsonParser.parseString(
                "[{\"id\": \"900\", \"material_pass_id\": \"900\", \"enc_material_pass_id\": \"900\", \"created_by\": \"1\", \"material_pass_type\": \"Maintenance Staff\","
                + " \"description\": \"Two chairs\", \"enc_ru_id\": \"101\", \"ru_id\": \"101\", \"unit_name\": \"A - 101\", \"issued_on\": \"2026-12-18 09:00:00\","
                + " \"issued_for_date\": \"18/12/2026\", \"status\": \"active\", \"issued_to_staff_name\": \"Ravi Kumar\", \"asset_ids\": [], \"marked_material_pass_documents\": [],"
                + " \"material_pass_documents\": [{\"enc_document_id\": \"d1\", \"document_name\": \"a.pdf\"}, {\"enc_document_id\": \"d2\", \"document_name\": \"b.pdf\"}]}]"));
        Path file = Files.createTempFile("seed-gatepass", ".json");
        Files.writeString(file, seed.toString(), StandardCharsets.UTF_8);
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            // The gate_pass extra lists the same two attachments by doc_id, so the edit screen
            // starts with both in attachments_list.
            app.start("com.cymevo.revamp.gatepass.EditGatePassActivity", "gate_pass={\"material_pass_id\": \"900\", \"unit_name\": \"A - 101\", \"issued_to_profile_img_url\": \"\","
                    + " \"attachmentsList\": [{\"doc_id\": \"d1\", \"name\": \"a.pdf\", \"ext\": \"pdf\"}, {\"doc_id\": \"d2\", \"name\": \"b.pdf\", \"ext\": \"pdf\"}]}");
            app.waitForTexts(15000, "Two chairs");
            EditGatePassActivity edit = (EditGatePassActivity) app.current();
            // The preview's result is sent straight into the screen. It uses request code 12, and
            // imageList holds subList(1, 2), which is only b.pdf, as if a.pdf had been taken off
            // in the preview.
            edit.onActivityResult(12, android.app.Activity.RESULT_OK, new android.content.Intent().putParcelableArrayListExtra("imageList",
                    new java.util.ArrayList<>(edit.attachments_list.subList(1, 2))));
            // Each pass of the loop writes a 1024-byte file, chairs.pdf and then receipt.pdf, into
            // a new temp directory. It then adds that file through Files.
            for (String name : new String[]{"chairs", "receipt"}) {
                Path picked = Files.createTempDirectory("picked").resolve(name + ".pdf");
                Files.write(picked, new byte[1024]);
                for (String s : new String[]{"buttonAddPhoto", "@Files", "pick:" + picked}) app.step(s);
            }
            app.step("buttonDone");
            // This polls up to 30 one-second settles until the screen finishes, because the files
            // are uploaded before it closes.
            for (int i = 0; i < 30 && !edit.isFinishing(); i++) app.settle(1000);
            // The pass is read back through the app's own API client. The test checks both added
            // file names in material_pass_documents.
            String data = com.cymevo.revamp.ApiServices.APIClient.getInstance().getApiServices().getGatePassDetails("900").execute().body().getM_app_response().getM_response_data();
            String docs = JsonParser.parseString(data).getAsJsonObject().get("material_pass_documents").toString();
            assertTrue(docs, docs.contains("chairs.pdf") && docs.contains("receipt.pdf"));
        } finally {
            AppDriver.restartServer(null);
        }
    }

    /** Taps the item with this title in the popup menu that shows (a window of its own). */
    private static void clickPopupItem(String title) throws Exception {
        // WindowManagerGlobal keeps every window's root view in its mViews field, reached here by
        // reflection. The list is copied before looping, so a click that changes the windows does
        // not disturb the loop.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        for (Object root : new java.util.ArrayList<>((java.util.List<?>) views.get(global))) {
            AbsListView list = listIn((View) root);
            // Only the first AbsListView under each root is searched. The child index i is passed
            // as both the position and the key for the item id.
            if (list != null) for (int i = 0; i < list.getChildCount(); i++)
                if (hasText(list.getChildAt(i), title)) { list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i)); return; }
        }
        // This is reached only when no window's list has a row showing the title.
        throw new AssertionError("no popup item " + title);
    }

    /** The list row that shows this text. */
    private static View rowWith(View v, String text) {
        // A view counts as a row only when its direct parent is a RecyclerView. The search is
        // depth-first, and the first matching row wins.
        if (v.getParent() instanceof RecyclerView && hasText(v, text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = rowWith(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * This is a depth-first search that returns the first AbsListView found, or null when the tree
     * has none.
     */
    private static AbsListView listIn(View v) {
        if (v instanceof AbsListView) return (AbsListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            AbsListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /**
     * contentEquals compares the characters, so styled text in a TextView still matches a plain
     * String.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Clicks the list row that holds the view, as a tap on the row does. */
    private static void clickRow(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // The loop has stopped at the RecyclerView's direct child, which is the row that receives
        // the click.
        v.performClick();
    }
}
