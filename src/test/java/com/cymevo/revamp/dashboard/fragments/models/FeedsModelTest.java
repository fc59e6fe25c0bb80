package com.cymevo.revamp.dashboard.fragments.models;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A poll feed item whose option descriptions come as a JSON array is read by Gson. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedsModelTest {
  @Test
  public void pollOptionDescriptionArrayIsRead() throws Exception {
    FeedsModel model = new Gson().fromJson(
        "{\"poll_id\":\"5\",\"poll_option_desc_array\":[\"Yes\",\"No\"]}", FeedsModel.class);
    assertEquals("5", model.getPoll_id());
    assertEquals(2, model.getPoll_option_desc_array().length());
    assertEquals("No", model.getPoll_option_desc_array().getString(1));
  }
}
