package com.cymevo.revamp.dashboard.payments.rentenhancement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.cymevo.AppDriver;
import com.cymevo.revamp.dashboard.payments.AddAccountDetailsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J15: with rent switched on for the community, the home page's Pay rent leads the owner of A-101 to its rental terms; the rent details typed there are saved and the bank details come next. */
@RunWith(RobolectricTestRunner.class)
public class PayRentTest {
    @Test
    public void rentDetailsAreSaved() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        scrollSideways(app.current().getWindow().getDecorView());  // the quick actions are a horizontal list: to its end
        app.step("@Pay rent");
        app.settle(3000);
        assertEquals(app.describe(), RentalTerms.class, app.current().getClass());
        app.step("nextButton");
        app.settle(2000);
        assertEquals(app.describe(), AddRentalDetails.class, app.current().getClass());
        app.step("amt_edittext=25000");
        app.step("agree_end_edittext");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 9, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.step("duedate_edittext");
        app.step("@5th");
        app.step("savebutton");
        app.settle(3000);
        assertEquals(app.describe(), AddAccountDetailsScreen.class, app.current().getClass());
        assertTrue(app.describe(), !app.current().getIntent().getStringExtra("rental_details_id").isEmpty());

        // The saved details come back when the rental details screen opens for them.
        app.start("com.cymevo.revamp.dashboard.payments.rentenhancement.AddRentalDetails", "logged_in_user=Owner", "ru_id=101", "unit_name=A-101",
                "rental_details_id=" + app.current().getIntent().getStringExtra("rental_details_id"));
        app.settle(3000);
        assertEquals(app.describe(), "25000.00", ((android.widget.TextView) app.waitFor("amt_edittext", 5000)).getText().toString());
    }

    private static void scrollSideways(android.view.View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() instanceof com.cymevo.revamp.dashboard.hometab.adapter.PrimaryViewAdapter) v.scrollBy(2000, 0);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) scrollSideways(((android.view.ViewGroup) v).getChildAt(i));
    }
}
