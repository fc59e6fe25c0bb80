package com.cymevo.revamp.adminGatePass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: a gate pass issued for a member's unit shows in the admin's gate pass list as active, and opens with its details. */
@RunWith(RobolectricTestRunner.class)
public class AdminGatePassListTest {
    @Test
    public void adminSeesIssuedPass() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.gatepass.SearchVisitorActivity");
        app.settle(2000);
        clickRow(app.waitFor("tvName", 5000));
        app.settle(1000);
        app.step("editTextDescription=Old sofa");
        app.step("buttonDone");
        app.settle(2000);

        app.start("com.cymevo.revamp.adminGatePass.ui.AdminGatePassListActivity");
        app.settle(3000);
        // the newest pass is the last row (passes made by other tests may come first): scroll to it
        RecyclerView list = (RecyclerView) app.waitFor("recyclerView", 5000);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle(500);
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.contains("Old sofa")));
        assertTrue(app.describe(), app.texts().contains("Active"));
        app.step("@\"Old sofa\"");
        app.settle(2000);
        assertEquals(app.describe(), GatePassDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Ravi Kumar"));
    }

    private static void clickRow(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }
}
