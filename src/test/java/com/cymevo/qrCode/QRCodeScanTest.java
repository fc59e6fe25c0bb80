package com.cymevo.qrCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import info.androidhive.barcode.BarcodeReader;

/** J24: a code that is not the community's is refused; the water pump's code offers its actions, and its service records show. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScanTest {
    @Test
    public void scannedAssetShowsItsServiceRecords() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.qrCode.QRCodeScanActivity");
        app.settle(1500);
        scan(app, "gm-assets|999");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.contains("does not belong to your community")));
        ShadowDialog.getLatestDialog().findViewById(com.cymevo.R.id.BtnOk).performClick();

        scan(app, "gm-assets|311");
        app.settle(2000);
        ListView actions = ShadowDialog.getLatestDialog().findViewById(com.cymevo.R.id.list_actions);
        List<String> titles = new ArrayList<>();
        View records = null;
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            View row = actions.getAdapter().getView(i, null, actions);   // the sheet's rows, as its list lays them out
            titles.add(((TextView) row.findViewById(com.cymevo.R.id.tvTitle)).getText().toString());
            if (titles.get(i).equals("Service records")) records = row.findViewById(com.cymevo.R.id.root_layout);
        }
        assertTrue(titles.toString(), titles.containsAll(List.of("Asset details", "Service records", "Forms")));
        records.performClick();
        app.settle(2000);
        assertEquals(app.describe(), AssetServiceRecords.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.contains("Seal replaced")));
    }

    /** Hands the scan screen's reader a code, as the camera would. */
    private static void scan(AppDriver app, String code) {
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments())
            if (f instanceof BarcodeReader) { ((BarcodeReader) f).scan(code); return; }
        throw new AssertionError("no barcode reader on " + app.describe());
    }
}
