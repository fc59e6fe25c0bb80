/*
 * Shows directory members in a RecyclerView, each row built in code as a vertical LinearLayout
 * with a bold name line and a details line. onCreateViewHolder builds rows through
 * MemberHolder.create, and onBindViewHolder hands the member at that position to
 * MemberHolder.bind. bind fills the text and sets or clears the row's dial action. The adapter
 * holds the list reference it was given rather than a copy, so setItems and addItems change what
 * later binds read. Neither method calls a notify method, so the rows on screen change only once
 * the RecyclerView is notified elsewhere.
 */
package com.cymevo.acr.features.directory;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.DirectoryMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Staff and contacts found in the directory search; a tap on one dials their number.
 */
public class DirectoryMemberAdapter extends RecyclerView.Adapter<DirectoryMemberAdapter.MemberHolder> {

    private List<DirectoryMember> items;

    public DirectoryMemberAdapter(List<DirectoryMember> items) {
        this.items = items;
    }

    public void setItems(List<DirectoryMember> items) {
        this.items = items;
    }

    public void addItems(List<DirectoryMember> more) {
        // A null argument is ignored. Any other list is appended in place to the held list, so the
        // held list must be non-null and mutable at this point.
        if (more != null) items.addAll(more);
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MemberHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing, so the adapter can be attached
        // before its data arrives.
        return items == null ? 0 : items.size();
    }

    /** One directory member: name, category and phone; a tap dials the phone. */
    static class MemberHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView details;

        private MemberHolder(LinearLayout row, TextView name, TextView details) {
            super(row);
            this.name = name;
            this.details = details;
        }

        static MemberHolder create(ViewGroup parent) {
            // Converts 12dp to pixels for this screen's density. For example, at density 2.0 pad
            // is 24px, which gives 48px on the left (pad doubled) and 24px on the other three
            // sides.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad * 2, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name = new TextView(parent.getContext());
            name.setTypeface(Typeface.DEFAULT_BOLD);
            TextView details = new TextView(parent.getContext());
            row.addView(name);
            row.addView(details);
            return new MemberHolder(row, name, details);
        }

        void bind(DirectoryMember member) {
            name.setText(member.getContactName());
            String phone = member.getMobilePhoneNumber();
            String category = member.getCategorName();
            // Joins category and phone with two spaces and drops either part when it is empty. For
            // example, "Staff" and "555" give "Staff  555", while an empty category with "555"
            // gives just "555".
            details.setText((TextUtils.isEmpty(category) ? "" : category + "  ") + (TextUtils.isEmpty(phone) ? "" : phone));
            // The listener is set or cleared on every bind because holders are reused. Without the
            // null branch, a recycled row showing a member with no phone would still dial the
            // previous member's number. ACTION_DIAL opens the dialer with the number filled in and
            // does not place the call itself.
            itemView.setOnClickListener(TextUtils.isEmpty(phone) ? null : v -> v.getContext()
                    .startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))));
        }
    }
}
