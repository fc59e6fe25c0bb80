package com.cymevo.revamp.schoolBus;

import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J22: a member adds a new school bus, picks it from all school buses, and finds it in "my school buses". */
@RunWith(RobolectricTestRunner.class)
public class SchoolBusTest {
    @Test
    public void addedBusIsInMyBuses() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        // the way in: the home screen's "+" hub, its "School Bus" entry
        app.step("addNewFab");
        app.step("@School Bus");
        assertTrue(app.describe(), app.current() instanceof com.cymevo.revamp.schoolBus.ui.flowActivities.mySchoolBuses.MySchoolBusesActivity);
        app.start("com.cymevo.revamp.schoolBus.ui.flowActivities.addNewSchoolBus.AddUpdateNewSchoolBusActivity");
        app.settle(1500);
        app.step("editSchoolName=Sunrise School");
        app.step("editRoute=7");
        app.step("editDriverName=Mohan");
        app.step("btnSave");
        app.settle(2000);

        app.start("com.cymevo.revamp.schoolBus.ui.flowActivities.allSchoolBuses.AllSchoolBusesActivity");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Sunrise School"));
        app.step("imgAddWhite");
        // the confirmation sheet: "Add"
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.cymevo.R.id.tv_yes).performClick();
        app.settle(2000);

        app.start("com.cymevo.revamp.schoolBus.ui.flowActivities.mySchoolBuses.MySchoolBusesActivity");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Sunrise School"));
        assertTrue(app.describe(), app.texts().contains("Mohan"));
    }
}
