package com.cymevo.revamp.memberFinancials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cymevo.AppDriver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * J16: the administrator lists block A's units with what each owes (A-101: the December invoice, November's being paid by cheque),
 * opens A-101's statement, mails an invoice from its row and the cheque's receipt from the payment's details, and picks block B's
 * unit 201 in the block picker; in the older unit-wise list A-101's row opens its statement, which lists its rows from 1/10/2026.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberFinancialsTest {
    @Test
    public void unitsOweAndStatementLists() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.memberFinancials.FinancialsActivity");
        app.waitForTexts(15000, "Member Financials", "A - 101", "Occupied by Tenant - Second Neighbour");
        List<String> texts = app.texts();
        assertEquals(app.describe(), "Member Financials", texts.get(0));  // the title heads the list
        int row = texts.indexOf("A - 101");
        assertTrue(app.describe(), row > 0 && texts.get(row - 1).endsWith("2,800.00"));
        assertTrue(app.describe(), texts.contains("Occupied by Tenant - Second Neighbour"));

        app.step("@A - 101");
        app.waitForTexts(15000, "Invoice #INV-40", "₹ 2,800.00", "Closing balance");
        assertEquals(app.describe(), StatementsActivity.class, app.current().getClass());
        texts = app.texts();
        assertTrue(app.describe(), texts.contains("Invoice #INV-40"));
        assertTrue(app.describe(), texts.contains("₹ 2,800.00"));
        assertEquals(app.describe(), "₹ 2,800.00", texts.get(texts.indexOf("Closing balance") + 1));

        app.step("@Email");  // the first invoice's row: what the unit owes is offered to mail
        until(app, () -> "Invoice has been successfully mailed.".equals(ShadowToast.getTextOfLatestToast()));
        ((android.widget.ListView) app.current().findViewById(com.cymevo.R.id.listview_info)).setSelection(1);  // scrolled to the cheque's row
        app.step("@November dues");  // the row opens the payment's details
        app.step("@Email");
        until(app, () -> "Payment receipt has been successfully mailed.".equals(ShadowToast.getTextOfLatestToast()));

        app.start("com.cymevo.revamp.memberFinancials.FinancialsActivity");
        app.step("chooseBlocktxt");
        Activity picker = app.current();
        assertEquals(app.describe(), SelectBlocksActivity.class, picker.getClass());
        app.step("@B");
        app.step("@201");
        app.step("@Submit");
        assertTrue(picker.isFinishing());
        assertEquals("B", Shadows.shadowOf(picker).getResultIntent().getStringExtra("block_name"));
        assertEquals(List.of("201"), Shadows.shadowOf(picker).getResultIntent().getStringArrayListExtra("unitlist"));

        app.start("com.cymevo.accounting.UnitWiseFinancials");  // the older unit-wise list: a unit's row opens its statement
        app.step("@A-101");
        assertEquals(app.describe(), com.cymevo.accounting.FinancialStatement.class, app.current().getClass());
        app.step("mstartdate");  // From 1 October 2026, sent as 1/10/2026
        android.app.DatePickerDialog from = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        from.updateDate(2026, 9, 1);
        from.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitForTexts(15000, "Opening Balance as on 01/10/2026", "Invoice #INV-40 - Maintenance, November 2026");
        assertTrue(app.describe(), app.texts().contains("Invoice #INV-40 - Maintenance, November 2026"));
    }

    /** In the unit-wise list, a block picked while the block before is still loading lists its own units alone. */
    @Test
    public void unitWiseListShowsTheBlockPickedLastAlone() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.accounting.UnitWiseFinancials");
        app.waitForTexts(15000, "A-101");
        android.widget.Spinner blocks = app.current().findViewById(com.cymevo.R.id.block_spinner);
        blocks.setSelection(1, false);  // B, and back to A before B's units came
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        blocks.setSelection(0, false);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        app.settle(3000);
        List<String> texts = app.texts();
        assertTrue(app.describe(), texts.contains("A-101"));
        assertTrue(app.describe(), texts.stream().noneMatch(t -> t.startsWith("B-")));
        assertEquals(app.describe(), 1, texts.stream().filter("A-101"::equals).count());
    }

    /** Waits (up to a minute) until the condition holds: the mails are sent in the background. */
    private static void until(AppDriver app, java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) app.settle(200);
        assertTrue(app.describe(), condition.getAsBoolean());
    }
}
