package com.cymevo.management.facility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.AppDriver;
import com.cymevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J13 on the older home: Management's Facility Bookings lists a facility's bookings waiting for approval; one is approved and the other rejected there. */
@RunWith(RobolectricTestRunner.class)
public class OlderFacilityBookingsTest {
    @Test
    public void bookingsApprovedAndRejected() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        for (String slot : new String[] {"05:00 PM - 06:00 PM", "06:00 PM - 07:00 PM"}) {   // the Tennis court's bookings wait for approval
            app.start("com.cymevo.revamp.dashboard.facilities.ConfirmBookActivity", "facility_id=22", "facility_name=Tennis court", "facility_image=");
            app.settle(2000);
            for (String s : new String[] {"@Tomorrow", "@" + slot, "book_button", "@Request"}) app.step(s);
            app.settle(2000);
        }

        app.start("com.cymevo.HomeScreen");
        app.settle(1500);
        app.step("@Facility Bookings");
        app.waitForTexts(10000, "Tennis court", "2 Pending Request");
        app.step("@Tennis court");
        app.waitForTexts(10000, "Approve", "Reject");
        assertTrue(app.describe(), app.current() instanceof FacilityBookingDetails);
        RecyclerView list = app.current().findViewById(R.id.facility_list_view);
        assertEquals(2, list.getAdapter().getItemCount());

        // each answered booking leaves the Pending list
        for (String[] d : new String[][] {{"Approve", "Enjoy the game", "Booking approved"}, {"Reject", "Court closed for repairs", "Booking rejected"}}) {
            app.step("@" + d[0]);
            app.step("remarks_txt_value=" + d[1]);
            app.step("@" + d[0]);   // the dialog's own button
            for (int i = 0; i < 100 && !d[2].equals(ShadowToast.getTextOfLatestToast()); i++) app.settle(100);
            assertEquals(app.describe(), d[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, list.getAdapter().getItemCount());
        app.step("filterSpinner");
        app.step("@All");
        // both answered bookings are listed with their remarks (a server that other runs share may list theirs too)
        app.waitForTexts(10000, "Approved", "Remarks: Enjoy the game", "Approved by Test Resident");
        RecyclerView all = app.current().findViewById(R.id.facility_list_view);
        List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            all.scrollToPosition(i);
            app.settle(200);
            shown.addAll(app.texts());
        }
        assertTrue(shown.toString(), shown.containsAll(List.of("Approved", "Remarks: Enjoy the game", "Approved by Test Resident", "Rejected", "Remarks: Court closed for repairs")));
        // each booking once, however many loads the pick started
        List<FacilityBookingModel> rows = ((FacilityBookingDetails) app.current()).bookingList;
        assertEquals(rows.stream().map(FacilityBookingModel::getBooking_id).distinct().count(), rows.size());
    }
}
