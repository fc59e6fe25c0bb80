/*
 * Screen for inviting one or more guests to a chosen unit on a chosen visit date. Units come from
 * the local unit database as selectable rows, with a name-to-code map beside them. Guests collect
 * in a shared list, either typed in and added with "add more" or picked on ContactActivity. The
 * invite button resolves the unit from selectedPosition, may append the typed entry, and hands a
 * copy of the guest list and a dd/MM/yyyy date to AddDeliveryTask. The date picker keeps
 * selectedDate in step with the visiting-date field.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.features.VisitorManagment.adapters.ActivityResultListener;
import com.cymevo.acr.features.VisitorManagment.adapters.GuestAdapter;
import com.cymevo.acr.features.VisitorManagment.adapters.OptionListAdapter;
import com.cymevo.acr.features.VisitorManagment.models.SelectableItem;
import com.cymevo.community.CommunityDatabase;
import com.cymevo.complaints.UnitDatabase;
import com.cymevo.util.AppUtils;
import com.cymevo.visitors.ContactActivity;
import com.cymevo.visitors.AddDeliveryTask;
import com.cymevo.visitors.Visitor;
import flow.gate.action.ActionGate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class AddGuestActivity extends SheetAwareActivity implements ActivityResultListener, ActivityCallback {
    /**
     * Index into units, set by onItemSelected when the unit adapter reports the "addGuest" event.
     * It starts at 0 to match the first unit that onCreate preselects.
     */
    public int selectedPosition = 0;

    @BindView(R.id.unitListView)
    RecyclerView unitListView;

    @BindView(R.id.contactIcon)
    ImageView contactIcon;

    @BindView(R.id.visitorListView)
    RecyclerView visitorListView;

    @BindView(R.id.addMoreGuest)
    TextView addMoreGuest;

    @BindView(R.id.dateError)
    TextView dateError;

    @BindView(R.id.visitor_name_text)
    EditText visitorNametext;

    @BindView(R.id.visitor_phone_text)
    EditText visitorPhoneText;

    @BindView(R.id.visiting_date_text)
    EditText visitDate;

    @BindView(R.id.inviteBtn)
    LinearLayout inviteBtn;

    @BindView(R.id.nameError)
    TextView nameError;

    @BindView(R.id.phoneError)
    TextView phoneError;

    @BindView(R.id.visitDateLayout)
    RelativeLayout visitDateLayout;

    @BindView(R.id.closeBtn)
    LinearLayout closeBtn;

    @BindView(R.id.rootLayout)
    View rootLayout;

    /**
     * Backing list of unitAdapter; loadUnits replaces its contents in place (clear then addAll),
     * so the list object passed to the adapter stays the same.
     */
    ArrayList<SelectableItem> units;
    OptionListAdapter unitAdapter;
    GuestAdapter visitorAdapter;
    List<Visitor> guests;
    /**
     * Maps unit display name (cursor column 2) to unit code (column 1). If two rows share a name,
     * the later row's code wins, and the invite handler uses it to derive selectedUnitCode.
     */
    TreeMap<String, String> unitNames;
    public String selectedUnit;
    String selectedUnitCode;
    /**
     * Either the marker "Today" or a dd/MM/yyyy string from the picker. The invite handler swaps
     * "Today" for the current date in dd/MM/yyyy before submitting.
     */
    String selectedDate = "Today";

    /**
     * Units load only when the community cursor is non-null and has rows; otherwise units and
     * unitNames keep their old contents. The unit cursor is read from its current position until
     * isAfterLast.
     */
    private void loadUnits() {
        ArrayList<SelectableItem> tempList = new ArrayList<>();

        Cursor community = CommunityDatabase.getInstance(ACAndroidApplication.getContext()).getCommunity();
        if (community != null && community.getCount() > 0) {
            unitNames.clear();
            tempList.clear();
            Cursor w4Units = UnitDatabase.getInstance(ACAndroidApplication.getContext()).getUnits();
            while (!w4Units.isAfterLast()) {
                SelectableItem selectableItem = new SelectableItem();
                selectableItem.setName(w4Units.getString(2));
                selectableItem.setSelected(false);
                tempList.add(selectableItem);
                unitNames.put(w4Units.getString(2), w4Units.getString(1));
                w4Units.moveToNext();
            }
            w4Units.close();
            // Swap in the rebuilt rows only after the whole cursor has been read.
            units.clear();
            units.addAll(tempList);
        }
        // The community cursor is closed whether or not units were loaded.
        if (community != null) community.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_guest);
        ButterKnife.bind(this);
        // Invite stays disabled until a name is typed or a guest is added; both paths enable it.
        inviteBtn.setEnabled(false);
        units = new ArrayList<>();
        unitNames = new TreeMap<>();
        guests = new ArrayList<>();

        // Must run after units and unitNames are created, because loadUnits writes into both.
        loadUnits();
        // Preselect the first unit so the visible selection agrees with selectedPosition 0.
        if (units.size() > 0) {
            units.get(0).setSelected(true);
            selectedUnit = units.get(0).getName();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        unitListView.setLayoutManager(linearLayoutManager);
        // The "addGuest" tag is the event string that onItemSelected filters on.
        unitAdapter = new OptionListAdapter(this, units, "addGuest", this);
        unitListView.setAdapter(unitAdapter);
        unitAdapter.notifyDataSetChanged();

        // With permission granted, ContactActivity opens under request code 2, which
        // onActivityResult reads. Without it, code 1 is requested and onRequestPermissionsResult
        // opens the same screen if the user grants it.
        contactIcon.setOnClickListener(view -> {
            if (AppUtils.hasPermission(Manifest.permission.READ_CONTACTS, this)) {
                ActionGate.getInstance().runAction(this, () -> {
                    startActivityForResult(new Intent(this, ContactActivity.class), 2);
                    overridePendingTransition(0, 0);
                });
            } else {
                requestContactPermission(Manifest.permission.READ_CONTACTS, 1);
            }
        });

        // A valid entry is appended, with empty strings for Visitor's last two arguments, and the
        // fields are cleared for the next guest. Validation also needs the date field to be
        // non-empty.
        addMoreGuest.setOnClickListener(view -> {
            if (validateInputs()) {
                guests.add(new Visitor(visitorNametext.getText().toString().trim(), visitorPhoneText.getText().toString(), "", ""));
                refreshGuestList();
                visitorNametext.setText("");
                visitorPhoneText.setText("");
            }
        });

        visitDateLayout.setOnClickListener(view -> {
            showDatePicker(visitDate, false);
        });

        visitorNametext.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i10, int i11, int i12) {
            }
            public void onTextChanged(CharSequence charSequence, int i10, int i11, int i12) {
                // Any non-empty name enables invite; clearing the name never disables it again.
                if (charSequence.length() > 0) {
                    inviteBtn.setEnabled(true);
                    inviteBtn.setBackground(getResources().getDrawable(R.drawable.acr_bg_enabled_next_btn));
                }
                nameError.setVisibility(View.GONE);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Flow: the typed entry is appended if it is valid; then, with at least one guest,
        // submission needs either blank fields or fields that pass validation again. Example: one
        // guest added earlier and both fields blank leads to the else branch, which submits that
        // one guest. The fields are not cleared after submitting.
        inviteBtn.setOnClickListener(view -> {
            AppUtils.hideKeyboard(this);
            if (units.isEmpty()) return;
            // Null if the selected name is absent from unitNames.
            selectedUnitCode = unitNames.get(units.get(selectedPosition).getName());
            selectedUnit = units.get(selectedPosition).getName();
            if (validateInputs())
                guests.add(new Visitor(visitorNametext.getText().toString().trim(), visitorPhoneText.getText().toString(), "", ""));
            if (guests.size() > 0) {
                // Leftover text (for example, a phone with no name) blocks submission, and
                // validateInputs shows the matching errors.
                if (visitorNametext.getText().length() > 0 || visitorPhoneText.getText().length() > 0) {
                    if (validateInputs()) {
                        String deliveryDate = selectedDate;
                        if (deliveryDate.equalsIgnoreCase("Today"))
                            deliveryDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

                        // A copy is made so that clearing guests right after execute does not
                        // empty the list handed to the task.
                        List<Visitor> newGuests = new ArrayList<>();
                        newGuests.clear();
                        newGuests.addAll(guests);

                        new AddDeliveryTask(this, selectedUnit, selectedUnitCode, newGuests, deliveryDate, "", "guest", "0").execute();
                        guests.clear();
                    }
                } else {
                    String deliveryDate = selectedDate;
                    if (deliveryDate.equalsIgnoreCase("Today"))
                        deliveryDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

                    List<Visitor> newGuests = new ArrayList<>();
                    newGuests.clear();
                    newGuests.addAll(guests);

                    new AddDeliveryTask(this, selectedUnit, selectedUnitCode, newGuests, deliveryDate, "", "guest", "0").execute();
                    guests.clear();
                }
            }
        });

        closeBtn.setOnClickListener(view -> {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one the contact icon passes to requestContactPermission.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ActionGate.getInstance().runAction(this, () -> {
                    startActivityForResult(new Intent(this, ContactActivity.class), 2);
                    overridePendingTransition(0, 0);
                });
            } else {
                // When Android reports that no rationale should be shown after a denial, the
                // dialog points the user to app settings. When a rationale may be shown, nothing
                // happens here.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage(getString(R.string.never_ask_again_msg_contacts_permission));
                    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package URI for this app opens its own details page in system
                            // settings.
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
    }

    /**
     * Reads a per-permission flag from the "LoginScreen" preferences, keyed by the permission
     * name. It defaults to true when the flag has never been stored.
     */
    public static boolean isFirstPermissionRequest(Context context, String permission) {
        return context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).
                getBoolean(permission, true);
    }

    /**
     * All error labels are hidden first, so only current failures show. Every check runs, so each
     * bad field shows its own error. The name must be non-blank after trimming. The phone may be
     * empty, but a non-empty phone needs at least 10 characters: length 0 passes and length 9
     * fails. The date field must hold text.
     */
    private boolean validateInputs() {
        nameError.setVisibility(View.GONE);
        phoneError.setVisibility(View.GONE);
        dateError.setVisibility(View.GONE);
        Boolean isValid = true;
        if (visitorNametext.getText().toString().trim().equals("")) {
            isValid = false;
            nameError.setVisibility(View.VISIBLE);
        }

        if (visitorPhoneText.getText().length() > 0 && visitorPhoneText.getText().length() < 10) {
            isValid = false;
            phoneError.setVisibility(View.VISIBLE);
        }

        if (visitDate.getText().toString().equals("")) {
            isValid = false;
            dateError.setVisibility(View.VISIBLE);
        }

        return isValid;
    }

    public static void setPermissionRequested(Context context, String permission, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        // apply writes the flag asynchronously.
        sharedPreferences.edit().putBoolean(permission, value).apply();
    }

    /**
     * Both branches request the permission. On the first call the flag is also stored as false, so
     * later calls to isFirstPermissionRequest return false.
     */
    public void requestContactPermission(String permission, Integer requestCode) {
        if (isFirstPermissionRequest(ACAndroidApplication.getContext(), permission)) {
            setPermissionRequested(ACAndroidApplication.getContext(), permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * The dialog opens on today's date. A pick builds a zero-padded dd/MM/yyyy into selectedDate,
     * then shows "Today" if that equals today's date, otherwise a dd-MMM-yyyy form in Locale.US.
     */
    public void showDatePicker(final EditText editText, Boolean noPreviousDate) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.datePickerDialog, (datePicker, year, monthOfYear, dayOfMonth) -> {
            String date_ship_month;
            String date_ship_day;
            if (dayOfMonth <= 9) {
                date_ship_day = "0" + dayOfMonth;
            } else date_ship_day = String.valueOf(dayOfMonth);
            // monthOfYear is zero-based: 8 becomes "09" and 9 becomes "10". Days at or below 9 get
            // the same padding, so 5 becomes "05".
            if (monthOfYear < 9) {
                date_ship_month = "0" + (monthOfYear + 1);
            } else date_ship_month = String.valueOf((monthOfYear + 1));

            selectedDate = date_ship_day + "/" + date_ship_month + "/" + year;

            if (selectedDate.equalsIgnoreCase(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()))) {
                editText.setText("Today");
            } else {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    // Reparses the padded text and reformats it. On a ParseException, the raw
                    // dd/MM/yyyy text is shown instead.
                    String startDate = formatter.format(new SimpleDateFormat("dd/MM/yyyy").parse(date_ship_day + "/" + date_ship_month + "/" + year));
                    editText.setText(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    editText.setText(date_ship_day + "/" + date_ship_month + "/" + year);
                }
            }
        }, mYear, mMonth, mDay);

        // When true, the earliest selectable date is one day ahead (86,400,000 ms). Otherwise it
        // is one second before now, which keeps today selectable; the caller here passes false.
        if (noPreviousDate) {
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 60 * 60 * 24 * 1000);
        } else {
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }

        datePickerDialog.show();
    }

    /**
     * Only "addGuest" events move selectedPosition; other events are ignored.
     */
    @Override
    public void onItemSelected(Integer pos, String event) {
        if (event.equals("addGuest")) {
            selectedPosition = pos;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }

    /**
     * On RESULT_OK for code 2, the "selectedContact" extra is cast to List<Visitor> and appended
     * to the guests already entered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                guests.addAll((List<Visitor>) data.getSerializableExtra("selectedContact"));
                refreshGuestList();
            }
        }
    }

    /**
     * Each call builds a new layout manager and a new GuestAdapter over the same guests list. It
     * enables invite when guests exist and never disables it.
     */
    private void refreshGuestList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        visitorListView.setLayoutManager(layoutManager);
        visitorAdapter = new GuestAdapter(guests);
        visitorListView.setAdapter(visitorAdapter);
        visitorAdapter.notifyDataSetChanged();
        if (guests.size() > 0) {
            inviteBtn.setEnabled(true);
            inviteBtn.setBackground(getResources().getDrawable(R.drawable.acr_bg_enabled_next_btn));
        }
    }
}
