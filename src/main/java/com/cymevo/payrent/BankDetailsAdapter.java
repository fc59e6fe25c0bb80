/*
 * Binds a list of BankDetailsModel rows to cards that show the holder name, account number and
 * IFSC code. Taps are reported back through three listener interfaces, each keyed by row position.
 * Which controls are visible and which icons appear depends on each row's status, its edit and
 * delete flags and its latest-used flag, plus the app-wide selected relation type. Callers change
 * the models and then call selectedItem to redraw every row.
 */
package com.cymevo.payrent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;

import java.util.List;

public class BankDetailsAdapter extends RecyclerView.Adapter<BankDetailsAdapter.MyViewHolder> {
    /**
     * The list is held as passed, and getItemCount and every bind read it, so callers must notify
     * the adapter after changing it.
     */
    public List<BankDetailsModel> bankDetailsModels;
    private OnEditClicked mOnEditClickListener;
    /**
     * Both listeners belong to this adapter instance only.
     */
    private RadioBtnClickListener sClickListener;
    private SwitchClickListener switchClickListener;
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView edit_bank_btn;
        TextView account_holder_name, act_no_lbl, ifsc_code_lbl;
        ImageView active_switch;
        ImageView rb_status;
        View card_view;
        MyViewHolder(View view) {
            super(view);
            edit_bank_btn = view.findViewById(R.id.edit_bank_btn);
            account_holder_name = view.findViewById(R.id.account_holder_name);
            act_no_lbl = view.findViewById(R.id.act_no_lbl);
            ifsc_code_lbl = view.findViewById(R.id.ifsc_code_lbl);
            rb_status = view.findViewById(R.id.rb_status);
            active_switch = view.findViewById(R.id.active_switch);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    /**
     * All three listeners are called without null checks, so each one must be non-null.
     */
    public BankDetailsAdapter(List<BankDetailsModel> bankDetailsModels, OnEditClicked eventListener,RadioBtnClickListener radioBtnClickListener,SwitchClickListener listener) {
        this.bankDetailsModels = bankDetailsModels;
        this.mOnEditClickListener = eventListener;
        this.sClickListener=radioBtnClickListener;
        this.switchClickListener=listener;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each listener captures the position passed to this bind, and it is replaced each time
        // the holder is bound again.
        holder.edit_bank_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnEditClickListener.onEditClicked(position);
            }
        });
        // The latest-used check below always overwrites this image, so IsSelected alone never
        // decides the final icon.
        if(bankDetailsModels.get(position).getIsSelected()){
            holder.rb_status.setImageResource(R.drawable.radioselected_ic);
        }else{
            holder.rb_status.setImageResource(R.drawable.radio_ic);
        }
        // Status must be non-null for every row, because equalsIgnoreCase is called on it. An
        // inactive row never shows the edit button, whatever CanEdit says.
        if(bankDetailsModels.get(position).getStatus().equalsIgnoreCase("Active")) {
            holder.active_switch.setImageResource(R.drawable.toggle_on);
            if(bankDetailsModels.get(position).CanEdit){
                holder.edit_bank_btn.setVisibility(View.VISIBLE);
            }else{
                holder.edit_bank_btn.setVisibility(View.INVISIBLE);
            }
        }
        else {
            holder.active_switch.setImageResource(R.drawable.toggle_off);
            holder.edit_bank_btn.setVisibility(View.INVISIBLE);
        }
        if(bankDetailsModels.get(position).CanDelete){
            holder.active_switch.setVisibility(View.VISIBLE);
        }
        else {
            holder.active_switch.setVisibility(View.INVISIBLE);
        }
        // For the Owner relation type the radio icon is hidden on every row; for any other type
        // only active rows show it.
        if(ACAndroidApplication.Selected_relation_type.equalsIgnoreCase("Owner")){
            holder.rb_status.setVisibility(View.INVISIBLE);
        }else{
            if(bankDetailsModels.get(position).getStatus().equalsIgnoreCase("Active")) {
                holder.rb_status.setVisibility(View.VISIBLE);
            }else{
                holder.rb_status.setVisibility(View.INVISIBLE);
            }
        }
        // For example, an active row with is_latest_used set shows the selected icon, but the same
        // row with status Inactive shows the plain icon.
        if(bankDetailsModels.get(position).is_latest_used&&bankDetailsModels.get(position).getStatus().equalsIgnoreCase("Active")){
            holder.rb_status.setImageResource(R.drawable.radioselected_ic);
        }else{
            holder.rb_status.setImageResource(R.drawable.radio_ic);
        }
        holder.account_holder_name.setText(bankDetailsModels.get(position).getAccountHolderName());
        holder.act_no_lbl.setText(bankDetailsModels.get(position).getAccountNumber());
        holder.ifsc_code_lbl.setText(bankDetailsModels.get(position).getIfscCode());
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on inactive cards are ignored, so only an active account is reported
                // through sClickListener.
                if(bankDetailsModels.get(position).getStatus().equalsIgnoreCase("Active")) {
                    sClickListener.onItemClickListener(position);
                }
            }
        });
        holder.active_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the card, the toggle forwards the tap whatever the row's status is.
                switchClickListener.onItemClickListener(position);
            }
        });
    }
    /**
     * Rebinds every row; callers update the models' flags before calling it.
     */
    public void selectedItem(){
       notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return bankDetailsModels.size();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_accounts_row, parent, false);
        return new MyViewHolder(view);
    }

    public interface OnEditClicked {
        void onEditClicked(int position);
    }
    interface RadioBtnClickListener {
        void onItemClickListener(int position);
    }
    interface SwitchClickListener {
        void onItemClickListener(int position);
    }
}
