/*
 * Shows a list of Poll objects, one PollsCard per row, backed by the very list passed to the
 * constructor, so setPolls and addPolls also change the caller's list. Each bind gives the card a
 * callback that redraws that poll's row once the card reports a change.
 */
package com.cymevo.acr.features.polls;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The member poll list: one PollsCard per poll. A vote made on a card updates the poll in the
 * list, and the card is bound again.
 */
public class PollsAdapter extends RecyclerView.Adapter<PollsAdapter.PollViewHolder> {

    private final Context context;
    private final List<Poll> polls;

    public PollsAdapter(Context context, List<Poll> polls) {
        this.context = context;
        this.polls = polls;
    }

    public void setPolls(List<Poll> items) {
        polls.clear();
        polls.addAll(items);
        notifyDataSetChanged();
    }

    public void addPolls(List<Poll> items) {
        int start = polls.size();
        polls.addAll(items);
        // start is read before addAll, so the inserted range begins at the first new poll.
        notifyItemRangeInserted(start, items.size());
    }

    @NonNull
    @Override
    public PollViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PollsCard card = new PollsCard(context);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PollViewHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull PollViewHolder holder, int position) {
        holder.card.bindPoll(polls.get(position), poll -> {
            // Looked up again instead of using position, which may be stale by the time the card
            // calls back. Poll does not override equals, so this finds the same object, and -1
            // (poll gone) redraws nothing.
            int index = polls.indexOf(poll);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return polls.size();
    }

    static class PollViewHolder extends RecyclerView.ViewHolder {

        final PollsCard card;

        PollViewHolder(PollsCard card) {
            super(card);
            this.card = card;
        }
    }
}
