/*
 * Collects an amount to pay for a chosen unit and hands it to the payment screen. onCreate binds
 * the views and reads the caller's extras in setData: the unit list, the preselected unit, and the
 * minimum and maximum recharge amounts. It then requests the charge type from the server. Picking
 * another unit in the list fetches that unit's metadata, whose thresholds replace the minimum and
 * maximum. A text watcher enables Next only for a whole amount above zero, and onClick checks the
 * charge type, unit and limits before starting PaymentOption with the selection, which the
 * Retrofit callbacks and the unit callback keep writing into the same fields.
 */
package com.cymevo.revamp.dashboard.elMeasure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.accounting.PaymentOption;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponseDynamic;
import com.cymevo.revamp.dashboard.hometab.adapter.OnUnitSelected;
import com.cymevo.revamp.dashboard.payments.Adapters.UnitAdapter;
import com.cymevo.revamp.dashboard.payments.Models.FinancialUnitModel;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ElMeasurePaymentActivity extends AppCompatActivity implements View.OnClickListener
{
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.heading_title_text)
    TextView heading_title_text;
    @BindView(R.id.amountLayout)
    RelativeLayout amount_layout;
    @BindView(R.id.chargesLayout)
    LinearLayout charges_layout;
    @BindView(R.id.currensySymbol)
    TextView currency_symbol;
    @BindView(R.id.amountEdiitext)
    EditText amount_edittext;
    @BindView(R.id.addrsListView)
    RecyclerView addressListView;
    @BindView(R.id.next_button)
    TextView nextButton;
    @BindView(R.id.adressLayout)
    RelativeLayout address_layout;
    @BindView(R.id.chargeTimeLeft)
    TextView chargesTextview;
    @BindView(R.id.payingtoRel)
    RelativeLayout payingto;
    @BindView(R.id.progress)
    ProgressBar progress;
    TextView minimumAmount,maximumAmount;
    @BindView(R.id.notesLayout)
    RelativeLayout notesLayout;
    UnitAdapter unitsAdapter;
    /**
     * setData starts this empty and swaps in the caller's list when the extra is present.
     */
    ArrayList<FinancialUnitModel> ru_id_list;
    /**
     * Selection state written by setData, the adapter callback and the charge-type reply; onClick
     * sends these ids on and refuses to go on while the charge or unit id is empty.
     */
    String ruidSelected = "";
    String blockname = "";
    String selected_charge_id = "";
    String selected_charge_name = "";
    String selected_utility_id="";
    /**
     * Index of the preselected unit in ru_id_list; it stays 0 when no id matches.
     */
    int pos = 0;
    Context context;
    /**
     * Static, so one value is shared by every instance of this activity; onClick resets and fills
     * it just before sending it on.
     */
    static BigDecimal final_amount_to_pay=new BigDecimal("0.0");
    NumberFormat numFor;
    /**
     * Kept as strings from the extras or the metadata reply. onClick parses them with
     * Integer.parseInt, and the notes display tests them with Double.parseDouble; a value of "0"
     * turns the matching limit check off.
     */
    private String minAmount="0";
    private String maxAmount="0";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_elmeasurepmt_activity);
        ButterKnife.bind(this);
        context = this;
        // Next stays disabled until the watcher sees a valid amount.
        nextButton.setClickable(false);
        nextButton.setEnabled(false);
        amount_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Trace: "15" enables Next, while "0", "12.5" and empty text keep it disabled,
                // because isWholeAmountAboveZero accepts only text that Integer.parseInt reads as
                // above zero.
                if (amount_edittext.getText().toString().trim().length() > 0 && isWholeAmountAboveZero(amount_edittext.getText().toString().trim())) {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.r_button_filled_blue_drawable));
                    nextButton.setClickable(true);
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.rounded_unselected_button));
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        numFor = NumberFormat.getInstance(); // creates basic number format
        numFor.setMinimumFractionDigits(2);
        numFor.setGroupingUsed(false); // this instance won't use thousands grouping
        // setData must run first: it fills ru_id_list and, when there is more than one unit,
        // creates unitsAdapter, which populateUnitsSpinner then notifies.
        setData();
        populateUnitsSpinner();
        currency_symbol.setText(ACHelper.getSymbol(context));
        payingto.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        back_button.setOnClickListener(this);
        // With 9 and 2 as limits, every edit passes through DecimalDigitsInputFilter before it
        // reaches the field.
        amount_edittext.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(9,2)});
        amount_edittext.requestFocus();
        showSoftKeyboard(amount_edittext);
    }
    /**
     * Reads the caller's extras into the selection fields and the notes block and picks the
     * preselected unit. It shows the unit list only when there are two or more units, then starts
     * the charge-type request.
     */
    private void setData()
    {
        ru_id_list = new ArrayList<>();

        Bundle data = getIntent().getExtras();
        minAmount=data.getString("minRechargeAmt");
        maxAmount=data.getString("maxRechargeAmt");
        // The min/max note appears only for a positive minimum; for "100" and "5000" each value is
        // shown after a space and the currency symbol.
        if(Double.parseDouble(minAmount)>0){
            notesLayout.setVisibility(View.VISIBLE);
            minimumAmount.setText(" "+ACHelper.getSymbol(this)+minAmount);
            maximumAmount.setText(" "+ACHelper.getSymbol(this)+maxAmount);}
        else notesLayout.setVisibility(View.GONE);

        if (data != null && data.containsKey("selected_utility_id")) {
            Bundle args = getIntent().getExtras();
            selected_utility_id = args.getString("selected_utility_id");
        }
        if (data != null && data.containsKey("ru_id_list")) {
            Bundle args = getIntent().getExtras();
            ru_id_list = args.getParcelableArrayList("ru_id_list");
        }
        if (data != null && data.containsKey("selected_ru_id")) {
            Bundle args = getIntent().getExtras();
            ruidSelected = args.getString("selected_ru_id");
        }
        if (data != null && data.containsKey("selected_ru_name")) {
            Bundle args = getIntent().getExtras();
            blockname = args.getString("selected_ru_name");
        }
        heading_title_text.setText("New Payment");
        ACComplaintsDataSource.getInstanceDataSource(context);


        // Finds the preselected id: with ids A, B, C and "B" selected, pos becomes 1. With no
        // match pos stays 0, so the first unit is used.
        for(int i=0;i<ru_id_list.size();i++)
        {
            if(ruidSelected.equals(ru_id_list.get(i).getId()))
            {
                pos=i;
                break;
            }
        }
        if (ru_id_list.size() > 1) {
            // Marks that unit selected and overwrites the selection fields from the list entry,
            // replacing any utility id and name from the extras.
            ru_id_list.get(pos).setSelected(true);
            ruidSelected = ru_id_list.get(pos).getId();
            selected_utility_id=ru_id_list.get(pos).getExt_utility_id();
            blockname = ru_id_list.get(pos).getName();
            address_layout.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            addressListView.setLayoutManager(layoutManager);


            // Picking a row updates the selection and fetches that unit's metadata, whose
            // thresholds then replace minAmount and maxAmount.
            unitsAdapter=new UnitAdapter(this, ru_id_list, new OnUnitSelected() {
                @Override
                public void onUnitSelected(int position) {
                    ru_id_list.get(position).setSelected(true);
                    ruidSelected=ru_id_list.get(position).getId();
                    selected_utility_id=ru_id_list.get(position).getExt_utility_id();
                    blockname=ru_id_list.get(position).getName();
                    callMetaDataAPI();
                }
            });
            addressListView.setAdapter(unitsAdapter);

        } else {
            // A single unit becomes the selection; with no units the values read from the extras
            // stay in place.
            if(ru_id_list.size() == 1){
                ruidSelected = ru_id_list.get(pos).getId();
                selected_utility_id=ru_id_list.get(pos).getExt_utility_id();
                blockname = ru_id_list.get(pos).getName();
            }
            addressListView.removeAllViews();
            address_layout.setVisibility(View.GONE);
        }
        getMeterCharges();
    }

    /**
     * Back closes the screen. Next runs its checks in this order and stops at the first failure:
     * charge type chosen, unit chosen, amount above zero, at least the minimum, at most the
     * maximum, and a multiple of the minimum.
     */
    @Override
    public void onClick(View v)
    {
        if (v == back_button)
        {
            finish();
        }
        else if(v ==nextButton)
        {
            if (null == selected_charge_id || selected_charge_id.isEmpty())
            {

                Toast.makeText(context, "Please select charge type", Toast.LENGTH_SHORT).show();
            }
            else
            {
                if (null == ruidSelected || ruidSelected.isEmpty())
                {
                    Toast.makeText(context, "Please select unit", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(Integer.parseInt(amount_edittext.getText().toString())<=0){
                        HelperClass.showCustomErrorToast((Activity) context, "Amount should be greater than 0");
                        return;
                    }
                    // Example with min 100 and max 5000: 50 fails here and 6000 fails the max
                    // check. 250 passes both but fails the multiple check (250 % 100 = 50), while
                    // 300 passes all of them.
                    if(Integer.parseInt(minAmount)>0 && Integer.parseInt(amount_edittext.getText().toString())<Integer.parseInt(minAmount)){
                        HelperClass.showCustomErrorToast((Activity) context, "Please enter amount greater than or equal "+minAmount);
                        return;
                    }
                    if(Integer.parseInt(maxAmount)>0 && Integer.parseInt(amount_edittext.getText().toString())>Integer.parseInt(maxAmount)){
                        HelperClass.showCustomErrorToast((Activity) context, "Please enter amount less than or equal"+maxAmount);
                        return;
                    }
                    if(Integer.parseInt(minAmount)>0 && Integer.parseInt(amount_edittext.getText().toString())%Integer.parseInt(minAmount)!=0){
                        HelperClass.showCustomErrorToast((Activity) context, "Please enter amount in multiples of "+minAmount);
                        return;
                    }
                    // BigDecimal addition keeps the larger scale, so an entry of 250 becomes
                    // 250.00 and total_due is sent as "250.00".
                    final_amount_to_pay = new BigDecimal("0.00");
                    final_amount_to_pay = final_amount_to_pay.add(new BigDecimal(amount_edittext.getText().toString()));
                    Intent intent = new Intent(context, PaymentOption.class);
                    intent.putExtra("ru_id", ruidSelected);
                    intent.putExtra("utility_reference_id", selected_utility_id);
                    intent.putExtra("charge_type_id",selected_charge_id);
                    intent.putExtra("total_due", String.valueOf(final_amount_to_pay));
                    intent.putExtra("is_utility_Module",true);
                    startActivity(intent);
                }
            }

        }

    }

    /**
     * Input filter for the amount field, built on a regular expression.
     */
    public class DecimalDigitsInputFilter implements InputFilter {
        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero) {
            // With 9 and 2 the pattern becomes [0-9]{0,8}+((\.[0-9]{0,1})?)||(\.)? and has three
            // alternatives: up to eight digits with an optional dot and at most one decimal digit,
            // empty text, or a lone dot.
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Matches dest, which is the field's text as it stands before this edit. Returning ""
            // drops the incoming characters, and null keeps them as typed.
            Matcher matcher=mPattern.matcher(dest);
            if(!matcher.matches())
                return "";
            return null;
        }

    }
    /**
     * Shows the unit list for two or more units. One unit becomes the selection directly, zero
     * units leave the fields as they are, and both of those cases hide the list.
     */
    public void populateUnitsSpinner() {
        if ( (ru_id_list.size() > 0 && ru_id_list.size() != 1) ) {
            unitsAdapter.notifyDataSetChanged();
            addressListView.setVisibility(View.VISIBLE);
            address_layout.setVisibility(View.VISIBLE);
        } else {
            if (ru_id_list.size() == 1) {
                ruidSelected = ru_id_list.get(0).getId();
                blockname = ru_id_list.get(0).getName();
                selected_utility_id=ru_id_list.get(0).getExt_utility_id();
            }
            address_layout.setVisibility(View.GONE);
            addressListView.setVisibility(View.GONE);
        }
    }
    /**
     * Integer.parseInt rejects decimals, blanks and values beyond int range, and each of those
     * returns false here; "-5" parses but is not above zero.
     */
    private boolean isWholeAmountAboveZero(String text) {
        try {
            return Integer.parseInt(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    /**
     * requestFocus reports whether the view took focus, and the keyboard is requested only then,
     * as an implicit request.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Fetches the charge types and stores one as the selection that Next checks. The progress bar
     * is shown here and hidden in both callbacks.
     */
    private void getMeterCharges(){
        progress.setVisibility(View.VISIBLE);
        Call<ApiResponseDynamic> call = APIClient.getInstance()
                .getApiServices().getElMeasureChargeType();

        call.enqueue(new Callback<ApiResponseDynamic>() {
            @Override
            public void onResponse(Call<ApiResponseDynamic> call, Response<ApiResponseDynamic> response) {
                progress.setVisibility(View.GONE);
                // Goes on only for a successful HTTP reply whose system status is 200; otherwise
                // the generic system-error toast shows. Inside, the app status picks the branch:
                // 200 parses, 500 shows the server's message, 401 shows the not-authorized text,
                // and other codes show nothing.
                if (null != response && response.isSuccessful() && response.body().getM_system_status_code() == 200) {

                    try{
                        if (response.body().getM_app_response().getM_app_status_code() == 200) {
                            try {
                                ObjectMapper objectMapper = new ObjectMapper();
                                // Jackson turns the response data into JSON text, org.json reads
                                // it back, and the "charge_type" member is then parsed as its own
                                // object of id-to-name pairs.
                                String json = objectMapper.writeValueAsString(response.body().getM_app_response().getM_response_data());
                                if (null != json) {
                                    JSONObject mobRechargeResponse = new JSONObject(json);
                                    JSONObject chargeTypes = new JSONObject(mobRechargeResponse.getString("charge_type"));
                                    Iterator<String> keysitr = chargeTypes.keys();
                                    // Each key overwrites the selected id and name, so with
                                    // several charge types the one iterated last stays selected.
                                    // An empty object leaves selected_charge_id empty, and Next
                                    // then shows the charge-type toast.
                                    while(keysitr.hasNext()) {
                                        String key = keysitr.next();
                                        selected_charge_id = key;
                                        selected_charge_name = chargeTypes.get(selected_charge_id).toString();
                                        chargesTextview.setText(String.format("%s", selected_charge_name));
                                    }

                                }
                            } catch (Exception e) {
                                // Parse failures are only logged, and any earlier charge selection
                                // stays in place.
                                e.printStackTrace();
                            }
                        }else if (response.body().getM_app_response().getM_app_status_code() == 500){
                            Toast.makeText(context,
                                    response.body().getM_app_response().getM_app_status_msg(),
                                    Toast.LENGTH_SHORT).show();

                        }else if(response.body().getM_app_response().getM_app_status_code() == 401) {
                            Toast.makeText(context,
                                    getResources().getString(R.string.notAuthorizedError),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }catch(Exception e){
                        // This outer catch covers failures while reading the app response itself,
                        // such as a missing app response, and shows the system-error toast.
                        e.printStackTrace();
                        Toast.makeText(context,
                                getResources().getString(R.string.systemErrorMessage),
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context,getResources().getString(R.string.systemErrorMessage),
                            Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ApiResponseDynamic> call, Throwable t) {
                progress.setVisibility(View.GONE);
                // NoConnectivityException gets its own no-network message; every other failure
                // gets the generic one.
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(context,getResources().getString(R.string.noNetworkConnection),
                            Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,getResources().getString(R.string.systemErrorMessage),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Fetches limits for the unit just picked, using the ids the adapter callback set right before
     * this call. A 200 reply goes to parseData, and other codes are handled as in getMeterCharges.
     */
    private void callMetaDataAPI() {
        progress.setVisibility(View.VISIBLE);
        Call<ApiResponseDynamic> call = APIClient.getInstance()
                    .getApiServices().getUtilityMetaData(ruidSelected,selected_utility_id);
        call.enqueue(new Callback<ApiResponseDynamic>() {
            @Override
            public void onResponse(Call<ApiResponseDynamic> call, Response<ApiResponseDynamic> response) {
                progress.setVisibility(View.GONE);
                if (null != response && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    try {
                        if (response.body().getM_app_response().getM_app_status_code() == 200) {
                            try {
                                ObjectMapper objectMapper = new ObjectMapper();
                                String json = objectMapper.writeValueAsString(response.body().getM_app_response().getM_response_data());
                                parseData(json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.body().getM_app_response().getM_app_status_code() == 500) {
                            Toast.makeText(ElMeasurePaymentActivity.this,
                                    response.body().getM_app_response().getM_app_status_msg(),
                                    Toast.LENGTH_SHORT).show();
                        } else if (response.body().getM_app_response().getM_app_status_code() == 401) {
                            Toast.makeText(ElMeasurePaymentActivity.this, getResources().getString(R.string.notAuthorizedError), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ElMeasurePaymentActivity.this,
                                getResources().getString(R.string.systemErrorMessage),
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ElMeasurePaymentActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseDynamic> call, Throwable t) {
                progress.setVisibility(View.GONE);
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(ElMeasurePaymentActivity.this, getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ElMeasurePaymentActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Replaces minAmount and maxAmount with the reply's min_threshold and max_threshold and
     * refreshes the note the same way setData does. If a key is absent, getString throws and the
     * catch keeps whatever was assigned before the failure.
     */
    private void parseData(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            minAmount = jsonObj.getString("min_threshold");
            maxAmount = jsonObj.getString("max_threshold");
            if(Double.parseDouble(minAmount)>0){
                notesLayout.setVisibility(View.VISIBLE);
                minimumAmount.setText(" "+ACHelper.getSymbol(this)+minAmount);
                maximumAmount.setText(" "+ACHelper.getSymbol(this)+maxAmount);
            }
            else notesLayout.setVisibility(View.GONE);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

}
