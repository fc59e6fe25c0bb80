/*
 * Shows a prepaid electricity meter screen for one of the user's units, chosen from a unit list
 * saved in the "LoginScreen" preferences under "prepaid_meter_array". onCreate binds the views,
 * initViews wires the click handlers, and parseUnitData turns the stored JSON into per-unit lists,
 * picks the unit whose id matches the "ru_id" extra and copies its flags into the selection
 * fields. callMetaDataAPI then fetches that unit's meter data through Retrofit and hands the
 * response, turned back into a JSON string, to parseData, which fills in the balance, readings,
 * latest consumption and recharge history. Choosing another unit in the bottom sheet repeats the
 * fetch, and the selection fields are what every outgoing Intent carries to the payment and
 * history screens.
 */
package com.cymevo.revamp.dashboard.elMeasure;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponseDynamic;
import com.cymevo.revamp.dashboard.elMeasure.adapters.MeterUnitsAdapter;
import com.cymevo.revamp.dashboard.elMeasure.adapters.RechargeHistoryAdapter;
import com.cymevo.revamp.dashboard.elMeasure.models.RechargeHistory;
import com.cymevo.revamp.dashboard.elMeasure.models.UnitUtilityDataModel;
import com.cymevo.revamp.dashboard.payments.Models.FinancialUnitModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.util.ACHelper;
import com.cymevo.util.BottomSheet;
import com.cymevo.util.Progressdialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ElMeasureActivity extends AppCompatActivity {
    @BindView(R.id.secureMeterCustomerNameTextview)
    TextView secureMeterCustomerNameTextview;
    @BindView(R.id.secureMeterCustomerIdTextview)
    TextView secureMeterCustomerIdTextview;
    /**
     * Declared as a TextView but used as the recharge button of the OFFLINE layout; parseData
     * shows it only when isRechargeable is true.
     */
    @BindView(R.id.secureMeterRechargeButton)
    TextView secureMeterRechargeButton;
    /**
     * Shown for OFFLINE meters and hidden for ONLINE ones by parseData.
     */
    @BindView(R.id.secureMeterRechargeLayout)
    RelativeLayout secureMeterRechargeLayout;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.noRechargeHistory)
    RelativeLayout noRechargeHistory;
    @BindView(R.id.consumptionLayout)
    LinearLayout consumptionLayout;
    @BindView(R.id.view_recharge_history)
    RelativeLayout view_recharge_history;
    @BindView(R.id.customer_layout)
    LinearLayout customer_layout;
    @BindView(R.id.see_history_layout)
    RelativeLayout see_history_layout;
    /**
     * ONLINE counterpart of secureMeterRechargeLayout; parseData hides it for OFFLINE meters.
     */
    @BindView(R.id.elmeasureRechargeLayout)
    RelativeLayout elmeasureRechargeLayout;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    /**
     * Its visibility follows the selected unit's recharge flag; INVISIBLE rather than GONE keeps
     * its space in the layout.
     */
    @BindView(R.id.recharge_button)
    RelativeLayout recharge_button;
    @BindView(R.id.rechargehistoryLayout)
    RelativeLayout rechargehistoryLayout;
    /**
     * Tapping it opens the unit picker; parseUnitData makes it clickable only when more than one
     * unit is stored.
     */
    @BindView(R.id.headerTitleLayout)
    View headerTitleLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ru_id_textview)
    TextView ru_id_textview;
    @BindView(R.id.meter_no_text)
    TextView meter_no_text;
    @BindView(R.id.customer_name_textview)
    TextView customer_name_textview;
    @BindView(R.id.customer_id_textview)
    TextView customer_id_textview;
    @BindView(R.id.grid_value)
    TextView grid_value;
    @BindView(R.id.grid_unit)
    TextView grid_unit;
    @BindView(R.id.dg_value)
    TextView dg_value;
    @BindView(R.id.dg_unit)
    TextView dg_unit;
    @BindView(R.id.meter_balnce_textview)
    TextView meter_balnce_textview;
    @BindView(R.id.meter_reading_update)
    TextView meter_reading_update;
    @BindView(R.id.grid_opening_textview)
    TextView grid_opening_textview;
    @BindView(R.id.grid_closing_textview)
    TextView grid_closing_textview;
    @BindView(R.id.dg_opening_textview)
    TextView dg_opening_textview;
    @BindView(R.id.dg_closing_textview)
    TextView dg_closing_textview;
    @BindView(R.id.total_gridconsump_textview)
    TextView total_gridconsump_textview;
    @BindView(R.id.total_dgconsump_textview)
    TextView total_dgconsump_textview;
    @BindView(R.id.consumption_text)
    TextView consumption_text;
    @BindView(R.id.recharge_recyclerview)
    RecyclerView recharge_recyclerview;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.dropdown_ru_id)
    ImageView dropdown_ru_id;
    @BindView(R.id.meter_image)
    ImageView meter_image;
    @BindView(R.id.back_button)
    ImageView back_button;
    /**
     * Shown in place of scrollview when parseData receives a null or empty JSON string.
     */
    @BindView(R.id.no_meter_layout)
    LinearLayout no_meter_layout;
    @BindView(R.id.view1)
    View view1;
    Context context;
    SharedPreferences preferences;
    RechargeHistoryAdapter rechargeHistoryAdapter;
    MeterUnitsAdapter meterUnitsAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Cleared at the start of each parseData and replaced by the Gson result when recharge history
     * is present.
     */
    ArrayList<RechargeHistory> rechargeHistoryArrayList;
    /**
     * Parsed from preferences in parseUnitData; built in the same loop as units_name_list, so
     * index i refers to the same unit in both lists.
     */
    ArrayList<UnitUtilityDataModel> unitUtilityList;
    Progressdialog progressdialog;
    Gson gson;
    /**
     * Selection state. parseUnitData and the bottom sheet button set it, callMetaDataAPI reads the
     * two ids, and every Intent copies it. ru_id holds the unit id requested by the launching
     * Intent and stays "" when no extras arrive.
     */
    String selected_utility_id = "", selected_ru_id = "",
            selected_ru_name = "", reading_unit_name = "", ru_id = "";
    /**
     * Compared against "1" in parseData; they stay null until a unit has been selected.
     */
    String showConsumptionHistory;
    String showRechargeHistory;
    /**
     * "ONLINE" or "OFFLINE", compared case-insensitively in parseData; any other value leaves the
     * layout visibility as it was.
     */
    String meterType = "";
    /**
     * One entry per stored unit, in stored order; units_name_list_temp keeps only rechargeable
     * units, so its indices need not match, and it goes to the payment screen as "ru_id_list".
     */
    ArrayList<FinancialUnitModel> units_name_list = new ArrayList<>();
    ArrayList<FinancialUnitModel> units_name_list_temp = new ArrayList<>();
    /**
     * Collects each unit's external utility name, in the same order as unitUtilityList.
     */
    ArrayList<String> temp = new ArrayList<>();
    /**
     * Index into units_name_list and unitUtilityList. The picker's listener overwrites it on each
     * tap, and the sheet's button then applies the unit at that index.
     */
    int pos = 0;
    /**
     * Copied from the selected unit; it decides whether parseData shows secureMeterRechargeButton
     * and is forwarded to the payment screen.
     */
    private boolean isRechargeable;
    /**
     * Taken as strings from "min_threshold" and "max_threshold" in parseData and forwarded
     * unchanged; null until the first successful fetch.
     */
    private String minRechargeAmt;
    private String maxRechargeAmt;

    /**
     * The order matters: setContentView must come before ButterKnife.bind, and context must be set
     * before initViews, which uses it to open the preferences that callUnitMetaDataAPI reads next.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_elmeasure_ativity);
        ButterKnife.bind(this);
        context = this;
        initViews();
        callUnitMetaDataAPI();
    }

    /**
     * Only delegates to super and stores nothing, so after a recreation the selection is rebuilt
     * from preferences and the "ru_id" extra in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Reads the launch extra, creates helpers and lists, and registers all click handlers; it
     * loads no unit data itself.
     */
    private void initViews() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If no extras arrive, ru_id keeps its "" value, no stored unit matches in
            // parseUnitData, and the first unit is used.
            ru_id = extras.getString("ru_id");
        }
        // Same preferences file and mode that callUnitMetaDataAPI reads the unit list from.
        preferences = context.getSharedPreferences("LoginScreen", MODE_PRIVATE);
        progressdialog = new Progressdialog(context);
        ArrayList<String> temp = new ArrayList<>();
        rechargeHistoryArrayList = new ArrayList<>();
        unitUtilityList = new ArrayList<>();
        this.units_name_list = new ArrayList<>();
        this.units_name_list_temp = new ArrayList<>();
        gson = new Gson();

        // A tap in the picker only records the tapped index in pos; the selection fields change
        // only when the sheet's button is pressed.
        RecyclerViewClickListner recyclerViewClickListner = new RecyclerViewClickListner() {
            @Override
            public void onClick(View view, int position) {
                pos = position;

            }
        };
        // The history screen receives the current selection; it is whatever was chosen at click
        // time, not at setup time.
        view_recharge_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RechargeHistoryActivity.class);
                intent.putExtra("selected_ru_name", selected_ru_name);
                intent.putExtra("selected_ru_id", selected_ru_id);
                intent.putExtra("selected_utility_id", selected_utility_id);
                startActivity(intent);

            }
        });
        // reading_unit_name is set only by parseData, so it is "" if this is tapped before the
        // first successful fetch.
        see_history_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ConsumptionHistoryActivity.class);
                intent.putExtra("reading_unit_name", reading_unit_name);
                intent.putExtra("selected_ru_name", selected_ru_name);
                intent.putExtra("selected_ru_id", selected_ru_id);
                intent.putExtra("selected_utility_id", selected_utility_id);
                startActivity(intent);
            }
        });
        // A new bottom sheet and adapter are built on every tap, so the list always reflects
        // units_name_list and the current pos.
        headerTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheet bottomSheet = new BottomSheet(context);
                BottomSheetDialog bottomSheetDialog = bottomSheet.getBottomSheetDialog();
                ListView recyclerView = bottomSheetDialog.findViewById(R.id.recyclerview);
                Button button = (MaterialButton) bottomSheetDialog.findViewById(R.id.button);
                bottomSheet.setHeadingText("Select Unit");
                // -1 means no unit is highlighted, used while selected_ru_id is still "";
                // otherwise the entry at pos is marked.
                bottomSheet.setButtonColor(selected_ru_id.equals("") ? -1 : pos);
                meterUnitsAdapter = new MeterUnitsAdapter(units_name_list, context, recyclerViewClickListner,
                        selected_ru_id.equals("") ? -1 : pos);
                if (recyclerView != null) {
                    recyclerView.setAdapter(meterUnitsAdapter);
                }
                // Pressing the button commits the unit at pos: it copies that unit's flags and ids
                // into the selection fields and refetches its meter data.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With an empty unit list there is nothing to select, so the sheet simply
                        // closes.
                        if (units_name_list.size() > 0) {
                            meterType = units_name_list.get(pos).getMeter_type();
                            showConsumptionHistory = units_name_list.get(pos).getShow_consumption_history();
                            isRechargeable = units_name_list.get(pos).isIs_recharge_enable();
                            showRechargeHistory = units_name_list.get(pos).getShow_recharge_history();
                            selected_ru_id = units_name_list.get(pos).getId();
                            selected_ru_name = units_name_list.get(pos).getName();
                            selected_ru_name = units_name_list.get(pos).getName();
                            ru_id_textview.setText(units_name_list.get(pos).getName());
                            // Reads unitUtilityList at pos because both lists share indices; for
                            // example, pos 2 is the third stored unit in each.
                            selected_utility_id = unitUtilityList.get(pos).getExtUtilityId();
                            if (unitUtilityList.get(pos).getIs_recharge_enable()) {
                                recharge_button.setVisibility(View.VISIBLE);
                            } else {
                                recharge_button.setVisibility(View.INVISIBLE);
                            }

                            // The dialog is also shown inside callMetaDataAPI; the request
                            // callbacks dismiss it.
                            progressdialog.ShowprogressDialog();
                            callMetaDataAPI();
                        }
                        // Runs whether or not a unit was applied, so the sheet always closes on
                        // the button.
                        bottomSheetDialog.dismiss();
                    }
                });
                bottomSheetDialog.show();

            }
        });
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Opens the payment screen for the current unit with its thresholds, meter type and the
        // list of rechargeable units only.
        recharge_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ElMeasurePaymentActivity.class);
                intent.putExtra("selected_utility_id", selected_utility_id);
                intent.putExtra("selected_ru_id", selected_ru_id);
                intent.putExtra("selected_ru_name", selected_ru_name);
                intent.putExtra("isRechargeable", isRechargeable);
                intent.putExtra("minRechargeAmt", minRechargeAmt);
                intent.putExtra("maxRechargeAmt", maxRechargeAmt);
                intent.putExtra("meterType", meterType);
                intent.putParcelableArrayListExtra("ru_id_list", units_name_list_temp);
                startActivity(intent);
            }
        });

        // Sends the same extras as recharge_button; this is the entry point from the OFFLINE
        // layout.
        secureMeterRechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ElMeasurePaymentActivity.class);
                intent.putExtra("selected_utility_id", selected_utility_id);
                intent.putExtra("selected_ru_id", selected_ru_id);
                intent.putExtra("selected_ru_name", selected_ru_name);
                intent.putExtra("isRechargeable", isRechargeable);
                intent.putExtra("minRechargeAmt", minRechargeAmt);
                intent.putExtra("maxRechargeAmt", maxRechargeAmt);
                intent.putExtra("minRechargeAmt", minRechargeAmt);
                intent.putExtra("maxRechargeAmt", maxRechargeAmt);
                intent.putExtra("meterType", meterType);
                intent.putParcelableArrayListExtra("ru_id_list", units_name_list_temp);
                startActivity(intent);
            }
        });

    }

    /**
     * Sends selected_ru_id and selected_utility_id as they stand at call time and returns at once;
     * Retrofit runs the callback later on the Android main thread, so the views can be updated
     * directly there.
     */
    private void callMetaDataAPI() {
        progressdialog.ShowprogressDialog();
        APIClient.getInstance().getApiServices().getUtilityMetaData(selected_ru_id,
                selected_utility_id).enqueue(new Callback<ApiResponseDynamic>() {
            @Override
            public void onResponse(Call<ApiResponseDynamic> call, Response<ApiResponseDynamic> response) {
                progressdialog.DismissProgress();
                // Two status levels must both be 200: the system code on the body and, below, the
                // app code inside m_app_response.
                if (response != null && response.isSuccessful() && response.body().getM_system_status_code()
                        == 200) {
                    try {
                        if (response.body().getM_app_response().getM_app_status_code() ==
                                200) {
                            try {
                                // Jackson turns the dynamic response data object back into a JSON
                                // string so parseData can read it with org.json.
                                ObjectMapper mapper = new ObjectMapper();

                                String json = mapper.writeValueAsString(response.body().getM_app_response().
                                        getM_response_data());
                                // Runs inside the try, so a runtime error in parseData, such as a
                                // NumberFormatException from parseDouble, ends in the system error
                                // toast here.
                                parseData(json);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ElMeasureActivity.this, getResources().getString(R.string.systemErrorMessage),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else if (response.body().getM_app_response().getM_app_status_code() ==
                                500) {
                            // For app code 500 the server's own status message is shown; app codes
                            // other than 200, 500 and 401 show nothing.
                            Toast.makeText(ElMeasureActivity.this, response.body().getM_app_response().
                                    getM_app_status_msg(), Toast.LENGTH_SHORT).show();
                        } else if (response.body().getM_app_response().getM_app_status_code() ==
                                401) {
                            Toast.makeText(ElMeasureActivity.this, getResources().getString(R.string.notAuthorizedError),
                                    Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ElMeasureActivity.this, getResources().getString(R.string.systemErrorMessage),
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Reached for an unsuccessful HTTP response or a system status code other than
                    // 200.
                    Toast.makeText(ElMeasureActivity.this, getResources().getString(R.string.systemErrorMessage),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseDynamic> call, Throwable t) {
                progressdialog.DismissProgress();
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(ElMeasureActivity.this, getResources().getString(R.string.noNetworkConnection),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ElMeasureActivity.this, getResources().getString(R.string.systemErrorMessage),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Expects one JSON object describing the meter. Missing keys make org.json's getString throw
     * JSONException, which stops the remaining updates; meterType, isRechargeable and the show
     * flags must already be set from the selected unit.
     */
    private void parseData(String json) {

        // A null or empty payload means the unit has no meter data, so the details are hidden and
        // no_meter_layout is shown.
        if (json != null && !json.isEmpty()) {
            try {
                rootLayout.setVisibility(View.VISIBLE);
                // ONLINE meters show the customer block, last-reading time and meter image;
                // OFFLINE meters hide those and show the secure-meter block with its own name and
                // id fields.
                if (meterType.equalsIgnoreCase("ONLINE")) {
                    elmeasureRechargeLayout.setVisibility(View.VISIBLE);
                    view1.setVisibility(View.VISIBLE);
                    secureMeterRechargeLayout.setVisibility(View.GONE);
                    customer_layout.setVisibility(View.VISIBLE);
                    meter_reading_update.setVisibility(View.VISIBLE);
                    meter_image.setVisibility(View.VISIBLE);
                } else if (meterType.equalsIgnoreCase("OFFLINE")) {
                    elmeasureRechargeLayout.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                    customer_layout.setVisibility(View.GONE);
                    meter_reading_update.setVisibility(View.GONE);
                    meter_image.setVisibility(View.GONE);
                    secureMeterRechargeLayout.setVisibility(View.VISIBLE);
                }
                if (isRechargeable) {
                    secureMeterRechargeButton.setVisibility(View.VISIBLE);
                } else {
                    secureMeterRechargeButton.setVisibility(View.GONE);
                }
                // Cleared here so that any branch below that parses no new history passes an empty
                // list to the adapter.
                rechargeHistoryArrayList.clear();
                JSONObject jsonObject = new JSONObject(json);
                minRechargeAmt = jsonObject.getString("min_threshold");
                maxRechargeAmt = jsonObject.getString("max_threshold");
                meter_no_text.setText(String.format("Meter no: %s", jsonObject.getString("meter_id")));
                // ACHelper receives the input pattern, the output pattern and the raw
                // "last_reading_time" value and returns the text shown after "Last updated on : ".
                meter_reading_update.setText(String.format("Last updated on : %s",
                        ACHelper.getRelativeDateandTime("yyyy-MM-dd HH:mm:ss", "MM dd HH:mm:a", jsonObject.getString("last_reading_time"))));
                // An empty cleaned balance is replaced by "0" before parsing; for example,
                // meter_balance "" becomes 0.0, which is formatted and prefixed with the currency
                // symbol from ACHelper.getSymbol.
                meter_balnce_textview.setText(String.format("%s %s", ACHelper.getSymbol(context),
                        ACHelper.formatAmount(Double.parseDouble(ACHelper.removeNullFromString(jsonObject.getString("meter_balance")).equals("") ?
                                "0" : ACHelper.removeNullFromString(jsonObject.getString("meter_balance"))))));

                customer_name_textview.setText(String.format("%s", jsonObject.getString("utility_customer_name")));
                customer_id_textview.setText(String.format("%s", jsonObject.getString("utility_reference_id")));
                secureMeterCustomerNameTextview.setText(String.format("%s", jsonObject.getString("utility_customer_name")));
                secureMeterCustomerIdTextview.setText(String.format("%s", jsonObject.getString("utility_reference_id")));
                // Grid and DG readings use the same empty-to-"0" rule as the balance, so a missing
                // reading shows as a formatted zero instead of failing in parseDouble.
                grid_value.setText(ACHelper.formatAmount(Double.parseDouble(ACHelper.removeNullFromString(jsonObject.getString("grid_reading")).equals("") ? "0" :
                        ACHelper.removeNullFromString(jsonObject.getString("grid_reading")))));
                dg_value.setText(ACHelper.formatAmount(Double.parseDouble(ACHelper.removeNullFromString(jsonObject.getString("dg_reading")).equals("") ? "0" :
                        ACHelper.removeNullFromString(jsonObject.getString("dg_reading")))));
                dg_unit.setText(String.format("%s %s", "DG", jsonObject.getString("reading_unit_name")));
                grid_unit.setText(String.format("%s %s", "GRID", jsonObject.getString("reading_unit_name")));

                reading_unit_name = jsonObject.getString("reading_unit_name");
                // The history is read as a string and then parsed as an array, so both an embedded
                // array and a JSON string holding one are accepted; an empty cleaned value hides
                // the section.
                if (jsonObject.has("consumption_history") && !ACHelper.removeNullFromString(jsonObject.getString("consumption_history")).equals("")) {
                    JSONArray consumption_history_array = new JSONArray(jsonObject.getString("consumption_history"));
                    // Only the first history entry is shown, and only when the unit's
                    // show_consumption_history flag is "1".
                    if (consumption_history_array.length() > 0 && showConsumptionHistory.equalsIgnoreCase("1")) {
                        consumptionLayout.setVisibility(View.VISIBLE);
                        JSONObject jsonObject1 = new JSONObject(consumption_history_array.getJSONObject(0).toString());
                        // These fields skip the empty-to-"0" rule, so a non-numeric value here
                        // throws NumberFormatException out of parseData.
                        dg_opening_textview.setText(String.format("%s %s",
                                ACHelper.formatAmount(Double.parseDouble(jsonObject1.getString("start_dg_reading"))), reading_unit_name));
                        dg_closing_textview.setText(String.format("%s %s",
                                ACHelper.formatAmount(Double.parseDouble(jsonObject1.getString("closing_dg_reading"))), reading_unit_name));
                        grid_opening_textview.setText(String.format("%s %s",
                                ACHelper.formatAmount(Double.parseDouble(jsonObject1.getString("starting_main_reading"))), reading_unit_name));
                        grid_closing_textview.setText(String.format("%s %s",
                                ACHelper.formatAmount(Double.parseDouble(jsonObject1.getString("closing_main_reading"))), reading_unit_name));
                        total_gridconsump_textview.setText(String.format("%s %s",
                                ACHelper.formatAmount(Double.parseDouble(jsonObject1.getString("main_reading"))), reading_unit_name));
                        total_dgconsump_textview.setText(String.format("%s %s",
                                ACHelper.formatAmount(Double.parseDouble(jsonObject1.getString("dg_reading"))), reading_unit_name));
                        // setMonth turns the two-digit month into its full name, for example "03"
                        // into "March", and the year follows it unchanged.
                        consumption_text.setText(String.format("%s %s %s", "Consumption - ",
                                setMonth(jsonObject1.getString("consumption_month")),
                                jsonObject1.getString("consumption_year")));
                    } else {
                        consumptionLayout.setVisibility(View.GONE);
                    }
                } else {
                    consumptionLayout.setVisibility(View.GONE);
                }

                // When the unit's flag is not "1", the whole recharge section stays hidden and no
                // adapter is set.
                if (showRechargeHistory.equalsIgnoreCase("1")) {

                    if (jsonObject.has("recharge_history")) {
                        JSONArray recharge_history_array = new JSONArray(jsonObject.getString("recharge_history"));
                        if (recharge_history_array.length() > 0) {
                            // The anonymous subclass keeps the generic ArrayList<RechargeHistory>
                            // type at runtime so Gson can build RechargeHistory objects instead of
                            // maps.
                            Type listType = new TypeToken<ArrayList<RechargeHistory>>() {
                            }.getType();
                            rechargeHistoryArrayList = gson.fromJson(recharge_history_array.toString(), listType);
                            if (rechargeHistoryArrayList.size() > 0) {
                                noRechargeHistory.setVisibility(View.GONE);
                                rechargehistoryLayout.setVisibility(View.VISIBLE);
                                layoutManager = new LinearLayoutManager(context);
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recharge_recyclerview.setLayoutManager(layoutManager);
                                view_recharge_history.setVisibility(View.VISIBLE);
                            } else {
                                // Clears the child views the list was showing for the previous
                                // unit.
                                recharge_recyclerview.removeAllViews();
                                view_recharge_history.setVisibility(View.GONE);
                            }


                        } else {
                            rechargehistoryLayout.setVisibility(View.GONE);
                            noRechargeHistory.setVisibility(View.GONE);
                            recharge_recyclerview.removeAllViews();
                            view_recharge_history.setVisibility(View.GONE);
                        }

                    } else {
                        rechargehistoryLayout.setVisibility(View.GONE);
                        recharge_recyclerview.removeAllViews();
                        view_recharge_history.setVisibility(View.GONE);
                    }
                    // Built after all branches, so it gets either the newly parsed list or the
                    // empty list from the clear above; the activity itself is passed as the
                    // adapter's third argument.
                    rechargeHistoryAdapter = new RechargeHistoryAdapter(context, rechargeHistoryArrayList,
                            this, selected_ru_name);
                    recharge_recyclerview.setAdapter(rechargeHistoryAdapter);
                } else {
                    rechargehistoryLayout.setVisibility(View.GONE);

                }

            } catch (JSONException e) {
                // A JSON error is only logged; the lines after the catch still show scrollview, so
                // fields set before the failing key show new values while later ones keep earlier
                // values.
                e.printStackTrace();
            }
            scrollview.setVisibility(View.VISIBLE);
            no_meter_layout.setVisibility(View.GONE);
        } else {
            scrollview.setVisibility(View.GONE);
            no_meter_layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Parses the month number with the "MM" pattern and formats it with "MMMM", giving the full
     * month name in the device's default locale; text that does not parse returns "--".
     */
    public String setMonth(String month) {
        DateFormat inputFormat = new SimpleDateFormat("MM");
        DateFormat outputFormat = new SimpleDateFormat("MMMM");
        Date date;
        String str = null;
        try {
            date = inputFormat.parse(month);
            str = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            return "--";
        }
        return str;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progressdialog != null) {
            progressdialog.DismissProgress();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressdialog != null) {
            progressdialog.DismissProgress();
        }
    }

    /**
     * Makes no network call: it reads the unit list saved in preferences, "" if none is stored,
     * and passes it to parseUnitData.
     */
    private void callUnitMetaDataAPI() {
        String unit_utilty_array = preferences.getString("prepaid_meter_array", "");
        parseUnitData(unit_utilty_array);
    }


    /**
     * Builds the unit lists from the stored JSON array and selects one unit. The lists are only
     * appended to and never cleared here, so it relies on being called once per activity instance,
     * from onCreate.
     */
    public void parseUnitData(String json) {
        // Reset before the loop so the first unit is chosen when no stored id matches ru_id.
        pos = 0;
        if (json != null) {
            Type listType = new TypeToken<ArrayList<UnitUtilityDataModel>>() {
            }.getType();
            unitUtilityList = gson.fromJson(json, listType);

            if (unitUtilityList != null && unitUtilityList.size() > 0) {
                // Provisional values taken from the first unit; they are overwritten below from
                // the unit at pos.
                selected_ru_id = unitUtilityList.get(0).getRuId();
                selected_utility_id = unitUtilityList.get(0).getExtUtilityId();
                for (int i = 0; i < unitUtilityList.size(); ++i) {

                    this.temp.add(this.unitUtilityList.get(i).getExtUtilityName());
                    this.units_name_list.add(new FinancialUnitModel(this.unitUtilityList.get(i).getRuId(),
                            this.unitUtilityList.get(i).getRuNum(),
                            this.unitUtilityList.get(i).getIs_recharge_enable(),
                            this.unitUtilityList.get(i).getServiceType(),
                            this.unitUtilityList.get(i).getShowConsumptionHistory(),
                            this.unitUtilityList.get(i).getShowRechargeHistory(),
                            this.unitUtilityList.get(i).getMeterType(),
                            this.unitUtilityList.get(i).getExtUtilityId()));
                    // The loop keeps going after a match, so if ru_id occurs twice the later index
                    // wins.
                    if (ru_id.equals(this.unitUtilityList.get(i).getRuId())) {
                        pos = i;
                    }
                    // Only rechargeable units go into units_name_list_temp, the list the payment
                    // screen receives.
                    if (this.unitUtilityList.get(i).getIs_recharge_enable()) {
                        units_name_list_temp.add(new FinancialUnitModel(this.unitUtilityList.get(i).getRuId(),
                                this.unitUtilityList.get(i).getRuNum(),
                                this.unitUtilityList.get(i).getIs_recharge_enable(),
                                this.unitUtilityList.get(i).getServiceType(),
                                this.unitUtilityList.get(i).getShowConsumptionHistory(),
                                this.unitUtilityList.get(i).getShowRechargeHistory(),
                                this.unitUtilityList.get(i).getMeterType(),
                                this.unitUtilityList.get(i).getExtUtilityId()));
                    }
                }
                // Uses unitUtilityList at pos for the initial recharge_button state; the bottom
                // sheet button repeats this for later selections.
                if (this.unitUtilityList.get(pos).getIs_recharge_enable()) {
                    recharge_button.setVisibility(View.VISIBLE);
                } else {
                    recharge_button.setVisibility(View.INVISIBLE);
                }
                if (units_name_list.size() > 0) {
                    // With a single unit there is nothing to choose, so the header is not
                    // clickable and the dropdown arrow is hidden.
                    if (units_name_list.size() > 1) {
                        headerTitleLayout.setClickable(true);
                        dropdown_ru_id.setVisibility(View.VISIBLE);
                    } else {
                        headerTitleLayout.setClickable(false);
                        dropdown_ru_id.setVisibility(View.GONE);
                    }
                    meterType = units_name_list.get(pos).getMeter_type();
                    showConsumptionHistory = units_name_list.get(pos).getShow_consumption_history();
                    isRechargeable = units_name_list.get(pos).isIs_recharge_enable();
                    showRechargeHistory = units_name_list.get(pos).getShow_recharge_history();
                    selected_ru_id = units_name_list.get(pos).getId();
                    selected_utility_id = unitUtilityList.get(pos).getExtUtilityId();
                    ru_id_textview.setText(units_name_list.get(pos).getName());
                    selected_ru_name = units_name_list.get(pos).getName();
                }
                // The meter data fetch starts only once a unit is selected, so the ids it sends
                // are never the initial "" values.
                callMetaDataAPI();

            } else {
                // No stored units: the picker arrow and meter image are hidden, and no meter data
                // is requested.
                dropdown_ru_id.setVisibility(View.GONE);
                meter_image.setVisibility(View.GONE);
            }


        }
    }


}
