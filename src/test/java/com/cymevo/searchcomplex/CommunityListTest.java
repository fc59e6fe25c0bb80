/*
 * Starts CommunityList with a search response of two communities passed as an extra. The test
 * refines the results by community name through the filter dialog, then checks that the grid
 * adapter holds only the matching community.
 */
package com.cymevo.searchcomplex;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.cymevo.AppDriver;
import com.cymevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search results: the refine dialog narrows the communities found. */
@RunWith(RobolectricTestRunner.class)
public class CommunityListTest {
    @Test
    public void refineByCommunityNameNarrowsTheResults() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        // The template takes the id and the name through its two placeholders, and every other
        // field is shared.
        String community = "{\"comm_id\":\"%s\",\"comm_name\":\"%s\",\"city\":\"Pune\",\"address\":\"1 Road\",\"pincode\":\"411001\",\"state\":\"Maharashtra\",\"complex_images\":[\"http://127.0.0.1/c.jpg\"]}";
        app.start(CommunityList.class.getName(), "response={\"search_complex_list\":[" + String.format(community, "1", "Green Meadows") + "," + String.format(community, "2", "Blue Hills") + "]}");
        app.settle(500);
        app.step("search_filter");
        app.step("community_name=Blue");
        app.step("apply");
        app.settle(1000);
        // Only "Blue Hills" contains "Blue", so the grid goes from two entries to one.
        assertEquals(app.describe(), 1, ((GridView) app.current().findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
