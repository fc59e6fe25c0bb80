/*
 * Shows search results as RecyclerView cards whose views are built in code, with no layout file.
 * onCreateViewHolder makes a vertical card with a bold title, a description and a details line,
 * and keeps the three in a CardHolder. onBindViewHolder fills them from the ComplaintItem at that
 * position and sets a click that starts AdminCompDetail with the complaint's id and display
 * number. The list is held by reference, so the caller must notify the adapter after changing it.
 */
package com.cymevo.acr.features.complaints.admin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The complaints found by the admin's search, one card each; a tap opens the complaint in
 * AdminCompDetail.
 */
public class ComplaintCardAdapter extends RecyclerView.Adapter<ComplaintCardAdapter.CardHolder> {

    private final Activity activity;
    private final List<ComplaintItem> complaints;

    public ComplaintCardAdapter(Activity activity, List<ComplaintItem> complaints) {
        this.activity = activity;
        this.complaints = complaints;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 12dp converted to pixels for the current screen density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        // RecyclerView.LayoutParams because the card is a direct child of the RecyclerView;
        // MATCH_PARENT gives it the full width.
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(activity);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView description = new TextView(activity);
        TextView details = new TextView(activity);
        card.addView(title);
        card.addView(description);
        card.addView(details);
        return new CardHolder(card, title, description, details);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        ComplaintItem complaint = complaints.get(position);
        // Display number "104" with category "Plumbing" gives "#104  Plumbing".
        holder.title.setText("#" + complaint.getDisplayNum() + "  " + complaint.getCategoryName());
        holder.description.setText(complaint.getDescription());
        // Two lines: who filed it and the unit, then the date and status; StringBuilder writes a
        // null field as the text "null".
        StringBuilder details = new StringBuilder()
                .append(complaint.getFiledBy()).append(", ").append(complaint.getUnitName())
                .append("\n").append(complaint.getFiledOn()).append("  ").append(complaint.getStatus());
        // Escalation and rating are appended only when non-empty: level "2" and rating "4" add "
        // L2" and "  4" followed by a marker character.
        if (complaint.getEscalationLevel() != null && !complaint.getEscalationLevel().isEmpty())
            details.append("  L").append(complaint.getEscalationLevel());
        if (complaint.getRating() != null && !complaint.getRating().isEmpty())
            details.append("  ").append(complaint.getRating()).append("\u2605");
        holder.details.setText(details);
        // Replaced on every bind, so the click always opens the complaint bound last to this card.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, AdminCompDetail.class);
            intent.putExtra("comp_id", complaint.getComplaintId());
            intent.putExtra("comp_disp_num", complaint.getDisplayNum());
            // These two extras are the same for every card and do not depend on the item.
            intent.putExtra("can_update_comp", 1);
            intent.putExtra("can_show_add_note", true);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return complaints.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final TextView details;

        /**
         * Keeps the views made in onCreateViewHolder so each bind needs no lookups.
         */
        CardHolder(LinearLayout itemView, TextView title, TextView description, TextView details) {
            super(itemView);
            this.title = title;
            this.description = description;
            this.details = details;
        }
    }
}
