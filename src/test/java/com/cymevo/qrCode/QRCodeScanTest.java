package com.cymevo.qrCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;
import com.cymevo.revamp.adminComplaint.ui.AdminNewComplaintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J24: a code that is not the community's is refused; the water pump's code offers its actions in a sheet: its details show
 * its timeline's dates, an admin's complaint from it names the pump and is listed with one from the lift's code, and its log form shows its questions and saves the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScanTest {
    @Test
    public void scannedAssetShowsItsDetails() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.qrCode.QRCodeScanActivity");
        app.settle(1500);
        app.step("scan:gm-assets|999");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.contains("does not belong to your community")));
        ShadowDialog.getLatestDialog().findViewById(com.cymevo.R.id.BtnOk).performClick();

        app.step("scan:gm-assets|311");
        app.settle(2000);
        app.step("@Asset details");
        app.settle(2000);
        assertEquals(app.describe(), AssetDetailsActivity.class, app.current().getClass());
        java.time.LocalDate today = java.time.LocalDate.now();  // its life span: the months since its purchase (01/04/2024) of 120
        assertTrue(app.describe(), app.texts().contains(((today.getYear() - 2024) * 12 + today.getMonthValue() - 4) + "/120 Months"));
        app.step("toggle_asset_time_line");
        app.settle(500);
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Date of Purchase", "01 April 2024")));

        app.start("com.cymevo.qrCode.QRCodeScanActivity");
        app.settle(1500);
        app.step("scan:gm-assets|311");
        app.settle(2000);
        app.step("@Raise a complaint");
        app.settle(2000);
        assertEquals(app.describe(), AdminNewComplaintActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Water pump 1"));   // the asset row
        // Posted, then one from the lift's code (the codes share their guid): both are kept and listed.
        for (String s : "layout_category,@Plumbing,editText_desc=Pump leaks at the seal,buttonPost,wait:3000".split(",")) app.step(s);
        app.start("com.cymevo.qrCode.QRCodeScanActivity");
        app.settle(1500);
        for (String s : "scan:gm-assets|321,wait:2000,@Raise a complaint,wait:2000,layout_category,@Electrical,editText_desc=Lift stuck,buttonPost,wait:3000".split(",")) app.step(s);
        app.start("com.cymevo.revamp.adminComplaint.ui.AdminComplaintListActivity");
        app.waitForTexts(15000, "Lift stuck");
        java.util.List<String> shown = new java.util.ArrayList<>(app.texts());
        ((androidx.recyclerview.widget.RecyclerView) app.current().findViewById(com.cymevo.R.id.recyclerViewComplaint)).scrollToPosition(1);  // the next row
        app.settle(500);
        shown.addAll(app.texts());
        assertTrue(shown.toString(), shown.containsAll(java.util.List.of("Lift stuck", "Pump leaks at the seal")));

        // Its log form (one of the community's forms) shows its questions; the saved log dates the asset's form.
        app.start("com.cymevo.qrCode.QRCodeScanActivity");
        app.settle(1500);
        for (String s : "scan:gm-assets|311,wait:2000,@Forms,wait:2000,@Daily pump check,wait:2000".split(",")) app.step(s);
        com.cymevo.loginrevamp.StartTest.type(app, "Outlet pressure (bar)", "3");
        app.step("@No");
        app.step("save_button");
        app.settle(3000);
        assertEquals(app.describe(), AssetForms.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.startsWith("Last Updated On: ")));
    }

    /** The actions sheet closed with back: the next scan offers it again. */
    @Test
    public void sheetClosedWithBackLetsTheNextScanThrough() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.qrCode.QRCodeScanActivity");
        app.settle(1500);
        app.step("scan:gm-assets|311");
        app.settle(2000);
        ShadowDialog.getLatestDialog().onBackPressed();
        app.settle(500);
        app.step("scan:gm-assets|311");
        app.settle(2000);
        app.step("@Asset details");
        app.settle(2000);
        assertEquals(app.describe(), AssetDetailsActivity.class, app.current().getClass());
    }
}
