/*
 * Lets the user end a staff member's service for one unit as of a chosen date. Staff details and a
 * comma-separated unit list arrive as intent extras, and the unit list is shown as a horizontal
 * single-choice strip. Unit names are mapped to ids through the local unit database that loadUnits
 * reads. The end date starts as today and can be changed with a date picker. Submit checks that a
 * date and a unit id are set, then InactivateStaffTask posts the request and either finishes with
 * RESULT_OK or shows an error view or dialog.
 */
package com.cymevo.staff;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.complaints.UnitDatabase;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;
import com.cymevo.util.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class InActiveStaffActivity extends SheetAwareActivity implements ActivityCallback {

    @BindView(R.id.confirmLayout)
    LinearLayout btnSubmit;
    @BindView(R.id.cancelBtn)
    ImageView closeBtn;
    @BindView(R.id.dateError)
    TextView dateError;
    @BindView(R.id.dateLayout)
    RelativeLayout dateLayout;
    @BindView(R.id._date_text)
    EditText dateText;
    @BindView(R.id.staff_alias_name)
    TextView staffAliasName;
    @BindView(R.id.staff_name)
    TextView staffName;
    @BindView(R.id.staff_profile_pic)
    ImageView staffPic;
    @BindView(R.id.unitError)
    TextView unitError;
    @BindView(R.id.unitView)
    RecyclerView unitView;

    private View errorView;
    private TextView errorLabel;
    private Button retryButton;
    /**
     * Unit names split from the "units" extra; these names, not the database names, become the
     * rows of the unit strip.
     */
    private String[] units;
    /**
     * Unit name to unit id, rebuilt by loadUnits; looking up a name the database lacks yields
     * null, which leaves selectedUnitId null.
     */
    private TreeMap<String, String> unitNameToId;

    /**
     * End date in dd/MM/yyyy form, sent as end_date; onCreate fills it with today and the date
     * picker overwrites it.
     */
    private String selectedDate = "";
    private ArrayList<String> unitNames = new ArrayList<>();
    /**
     * Null means no unit has been resolved to an id, and submit then shows unitError instead of
     * sending.
     */
    private String selectedUnitId = null;
    private String staffNameExtra = "";
    private String staffId = "";

    /**
     * Builds today's date as dd/MM/yyyy with zero padding; Calendar.MONTH is zero-based, so day 7
     * with MONTH 0 gives "07/01/" followed by the year.
     */
    private String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dateOfMonth = day <=9 ? "0"+String.valueOf(day) : String.valueOf(day);
        month = month + 1;
        String monthOfYear = month <= 9 ? "0"+String.valueOf(month) : String.valueOf(month);

        return dateOfMonth + "/" + monthOfYear + "/" + year;
    }


    /**
     * One chip in the unit strip: a unit name plus whether it is the current pick; the adapter
     * keeps at most one selected.
     */
    public class UnitItem {
        String unitName;
        Boolean selected;
        public UnitItem(String _unitName,Boolean selected) {
            this.unitName = _unitName;
            this.selected = selected;
        }
        public Boolean isSelected() {
            return selected;
        }

        public String getName(){
            return this.unitName;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }
    }


    // UnitView Adapter
    public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {
        /**
         * Adapter for the unit strip; it shares the activity's item list and writes the chosen
         * unit's id back into selectedUnitId.
         */
        Context context;
        List<UnitItem> units;
        public UnitAdapter(Context _context,List<UnitItem> units) {
            this.context = _context;
            this.units = units;
        }

        @Override
        public UnitAdapter.UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UnitAdapter.UnitViewHolder(LayoutInflater.from(context).inflate(R.layout.acr_single_unit_row,parent,false));
        }

        @Override
        public void onBindViewHolder(UnitAdapter.UnitViewHolder holder, int position) {
            holder.unitText.setText(units.get(position).getName());
            if (units.get(position).isSelected()) {
                holder.rootLayout.setBackground(context.getResources().getDrawable(R.drawable.acr_bg_grey_gradient));
                holder.unitText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.rootLayout.setBackground(context.getResources().getDrawable(R.drawable.acr_bg_rounded_16dp));
                holder.unitText.setTextColor(context.getResources().getColor(R.color.color_444));
            }
            // Tapping a row makes it the only selected item, redraws all rows so the old pick
            // loses its highlight, then resolves the tapped name to an id.
            holder.rootLayout.setOnClickListener(view -> {
                for (int i=0;i<units.size();i++) {
                    if (position==i) {
                        units.get(i).setSelected(true);
                    } else {
                        units.get(i).setSelected(false);
                    }

                }
                notifyDataSetChanged();
                selectedUnitId = unitNameToId.get(units.get(position).getName());
            });
        }

        @Override
        public int getItemCount() {
            return units.size();
        }

        class UnitViewHolder extends RecyclerView.ViewHolder{

            TextView unitText;
            LinearLayout rootLayout;

            public UnitViewHolder(View itemView) {
                super(itemView);
                unitText = itemView.findViewById(R.id.units);
                rootLayout = itemView.findViewById(R.id.rootLayout);
            }
        }
    }



    /**
     * Rebuilds the name and id collections from the unit database, reading column 2 as the name
     * and column 1 as the id. A name that appears twice is added to unitNames twice but keeps only
     * the last id in the map; onCreate uses unitNames only as an emptiness check.
     */
    void loadUnits() {
        unitNameToId = new TreeMap<>();
        unitNames = new ArrayList<>();
        Cursor cursor = UnitDatabase.getInstance(this).getAllUnits();
        while(!cursor.isAfterLast()) {
            unitNames.add(cursor.getString(2));
            unitNameToId.put(cursor.getString(2),cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Opens a picker that starts on today; on confirm it stores the date in selectedDate as
     * dd/MM/yyyy and shows it in txtDate as dd-MM-yyyy.
     */
    public void showDatePicker(final EditText txtDate) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.datePickerDialog, (view, year1, monthOfYear, dayOfMonth) -> {
            // The picker's month is zero-based, so day 5 and month 2 become "05" and "03", stored
            // as 05/03/ followed by the year.
            String dateOfMonth = dayOfMonth <=9 ? "0"+String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
            monthOfYear = monthOfYear +1;
            String monthOfYearValue = monthOfYear <=9 ? "0"+String.valueOf(monthOfYear) : String.valueOf(monthOfYear);
            selectedDate = dateOfMonth+"/"+monthOfYearValue+"/"+year1;
            SimpleDateFormat sourceFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date date;
            try {
                date = sourceFormat.parse(dateOfMonth+"/"+monthOfYearValue+"/"+year1);
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                txtDate.setText(df.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
                txtDate.setText(dateOfMonth+"/"+monthOfYearValue+"/"+year1);
            }

        }, year, month, day);
        datePickerDialog.show();

    }

    /**
     * Back and the close button both return RESULT_CANCELED with the launching intent, so the
     * caller makes no change.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_active_staff);

        ButterKnife.bind(this);
        shouldRefresh = true;

        // Fetch Units From App Database

        loadUnits();


        // The error view is inflated once here and stays hidden until the task reports a failure;
        // retryButton and errorLabel live inside it.
        errorView = ((ViewStub) findViewById(R.id.stub_import1)).inflate();
        errorLabel = findViewById(R.id.label_import1);
        retryButton = findViewById(R.id.server_system_retry_button);
        errorView.setVisibility(View.GONE);

        errorView.setVisibility(View.GONE);

        staffName.setText(getIntent().getStringExtra("staffName"));
        // The same "staffName" extra fills both the name and, in parentheses, the alias line,
        // unless it is "-", "null" or empty.
        staffNameExtra = getIntent().getStringExtra("staffName");
        staffId = getIntent().getStringExtra("staffId");
        if (!staffNameExtra.equals("-") && !staffNameExtra.equals("null") && !staffNameExtra.equals("")) {
            staffAliasName.setText("("+staffNameExtra+")");
        }

        selectedDate = getCurrentDate();

        dateLayout.setOnClickListener(view -> {
            showDatePicker(dateText);
        });

        ImageLoader.load(staffPic,getIntent().getStringExtra("staffImage"));

        // Units come from the comma-separated "units" extra; a single name with no comma gives one
        // element.
        units = getIntent().getStringExtra("units").split(",");
        // The strip is built only when the database has at least one unit; otherwise
        // selectedUnitId stays null and submit shows unitError.
        if(unitNames.size() > 0 && units!= null && units.length > 0){
            List<UnitItem> items = new ArrayList<>();

            for (String unit:units) {
                items.add(new UnitItem(unit,false));
            }
            // The first unit is selected up front, so a user who taps nothing still submits with a
            // unit.
            items.get(0).setSelected(true);
            selectedUnitId = unitNameToId.get(items.get(0).getName());

            LinearLayoutManager layoutManager = new LinearLayoutManager(InActiveStaffActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            unitView.setLayoutManager(layoutManager);

            UnitAdapter adapter = new UnitAdapter(this,items);
            unitView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        // Both error labels are cleared and then re-shown for each failed check, so both problems
        // can show at once; the task runs only when both checks pass.
        btnSubmit.setOnClickListener(view -> {

            unitError.setVisibility(View.GONE);
            dateError.setVisibility(View.GONE);

            boolean valid = true;

            if(selectedDate.length() == 0) {
                dateError.setVisibility(View.VISIBLE);
                valid = false;
            }
            if(selectedUnitId == null) {
                unitError.setVisibility(View.VISIBLE);
                valid = false;
            }
            if(valid) {
                InactivateStaffTask task = new InactivateStaffTask(staffId,selectedUnitId,selectedDate,InActiveStaffActivity.this);
                task.execute();

            }
        });

        closeBtn.setOnClickListener(view -> {
            setResult(Activity.RESULT_CANCELED, getIntent());
            finish();
        });


    }


    /**
     * Sends the disassociate request off the main thread and reports its outcome as a code through
     * publishProgress: "0" for success, "2" for an error shown in errorView, and "3" for a server
     * message shown in a dialog.
     */
    private class InactivateStaffTask extends AsyncTask<Void, String, String> {

        Context context;
        LoadingDialog progressDialog;
        String unitId;
        String staffId;
        String endDate;
        ApiResponse response;
        String errorMessage;

        InactivateStaffTask(String staffId,String unitId,String endDate,Context context) {
            this.staffId = staffId;
            this.unitId = unitId;
            this.endDate = endDate;
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                //send disassociate staff request to server
                ApiRequest apiReq = new ApiRequest("m_member_disassociate_service_staff_url");
                apiReq.addParam("service_staff_id",this.staffId);
                apiReq.addParam("end_date",this.endDate);
                apiReq.addParam("ru_id",unitId);


                response = apiReq.execute(this.context);
                // Status 500 passes the server's message on for display; 200 means success; any
                // other status is treated as a system error.
                if(response.getStatusCode() == 500){
                    //dismiss progress and show error dialog
                    publishProgress("3",response.getMessage());
                    return null;
                }
                else if(response.getStatusCode() == 200){
                    publishProgress("0");
                }
                else {
                    errorMessage = context.getString(R.string.systemErrorMessage);
                    publishProgress("2");
                }
            } catch (ServerSystemException e) {
                errorMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("2",e.getMessage());
            } catch (NotAuthorizedException e) {
                errorMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("2",e.getMessage());
            } catch (NoNetworkConnException e) {
                errorMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2",e.getMessage());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // The loading dialog opened in onPreExecute is dismissed before any outcome is
            // handled, so it never stays over the error view or the alert.
            final int task = Integer.parseInt(values[0]);
            if(progressDialog.isShowing())
                progressDialog.dismiss();



            switch (task){
                case 0:

                    // Success returns RESULT_OK with the launching intent and closes the screen,
                    // then logs the event and shows a confirmation toast.
                    Intent intent = getIntent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                    AppUtils.trackEvent("Inactivate_Service_Staff",(Activity)context);
                    Toast.makeText(this.context, R.string.staff_removed_confirmation, Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    errorView.setVisibility(View.VISIBLE);
                    errorLabel.setText(errorMessage);
                    btnSubmit.setVisibility(View.GONE);

                    // Retry hides the error view by starting a new task with the same staff, unit
                    // and date, since an AsyncTask instance cannot run twice.
                    retryButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            btnSubmit.setVisibility(View.VISIBLE);
                            InactivateStaffTask task = new InactivateStaffTask(staffId,unitId,endDate,context);
                            task.execute();
                        }
                    }
                    );
                    break;

                case 3:
                    // The server message is converted from HTML to text and then parsed as HTML
                    // again for the dialog.
                    String message = String.valueOf(Html.fromHtml(values[1]));
                    new DialogHelper().showDialog(this.context,0,Html.fromHtml(message),"OK",null,false,true,null,"Alert",Boolean.FALSE);
                    break;

            }
        }

        @Override
        protected void onPreExecute() {
            // The non-cancelable loading dialog blocks further taps while the request runs; any
            // earlier error view is hidden.
            progressDialog = new LoadingDialog(context);
            progressDialog.setTitle("");
            progressDialog.setMessage(context.getString(R.string.removing_staff_title));
            progressDialog.setCancelable(false);
            progressDialog.show();

            errorView.setVisibility(View.GONE);
        }
    }

}
