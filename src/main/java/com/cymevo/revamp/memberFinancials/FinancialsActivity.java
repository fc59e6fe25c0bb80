/*
 * Shows the outstanding balance of each unit in one block. onCreate binds the views and calls
 * initViews, which builds the occupancy label map, sets up the error panel, takes the first stored
 * block as the default and starts getMemberIncomes. The Retrofit callback either passes the
 * response data to parseApiResponse, or shows the error panel through retryGetIncome.
 * parseApiResponse refills financialsModelArrayList, a list the adapter also holds. Tapping the
 * block label opens SelectBlocksActivity with request code 1; its result replaces block_id and the
 * unit filter list and starts a new fetch.
 */
package com.cymevo.revamp.memberFinancials;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.memberFinancials.adapters.MemberFinancialsAdapter;
import com.cymevo.revamp.memberFinancials.models.FinancialsModel;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinancialsActivity extends AppCompatActivity
{
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.financial_list_view)
    RecyclerView financial_list_view;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.no_results_view)
    RelativeLayout no_results_view;
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;
    @BindView(R.id.chooseBlocktxt)
    TextView chooseBlocktxt;
    @BindView(R.id.filterLayout)
    LinearLayout filterLayout;
    MemberFinancialsAdapter memberFinancialsAdapter;
    private View mErrorPanel;
    private TextView panelText1;
    LinearLayoutManager linearLayoutManager;
    /**
     * The adapter holds this same list, so it is only cleared and refilled in place and never
     * reassigned.
     */
    public ArrayList<FinancialsModel> financialsModelArrayList;
    ACSeaMemDataSource dbHelper;
    StatementClick statementClick;
    /**
     * Maps the occup_by codes from the server to display labels. A code that is not in the map
     * gives a null label.
     */
    TreeMap<String,String> occupByValuesList;
    Context context;
    /**
     * block_id is the block whose incomes are fetched. It starts empty and is set from the first
     * stored block or from the picker's result.
     */
    String block_id="",block_name="" ,unitName="",unit_id="";
    /**
     * Position of the current block. It is passed to and from SelectBlocksActivity so the picker
     * can highlight the same row.
     */
    int selected_block_pos = 0;
    /**
     * Ids of the units to show. An empty list means every unit returned for the block is shown.
     */
    ArrayList<String> unitlist = new ArrayList<>();
    Button retry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_financial_layout);
        ButterKnife.bind(FinancialsActivity.this);
        context = FinancialsActivity.this;
        statementClick = new StatementClick() {
        };
        initViews();

        back_button.setOnClickListener(view -> { finish(); });

        chooseBlocktxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("debug_dddd", unitlist+"---");
                // Sends the current block position and unit filter so the picker opens with them
                // preselected. Request code 1 is the code onActivityResult matches.
                Intent block_listIntent = new Intent(context, SelectBlocksActivity.class);
                block_listIntent.putExtra("selected_block_pos", selected_block_pos);
                block_listIntent.putExtra("unitlist", unitlist);
                startActivityForResult(block_listIntent, 1);
            }
        });
    }

    private void initViews()
    {
        dbHelper = ACSeaMemDataSource.getInstanceDataSource(context);
        ACComplaintsDataSource.getInstanceDataSource(context);

        financialsModelArrayList = new ArrayList<>();
        unitlist = new ArrayList<>();
        heading_title_text.setText("Member Financials");

        occupByValuesList = new TreeMap<String, String>();
        occupByValuesList.put("OCCUPIEDBYOWNER","Occupied by Owner");
        occupByValuesList.put("OCCUPIEDBYTENANT","Occupied by Tenant");
        occupByValuesList.put("NOTOCCUPIED","Not Occupied");
        occupByValuesList.put("OCCUPIEDBYBUILDER","Occupied by Builder");
        occupByValuesList.put("SERVICEAPT","Service Apartment");

        // inflate() puts the panel in place of the ViewStub, so panelText1 and retry can only be
        // found after this call.
        mErrorPanel = ((ViewStub) findViewById(R.id.error_incomes_stub)).inflate();
        panelText1 = findViewById(R.id.error_panel_message);
        retry = findViewById(R.id.retryBtn);
        mErrorPanel.setVisibility(View.GONE);

        // This starts the first fetch before the adapter exists. Retrofit delivers the callback
        // later on the main thread, after initViews has set the adapter.
        getBlocksFromDB();

        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        financial_list_view.setLayoutManager(linearLayoutManager);
        memberFinancialsAdapter = new MemberFinancialsAdapter(context,financialsModelArrayList,statementClick);
        financial_list_view.setAdapter(memberFinancialsAdapter);

        new TreeMap<>();
    }

    private void getMemberIncomes(){
        progress.setVisibility(View.VISIBLE);

        // Fetches incomes for the current block_id asynchronously. Every failure path goes through
        // retryGetIncome, which hides the progress bar.
        Call<ApiResponse> call = APIClient.getInstance().getApiServices().getMemberIncome(block_id);
        call.enqueue(new Callback<ApiResponse>()
        {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
            {
                // Two codes are checked: the system code on the envelope and the app code inside
                // it. Both must be 200 for the data to be parsed.
                if (response != null && response.body() != null && response.body().getM_system_status_code() == 200)
                {
                    if (response.body().getM_app_response().getM_app_status_code() == 200)
                    {
                        progress.setVisibility(View.GONE);
                        String response_data_string = response.body().getM_app_response().getM_response_data();
                        parseApiResponse(response_data_string);
                    }
                    else
                    {
                        // Status messages may contain HTML, so they are converted to plain text
                        // before display.
                        String message = Html.fromHtml(response.body().getM_app_response().getM_app_status_msg()).toString();
                        retryGetIncome(message);
                    }
                }
                else
                {
                    // Without a body, the generic system error string is shown.
                    String message = (response != null && response.body() != null)
                            ? Html.fromHtml(response.body().getMessage()).toString()
                            : getResources().getString(R.string.systemErrorMessage);
                    retryGetIncome(message);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Connectivity failures get their own message; any other throwable falls back to
                // the generic one.
                if (t instanceof NoConnectivityException) {
                    retryGetIncome(getResources().getString(R.string.noNetworkConnection));
                } else {
                    retryGetIncome(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });

    }

    /**
     * Expects a JSON object holding an income array whose entries carry b_name, ru_num, bal,
     * occup_by, owners, tenants and ru_id. The unit name is b_name and ru_num joined by " - ", so
     * "A" and "101" give "A - 101". A missing key or malformed JSON throws JSONException; it is
     * only printed, and the adapter is then not notified.
     */
    private void parseApiResponse(String response_string)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response_string);
            JSONArray jsonArray = jsonObject.getJSONArray("income");

            // An empty array shows the no-results view in place of the list.
            if(jsonArray.length()==0){
                no_results_view.setVisibility(View.VISIBLE);
                financial_list_view.setVisibility(View.GONE);
            } else {
                no_results_view.setVisibility(View.GONE);
                financial_list_view.setVisibility(View.VISIBLE);
                financialsModelArrayList.clear();
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject income = jsonArray.getJSONObject(i);
                    FinancialsModel financialsModel = new FinancialsModel();
                    financialsModel.setUnit_name(income.getString("b_name")+" - "+income.getString("ru_num"));
                    financialsModel.setOut_standing_amt(income.getDouble("bal"));
                    financialsModel.setOccp_by(occupByValuesList.get(income.getString("occup_by")));
                    financialsModel.setOwners(income.getString("owners"));
                    financialsModel.setTenants(income.getString("tenants"));
                    financialsModel.setRu_id(income.getString("ru_id"));

                    // With a non-empty unitlist, only entries whose ru_id is in it are kept, so
                    // unitlist [12] keeps only ru_id 12. An empty unitlist keeps every entry.
                    if(unitlist.size()>0)
                    {
                        if(unitlist.contains(income.getString("ru_id"))){
                            financialsModelArrayList.add(financialsModel);
                        }
                    }
                    else{
                        financialsModelArrayList.add(financialsModel);
                    }
                }
                memberFinancialsAdapter.notifyDataSetChanged();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message in the error panel and sets the retry button's listener.
     * setOnClickListener replaces any earlier listener, so repeated failures leave one handler,
     * which hides the panel and fetches again for the current block_id.
     */
    private void retryGetIncome(String message){
        panelText1.setText(message);
        mErrorPanel.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v == retry)
                {
                    mErrorPanel.setVisibility(View.GONE);
                    getMemberIncomes();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1 that carries data is used. Backing out of the
        // picker leaves the block and filter as they were.
        if (resultCode == RESULT_OK) {
            if(requestCode == 1){
                if(data!=null)
                {
                    block_name = data.getStringExtra("block_name");
                    block_id = data.getStringExtra("block_id");
                    selected_block_pos = data.getIntExtra("selected_block_pos",0);
                    // The returned unit ids become the filter that parseApiResponse applies on the
                    // next fetch.
                    unitlist = data.getStringArrayListExtra("unitlist");
                    chooseBlocktxt.setText(block_name);
                    getMemberIncomes();
                }
            }
        }
    }

    /**
     * Takes the first row of the blocks cursor as the default block (column 0 is the id, column 1
     * the name) and fetches its incomes. With no blocks it shows the no-results view and fetches
     * nothing.
     */
    public void getBlocksFromDB()
    {
        Cursor cursor = dbHelper.getBlocks();
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            // Only the first block is used as the default selection
            if (!cursor.isAfterLast())
            {
                block_id = cursor.getString(0);
                block_name = cursor.getString(1);
                cursor.moveToNext();
            }
            cursor.close();
            chooseBlocktxt.setText(block_name);
            getMemberIncomes();

        }else {
            if (cursor != null) cursor.close();
            no_results_view.setVisibility(View.VISIBLE);
        }
    }
}
