package com.cymevo.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.cymevo.AppDriver;
import com.cymevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J33: from the legacy home's Rent tab a member searches the community's rentals, opens one and sends the lister a message, which then stands in the responses. */
@RunWith(RobolectricTestRunner.class)
public class RentTabTest {
    @Test
    public void searchViewAndRespond() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        app.step("@Rent");
        assertTrue(app.describe(), app.texts().contains("1 properties available in Green Meadows"));
        app.step("btn_search_property");
        app.settle(1500);
        app.step("search_button");
        app.settle(2000);
        assertEquals(app.describe(), PropertiesList.class, app.current().getClass());
        app.step("@2 BHK | Semi-furnished");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("A-102, Green Meadows, 12 Lake Road-560001"));
        app.step("btn_contact");
        Dialog contact = ShadowDialog.getLatestDialog();
        ((EditText) contact.findViewById(R.id.messageBody)).setText("Is it still available from January?");
        app.step("@SEND");
        app.settle(1500);
        assertEquals("Message sent successfully", ShadowToast.getTextOfLatestToast());

        app.start("com.cymevo.rent.MyResponseList", "classified_id=61");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Is it still available from January?"));
    }
}
