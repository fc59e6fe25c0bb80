/*
 * Binds a list of BankAccount objects owned by the caller to rows, and reports edit, select and
 * status taps through three listener interfaces by adapter position. The adapter never changes an
 * account itself. Each bind works out what to show from the status text and the canEdit and
 * canDelete flags. The radio state reads the whole list through anySelected, so after a listener
 * changes the data the caller calls refresh to rebind every row.
 */
package com.cymevo.payrent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

import java.util.List;

/**
 * The rent sheet's list of bank accounts (bank_accounts_row): edit, pick one to pay into, and switch
 * an account active or inactive. Only active accounts can be edited or picked; the radio shows the
 * picked account, or else the one used last.
 */
public class BankAccountAdapter extends RecyclerView.Adapter<BankAccountAdapter.ViewHolder> {

    public interface OnEditListener {
        void onEdit(int position);
    }

    public interface OnSelectListener {
        void onSelect(int position, boolean isChecked);
    }

    public interface OnStatusToggleListener {
        void onToggle(int position, String newStatus);
    }

    private final Context context;
    private final List<BankAccount> accounts;
    private final OnEditListener editListener;
    private final OnSelectListener selectListener;
    private final OnStatusToggleListener statusListener;

    public BankAccountAdapter(Context context, List<BankAccount> accounts, OnEditListener editListener,
                              OnSelectListener selectListener, OnStatusToggleListener statusListener) {
        this.context = context;
        this.accounts = accounts;
        this.editListener = editListener;
        this.selectListener = selectListener;
        this.statusListener = statusListener;
    }

    /** Rebinds every row after the accounts or their flags changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bank_accounts_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BankAccount account = accounts.get(position);
        // The comparison ignores case, and a null status or any other text counts as inactive.
        boolean active = "Active".equalsIgnoreCase(account.getStatus());
        holder.holderName.setText(account.getAccountHolderName());
        holder.accountNumber.setText(account.getAcctNum());
        holder.ifsc.setText(account.getIfscCode());
        // INVISIBLE rather than GONE keeps the hidden control's space, so rows keep the same
        // layout whatever their flags.
        holder.editButton.setVisibility(active && account.isCanEdit() ? View.VISIBLE : View.INVISIBLE);
        holder.statusSwitch.setVisibility(account.isCanDelete() ? View.VISIBLE : View.INVISIBLE);
        holder.statusSwitch.setImageResource(active ? R.drawable.toggle_on : R.drawable.toggle_off);
        holder.radio.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
        // An explicit selection wins. The last-used account shows checked only while no account in
        // the list is selected. Example: if A is selected and B was used last, only A is checked;
        // if nothing is selected and B is active, B is checked.
        boolean checked = account.getIsSelected() || (active && account.is_latest_used && !anySelected());
        holder.radio.setImageResource(checked ? R.drawable.radioselected_ic : R.drawable.radio_ic);

        // The position is read when the click happens rather than captured at bind time, because
        // the row may have moved since; it can be NO_POSITION (-1) while a layout is pending.
        holder.editButton.setOnClickListener(v -> editListener.onEdit(holder.getAdapterPosition()));
        holder.card.setOnClickListener(v -> {
            if (active) {
                // The listener is asked to flip the selection, then every row is rebound, because
                // each row's fallback to the last-used account depends on every account's selected
                // flag.
                selectListener.onSelect(holder.getAdapterPosition(), !account.getIsSelected());
                notifyDataSetChanged();
            }
        });
        // The requested status is the opposite of the one seen at bind time, sent as the text
        // "Inactive" or "Active".
        holder.statusSwitch.setOnClickListener(v -> statusListener.onToggle(holder.getAdapterPosition(), active ? "Inactive" : "Active"));
    }

    /**
     * A linear scan that runs once per bound row, so a full rebind of n rows costs about n²
     * checks.
     */
    private boolean anySelected() {
        for (BankAccount account : accounts) {
            if (account.getIsSelected()) return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Looks up the row's views once at creation so that binding only sets their values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView holderName, accountNumber, ifsc;
        final ImageView editButton, statusSwitch, radio;
        final View card;

        ViewHolder(View view) {
            super(view);
            holderName = view.findViewById(R.id.account_holder_name);
            accountNumber = view.findViewById(R.id.act_no_lbl);
            ifsc = view.findViewById(R.id.ifsc_code_lbl);
            editButton = view.findViewById(R.id.edit_bank_btn);
            statusSwitch = view.findViewById(R.id.active_switch);
            radio = view.findViewById(R.id.rb_status);
            card = view.findViewById(R.id.card_view);
        }
    }
}
