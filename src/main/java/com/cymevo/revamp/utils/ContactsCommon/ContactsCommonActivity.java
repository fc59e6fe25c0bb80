/*
 * Lets the user pick a phone contact, or type a number, and returns it to the caller as NUMBER and
 * NAME extras before closing. onCreate binds the views, fills the adapter with recent visitors
 * kept in shared preferences, and wires a search field that filters the adapter and switches the
 * empty-state labels and continue button. onResume checks READ_CONTACTS and, once it is granted
 * and nothing is loaded, calls fetchContacts. fetchContacts reads the phone provider on a
 * background thread, builds grouped ContactModel rows, and hands them to the adapter on the main
 * thread. isFetching and the size of contactArrayList together stop a second fetch from starting
 * while one runs or after one has filled the list.
 */
package com.cymevo.revamp.utils.ContactsCommon;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.revamp.dashboard.fragments.HomeTabFragment;
import com.cymevo.util.ACHelper;
import com.cymevo.visitors.ContactModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactsCommonActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.search_edittext)
    EditText search_edittext;
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    @BindView(R.id.action_text)
    TextView action_text;
    @BindView(R.id.continue_btn)
    TextView continue_btn;
    @BindView(R.id.contacts_list_view)
    RecyclerView contacts_list_view;
    @BindView(R.id.contact_permission_layout)
    LinearLayout contact_permission_layout;
    @BindView(R.id.no_contact_found)
    RelativeLayout no_contact_found;
    @BindView(R.id.no_contact_label)
    TextView no_contact_label;
    @BindView(R.id.no_contact_sub_label)
    TextView no_contact_sub_label;
    @BindView(R.id.progress)
    ShimmerFrameLayout progress;
    private ContactsCommonAdapter contactAdapter;
    /**
     * First character of the last contact that started a new letter group; the three-character
     * start value can never equal a single character, so the first named contact always starts a
     * group.
     */
    private String checkContactFirstChar="aaa";
    /**
     * Set to true in onResume just before fetchContacts and cleared on the main thread once
     * results are posted.
     */
    private boolean isFetching = false;
    /**
     * Created in onCreate before onResume can fetch, appended to on the background thread, then
     * passed to the adapter on the main thread.
     */
    List<ContactModel> contactArrayList;
    /**
     * Built by getRecentVisitors during onCreate, so it is non-null by the time the fetch result
     * reads its size.
     */
    List<ContactModel> recentVisitorList;
    /**
     * Extra keys shared by both result paths, a tapped contact and the continue button.
     */
    public static String NAME="name";
    public static String NUMBER="number";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        ButterKnife.bind(this);

        // The title and action views are hidden so the header shows only the search field.
        heading_title_text.setVisibility(View.GONE);
        action_text.setVisibility(View.GONE);
        search_edittext.setVisibility(View.VISIBLE);

        contactArrayList=new ArrayList<ContactModel>();

        search_edittext.setHint("Search or add mobile number");
        search_edittext.setHintTextColor(getColor(R.color.color_9f9f9f));

        // Clicks are routed through these method references, not through the class-level onClick.
        back_button.setOnClickListener(this::finishActivity);
        continue_btn.setOnClickListener(this::openInvitePassActivity);
        contact_permission_layout.setOnClickListener(this::openAppSetting);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        contacts_list_view.setLayoutManager(layoutManager);
        // The adapter reports back through this manager: onNoContactFound shows the empty state,
        // and onContactFound either returns the choice or hides the empty state.
        contactAdapter = new ContactsCommonAdapter(this, new ContactsCommonManager() {
            @Override
            public void onNoContactFound() {
                no_contact_found.setVisibility(View.VISIBLE);
            }

            @Override
            public void onContactFound(String number, String name) {
                // A number and a name are both needed to return a result; a call with an empty
                // value only hides the empty-state view.
                if (!Objects.equals(number, "") && !name.equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra(NUMBER,number);
                    intent.putExtra(NAME,name);
                    // The result is RESULT_CANCELED, so the caller must read the
                    // extras without checking for RESULT_OK.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }else{
                    no_contact_found.setVisibility(View.GONE);
                }
            }
        });
        contacts_list_view.setAdapter(contactAdapter);

        // Must run after the adapter exists, because getRecentVisitors hands its list to
        // contactAdapter.
        getRecentVisitors();

        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text hides the permission prompt; digits-only text such as "98765" is
                // offered as a new number with the continue button, while text such as "ab" shows
                // the generic not-found labels and hides the button.
                if (s.toString().length() > 0) {
                    contact_permission_layout.setVisibility(View.GONE);
                    if(TextUtils.isDigitsOnly(s.toString())) {
                        no_contact_label.setText("\""+s.toString()+"\"");
                        no_contact_sub_label.setText("This mobile number not on your contacts list.");
                        continue_btn.setVisibility(View.VISIBLE);
                    }else{
                        no_contact_label.setText(getString(R.string.no_contact_found));
                        no_contact_sub_label.setText(getString(R.string.please_enter_mobile_number_to_allow_guests));
                        continue_btn.setVisibility(View.GONE);
                    }
                } else {
                    // Empty text brings back the permission prompt only while READ_CONTACTS is
                    // missing, and clears the empty state.
                    if (ACHelper.isPermissionAllowed(Manifest.permission.READ_CONTACTS, ContactsCommonActivity.this)) {
                        contact_permission_layout.setVisibility(View.GONE);
                    } else {
                        contact_permission_layout.setVisibility(View.VISIBLE);
                    }
                    no_contact_found.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (contactAdapter != null) {
                    // Runs after onTextChanged has set the labels, filtering with the whole
                    // current text, including an empty string.
                    contactAdapter.getFilter().filter(s);
                }
            }
        });
    }

    private void openAppSetting(View view) {
        // Request code 1 is the value onRequestPermissionsResult checks.
        requestPermission(Manifest.permission.READ_CONTACTS, 1);
    }

    public void requestPermission(String permission, Integer code) {
        // Both branches send the same request; on the first ask,
        // ACHelper.firstTimeAskingPermission is also called with false beforehand.
        if (ACHelper.isFirstTimeAskingPermission(ACAndroidApplication.getContext(), permission)) {
            ACHelper.firstTimeAskingPermission(ACAndroidApplication.getContext(), permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // check whether contacts permission granted or not.
        if (requestCode == 1) {
            // On a grant this only hides the prompt and starts the shimmer; the contacts load when
            // onResume runs again after the permission dialog closes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                contact_permission_layout.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                progress.startShimmerAnimation();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                builder.setMessage(getString(R.string.never_ask_again_msg_contacts_permission));
                builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI with this app's package name opens its own details
                        // screen.
                        Uri uri = Uri.fromParts("package", ACAndroidApplication.getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    private void fetchContacts() {
        // A one-element array gives the lambda a mutable flag that marks whether the "From
        // Contacts" label has been given out yet.
        boolean[] headerAdded = {false};
        // One thread runs the single query task; the shutdown after execute lets that task finish
        // and then lets the thread end.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        progress.setVisibility(View.VISIBLE);
        progress.startShimmerAnimation();
        executorService.execute(() -> {
            // background
            String[] projection = {
                    ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            };
            Cursor c = null;
            try {
                // Sorting by sort_key keeps contacts sharing a first letter next to each other,
                // which the grouping below relies on. A SecurityException leaves c null, so the
                // code skips straight to posting the current list.
                c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, "sort_key ASC");
            } catch (SecurityException ex) {
            }
            if (c != null) {
                try {
                    // Deduplicates by normalized number, so the first row in sort_key order wins.
                    // Rows without a normalized number are always kept.
                    HashSet<String> normalizedNumbersAlreadyFound = new HashSet<>();
                    int indexOfNormalizedNumber = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);
                    int indexOfDisplayName = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                    int indexOfDisplayNumber = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    ContactModel contactModel;
                    while (c.moveToNext()) {
                        String normalizedNumber = c.getString(indexOfNormalizedNumber);
                        if (normalizedNumber == null || normalizedNumbersAlreadyFound.add(normalizedNumber)) {
                            String displayName = c.getString(indexOfDisplayName);
                            String number = c.getString(indexOfDisplayNumber);
                            if (TextUtils.isEmpty(displayName)) {
                                continue;
                            }
                            // Rows without a display name are skipped. The fourth argument is true when its
                            // first letter differs, ignoring case, from the previous contact's
                            // first letter.
                            if (!(String.valueOf(displayName.charAt(0))).equalsIgnoreCase(checkContactFirstChar)){
                                // Only the first contact added carries the "From Contacts" label.
                                // For example, Anna, Alex, Ben give Anna (new group, labelled),
                                // Alex (same group, no label) and Ben (new group, no label).
                                if (headerAdded[0]) {
                                    contactModel = new ContactModel(displayName, ACHelper.formatTenDigitMobileNo(number), false, true, "");
                                } else {
                                    contactModel = new ContactModel(displayName, ACHelper.formatTenDigitMobileNo(number), false, true, "From Contacts");
                                    headerAdded[0] = true;
                                }
                                // Stores the character with its original case; the comparison
                                // above ignores case.
                                checkContactFirstChar = String.valueOf(displayName.charAt(0));
                            }else{
                                if (headerAdded[0]) {
                                    contactModel = new ContactModel(displayName, ACHelper.formatTenDigitMobileNo(number), false, false, "");
                                } else {
                                    contactModel = new ContactModel(displayName, ACHelper.formatTenDigitMobileNo(number), false, false, "From Contacts");
                                    headerAdded[0] = true;
                                }
                            }
                            contactArrayList.add(contactModel);
                        }
                    }
                    c.close();
                } finally {
                    c.close();
                }
            }
            // Views and the adapter are touched only from the main thread, so the results are
            // posted through the main-looper handler.
            handler.post(() -> {
                // ui thread
                isFetching = false;
                progress.setVisibility(View.GONE);
                progress.stopShimmerAnimation();
                // The empty state shows only when recent visitors and contacts are both empty.
                if (recentVisitorList.size() > 0 || contactArrayList.size() > 0) {
                    no_contact_found.setVisibility(View.GONE);
                } else {
                    no_contact_found.setVisibility(View.VISIBLE);
                    continue_btn.setVisibility(View.GONE);
                }
                contactAdapter.setData(contactArrayList);
            });
        });
        executorService.shutdown();
    }

    private void getRecentVisitors() {
        // The stored value is a comma-separated list of name/number pairs. For example,
        // "A/111,B/222" gives two rows, and only the first is labelled "Recent Visitors".
        recentVisitorList = new ArrayList<ContactModel>();
        SharedPreferences preferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        String recentVisitors = preferences.getString("recent_visitors", "");
        if(!TextUtils.isEmpty(recentVisitors)) {
            List<String> visitors = Arrays.asList(recentVisitors.split(","));
            boolean isFirstIndex=false;
            for (String visitor : new ArrayList<>(visitors)) {
                String[] visitorData = visitor.split("/");
                if(!isFirstIndex){
                    recentVisitorList.add(new ContactModel(visitorData[0],visitorData[1],false,false,"Recent Visitors"));
                    isFirstIndex=true;
                }else{
                    recentVisitorList.add(new ContactModel(visitorData[0],visitorData[1],false,false,""));
                }
            }
            // The adapter is given data here only when the stored string is non-empty.
            contactAdapter.setData(recentVisitorList);
        }
    }

    private void openInvitePassActivity(View view) {
        // The typed text goes back as the number, with the name "Unknown", under the same keys as
        // a tapped contact.
        Intent intent = new Intent();
        intent.putExtra(NUMBER,search_edittext.getText().toString());
        intent.putExtra(NAME,"Unknown");
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void finishActivity(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with RESULT_OK closes this screen and then calls doneAction on a
        // HomeTabFragment.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
            new HomeTabFragment().doneAction();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on returning from settings or the permission dialog, so
        // the prompt and the fetch follow the current permission state.
        if (!ACHelper.isPermissionAllowed(Manifest.permission.READ_CONTACTS, ContactsCommonActivity.this)) {
            contact_permission_layout.setVisibility(View.VISIBLE);
        } else {
            contact_permission_layout.setVisibility(View.GONE);
            // Fetches only while the list is empty and no fetch is running, so returning from
            // settings after granting the permission loads contacts once.
            if(!isFetching && contactArrayList.size()<=0) {
                progress.setVisibility(View.VISIBLE);
                progress.startShimmerAnimation();
                isFetching = true;
                fetchContacts();
            }
        }
    }
}
