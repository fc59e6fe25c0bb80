/*
 * Lets the user invite others to the app, either by SMS to a picked contact or through the system
 * share sheet. The SMS path runs in order: the button checks READ_CONTACTS and asks for it with
 * request code 101 if needed. onRequestPermissionsResult opens the contact picker on grant, and
 * the picker returns with request code 100 to onActivityResult. That method looks up the contact's
 * phone number into the phoneNumber field, and sendSms then reads that field to build the message.
 * Both paths put the user name saved in the LoginScreen preferences into the invitation text.
 */
package com.cymevo.invite;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

public class InviteContacts extends AppCompatActivity {
    Button btnSendSms;
    View btnShare;
    /**
     * Shared between onActivityResult and sendSms. It keeps its value across picks, so a later
     * pick that finds no phone rows still sees the earlier number, or null on the first pick.
     */
    String phoneNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_contacts);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.invite_contacts);
        btnSendSms = (Button)findViewById(R.id.btnSendSms);
        btnShare = findViewById(R.id.btnShare);
        btnSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ACHelper.isPermissionAllowed(Manifest.permission.READ_CONTACTS, InviteContacts.this))
                {
                    openContactsIntent();
                }
                else {
                    // Without the permission the picker is not opened here; the grant callback
                    // opens it instead.
                    requestPermission(Manifest.permission.READ_CONTACTS,101);
                }
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences login_preferences = getApplicationContext().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                // "username" is used when no name is saved, giving "username has invited you to
                // ..." in the message.
                String userName = login_preferences.getString("uname", "username");
                String shareSubject = userName+" has invited on to "+getResources().getString(R.string.app_name)+" App";
                String shareMessage = userName+" has invited you to "+getResources().getString(R.string.app_name)+" App. Sign up using "+getResources().getString(R.string.social_short_link);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
            }
        });
            MultiThemeController.getInstance().setStatusBarColour(InviteContacts.this);
            ViewGroup rootView = (ViewGroup) findViewById(R.id.rootMainInviteView);
            MultiThemeController.getInstance().ChangeColor(rootView);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }
    private void openContactsIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 100 routes the picked contact back to onActivityResult.
        startActivityForResult(intent, 100);
    }
    private void openSettingsIntent() {
        Intent myAppSettings = new Intent();
        myAppSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's system settings page, where a permission that can no longer be
        // requested from the app can be granted.
        myAppSettings.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(myAppSettings);
    }
    private void requestPermission(String permission, Integer REQ_CODE) {
        // Both branches send the same request; the first-time branch also records the ask through
        // ACHelper.firstTimeAskingPermission with false.
        if (ACHelper.isFirstTimeAskingPermission(this, permission)) {
            ACHelper.firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQ_CODE);
        }
        else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQ_CODE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri contactData = data.getData();
                // Reads the picked contact's row; its _ID and HAS_PHONE_NUMBER columns drive the
                // phone lookup below.
                Cursor c = managedQuery(contactData, null, null, null, null);
                if (c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                    // Integer.valueOf throws on a null or non-numeric flag, and the outer catch
                    // then reports that the contact has no mobile number.
                    if (Integer.valueOf(hasPhone) == 1) {
                        Cursor phones = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        // Walks every phone row of the contact and keeps only the last number.
                        while (phones.moveToNext()) {
                            phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        // The length check counts every character, spaces and symbols included, so
                        // "555 0100" (8 characters) is rejected with a dialog, while a number
                        // written with a country code and spaces passes. A null phoneNumber throws
                        // here and lands in the outer catch.
                        if (phoneNumber.length() >=10) {
                            try {
                                sendSms();
                            } catch (ActivityNotFoundException a) {
                                Toast.makeText(InviteContacts.this, "SMS send failed, please try again later.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            new AcNotification().showAlertDialog(InviteContacts.this, 0, Html.fromHtml(phoneNumber + " is not a valid mobile number"), "OK", null, false, false, null, null, Boolean.TRUE);
                        }
                    } else {
                        new AcNotification().showAlertDialog(InviteContacts.this, 0, Html.fromHtml("The selected contact has no mobile number"), "OK", null, false, false, null, null, Boolean.TRUE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                new AcNotification().showAlertDialog(InviteContacts.this, 0, Html.fromHtml("The selected contact has no mobile number"), "OK", null, false, false, null, null, Boolean.TRUE);
            }
        }
    }
    private void sendSms() {

        SharedPreferences login_preferences = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        String userName = login_preferences.getString("uname", "username");
        String sms_message = userName+" has invited you to "+getResources().getString(R.string.app_name)+" App. Sign up using "+getResources().getString(R.string.sms_short_link);
        // The smsto: URI prefills the recipient and sms_body prefills the text; when no app
        // resolves the intent, nothing is shown.
        Uri uri = Uri.parse("smsto:"+phoneNumber);
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        smsIntent.putExtra("sms_body", sms_message);
        // Verify that the intent will resolve to an activity
        if (smsIntent.resolveActivity(getPackageManager()) != null)
            startActivity(smsIntent);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {

            // An empty grantResults array, which the system can deliver when the request is
            // interrupted, counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openContactsIntent();
            } else {
                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again, so only then is the settings dialog shown; an ordinary denial
                // ends without any message.
                if (!(ActivityCompat.shouldShowRequestPermissionRationale(InviteContacts.this, Manifest.permission.READ_CONTACTS))) {
                    new AcNotification().showAlertDialog(InviteContacts.this, R.string.never_ask_again_msg_contacts_permission, null, "Settings", "Not Now", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            // Only the callback value 2 opens the settings page; any other value
                            // does nothing.
                            if (which == 2) {
                                openSettingsIntent();
                            }
                        }
                    }, "Permission necessary", true);
                }
            }
        }
    }
}
