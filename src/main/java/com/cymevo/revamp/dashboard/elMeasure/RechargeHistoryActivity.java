/*
 * Shows the recharge history for the unit and utility ids passed in the launching intent, filtered
 * by a start and an end date that the user picks. On creation the range defaults to day one of the
 * month five months back through today, and a request is sent at once. Each accepted date pick
 * updates the stored day, month and year fields, refreshes its label and sends the request again.
 * The JSON payload of each response is written back to text and parsed into a fresh list and
 * adapter. The listeners, the picker fragment and the request all share the integer date fields,
 * so those must be set before a request is built.
 */
package com.cymevo.revamp.dashboard.elMeasure;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponseDynamic;
import com.cymevo.revamp.dashboard.elMeasure.adapters.RechargeHistoryAdapter;
import com.cymevo.revamp.dashboard.elMeasure.models.RechargeHistory;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.util.Progressdialog;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeHistoryActivity extends AppCompatActivity {

    @BindView(R.id.ru_id_textview)
    TextView ru_id_textview;
    @BindView(R.id.recharge_recyclerview)
    RecyclerView recharge_recyclerview;
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.start_date_container)
    TextView start_date_container;
    @BindView(R.id.end_date_container)
    TextView end_date_container;
    @BindView(R.id.heading_text)
    TextView heading_text;
    @BindView(R.id.no_data_found)
    TextView no_data_found;
    Context context;
    Progressdialog progressdialog;
    Gson gson;
    LinearLayoutManager layoutManager;
    ArrayList<RechargeHistory> rechargeHistoryArrayList;
    RechargeHistoryAdapter rechargeHistoryAdapter;
    /**
     * Request values sent to the service. setDates rebuilds both date strings as dd/MM/yyyy from
     * the integer fields just before each request, and an id stays empty when the intent lacks its
     * extra.
     */
    String start_date = "", end_date = "", selected_ru_name = "", selected_ru_id = "",selected_utility_id="";
    /**
     * c holds the moment of creation, and prev_cal holds that moment moved back five months to day
     * one; both only seed the date fields.
     */
    Calendar prev_cal, c;
    /**
     * Selected start date, with a 0-based month as in Calendar, so 0 is January; only the
     * formatting code adds one.
     */
    private int sYear, sMonth, sDay;
    /**
     * Selected end date, also with a 0-based month; the listeners keep it on or after the start
     * date.
     */
    private int eYear, eMonth, eDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_recharge_history_screen);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and initViews needs them non-null.
        ButterKnife.bind(this);
        context = this;
        // initViews fills the ids and date fields that allstart reads to build the first request.
        initViews();
        allstart();
    }

    private void initViews() {
        // Each extra is optional; a missing one leaves its field as an empty string, which is then
        // sent as is.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("selected_ru_name")) {
            selected_ru_name = bundle.getString("selected_ru_name");
            ru_id_textview.setText(bundle.getString("selected_ru_name"));
        }

        if (bundle != null && bundle.containsKey("selected_ru_id")) {
            selected_ru_id = bundle.getString("selected_ru_id");
        }

        if (bundle != null && bundle.containsKey("selected_utility_id")) {
            selected_utility_id = bundle.getString("selected_utility_id");
        }

        heading_text.setText("Recharge History");
        progressdialog = new Progressdialog(context);
        rechargeHistoryArrayList = new ArrayList<>();
        gson = new Gson();

        c = Calendar.getInstance();
        prev_cal = Calendar.getInstance();
        prev_cal.add(Calendar.MONTH, -5);  //set new month to be 5 months older.
        // Pinning day 1 after the shift gives the start of that month; a current month index of 2,
        // for example, becomes index 9 of the previous year, day 1.
        prev_cal.set(Calendar.DAY_OF_MONTH, 1);

        eYear = c.get(Calendar.YEAR);
        eDay = c.get(Calendar.DATE);

        sYear =  prev_cal.get(Calendar.YEAR);
        sMonth =  prev_cal.get(Calendar.MONTH);
        sDay = prev_cal.get(Calendar.DATE);

        eMonth = c.get(Calendar.MONTH);
        // With filter false these only fill the labels; the first request comes from allstart in
        // onCreate.
        updateStartDate(false);
        updateEndDate(false);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The ids 0 and 1 pick the start or the end picker in onCreateDialog.
        start_date_container.setOnClickListener(v -> { onCreateDialog(0); });

        end_date_container.setOnClickListener(v -> { onCreateDialog(1); });

    }

    /**
     * setDates runs first, so the request carries dd/MM/yyyy strings from the current fields and
     * replaces the yyyy-M-d form that the update methods store.
     */
    private void allstart() {setDates(); progressdialog.ShowprogressDialog();
        APIClient.getInstance().getApiServices().getRechargeDetails(selected_ru_id,selected_utility_id,start_date,end_date)
                .enqueue(new Callback<ApiResponseDynamic>() {
                    @Override
                    public void onResponse(Call<ApiResponseDynamic> call, Response<ApiResponseDynamic> response) {
                        // Dismissed before any check, so every outcome, including the parse errors
                        // below, hides the spinner.
                        progressdialog.DismissProgress();
                        // checking respone code
                        if (null != response && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                            try {
                                // checking app status code
                                if(response.body().getM_app_response().getM_app_status_code() == 200){
                                    try {
                                        // The payload is typed as Object, so Jackson writes it
                                        // back to JSON text for org.json and Gson to read.
                                        Object obj = response.body().getM_app_response().getM_response_data();
                                        String data = new ObjectMapper().writeValueAsString(obj);
                                        parseData(data);
                                    } catch (Exception e) {
                                        // A parse failure here is only printed; no toast is shown
                                        // and the list keeps its state.
                                        e.printStackTrace();
                                    }
                                }
                                else if(response.body().getM_app_response().getM_app_status_code() == 500){
                                    // The 500 case shows the server's own message text.
                                    Toast.makeText(RechargeHistoryActivity.this,response.body().getM_app_response().getM_app_status_msg() , Toast.LENGTH_SHORT).show();
                                }
                                else if(response.body().getM_app_response().getM_app_status_code() == 401){
                                    // App statuses other than 200, 500 and 401 end silently and
                                    // leave the list unchanged.
                                    Toast.makeText(RechargeHistoryActivity.this, getResources().getString(R.string.notAuthorizedError), Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                                // Reached when reading the app response throws, for example when
                                // it is missing.
                                Toast.makeText(RechargeHistoryActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            // Covers a null response, an HTTP error, or a system status other than
                            // 200.
                            Toast.makeText(RechargeHistoryActivity.this, getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseDynamic> call, Throwable t) {
                        progressdialog.DismissProgress();
                        // Only a NoConnectivityException gets the network message; any other
                        // throwable, such as a timeout, gets the generic one.
                        if (t instanceof NoConnectivityException) {
                            Toast.makeText(RechargeHistoryActivity.this, RechargeHistoryActivity.this.getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RechargeHistoryActivity.this, RechargeHistoryActivity.this.getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    private void setDates() {
        // The month gets one added and each part is padded to two digits, so sMonth 8 and sDay 5
        // give 05/09 followed by the year.
        String s_month = (((sMonth + 1))+"").length() == 1 ? "0"+(sMonth + 1) : (sMonth + 1)+"";
        String s_date = ((sDay)+"").length() == 1 ? "0"+sDay : sDay+"";
        start_date = (s_date) + '/' + (s_month) + '/' + (sYear);


        String e_month = (((eMonth + 1))+"").length() == 1 ? "0"+(eMonth + 1) : (eMonth + 1)+"";
        String e_date = ((eDay)+"").length() == 1 ? "0"+eDay : eDay+"";
        end_date = (e_date) + '/' + (e_month) + '/' + (eYear);
    }

    /**
     * Replaces the list with the parsed response. An empty array, or one that parses to no items,
     * shows the no-data text and hides the list. Text that is not a JSON array throws
     * JSONException, which is logged, and the adapter is told that its cleared data changed.
     */
    private void parseData(String jsonDataNotification) {
        // Jackson writes a null payload as the text null, which is not empty, so it reaches the
        // JSONArray parse and its catch instead of this branch.
        if(jsonDataNotification!= null && !jsonDataNotification.isEmpty()){
            try {
                // Set on every non-empty payload, so any later empty result shows this text.
                no_data_found.setText("No recharge history found for the given date range");
                // The cleared list is the one last handed to the adapter, so the adapter is empty
                // even if parsing fails below.
                rechargeHistoryArrayList.clear();

                JSONArray jsonArray = new JSONArray(jsonDataNotification);
                if (jsonArray.length() > 0) {
                    // The anonymous subclass keeps the generic type ArrayList<RechargeHistory>, so
                    // Gson builds RechargeHistory elements instead of plain maps.
                    Type type = new TypeToken<ArrayList<RechargeHistory>>() {
                    }.getType();

                    // Gson returns a new list, so the field now points to a list apart from the
                    // one just cleared.
                    rechargeHistoryArrayList = (gson.fromJson(jsonArray.toString(), type));

                    if (rechargeHistoryArrayList.size() > 0) {
                        no_data_found.setVisibility(View.GONE);
                        recharge_recyclerview.setVisibility(View.VISIBLE);
                        // Each non-empty response gets a new layout manager and adapter in place
                        // of the earlier ones, rather than updating them.
                        layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recharge_recyclerview.setLayoutManager(layoutManager);
                        rechargeHistoryAdapter = new RechargeHistoryAdapter(context, rechargeHistoryArrayList,RechargeHistoryActivity.this,selected_ru_name);
                        recharge_recyclerview.setAdapter(rechargeHistoryAdapter);
                    }
                    else {
                        no_data_found.setVisibility(View.VISIBLE);
                        recharge_recyclerview.setVisibility(View.GONE);
                        // Drops the child rows left from an earlier result.
                        recharge_recyclerview.removeAllViews();
                    }
                }
                else {
                    no_data_found.setVisibility(View.VISIBLE);
                    recharge_recyclerview.setVisibility(View.GONE);
                    recharge_recyclerview.removeAllViews();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (rechargeHistoryAdapter != null) {
                    rechargeHistoryAdapter.notifyDataSetChanged();
                }
            }
        }
        else{
            no_data_found.setVisibility(View.VISIBLE);
            recharge_recyclerview.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the start fields two ways, dd/MM/yyyy for the label and unpadded yyyy-M-d in
     * start_date; sMonth 0 and sDay 7 give the label 07/01 followed by the year, and start_date
     * the year followed by -1-7. Only filter true sends a new request.
     */
    private void updateStartDate(boolean filter) {
        String s_month = (((sMonth + 1))+"").length() == 1 ? "0"+(sMonth + 1) : (sMonth + 1)+"";
        String s_date = ((sDay)+"").length() == 1 ? "0"+sDay : sDay+"";
        String s_date_for_view = (s_date) + '/' + (s_month) + '/' + (sYear);

        start_date = sYear + "-" + (sMonth + 1) + "-" + sDay;
        try {
            start_date_container.setText(s_date_for_view);

            if(filter){
                allstart();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors updateStartDate for the end fields, the end label and end_date.
     */
    private void updateEndDate(boolean filter) {
        String e_month = (((eMonth + 1))+"").length() == 1 ? "0"+(eMonth + 1) : (eMonth + 1)+"";
        String e_date = ((eDay)+"").length() == 1 ? "0"+eDay : eDay+"";
        String e_date_for_view = (e_date) + '/' + (e_month) + '/' + (eYear);
        end_date = eYear + "-" + (eMonth + 1) + "-" + eDay;
        try {
            end_date_container.setText(e_date_for_view);
            if(filter){
                allstart();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The click handlers call this directly rather than the framework. It shows a picker fragment
     * and always returns null, so no dialog managed by the activity is created.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                // The arguments carry the current start fields, so the picker opens on the present
                // selection.
                CustomDialogFragment frag = new CustomDialogFragment(context, sDateSetListener);
                Bundle bundle = new Bundle();
                bundle.putInt("dialog_id", 0);
                bundle.putInt("year", sYear);
                bundle.putInt("month", sMonth);
                bundle.putInt("day", sDay);
                frag.setArguments(bundle);
                // Both pickers use the tag dialog in the support fragment manager.
                frag.show(getSupportFragmentManager(), "dialog");
                break;
            case 1:
                CustomDialogFragment frag1 = new CustomDialogFragment(RechargeHistoryActivity.this, eDateSetListener);
                Bundle bundle1 = new Bundle();
                // Both pickers use dialog_id 0 so that the fragment builds a DatePickerDialog;
                // is_end is what lets a recreated fragment choose the end listener.
                bundle1.putInt("dialog_id", 0);
                bundle1.putBoolean("is_end", true);
                bundle1.putInt("year", eYear);
                bundle1.putInt("month", eMonth);
                bundle1.putInt("day", eDay);
                frag1.setArguments(bundle1);
                frag1.show(getSupportFragmentManager(), "dialog");
                break;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener sDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // create a Calendar with the start date
            Calendar c1 = Calendar.getInstance();
            // clear zeroes every field, including the time, so the comparison covers only year,
            // month and day.
            c1.clear();
            c1.set(year, month, day);

            // create a Calendar with the end date
            Calendar c2 = Calendar.getInstance();
            c2.clear();
            // The pick is checked against the end date as it stands now.
            c2.set(eYear, eMonth, eDay);

            // check if the start date is before the end date
            if (c1.before(c2) || c1.equals(c2)) {
                // store the selected start date
                sYear=year;
                sMonth=month;
                sDay=day;
                // The fields are stored first because updateStartDate reads them for the label and
                // the request.
                updateStartDate(true);
            } else {
                // A rejected pick leaves the fields, the label and the list as they were.
                Toast.makeText(context, getString(R.string.invalid_from_date), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private DatePickerDialog.OnDateSetListener eDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // create a Calendar with the end date
            Calendar c1 = Calendar.getInstance();
            c1.clear();
            c1.set(year, month, day);

            // create a Calendar with the start date
            Calendar c2 = Calendar.getInstance();
            c2.clear();
            c2.set(sYear, sMonth, sDay);

            // check if the end date is after the start date
            if (c1.after(c2) || c1.equals(c2)) {
                // store the selected end date
                eYear=year;
                eMonth=month;
                eDay=day;
                // The fields are stored first because updateEndDate reads them for the label and
                // the request.
                updateEndDate(true);
            } else {
                Toast.makeText(context, getString(R.string.invalid_to_date), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Shows a DatePickerDialog seeded from the year, month and day arguments. The choice goes to
     * the listener passed to the constructor, or after recreation to the matching listener of the
     * hosting activity.
     */
    public static class CustomDialogFragment extends DialogFragment {

        /**
         * Null when the framework recreates the fragment through the no-argument constructor;
         * onCreateDialog then takes it from the hosting activity.
         */
        private DatePickerDialog.OnDateSetListener mDateSetListener;

        /**
         * The framework uses this to recreate the fragment; it leaves the listener null.
         */
        public CustomDialogFragment() {
        }

        public CustomDialogFragment(Context context, DatePickerDialog.OnDateSetListener mDateSetListener) {
            this.mDateSetListener = mDateSetListener;
        }



        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle bundle = new Bundle();
            bundle = getArguments();
            // A missing is_end reads as false, so the start listener is chosen.
            if (mDateSetListener == null && getActivity() instanceof RechargeHistoryActivity) {
                RechargeHistoryActivity activity = (RechargeHistoryActivity) getActivity();
                mDateSetListener = bundle.getBoolean("is_end") ? activity.eDateSetListener : activity.sDateSetListener;
            }

            // Any dialog_id other than 0 returns no dialog.
            switch (bundle.getInt("dialog_id")) {
                case 0:
                    // The month argument stays 0-based, which is what DatePickerDialog expects.
                    return new DatePickerDialog(getContext(), R.style.datePickerDialog, mDateSetListener, bundle.getInt("year"), bundle.getInt("month"), bundle.getInt("day"));
                default:
                    return null;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the spinner when the activity leaves the foreground; a callback that arrives later
        // calls DismissProgress again.
        if(progressdialog != null)
            progressdialog.DismissProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same dismissal for pause, which comes before stop.
        if(progressdialog != null)
            progressdialog.DismissProgress();
    }
}
