package com.cymevo.revamp.dashboard.payments.rentenhancement;

import static org.junit.Assert.assertEquals;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15: with rent switched on for the community, the home page offers Pay rent; it finds the owner's one unit, A-101, with no rental details yet and opens its rental terms. */
@RunWith(RobolectricTestRunner.class)
public class PayRentTest {
    @Test
    public void payRentOpensRentalTermsOfTheUnit() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        scrollSideways(app.current().getWindow().getDecorView());  // the quick actions are a horizontal list: to its end
        app.step("@Pay rent");
        app.settle(3000);
        assertEquals(app.describe(), RentalTerms.class, app.current().getClass());
        assertEquals("101", app.current().getIntent().getStringExtra("ru_id"));
        assertEquals("A-101", app.current().getIntent().getStringExtra("unit_name"));
        assertEquals("Owner", app.current().getIntent().getStringExtra("logged_in_user"));
    }

    private static void scrollSideways(android.view.View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() instanceof com.cymevo.revamp.dashboard.hometab.adapter.PrimaryViewAdapter) v.scrollBy(2000, 0);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) scrollSideways(((android.view.ViewGroup) v).getChildAt(i));
    }
}
