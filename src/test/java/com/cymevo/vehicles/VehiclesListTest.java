package com.cymevo.vehicles;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.cymevo.AppDriver;
import com.cymevo.R;
import com.cymevo.revamp.profileSettings.ProfileSettingsFragment;
import com.cymevo.revamp.profileSettings.unitsManager.addToUnit.vehicle.AddVehicleActivity;
import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel;
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J23: a member adds a car to unit A-101 on its parking lot, finds it in the unit's overview and in "my vehicles" with its sentry lock, and locks it. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesListTest {
    @Test
    public void addedVehicleIsListedAndLocks() throws Exception {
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
        app.step("editNumber=KA01AB1234");
        app.step("@Four Wheeler");
        app.step("@Done");
        app.settle(2000);
        assertTrue(app.describe() + " " + ShadowToast.getTextOfLatestToast(), form.isFinishing());
        app.current().startActivity(new Intent(app.current(), UnitDetailsActivity.class).putExtra(ProfileSettingsFragment.Companion.getUNIT_OBJECT(), unit));
        app.settle(3000);
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Vehicles", "KA01AB1234")));   // the unit's overview

        app.start("com.cymevo.vehicles.VehiclesList");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // the first frame (its menu) before the list's reply
        app.settle(3000);
        assertTrue(app.describe(), app.texts().contains("KA01AB1234"));
        assertTrue(app.describe(), !app.texts().contains("Call") && !app.texts().contains("Request"));   // only in the parking-request mode
        // the gate has read this car, so its movements can be shown
        assertTrue(((VehiclesList) app.current()).show_veh_mov_menu_item.isVisible());
        CompoundButton lock = (CompoundButton) app.waitFor("btn_sentry_lock", 5000);
        lock.setPressed(true);   // a tap: the list acts only on a pressed switch
        lock.performClick();
        app.settle(1000);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("locked successfully"));

        app.step("menu:vehicle_movement");
        app.settle(2000);
        assertTrue(app.describe(), app.current() instanceof VehicleMovement);
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.contains("KA01AB1234")));
    }
}
