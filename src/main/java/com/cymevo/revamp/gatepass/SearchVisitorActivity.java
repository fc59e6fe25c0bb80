/*
 * Lets the user pick a maintenance staff member, a service staff member or an active visitor, each
 * shown in its own list that one of three chips selects, and passes the chosen item on for a gate
 * pass. onCreate reads the intent extras, setupUI binds the views, creates the adapters and
 * registers listeners, and getUnitsFromDatabase then checks a chip, whose listener starts the
 * matching fetch method. Each fetch method shows its own RecyclerView, hides the other two and
 * refills its list from a Retrofit callback, choosing an admin or member endpoint by isAdmin. The
 * search box filters whichever list is visible by name. A tap either returns the item to the
 * caller through setResult (admin) or opens CreateGatePassActivity with it.
 */
package com.cymevo.revamp.gatepass;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.gatepass.MemberIssueGatePass;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.gatepass.adapters.MyStaffAdapter;
import com.cymevo.revamp.gatepass.adapters.ServiceStaffAdapter;
import com.cymevo.revamp.gatepass.adapters.VisitorAdapter;
import com.cymevo.revamp.gatepass.models.AdminServiceStaff;
import com.cymevo.revamp.gatepass.models.AdminVisitor;
import com.cymevo.revamp.gatepass.models.MyStaff;
import com.cymevo.revamp.gatepass.models.ServiceStaff;
import com.cymevo.revamp.gatepass.models.Visitor;
import com.cymevo.util.ACHelper;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements three onItemClick overloads, one per adapter, so each adapter calls back with the
 * tapped item typed to its own list.
 */
public class SearchVisitorActivity extends AppCompatActivity implements MyStaffAdapter.OnItemClickListener, ServiceStaffAdapter.OnItemClickListener, VisitorAdapter.OnItemClickListener {

