package com.cymevo.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.cymevo.AppDriver;
import com.cymevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J38: the legacy home's drawer item "Invite Contacts" opens the invite screen, whose share offers the app's invitation text; a contact with a bad number is refused in a dialog that closes. */
@RunWith(RobolectricTestRunner.class)
public class InviteContactsTest {
    @Test
    public void drawerInviteShares() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        // the home's static-data sync, in the background, stores the member's name that the invitation carries
        android.content.SharedPreferences prefs = app.current().getSharedPreferences("LoginScreen", 0);
        for (int i = 0; i < 100 && prefs.getString("uname", "").isEmpty(); i++) app.settle(100);
        app.start("com.cymevo.HomeScreen");
        app.settle(1500);
        // the toolbar's menu button opens the drawer, which slides in as frames are drawn
        Shadows.shadowOf(app.current()).clickMenuItem(android.R.id.home);
        View decor = app.current().getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(frame));
        }
        app.step("@Invite Contacts");
        app.settle(1000);
        assertEquals(app.describe(), InviteContacts.class, app.current().getClass());
        app.current().findViewById(R.id.btnShare).performClick();
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Test Resident has invited you to"));

        // Inviting by SMS a picked contact whose number is too short gets the app's refusal, which its OK closes.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        app.step("@Invite by SMS");
        app.step("allow");
        Shadows.shadowOf(app.current()).receiveResult(Shadows.shadowOf(app.current()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        app.settle(500);
        assertTrue(app.describe(), app.texts().contains("12345 is not a valid mobile number"));
        app.step("@OK");
        assertFalse(app.describe(), app.texts().contains("12345 is not a valid mobile number"));
    }

    /** The phone's contacts: one, whose one number is 12345. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"1", "1", "12345"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
