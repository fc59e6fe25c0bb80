/*
 * Shows a list of reply strings in a RecyclerView, one platform single-line text row per string.
 * onCreateViewHolder inflates that row and keeps its TextView in the holder, onBindViewHolder
 * writes the string at the row's position into it, and getItemCount reads the list size on every
 * call.
 */
package com.cymevo.revamp.complaints.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists the reply lines of a complaint, one text row each. The list is the caller's, so rows added
 * to it show after notifyDataSetChanged.
 */
public class ComplaintReplyAdapter extends RecyclerView.Adapter<ComplaintReplyAdapter.ComplaintReplyViewHolder> {

    /**
     * Kept by reference and never copied, so a null list fails at the first getItemCount.
     */
    private final List<String> replyList;

    public ComplaintReplyAdapter(List<String> replyList) {
        this.replyList = replyList;
    }

    @NonNull
    @Override
    public ComplaintReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row gets layout params from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ComplaintReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ComplaintReplyViewHolder holder, int position) {
        // Holders are reused, so the text is set on every bind and replaces that of the row shown
        // before.
        holder.textViewReply.setText(replyList.get(position));
    }

    @Override
    public int getItemCount() {
        return replyList.size();
    }

    public static class ComplaintReplyViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewReply;

        public ComplaintReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            // text1 is the TextView inside simple_list_item_1; finding it once here spares a
            // lookup on each bind.
            textViewReply = itemView.findViewById(android.R.id.text1);
        }
    }
}
