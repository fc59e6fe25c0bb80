package com.cymevo.loginrevamp.searchComplex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevo.AppDriver;
import com.cymevo.R;
import com.cymevo.loginrevamp.StartTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J03: registering a complex by the form's hints, the user picks a relationship to it, the country, a state and its city, from the lists the server gives, and sends it. */
@RunWith(RobolectricTestRunner.class)
public class AddComplexActivityTest {
    @Test
    public void relationshipCountryStateAndCity() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start(AddComplexActivity.class.getName(), "email=resident@example.com", "username=Test Resident");
        app.settle(2000);
        android.app.Activity form = app.current();
        StartTest.type(app, "Community name", "Lake View");
        StartTest.type(app, "Address", "12 Lake Road");
        pick(app, "You are", "Owner");
        pick(app, "Country", "India");
        pick(app, "State", "Karnataka");
        assertEquals("Karnataka", ((TextView) app.current().findViewById(R.id.state_edittext)).getText().toString());
        pick(app, "City", "Mysuru");
        assertEquals("Mysuru", ((TextView) app.current().findViewById(R.id.city_edittext)).getText().toString());
        StartTest.type(app, "Pincode", "570001");
        StartTest.type(app, "Number of units", "40");
        StartTest.type(app, "Mobile number", "9876543210");
        app.step("terms_checkbox");
        app.step("@Register");
        app.settle(2000);
        assertTrue(app.describe(), form.isFinishing());
    }

    /** Opens the picker field with this hint, taps the row with this text in its sheet and continues. */
    private static void pick(AppDriver app, String hint, String row) throws Exception {
        List<EditText> field = StartTest.fields(app, hint);
        assertTrue("no field " + hint + " on " + app.describe(), field.size() == 1);
        field.get(0).performClick();
        app.settle(500);
        app.step("@" + row);
        Dialog d = ShadowDialog.getLatestDialog();
        View go = d.findViewById(app.current().getResources().getIdentifier("continuebtn", "id", "com.cymevo"));
        assertTrue("no continue button for " + hint, go != null);
        go.performClick();
        app.settle(1000);
    }
}
