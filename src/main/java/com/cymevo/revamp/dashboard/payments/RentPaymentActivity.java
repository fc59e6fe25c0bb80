/*
 * Collects a rent amount and a From/To date range, then passes them to PaymentOption along with
 * identifiers taken from the launching intent's extras. onCreate reads those extras through
 * initViews and seeds both picker dates with today. It also keeps the Pay Now button enabled only
 * while the amount field is not blank. Tapping either date field opens a DatePickerDialog inside
 * CustomDialogFragment. The activity's listener checks the picked date against the other end of
 * the range and, if it passes, stores it. Pay Now checks connectivity, the amount and both dates,
 * then starts PaymentOption and closes this screen.
 */
package com.cymevo.revamp.dashboard.payments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.accounting.PaymentOption;
import com.cymevo.util.ACHelper;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles every click itself: onClick compares the tapped view against the bound fields to pick a
 * branch.
 */
public class RentPaymentActivity extends AppCompatActivity implements  View.OnClickListener {
    /**
     * Text fields and button fields
     */
    @BindView(R.id.back_button) ImageView back_button;
    @BindView(R.id.heading_title_text) TextView heading_title_text;
    @BindView(R.id.charges_layout) LinearLayout charges_layout;
     @BindView(R.id.address_layout) RelativeLayout address_layout;
     @BindView(R.id.amount_edittext) EditText amount_edittext;
     @BindView(R.id.currency_symbol) TextView currency_symbol;
      @BindView(R.id.addressListView) RecyclerView addressListView;
     @BindView(R.id.nextButton) TextView nextButton;
     @BindView(R.id.amount_layout) RelativeLayout amount_layout;
     @BindView(R.id.chargesTextview) TextView chargesTextview;
     @BindView(R.id.payingto) RelativeLayout payingto;
     @BindView(R.id.drop_down_icon) ImageView drop_down_icon;
     @BindView(R.id.note) LinearLayout note;
     @BindView(R.id.paying_to) TextView paying_to;
     @BindView(R.id.from_datetextview) TextView from_datetextview;
     @BindView(R.id.to_datetextview) TextView to_datetextview;


