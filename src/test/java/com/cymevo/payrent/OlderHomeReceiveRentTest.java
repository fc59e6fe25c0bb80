package com.cymevo.payrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevo.ACAndroidApplication;
import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J15 on the older home: Dashboard's RECEIVE RENT saves the landlord's bank account with the unit's rent; its tabs list the
 * account, whose Edit reads the rent back, and RENT RECEIPTS says there are none yet; with a second account it opens again listing both;
 * a rent set on the current Pay rent and edited here, or typed with an account added later, is kept on the unit's rental details, which both pages read.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeReceiveRentTest {
    @Test
    public void savedAccountAndRentAreReadBack() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(1500);
        app.step("@Dashboard");
        app.step("@RECEIVE RENT");  // the first tap shows what it does
        app.step("@RECEIVE RENT");
        for (String s : new String[]{"owner_name_edit=Asha Rao", "account_number_txt=123456789012", "ifsc_code_txt=HDFC0001234",
                "rent_amount_txt=15000", "save_button", "@OK"}) app.step(s);
        app.waitForTexts(15000, "RENT RECEIPTS", "Asha Rao", "123456789012", "HDFC0001234");
        assertEquals(app.describe(), PayrentTabPager.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("RENT RECEIPTS", "Asha Rao", "123456789012", "HDFC0001234")));

        app.step("pic:Edit");
        app.waitForTexts(15000, "Edit Bank Details", "15000");
        assertTrue(app.describe(), app.texts().contains("15000"));
        app.step("back");
        app.step("@RENT RECEIPTS");
        app.waitForTexts(15000, "No rent receipts yet");
        assertTrue(app.describe(), app.texts().contains("No rent receipts yet"));

        // A second account; RECEIVE RENT opened again from the Dashboard lists both (each carries is_latest_used).
        app.step("@RECEIVE RENT");
        for (String s : new String[]{"@Add more bank account", "owner_name_edit=Ravi Rao", "account_number_txt=987654321098", "ifsc_code_txt=ICIC0004321",
                "rent_amount_txt=16000", "save_button", "@OK", "back", "@RECEIVE RENT"}) app.step(s);
        app.waitForTexts(15000, "Asha Rao", "Ravi Rao");
        assertEquals(app.describe(), PayrentTabPager.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Asha Rao", "Ravi Rao", "987654321098")));

        // The unit's rent set on the current Pay rent (21000), edited here to 23000: both pages read 23000.
        app.start("com.cymevo.revamp.dashboard.HomeScreenActivity");
        for (String s : new String[]{"@Pay rent", "nextButton", "amt_edittext=21000", "agree_end_edittext", "@OK", "duedate_edittext", "@5", "savebutton"}) app.step(s);
        app.start("com.cymevo.HomeScreen");
        app.step("@Dashboard");
        app.step("@RECEIVE RENT");
        app.waitForTexts(15000, "Asha Rao");
        for (String s : new String[]{"pic:Edit", "rent_amount_txt=23000", "save_button", "@OK"}) app.step(s);
        app.waitForTexts(15000, "Asha Rao");  // the accounts, loaded again
        app.step("pic:Edit");
        app.waitForTexts(15000, "Edit Bank Details", "23000.00");
        assertTrue(app.describe(), app.texts().contains("23000.00"));
        app.start("com.cymevo.revamp.dashboard.HomeScreenActivity");
        app.step("@Pay rent");
        app.waitForTexts(15000, "₹ 23,000.00");
        assertTrue(app.describe(), app.texts().contains("₹ 23,000.00"));

        // An account added here with 24000 (its add names no rental details): kept as the unit's rent, which its Edit and the current Pay rent read.
        app.start("com.cymevo.HomeScreen");
        app.step("@Dashboard");
        app.step("@RECEIVE RENT");
        for (String s : new String[]{"@Add more bank account", "owner_name_edit=Mira Rao", "account_number_txt=555566667777", "ifsc_code_txt=SBIN0001111",
                "rent_amount_txt=24000", "save_button", "@OK", "@Mira Rao", "pic:Edit"}) app.step(s);  // the list scrolled down to the new account
        app.waitForTexts(15000, "Edit Bank Details", "24000.00");
        assertTrue(app.describe(), app.texts().contains("24000.00"));
        app.start("com.cymevo.revamp.dashboard.HomeScreenActivity");
        app.step("@Pay rent");
        app.waitForTexts(15000, "₹ 24,000.00");
        assertTrue(app.describe(), app.texts().contains("₹ 24,000.00"));
    }

    /** A rent typed as a lone "." is refused on the form as no rent, not a crash. */
    @Test
    public void loneDecimalPointRentIsRefused() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(1500);
        for (String s : new String[]{"@Dashboard", "@RECEIVE RENT", "@RECEIVE RENT", "owner_name_edit=Asha Rao", "account_number_txt=123456789012",
                "ifsc_code_txt=HDFC0001234", "rent_amount_txt=.", "save_button"}) app.step(s);
        assertEquals(app.describe(), AddBankDetails.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Rent per month should be greater than 0"));
    }

    /** The owner's PAN typed with the account is saved with it. */
    @Test
    public void ownerPanIsSaved() throws Exception {
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            app.start("com.cymevo.HomeScreen");
            app.settle(1500);
            for (String s : new String[]{"@Dashboard", "@RECEIVE RENT", "@RECEIVE RENT", "owner_name_edit=Asha Rao", "account_number_txt=123456789012",
                    "ifsc_code_txt=HDFC0001234", "rent_amount_txt=15000", "owner_pan_no_txt=ABCDE1234F", "save_button", "@OK"}) app.step(s);
            app.waitForTexts(15000, "Asha Rao");  // the tabs' own load has ended
            String accounts = new com.cymevo.server.ServerConnection("m_get_user_bank_and_rental_details").getResponse(app.current()).getAppData();
            assertTrue(accounts, accounts.contains("ABCDE1234F"));
        } finally {
            AppDriver.restartServer(null);  // the other cases start with no account,
            ACAndroidApplication.BankDetailsList.clear();  // here and in the list the app keeps while it runs
        }
    }

    /** A completed rent payment (seeded: the gateway stand-in ends every payment unpaid) is listed on the older RENT RECEIPTS, as on the current one. */
    @Test
    public void completedRentIsAReceipt() throws Exception {
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        com.google.gson.JsonObject records = seed.getAsJsonArray("communities").get(0).getAsJsonObject().getAsJsonObject("records");
        records.add("rent", com.google.gson.JsonParser.parseString("[{\"id\": \"950\", \"ru_id\": \"101\", \"created_by\": \"1\", \"monthly_rent_amount\": \"15000.00\"}]"));
        records.add("bankaccount", com.google.gson.JsonParser.parseString("[{\"id\": \"951\", \"ru_id\": \"101\", \"created_by\": \"1\", \"status\": \"Active\", "
                + "\"acct_holder_name\": \"Asha Rao\", \"acct_number\": \"123456789012\", \"ifsc\": \"HDFC0001234\"}]"));
        records.add("payment", com.google.gson.JsonParser.parseString("[{\"id\": \"952\", \"rental_details_id\": \"950\", \"bank_acct_id\": \"951\", \"created_by\": \"1\", "
                + "\"created_on\": \"2026-12-05 10:30:00\", \"payment_amount\": \"15000.00\", \"txnid\": \"TXN952\", \"status\": \"Success\"}]"));
        java.nio.file.Path file = java.nio.file.Files.createTempFile("seed-rent-paid", ".json");
        java.nio.file.Files.writeString(file, seed.toString());
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            app.start("com.cymevo.HomeScreen");
            app.settle(1500);
            for (String s : new String[]{"@Dashboard", "@RECEIVE RENT", "@RECEIVE RENT", "@RENT RECEIPTS"}) app.step(s);
            app.waitForTexts(15000, "Transaction Id : TXN952");
            assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("₹ 15,000.00", "Rent received from Test Resident", "Transaction Id : TXN952")));
        } finally {
            AppDriver.restartServer(null);
        }
    }
}
