/*
 * Feeds action-item updates into a RecyclerView. The owning activity assigns the items list
 * directly, and each row inflates the note card layout into a ViewHolder whose fields ButterKnife
 * binds. bindUpdate hides the header when the author or time is missing and hides the text section
 * when the description is empty, so row content varies. getItemCount treats a null list as empty.
 */
package com.cymevo.acr.features.meetings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.myAction.model.ActionItemNoteModel;
import com.cymevo.util.AppUtils;

import com.devs.readmoreoption.ReadMoreOption;

import java.util.List;

public class ActionItemDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced from outside by the activity, which must notify the adapter after changing it.
     */
    protected List<ActionItemNoteModel> items;
    Context context;

    ActionItemDetailsAdapter(Context context) {
        this.context = context;
        // Built and build() called once per adapter. The instance is not kept.
        new ReadMoreOption.Builder(context).build();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type, for every view
        // type.
        ActionItemNoteModel act_item_update = items.get(position);
        ((ActionItemDetailsViewHolder) holder).bindUpdate(act_item_update);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent gives the row its layout params, while attachToRoot false leaves
        // attaching to RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.acr_action_item_note_card, parent, false);
        return new ActionItemDetailsViewHolder(v);
    }

    class ActionItemDetailsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.note_header_section)
        View note_header_section;
        @BindView(R.id.note_author)
        TextView note_author;
        @BindView(R.id.note_created_time)
        TextView note_created_time;
        @BindView(R.id.note_desc_section)
        View note_desc_section;
        @BindView(R.id.note_description)
        TextView note_description;

        ActionItemDetailsViewHolder(View view) {
            super(view);
            // The empty listener makes the row clickable without doing anything.
            view.setOnClickListener(v -> {
            });
            // Binding runs after super, so the holder is already set up with its view.
            ButterKnife.bind(this, view);
        }

        private void bindUpdate(ActionItemNoteModel act_item_update) {
            if (act_item_update != null) {
                // The header is shown only when both the author and the update time are non-empty.
                if (!TextUtils.isEmpty(act_item_update.getUpdBy()) && !TextUtils.isEmpty(act_item_update.getUpdOn())) {
                    note_header_section.setVisibility(View.VISIBLE);
                    this.note_author.setText(act_item_update.getUpdBy());
                    AppUtils au = new AppUtils();
                    // The raw update time goes through AppUtils.formatDateTime before display.
                    String created_date_time = au.formatDateTime(act_item_update.getUpdOn());
                    this.note_created_time.setText(created_date_time);
                } else {
                    note_header_section.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(act_item_update.getUpdDesc())) {
                    note_desc_section.setVisibility(View.VISIBLE);
                    this.note_description.setText(act_item_update.getUpdDesc());
                } else {
                    note_desc_section.setVisibility(View.GONE);
                }
            }
        }
    }
}
