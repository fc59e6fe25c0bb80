/*
 * Runs a confirmation dialog that either associates a service staff member with a block/unit from
 * a start date or, when isRemoveStaff is set, inactivates them from an end date. showPopup first
 * reloads unit names and ids from the local units table, then resolves a unit automatically or
 * offers a spinner. The dialog, spinner listener and confirm button share the fields ruid,
 * blockName and mPosition. On confirm, an AsyncTask posts the request and turns the server reply
 * into a numeric code, which is handled on the UI thread as a success notice, a retryable error
 * panel or an alert.
 */
package com.cymevo.staff;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

class StaffCommon {

    private FloatingActionButton mAddNewStaff;
    private Activity mContext;
    private TextView unitNameErrorLabel, startDateErrorLabel;
    private Spinner unitsSpinner;
    private EditText startDate;
    /**
     * Unit names in the order the units table returns them, duplicates included; fetchUnits
     * rebuilds it each time showPopup runs.
     */
    private ArrayList<String> temp = new ArrayList<>();
    /**
     * Server id of the chosen unit; the confirm button refuses to send while this is null.
     */
    private String ruid = null;
    /**
     * Maps a unit name to its id, so with duplicate names the last row read wins.
     */
    private TreeMap<String, String> blockUnitDetails;
    private List<StaffModel> staff_Model_list;
    /**
     * Selects inactivate mode: a different layout, spinner source, server endpoint, date parameter
     * name and messages.
     */
    private boolean isRemoveStaff;
    private AlertDialog alertDialog;
    private String blockName;
    private View mErrorPanel;
    private TextView panelText1;
    private Button retry;

    /**
     * The views passed in belong to the calling screen; the error panel, its text and the retry
     * button are reused for every request this instance makes.
     */
    StaffCommon(Activity mContext, List<StaffModel> staff_Model_list, TextView panelText1, View mErrorPanel, FloatingActionButton mAddNewStaff, Button retry, boolean isRemoveStaff) {
        this.mContext = mContext;
        this.staff_Model_list = staff_Model_list;
        this.mErrorPanel = mErrorPanel;
        this.panelText1 = panelText1;
        this.mAddNewStaff = mAddNewStaff;
        this.retry = retry;
        this.isRemoveStaff = isRemoveStaff;
    }

    /**
     * Kept so the result handler, which runs after showPopup has returned, can look up the staff
     * name for its message.
     */
    private int mPosition;

