/*
 * Lets the user pick a guest from recent visitors, phone contacts or a typed number, then hands
 * off to AddVisitors. onCreate binds the views, sets up the list and its adapter, and loads recent
 * visitors from shared preferences. onResume then checks the contacts permission; when it is
 * granted and no contacts are loaded yet, fetchContacts reads the phone book on a worker thread
 * and posts the result to the adapter on the main thread. Search text is filtered through the
 * adapter, whose callbacks show or hide the empty panel. A RESULT_OK from AddVisitors under
 * request code 100 closes this screen.
 */
package com.cymevo.revamp.dashboard.hometab.visitors;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.HomeScreen;
import com.cymevo.R;
import com.cymevo.revamp.dashboard.fragments.HomeTabFragment;
import com.cymevo.revamp.dashboard.hometab.adapter.ContactsAdapter;
import com.cymevo.revamp.dashboard.hometab.adapter.OnNoContactsFound;
import com.cymevo.util.ACHelper;
import com.cymevo.visitors.ContactModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactsActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.back_button)
    ImageView back_button;

    @BindView(R.id.action_text)
    TextView action_text;

    @BindView(R.id.heading_title_text)
    TextView heading_title_text;

    @BindView(R.id.search_edittext)
    EditText search_edittext;

    @BindView(R.id.contacts_list_view)
    RecyclerView contacts_list_view;

    @BindView(R.id.add_guest_fab)
    FloatingActionButton add_guest_fab;

    @BindView(R.id.no_contact_found)
    RelativeLayout no_contact_found;

    @BindView(R.id.no_contact_label)
    TextView no_contact_label;

    @BindView(R.id.no_contact_sub_label)
    TextView no_contact_sub_label;

    @BindView(R.id.continue_btn)
    TextView continue_btn;

    @BindView(R.id.contact_permission_layout)
    LinearLayout contact_permission_layout;

    @BindView(R.id.animation)
    ShimmerFrameLayout progress;

    /**
     * Holds the last fetched phone contacts. It starts empty in onCreate and is replaced whole by
     * fetchContacts. onResume treats an empty list as not fetched yet, so a phone book with no
     * numbers is queried again on each resume.
     */
    List<ContactModel> contactArrayList;
    /**
     * Initial letter of the last named contact seen by fetchContacts. The three-character start
     * value can never equal a one-character string, so the first named row always counts as a new
     * letter. Because this is a field and not a local, its value carries over from one fetch to
     * the next.
     */
    private String checkContactFirstChar= "aaa";
    private ContactsAdapter contactAdapter;
    /**
     * Rebuilt by getRecentVisitors from preferences. fetchContacts reads its size to decide
     * whether the whole screen is empty.
     */
    List<ContactModel> recentVisitorList;

    static {
        int requestCode = HomeScreen.ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        // Fills the @BindView fields through ContactsActivity_ViewBinding, so it must come after
        // setContentView and before any view is used.
        ButterKnife.bind(this);

        heading_title_text.setVisibility(View.GONE);
        action_text.setVisibility(View.GONE);
        search_edittext.setVisibility(View.VISIBLE);
        contactArrayList = new ArrayList<>();

        search_edittext.setHint("Search with name or number");
        search_edittext.setHintTextColor(getResources().getColor(R.color.color_9f9f9f));

        back_button.setOnClickListener(v -> finishActivity(v));
        continue_btn.setOnClickListener(v -> openInvitePassActivity(v));
        add_guest_fab.setOnClickListener(v -> openInvitePass(v));
        contact_permission_layout.setOnClickListener(v -> openAppSetting(v));


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        contacts_list_view.setLayoutManager(linearLayoutManager);
        // The adapter calls these two callbacks, and they show or hide the no_contact_found panel;
        // the empty state is never set from the data directly except in the posted block of
        // fetchContacts and the empty-search branch below.
        contactAdapter = new ContactsAdapter(ContactsActivity.this, new OnNoContactsFound() {
            @Override
            public void onNoContactFound() {
                no_contact_found.setVisibility(View.VISIBLE);
            }

            @Override
            public void onContactFound() {
                no_contact_found.setVisibility(View.GONE);
            }
        });

        contacts_list_view.setAdapter(contactAdapter);

        // Runs after the adapter is created because it passes the recent visitors to
        // contactAdapter.setData. Phone contacts arrive later, from onResume.
        getRecentVisitors();

        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text hides the permission prompt. Digits-only text is treated as a phone
                // number: typing 98765 sets the label to "98765" in quotes. Other text gets the
                // generic not-found strings. The continue button is shown in both cases, while the
                // panel holding these labels is toggled by the adapter callbacks.
                if (charSequence.toString().length() > 0) {
                    contact_permission_layout.setVisibility(View.GONE);
                    if (android.text.TextUtils.isDigitsOnly(charSequence.toString())) {
                        no_contact_label.setText("\"" + charSequence.toString() + "\"");
                        no_contact_sub_label.setText("This mobile number not on your contacts list.");
                        continue_btn.setVisibility(View.VISIBLE);
                    } else {
                        no_contact_label.setText(getString(R.string.no_contact_found));
                        no_contact_sub_label.setText(getString(R.string.please_enter_mobile_number_to_allow_guests));
                        continue_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty search brings the permission prompt back only if READ_CONTACTS is
                    // still not allowed, and hides the empty panel directly.
                    if (ACHelper.isPermissionAllowed(Manifest.permission.READ_CONTACTS, ContactsActivity.this)) {
                        contact_permission_layout.setVisibility(View.GONE);
                    } else {
                        contact_permission_layout.setVisibility(View.VISIBLE);
                    }
                    no_contact_found.setVisibility(View.GONE);
                }

            }


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering is started here, after onTextChanged has already set the labels and
                // the continue button.
                if (contactAdapter != null)
                    contactAdapter.getFilter().filter(editable);

            }
        });

    }

    /**
     * Requests READ_CONTACTS at runtime with request code 1, the code that
     * onRequestPermissionsResult checks. The settings page is only opened from the dialog shown
     * there.
     */
    private void openAppSetting(View v) {
        requestPermission(Manifest.permission.READ_CONTACTS, 1);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. On a grant the prompt is hidden and the shimmer started,
        // but the contacts are loaded by onResume. onResume runs again once the permission dialog
        // closes and then finds the permission allowed.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                contact_permission_layout.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                progress.startShimmerAnimation();
            } else {

                // After a denial, shouldShowRequestPermissionRationale returns false when the
                // system will no longer show the request, for example after the user chose not to
                // be asked again. The only way forward then is the app's settings page. A plain
                // first denial returns true, and no dialog is shown.
                boolean alwaysDenied = !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS);
                if (alwaysDenied) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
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
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package URI naming this app makes the details-settings action open
                            // the app's own page.
                            Uri uri = Uri.fromParts("package", ACAndroidApplication.getContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    builder.create().show();

                }

            }

        }

    }

    /**
     * Asks the system for one permission with the given request code. On the first ask it also
     * calls ACHelper.firstTimeAskingPermission with false for that permission. The system request
     * itself is the same on both branches.
     */
    public void requestPermission(String requestType, Integer REQUEST_CODE) {
        if (ACHelper.isFirstTimeAskingPermission(ACAndroidApplication.getContext(), requestType)) {
            ACHelper.firstTimeAskingPermission(ACAndroidApplication.getContext(), requestType, false);
            ActivityCompat.requestPermissions(this, new String[]{requestType}, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{requestType}, REQUEST_CODE);

        }

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Queries phone rows on a single background thread into a fresh list, and posts that list
     * and the view updates back to the main looper.
     */
    private void fetchContacts() {
        // A one-element array lets the worker lambda flip the flag while the captured variable
        // stays effectively final. It records whether the From Contacts title has been handed out,
        // so only the first kept row carries it, even when that row has a null name.
        final boolean[] isRecentVisitorHeaderShown = {false};
        // Filled only on the worker thread and handed to the main thread in a single post, so the
        // adapter never receives a half-built list.
        final List<ContactModel> fetched = new ArrayList<>();
        // A new single-thread executor is made on each call. The shutdown at the end lets the
        // queued task finish, then ends its thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        progress.setVisibility(View.VISIBLE);
        progress.startShimmerAnimation();
        executor.execute(() -> {

            Cursor phones = null;
            // Sorting ascending by the primary sort key keeps rows with the same initial letter
            // together, which the first-letter check below depends on.
            String sortOrder = ContactsContract.Contacts.SORT_KEY_PRIMARY + " ASC";

            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
            };

            try {
                phones = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        projection,
                        null,
                        null,
                        sortOrder
                );
            } catch (SecurityException e) {
                // contacts permission missing: leave the list empty
            }

            if (phones != null) {
                try {
                    // Keeps the first row for each normalized number. Rows with no normalized
                    // number are always kept.
                    Set<String> seen = new HashSet<>();
                    int indexNo = phones.getColumnIndex(projection[0]);
                    int indexName = phones.getColumnIndex(projection[1]);
                    int indexNumber = phones.getColumnIndex(projection[2]);

                    while (phones.moveToNext()) {
                        String normalizedNumber = phones.getString(indexNo);
                        // skip duplicate numbers
                        if (normalizedNumber == null || seen.add(normalizedNumber)) {
                            String name = phones.getString(indexName);
                            String number = phones.getString(indexNumber);

                            // the first contact of each initial letter is flagged; the very first row carries the section title
                            ContactModel model;
                            // Example: for rows named Amy, alan and Bob in that order, Amy differs
                            // from the stored letter and is flagged, alan matches A ignoring case
                            // and is not, and Bob is flagged. A null name skips this test, is
                            // never flagged and leaves the stored letter unchanged.
                            if (name != null && !String.valueOf(name.charAt(0)).equalsIgnoreCase(checkContactFirstChar)) {
                                if (isRecentVisitorHeaderShown[0]) {
                                    model = new ContactModel(name, ACHelper.formatTenDigitMobileNo(number), false, true, "");
                                } else {
                                    model = new ContactModel(name, ACHelper.formatTenDigitMobileNo(number), false, true, "From Contacts");
                                    isRecentVisitorHeaderShown[0] = true;
                                }
                                checkContactFirstChar = String.valueOf(name.charAt(0));
                            } else {
                                if (isRecentVisitorHeaderShown[0]) {
                                    model = new ContactModel(name, ACHelper.formatTenDigitMobileNo(number), false, false, "");
                                } else {
                                    model = new ContactModel(name, ACHelper.formatTenDigitMobileNo(number), false, false, "From Contacts");
                                    isRecentVisitorHeaderShown[0] = true;
                                }
                            }
                            fetched.add(model);
                        }
                    }
                } finally {
                    phones.close();
                }
            }

            // Views may only be touched on the main thread, so the list swap, shimmer stop and
            // empty-state check all happen in this posted block. The empty panel appears only when
            // both recent visitors and contacts are empty, and the continue button is then hidden.
            handler.post(() -> {
                contactArrayList = fetched;
                progress.setVisibility(View.GONE);
                progress.stopShimmerAnimation();
                if (recentVisitorList.size() > 0 || contactArrayList.size() > 0) {
                    no_contact_found.setVisibility(View.GONE);
                } else {
                    no_contact_found.setVisibility(View.VISIBLE);
                    continue_btn.setVisibility(View.GONE);
                }
                contactAdapter.setData(contactArrayList);
            });
        });
        executor.shutdown();
    }
    /**
     * Reads the recent_visitors string from the LoginScreen preferences. An empty or missing value
     * leaves the list empty and does not touch the adapter. For "Ann/111,Raj/222" it builds two
     * models: Ann with number 111 and the title Recent Visitors, and Raj with an empty title.
     */
    private void getRecentVisitors() {
        recentVisitorList = new ArrayList<>();
        String recentVisitors=getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString("recent_visitors", "");
        if(!TextUtils.isEmpty(recentVisitors)){
            // stored as "name/number" entries separated by commas
            List<String> data = Arrays.asList(recentVisitors.split(","));
            List<String> visitorsList = new ArrayList<>(data);
            Iterator<String> iterator = visitorsList.iterator();
            boolean showTag=false;
            while(iterator.hasNext()) {
                String visitor = iterator.next();
                String[] parts = visitor.split("/");
                if(!showTag) {
                    showTag = true;
                    recentVisitorList.add(new ContactModel(parts[0], parts[1], false, false,"Recent Visitors"));
                }else{
                    recentVisitorList.add(new ContactModel(parts[0], parts[1], false, false,""));
                }
            }
            contactAdapter.setData(recentVisitorList);

        }
    }

    /**
     * Opens AddVisitors with request code 100. The typed text is passed as contact_number only
     * when it is non-empty and all digits; the length check matters because isDigitsOnly returns
     * true for an empty string. Clearing the search box afterwards fires the watcher and resets
     * the filter.
     */
    private void openInvitePassActivity(View view) {
        Intent openInvitePassNext = new Intent(ContactsActivity.this, AddVisitors.class);
        if (search_edittext.getText().toString().length() != 0 && android.text.TextUtils.isDigitsOnly(search_edittext.getText().toString())) {
            openInvitePassNext.putExtra("contact_number", search_edittext.getText().toString());
        }
        startActivityForResult(openInvitePassNext, 100);
        search_edittext.setText("");
    }

    /**
     * Same launch as the continue button, but it never passes a number and logs the
     * Guest_AddNew_Click action first.
     */
    private void openInvitePass(View view) {
        ACHelper.setAnalayticUserActions("Guest_AddNew_Click", ContactsActivity.this);
        Intent openInvitePassNext = new Intent(ContactsActivity.this, AddVisitors.class);
        startActivityForResult(openInvitePassNext, 100);
        search_edittext.setText("");
    }

    private void finishActivity(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both launches share request code 100. On RESULT_OK this screen closes, and doneAction is
        // called on a newly created HomeTabFragment.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
            new HomeTabFragment().doneAction();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so a permission granted in system settings is picked
        // up here. A fetch starts only while contactArrayList is empty, so contacts already loaded
        // are not read again.
        if (!ACHelper.isPermissionAllowed(Manifest.permission.READ_CONTACTS, this)) {
            contact_permission_layout.setVisibility(View.VISIBLE);
        } else {
            contact_permission_layout.setVisibility(View.GONE);
            if (contactArrayList.size() <= 0) {
                progress.setVisibility(View.VISIBLE);
                progress.startShimmerAnimation();
                fetchContacts();
            }
        }
    }
}
