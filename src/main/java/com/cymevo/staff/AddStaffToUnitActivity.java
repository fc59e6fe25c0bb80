/*
 * Lets the user attach one staff member, passed in through intent extras, to a unit read from the
 * local unit database, starting on a chosen date. onCreate loads the units, preselects the first
 * one and shows them as a horizontal list; tapping a unit in UnitAdapter updates the activity's
 * selectedUnitName and selectedUnitId. The date picker rewrites startDate. Tapping the add button
 * runs SubmitStaffTask with the staff id, the selected unit id and startDate. The task reports its
 * outcome through publishProgress, so the dialogs, the result and finish() all run on the UI
 * thread.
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
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.AppUtils;
import com.cymevo.util.ImageLoader;
import com.cymevo.network.ApiResponse;
import com.cymevo.network.ApiRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class AddStaffToUnitActivity extends SheetAwareActivity implements ActivityCallback {

    /**
     * These fields are assigned by AddStaffToUnitActivity_ViewBinding, which looks each one up by
     * its own view id, including fields that carry no annotation here.
     */
    @BindView(R.id.cancelBtn)
    ImageView staffImg, cancelBtn;
    @BindView(R.id.dateError)
    TextView staffName, aliasName, dateError;
    @BindView(R.id.unitView)
    RecyclerView unitView;
    @BindView(R.id.add_staff)
    RelativeLayout dateLayout, addStaff;
    @BindView(R.id._date_text)
    EditText dateText;

    /**
     * Empty defaults, replaced by the intent extras when the activity is started with extras.
     */
    private String extraStaffName = "", extraAliasName = "", extraStaffImage = "",
            extraStaffId = "", selectedUnitName = "";
    /**
     * Stays null when the unit database returns no rows, because onCreate only selects a unit when
     * the list is non-empty.
     */
    private String selectedUnitId = null;
    private ArrayList<UnitItem> units;
    /**
     * Maps a unit name to its id, so two rows with the same name keep only the id of the later
     * row.
     */
    private TreeMap<String, String> unitIds;
    /**
     * Held as dd/MM/yyyy and sent as start_date; it starts as today's date so the user can submit
     * without opening the picker.
     */
    private String startDate = "";

    /**
     * Calendar months are zero-based, so the month is shifted by one before padding. For example,
     * day 5 of month index 2 gives "05/03/" followed by the year.
     */
    private String getTodayDate() {
        Calendar c = Calendar.getInstance();
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mYear = c.get(Calendar.YEAR);
        String date = mDay <= 9 ? "0" + mDay : String.valueOf(mDay);
        // The test mMonth < 9 covers month numbers 1 to 9, which are the ones that need a leading
        // zero.
        String month = mMonth < 9 ? "0" + (mMonth + 1) : String.valueOf(mMonth + 1);
        return date + "/" + month + "/" + mYear;
    }

    /**
     * The picker opens on today's date. The chosen date is stored with slashes for the request but
     * shown with dashes in the field.
     */
    private void showDatePicker(EditText datePicker) {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                R.style.datePickerDialog, (view, year, monthOfYear, dayOfMonth) -> {
            String date = dayOfMonth <= 9 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
            String month = monthOfYear < 9 ? "0" + (monthOfYear + 1) : String
                    .valueOf(monthOfYear + 1);

            // startDate, not the text in the field, is what the add button submits.
            startDate = date + "/" + month + "/" + year;

            // Both formats use Locale.US, so the digits and separators do not depend on the device
            // locale.
            SimpleDateFormat inFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            SimpleDateFormat outFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            try {
                Date newDate = inFormat.parse(date + "/" + month + "/" + year);
                String formattedDate = outFormat.format(newDate);
                datePicker.setText(formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
                // If parsing fails, the field shows the same slashed text that was stored in
                // startDate.
                datePicker.setText(date + "/" + month + "/" + year);
            }

        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Reads every cursor row until isAfterLast() and builds two structures: units keeps the row
     * order for display, and unitIds maps each name to its id for lookup on selection.
     */
    void loadUnits() {
        unitIds = new TreeMap<>();
        units = new ArrayList<>();
        UnitDatabase db = UnitDatabase.getInstance(this);
        Cursor cursor = db.getUnits();

        // column 2 holds the unit name, column 1 its id
        while (!cursor.isAfterLast()) {
            UnitItem u = new UnitItem(cursor.getString(2), false);
            units.add(u);
            // The id is looked up again later by name, so the name string must match exactly.
            unitIds.put(cursor.getString(2), cursor.getString(1));
            cursor.moveToNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_staff_to_unit);
        ButterKnife.bind(this);

        // Set before any listener can fire, so a submit without a picked date still sends today's
        // date.
        startDate = getTodayDate();

        cancelBtn.setOnClickListener(view -> finish());

        loadUnits();

        if (getIntent().getExtras() != null) {
            extraStaffName = getIntent().getStringExtra("staff_name");
            extraAliasName = getIntent().getStringExtra("alias_name");
            extraStaffImage = getIntent().getStringExtra("staff_image");
            extraStaffId = getIntent().getStringExtra("staffId");
        }

        staffName.setText(extraStaffName);

        // The alias is shown in parentheses only when it is neither "-" nor empty; otherwise the
        // view is removed from the layout.
        if (!extraAliasName.equals("-") && !extraAliasName.equals("")) {
            aliasName.setText("(" + extraAliasName + ")");
            aliasName.setVisibility(View.VISIBLE);
        } else aliasName.setVisibility(View.GONE);

        ImageLoader.loadImage(staffImg, extraStaffImage);

        // With no units, the list gets no adapter and no unit is selected.
        if (units.size() > 0) {
            units.get(0).setSelected(true);

            selectedUnitName = units.get(0).getName();
            // The first unit is preselected so that a submit made without tapping any unit still
            // carries an id.
            selectedUnitId = unitIds.get(units.get(0).getName());

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AddStaffToUnitActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            unitView.setLayoutManager(linearLayoutManager);

            UnitAdapter adapter = new UnitAdapter(AddStaffToUnitActivity.this, units);
            unitView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        dateLayout.setOnClickListener(v -> showDatePicker(dateText));

        // The error label is hidden first, so it reflects only the current check.
        addStaff.setOnClickListener(view -> {
            dateError.setVisibility(View.GONE);
            if (startDate.equals("")) dateError.setVisibility(View.VISIBLE);
            else
                new SubmitStaffTask(extraStaffId, selectedUnitId, startDate).execute();
        });
    }

    /**
     * One selectable unit chip. The adapter and the activity share the same instances, so
     * setSelected changes are visible to both.
     */
    public class UnitItem {
        String name;
        Boolean selected;

        public UnitItem(String name, Boolean selected) {
            this.name = name;
            this.selected = selected;
        }

        public Boolean getSelected() {
            return selected;
        }

        public String getName() {
            return name;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Shows the units as chips and keeps exactly one selected. It holds the activity's own list,
     * so a selection made here is what onCreate initialised and what the submit reads.
     */
    public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {
        Context context;
        List<UnitItem> units;

        public UnitAdapter(Context context, List<UnitItem> units) {
            this.context = context;
            this.units = units;
        }

        @Override
        public void onBindViewHolder(UnitViewHolder holder, final int position) {
            holder.unitText.setText(units.get(position).getName());
            if (units.get(position).getSelected()) {
                holder.rootLayout.setBackground(context.getResources()
                        .getDrawable(R.drawable.acr_bg_grey_gradient));
                holder.unitText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.rootLayout.setBackground(context.getResources()
                        .getDrawable(R.drawable.acr_bg_rounded_16dp));
                holder.unitText.setTextColor(context.getResources().getColor(R.color.color_444));
            }

            // The listener captures the position from the time of binding; notifyDataSetChanged
            // rebinds every row, which refreshes those captured positions.
            holder.rootLayout.setOnClickListener(view -> {
                for (int i = 0; i < units.size(); i++) {
                    if (position == i) units.get(i).setSelected(true);
                    else units.get(i).setSelected(false);
                }
                // Rebinding all rows redraws both the newly selected chip and the one that lost
                // its selection.
                notifyDataSetChanged();
                selectedUnitName = units.get(position).getName();
                selectedUnitId = unitIds.get(units.get(position).getName());

            });
        }

        @Override
        public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UnitViewHolder(LayoutInflater.from(context).inflate(R.layout.acr_single_unit_row, parent, false));
        }

        @Override
        public int getItemCount() {
            return units.size();
        }

        class UnitViewHolder extends RecyclerView.ViewHolder {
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
     * Sends the association request off the UI thread. doInBackground always returns null and all
     * results travel through publishProgress. A retry starts a new task, because an AsyncTask
     * instance can be executed only once.
     */
    private class SubmitStaffTask extends AsyncTask<Void, String, String> {
        LoadingDialog progressDialog = new LoadingDialog(AddStaffToUnitActivity.this);
        String errorMessage, staffId, ruId, startDate;
        ApiResponse response;

        SubmitStaffTask(String staffId, String ruId, String startDate) {
            this.staffId = staffId;
            this.ruId = ruId;
            this.startDate = startDate;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // The three parameters are the values captured in the constructor, so later
                // changes in the activity do not affect a running request or its retries.
                ApiRequest request = new ApiRequest("m_member_associate_service_staff_url");
                request.addParam("service_staff_id", staffId);
                request.addParam("start_date", startDate);
                request.addParam("ru_id", ruId);
                response = request.execute(AddStaffToUnitActivity.this);
                // A 500 response shows the localized staff/unit message (code "3"), not the
                // server's text. A 200 response finishes the screen. Any other code shows the
                // error popup with retry.
                if (response.getStatusCode() == 500) {
                    publishProgress("3", response.getMessage());
                } else if (response.getStatusCode() == 200) publishProgress("0");
                else {
                    errorMessage = getString(R.string.systemErrorMessage);
                    publishProgress("2");
                }
            } catch (ServerSystemException se) {
                errorMessage = getString(R.string.systemErrorMessage);
                publishProgress("2", se.getMessage());
            } catch (NotAuthorizedException na) {
                errorMessage = getString(R.string.systemErrorMessage);
                publishProgress("2", na.getMessage());
            } catch (NoNetworkConnException nn) {
                errorMessage = getString(R.string.noNetworkConnection);
                publishProgress("2", nn.getMessage());
            }
            return null;
        }

        // status 0: done, 2: error with retry, 3: request rejected by the server
        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Only the first progress value is read. Status 3 builds its own message instead of
            // using the server message passed with it.
            int status = Integer.parseInt(progress[0]);
            // The loading dialog is dismissed before any outcome, so a popup never appears behind
            // it.
            if (progressDialog.isShowing()) progressDialog.dismiss();
            switch (status) {
                case 0:
                    AppUtils.logEvent("Associate_Service_Staff", AddStaffToUnitActivity.this);
                    // The launching intent is returned with RESULT_OK so the caller can tell that
                    // the staff member was added.
                    Intent returnIntent = getIntent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    Toast.makeText(AddStaffToUnitActivity.this, getString
                            (R.string.staff_added_confirmation), Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    AlertPopup alertPopup = new AlertPopup(AddStaffToUnitActivity.this) {
                        @Override
                        public void onPositiveClick() {
                            dismiss();
                            // The retry reuses this task's staffId, ruId and startDate rather than
                            // the activity's current selection.
                            new SubmitStaffTask(staffId, ruId, startDate).execute();
                        }

                        @Override
                        public void onNegativeClick() {
                            dismiss();
                        }
                    };
                    alertPopup.create();
                    alertPopup.setTitle("Alert!");
                    alertPopup.setMessage(errorMessage);
                    alertPopup.setPositiveLabel("Retry");
                    alertPopup.setNegativeLabel("No");
                    alertPopup.show();
                    break;
                case 3:
                    // The message is filled with the staff name and the activity's current
                    // selectedUnitName.
                    String errorMsg = String.format(getResources().
                            getString(R.string.staff_added_response), extraStaffName, selectedUnitName);

                    AlertPopup responsePopup = new AlertPopup(AddStaffToUnitActivity.this) {
                        @Override
                        public void onPositiveClick() {
                            dismiss();
                        }

                        @Override
                        public void onNegativeClick() {
                            dismiss();
                        }
                    };
                    responsePopup.create();
                    responsePopup.setTitle("Alert!");
                    // Html.fromHtml parses the markup in the formatted resource, and
                    // String.valueOf turns the result into plain text for the popup.
                    responsePopup.setMessage(String.valueOf(Html.fromHtml(errorMsg)));
                    responsePopup.setPositiveLabel("Ok");
                    responsePopup.setCancelable(true);
                    responsePopup.show();
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setTitle("");
            progressDialog.setMessage(getString(R.string.adding_staff_title));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
