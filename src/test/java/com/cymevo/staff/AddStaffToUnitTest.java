package com.cymevo.staff;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.cymevo.AppDriver;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.popup.AlertPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A staff member is added to the member's unit; when the request fails, the alert's Retry sends it again. */
@RunWith(RobolectricTestRunner.class)
public class AddStaffToUnitTest {
    @Test
    public void retrySendsTheFailedRequestAgain() throws Exception {
        ACComplaintsDataSource.getInstanceDataSource(RuntimeEnvironment.getApplication()).units_insertRow("11", "A-101");  // the member's unit, as login keeps it
        AppDriver app = new AppDriver();  // no server runs here: each request fails
        app.start("com.cymevo.staff.AddStaffToUnitActivity", "staff_name=Ravi", "alias_name=-", "staff_image=", "staffId=7");
        app.step("add_staff");
        app.settle(3000);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(app.describe(), failed instanceof AlertPopup && failed.isShowing());
        app.step("@Retry");
        app.settle(3000);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue("Retry sends the request again", again instanceof AlertPopup && again != failed && again.isShowing());
    }
}
