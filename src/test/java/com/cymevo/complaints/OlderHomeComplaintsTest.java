package com.cymevo.complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.AppDriver;
import com.cymevo.loginrevamp.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J12 on the older home: its drawer's My Complaints lists, by its number, a complaint logged on its New Complaint form, which refuses an empty one;
 *  then (J11) the admin closes it from Management -> Community Complaints with a note (an empty one refused) and the staff who serviced it,
 *  whom the details name, and (J12) the member rates it on the older Feedback (no stars refused), which the server keeps; (J11) a second
 *  complaint, cancelled by the admin, reads Cancelled, the first counting in the Management tab's closed today and this month (J29). */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeComplaintsTest {
    @Test
    public void drawerComplaintIsListed() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(1500);
        app.step("pic:Open menu");
        // the drawer slides in as frames are drawn
        View decor = app.current().getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(frame));
        }
        tap(app.current().findViewById(com.cymevo.R.id.nvView), "My Complaints");   // the drawer's item (the My Home tab has a card of that name)
        app.settle(1500);
        assertEquals(app.describe(), MyComplaints.class, app.current().getClass());

        app.step("pic:Add");
        app.settle(1500);
        app.step("@Submit");
        assertEquals("Please enter the complaint details.", ShadowToast.getTextOfLatestToast());
        StartTest.type(app, "Describe the complaint", "Kitchen tap leaks");
        app.step("@Submit");
        for (int i = 0; i < 100 && !(app.current() instanceof MyComplaints && app.texts().contains("Kitchen tap leaks")); i++) app.settle(100);
        assertTrue(app.describe(), app.texts().contains("Kitchen tap leaks") && app.texts().stream().anyMatch(t -> t.matches("#\\d+ - Plumbing")));
        // the filter: a category without complaints empties the list, and ALL brings the complaint back
        for (String s : new String[]{"menu:menu_filter_open_comp", "complaint_category_filter_spinner", "@Housekeeping", "apply_filter_btn",
                "menu:menu_filter_open_comp", "complaint_category_filter_spinner", "@ALL", "apply_filter_btn"}) app.step(s);
        assertTrue(app.describe(), app.texts().contains("Kitchen tap leaks"));

        // J11: the admin closes it from the older home's Management -> Community Complaints; the update form refuses an empty note.
        app.start("com.cymevo.HomeScreen");
        app.settle(1500);
        app.step("@Management");
        app.step("@Community Complaints");
        app.step("@Kitchen tap leaks");
        app.step("@Close complaint");
        app.waitForTexts(15000, "Closed");   // the form's status, as Close sets it
        app.step("@Submit");
        assertEquals("Please enter text to update.", ShadowToast.getTextOfLatestToast());
        app.step("noteText=Washer replaced");
        app.step("compSStaffSpinner");   // Serviced by
        app.step("@Ravi Kumar");
        app.step("@Submit");
        app.waitForTexts(15000, "Reopen");
        assertTrue(app.describe(), app.current() instanceof com.cymevo.acr.features.complaints.admin.AdminCompDetail && app.texts().contains("Closed"));
        assertTrue(app.describe(), app.texts().contains("Ravi Kumar"));   // the details name the staff

        // J12: the member rates it on the older Feedback (the rating types load), which refuses no stars; the server keeps it.
        app.step("back");
        app.step("back");
        app.step("@My Home");
        app.step("@My Complaints");
        app.step("@CLOSED");
        app.step("@Kitchen tap leaks");
        app.step("btn_feedback");
        app.waitForTexts(15000, "Give Feedback");
        app.step("@Submit");
        assertTrue(app.describe(), app.texts().contains("Please provide your feedback."));
        app.step("@OK");
        View stars = app.current().findViewById(com.cymevo.R.id.ratingBar);
        float x = 142 * stars.getResources().getDisplayMetrics().density;   // just past the fourth star
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
        app.step("@Quality of work");   // shown once rated
        assertTrue(app.describe(), app.texts().contains("What delighted you ?"));
        app.step("feedback_note=Quick and tidy");
        app.step("@Submit");
        app.settle(1500);
        app.step("back");
        app.step("@Kitchen tap leaks");
        app.waitForTexts(15000, "Quick and tidy");
        assertTrue(app.describe(), app.current() instanceof ComplaintDetail && !app.current().findViewById(com.cymevo.R.id.btn_feedback).isShown());

        // J11: a second complaint, cancelled by the admin's Cancel complaint, reads Cancelled.
        app.step("back");
        app.step("pic:Add");
        app.settle(1500);
        StartTest.type(app, "Describe the complaint", "Lift stuck at floor 3");
        app.step("@Submit");
        app.start("com.cymevo.HomeScreen");
        app.settle(1500);
        app.step("@Management");   // J29: the first complaint, closed today, counts in Closed Complaints' Today and This month
        for (int id : new int[]{com.cymevo.R.id.today_count_txt, com.cymevo.R.id.this_month_count_txt})
            assertEquals(app.describe(), "1", ((TextView) app.current().findViewById(id)).getText().toString());
        // J12: My Home's My Complaints card counts the member's own complaints, one open and one closed
        assertEquals(app.describe(), "1 1", ((TextView) app.current().findViewById(com.cymevo.R.id.open_comp_count_label)).getText() + " " + ((TextView) app.current().findViewById(com.cymevo.R.id.closed_comp_count_label)).getText());
        for (String s : new String[]{"@Community Complaints", "@Lift stuck at floor 3", "@Cancel complaint"}) app.step(s);
        app.waitForTexts(15000, "Cancelled");   // the form's status, as Cancel sets it
        app.step("noteText=Raised in error");
        app.step("@Submit");
        app.waitForTexts(15000, "Raised in error");
        assertTrue(app.describe(), app.current() instanceof com.cymevo.acr.features.complaints.admin.AdminCompDetail && app.texts().contains("Cancelled"));
    }

    /** J12: a complaint written in Hindi, logged from My Home's My Complaints card, is listed as typed. */
    @Test
    public void hindiComplaintIsListed() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(1500);
        app.step("@My Home");
        app.step("@My Complaints");
        app.step("pic:Add");
        app.settle(1500);
        StartTest.type(app, "Describe the complaint", "रसोई का नल टपक रहा है");
        app.step("@Submit");
        for (int i = 0; i < 100 && !(app.current() instanceof MyComplaints && app.texts().contains("रसोई का नल टपक रहा है")); i++) app.settle(100);
        assertTrue(app.describe(), app.texts().contains("रसोई का नल टपक रहा है"));
    }

    /** J11: on Management -> Community Complaints, after the next page of 25 open complaints failed to load (no network), the filter's Apply lists the first page afresh, each complaint once. */
    @Test
    public void filterAfterFailedPageListsEachOnce() throws Exception {
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        com.google.gson.JsonArray complaints = new com.google.gson.JsonArray();
        for (int i = 0; i < 25; i++)
            complaints.add(com.google.gson.JsonParser.parseString("{'id':'" + (801 + i) + "','complaint_id':'" + (801 + i) + "','complaint_display_num':" + (801 + i) + ",'comm_id':'1',"
                    + "'created_by':'2','category_id':'11','category_name':'Plumbing','filed_on':'14-December-2026 10:00:00 AM','description':'Leak " + i + "',"
                    + "'status':'Open','unit_name':'101','filed_by':'Second Neighbour','full_name':'Second Neighbour','prof_img':'','assigned_to_full_name':'','escalation_level':'L1','is_common':'0'}"));
        seed.getAsJsonArray("communities").get(0).getAsJsonObject().getAsJsonObject("records").add("complaint", complaints);
        java.nio.file.Path file = java.nio.file.Files.createTempFile("seed-complaints", ".json");
        java.nio.file.Files.writeString(file, seed.toString());
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            app.start("com.cymevo.HomeScreen");
            app.settle(1500);
            app.step("@Management");
            app.step("@Community Complaints");
            app.waitForTexts(15000, "Leak 24");
            android.widget.ListView list = null;
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) app.current()).getSupportFragmentManager().getFragments())
                if (f instanceof com.cymevo.complaints.admin.AdminOpenComplaintsFrag) list = f.getView().findViewById(com.cymevo.R.id.list);
            assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
            android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.current().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo wifi = network.getActiveNetworkInfo();
            org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(null);
            list.setSelection(list.getAdapter().getCount() - 1);   // to the end: the next page is asked for, and fails
            app.settle(2000);
            assertTrue(app.describe(), app.texts().contains("No network connection."));
            org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(wifi);
            app.step("menu:action_filter_complaints");
            app.step("ac_post_poll_apply_selection");
            app.settle(2000);
            java.util.Set<String> shown = new java.util.HashSet<>();
            int rows = list.getAdapter().getCount() - list.getFooterViewsCount();
            for (int i = 0; i < rows; i++) shown.add(((com.cymevo.complaints.admin.AdminOpenComplaintsFrag.Complaint) list.getAdapter().getItem(i)).getComp_desc());
            assertEquals(rows, shown.size());
        } finally {
            AppDriver.restartServer(null);
        }
    }

    /** Taps the view in this group that shows the text, or its nearest clickable parent, scrolling the group's list down to it. */
    private static void tap(View group, String text) {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) ((ViewGroup) group).getChildAt(0);
        for (int i = 0; i < 20 && find(group, text) == null; i++) {
            list.scrollBy(0, 200);
            ShadowLooper.idleMainLooper();
        }
        View v = find(group, text);
        assertTrue("no " + text + " shown", v != null && v.isShown());
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
