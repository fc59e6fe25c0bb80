package com.cymevo.godigit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J34: the legacy home's Bazaar tab shows the partner categories; a category lists its services, one opens its details and is ordered,
 * which My Orders then lists; and My Home's home insurance fills the partner's form and gets a quote to pay, which stands among the
 * upcoming orders (none past) and opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyInsuranceTest {
    @Test
    public void bazaarAndInsuranceQuote() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        app.step("@Bazaar");
        app.waitForTexts(15000, "HOME CLEANING");
        assertTrue(app.describe(), app.texts().contains("HOME CLEANING"));
        app.step("@HOME CLEANING");  // the category's card lists its services
        app.waitForTexts(15000, "Deep cleaning", "Sofa cleaning");
        assertTrue(app.describe(), app.texts().contains("Deep cleaning") && app.texts().contains("Sofa cleaning"));
        app.step("@Deep cleaning");   // the service's card opens its details (m_bazaar_service_details), whose Order now opens the form
        app.waitForTexts(15000, "Sparkle Homes", "Home cleaning", "Order now");
        assertTrue(app.describe(), app.texts().contains("Home cleaning"));
        app.step("@Order now");
        app.settle(1500);
        app.step("address_edt=Lake Road");
        app.step("po_detail=Two bedrooms");
        app.step("@Place order");
        app.waitForTexts(15000, "Deep cleaning", "Sparkle Homes", "Two bedrooms");
        assertEquals(app.describe(), com.cymevo.bazaar.MyOrderList.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Deep cleaning") && app.texts().contains("Sparkle Homes") && app.texts().contains("Two bedrooms"));
        assertTrue(!app.current().findViewById(com.cymevo.R.id.retry).isShown());  // the error panel's Retry shows only on an error

        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        app.step("@My Home");
        app.step("@HOME INSURANCE");
        app.settle(2000);
        assertEquals(app.describe(), PropertyInsurance.class, app.current().getClass());
        View form = app.current().getWindow().getDecorView();
        type(form, "Full name", "Test Resident");
        type(form, "Email", "resident@example.com");
        app.step("action_get_quote");
        app.waitForTexts(15000, "Test Resident", "₹ 2,360.00");
        assertEquals(app.describe(), RequestQuote.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Test Resident") && app.texts().contains("₹ 2,360.00"));
        // the headline's insured amount is the sum insured, not the premium to pay
        assertEquals(((android.widget.TextView) app.current().findViewById(com.cymevo.R.id.txt_insured_value)).getText() + " insured",
                ((android.widget.TextView) app.current().findViewById(com.cymevo.R.id.policy_sum_insured)).getText().toString());

        // the quote waits to be paid among the upcoming orders (the drawer's "My Orders")
        app.start("com.cymevo.orders.OrderListScreen");
        app.settle(1500);
        app.step("@Upcoming Orders");
        app.waitForTexts(15000, "Home insurance");
        assertTrue(app.describe(), app.texts().contains("Home insurance"));
        app.step("@Past Orders");   // the seed's completed order
        app.waitForTexts(15000, "Order No. 722", "Completed");
        assertTrue(app.describe(), app.texts().contains("Order No. 722") && app.texts().contains("Completed"));
        app.step("@Upcoming Orders");
        app.step("@Home insurance");   // its details: the form by its labels and the bill
        app.waitForTexts(15000, "Full name", "Test Resident", "GST");
        assertEquals(app.describe(), com.cymevo.orders.OrderDetails.class, app.current().getClass());
    }

    /** J34: the upcoming order gets its support and is cancelled; the past order is rated three stars (a tap inside the third, its label and question shown) and shows that rating when reopened. */
    @Test
    public void orderSupportCancelAndRating() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.orders.OrderListScreen");
        app.waitForTexts(15000, "Order No. 721", "Contact Support", "Cancel");
        app.step("@Contact Support");
        app.step("support_text=Please send the policy papers");
        app.step("submit_query");
        app.waitForTexts(15000, "Order No. 721");
        assertEquals("Your query has been sent to Home insurance", ShadowToast.getTextOfLatestToast());
        app.step("@Cancel");
        app.step("yes_button");   // the upcoming orders reload without it
        for (long end = System.currentTimeMillis() + 15000; app.texts().contains("Order No. 721") && System.currentTimeMillis() < end; ) app.settle(100);
        assertEquals("Your order 721 has been cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(app.describe(), app.texts().contains("Order No. 721"));

        app.step("@Past Orders");
        app.step("@Rate now");
        app.waitForTexts(15000, "How was your home insurance?", "Excellent");
        View stars = app.current().findViewById(com.cymevo.R.id.rating_bar);
        float x = 80 * stars.getResources().getDisplayMetrics().density;   // inside the third star: three whole stars, with their label
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, 10, 0));
        assertTrue(app.describe(), app.texts().contains("Good") && app.texts().contains("What could be better?"));
        app.step("remarks_edittext=Quick and clear");
        app.step("submit_button");   // the orders open again, their past ones showing the rating
        app.waitForTexts(15000, "Order No. 722", "You rated", "3");
        assertEquals(app.describe(), com.cymevo.orders.OrderListScreen.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("You rated") && !app.texts().contains("Rate now"));
    }

    /** J34: the Dashboard's partner card, drawn from the cache and then from the server, turns on one timer, not one more each time. */
    @Test
    public void dashboardPartnerCardKeepsOneTimer() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        app.step("@Dashboard");
        app.waitForTexts(15000, "Home insurance");
        app.settle(2000);
        long before = timers();
        app.start("com.cymevo.HomeScreen");   // a second home: its Dashboard shows the cached card, then the server's
        app.settle(2000);
        app.step("@Dashboard");
        app.waitForTexts(15000, "Home insurance");
        app.settle(3000);
        assertEquals(app.describe(), before + 1, timers());
    }

    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    /** Types into the form's field that shows this hint. */
    private static void type(View v, String hint, String text) {
        if (v instanceof EditText && hint.contentEquals(((EditText) v).getHint())) ((EditText) v).setText(text);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) type(((ViewGroup) v).getChildAt(i), hint, text);
    }
}
