package com.cymevo.revamp.dashboard.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.cymevo.AppDriver;
import com.cymevo.accounting.PaymentOption;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * J17: the resident opens Payments and sees the unpaid invoice of unit A-101 and the total due (2,500 + 300 of the seeded invoice),
 * the invoice's details (generated on 1 December), and in the statement November's invoice, paid by cheque; paying the invoice from
 * its row by credit card (1,000 of its maintenance) hands the order to the gateway, whose unpaid answer the app reports; in the
 * payment history, that card payment lists the charges it was for, with its amounts; filtered to the last 12 months, the history
 * shows the cheque, whose details list the charges it paid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // the statement's list lays out its rows as on a device
public class FinancialsActivityTest {
    @Test
    public void duesAndTotalAreShown() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.dashboard.payments.FinancialsActivity");
        app.waitForTexts(15000, "Total Due Amount", "Maintenance, December 2026", "A-101", "Pay all dues", "Invoice #INV-40");
        List<String> texts = app.texts();
        assertTrue(app.describe(), texts.contains("Total Due Amount"));
        assertTrue(app.describe(), texts.stream().anyMatch(t -> t.startsWith("₹") && t.endsWith("2,800.00")));
        assertTrue(app.describe(), texts.contains("Maintenance, December 2026"));
        assertTrue(app.describe(), texts.contains("A-101"));
        assertTrue(app.describe(), texts.contains("Pay all dues"));
        assertTrue(app.describe(), texts.contains("Invoice #INV-40"));

        app.step("@Pay in advance");  // the advance payment: its charge type, the amount and Next, not the rent's period
        assertTrue(app.describe(), app.texts().equals(List.of("New Payment", "Charge Type", "All", "₹", "Next")));
        app.step("amount_edittext=.");  // only a decimal point typed: Next keeps the screen
        app.step("@Next");
        assertEquals(app.describe(), AdvancePaymentActivity.class, app.current().getClass());
        app.step("amount_edittext=0.00");  // a zero written with decimals: Next keeps the screen too
        app.step("@Next");
        assertEquals(app.describe(), AdvancePaymentActivity.class, app.current().getClass());
        app.step("back");
        app.step("@Pay all dues");
        assertTrue(app.describe(), app.texts().contains("Next"));
        ShadowDialog.getLatestDialog().dismiss();
        app.step("@Maintenance + 1 more");  // the invoice's row shows its details
        assertTrue(app.describe(), app.texts().contains("Generated on: 01-December-2026"));
        ShadowDialog.getLatestDialog().dismiss();
        app.step("@Pay now");
        app.settle(1000);
        assertEquals(app.describe(), EditChargesActivity.class, app.current().getClass());
        app.step("btn_edit_charge");
        app.step("amount_edittext=1000");   // 1,000 of the maintenance charge's 2,500
        app.step("@Next");
        app.settle(3000);
        Activity options = app.current();
        assertEquals(app.describe(), PaymentOption.class, options.getClass());
        app.step("btn_credit_card");
        app.settle(3000);
        // The gateway stand-in finished unpaid; its result went back to the screen that started it.
        Intent started = app.nextStartedAfter(options, 30000);
        assertEquals("com.payu.payuui.Activity.PayUBaseActivity", started.getComponent().getClassName());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));  // the failure sheet is shown 200 ms later
        app.settle(1500);
        List<String> shown = new java.util.ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) collect(d.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("Something went wrong, Try again.")));
        assertTrue(shown.toString(), shown.contains("Retry payment"));

        // The payment history: the cheque's details list the invoice charges it paid.
        app.start("com.cymevo.revamp.dashboard.payments.FinancialsActivity");
        assertTrue(app.describe(), app.waitFor("paymentHistoryBtn", 15000).getWidth() > 0);
        app.step("paymentHistoryBtn");
        app.step("@CreditCard Payment");   // the card payment's details: the charges it was for, with what it put on each
        app.waitForTexts(15000, "Invoice # INV-41", "Maintenance: Maintenance", "₹1,000.00", "₹300.00");
        assertTrue(app.describe(), app.texts().containsAll(List.of("Invoice # INV-41", "Maintenance: Maintenance", "₹1,000.00", "₹300.00")));
        ShadowDialog.getLatestDialog().dismiss();
        app.step("filter_action");
        app.step("@Last 12 months");
        app.step("@Apply");  // the history is fetched again for the chosen period
        app.step("filter_action");  // reopened, the filter shows the period chosen
        assertTrue(((android.widget.RadioButton) ShadowDialog.getLatestDialog().findViewById(com.cymevo.R.id.bydays12)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();
        app.step("@Cheque Payment");
        app.waitForTexts(15000, "Invoice # INV-40", "Utilities: Water");
        assertTrue(app.describe(), app.texts().contains("Invoice # INV-40") && app.texts().contains("Utilities: Water"));
    }

    /** J17: with November's invoice unpaid too, Dues lists both, Pay all dues asks the Total Due and November's Pay now offers it alone. */
    @Test
    public void earlierUnpaidInvoiceIsOffered() throws Exception {
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        seed.getAsJsonArray("communities").get(0).getAsJsonObject().add("payments", new com.google.gson.JsonArray());  // no cheque
        java.nio.file.Path file = java.nio.file.Files.createTempFile("seed-unpaid", ".json");
        java.nio.file.Files.writeString(file, seed.toString());
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            app.start("com.cymevo.revamp.dashboard.payments.FinancialsActivity");
            app.waitForTexts(15000, "₹ 5,600.00", "Maintenance, November 2026", "Maintenance, December 2026");
            app.step("@Pay all dues");
            assertTrue(app.describe(), app.texts().contains("Total Payable Amount : ₹ 5,600.00"));
            ShadowDialog.getLatestDialog().dismiss();
            androidx.recyclerview.widget.RecyclerView list = app.current().findViewById(com.cymevo.R.id.fab_list);
            list.getChildAt(1).findViewById(com.cymevo.R.id.txt_btn_pay).performClick();  // November's row, below December's
            app.settle(1000);
            assertEquals(app.describe(), EditChargesActivity.class, app.current().getClass());
            assertTrue(app.describe(), app.texts().contains("Total Payable Amount : ₹ 2,800.00"));
            assertEquals("INV-40", app.current().getIntent().<com.cymevo.revamp.dashboard.payments.Models.InvoiceModel>getParcelableArrayListExtra("invoiceList").get(0).getInv_num());
        } finally {
            AppDriver.restartServer(null);
        }
    }

    /** J17: with the community's payment gateway off, an invoice's Pay now and Next say so and start no payment. */
    @Test
    public void payNowWithGatewayOffStays() throws Exception {
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        seed.getAsJsonArray("communities").get(0).getAsJsonObject().getAsJsonObject("flags").addProperty("is_pg_enabled", 0);
        java.nio.file.Path file = java.nio.file.Files.createTempFile("seed-nopg", ".json");
        java.nio.file.Files.writeString(file, seed.toString());
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            app.start("com.cymevo.revamp.dashboard.payments.FinancialsActivity");
            app.waitForTexts(15000, "Invoice #INV-40");
            app.step("@Pay now");
            app.settle(1000);
            assertEquals(app.describe(), EditChargesActivity.class, app.current().getClass());
            app.step("@Next");
            app.settle(1000);
            assertEquals(app.describe(), EditChargesActivity.class, app.current().getClass());
            assertEquals("Online payment is not enabled.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            AppDriver.restartServer(null);
        }
    }

    private static void collect(android.view.View v, List<String> out) {
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString().trim());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
