package com.cymevo.revamp.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.AppDriver;
import com.cymevo.TermsOfService;
import com.cymevo.revamp.call.utils.PrefUtils;
import com.cymevo.revamp.complaints.ui.ComplaintListActivity;
import com.cymevo.revamp.dashboard.noticeboard.CreateMemberNotice;
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * J04: the home dashboard shows its quick actions; its opening makes the member's chat user; the bottom navigation switches
 * between its tabs (the store tab opens the community's store, the More tab lists the resident's units); a tile opens its screen;
 * the Rentals tile opens home rentals; an open complaint shows in its section, whose link opens the complaints.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void tabsAndQuickActions() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        assertEquals(HomeScreenActivity.class, app.current().getClass());
        app.waitForTexts(15000, "Quick actions", "Notice board");
        assertTrue(app.describe(), app.texts().contains("Quick actions") && app.texts().contains("Notice board"));
        app.step("navigation_payments");
        assertTrue(app.describe(), app.texts().contains("Write a post"));
        app.step("navigation_notifications");
        assertTrue(app.describe(), app.texts().contains("Mark all as read"));
        // The home opening made the member's user in the chat service and keeps its access token (for calls).
        assertFalse(app.describe(), PrefUtils.getAccessToken(app.current()).isEmpty());
        // The community's store is a tab, which opens the store's page.
        app.step("ac_store");
        assertEquals("https://anp.localhost/store/green-meadows", Shadows.shadowOf((WebView) app.waitFor("webview", 5000)).getLastLoadedUrl());
        app.step("navigation_more");
        assertTrue(app.describe(), app.texts().contains("resident@example.com"));
        // The More tab lists the resident's one unit.
        app.settle(2000);
        RecyclerView units = (RecyclerView) app.waitFor("recycler_unit", 5000);
        assertEquals(app.describe(), 1, units.getAdapter().getItemCount());
        app.step("home");
        assertTrue(app.describe(), app.texts().contains("Quick actions"));
        assertTrue(clickText(app.current().getWindow().getDecorView(), "Notice board"));
        app.settle(2000);
        assertEquals(app.describe(), CreateMemberNotice.class, app.current().getClass());
        // The Rentals tile opens home rentals: its terms, agreed, then its search of homes.
        app.start(HomeScreenActivity.class.getName());
        app.waitForTexts(15000, "Rentals");
        app.step("@Rentals");
        app.step("@I agree");
        app.step("@Search for a home");
        app.settle(2000);
        assertEquals(app.describe(), TermsOfService.class, app.current().getClass());
        assertEquals("http://127.0.0.1:18080/rentals", Shadows.shadowOf((WebView) app.waitFor("web_view", 5000)).getLastLoadedUrl());

        // A raised complaint shows in the home's open complaints, whose pager has a height; its link opens the complaint list.
        app.start("com.cymevo.revamp.complaints.ui.RaiseComplaintActivity");
        app.settle(2000);
        app.step("edit_text=Lift stuck on the third floor");
        app.step("text_view_category");
        app.step("@Electrical");
        app.step("buttonPost");
        app.start(HomeScreenActivity.class.getName());
        app.waitForTexts(15000, "Lift stuck on the third floor");
        ViewGroup pager = (ViewGroup) app.waitFor("slide_pager", 5000);
        assertTrue(app.describe(), pager.getChildAt(0).getHeight() > 0 && app.texts().contains("Lift stuck on the third floor"));
        app.step("@See Complaints");
        app.settle(2000);
        assertEquals(app.describe(), ComplaintListActivity.class, app.current().getClass());
    }

    /** J04, the acr home (its pushes open it): the tile grid shows the nine tiles, each with its picture; Less shows six, More nine. */
    @Test
    public void acrHomeTiles() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.acr.features.tabscreen.TabScreenActivity");
        app.waitForTexts(15000, "My home", "My gate", "My complex", "Payments", "Visitors", "Complaints", "Notice board", "Facilities", "Rentals", "Less");
        RecyclerView grid = (RecyclerView) app.waitFor("rv_announcements", 5000);
        assertEquals(app.describe(), 9, grid.getChildCount());
        for (int i = 0; i < 9; i++) assertTrue(app.describe(), ((ImageView) ((ViewGroup) grid.getChildAt(i)).getChildAt(0)).getDrawable() != null && grid.getChildAt(i).getHeight() > 0);
        app.step("@Less");
        app.waitForTexts(5000, "More");
        assertEquals(app.describe(), 6, grid.getChildCount());
        app.step("@More");
        app.waitForTexts(5000, "Rentals", "Less");
        assertEquals(app.describe(), 9, grid.getChildCount());
    }

    /** J04: a member of two units taps the "+" hub's Flat Details, picks A-102 on its unit sheet and gets that unit's details. */
    @Test
    public void hubUnitSheetForTwoUnits() throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        seed.getAsJsonArray("users").get(0).getAsJsonObject().add("units", JsonParser.parseString("[\"101\", \"102\"]"));
        Path file = Files.createTempFile("seed-units", ".json");
        Files.writeString(file, seed.toString(), StandardCharsets.UTF_8);
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            for (String s : new String[]{"addNewFab", "@Flat Details"}) app.step(s);
            app.waitForTexts(5000, "Choose Lives in (unit no.)", "A-101", "A-102");
            app.step("@A-102");
            app.settle(2000);
            assertEquals(app.describe(), UnitDetailsActivity.class, app.current().getClass());
        } finally {
            AppDriver.restartServer(null);
        }
    }

    /** Clicks the nearest clickable view around the shown text (a home tile is its row's root_layout). */
    private static boolean clickText(View v, String text) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null)
                if (c.hasOnClickListeners()) return c.performClick();
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
