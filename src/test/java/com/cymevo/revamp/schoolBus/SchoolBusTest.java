package com.cymevo.revamp.schoolBus;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J22: a member adds a new school bus, picks it from all school buses, and finds it in "my school buses", and edits a bus's driver; the bus she already
 * rides opens with its details and its movements; on the older home (School Bus in its drawer) the same bus's View movement lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolBusTest {
    @Test
    public void addedBusIsInMyBuses() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        // the way in: the home screen's "+" hub, its "School Bus" entry
        app.step("addNewFab");
        app.step("@School Bus");
        assertTrue(app.describe(), app.current() instanceof com.cymevo.revamp.schoolBus.ui.flowActivities.mySchoolBuses.MySchoolBusesActivity);
        app.step("fabAddSchoolBus");  // the list's "+" (Add School Bus)
        app.settle(1500);
        app.step("@+ Add New School Bus");
        app.settle(1500);
        app.step("editSchoolName=Sunrise School");
        app.step("editRoute=7");
        app.step("editDriverName=Mohan");
        app.step("@Save");
        app.settle(2000);

        app.step("fabAddSchoolBus");
        app.waitForTexts(15000, "Sunrise School");
        assertTrue(app.describe(), app.texts().contains("Sunrise School"));
        rowWith(app.current().getWindow().getDecorView(), "Sunrise School").findViewById(com.cymevo.R.id.imgAddWhite).performClick();
        app.settle(300);
        app.step("@Add");  // the confirmation sheet
        app.settle(2000);

        app.step("back");
        app.waitForTexts(15000, "Sunrise School", "Mohan");
        assertTrue(app.describe(), app.texts().contains("Sunrise School"));
        assertTrue(app.describe(), app.texts().contains("Mohan"));
        app.step("imgMoreOptionClickable");  // a bus's options: Edit
        app.step("@Edit");
        app.step("editDriverName=Ramesh");
        app.step("@Save");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Ramesh"));

        app.step("@Green Valley School");
        app.waitForTexts(15000, "Route No. 3");
        assertTrue(app.describe(), app.current() instanceof com.cymevo.revamp.schoolBus.ui.flowActivities.schoolBusDetails.BusDetailsActivity);
        assertTrue(app.describe(), app.texts().contains("Route No. 3"));
        app.step("@View Movement");
        app.settle(2000);
        assertTrue(app.describe(), app.current() instanceof com.cymevo.revamp.schoolBus.ui.flowActivities.trackBusMovements.TrackBusMovementActivity);
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.contains("07:42")));
    }
    @Test
    public void olderHomeBusMovements() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(3000);
        app.step("@School Bus");
        app.waitForTexts(15000, "Green Valley School - 3");
        app.step("@Green Valley School - 3");
        app.waitForTexts(15000, "Suresh");
        app.step("@View movement");  // the dialog asks schoolbus/m_get_movement_school_bus for the last seven days
        app.waitForTexts(15000, "07:42 AM", "03:10 PM");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("07:40 AM", "07:42 AM", "03:10 PM")));
    }

    /** A movement, which the server times on the 24-hour clock, is listed by the older View movement with the entries. */
    @Test
    public void olderHomeBusMovementListed() throws Exception {
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        seed.getAsJsonArray("communities").get(0).getAsJsonObject().getAsJsonObject("records").getAsJsonArray("schoolbus").get(0).getAsJsonObject()
                .getAsJsonArray("movements").add(com.google.gson.JsonParser.parseString("{\"days_ago\": \"1\", \"time\": \"13:05:00\", \"type\": \"movement\"}"));
        java.nio.file.Path file = java.nio.file.Files.createTempFile("seed-bus", ".json");
        java.nio.file.Files.writeString(file, seed.toString());
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            app.start("com.cymevo.HomeScreen");
            app.settle(3000);
            app.step("@School Bus");
            app.waitForTexts(15000, "Green Valley School - 3");
            app.step("@Green Valley School - 3");
            app.waitForTexts(15000, "Suresh");
            app.step("@View movement");
            app.waitForTexts(15000, "01:05 PM", "07:42 AM");
            assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("01:05 PM", "07:42 AM")));
        } finally {
            AppDriver.restartServer(null);
        }
    }

    /** The list row that shows this text. */
    private static View rowWith(View v, String text) {
        if (v.getParent() instanceof RecyclerView && hasText(v, text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = rowWith(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
