/*
 * Shows staff roles as an expandable list built on the expandablerecyclerview library's
 * ExpandableList, which maps each flat adapter position to a group or a child and stores which
 * groups are open. Headers are bold TextViews built in code, and members use
 * DirectoryMemberAdapter.MemberHolder. toggleGroup flips a group's open flag and redraws
 * everything, since the row count changes. A header tap on a DirectoryTitle goes to the listener
 * with its role id, and a tap on any other group toggles it directly.
 */
package com.cymevo.acr.features.directory;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.DirectoryMember;
import com.cymevo.acr.datamodel.DirectoryTitle;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;

import java.util.List;

/**
 * The staff roles of one staff type, each expandable into its staff. A tap on a role goes to the
 * listener, which loads the role's staff when needed and toggles it. The staff type is the
 * fragment's; the rows do not depend on it.
 */
public class DirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Not final, because setExpandableList swaps it out; after a swap the caller must notify the
     * adapter.
     */
    private ExpandableList expandableList;
    private final PopupMenuAdapter.Listener listener;

    public DirectoryAdapter(List<? extends ExpandableGroup> groups, PopupMenuAdapter.Listener listener, String staffType) {
        this.expandableList = new ExpandableList(groups);
        this.listener = listener;
    }

    public ExpandableList getExpandableList() {
        return expandableList;
    }

    public void setExpandableList(ExpandableList expandableList) {
        this.expandableList = expandableList;
    }

    /** Expands a collapsed group or collapses an expanded one. */
    public void toggleGroup(ExpandableGroup group) {
        // indexOf compares with equals; a group not in the list is ignored.
        int index = expandableList.groups.indexOf(group);
        if (index < 0) return;
        // Flips the stored flag for that index; notifyDataSetChanged follows because the number of
        // visible rows changes.
        expandableList.expandedGroupIndexes.put(index, !expandableList.expandedGroupIndexes.get(index));
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The library marks each position as a group or a child, and that mark doubles as the view
        // type.
        return expandableList.getUnflattenedPosition(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than CHILD gets a header TextView.
        if (viewType == ExpandableListPosition.CHILD) return DirectoryMemberAdapter.MemberHolder.create(parent);
        TextView title = new TextView(parent.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, parent.getResources().getDisplayMetrics());
        title.setPadding(pad, pad, pad, pad);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, so an empty anonymous subclass wraps the header.
        return new RecyclerView.ViewHolder(title) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpandableListPosition listPosition = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.getExpandableGroup(listPosition);
        if (listPosition.type == ExpandableListPosition.CHILD) {
            ((DirectoryMemberAdapter.MemberHolder) holder).bind((DirectoryMember) group.getItems().get(listPosition.childPos));
            return;
        }
        // The open flag picks a different prefix character, so the header shows the group's state.
        boolean expanded = expandableList.expandedGroupIndexes.get(listPosition.groupPos);
        ((TextView) holder.itemView).setText((expanded ? "\u25BE " : "\u25B8 ") + group.getTitle());
        holder.itemView.setOnClickListener(v -> {
            // This branch does not toggle, so a DirectoryTitle opens or closes only when the
            // listener calls toggleGroup.
            if (group instanceof DirectoryTitle) listener.onItemClicked(true, ((DirectoryTitle) group).getRoleId());
            else toggleGroup(group);
        });
    }

    @Override
    public int getItemCount() {
        // Groups plus the children of open groups: three groups with one open group of four
        // members give seven rows.
        return expandableList.getVisibleItemCount();
    }
}
