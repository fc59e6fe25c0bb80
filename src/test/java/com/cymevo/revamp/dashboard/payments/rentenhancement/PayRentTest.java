package com.cymevo.revamp.dashboard.payments.rentenhancement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.cymevo.AppDriver;
import com.cymevo.accounting.PaymentOption;
import com.cymevo.revamp.dashboard.payments.RentPaymentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * J15: with rent switched on for the community, the tenant of A-102 finds Pay rent on the home page; it opens the unit's rental
 * terms, she saves the rent (15,000, due on the 5th) and her landlord's bank account, sees them shown back, corrects the account's
 * IFSC from its menu's Edit, and pays the rent into that account: the order reaches the gateway, whose unpaid answer the app reports.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRentTest {
    @Test
    public void rentDetailsAreSavedAndTheRentReachesTheGateway() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        scrollSideways(app.current().getWindow().getDecorView());  // the quick actions are a horizontal list: to its end
        app.step("@Pay rent");
        until(app, () -> app.current() instanceof RentalTerms);
        assertEquals("102", app.current().getIntent().getStringExtra("ru_id"));
        assertEquals("A-102", app.current().getIntent().getStringExtra("unit_name"));
        assertEquals("Tenant", app.current().getIntent().getStringExtra("logged_in_user"));

        app.step("nextButton");
        app.step("amt_edittext=15000");
        app.step("agree_end_edittext");
        app.step("@OK");  // the agreement ends today
        app.step("duedate_edittext");
        app.step("@5");
        app.step("savebutton");
        app.settle(2000);
        for (String s : new String[]{"owner_edittext=Ravi Kumar", "account_edittext=123456789012", "re_account_edittext=123456789012",
                "ifsc_edittext=HDFC0001234", "pan_edittext=ABCDE1234F", "saveButton"}) app.step(s);
        until(app, () -> app.current() instanceof RentReceiptsActivity && app.texts().contains("₹ 15,000.00"));
        app.step("@Edit Rental Details");
        until(app, () -> app.texts().contains("15000.00") && app.texts().contains("5th of every month"));
        app.step("savebutton");  // "Done": back to the unit's rent
        until(app, () -> app.current() instanceof RentReceiptsActivity);

        app.step("@\u00a0Pay rent");  // the tab
        assertTrue(app.describe(), app.waitFor("menu_icon", 15000).getWidth() > 0);  // the account's menu, to edit it
        app.step("menu_icon");
        app.step("@Edit");
        until(app, () -> app.current() instanceof com.cymevo.revamp.dashboard.payments.AddAccountDetailsScreen);
        app.step("ifsc_edittext=HDFC0009999");
        app.step("saveButton");
        until(app, () -> app.current() instanceof RentReceiptsActivity);
        app.step("@\u00a0Pay rent");
        until(app, () -> app.texts().contains("HDFC0009999"));
        app.step("@Pay into this account");  // the landlord's account
        app.step("payNowButton");
        until(app, () -> app.current() instanceof RentPaymentActivity);
        assertEquals(List.of("New Payment", "Service Name", "Pay Rent", "₹", "15000.00", "From", "To", "Pay Now"), app.texts());  // in order, nothing blank above
        app.step("from_datetextview");
        app.step("@OK");
        app.step("to_datetextview");
        app.step("@OK");
        app.step("@Pay Now");
        until(app, () -> app.current() instanceof PaymentOption && app.texts().contains("₹ 270.00"));  // the card charge on 15,000 (1.8 %)
        Activity options = app.current();
        assertEquals("15000.00", options.getIntent().getStringExtra("total_due"));
        app.step("@Credit card");
        // The gateway stand-in finishes unpaid; its result goes back to the screen that started it.
        Intent started = app.nextStartedAfter(options, 60000);
        assertEquals("com.payu.payuui.Activity.PayUBaseActivity", started.getComponent().getClassName());
        assertTrue(started.getSerializableExtra("payment_params") != null);
        until(app, () -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));  // the failure sheet is shown 200 ms later
            return shownTexts().contains("Your online payment has not completed successfully.");
        });
    }

    /** An account sheet re-created by the system (as on rotation) has lost its callbacks: it closes, and the screen stays. */
    @Test
    public void accountSheetClosesWhenRecreated() {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        com.cymevo.revamp.dashboard.payments.interfaces.EditbankAccount callbacks = new com.cymevo.revamp.dashboard.payments.interfaces.EditbankAccount() {
            public void editbankAccountDetails(int position) { }
            public void editbankAccount(String a, String b, String c, int d, boolean e) { }
            public void payAmount(int position) { }
        };
        new com.cymevo.revamp.dashboard.payments.Fragments.EditAccountFragment("Ravi Kumar", "123456789012", "HDFC0001234", callbacks, 0, (p, s) -> { }, true, "Active")
                .show(screen.get().getSupportFragmentManager(), "account");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        screen.recreate();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("account"));
    }

    /** A receipt's sheet, re-created by the system (as on rotation), still shows the receipt. */
    @Test
    public void receiptSheetKeepsItsDetailsWhenRecreated() {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        android.os.Bundle receipt = new android.os.Bundle();
        receipt.putString("amount", "15000");
        receipt.putString("title", "Rent for May");
        new com.cymevo.revamp.dashboard.payments.Fragments.PayRentDetailsFragment(screen.get(), receipt).show(screen.get().getSupportFragmentManager(), "receipt");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        screen.recreate();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("receipt");
        assertEquals("Rent for May", ((android.widget.TextView) sheet.getDialog().findViewById(com.cymevo.R.id.rent_name)).getText().toString());
    }

    /** A receipt's sheet closes on its close button. */
    @Test
    public void receiptSheetClosesOnItsCloseButton() {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        android.os.Bundle receipt = new android.os.Bundle();
        receipt.putString("amount", "15000");
        receipt.putString("title", "Rent for May");
        new com.cymevo.revamp.dashboard.payments.Fragments.PayRentDetailsFragment(screen.get(), receipt).show(screen.get().getSupportFragmentManager(), "receipt");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("receipt");
        sheet.getDialog().findViewById(com.cymevo.R.id.closebtn).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("receipt"));
    }

    /** The rent's amount, prefilled with its two decimals, takes a digit typed over one of its own. */
    @Test
    public void prefilledRentAmountTakesATypedDigit() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        app.start("com.cymevo.revamp.dashboard.payments.RentPaymentActivity", "total_due=15000.00");
        android.widget.EditText amount = app.current().findViewById(com.cymevo.R.id.amount_edittext);
        assertEquals("15000.00", amount.getText().toString());
        amount.getText().replace(1, 2, "6");  // the 5 selected, and 6 typed over it
        assertEquals("16000.00", amount.getText().toString());
        amount.getText().append("1");  // a third decimal
        assertEquals("16000.00", amount.getText().toString());
    }

    /** The unit picker, re-created by the system (as on rotation), still lists the units with the current one chosen. */
    @Test
    public void unitPickerKeepsItsUnitsWhenRecreated() {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        ArrayList<com.cymevo.revamp.dashboard.payments.Models.RentUnitsModel> units = new ArrayList<>();
        units.add(new com.google.gson.Gson().fromJson("{\"ru_id\":\"101\",\"unit_name\":\"A-101\"}", com.cymevo.revamp.dashboard.payments.Models.RentUnitsModel.class));
        units.add(new com.google.gson.Gson().fromJson("{\"ru_id\":\"102\",\"unit_name\":\"A-102\"}", com.cymevo.revamp.dashboard.payments.Models.RentUnitsModel.class));
        new com.cymevo.revamp.dashboard.payments.Fragments.RentUnitFragment(screen.get(), units, "102", "from_receipt").show(screen.get().getSupportFragmentManager(), "units");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        screen.recreate();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("units");
        assertEquals(2, ((android.widget.ListView) sheet.getDialog().findViewById(com.cymevo.R.id.listViewBtmSheet)).getAdapter().getCount());
        assertTrue(sheet.getDialog().findViewById(com.cymevo.R.id.continue_btn).isEnabled());
    }

    private static List<String> shownTexts() {
        List<String> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) collect(d.getWindow().getDecorView(), shown);
        return shown;
    }

    /** Waits (up to a minute) until the condition holds: the rent calls run in the background. */
    private static void until(AppDriver app, java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) app.settle(200);
        assertTrue(app.describe(), condition.getAsBoolean());
    }

    private static void scrollSideways(android.view.View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() instanceof com.cymevo.revamp.dashboard.hometab.adapter.PrimaryViewAdapter) v.scrollBy(2000, 0);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) scrollSideways(((android.view.ViewGroup) v).getChildAt(i));
    }

    private static void collect(android.view.View v, List<String> out) {
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString().trim());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
