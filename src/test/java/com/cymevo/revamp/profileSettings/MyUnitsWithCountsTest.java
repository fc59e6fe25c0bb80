/*
 * Calls SettingsVM.getMyUnitsWithCounts directly against the stub server, with a seed that gives
 * the first user an empty units array. Each callback is recorded as its success flag and list. The
 * test expects exactly one answer: success with an empty list. The default seed is restored in
 * finally.
 */
package com.cymevo.revamp.profileSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Account tab's load of the user's units (m_get_my_ru_list), as ProfileSettingsFragment asks SettingsVM for it. */
@RunWith(RobolectricTestRunner.class)
public class MyUnitsWithCountsTest {
    /** A member with no units yet still gets an answer: success, with an empty list. */
    @Test
    public void noUnitsIsAnsweredWithAnEmptyList() throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        // This empties the units of the first user in the seed, which must be the resident who
        // logs in below.
        seed.getAsJsonArray("users").get(0).getAsJsonObject().add("units", new JsonArray());
        Path file = Files.createTempFile("seed-no-units", ".json");
        Files.writeString(file, seed.toString(), StandardCharsets.UTF_8);
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            List<Object[]> answers = new ArrayList<>();
            // The callback is a Kotlin function type, so the lambda must return Unit.INSTANCE; the
            // current activity supplies the context.
            new SettingsVM().getMyUnitsWithCounts(app.current(), (success, message, list, count) -> {
                answers.add(new Object[]{success, list});
                return kotlin.Unit.INSTANCE;
            });
            app.settle(3000);
            // Exactly one answer: none would mean the empty case went unanswered, and two would
            // mean it was answered twice.
            assertEquals(1, answers.size());
            assertEquals(true, answers.get(0)[0]);
            assertTrue(((List<?>) answers.get(0)[1]).isEmpty());
        } finally {
            AppDriver.restartServer(null);
        }
    }
}
