package com.cymevo.vehicles;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.cymevo.AppDriver;
import com.cymevo.R;
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment;
import com.cymevo.revamp.profileSettings.unitsManager.addToUnit.vehicle.AddVehicleActivity;
import com.cymevo.revamp.profileSettings.unitsManager.model.MUORDataItemItem;
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel;
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * J23: a member adds a car to unit A-101 on its parking lot and finds it in the unit's overview and in "my vehicles" beside the unit's
 * two cars; the community's parking service brings the parked one on request, and the request is cancelled; a car's page shows it; the gate's
 * movements show, and the home's recent activities open them on the visitor log's Vehicles tab.
 */
@RunWith(RobolectricTestRunner.class)
public class VehiclesListTest {
    @Test
    public void addedVehicleIsListedAndParkedCarRequested() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        MyUnitsCountsModel unit = new Gson().fromJson("{\"ru_id\":\"101\",\"unit_name\":\"A-101\",\"residential_unit\":\"101\"}", MyUnitsCountsModel.class);
        app.current().startActivity(new Intent(app.current(), AddVehicleActivity.class).putExtra(ProfileSettingsFragment.Companion.getUNIT_OBJECT(), unit));
        app.settle(2000);
        app.step("@Parking lot");   // the row opens the unit's parking lots, after "Choose"
        ((Spinner) app.current().findViewById(R.id.spinnParkingLot)).setSelection(1);
        app.settle(500);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        assertTrue(app.describe(), app.texts().contains("P-101"));
        android.app.Activity form = app.current();
        app.step("editNumber=KA05MN4321");
        app.step("@Four Wheeler");
        app.step("@Done");
        app.settle(2000);
        assertTrue(app.describe() + " " + ShadowToast.getTextOfLatestToast(), form.isFinishing());
        app.current().startActivity(new Intent(app.current(), UnitDetailsActivity.class).putExtra(ProfileSettingsFragment.Companion.getUNIT_OBJECT(), unit));
        app.waitForTexts(15000, "Leases");
        android.view.View overview = app.current().findViewById(R.id.recycler_main);
        for (long end = System.currentTimeMillis() + 15000; !app.texts().contains("KA05MN4321") && System.currentTimeMillis() < end; app.settle(200))
            overview.scrollBy(0, 300);   // the vehicles come below the unit's lease
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Vehicles", "KA05MN4321")));   // the unit's overview

        app.start("com.cymevo.vehicles.VehiclesList");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // the first frame (its menu) before the list's reply
        app.waitForTexts(15000, "Status: Parked");
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("KA01AB1234", "Status: Parked", "KA01XY5678", "Status: Not Parked")));
        ListView list = app.current().findViewById(R.id.list);
        list.setSelection(list.getCount() - 1);   // scrolled down: the added car, last
        app.waitForTexts(15000, "KA05MN4321");
        assertTrue(app.describe(), app.texts().contains("KA05MN4321"));
        list.setSelection(0);
        // the gate has read the seeded cars, so their movements can be shown
        assertTrue(((VehiclesList) app.current()).show_veh_mov_menu_item.isVisible());
        // the parked car is asked for at the gate, then the request is cancelled
        app.step("@Request");
        app.waitForTexts(15000, "Status: Requested");
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Status: Requested", "Cancel")) && !app.texts().contains("Request"));
        app.step("@Cancel");
        app.waitForTexts(15000, "Status: Request cancelled");
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Status: Request cancelled", "Request")));
        app.step("@KA01XY5678");   // the scooter's page
        app.waitForTexts(15000, "Jupiter");
        assertTrue(app.describe(), app.current() instanceof VehicleDetail && app.texts().containsAll(java.util.List.of("A-101", "KA01XY5678", "Two Wheeler", "TVS", "Jupiter")));
        app.step("back");

        app.step("menu:vehicle_movement");
        app.waitForTexts(15000, "KA01AB1234");
        assertTrue(app.describe(), app.current() instanceof VehicleMovement);
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.contains("KA01AB1234")));
        app.step("today_filter");   // today's readings, asked for by the day as dd/MM/yyyy
        app.settle(2000);
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.contains("KA01XY5678")) && !app.texts().contains("No vehicle movements"));

        // the home's recent activities hold the gate's readings; one opens the visitor log on its Vehicles tab
        app.start("com.cymevo.revamp.dashboard.HomeScreenActivity");
        app.waitForTexts(15000, "KA01XY5678", "Vehicle - A 101");
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.startsWith("Exit: ")));
        app.step("@KA01XY5678");
        app.waitForTexts(15000, "TVS - KA01XY5678");
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Vehicles", "TVS - KA01XY5678", "Honda - KA01AB1234")));
    }

    /** The movements page: one past day picked as both start and end is a valid range, not an invalid end date. */
    @Test
    public void oneDayRangeIsAccepted() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.vehicles.VehicleMovement");
        app.settle(2000);
        app.step("pick_date_filter");
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -1);
        for (int i = 0; i < 2; i++) {   // "Select From Date", then "Select To Date"
            android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
            picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            app.settle(1000);
        }
        assertTrue(app.describe(), !ShadowToast.showedToast("Invalid to date.") && !ShadowToast.showedToast("Invalid from date."));
    }

    /** The scooter's page: Edit Details, Four Wheeler picked, then Reset brings the saved Two Wheeler back, so Update would not send the discarded type. */
    @Test
    public void resetRestoresVehicleType() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        MyUnitsCountsModel unit = new Gson().fromJson("{\"ru_id\":\"101\",\"unit_name\":\"A-101\",\"residential_unit\":\"101\"}", MyUnitsCountsModel.class);
        MUORDataItemItem scooter = new Gson().fromJson("{\"vehicle_number\":\"KA01XY5678\",\"vehicle_type\":\"Two Wheeler\",\"is_edit_enabled\":true}", MUORDataItemItem.class);
        app.current().startActivity(new Intent(app.current(), AddVehicleActivity.class).putExtra(ProfileSettingsFragment.Companion.getUNIT_OBJECT(), unit).putExtra("VEHICLE_OBJECT", scooter));
        app.settle(2000);
        for (String s : new String[]{"@Edit Details", "@Four Wheeler", "@Reset"}) app.step(s);
        assertTrue(app.describe(), ((RadioButton) app.current().findViewById(R.id.twoWheelerRadio)).isChecked());
    }
}