    void showPopup(final int position) {
        mPosition = position;
        // Must run before the branches below, which read temp and blockUnitDetails.
        fetchUnits();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        FrameLayout container = new FrameLayout(mContext);
        alertDialogBuilder.setView(container);
        alertDialog = alertDialogBuilder.create();
        LayoutInflater layoutInflater = alertDialog.getLayoutInflater();
        int layout_id = R.layout.add_new_staff_layout;
        if (isRemoveStaff)
            layout_id = R.layout.inactive_staff_laayout;
        // Inflating straight into the container attaches the layout to the dialog created above.
        View messageView = layoutInflater.inflate(layout_id, container);
        ViewGroup dialogContainer = (ViewGroup) messageView.findViewById(R.id.dialogContainer);
        MultiThemeController.getInstance().ChangeColor(dialogContainer);
        final TextView dialogText = (TextView) messageView.findViewById(R.id.dialogText);
        unitsSpinner = (Spinner) messageView.findViewById(R.id.unitsSpinner);
        startDate = (EditText) messageView.findViewById(R.id.startDate);
        startDate.setText(getCurrentDate());

        TextView btnOuterLeft = (TextView) messageView.findViewById(R.id.btnOuterLeft);
        TextView btnOuterRight = (TextView) messageView.findViewById(R.id.btnOuterRight);
        btnOuterLeft.setTextColor(MultiThemeController.getInstance().getThemeColor());
        btnOuterRight.setTextColor(MultiThemeController.getInstance().getThemeColor());

        final TextView unitNameLabel = (TextView) messageView.findViewById(R.id.unitNameLabel);
        startDateErrorLabel = (TextView) messageView.findViewById(R.id.startDateErrorLabel);
        unitNameErrorLabel = (TextView) messageView.findViewById(R.id.unitNameErrorLabel);

        // The staff record holds its units as one comma-separated string, for example "A-1,B-2"
        // gives two entries.
        String units[] = staff_Model_list.get(position).getUnit_name().split(",");
        if (isRemoveStaff) {
            // In inactivate mode the spinner lists the staff member's own units, and appears only
            // when both the local table and that record have more than one unit.
            if (temp.size() > 1 & units != null & units.length > 1) {
                ArrayList arrayList = new ArrayList<String>();
                for (String s : units) {
                    arrayList.add(s);
                }
                populateSpinner(arrayList);
                unitsSpinner.setVisibility(View.VISIBLE);
                unitNameLabel.setVisibility(View.GONE);
            } else {
                // With one unit, the record's whole unit string is used as the name and looked up
                // directly in the name-to-id map.
                unitsSpinner.setVisibility(View.GONE);
                unitNameLabel.setVisibility(View.VISIBLE);
                blockName = staff_Model_list.get(position).getUnit_name();
                ruid = blockUnitDetails.get(blockName);
            }
        } else {
            // In add mode the spinner lists every local unit; with exactly one, it is chosen
            // without asking.
            if (temp.size() > 1) {
                populateSpinner(temp);
                unitsSpinner.setVisibility(View.VISIBLE);
                unitNameLabel.setVisibility(View.GONE);
            } else {
                unitsSpinner.setVisibility(View.GONE);
                unitNameLabel.setVisibility(View.VISIBLE);
                // Add mode expects the units table to have at least one row here.
                blockName = temp.get(0);
                ruid = blockUnitDetails.get(blockName);
            }
        }

        if (isRemoveStaff)
            dialogText.setText(mContext.getResources().getString(R.string.do_you_want_to_inacivate));
        String messageBody = dialogText.getText().toString();
        // The dialog text is a template: %1 becomes the staff name and %2 the alias or nothing.
        messageBody = messageBody.replace("%1", staff_Model_list.get(position).getStaff_name());


        // The alias is shown only if it is non-blank and has none of "null", "-" or "0"; "Ravi"
        // gives "(Ravi)", while "0" or "B10" drop %2 entirely.
        if (staff_Model_list.get(position).getAlias().trim().length() > 0 && !staff_Model_list.get(position).getAlias().contains("null") && !staff_Model_list.get(position).getAlias().contains("-") &&
                !staff_Model_list.get(position).getAlias().contains("0")) {
            messageBody = messageBody.replace("%2", "(" + staff_Model_list.get(position).getAlias() + ")");
        } else messageBody = messageBody.replace("%2", "");

        dialogText.setText(messageBody);
        unitNameLabel.setText(blockName);

        alertDialogBuilder.setView(messageView);

        // The key listener is kept in the tag and removed so the field can't be typed into; a tap
        // opens the date picker instead.
        startDate.setTag(startDate.getKeyListener());
        startDate.setKeyListener(null);
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(startDate);

            }
        });

        btnOuterLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Both checks run before deciding, so an empty date and a missing unit are marked at the
        // same time.
        btnOuterRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean proceed = true;
                String startDateValue = startDate.getText().toString();
                if (startDateValue.length() == 0) {
                    proceed = false;
                    showErrorBg(startDate, startDateErrorLabel, true);
                }
                if (ruid == null) {
                    proceed = false;
                    showErrorBg(unitsSpinner, unitNameErrorLabel, true);
                }

                // The date is sent exactly as shown in the field, in dd/MM/yyyy form.
                if (proceed)
                    new AsyncAddRemoveStaffToUnit(staff_Model_list.get(position).staff_id, ruid, startDate.getText().toString()).execute();
            }
        });
        // Clears any red marking so the dialog opens in the neutral state.
        showErrorBg(startDate, startDateErrorLabel, false);
        showErrorBg(unitsSpinner, unitNameErrorLabel, false);
        alertDialog.show();
    }

    /**
     * Tints the view's own background drawable red for an error or dark grey otherwise, and shows
     * or hides the matching label; view may be null but errorLabel must not be.
     */
    private void showErrorBg(View view, TextView errorLabel, boolean showLabel) {
        if (view != null) {
            Drawable drawableSquare = view.getBackground();
            drawableSquare.setColorFilter(showLabel ? Color.RED : ContextCompat.getColor(mContext, R.color.cb_dark_grey), PorterDuff.Mode.SRC_ATOP);
            // setBackground exists only on newer SDK levels, so older ones use the deprecated
            // setter.
            if (Build.VERSION.SDK_INT > 16)
                view.setBackground(drawableSquare);
            else view.setBackgroundDrawable(drawableSquare);
        }
        if (showLabel)
            errorLabel.setVisibility(View.VISIBLE);
        else errorLabel.setVisibility(View.GONE);
    }

    /**
     * Builds today's date as dd/MM/yyyy. Calendar months start at 0, so day 5 of March (month
     * index 2) gives "05/03/" followed by the year.
     */
    private String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String dayString = (day <= 9 ? "0" + String.valueOf(day) : String.valueOf(day));
        // month < 9 pads exactly the months whose 1-based number is 1 to 9.
        String monthString = (month < 9 ? "0" + String.valueOf(month + 1) : String.valueOf(month + 1));
        return dayString + "/" + monthString + "/" + year;
    }

    /**
     * Opens on today's date and writes the choice into dateField in the same dd/MM/yyyy form as
     * getCurrentDate, clearing the start-date error.
     */
    private void showDatePicker(final EditText dateField) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String dayString = (dayOfMonth <= 9 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth));
                String monthString = (month < 9 ? "0" + String.valueOf(month + 1) : String.valueOf(month + 1));
                dateField.setText(dayString + "/" + monthString + "/" + year);
                showErrorBg(startDate, startDateErrorLabel, false);
            }
        }, year, month, day);

        // When adding, dates later than three months from now can't be picked; inactivation has no
        // upper limit, and neither mode sets a lower limit.
        if (!isRemoveStaff) {
            Date presentDate = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(presentDate);
            cal.add(Calendar.MONTH, 3);
            Date date_3Month_ahead = cal.getTime();
            long maxDateInMillis = date_3Month_ahead.getTime();
            datePickerDialog.getDatePicker().setMaxDate(maxDateInMillis);
        }

        datePickerDialog.show();
    }

    /**
     * Replaces both unit collections with fresh ones rather than clearing them, then fills them
     * from the units table.
     */
    void fetchUnits() {
        blockUnitDetails = new TreeMap<>();
        temp = new ArrayList<>();
        Cursor cursor = ACComplaintsDataSource.getInstanceDataSource(mContext).units_getTable();
        // Reading starts at the cursor's current row, so the data source is expected to return it
        // already at the first row.
        while (!cursor.isAfterLast()) {
            temp.add(cursor.getString(2));
            // Column 2 holds the unit name and column 1 its id.
            blockUnitDetails.put(cursor.getString(2), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
    }

    //Populate the spinner with the given block/unit names
    void populateSpinner(ArrayList<String> array) {
        ArrayAdapter<String> programsArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, array);
        programsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsSpinner.setAdapter(programsArrayAdapter);
        // Selecting index 0 lets the listener fire for the first entry, so a unit is resolved even
        // if the user never opens the spinner.
        unitsSpinner.setSelection(0);
        unitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                blockName = (String) unitsSpinner.getSelectedItem();

                // "Block&Units" is treated as a placeholder entry; it clears blockName and does
                // not look up an id.
                if (blockName.equals("Block&Units")) {
                    blockName = null;
                } else {
                    ruid = blockUnitDetails.get(blockName);
                    showErrorBg(unitsSpinner, unitNameErrorLabel, false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Sends one add or remove request; instances carry their own copy of the ids and date so a
     * retry can resend exactly the same request.
     */
    private class AsyncAddRemoveStaffToUnit extends AsyncTask<Void, String, String> {
        ProgressDialog prg_dialog;
        String ruId;
        String staffId;
        String startDate;
        AppResponseBean response;
        String exceptionMessage;

        AsyncAddRemoveStaffToUnit(String staffId, String ruId, String startDate) {
            // Built in the constructor because it needs the UI thread and an Activity context.
            prg_dialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
            this.staffId = staffId;
            this.ruId = ruId;
            this.startDate = startDate;
        }

        @Override
        protected void onPreExecute() {
            prg_dialog.setTitle("");
            prg_dialog.setMessage(mContext.getString(isRemoveStaff ? R.string.removing_staff_title : R.string.adding_staff_title));
            // Non-cancelable so the user can't act again until a result code arrives and dismisses
            // it.
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // The endpoint is chosen by a key string, and in remove mode the date is sent as
                // end_date rather than start_date.
                ServerConnection serverConnection = new ServerConnection(isRemoveStaff ? "m_member_disassociate_service_staff_url" : "m_member_associate_service_staff_url");
                serverConnection.addParams("service_staff_id", staffId);
                serverConnection.addParams(isRemoveStaff ? "end_date" : "start_date", startDate);
                serverConnection.addParams("ru_id", ruId);
                response = serverConnection.getResponse(mContext);
                // 500 passes the server's status message on for code 3. Any status other than 500
                // or 200 is reported as a system error with code 2.
                if (response.getStatusCode() == 500) {
                    publishProgress("3", response.getStatusMessage());
                } else if (response.getStatusCode() == 200) {
                    publishProgress("0");
                } else {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    publishProgress("2");
                }
            } catch (ServerSystemException e) {
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2", e.getMessage());
            } catch (NotAuthorizedException e) {
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2", e.getMessage());
            } catch (NoNetworkConnException e) {
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("2", e.getMessage());
            }

            return null;
        }

        // 0: success, 2: error panel with retry, 3: server rejected the request
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is always one of the codes published above, so parsing can't fail;
            // values[1] exists only for code 3 and for the exception paths.
            int statusCode = Integer.parseInt(values[0].toString());
            // Every code closes the progress dialog first.
            if (prg_dialog.isShowing())
                prg_dialog.dismiss();
            switch (statusCode) {
                case 0:
                    if (alertDialog.isShowing())
                        alertDialog.dismiss();
                    // Success closes the form dialog, records an analytics action named for the
                    // mode and shows a confirmation tied to MyStaffActivity.
                    if (isRemoveStaff)
                        ACHelper.setAnalayticUserActions("Inactivate_Service_Staff", mContext);
                    else ACHelper.setAnalayticUserActions("Associate_Service_Staff", mContext);
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlert(true, mContext.getString(isRemoveStaff ? R.string.staff_removed_confirmation : R.string.staff_added_confirmation), mContext, MyStaffActivity.class);
                    break;
                case 1:
                    break;
                // Shows the stored error text in the panel and hides the add button.
                case 2:
                    panelText1.setText(exceptionMessage);
                    showLogic(mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideLogic(mErrorPanel);
                            // An AsyncTask can run only once, so the retry starts a new one with
                            // the same ids and date.
                            new AsyncAddRemoveStaffToUnit(staffId, ruId, startDate).execute();
                        }
                    });
                    break;
                case 3:
                    AcNotification ac = new AcNotification();
                    String message;
                    // For a 500 reply in add mode, a local message is built from the staff name
                    // and unit name and the server's text is not used; in remove mode the server's
                    // HTML message is shown.
                    if (!isRemoveStaff) {
                        String staffName = staff_Model_list.get(mPosition).getStaff_name();
                        message = String.format(mContext.getResources().getString(R.string.staff_added_response), staffName, blockName);
                    } else
                        message = String.valueOf(Html.fromHtml(values[1]));

                    ac.showAlertDialog(mContext, 0, Html.fromHtml(message), "OK", null, false, true, null, "Alert", false);
                    break;
            }
        }
    }


    /**
     * The add button and the error panel are toggled in opposite directions, so the button stays
     * hidden while an error is showing.
     */
    public void showLogic(View view) {
        mAddNewStaff.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showLogic, bringing back the add button when the panel is dismissed for a retry.
     */
    public void hideLogic(View view) {
        mAddNewStaff.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
    }
}
