/*
 * Each test checks the credential stores against the Robolectric application context. The app's
 * own store reads back only the last pair saved and nothing once cleared. The Facebook and Google
 * stores each keep their own token, untouched when the app's store or the other social store is
 * cleared.
 */
package com.cymevo.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J01/J02: the splash's auto-login reads back the one set of credentials the last login cached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CredentialCacheTest {
  /**
   * JUnit makes a new instance for each test method, so each test gets this field afresh.
   */
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void autoLoginReadsTheLastSavedPasswordUntilLogout() {
    ACCredentialDatasource ds = new ACCredentialDatasource(context);
    // Before any save, the store is expected to return null, not an empty credentials object.
    assertNull(ds.getCredentials());
    ds.saveCredentials("old@example.com", "first");
    // This second save replaces the first; only this pair is read back below.
    ds.saveCredentials("resident@example.com", "secret");
    LoginCredentials c = ds.getCredentials();
    assertEquals("resident@example.com", c.getUserID());
    assertEquals("secret", c.getPassword());
    ds.clearCredentials();
    assertNull(ds.getCredentials());
  }

  @Test
  public void socialLoginsKeepTheirOwnTokens() {
    FbCredentialDataSource fb = new FbCredentialDataSource(context);
    GCredentialDataSource g = new GCredentialDataSource(context);
    fb.saveCredentials("fb-1", "fb-token");
    g.saveCredentials("g-1", "g-token");
    // Clearing the app's own login must leave both social logins' tokens in place.
    new ACCredentialDatasource(context).clearCredentials();
    assertEquals("fb-token", fb.getCredentials().getAccessToken());
    assertEquals("g-1", g.getCredentials().getGID());
    assertEquals("g-token", g.getCredentials().getTokenDetails());
    // Clearing the Facebook store must leave the Google token, checked on the last line, as it
    // was.
    fb.clearCredentials();
    assertNull(fb.getCredentials());
    assertEquals("g-token", g.getCredentials().getTokenDetails());
  }
}
