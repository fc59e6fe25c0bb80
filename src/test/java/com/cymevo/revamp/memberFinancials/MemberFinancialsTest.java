package com.cymevo.revamp.memberFinancials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: the administrator lists block A's units with what each owes (A-101: the December invoice, November's being paid by cheque) and opens A-101's statement. */
@RunWith(RobolectricTestRunner.class)
public class MemberFinancialsTest {
    @Test
    public void unitsOweAndStatementLists() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.memberFinancials.FinancialsActivity");
        app.settle(3000);
        List<String> texts = app.texts();
        int row = texts.indexOf("A - 101");
        assertTrue(app.describe(), row > 0 && texts.get(row - 1).endsWith("2,800.00"));
        assertTrue(app.describe(), texts.contains("Occupied by Tenant - Second Neighbour"));

        app.step("@A - 101");
        app.settle(3000);
        assertEquals(app.describe(), StatementsActivity.class, app.current().getClass());
        texts = app.texts();
        assertTrue(app.describe(), texts.contains("Invoice #INV-40"));
        assertTrue(app.describe(), texts.contains("₹ 2,800.00"));
    }
}
