/*
 * Copies the stub server's seed, sets a one-entry accepted_by list on the first community's terms,
 * and restarts the server on the copy. The member who then logs in must land on
 * TermsAndConditions, showing the Green Meadows title and Decline, and Accept must lead to
 * HomeScreenActivity. The @After method restarts the server on the default seed.
 */
package com.cymevo.searchcomplex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** J03: a member who has not accepted the community's terms is shown them at login; accepting them leads on to home. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsTest {
    @Test
    public void unacceptedTermsAreAcceptedAtLogin() throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        JsonArray acceptedBy = new JsonArray();
        acceptedBy.add("2");
        seed.getAsJsonArray("communities").get(0).getAsJsonObject().getAsJsonObject("terms_and_conditions").add("accepted_by", acceptedBy);
        // The edited seed goes to a temporary file, so seed.json itself stays unchanged for other
        // tests.
        Path file = Files.createTempFile("seed-terms", ".json");
        Files.writeString(file, seed.toString(), StandardCharsets.UTF_8);
        AppDriver.restartServer(file.toString());

        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        assertEquals(app.describe(), TermsAndConditions.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.contains("Terms and Conditions for Green Meadows")));
        assertTrue(app.describe(), app.texts().contains("Decline"));
        app.step("@Accept");
        app.settle(3000);
        assertEquals(app.describe(), HomeScreenActivity.class, app.current().getClass());
    }

    /**
     * Runs even when an assertion fails, so later tests never start against the edited terms.
     */
    @After
    public void defaultSeed() throws Exception {
        AppDriver.restartServer(null);
    }
}
