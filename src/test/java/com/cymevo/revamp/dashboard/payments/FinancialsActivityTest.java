package com.cymevo.revamp.dashboard.payments;

import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: the resident opens Payments and sees the unpaid invoice of unit A-101 and the total due (2,500 + 300 of the seeded invoice). */
@RunWith(RobolectricTestRunner.class)
public class FinancialsActivityTest {
    @Test
    public void duesAndTotalAreShown() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.dashboard.payments.FinancialsActivity");
        app.settle(3000);
        List<String> texts = app.texts();
        assertTrue(app.describe(), texts.contains("Total Due Amount"));
        assertTrue(app.describe(), texts.stream().anyMatch(t -> t.startsWith("₹") && t.endsWith("2,800.00")));
        assertTrue(app.describe(), texts.contains("Maintenance, December 2026"));
        assertTrue(app.describe(), texts.contains("A-101"));
        assertTrue(app.describe(), texts.contains("Pay all dues"));
    }
}
