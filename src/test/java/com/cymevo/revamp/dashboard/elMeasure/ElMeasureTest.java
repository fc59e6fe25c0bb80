package com.cymevo.revamp.dashboard.elMeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cymevo.AppDriver;
import com.cymevo.accounting.PaymentOption;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J18: the resident sees the prepaid meter of A-101 (balance, meter, last month's consumption) and recharges it; the gateway answers
 * unpaid and the app says so; the recharge then stands in the meter's recharge history with its date, and its row opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class ElMeasureTest {
    @Test
    public void meterBalanceAndRecharge() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.dashboard.elMeasure.ElMeasureActivity", "ru_id=101");
        app.waitForTexts(15000, "₹ 412.50", "Meter no: EM-101", "Consumption -  November 2026");
        List<String> texts = app.texts();
        assertTrue(app.describe(), texts.contains("₹ 412.50"));
        assertTrue(app.describe(), texts.contains("Meter no: EM-101"));
        assertTrue(app.describe(), texts.contains("Consumption -  November 2026"));

        app.step("@Recharge");
        app.settle(2000);
        assertEquals(app.describe(), ElMeasurePaymentActivity.class, app.current().getClass());
        android.widget.EditText amount = app.current().findViewById(com.cymevo.R.id.amountEdiitext);
        assertEquals("Recharge amount", String.valueOf(amount.getHint()));
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, amount.getInputType());  // whole rupees: its reader parses an int
        app.step("amountEdiitext=500");
        app.step("@Next");
        app.settle(3000);
        Activity options = app.current();
        assertEquals(app.describe(), PaymentOption.class, options.getClass());
        app.step("btn_credit_card");
        app.settle(3000);
        // The gateway stand-in finished unpaid; its result went back to the screen that started it.
        Intent started = app.nextStartedAfter(options, 30000);
        assertEquals("com.payu.payuui.Activity.PayUBaseActivity", started.getComponent().getClassName());
        assertTrue(started.getSerializableExtra("payment_params") != null);
        app.settle(1000);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        assertTrue(((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString().contains("not completed"));

        // The recharge stands in the meter's recharge history, dated.
        app.start("com.cymevo.revamp.dashboard.elMeasure.ElMeasureActivity", "ru_id=101");
        app.waitForTexts(15000, "Consumption history");
        assertTrue(app.describe(), app.texts().contains("Consumption history"));
        app.step("@Recharge history");
        app.waitForTexts(15000, new java.text.SimpleDateFormat("MMMM yyyy").format(new java.util.Date()));
        assertEquals(app.describe(), RechargeHistoryActivity.class, app.current().getClass());
        java.util.Date now = new java.util.Date();
        assertTrue(app.describe(), app.texts().contains(new java.text.SimpleDateFormat("MMMM yyyy").format(now)));
        String on = "Recharged by Test Resident on " + new java.text.SimpleDateFormat("dd MMM, yyyy").format(now) + " at ";
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.startsWith(on)));
        app.step("@" + new java.text.SimpleDateFormat("MMMM yyyy").format(now));  // the row opens the recharge's details
        assertTrue(app.describe(), app.texts().containsAll(List.of("Recharged by", "Test Resident", "Unit")));
    }

    /** The month picker of the consumption history, open when the screen is re-created (as on rotation), closes. */
    @Test
    public void monthPickerOpenWhenTheScreenIsRebuiltCloses() {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        MonthYearDialog dialog = new MonthYearDialog();
        dialog.show(screen.get().getSupportFragmentManager(), "DatePicker");
        dialog.setListener((view, year, month, day) -> { }, 2026, 11);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        screen.recreate();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("DatePicker"));
    }
}
