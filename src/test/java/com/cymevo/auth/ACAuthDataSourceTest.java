package com.cymevo.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The permission uris that a login stores are what the app's authorization reads back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ACAuthDataSourceTest {
  @Test
  public void permissionsStoredAtLoginAreReadBackAndCleared() {
    Context context = RuntimeEnvironment.getApplication();
    ACAuthDataSource.clearPermissionTable(context);  // the data source is static: an earlier test's login may stand in it
    ACAuthDataSource ds = ACAuthDataSource.getInstanceDatasource(context);
    ds.savePermissions("7", "3", "/complaintbox/m_raise_complaint");
    ds.savePermissions("7", "3", "/community/m_get_notices");
    assertEquals(Arrays.asList("/complaintbox/m_raise_complaint", "/community/m_get_notices"),
        ds.getPermissions("7", "3"));
    assertEquals("7", ds.getUserId());
    assertEquals("3", ds.getCommId());
    ACAuthDataSource.clearPermissionTable(context);
    assertEquals(0, ds.getPermissions("7", "3").size());
    assertNull(ds.getUserId());
  }
}
