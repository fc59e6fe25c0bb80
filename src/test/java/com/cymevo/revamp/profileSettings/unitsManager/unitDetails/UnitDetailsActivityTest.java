package com.cymevo.revamp.profileSettings.unitsManager.unitDetails;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cymevo.AppDriver;
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment;
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J26: the resident opens unit A-101 (as the Account tab's unit row does, with the unit's summary) and sees its name and who
 * lives there, its documents and its details, and the edit screen of its details with the resident's residing status.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitDetailsActivityTest {
    @Test
    public void unitOverviewShowsResidents() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        MyUnitsCountsModel unit = new Gson().fromJson("{\"ru_id\":\"101\",\"unit_name\":\"A-101\",\"residential_unit\":\"101\",\"total_member_count\":1}", MyUnitsCountsModel.class);
        app.current().startActivity(new Intent(app.current(), UnitDetailsActivity.class)
                .putExtra(ProfileSettingsFragment.Companion.getUNIT_OBJECT(), unit));
        app.settle(4000);
        assertTrue(app.describe(), app.current() instanceof UnitDetailsActivity);
        assertTrue(app.describe(), app.texts().contains("101"));
        assertTrue(app.describe(), app.texts().contains("Members"));
        assertTrue(app.describe(), app.texts().contains("Test Resident"));
        app.step("@Documents");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Sale deeds"));
        app.step("@See Unit Details");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Carpet area (sq ft)"));
        assertTrue(app.describe(), app.texts().contains("1150"));
        app.step("header");
        app.settle(2000);
        assertTrue(app.describe(), app.current() instanceof UnitsActivityEditDetails);
        assertTrue(app.describe(), app.texts().contains("Are you residing in this unit?") && app.texts().contains("Yes"));
    }
}
