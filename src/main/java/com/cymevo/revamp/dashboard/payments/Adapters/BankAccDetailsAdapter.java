/*
 * Shows a list of bank accounts as RecyclerView rows, each with the holder name, account number,
 * IFSC code, an initials avatar and a radio button for picking one account. Rows are colored as
 * active or greyed out by account status, and the radio and the menu icon report back through the
 * EditbankAccount callback passed in. The only selection state is selectedPosition, shared by all
 * rows: a radio click stores the row's position, rebinds every row so just that one stays checked,
 * then calls payAmount.
 */
package com.cymevo.revamp.dashboard.payments.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.payrent.BankDetailsModel;
import com.cymevo.revamp.dashboard.payments.interfaces.EditbankAccount;

import java.util.List;

public class BankAccDetailsAdapter extends RecyclerView.Adapter<BankAccDetailsAdapter.MyViewHolder>{
    Context context;
    /**
     * Index of the checked row. It starts at 0, so the first row is checked until setPosition or a
     * click changes it.
     */
    int selectedPosition;
    EditbankAccount editbankAccount;
    /**
     * Compared case-insensitively with "Owner" to decide whether the radio buttons are hidden.
     */
    String logged_in_user;
    public List<BankDetailsModel> bankDetailsModels;


    public BankAccDetailsAdapter(Context context, List<BankDetailsModel> bankDetailsModels, EditbankAccount editbankAccount, String logged_in_user) {
        this.context = context;
        this.bankDetailsModels = bankDetailsModels;
        this.editbankAccount = editbankAccount;
        this.logged_in_user = logged_in_user;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_bank_account_listitem, parent, false);


        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.owner_name.setText(bankDetailsModels.get(position).getAccountHolderName());
        holder.account_number.setText(bankDetailsModels.get(position).getAccountNumber());
        holder.ifsc_code.setText(bankDetailsModels.get(position).getIfscCode());
        holder.accountLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.border_gey));

        // Initials: first letter of the name plus first letter of the last word
        String userProfileName = "";
        // Two letters are used only when the name is longer than one character and splits on
        // spaces into several parts. For example, "ab cd ef" gives "a" plus "e", shown as "AE",
        // while "abc" gives just "A".
        if(bankDetailsModels.get(position).getAccountHolderName().length() > 1 && bankDetailsModels.get(position).getAccountHolderName().split(" ").length > 1) {
            userProfileName = bankDetailsModels.get(position).getAccountHolderName().substring(0, 1) + bankDetailsModels.get(position).getAccountHolderName().split(" ")[(bankDetailsModels.get(position).getAccountHolderName().split(" ").length)-1].charAt(0);
        }else
            userProfileName = bankDetailsModels.get(position).getAccountHolderName().substring(0, 1);
        CircularTextDrawable circularTextDrawable = CircularTextDrawable.builder()
                .beginConfig()
                .bold()
                .fontSize(32)
                .endConfig()
                .buildRound(userProfileName.toUpperCase(), TextColorGenerator.MATERIAL.getColor(bankDetailsModels.get(position).getAccountHolderName()));
        // Same initials drawn in a fixed grey, used instead of the name-based color when the
        // account is not active.
        CircularTextDrawable disabled_user_circularTextDrawable = CircularTextDrawable.builder()
                .beginConfig()
                .bold()
                .fontSize(32)
                .endConfig()
                .buildRound(userProfileName.toUpperCase(), context.getResources().getColor(R.color.cbcbcb));
        // The status match is exact and case-sensitive, so any value other than "Active" takes the
        // greyed-out branch with a disabled radio.
        if(bankDetailsModels.get(position).getStatus().equals("Active")){
            holder.owner_img.setImageDrawable(circularTextDrawable);
            holder.checkBox.setEnabled(true);
            holder.owner_name.setTextColor(ContextCompat.getColor(context, R.color.color_333));
            holder.account_number.setTextColor(ContextCompat.getColor(context, R.color.color_333));
            holder.ifsc_code.setTextColor(ContextCompat.getColor(context, R.color.color_7575));
            holder.pymnt_icon.setImageDrawable(ContextCompat.getDrawable(context,  R.drawable.ic_r_pymnt_icon));
        }else{
            holder.owner_img.setImageDrawable(disabled_user_circularTextDrawable);
            holder.pymnt_icon.setImageDrawable(ContextCompat.getDrawable(context,  R.drawable.ic_disabledpymnt_icon));
            holder.checkBox.setEnabled(false);
            holder.owner_name.setTextColor(ContextCompat.getColor(context, R.color.color_9f9f9f));
            holder.account_number.setTextColor(ContextCompat.getColor(context, R.color.color_9f9f9f));
            holder.ifsc_code.setTextColor(ContextCompat.getColor(context, R.color.color_9f9f9f));
        }

        if(logged_in_user.equalsIgnoreCase("Owner")){
            holder.checkBox.setVisibility(View.GONE);
        } else{
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // Checked state and tag are reset on every bind, since recycled holders keep the values
        // from the row they showed before.
        holder.checkBox.setChecked(position == selectedPosition);
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = (Integer) view.getTag();
                // Rebinding all rows unchecks the previously selected radio before the callback
                // receives the new index.
                notifyDataSetChanged();
                editbankAccount.payAmount(selectedPosition);
            }
        });

        // The menu appears if the account can be either edited or deleted, and the callback is
        // also given isCanEdit to tell the two apart.
        if(bankDetailsModels.get(position).isCanEdit() || bankDetailsModels.get(position).isCanDelete())
            holder.menu_icon.setVisibility(View.VISIBLE);
        else
            holder.menu_icon.setVisibility(View.GONE);
        holder.menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound, along with that row's name,
                // number and IFSC code.
                editbankAccount.editbankAccount(bankDetailsModels.get(position).getAccountHolderName(), bankDetailsModels.get(position).getAccountNumber(), bankDetailsModels.get(position).getIfscCode(), position, bankDetailsModels.get(position).isCanEdit());
            }
        });
    }

    @Override
    public int getItemCount() {
        return bankDetailsModels.size();
    }

    /**
     * Changes which row is checked without refreshing any rows, so the new value only shows on the
     * next bind.
     */
    public void setPosition(int position) {
        this.selectedPosition = position;

    }

    /**
     * Row views, filled by ButterKnife.bind from the layout ids in the annotations.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.owner_img)
        ImageView owner_img;
        @BindView(R.id.owner_name)
        TextView owner_name;
        @BindView(R.id.menu_icon)
        ImageView menu_icon;
        @BindView(R.id.account_number)
        TextView account_number;
        @BindView(R.id.ifsc_code)
        TextView ifsc_code;
        @BindView(R.id.checkBox)
        RadioButton checkBox;
        @BindView(R.id.accountLayout)
        RelativeLayout accountLayout;
        @BindView(R.id.pymnt_icon)
        ImageView pymnt_icon;
        MyViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
