/*
 * Saves one rental and three photo rows through ACRentalsDataSource, then reads them back, marks
 * photos uploaded and deletes, checking the tables at each step. Photo rows are tied to a rental
 * by unique_id: r1 has a rental row and two photos, while r2 has only a photo. This lets the test
 * show that queued photos are filtered per rental and that deleting by id also clears photo rows.
 */
package com.cymevo.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import com.cymevo.rent.models.PostImageModel;
import com.cymevo.rent.models.PostRentalModel;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J33: a property saved for posting is read back whole, and its photos stay queued until each is uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ACRentalsDataSourceTest {
  /**
   * A queued photo row: posted starts false, and the file name is also the encoded_image_name that
   * updateImageState later matches on.
   */
  private static ContentValues image(String rental, String name) {
    ContentValues cv = new ContentValues();
    cv.put("image_location", "/sdcard/" + name);
    cv.put("posted", false);
    cv.put("unique_id", rental);
    cv.put("encoded_image_name", name);
    return cv;
  }

  @Test
  public void savedRentalIsReadBackAndItsPhotosQueueUntilUploaded() {
    Context context = RuntimeEnvironment.getApplication();
    // Emptying both tables first makes every count below depend only on the rows inserted here.
    ACRentalsDataSource.clearRentalTable(context);
    ACRentalsDataSource.clearImageTable(context);
    ContentValues rent = new ContentValues();
    rent.put("unique_id", "r1");
    rent.put("body", "2BHK near park");
    rent.put("ru_id", "u7");
    rent.put("classified_price", "25000");
    rent.put("is_edit_mode", "No");
    rent.put("community_id", "3");
    rent.put("rental_is_posted", true);
    rent.put("posted_by_mobile_no", "9000000000");
    ACRentalsDataSource.insertIntoDb(rent, context, "post_rent");
    ACRentalsDataSource.insertIntoDb(image("r1", "a.jpg"), context, "rental_image_table");
    ACRentalsDataSource.insertIntoDb(image("r1", "b.jpg"), context, "rental_image_table");
    // r2 gets a photo but no rental row, to check the per-id filtering and that its photo stays
    // queued.
    ACRentalsDataSource.insertIntoDb(image("r2", "c.jpg"), context, "rental_image_table");

    List<PostRentalModel> rentals = ACRentalsDataSource.getUnPostedRentals(context);
    assertEquals(1, rentals.size());
    PostRentalModel m = rentals.get(0);
    assertEquals("r1", m.getUnique_id());
    assertEquals("2BHK near park", m.getBody());
    assertEquals("u7", m.getRu_id());
    assertEquals("25000", m.getPrice());
    assertEquals("3", m.getComm_id());
    // The rental_is_posted flag stored as true is what getAlready_posted returns.
    assertTrue(m.getAlready_posted());
    assertEquals("9000000000", m.getPosted_by_mobile_no());

    List<PostImageModel> queued = ACRentalsDataSource.getUnPostedImages(context, "r1");
    // Two of the three photos belong to r1, and a.jpg comes first, the order they were inserted.
    assertEquals(2, queued.size());
    assertEquals("a.jpg", queued.get(0).getEncodedImage());
    ACRentalsDataSource.updateImageState(context, "a.jpg");
    ACRentalsDataSource.updateImageState(context, "b.jpg");
    assertFalse(ACRentalsDataSource.isUnPostedImages(context, "r1"));
    assertTrue(ACRentalsDataSource.isUnPostedImages(context, "r2"));

    // The return value is the number of rental rows removed: 1 the first time, 0 once r1 is gone.
    assertEquals(1, ACRentalsDataSource.DeleteRentalDb(context, "r1"));
    assertEquals(0, ACRentalsDataSource.DeleteRentalDb(context, "r1"));
    assertFalse(ACRentalsDataSource.isData(context, "post_rent"));
    ACRentalsDataSource.DeleteRentalDb(context, "r2");
    // The image table ends empty, so the two deletions together removed every photo row, including
    // r2's, which had no rental row.
    assertFalse(ACRentalsDataSource.isData(context, "rental_image_table"));
  }
}
