/*
 * Shows one reading unit's consumption history over a month range. initViews reads the unit,
 * utility and unit-name extras, computes a default range and wires the two month pickers. allstart
 * sends the ids and the dd/MM/yyyy start_date and end_date strings to getConsumptionDetails. A
 * successful reply is re-serialised with Jackson and passed to parseData, which decodes it with
 * Gson into ConsumptionHistory rows for the RecyclerView. Each accepted pick in a MonthYearDialog
 * updates the shared date fields and calls allstart again.
 */
package com.cymevo.revamp.dashboard.elMeasure;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponseDynamic;
import com.cymevo.revamp.dashboard.elMeasure.adapters.ConsumptionHistoryAdapter;
import com.cymevo.revamp.dashboard.elMeasure.models.ConsumptionHistory;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.util.Progressdialog;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsumptionHistoryActivity extends AppCompatActivity {

    Context context;
    @BindView(R.id.recharge_recyclerview)
    RecyclerView recharge_recyclerview;
    LinearLayoutManager layoutManager;
    ConsumptionHistoryAdapter consumptionHistoryAdapter;
    ArrayList<ConsumptionHistory> consumptionHistoryArrayList;
    Gson gson;

    @BindView(R.id.no_data_found)
    TextView no_data_found;
    @BindView(R.id.back_button)
    ImageView back_button;

    @BindView(R.id.start_date_container)
    TextView start_date_container;

    String start_date = "", end_date = "";

    @BindView(R.id.end_date_container)
    TextView end_date_container;

    @BindView(R.id.ru_id_textview)
    TextView ru_id_textview;

    private DatePickerDialog.OnDateSetListener startdatePickerListener;
    private DatePickerDialog.OnDateSetListener enddatePickerListener;

    private int sYear;
    private int eYear;
    private int sMonth;
    private int eMonth;
    private int sDay;
    private int eDay;

    //ru_details layout
    String selected_ru_id = "";
    String selected_utility_id = "";
    String selected_ru_name = "";
    String reading_unit_name="";

    @BindView(R.id.heading_text)
    TextView heading_text;

    @BindView(R.id.txt_range_title)
    TextView txt_range_title;

    Calendar c,prev_cal;
    SimpleDateFormat sdf = null;

    Progressdialog progressdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_recharge_history_screen);
        ButterKnife.bind(this);
        context = this;

        // initViews must run first because it creates progressdialog and sets the ids and date
        // strings that allstart sends.
        initViews();
        allstart();

    }

    private void initViews() {

        // This pattern serves both the strings sent to the server and the strings the picker
        // listeners parse. Their unpadded form, such as 1/3/yyyy, still parses because
        // SimpleDateFormat reads numeric fields regardless of digit count.
        sdf = new SimpleDateFormat("dd/MM/yyyy");

        Bundle extras = getIntent().getExtras();
        // selected_ru_name is read without a containsKey check. A missing key gives null from
        // getString, and that null goes into the text view too.
        if (extras != null) {
            selected_ru_name = extras.getString("selected_ru_name");
            ru_id_textview.setText(extras.getString("selected_ru_name"));
        }

        if (extras != null && extras.containsKey("selected_ru_id")) {
            selected_ru_id = extras.getString("selected_ru_id");
        }

        if (extras != null && extras.containsKey("selected_utility_id")) {
            selected_utility_id = extras.getString("selected_utility_id");
        }

        if(extras != null && extras.containsKey("reading_unit_name")){
            reading_unit_name= extras.getString("reading_unit_name");
        }
        progressdialog = new Progressdialog(context);

        heading_text.setText("Consumption History");
        txt_range_title.setText("Month Range");

        consumptionHistoryArrayList = new ArrayList<>();
        gson = new Gson();
        // c, one month back, supplies the end month. prev_cal, six months back and pinned to day
        // 1, supplies the start. Example: with current month index 7, c gives index 6 and prev_cal
        // index 1, so the range shows 02 to 07. Calendar.add rolls the year back by itself, so in
        // month index 2 prev_cal lands on index 8 of the previous year.
        c = Calendar.getInstance();
        c.add(Calendar.MONTH,-1);
        prev_cal = Calendar.getInstance();
        prev_cal.add(Calendar.MONTH,-6);
        prev_cal.set(Calendar.DAY_OF_MONTH,1);


        eYear = c.get(Calendar.YEAR);
        sYear = prev_cal.get(Calendar.YEAR);
        // The end day is fixed at 1 rather than taken from c, so end_date is always the first of
        // the end month.
        eDay = 1;
        sMonth = prev_cal.get(Calendar.MONTH);
        eMonth = c.get(Calendar.MONTH);
        sDay = prev_cal.get(Calendar.DAY_OF_MONTH);

        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);


        // setDates formats the 0-based months into padded strings and then leaves sMonth and
        // eMonth 1-based. That is the form the dialogs below receive and the listeners store.
        setDates();

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        start_date_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthYearDialog dialog = new MonthYearDialog();
                dialog.show(getSupportFragmentManager(), "DatePicker");
                // startdatePickerListener is assigned further down this method. That works because
                // this code runs only on a click, after initViews has finished.
                dialog.setListener(startdatePickerListener,sYear,sMonth);
            }
        });

        end_date_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthYearDialog dialog = new MonthYearDialog();
                dialog.show(getSupportFragmentManager(), "DatePicker");
                dialog.setListener(enddatePickerListener,eYear,eMonth);
            }
        });

        // Builds 1/month/year for the picked month and compares it with the current end_date. A
        // later start is refused with a toast. Otherwise the month is stored, start_date is
        // replaced and the data is fetched again. A start equal to the end month is accepted
        // because after() is strict. On a ParseException the stack trace is printed and the range
        // is left unchanged.
        startdatePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int month, int year) {

                try {
                    // Example: picking month 3 produces 1/3/<year>, which parses as the first day
                    // of that month under dd/MM/yyyy.
                    String inputString = "1" + "/" + month + "/" + year;
                    Date dstart_date = sdf.parse(inputString);
                    Date dend_date = sdf.parse(end_date);

                    if (dstart_date != null && dend_date != null) {
                        if (dstart_date.after(dend_date)) {
                            Toast.makeText(context, "Start date cannot be greater than end date", Toast.LENGTH_SHORT).show();
                        } else {
                            sYear = year;
                            sMonth = month;
                            start_date = inputString;
                            start_date_container.setText(month + "/" + year);
                            allstart();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        };

        // Mirrors the start listener with the roles swapped: an end before start_date is refused,
        // and an equal month is accepted because before() is strict.
        enddatePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int month, int year) {

                try {
                    String inputString2 = "1" + "/" + month + "/" + year;
                    Date dstart_date = sdf.parse(start_date);
                    Date dend_date = sdf.parse(inputString2);

                    if (dstart_date != null && dend_date != null) {
                        if (dend_date.before(dstart_date)) {
                            Toast.makeText(context, "End date cannot be less than start date", Toast.LENGTH_SHORT).show();
                        } else {
                            eYear = year;
                            eMonth = month;
                            end_date = inputString2;
                            end_date_container.setText(month + "/" + year);
                            allstart();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
    }



    /**
     * Sends the current ids and range asynchronously through enqueue. Both callbacks dismiss the
     * progress dialog before doing anything else, and every range change runs this again.
     */
    private void allstart() {

        progressdialog.ShowprogressDialog();
        //consumption details get all data start
        Call<ApiResponseDynamic> call = APIClient.getInstance().getApiServices().getConsumptionDetails(selected_ru_id,selected_utility_id,start_date,end_date);
        call.enqueue(new Callback<ApiResponseDynamic>() {
            @Override
            public void onResponse(Call<ApiResponseDynamic> call, Response<ApiResponseDynamic> response) {
                progressdialog.DismissProgress();

                // Any transport-level failure, or a system status other than 200, ends here with
                // the generic error toast. The app-level status inside the body is checked only
                // after this test passes.
                if (response == null || !response.isSuccessful() || response.body().getM_system_status_code() != 200) {
                    Toast.makeText(ConsumptionHistoryActivity.this, getResources().getString(R.string.systemErrorMessage),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    // App status 200 carries the rows, 500 shows the server's own message and 401
                    // shows the not-authorized text. Any other code produces no visible change.
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                        //handle the response data
                        try {
                            // m_response_data is written back out as a JSON string with Jackson so
                            // that parseData can read it as a JSONArray. Errors here are only
                            // printed.
                            ObjectMapper ow = new ObjectMapper();
                            String jsonString = ow.writeValueAsString(response.body().getM_app_response().getM_response_data());
                            parseData(jsonString);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (response.body().getM_app_response().getM_app_status_code() == 500) {
                        Toast.makeText(ConsumptionHistoryActivity.this, response.body().getM_app_response().getM_app_status_msg(),
                                Toast.LENGTH_SHORT).show();
                    } else if (response.body().getM_app_response().getM_app_status_code() == 401) {
                        Toast.makeText(ConsumptionHistoryActivity.this, getResources().getString(R.string.notAuthorizedError),
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Catches exceptions from reading the body, such as a missing app response,
                    // and shows the generic error.
                    e.printStackTrace();
                    Toast.makeText(ConsumptionHistoryActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseDynamic> call, Throwable t) {
                progressdialog.DismissProgress();

                // A NoConnectivityException gets the no-network message; every other failure gets
                // the generic one.
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(ConsumptionHistoryActivity.this, getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ConsumptionHistoryActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Zero-pads day and month to two digits and builds dd/MM/yyyy strings plus MM/yyyy labels.
     * Example: sDay 1, sMonth 1, sYear Y give start_date 01/02/Y and the label 02/Y.
     */
    private void setDates() {

        String month = "";

        if (String.valueOf(sMonth + 1).length() == 1) {
            month = "0" + String.valueOf(sMonth + 1);
        } else {
            month = String.valueOf(sMonth + 1);
        }

        String date = "";
        if (String.valueOf(sDay).length() == 1) {
            date = "0" + String.valueOf(sDay);
        } else {
            date = String.valueOf(sDay);
        }

        start_date = date + "/" + month + "/" + String.valueOf(sYear);

        String month2 = "";

        if (String.valueOf(eMonth + 1).length() == 1) {
            month2 = "0" + String.valueOf(eMonth + 1);
        } else {
            month2 = String.valueOf(eMonth + 1);
        }

        String date2 = "";
        if (String.valueOf(eDay).length() == 1) {
            date2 = "0" + String.valueOf(eDay);
        } else {
            date2 = String.valueOf(eDay);
        }

        end_date = date2 + "/" + month2 + "/" + String.valueOf(eYear);

        start_date_container.setText(month + "/" + String.valueOf(sYear));
        end_date_container.setText(month2 + "/" + String.valueOf(eYear));
        // After formatting, both months are moved to 1-based form. A second call to setDates would
        // therefore add one again.
        sMonth = sMonth + 1;
        eMonth = eMonth + 1;
    }

    /**
     * Null or empty input, an empty array or an empty decoded list each show no_data_found and
     * hide the list. A non-empty list gets a new layout manager and adapter on every call instead
     * of updating the old adapter.
     */
    private void parseData(String jsonString) {
        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                // The text is set before parsing so that every empty state reached below shows the
                // month-range message.
                no_data_found.setText("No consumption history found for the given month range");
                // Clearing first drops the old rows, although Gson then replaces the field with a
                // new list.
                consumptionHistoryArrayList.clear();

                JSONArray jsonArray = new JSONArray(jsonString);
                if (jsonArray.length() > 0) {
                    // The anonymous subclass captures the generic ArrayList<ConsumptionHistory>
                    // type, which Gson needs to build typed elements instead of maps.
                    Type listType = new TypeToken<ArrayList<ConsumptionHistory>>() {
                    }.getType();
                    consumptionHistoryArrayList = gson.fromJson(jsonArray.toString(), listType);

                    if (consumptionHistoryArrayList.size() > 0) {
                        no_data_found.setVisibility(View.GONE);
                        recharge_recyclerview.setVisibility(View.VISIBLE);
                        layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recharge_recyclerview.setLayoutManager(layoutManager);
                        consumptionHistoryAdapter = new ConsumptionHistoryAdapter(context, consumptionHistoryArrayList, ConsumptionHistoryActivity.this,reading_unit_name);
                        recharge_recyclerview.setAdapter(consumptionHistoryAdapter);

                    } else {
                        no_data_found.setVisibility(View.VISIBLE);
                        recharge_recyclerview.setVisibility(View.GONE);
                        // Removes the child views already laid out so that no old rows stay
                        // attached to the hidden list.
                        recharge_recyclerview.removeAllViews();
                    }
                } else {
                    no_data_found.setVisibility(View.VISIBLE);
                    recharge_recyclerview.setVisibility(View.GONE);
                    recharge_recyclerview.removeAllViews();
                }
            } catch (JSONException e) {
                // JSON that is not an array lands here. The list field has already been cleared,
                // so the adapter is told that its data changed.
                e.printStackTrace();
                if (consumptionHistoryAdapter != null) {
                    consumptionHistoryAdapter.notifyDataSetChanged();
                }
            }
        } else {
            no_data_found.setVisibility(View.VISIBLE);
            recharge_recyclerview.setVisibility(View.GONE);
            recharge_recyclerview.removeAllViews();
        }
    }

    /**
     * Only the dialog is dismissed here. A request still in flight keeps running, and its callback
     * dismisses the dialog again when it returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (progressdialog != null) {
            progressdialog.DismissProgress();
        }
    }

    /**
     * Same dismissal as onStop, done earlier in the lifecycle so the dialog is gone as soon as the
     * activity loses the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (progressdialog != null) {
            progressdialog.DismissProgress();
        }
    }
}
