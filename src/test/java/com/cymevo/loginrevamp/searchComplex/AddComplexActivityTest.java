package com.cymevo.loginrevamp.searchComplex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cymevo.AppDriver;
import com.cymevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J03: registering a complex, the user picks a relationship to it, the country, a state and its city, from the lists the server gives. */
@RunWith(RobolectricTestRunner.class)
public class AddComplexActivityTest {
    @Test
    public void relationshipCountryStateAndCity() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start(AddComplexActivity.class.getName(), "email=resident@example.com", "username=Test Resident");
        app.settle(2000);
        pick(app, "youare_edittext", "Owner");
        pick(app, "country_edittext", "India");
        pick(app, "state_edittext", "Karnataka");
        assertEquals("Karnataka", ((TextView) app.current().findViewById(R.id.state_edittext)).getText().toString());
        pick(app, "city_edittext", "Mysuru");
        assertEquals("Mysuru", ((TextView) app.current().findViewById(R.id.city_edittext)).getText().toString());
    }

    /** Opens a picker field, taps the row with this text in its sheet and continues. */
    private static void pick(AppDriver app, String field, String row) throws Exception {
        app.current().findViewById(app.current().getResources().getIdentifier(field, "id", "com.cymevo")).performClick();
        app.settle(500);
        app.step("@" + row);
        Dialog d = ShadowDialog.getLatestDialog();
        View go = d.findViewById(app.current().getResources().getIdentifier("continuebtn", "id", "com.cymevo"));
        assertTrue("no continue button for " + field, go != null);
        go.performClick();
        app.settle(1000);
    }
}
