/*
 * Binds one view holder first to a vehicle with entry and exit events, then to one without. The
 * second bind must write "-" over both times rather than leave the first vehicle's values. Reusing
 * one holder mimics how a RecyclerView recycles a row.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import com.cymevo.revamp.dashboard.hometab.model.VehicleHistoryModel;
import java.util.Arrays;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A row recycled for a vehicle with no events shows no times of the vehicle bound before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VehicleAdapterTest {
  @Test
  public void recycledRowWithoutEventsShowsNoTimes() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // unseen gets no setData call, so it carries no event list.
    VehicleHistoryModel seen = new VehicleHistoryModel(), unseen = new VehicleHistoryModel();
    seen.setData(new JSONArray("[{\"event_type\":\"entry\",\"time\":\"2024-05-01 09:30:00\"},"
        + "{\"event_type\":\"exit\",\"time\":\"2024-05-01 18:15:00\"}]"));
    VehicleAdapter adapter = new VehicleAdapter(context, Arrays.asList(seen, unseen));
    VehicleAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
    adapter.onBindViewHolder(holder, 0);
    // The stored "2024-05-01 09:30:00" is shown as day, short month and 12-hour time, so 09:30
    // becomes "01 May, 09:30 AM".
    assertEquals("01 May, 09:30 AM", holder.entry_time.getText().toString());
    // Same holder, second vehicle: its missing events must replace the texts set at position 0,
    // not keep them.
    adapter.onBindViewHolder(holder, 1);
    assertEquals("-", holder.entry_time.getText().toString());
    assertEquals("-", holder.exit_time.getText().toString());
  }
}
