package com.cymevo.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.AppDriver;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J33: from the legacy home's Rent tab a member lists a unit for rent with a photo from the gallery; the photo goes
 * up through the S3 client, the listing (with a bed) is posted and then counts in the Rent tab, stands in My Ads with its photo and below the seeded one in the search sorted by price, high to low.
 */
@RunWith(RobolectricTestRunner.class)
public class PostPropertyTest {
    @Test
    public void postWithPhoto() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        File photo = new File(app.current().getCacheDir(), "living-room.jpg");
        Files.write(photo.toPath(), "a photo of the living room".getBytes(StandardCharsets.UTF_8));
        for (String step : ("@Rent,@Post property,@Apartment,expected_rent_edtxt=18000,expected_deposit_edtxt=50000,maintenance_edtxt=2000,"
                + "@Semi-furnished,unit_sq_ft_edtxt=900,@Next,@2 BHK,add_beds,amenity_cbox,pin_code_edtxt=560001,"
                + "@Add photo,menu:gallery_menu_item,allow,pick:" + photo + ",@Post Ad").split(","))
            app.step(step);
        app.settle(2000);
        assertEquals(app.describe(), PropertiesList.class, app.current().getClass());

        // Posted once the photo is up: the Rent tab counts it beside the seeded listing.
        long end = System.currentTimeMillis() + 60000;
        do {
            app.start("com.cymevo.HomeScreen");
            app.settle(2000);
            app.step("@Rent");
        } while (!app.texts().contains("2 properties available in Green Meadows") && System.currentTimeMillis() < end);
        assertTrue(app.describe(), app.texts().contains("2 properties available in Green Meadows"));
        app.step("my_ads");
        app.waitForTexts(15000, "2 BHK | Semi-furnished", "₹ 18,000.00");
        assertTrue(app.describe(), app.texts().contains("2 BHK | Semi-furnished") && app.texts().contains("₹ 18,000.00"));
        // The listing shows its one photo.
        app.step("@2 BHK | Semi-furnished");
        app.waitForTexts(15000, "1/1", "1 Bed");
        assertEquals(app.describe(), ViewProperty.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("1/1") && app.texts().contains("1 Bed"));
        // Its edit form shows the three furnishings side by side, its own (Semi-furnished) picked.
        app.step("edit_ad");
        app.waitForTexts(15000, "Edit Property Information", "900");
        RecyclerView furnishing = app.current().findViewById(R.id.furnishing_list_view);
        assertTrue(app.describe(), furnishing.getChildCount() == 3 && furnishing.getChildAt(2).getRight() <= furnishing.getWidth()
                && ((TextView) furnishing.getChildAt(1).findViewById(R.id.text)).getCurrentTextColor()
                == MultiThemeController.getInstance().getThemeColor());
        // The search sorted by price, high to low, lists the seeded listing above the newer, cheaper one.
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        for (String step : "@Rent,@Search properties,@Search,wait:2000,tv_sort,@Price: high to low,wait:2000".split(",")) app.step(step);
        assertTrue(app.describe(), app.texts().indexOf("₹ 25,000.00") >= 0 && app.texts().indexOf("₹ 25,000.00") < app.texts().indexOf("₹ 18,000.00"));
    }
}