    @BindView(R.id.imageButtonBack)
    ImageButton imageButtonBack;
    @BindView(R.id.editTextSearch)
    EditText editTextSearch;
    @BindView(R.id.recyclerViewMyStaff)
    RecyclerView recyclerViewMyStaff;
    @BindView(R.id.recyclerViewServiceStaff)
    RecyclerView recyclerViewServiceStaff;
    @BindView(R.id.recyclerViewVisitor)
    RecyclerView recyclerViewVisitor;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.chipGroup)
    ChipGroup chipGroup;

    @BindView(R.id.chip1)
    Chip chip1;

    @BindView(R.id.chip2)
    Chip chip2;

    @BindView(R.id.chip3)
    Chip chip3;
    @BindView(R.id.textViewEmpty)
    TextView textViewEmpty;

    MyStaffAdapter myStaffAdapter;
    ServiceStaffAdapter serviceStaffAdapter;
    VisitorAdapter visitorAdapter;

    /**
     * Maps each unit name (cursor column 2) to the value in column 1 of the units table; TreeMap
     * keeps the keys sorted by name.
     */
    TreeMap<String, String> blockUnitDetails = new TreeMap<>();
    ArrayList<MemberIssueGatePass.UnitModel> unitList = new ArrayList<>();

    ArrayList<MyStaff> myStaffList = new ArrayList<>();
    ArrayList<ServiceStaff> serviceStaffList = new ArrayList<>();
    ArrayList<Visitor> visitorList = new ArrayList<>();
    String selectedUnit="";
    /**
     * Decides both which endpoint each fetch method calls and whether a tapped item is returned
     * with setResult or opened in CreateGatePassActivity.
     */
    Boolean isAdmin=false;
    /**
     * Read from the "Used" extra and null when that extra is absent; for service staff a null
     * value skips block filtering, while for admin visitors it is compared with each block_name.
     */
    String blockId = "";
    /**
     * Only used in admin mode, to choose which chip is checked first.
     */
    String gatePassType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_visitor);

        if (getIntent() != null) {
            isAdmin = getIntent().getBooleanExtra("IS_ADMIN", false);
            blockId = getIntent().getStringExtra("Used");
            gatePassType = getIntent().getStringExtra("GATE_PASS_TYPE");
            Log.d("SearchVisitorActivity", "onCreate: Block Id " + blockId);
            Log.d("SearchVisitorActivity", "onCreate: Gate pass type " + gatePassType);
        }

        // setupUI must run first: getUnitsFromDatabase checks a chip, and that fires the chipGroup
        // listener and the adapters that setupUI creates; before ButterKnife.bind the view fields
        // are still null.
        setupUI();
        getUnitsFromDatabase();
    }



    /**
     * In admin mode, finishes with RESULT_OK and an Intent whose GATE_PASS_FOR value names the
     * kind of item and whose extra under that same name holds the item. Otherwise it opens
     * CreateGatePassActivity and leaves this screen on the back stack.
     */
    @Override
    public void onItemClick(MyStaff myStaff) {
        if (isAdmin) {
            Intent intent = new Intent();
            intent.putExtra("GATE_PASS_FOR", "MAINTENANCE_STAFF");
            intent.putExtra("MAINTENANCE_STAFF", myStaff);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, CreateGatePassActivity.class);
            intent.putExtra("my_staff", myStaff);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(ServiceStaff serviceStaff) {

        if (isAdmin) {
            Intent intent = new Intent();
            intent.putExtra("GATE_PASS_FOR", "SERVICE_STAFF");
            intent.putExtra("SERVICE_STAFF", serviceStaff);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, CreateGatePassActivity.class);
            intent.putExtra("service_staff", serviceStaff);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(Visitor visitor) {
        if (isAdmin) {
            Intent intent = new Intent();
            intent.putExtra("GATE_PASS_FOR", "VISITOR");
            intent.putExtra("VISITOR", visitor);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, CreateGatePassActivity.class);
            intent.putExtra("visitor", visitor);
            startActivity(intent);
        }
    }

    private void setupUI() {
        ButterKnife.bind(this);
        myStaffAdapter = new MyStaffAdapter(this, myStaffList, this);
        serviceStaffAdapter = new ServiceStaffAdapter(this, serviceStaffList, this);
        visitorAdapter = new VisitorAdapter(this, visitorList, this);

        editTextSearch.setHint("Search by name...");

        imageButtonBack.setOnClickListener(v -> {
            finish();
        });

        // A tap on the box only logs an analytics event; filtering is driven by the TextWatcher
        // below.
        editTextSearch.setOnClickListener(view -> {
            ACHelper.setAnalayticUserActions("Gatepass_SearchNameTab_Click",SearchVisitorActivity.this);
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each fetch method leaves just one RecyclerView visible, so in practice one filter
            // runs, with index 0, 1 or 2 matching chip1, chip2 or chip3.
            @Override
            public void afterTextChanged(Editable e) {
                if (recyclerViewMyStaff.getVisibility() == View.VISIBLE) {
                    filter(e.toString(), 0);
                }
                if (recyclerViewServiceStaff.getVisibility() == View.VISIBLE) {
                    filter(e.toString(), 1);
                }
                if (recyclerViewVisitor.getVisibility() == View.VISIBLE) {
                    filter(e.toString(), 2);
                }
            }
        });


        // Unchecking a chip reports View.NO_ID, so findViewById returns null and nothing is
        // fetched; the list that was last shown stays on screen.
        chipGroup.setOnCheckedChangeListener((group, checkedId) -> {

            Chip chip = group.findViewById(checkedId);
            if (chip != null)
                switch (chip.getId()) {

                    case R.id.chip1:
                        getMyStaff();
                        break;
                    case R.id.chip2:
                        getServiceStaff();
                        break;
                    case R.id.chip3:
                        getActiveVisitors();
                        break;
                }
        });
    }

    /**
     * Switches the screen to the maintenance staff list and fills myStaffList asynchronously. The
     * callback runs on the main thread, where Retrofit delivers Android callbacks, so it can touch
     * the views directly.
     */
    private void getMyStaff() {
        progressBar.setVisibility(View.VISIBLE);
        textViewEmpty.setVisibility(View.GONE);
        recyclerViewMyStaff.setVisibility(View.VISIBLE);
        recyclerViewServiceStaff.setVisibility(View.GONE);
        recyclerViewVisitor.setVisibility(View.GONE);

        // Empties the list before the request so entries from an earlier load are not shown while
        // the new one is pending.
        myStaffList.clear();
        myStaffAdapter.notifyDataSetChanged();

        Call<ApiResponse> call;
        if (isAdmin)
            call = APIClient.getInstance().getApiServices().getAdminMaintenanceStaff();
        else
            call = APIClient.getInstance().getApiServices().getMyStaff();


        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    try {

                        // The response data arrives as a JSON string and is parsed again here.
                        // getString throws JSONException when any of the seven keys is missing,
                        // which ends the loop and jumps to the catch block.
                        JSONObject response_data = new JSONObject(response.body().getM_app_response().getM_response_data());
                        JSONArray staff_directory = response_data.getJSONArray("staff_directory");
                        // Cleared again just before filling, so the parsed entries land in an
                        // empty list.
                        myStaffList.clear();

                        if (staff_directory.length() > 0) {
                            for (int i = 0; i < staff_directory.length(); i++) {
                                myStaffList.add(new MyStaff(staff_directory.getJSONObject(i).getString("full_name"),
                                        staff_directory.getJSONObject(i).getString("mobile_phone"),
                                        staff_directory.getJSONObject(i).getString("email"),
                                        staff_directory.getJSONObject(i).getString("staff_role_name"),
                                        staff_directory.getJSONObject(i).getString("prof_img_url"),
                                        staff_directory.getJSONObject(i).getString("user_id"),
                                        staff_directory.getJSONObject(i).getString("staff_id")));
                            }
                        }

                        // The adapter is attached to the RecyclerView only when at least one entry
                        // was parsed; otherwise the empty message is shown instead.
                        if (myStaffList.size() == 0) {
                            textViewEmpty.setVisibility(View.VISIBLE);
                            textViewEmpty.setText("No maintenance staff found");
                        } else {
                            recyclerViewMyStaff.setAdapter(myStaffAdapter);
                            myStaffAdapter.notifyDataSetChanged();
                        }

                        progressBar.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        // Entries parsed before the failing element stay in myStaffList, so
                        // attaching the adapter shows that partial list along with the error
                        // toast.
                        recyclerViewMyStaff.setAdapter(myStaffAdapter);
                        Toast.makeText(SearchVisitorActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.d("SearchVisitorActivity", "onFailure: " + t.getLocalizedMessage());
                progressBar.setVisibility(View.GONE);
                // NoConnectivityException is matched so that an offline device gets the no-network
                // message instead of the generic system error.
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(SearchVisitorActivity.this, getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SearchVisitorActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Like getMyStaff, but it also checks the app status code inside the response and can filter
     * the staff by block.
     */
    private void getServiceStaff() {
        progressBar.setVisibility(View.VISIBLE);
        textViewEmpty.setVisibility(View.GONE);

        recyclerViewServiceStaff.setVisibility(View.VISIBLE);
        recyclerViewMyStaff.setVisibility(View.GONE);
        recyclerViewVisitor.setVisibility(View.GONE);

        serviceStaffList.clear();
        serviceStaffAdapter.notifyDataSetChanged();


        Call<ApiResponse> call;
        if (isAdmin) {
            call = APIClient.getInstance().getApiServices().getAdminServiceStaff();
        } else {
            call = APIClient.getInstance().getApiServices().getServiceStaff();
        }


        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {

                    // An app status of 200 means data to parse, 500 shows the server's own
                    // message, and any other value only hides the progress bar.
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                        try {
                            JSONObject response_data = new JSONObject(response.body().getM_app_response().getM_response_data());
                            JSONArray ru_service_staff_details = response_data.getJSONArray("ru_service_staff_details");
                            serviceStaffList.clear();

                            // Each AdminServiceStaff is added once for every ss_ru_details entry
                            // whose block_name equals blockId, and the role is left as "". For
                            // example, with blockId "A" a staff member whose details list blocks A
                            // and B is added once, while one whose details list block A twice is
                            // added twice.
                            if (blockId != null) {
                                // Keep only the staff assigned to the given block
                                Gson gson = new Gson();
                                if (ru_service_staff_details.length() > 0) {
                                    List<AdminServiceStaff> serviceStaffList1 = gson.fromJson(ru_service_staff_details.toString(), new TypeToken<List<AdminServiceStaff>>() {
                                    }.getType());

                                    for (int i = 0; i<serviceStaffList1.size(); i++){
                                        Log.d("SearchVisitorActivity", "onResponse: Service Staff " + gson.toJson(serviceStaffList1.get(i)));
                                        for (int block=0; block<serviceStaffList1.get(i).ss_ru_details.size(); block++){
                                            if (blockId.equals(serviceStaffList1.get(i).ss_ru_details.get(block).block_name)){
                                                serviceStaffList.add(new ServiceStaff(serviceStaffList1.get(i).service_staff_id,
                                                        serviceStaffList1.get(i).service_staff_name, serviceStaffList1.get(i).profile_image,
                                                        ""));
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Without a blockId, every staff member is taken straight from the
                                // JSON, including the role name.
                                if (ru_service_staff_details.length()>0){
                                    for (int i = 0; i < ru_service_staff_details.length(); i++) {
                                        serviceStaffList.add(new ServiceStaff(ru_service_staff_details.getJSONObject(i).getString("service_staff_id"),
                                                ru_service_staff_details.getJSONObject(i).getString("service_staff_name"),
                                                ru_service_staff_details.getJSONObject(i).getString("profile_image"),
                                                ru_service_staff_details.getJSONObject(i).getString("service_staff_role_name")));
                                    }
                                }
                            }

                            if (serviceStaffList.size() == 0) {
                                textViewEmpty.setVisibility(View.VISIBLE);
                                textViewEmpty.setText("Nothing in Service Staff");
                            } else {
                                recyclerViewServiceStaff.setAdapter(serviceStaffAdapter);
                                serviceStaffAdapter.notifyDataSetChanged();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            recyclerViewServiceStaff.setAdapter(serviceStaffAdapter);
                            Toast.makeText(SearchVisitorActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.body().getM_app_response().getM_app_status_code() == 500) {
                        textViewEmpty.setVisibility(View.VISIBLE);
                        textViewEmpty.setText(response.body().getM_app_response().getM_app_status_msg());
                    }


                    progressBar.setVisibility(View.GONE);

                } else if (response != null && response.body() != null && response.body().getM_system_status_code() == 403) {
                    textViewEmpty.setVisibility(View.VISIBLE);
                    textViewEmpty.setText("Nothing in Service Staff");
                    progressBar.setVisibility(View.GONE);
                }
            }


            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.d("SearchVisitorActivity", "onFailure: " + t.getLocalizedMessage());
                progressBar.setVisibility(View.GONE);
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(SearchVisitorActivity.this, getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SearchVisitorActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Switches the screen to the visitor list and fills visitorList asynchronously, with the same
     * status checks, empty handling and error handling as getMyStaff.
     */
    private void getActiveVisitors() {
        progressBar.setVisibility(View.VISIBLE);
        textViewEmpty.setVisibility(View.GONE);
        recyclerViewVisitor.setVisibility(View.VISIBLE);
        recyclerViewMyStaff.setVisibility(View.GONE);
        recyclerViewServiceStaff.setVisibility(View.GONE);

        visitorList.clear();
        visitorAdapter.notifyDataSetChanged();

        Call<ApiResponse> call;
        if (isAdmin)
            call = APIClient.getInstance().getApiServices().getAdminVisitors();
        else
            call = APIClient.getInstance().getApiServices().getVisitors();

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    try {

                        JSONObject response_data = new JSONObject(response.body().getM_app_response().getM_response_data());
                        JSONArray visitors = response_data.getJSONArray("visitors");
                        visitorList.clear();

                        // In admin mode, visitors are parsed with Gson and kept only when
                        // block_name equals blockId. Because equals(null) is false, a null blockId
                        // keeps no visitors at all.
                        if (isAdmin){
                            Gson gson = new Gson();
                            if (visitors.length()>0){
                                List<AdminVisitor> visitors1 = gson.fromJson(visitors.toString(), new TypeToken<List<AdminVisitor>>(){}.getType());

                                for (int i=0; i<visitors1.size(); i++){
                                    if (visitors1.get(i).block_name.equals(blockId)){
                                        visitorList.add(new Visitor(visitors1.get(i).vis_name,
                                                visitors1.get(i).gate_pass_id,
                                                visitors1.get(i).visitor_image));
                                    }
                                }
                                Log.d("SearchVisitorActivity", "onResponse: Admin visitors " + gson.toJson(visitors1));
                            }
                        }else{
                            // For members, every visitor in the array is added with its name, gate
                            // pass id and image.
                            if (visitors.length() > 0) {
                                for (int i = 0; i < visitors.length(); i++) {
                                    visitorList.add(new Visitor(visitors.getJSONObject(i).getString("vis_name"),visitors.getJSONObject(i).getString("gate_pass_id"),  visitors.getJSONObject(i).getString("visitor_image")));
                                }
                            }
                        }



                        if (visitorList.size() == 0) {
                            textViewEmpty.setVisibility(View.VISIBLE);
                            textViewEmpty.setText("Nothing in Visitors");
                        } else {
                            recyclerViewVisitor.setAdapter(visitorAdapter);
                            visitorAdapter.notifyDataSetChanged();
                        }

                        progressBar.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        recyclerViewVisitor.setAdapter(visitorAdapter);
                        Toast.makeText(SearchVisitorActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d("SearchVisitorActivity", "onFailure: " + t.getLocalizedMessage());

                if (t instanceof NoConnectivityException) {
                    Toast.makeText(SearchVisitorActivity.this, getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SearchVisitorActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads unit names from the local database when the block-units cursor has at least one row,
     * then makes the initial chip selection that triggers the first fetch.
     */
    private void getUnitsFromDatabase() {
        ArrayList<MemberIssueGatePass.UnitModel> unitNames = new ArrayList<>();
        Cursor cursor = ACSeaMemDataSource.getInstanceDataSource(ACAndroidApplication.getContext()).getBlockUnits();

        if (cursor != null && cursor.getCount() > 0) {
            blockUnitDetails.clear();
            // Each row of this cursor gives one UnitModel, built from column 2, and one
            // blockUnitDetails entry, mapping column 2 to column 1.
            Cursor allUnits = ACComplaintsDataSource.getInstanceDataSource(ACAndroidApplication.getContext()).units_getTable();
            while (!allUnits.isAfterLast()) {
                MemberIssueGatePass.UnitModel unitModel = new MemberIssueGatePass.UnitModel();
                unitModel.setUnitName(allUnits.getString(2));
                unitModel.setSelected(false);
                unitNames.add(unitModel);
                blockUnitDetails.put(allUnits.getString(2), allUnits.getString(1));
                allUnits.moveToNext();
            }
            allUnits.close();

            unitList.clear();
            unitList.addAll(unitNames);
        }
        // The block-units cursor is closed whether or not it had rows.
        if (cursor != null) cursor.close();


        // With several units, the first one is marked selected and its mapped value becomes
        // selectedUnit. A single unit sets selectedUnit without marking it, and with no units
        // selectedUnit stays "".
        if (unitList.size()>1)
        {
            unitList.get(0).setSelected(true);
            selectedUnit=blockUnitDetails.get(unitList.get(0).getUnitName());
        }else if(unitList.size()==1)
        {
            selectedUnit=blockUnitDetails.get(unitList.get(0).getUnitName());
        }
        chipGroup.setVisibility(View.VISIBLE);

        // For example, an admin with "TYPE_VISITOR" gets chip3 and therefore getActiveVisitors. An
        // admin with an unrecognised type gets no chip checked and no list until a chip is tapped.
        // Members, and admins with no type, always start on chip1.
        if (isAdmin && gatePassType != null){
            switch (gatePassType){

                case "TYPE_MAIN_STAFF":
                    chip1.setChecked(true);
                    break;
                case "TYPE_SERVICE_STAFF":
                    chip2.setChecked(true);
                    break;
                case "TYPE_VISITOR":
                    chip3.setChecked(true);
                    break;
            }
        }else {
            chip1.setChecked(true);
        }
    }

    /**
     * Keeps the items whose name contains the text, ignoring case, and hands a new list to the
     * adapter. The source lists are never changed, so clearing the text brings every item back. An
     * empty string matches every name, and for example "SH" keeps any name containing "sh". The
     * index follows the same order as the chips: 0 is my staff, 1 is service staff and 2 is
     * visitors.
     */
    private void filter(String text, int currentIndex) {

        switch (currentIndex) {

            case 0:
                List<MyStaff> filterdNames0 = new ArrayList<>();
                for (MyStaff s : myStaffList) {
                    if (s.getFull_name().toLowerCase().contains(text.toLowerCase())) {
                        filterdNames0.add(s);
                    }
                }

                myStaffAdapter.updateList(filterdNames0);
                break;
            case 1:
                List<ServiceStaff> filterdNames1 = new ArrayList<>();
                for (ServiceStaff s : serviceStaffList) {
                    if (s.getService_staff_name().toLowerCase().contains(text.toLowerCase())) {
                        filterdNames1.add(s);
                    }
                }

                serviceStaffAdapter.updateList(filterdNames1);
                break;
            case 2:
                List<Visitor> filterdNames2 = new ArrayList<>();
                for (Visitor v : visitorList) {
                    if (v.getVis_name().toLowerCase().contains(text.toLowerCase())) {
                        filterdNames2.add(v);
                    }
                }

                visitorAdapter.updateList(filterdNames2);
                break;
        }

    }


}
