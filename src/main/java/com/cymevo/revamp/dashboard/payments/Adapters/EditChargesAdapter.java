/*
 * Shows an invoice's charges as rows of amount fields and reports edits back through a SetAmount
 * callback. Each bind fills a row from the invoice's charge list, applies a decimal input filter
 * and attaches a fresh TextWatcher. When a typed amount does not exceed that charge's original
 * amount, it is written into the shared list, the positive amounts are totalled for setAmount, and
 * the invoice is passed to editInvoice. The edit button only focuses the field and raises the
 * keyboard, and the mode given at construction fixes whether rows can be edited.
 */
package com.cymevo.revamp.dashboard.payments.Adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.payments.Models.ChargesModel;
import com.cymevo.revamp.dashboard.payments.Models.InvoiceModel;
import com.cymevo.revamp.dashboard.payments.interfaces.SetAmount;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditChargesAdapter extends RecyclerView.Adapter<EditChargesAdapter.MyViewHolder>{
    Context context;
    /**
     * The same list object the invoice returned; the watchers write amounts into it directly.
     */
    ArrayList<ChargesModel> charge_list;
    InvoiceModel invoice_obj;
    /**
     * 1 makes rows editable and shows the edit button; any other value makes them read-only.
     */
    int is_view_or_edit;
    SetAmount setAmount;

    public EditChargesAdapter(InvoiceModel invoice_obj, Context context, int is_view_or_edit, SetAmount setAmount){
        this.invoice_obj = invoice_obj;
        this.context=context;
        this.charge_list = invoice_obj.getInvoice_charges();
        this.is_view_or_edit = is_view_or_edit;
        this.setAmount = setAmount;
    }

    @Override
    public void onBindViewHolder(EditChargesAdapter.MyViewHolder holder, final int position) {
        // Drops the watcher left by the row this holder showed before, so the setText calls below
        // do not write this row's amount into the previous position's charge.
        if (holder.amountWatcher != null) {
            holder.amount_edittext.removeTextChangedListener(holder.amountWatcher);
        }
        holder.amount_edittext.setText(String.format("%s", charge_list.get(position).getCharge_amt()));
        holder.chargesTextview.setText(charge_list.get(position).getCharge_type_desc());
        holder.currency_symbol.setText(ACHelper.getSymbol(context));
        // Replaced on every bind, so a recycled row never carries more than this one filter.
        holder.amount_edittext.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(25,2)});


        if (is_view_or_edit == 1) {
            holder.amount_edittext.setClickable(true);
            holder.amount_edittext.setFocusable(true);
            holder.btn_edit_charge.setVisibility(View.VISIBLE);
        } else {
            holder.amount_edittext.setClickable(false);
            holder.amount_edittext.setFocusable(false);
            holder.btn_edit_charge.setVisibility(View.GONE);
        }

        holder.btn_edit_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves focus, and then the cursor to the end of the current amount, before asking
                // for the keyboard.
                holder.amount_edittext.requestFocus();
                holder.amount_edittext.setSelection(holder.amount_edittext.getText().length());
                showSoftKeyboard(holder.amount_edittext);
            }
        });


       // Captures this bind's position, which is why the old watcher must be removed before the
       // holder is rebound.
       holder.amountWatcher = new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void afterTextChanged(Editable editable) {
               Log.v("jdoe_ggg", editable.toString());
               // Empty text and a lone "." are skipped here because Double.parseDouble would throw
               // on them.
               if (editable.toString() != null && editable.toString().trim().length() != 0 && !editable.toString().equals(".")) {
                   String editableString = editable.toString();
                   if (editableString.trim().length() > 0) {
                       // An amount may be lowered but not raised above the charge's original
                       // amount. With an original of "500.00", typing "600" shows the error and
                       // resets the text to "500.00", which fires this watcher again and stores
                       // that value.
                       if (Double.parseDouble(editableString) <= Double.valueOf(charge_list.get(position).getOrg_charge_amt()))
                            {
                           charge_list.get(position).setCharge_amt(editableString);

                           // Totals only positive amounts; for example, charges "100", "0.00" and
                           // "50.5" give 150.5.
                           double amount = 0;
                           for (ChargesModel obj : charge_list) {

                               if (Double.valueOf(obj.getCharge_amt()) > 0) {
                                   amount += Double.valueOf(obj.getCharge_amt());
                               }

                           }
                           setAmount.setAmount(amount);
                           // Writes the list back to the invoice before handing the invoice to
                           // editInvoice.
                           invoice_obj.setInvoice_charges(charge_list);
                           setAmount.editInvoice(invoice_obj);
                       } else {
                           Toast.makeText(context, context.getResources().getString(R.string.pay_more_error), Toast.LENGTH_SHORT).show();
                           holder.amount_edittext.setText(charge_list.get(position).getOrg_charge_amt());

                       }
                   }
               } else if (editable.toString() != null && editable.toString().trim().length() == 0) {
                   // Guards the captured position against a list that has shrunk since the bind.
                   if (position < getItemCount()) {
                       charge_list.get(position).setCharge_amt("0.00");
                       double amount = 0;
                       for (ChargesModel obj : charge_list) {

                           if (Double.valueOf(obj.getCharge_amt()) > 0) {
                               amount += Double.valueOf(obj.getCharge_amt());
                           }

                       }
                       setAmount.setAmount(amount);

                   }
               }


           }
       };
       holder.amount_edittext.addTextChangedListener(holder.amountWatcher);

    }



    @Override
    public int getItemCount() {
        return charge_list.size();
    }


    @Override
    public EditChargesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.r_editcharge_listitem,parent,false);
        EditChargesAdapter.MyViewHolder pvh=new EditChargesAdapter.MyViewHolder(v);
        return pvh;
    }


    /**
     * Keeps its own watcher reference so the next bind can detach it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.txt_charge_type) TextView chargesTextview;
        @BindView(R.id.amount_edittext) EditText amount_edittext;
        @BindView(R.id.txt_currency_symbol) TextView currency_symbol;
        @BindView(R.id.btn_edit_charge) ImageView btn_edit_charge;
        TextWatcher amountWatcher;




        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

        }
    }



    /**
     * Shows the keyboard only when the view accepts focus; SHOW_IMPLICIT marks the request as not
     * explicitly made by the user.
     */
    public  void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }




    /**
     * Checks the text the field would hold after the change. Returning ""
     * rejects the change and null keeps the input as typed.
     */
    class DecimalDigitsInputFilter implements InputFilter {

        private Pattern mPattern;

        DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // For example, (25, 2) gives up to 25 digits, then an optional "." with at most two
            // digits. The empty string and a lone "." also match.
            mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Joins the kept text around the edit. With "12.3" in the field and "4" typed at the
            // end, the candidate is "12.34", which matches; typing "5" next gives "12.345", which
            // fails, so that keystroke is dropped.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            Matcher matcher = mPattern.matcher(result);
            if (!matcher.matches())
                return "";
            return null;
        }

    }

}
