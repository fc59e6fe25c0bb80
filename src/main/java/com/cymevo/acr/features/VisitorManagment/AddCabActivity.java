/*
 * Lets the user invite a cab: they pick a unit, a cab service organisation (or type their own),
 * and an arrival window, then enter a four-character cab number. onCreate fills three lists: units
 * from the local databases, services from the service config JSON, and a fixed set of arrival
 * times. Each list is shown in a horizontal RecyclerView. The adapters report taps through
 * onItemSelected, which updates the index fields that the invite click reads. Close and back both
 * end with RESULT_CANCELED, and a valid invite is handed to AddDeliveryTask.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.community.CommunityDatabase;
import com.cymevo.complaints.UnitDatabase;
import com.cymevo.visitors.AddDeliveryTask;
import com.cymevo.visitors.CabServiceOrg;
import com.cymevo.visitors.Visitor;
import com.mukesh.OtpView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCabActivity extends SheetAwareActivity implements ItemSelectListener, ActivityResultListener, ActivityCallback {

    @BindView(R.id.unitListView)
    RecyclerView unitListView;
    @BindView(R.id.cabListView)
    RecyclerView cabListView;
    @BindView(R.id.arrivingListView)
    RecyclerView arrivingListView;

    @BindView(R.id.closeBtn)
    LinearLayout closeBtn;
    @BindView(R.id.inviteBtn)
    LinearLayout inviteBtn;

    @BindView(R.id.cabNumber)
    OtpView cabNumber;
    @BindView(R.id.cabNumberError)
    TextView cabNumberError;

    @BindView(R.id.othersCabOption)
    RelativeLayout othersCabOption;
    @BindView(R.id.othersCabOptionLayout)
    RelativeLayout othersCabOptionLayout;
    @BindView(R.id.otherOrgName)
    EditText otherOrgName;
    @BindView(R.id.orgName)
    TextView orgName;

    private ArrayList<SelectableItem> units;
    private OptionListAdapter unitAdapter;
    private ArrayList<SelectableItem> arriveTimes;
    private OptionListAdapter arriveTimeAdapter;

    private List<Visitor> visitors;
    public List<CabServiceOrg> cabServices;
    private CabListAdapter cabAdapter;


    /**
     * selectedOrgName starts as "Others", so an invite sent before any organisation is picked or
     * typed carries that label.
     */
    public String selectedUnit, arriveTime, selectedOrgName = "Others";
    String unitName;
    private TreeMap<String, String> unitNames;
    /**
     * Indexes into units, arriveTimes and cabServices, set by onItemSelected; they start at 0 to
     * match the first items preselected in onCreate.
     */
    public int unitIndex = 0, arriveTimeIndex = 0, cabIndex = 0;

    /**
     * Stores the picked organisation name and collapses the free-text option with its normal
     * background, so the invite uses this name unless the option is opened again.
     */
    @Override
    public void onOtherOrgSelected(String name) {
        selectedOrgName = name;
        othersCabOptionLayout.setVisibility(View.GONE);
        othersCabOption.setBackground(getResources().getDrawable(R.drawable.acr_bg_rounded_16dp));
    }

    /**
     * Adapters pass back the tag they were built with: "addCab" is the unit list's tag,
     * "arriveTime" the arrival list's, and "orgName" moves cabIndex. Unknown tags are ignored, and
     * tag must not be null.
     */
    @Override
    public void onItemSelected(Integer index, String tag) {
        if (tag.equals("orgName")) cabIndex = index;
        else if (tag.equals("addCab")) unitIndex = index;
        else if (tag.equals("arriveTime")) arriveTimeIndex = index;
    }

    /**
     * Builds units only when the community table has rows. Each unit row gives column 2 as the
     * shown name, mapped in unitNames to column 1, which the invite reads as unitName. Two rows
     * with the same name leave both list items but one map entry, holding the later value.
     */
    private void loadUnits() {
        ArrayList<SelectableItem> units = new ArrayList<>();
        CommunityDatabase database2 = CommunityDatabase.getInstance(ACAndroidApplication.getContext());
        Cursor cursor2 = database2.getCommunityCursor();
        if (cursor2 != null && cursor2.getCount() > 0) {
            unitNames.clear();
            units.clear();

            UnitDatabase database = UnitDatabase.getInstance(ACAndroidApplication.getContext());
            Cursor cursor = database.getUnitCursor();
            while (!cursor.isAfterLast()) {
                SelectableItem item = new SelectableItem();
                item.setName(cursor.getString(2));
                item.setSelected(false);
                units.add(item);

                unitNames.put(cursor.getString(2), cursor.getString(1));

                cursor.moveToNext();
            }
            cursor.close();

            // Refills the field list in place rather than replacing it, so anything holding that
            // list sees the new rows; with no community rows it keeps its old contents.
            this.units.clear();
            this.units.addAll(units);
        }
        if (cursor2 != null) cursor2.close();
    }
    /**
     * Reads the "cab_service" array from the shared config; each entry needs string org_id,
     * org_name, org_purpose, org_logo and org_type. A missing key throws, is caught and ends the
     * loop, keeping the entries already added.
     */
    private void loadCabServices() {
        // Parsing is skipped when the config is a single space.
        if (!Visitors.serviceConfigJson.equalsIgnoreCase(" ")) {
            try {
                JSONObject obj = new JSONObject(Visitors.serviceConfigJson);

                JSONArray m_jArry = obj.getJSONArray("cab_service");
                if (m_jArry.length() > 0) {
                    for (int i = 0; i < m_jArry.length(); i++) {
                        cabServices.add(new CabServiceOrg(m_jArry.getJSONObject(i).getString("org_id"), m_jArry.getJSONObject(i).getString("org_name"), m_jArry.getJSONObject(i).getString("org_purpose"), m_jArry.getJSONObject(i).getString("org_logo"), m_jArry.getJSONObject(i).getString("org_type"), false));
                    }
                }
            } catch (JSONException exception){
                exception.printStackTrace();
            }
        }
    }
    /**
     * Opens the free-text organisation field and unselects the service at cabIndex, so no card
     * looks chosen. The size check is needed because get(0) on an empty list would throw.
     */
    private void showOthersOption() {
        othersCabOptionLayout.setVisibility(View.VISIBLE);
        othersCabOption.setBackground(getResources().getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
        if (cabServices.size() > 0) cabServices.get(cabIndex).setSelected(false);
        cabAdapter.notifyDataSetChanged();
    }

    /**
     * The order matters: arriveTimeIndex indexes this list, and item 0 ("2 hrs") is the default.
     */
    private void loadArriveTimes() {
        arriveTimes.add(new SelectableItem("2 hrs", false));
        arriveTimes.add(new SelectableItem("4 hrs", false));
        arriveTimes.add(new SelectableItem("6 hrs", false));
        arriveTimes.add(new SelectableItem("8 hrs", false));
        arriveTimes.add(new SelectableItem("10 hrs", false));
        arriveTimes.add(new SelectableItem("1 day", false));
        arriveTimes.add(new SelectableItem("2 days", false));
    }
    @Override
    public void onBackPressed() {
        // Back reports a cancel with an empty intent, the same as the close button.
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cab);
        ButterKnife.bind(this);

        units = new ArrayList<>();
        unitNames = new TreeMap<>();
        visitors = new ArrayList<>();
        arriveTimes = new ArrayList<>();
        cabServices = new ArrayList<>();

        // Stays disabled until the text watcher sees exactly four characters.
        inviteBtn.setEnabled(false);

        loadUnits();
        loadCabServices();
        loadArriveTimes();

        /* Cab Services */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cabListView.setLayoutManager(linearLayoutManager);
        cabAdapter = new CabListAdapter(this, cabServices, this, this);
        cabListView.setAdapter(cabAdapter);
        cabAdapter.notifyDataSetChanged();

        /* Units */
        if (units.size() > 0) {
            units.get(0).setSelected(true);
            selectedUnit = units.get(0).getName();
        }
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        unitListView.setLayoutManager(linearLayoutManager2);
        unitAdapter = new OptionListAdapter(this, units, "addCab", this);
        unitListView.setAdapter(unitAdapter);
        unitAdapter.notifyDataSetChanged();

        /* Arrive Time */
        if (arriveTimes.size() > 0) {
            arriveTimes.get(0).setSelected(true);
            arriveTime = arriveTimes.get(0).getName();
        }
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        arrivingListView.setLayoutManager(linearLayoutManager3);
        arriveTimeAdapter = new OptionListAdapter(this, arriveTimes, "arriveTime", this);
        arrivingListView.setAdapter(arriveTimeAdapter);
        arriveTimeAdapter.notifyDataSetChanged();

        /* Add Cab */
        closeBtn.setOnClickListener(view -> {
            Intent returnIntent = new Intent();
            setResult(RESULT_CANCELED, returnIntent);
            finish();
        });
        othersCabOption.setOnClickListener(view -> showOthersOption());
        orgName.setOnClickListener(view -> showOthersOption());
        inviteBtn.setOnClickListener(view -> {
            // With no units the click does nothing, because units.get(unitIndex) would throw.
            if (units.isEmpty()) return;
            unitName = unitNames.get(units.get(unitIndex).getName());
            selectedUnit = units.get(unitIndex).getName();
            arriveTime = arriveTimes.get(arriveTimeIndex).getName();
            cabNumberError.setVisibility(View.GONE);
            // A visible free-text field overrides any picked service, even if it is empty.
            if (othersCabOptionLayout.getVisibility() == View.VISIBLE) selectedOrgName = otherOrgName.getText().toString();
            String cabOtp = cabNumber.getText().toString();
            // For example, "AB12" has length 4, so one Visitor carries that number and the
            // organisation, sent with today's date as dd/MM/yyyy, type "cab" and "0". Any other
            // length shows the error instead.
            if (cabOtp.length() == 4) {
                visitors.add(new Visitor("", "", cabOtp, selectedOrgName));
                // The task gets its own copy because visitors is cleared right after execute,
                // which keeps each invite to the single visitor just added.
                List<Visitor> storeVisitors = new ArrayList<>();
                storeVisitors.clear();
                storeVisitors.addAll(visitors);
                String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                new AddDeliveryTask(this, selectedUnit, unitName, storeVisitors, currentDate, arriveTime, "cab", "0").execute();
                visitors.clear();
            } else cabNumberError.setVisibility(View.VISIBLE);
        });
        cabNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The length is checked on every change, so deleting a character disables the
                // button again.
                if (charSequence.length() == 4) {
                    inviteBtn.setEnabled(true);
                    inviteBtn.setBackground(getResources().getDrawable(R.drawable.acr_bg_enabled_next_btn));
                } else inviteBtn.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

}