    /**
     * Set to this activity in onCreate and used wherever a Context is needed.
     */
    Context context;
    Calendar c;
    /**
     * sYear, sMonth and sDay hold the From date, and eYear, eMonth and eDay hold the To date, with
     * months zero-based as in Calendar. Both start as today and change only when a picked date
     * passes its listener's check.
     */
    private int sYear,eYear;
    private int sMonth,eMonth;
    private int sDay,eDay;
    /**
     * Static, so one value is shared by every instance of this activity. onClick resets it to zero
     * before adding the parsed amount, so a value left from an earlier tap does not carry over.
     */
    static BigDecimal final_amount_to_pay = new BigDecimal("0.0");
    String rent_amt = "";
    String ru_id = "";
    String rental_details_id = "", bank_acct_id = "", bank_act_num = "";
    /**
     * Both stay empty until a date is picked. onClick uses that emptiness to demand both dates,
     * and each date listener skips its range check while the other date is empty. Once set, they
     * hold day/month/year without zero padding.
     */
    String from_date="", to_date="";
    String logged_in_user = "";
    String unit_name = "";
    NumberFormat numFor;
    TextWatcher textWatcher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_advancepymt_layout);
        // Must follow setContentView, because the generated binding looks the views up in the
        // layout just set.
        ButterKnife.bind(this);
        context = this;
        initViews();
        // Starts disabled; setAmt at the end of onCreate enables it if initViews already put an
        // amount in the field. The watcher is added only after initViews, so that setText alone
        // never reaches setAmt.
        nextButton.setClickable(false);
        nextButton.setEnabled(false);
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, so the button's state follows whether the field is blank.
                setAmt();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { }
        };

        // Both ends are seeded with today so each picker opens on today. from_date and to_date
        // stay empty, so this seeding does not count as a choice.
        c = Calendar.getInstance();
        eYear = c.get(Calendar.YEAR);
        eMonth = c.get(Calendar.MONTH);
        eDay = c.get(Calendar.DAY_OF_MONTH);
        sMonth = c.get(Calendar.MONTH);
        sYear = c.get(Calendar.YEAR);
        sDay = c.get(Calendar.DAY_OF_MONTH);
        //create new NumberFormat object
        numFor = NumberFormat.getInstance();
        //set 2 for decimal places
        numFor.setMinimumFractionDigits(2);
        numFor.setGroupingUsed(false);
        heading_title_text.setText("New Payment");
        // The layout's drop-down icon, note and address section are hidden and its labels
        // replaced, leaving only the amount and the two date fields in use.
        drop_down_icon.setVisibility(View.INVISIBLE);
        note.setVisibility(View.GONE);
        address_layout.setVisibility(View.GONE);
        chargesTextview.setText("Pay Rent");
        paying_to.setText("Service Name");
        nextButton.setText("Pay Now");
        currency_symbol.setText(ACHelper.getSymbol(context));
        payingto.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        back_button.setOnClickListener(this);
        from_datetextview.setOnClickListener(this);
        to_datetextview.setOnClickListener(this);
        amount_edittext.requestFocus();
        amount_edittext.addTextChangedListener(textWatcher);
        // Allows up to 25 digits before the point and 2 after; DecimalDigitsInputFilter drops any
        // edit that breaks this.
        amount_edittext.setFilters(new InputFilter[]{ new DecimalDigitsInputFilter(25,2)});
        showSoftKeyboard(amount_edittext);
        setAmt();
    }
    /**
     * Copies each optional extra into its field. A missing key, or a missing extras bundle, leaves
     * the field at its empty-string default. total_due also pre-fills the amount field.
     */
    private void initViews(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("total_due")) {
            rent_amt = bundle.getString("total_due");
            amount_edittext.setText(rent_amt);
        }
        if(bundle != null && bundle.containsKey("ru_id")) {
            ru_id = bundle.getString("ru_id");
        }
        if(bundle != null && bundle.containsKey("unit_name")) {
            unit_name = bundle.getString("unit_name");
        }
        if(bundle != null && bundle.containsKey("logged_in_user")) {
            logged_in_user = bundle.getString("logged_in_user");
        }
        if(bundle != null && bundle.containsKey("rental_details_id")) {
            rental_details_id = bundle.getString("rental_details_id");
        }
        if(bundle != null && bundle.containsKey("bank_acct_id")) {
            bank_acct_id = bundle.getString("bank_acct_id");
        }
        if(bundle != null && bundle.containsKey("bank_act_num")) {
            bank_act_num = bundle.getString("bank_act_num");
        }
    }
    @Override
    public void onClick(View v) {
        if (v == back_button) {
            finish();
        } else if (v == nextButton) {
            // Without a connection nothing is checked or sent; only the toast appears.
            if(ACHelper.isConnected(context)) {
                final_amount_to_pay = new BigDecimal("0.00");
                // Checks run in order: amount, then From, then To. Only the first failure shows a
                // toast. A zero written with decimals ("0.0") is rejected after parsing.
                if(amount_edittext.getText().toString().trim().length() == 0 || amount_edittext.getText().toString().trim().equalsIgnoreCase("0")){
                    Toast.makeText(context,"Amount should not be blank",Toast.LENGTH_SHORT).show();
                }else if(from_date.equals("")) {
                    Toast.makeText(context,"Please select From date",Toast.LENGTH_SHORT).show();
                } else if(to_date.equals("")) {
                    Toast.makeText(context,"Please select To date",Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        // Text such as "." or "12." passes both the blank check and the input
                        // filter. "." makes BigDecimal throw and ends here with a toast, while
                        // "12." parses as 12.
                        final_amount_to_pay = final_amount_to_pay.add(new BigDecimal(amount_edittext.getText().toString()));
                    } catch (NumberFormatException e) {
                        Toast.makeText(context,"Amount is not valid",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (final_amount_to_pay.signum() == 0) {
                        Toast.makeText(context,"Amount should not be blank",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(context,PaymentOption.class);
                    // Together with finish() below, this removes this screen, so going back from
                    // PaymentOption does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // BigDecimal keeps the typed scale, so "12.50" is sent as "12.50" and "7" as
                    // "7".
                    intent.putExtra("total_due",String.valueOf(final_amount_to_pay));
                    intent.putExtra("is_PayRent_Module",true);
                    intent.putExtra("ru_id",ru_id);
                    intent.putExtra("logged_in_user",logged_in_user);
                    intent.putExtra("rental_details_id",rental_details_id);
                    intent.putExtra("bank_acct_id",bank_acct_id);
                    intent.putExtra("bank_act_num",bank_act_num);
                    intent.putExtra("unit_name",unit_name);
                    // Both dates go out as unpadded day/month/year; the formatted text shown in
                    // the fields is not sent.
                    intent.putExtra("from_date",from_date);
                    intent.putExtra("to_date",to_date);
                    startActivity(intent);
                    finish();
                }
            }else {
                Toast.makeText(context,"No network connection.",Toast.LENGTH_SHORT).show();
            }
        } else if(v == from_datetextview) {
            // Called directly as a helper: 0 opens the From picker and 1 opens the To picker.
            onCreateDialog(0);
        } else if(v == to_datetextview) {
            onCreateDialog(1);
        }
    }
    /**
     * Shows the keyboard only if the view takes focus; SHOW_IMPLICIT marks the request as implicit
     * rather than forced.
     */
    public void showSoftKeyboard(View view) {
        if(view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    /**
     * Enables Pay Now for any non-blank text; "0" still enables it and is refused later in
     * onClick.
     */
    public void setAmt() {
        if(amount_edittext.getText().toString().trim().length()>0){
            nextButton.setBackground(getResources().getDrawable(R.drawable.r_button_filled_blue_drawable));
            nextButton.setClickable(true);
            nextButton.setEnabled(true);
        } else {
            nextButton.setBackground(getResources().getDrawable(R.drawable.rounded_unselected_button));
            nextButton.setClickable(false);
            nextButton.setEnabled(false);
        }
    }
    /**
     * Handles the From picker. While To is empty any date is taken. Otherwise a date later than
     * the stored To date is refused with a toast, and the stored From date stays as it was.
     */
    private DatePickerDialog.OnDateSetListener sDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month,
                                      int day) {
                    Calendar mincal = Calendar.getInstance();
                    mincal.set(year,month,day);
                    Calendar tocal = Calendar.getInstance();
                    tocal.set(eYear,eMonth,eDay);
                    if(to_date.equals("")) {
                        sYear = year;
                        sMonth = month;
                        sDay = day;
                        updateStartDate();
                    } else if(!mincal.before(tocal) && !mincal.equals(tocal)) {
                        Toast.makeText(context, getString(R.string.invalid_from_date),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        sYear = year;
                        sMonth = month;
                        sDay = day;
                        updateStartDate();
                    }
                }
            };
    /**
     * Handles the To picker, mirroring the From check. While From is empty any date is taken.
     * Otherwise a date earlier than the stored From date is refused, and a date equal to From is
     * accepted.
     */
    private DatePickerDialog.OnDateSetListener eDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month,
                                      int day) {
                    Calendar maxcal = Calendar.getInstance();
                    maxcal.set(year,month,day);
                    Calendar fromcal = (Calendar) maxcal.clone();  // the same time of day: only the dates are compared
                    fromcal.set(sYear,sMonth,sDay);
                    if(from_date.equals("")) {
                        eYear = year;
                        eMonth = month;
                        eDay = day;
                        updateEndDate();
                    } else if (!maxcal.after(fromcal) && !maxcal.equals(fromcal)){
                        Toast.makeText(context, getString(R.string.invalid_to_date),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        eYear = year;
                        eMonth = month;
                        eDay = day;
                        updateEndDate();
                    }
                }
            };
    /**
     * Builds a zero-padded dd/MM/yyyy string for display and an unpadded one for from_date, adding
     * one to the month because Calendar months start at 0. With sDay 5 and sMonth 2, the display
     * source is "05/03/" plus the year and from_date is "5/3/" plus the year.
     */
    private void updateStartDate() {
        String monthString = String.valueOf(sMonth+1).length() == 1 ?
                "0"+(sMonth+1) : String.valueOf(sMonth+1);
        String  dateDisplayFormat = String.valueOf(sDay).length() == 1 ?
                "0"+sDay : String.valueOf(sDay);
        String dateDisplay = dateDisplayFormat+"/"+monthString+"/"+sYear;
        from_date = sDay+"/"+(sMonth+1)+"/"+sYear;
        // from_date is already set by this point, so if reformatting throws, the stored date
        // changes but the field keeps its old text.
        try {
            dateDisplay = ACHelper.getFormatedDate(dateDisplay,"dd/MM/yyyy","dd MMMM yyyy");
            from_datetextview.setText(dateDisplay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same steps as updateStartDate, applied to the To date and to_date.
     */
    private void updateEndDate() {
        String monthString = String.valueOf(eMonth+1).length() == 1 ? "0"+(eMonth+1) : String.valueOf(eMonth+1);
        String  dateDisplayFormat = String.valueOf(eDay).length() == 1 ? "0"+eDay : String.valueOf(eDay);
        String dateDisplay = dateDisplayFormat+"/"+monthString+"/"+eYear;
        to_date = eDay+"/"+(eMonth+1)+"/"+eYear;
        try {
            dateDisplay = ACHelper.getFormatedDate(dateDisplay,"dd/MM/yyyy","dd MMMM yyyy");
            to_datetextview.setText(dateDisplay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Both cases put dialog_id 0, the only id CustomDialogFragment builds a picker for; which end
     * gets edited depends only on the listener passed in. The picker opens on the date stored for
     * that end. Always returns null.
     */
    @Override
    protected  Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                CustomDialogFragment fragment = new CustomDialogFragment(context,sDateSetListener);
                Bundle args = new Bundle();
                args.putInt("dialog_id", 0);
                args.putInt("year",sYear);
                args.putInt("month",sMonth);
                args.putInt("day",sDay);
                fragment.setArguments(args);
                fragment.show(getSupportFragmentManager(),"dialog");
                break;
            case 1:
                CustomDialogFragment fragmentEnd = new CustomDialogFragment(this,eDateSetListener);
                Bundle bundleEnd = new Bundle();
                bundleEnd.putInt("dialog_id", 0);
                bundleEnd.putInt("year",eYear);
                bundleEnd.putInt("month",eMonth);
                bundleEnd.putInt("day",eDay);
                fragmentEnd.setArguments(bundleEnd);
                fragmentEnd.show(getSupportFragmentManager(),"dialog");
                break;
        }
        return null;
    }
    /**
     * Receives its listener through the constructor, not the arguments. Only the two-argument
     * constructor sets mDateSetListener, and con is not kept.
     */
    public static class CustomDialogFragment extends DialogFragment {
        private DatePickerDialog.OnDateSetListener mDateSetListener;
        public CustomDialogFragment() {
        }
        public CustomDialogFragment(Context con,
                                    DatePickerDialog.OnDateSetListener dateSetListener) {
            mDateSetListener = dateSetListener;
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle mArgs = new Bundle();
            mArgs = getArguments();
            // Any dialog_id other than 0 yields null.
            switch ( mArgs.getInt("dialog_id") ) {
                case 0:
                    // Year, month and day come straight from the arguments. DatePickerDialog
                    // months are zero-based like Calendar's, so no shift is needed.
                    return new DatePickerDialog(getContext(), R.style.datePickerDialog, mDateSetListener,
                            mArgs.getInt("year"), mArgs.getInt("month"),
                            mArgs.getInt("day"));
                default:
                    break;
            }
            return null;
        }
    }
    /**
     * Decimal digits input filter. Allows inputting of a certain very
     * specific number of digits after the decimal separator, and a
     * precise number of digits before the decimal separator.
     *
     */
    public class DecimalDigitsInputFilter implements InputFilter {
        /**
         * Compiled once in the constructor, then matched against the whole would-be text on each
         * edit.
         */
        Pattern mPattern;

        /**
         * Constructor.
         *
         * @param digitsBeforeZero
         *            The maximum digits before the decimal.
         * @param digitsAfterZero
         *            The maximum digits after the decimal.
         */
        public DecimalDigitsInputFilter(int digitsBeforeZero,
                                        int digitsAfterZero) {
            // With (25, 2) the pattern is "[0-9]{0,25}+((\.[0-9]{0,2})?)||(\.)?". The possessive
            // {0,25}+ never gives back digits it has taken.
            mPattern =
                    Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0,"
                            + digitsAfterZero + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Matching runs on the text the field would hold after this edit. Returning "" drops
            // the incoming characters, and returning null keeps them unchanged.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            // With "12.3" in the field, typing "4" gives "12.34", which matches, so the digit is
            // kept. A further "5" gives "12.345", which fails, so it is dropped. An empty field or
            // a lone "." also matches.
            Matcher matcher = mPattern.matcher(result);
            if (!matcher.matches()) {
                return "";
            }
            return null;
        }

    }
}
