package com.cymevo.revamp.profileSettings.unitsManager.unitDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.AppDriver;
import com.cymevo.R;
import com.cymevo.revamp.directories.addmember.AddMemberActivity;
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment;
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * J26: the resident opens unit A-101 (as the Account tab's unit row does, with the unit's summary) and sees its name and who
 * lives there; adds a lease (then, as the app leads on, a member of the family) from the unit's add sheet, and sees both
 * on the unit, and Asha's profile; on the older My Leases picks Ravi's lease, the second, and sees him as its tenant; downloads the unit's sale deed; sees its details, and changes the residing status on the edit screen, then back on the older My Unit's switch.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitDetailsActivityTest {
    @Test
    public void unitOverviewShowsResidents() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        openUnit(app);
        assertTrue(app.describe(), app.texts().contains("101"));
        assertTrue(app.describe(), app.texts().contains("Members"));
        assertTrue(app.describe(), app.texts().contains("Test Resident"));
        app.step("@Add Member");  // the Members card's add word opens the add-member form
        assertTrue(app.describe(), app.current() instanceof AddMemberActivity);
        app.step("back");

        app.step("fab_add_to_unit");
        app.step("@Add Lease");
        assertTrue(app.describe(), app.texts().contains("India(+91)"));   // the default country code
        for (String s : new String[]{"editFullName=Ravi Kumar", "editPhNo=9876543210", "editRent=25000", "@Select Date", "@OK", "@Select Tenure", "@6"}) app.step(s);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);  // the picker hands its choice back after 2 s
        app.step("@Submit");
        app.settle(2000);
        assertTrue(app.describe(), app.current() instanceof AddMemberActivity);
        for (String s : new String[]{"Edittext=Asha Kumar", "@Choose", "swt_unit", "@Done", "@Choose", "@Owner's Family", "@Close", "@Submit"}) app.step(s);
        app.settle(2000);
        openUnit(app);
        assertTrue(app.describe(), app.texts().contains("Asha Kumar") && app.texts().contains("Family of Owner"));
        assertTrue(app.describe(), app.texts().contains("Leases") && app.texts().contains("Ravi Kumar"));
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.matches("Tenure: \\d\\d \\w{3} \\d{4} - \\d\\d \\w{3} \\d{4}")));

        app.step("@Documents");
        app.settle(2000);
        app.step("@Sale deeds");
        app.settle(2000);
        app.step("@sale-deed-a-101.pdf");
        app.step("allow");
        app.settle(2000);
        File deed = new File(app.current().getExternalFilesDir(null), "sale-deed-a-101.pdf");
        assertTrue(deed.exists() && new String(Files.readAllBytes(deed.toPath())).contains("Sale deed of A-101"));

        openUnit(app);
        app.step("@Asha Kumar");  // her profile, with the relationship she was added with
        app.waitForTexts(15000, "Family of Owner - Residing");
        assertTrue(app.describe(), app.texts().contains("Family of Owner - Residing"));

        openUnit(app);
        app.step("@See Unit Details");
        app.waitForTexts(15000, "Carpet area (sq ft)", "1150");
        assertTrue(app.describe(), app.texts().contains("Carpet area (sq ft)"));
        assertTrue(app.describe(), app.texts().contains("1150"));
        app.step("@Edit");
        app.waitForTexts(15000, "Are you residing in this unit?", "Yes");
        assertTrue(app.describe(), app.current() instanceof UnitsActivityEditDetails);
        assertTrue(app.describe(), app.texts().contains("Are you residing in this unit?") && app.texts().contains("Yes"));
        app.step("@Are you residing in this unit?");
        app.step("@No");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        app.settle(2000);
        assertEquals("Residing status updated", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(app.describe(), app.texts().contains("No"));

        // the older home's My Leases: the seeded lease and Ravi's stand in the strip; the second, picked, shows his rent and him as its tenant
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        app.step("@My Home");
        app.step("@My Leases");
        app.waitForTexts(15000, "Meera Iyer");
        RecyclerView strip = app.current().findViewById(R.id.all_units_list);
        assertEquals(app.describe(), 2, strip.getChildCount());
        strip.getChildAt(1).findViewById(R.id.row_item).performClick();
        app.waitForTexts(5000, "Ravi Kumar", "9876543210", "₹ 25,000.00/- PM");
        assertTrue(app.describe(), app.texts().containsAll(List.of("Ravi Kumar", "9876543210", "₹ 25,000.00/- PM")));

        // the older My Unit reads NO (as edited above); its residing switch turned on is kept: the reopened page reads YES
        for (String s : new String[]{"back", "@My Unit"}) app.step(s);
        app.waitForTexts(15000, "Residing in this unit", "NO");
        for (String s : new String[]{"is_residing_status", "back", "@My Unit"}) app.step(s);
        app.waitForTexts(15000, "Residing in this unit", "YES");
        assertTrue(app.describe(), app.texts().contains("YES") && !app.texts().contains("NO"));
    }


    /** J10: the owner of A-101 adds two tenants on the older Add Member and inactivates one from My Members' row menu, the other from her profile. */
    @Test
    public void ownerInactivatesTenants() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(1500);
        app.step("@My Home");
        app.step("@My Members");
        app.waitForTexts(15000, "Test Resident");
        for (String[] m : new String[][]{{"Maya Das", "9876500011"}, {"Kiran Rao", "9876500012"}}) {
            for (String s : new String[]{"pic:Add member", "full_name=" + m[0], "mobile_Noforemail=" + m[1], "relationship", "@Tenant", "residing", "@Yes", "btn_add_member"}) app.step(s);
            app.waitForTexts(15000, m[0]);
        }
        RecyclerView rows = app.current().findViewById(R.id.main_list);
        for (int i = 0; i < rows.getChildCount(); i++)   // Maya's row menu
            if (((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.m_name)).getText().toString().equals("Maya Das")) rows.getChildAt(i).findViewById(R.id.more_icon).performClick();
        app.step("menu:inactive_member");
        for (int i = 0; i < 30 && app.texts().contains("Maya Das"); i++) app.settle(500);   // the list reloads after the toast
        assertEquals(" User inactivated successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(app.describe(), !app.texts().contains("Maya Das") && app.texts().contains("Kiran Rao"));

        openUnit(app);
        app.step("@Kiran Rao");
        app.waitForTexts(15000, "Tenant - Residing");
        for (String s : new String[]{"pic:More options", "@Inactivate Member", "swt_unit", "@Done", "@Inactivate"}) app.step(s);
        app.waitForTexts(15000, "Members", "Test Resident");
        for (int i = 0; i < 30 && app.texts().contains("Kiran Rao"); i++) app.settle(500);
        assertTrue(app.describe(), app.current() instanceof UnitDetailsActivity && !app.texts().contains("Kiran Rao"));
    }

    /** J26: on the older My Leases, Edit lease's "Cancel lease" cancels the lease (not deletes it), and the unit then shows no lease. */
    @Test
    public void editLeaseCancelsLease() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        try {
            app.start("com.cymevo.lease.MyLeasesList");
            app.waitForTexts(15000, "Edit lease");
            for (String s : new String[]{"lease_btn_edit_lease", "btn_cancel", "@YES"}) app.step(s);
            app.waitForTexts(15000, "The lease has been cancelled.");
            assertTrue(app.describe(), app.texts().contains("The lease has been cancelled."));
            app.step("@OK");
            app.waitForTexts(15000, "No lease details yet. Add them now?");
            assertTrue(app.describe(), app.texts().contains("No lease details yet. Add them now?"));
        } finally {
            AppDriver.restartServer(null);  // the seeded lease stands again for the other tests
        }
    }

    private static void openUnit(AppDriver app) throws Exception {
        MyUnitsCountsModel unit = new Gson().fromJson("{\"ru_id\":\"101\",\"unit_name\":\"A-101\",\"residential_unit\":\"101\",\"total_member_count\":1}", MyUnitsCountsModel.class);
        app.current().startActivity(new Intent(app.current(), UnitDetailsActivity.class)
                .putExtra(ProfileSettingsFragment.Companion.getUNIT_OBJECT(), unit));
        app.waitForTexts(15000, "Members", "Test Resident");
        assertTrue(app.describe(), app.current() instanceof UnitDetailsActivity);
    }
}
