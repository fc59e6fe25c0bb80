/*
 * Lets an admin narrow a booking list by status and by a From/To date range, then hands the choice
 * back to the opening screen as an activity result. onCreate pre-fills the radio group and the
 * date labels from the launching Intent and wires the listeners. Tapping a date row opens
 * showDatePicker, which writes a dd-MM-yyyy label and calls validateDateRange; that sets
 * dateFilterSet, and updateApplyButton then enables or disables Apply. Apply reads the views and
 * dateFilterSet to put dd/MM/yyyy dates and four status flags into the result, while back and
 * close return an Intent with no extras.
 */
package com.cymevo.acr.features.adminfacility;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AdminFilterActivity extends SheetAwareActivity implements ActivityCallback {
    /**
     * Set to the activity in onCreate and used for drawables, toasts and the date dialog, so
     * nothing that reads it may run before onCreate.
     */
    Context context;


    @BindView(R.id.from_date)
    TextView from_date;
    @BindView(R.id.to_date)
    TextView to_date;

    @BindView(R.id.apply_button) RelativeLayout apply_button;
    @BindView(R.id.close_btn)
    ImageView close_btn;



    @BindView(R.id.to_layout)
    LinearLayout to_layout;
    @BindView(R.id.from_layout)
    LinearLayout from_layout;

    @BindView(R.id.status_radiogroup)
    RadioGroup status_radiogroup;
    @BindView(R.id.all_radioButton)
    RadioButton all_radioButton;
    @BindView(R.id.pending_radioButton)
    RadioButton pending_radioButton;
    @BindView(R.id.approved_radioButton)
    RadioButton approved_radioButton;
    @BindView(R.id.rejected_radioButton)
    RadioButton rejected_radioButton;
    /**
     * Status label from the launching Intent, matched in onCreate against four labels to pre-check
     * a radio button.
     */
    String status="";

    /**
     * Refreshed from the two date labels on every updateApplyButton call, so after setup they
     * mirror the label text, including the "From"/"To" placeholders.
     */
    String startDate="",endDate="";


    /**
     * True when both dates are chosen and From is not after To, or when onCreate received both
     * dates; together with a checked status it decides whether Apply is enabled.
     */
    Boolean dateFilterSet=false;

    /**
     * Apply is disabled only when no status is checked and no date range is set; a status alone or
     * a valid range alone enables it.
     */
    private void updateApplyButton() {
        startDate = from_date.getText().toString();
        endDate = to_date.getText().toString();
        if (status_radiogroup.getCheckedRadioButtonId() == -1 && !dateFilterSet) {
            apply_button.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_disabled_submit_button));
            apply_button.setEnabled(false);
        } else {
            apply_button.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_enabled_submit_button));
            apply_button.setEnabled(true);
        }
    }
    /**
     * Reads both labels from the views rather than from its arguments; a label still showing its
     * "From" or "To" placeholder means that side is unpicked, and dateFilterSet keeps its earlier
     * value.
     */
    public void validateDateRange(String from_to_date,TextView view) {
        // called when a date is set in the picker;
        // the date filter is dropped if the From date is after the To date
        String inputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

        String pattern = "dd/MM/yyyy";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            if(!from_date.getText().toString().equals("From") && !to_date.getText().toString().equals("To")){
                Date startingDate,endingDate;
                // Parsing uses dd-MM-yyyy, the shape onDateSet writes, so a pre-filled label in
                // another shape throws ParseException.
                startingDate = inputFormat.parse(from_date.getText().toString());
                endingDate = inputFormat.parse(to_date.getText().toString());
                // Set first and cleared below only when From is after To, so equal dates count as
                // a valid one-day range.
                dateFilterSet=true;
                if (startingDate != null && endingDate != null && startingDate.after(endingDate)) {
                    dateFilterSet = false;
                    Toast.makeText(context, "To date cannot be less than From date", Toast.LENGTH_SHORT).show();

                }

            }
           // Runs even when only one side is picked, so the button state also follows any earlier
           // status change.
           updateApplyButton();
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }
    /**
     * Reformats a dd-MM-yyyy label to dd/MM/yyyy, e.g. "07-01-" plus a year becomes "07/01/" plus
     * that year; a label equal to condition, the placeholder, is returned as is, and text that
     * does not parse yields "".
     */
    public String convertDate(String date,String condition){
        if(date.equals(condition))
            return condition;
        String inputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

        String pattern = "dd/MM/yyyy";
        SimpleDateFormat format = new SimpleDateFormat(pattern);

        try {
            Date startingDate;
            startingDate = inputFormat.parse(date);
           String outputDate = format.format(startingDate);

            return outputDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens a date dialog starting on today's date and, once a date is confirmed, writes it into
     * the given label and re-validates the range.
     */
    public void showDatePicker(final TextView view) {
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new
        DatePickerDialog( context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int yy, int mm, int dd) {
                String date,month;
                // Zero-pads the day to two digits: dd=7 gives "07", dd=12 stays "12".
                if(dd<=9)
                    date="0"+String.valueOf(dd);
                else date=String.valueOf(dd);
                // mm is zero-based, so mm<9 covers months 1 to 9 after the +1: mm=8 gives "09",
                // mm=9 gives "10".
                if(mm<9)
                    month="0"+String.valueOf(mm + 1);
                else month=String.valueOf(mm + 1);
                view.setText(date + "-"
                        + month + "-" + yy);
                // Switches the label from placeholder styling to the normal text color.
                view.setTextColor(getResources().getColor(R.color.color_4d4d4d));
                // Must follow setText because validateDateRange reads the label text from the
                // views.
                validateDateRange(date + "-"
                        + month + "-" + yy,view);

            }
        }, y, m, d);

        dialog.show();
    }


    @Override
    public void onBackPressed() {
        Intent resultData =new Intent();
        setResult(RESULT_OK, resultData);
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_facility_admin_filter);
        context = this;
        ButterKnife.bind(this);
        // Without extras the fields keep their defaults and only the final updateApplyButton call
        // runs.
        if (getIntent().getExtras() != null) {

           status =getIntent().getStringExtra("status");
           startDate =getIntent().getStringExtra("start_date");
           endDate =getIntent().getStringExtra("end_date");
            // A pre-filled range is taken as set without checking its order; a pair with an empty
            // side clears the date filter.
            if(!startDate.equals("") && !endDate.equals("")){
                from_date.setText(startDate);
                from_date.setTextColor(getResources().getColor(R.color.color_4d4d4d));
                to_date.setText(endDate);
                to_date.setTextColor(getResources().getColor(R.color.color_4d4d4d));
                dateFilterSet=true;
            }else dateFilterSet=false;
            // Maps the incoming status label to its radio button; a label matching no case leaves
            // the group unchecked.
            switch (status){
                case "All":
                    all_radioButton.setChecked(true);
                    break;
                case "Waiting for Approval":
                    pending_radioButton.setChecked(true);
                    break;
                case "Booked":
                    approved_radioButton.setChecked(true);
                    break;
                case "Rejected":
                    rejected_radioButton.setChecked(true);
                    break;
            }
            // Needed here because the group's change listener is attached only further down, so
            // the setChecked calls above do not trigger it.
            updateApplyButton();
        }
        from_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(from_date);

            }
        });
        to_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(to_date);


            }
        });
        apply_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data=new Intent();
                int selectedId;
                RadioButton radioButton;
                // A status is checked; its button text decides which one of the four flags is
                // true.
                if (status_radiogroup.getCheckedRadioButtonId() != -1) {
                    selectedId = status_radiogroup.getCheckedRadioButtonId();

                    // find the radiobutton by returned id
                    radioButton = (RadioButton) findViewById(selectedId);
                    // True when both labels hold picked dates but dateFilterSet is false, i.e.
                    // From is after To; the result then carries the placeholders instead of the
                    // dates.
                    boolean rangeDropped = !dateFilterSet && !from_date.getText().toString().equals("From") && !to_date.getText().toString().equals("To");
                    data.putExtra("from_date",rangeDropped ? "From" : convertDate(from_date.getText().toString(),"From"));
                    data.putExtra("to_date",rangeDropped ? "To" : convertDate(to_date.getText().toString(),"To"));
                    data.putExtra("all_value", radioButton.getText().toString().equals("All"));
                    data.putExtra("pending_value", radioButton.getText().toString().equals("Pending"));
                    data.putExtra("approve_value", radioButton.getText().toString().equals("Approved"));
                    data.putExtra("rejected_value", radioButton.getText().toString().equals("Rejected"));

                }else {
                    // Apply is enabled with no status checked only while dateFilterSet is true, so
                    // this branch sends the range and all four status flags false.
                    data.putExtra("from_date",convertDate(from_date.getText().toString(),"From"));
                    data.putExtra("to_date",convertDate(to_date.getText().toString(),"To"));
                    data.putExtra("all_value",false);
                    data.putExtra("pending_value",false);
                    data.putExtra("approve_value", false);
                    data.putExtra("rejected_value", false);

                }

                setResult(RESULT_OK,data);
                finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data=new Intent();

                setResult(RESULT_OK,data);
                finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

            }
        });
        // Re-evaluates Apply on each status change.
        status_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateApplyButton();
            }
        });

        // Sets the initial Apply state, which covers launches without extras.
        updateApplyButton();
     }
    }
