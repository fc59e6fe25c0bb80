package com.cymevo.revamp.gatepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20: a member picks a staff member, issues a gate pass for material, and finds it under the gate passes of the activity log. */
@RunWith(RobolectricTestRunner.class)
public class IssueGatePassTest {
    @Test
    public void issuedGatePassIsListed() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.gatepass.SearchVisitorActivity");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Ravi Kumar"));
        clickRow(app.waitFor("tvName", 5000));
        app.settle(1000);
        assertEquals(app.describe(), CreateGatePassActivity.class, app.current().getClass());
        app.step("editTextDescription=Two cartons of books");
        app.step("buttonDone");
        app.settle(2000);

        app.start("com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity", "from=fromGatepass");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Two cartons of books"));
        assertTrue(app.describe(), app.texts().contains("Ravi Kumar"));
    }

    /** Clicks the list row that holds the view, as a tap on the row does. */
    private static void clickRow(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }
}
