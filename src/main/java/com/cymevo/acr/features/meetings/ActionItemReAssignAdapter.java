/*
 * Shows a list of members as tappable rows, each showing one name, and reports the tapped member
 * to the listener given at construction. onCreateViewHolder inflates a row and builds a holder
 * whose click handler is fixed once. onBindViewHolder then hands that holder its current member
 * through bind, and the click handler reads it back at tap time.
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
import com.cymevo.revamp.myAction.model.ActionItemUserModel;

import java.util.List;

public class ActionItemReAssignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    protected List<ActionItemUserModel> items;
    private ActionItemReAssignAdapter.ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view , ActionItemUserModel meetingMember);
    }
    ActionItemReAssignAdapter(Context context,
                              ActionItemReAssignAdapter.ItemClickListener itemClickListener) {
        this.context    =   context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        if(this.items == null){
            return 0;
        }

        return this.items.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a null or empty list the holder is left as it is and position is not used.
        if (this.items == null || this.items.size() <= 0) {
        } else {
            ((ActionItemReAssignAdapter.ActionItemReAssignViewHolder) holder).bind(this.items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.acr_action_member_suggestions, parent, false);
        return new ActionItemReAssignAdapter.ActionItemReAssignViewHolder(view);
    }

    class ActionItemReAssignViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.suggested_member_name)
        TextView suggested_member_name;
        /**
         * Set by each bind; the click handler reads it at tap time, so a recycled holder reports
         * the member it now shows, and a tap before any bind reports null.
         */
        private ActionItemUserModel selectedMember = null;

        ActionItemReAssignViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view,selectedMember);

                }
            });
        }

        private void bind(final ActionItemUserModel item) {
            selectedMember = item;
            // A member whose name is null or empty gets a GONE label, which takes no space in the
            // row, instead of blank text.
            if(!TextUtils.isEmpty(item.getName())) {
                this.suggested_member_name.setVisibility(View.VISIBLE);
                this.suggested_member_name.setText(selectedMember.getName());
            }else{
                this.suggested_member_name.setVisibility(View.GONE);
            }
        }
    }

}
