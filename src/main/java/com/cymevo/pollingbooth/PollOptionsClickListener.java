/*
 * Opens a popup menu of a poll row's actions when the row's status area is tapped, and forwards
 * the chosen action to the PollingBooth screen together with that row's poll details. While
 * building the menu, it records each action key's label in the adapter's shared storedOption map.
 * The adapter, view holder, action list and row position are fixed at construction. When an item
 * is picked, the listener therefore acts on whatever poll sits at that position in pollList at
 * that moment.
 */
package com.cymevo.pollingbooth;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.PopupMenu;

import java.util.List;

class PollOptionsClickListener implements View.OnClickListener {
    final PollingBooth.PollingListAdapter adapter;
    final PollingBooth.PollingListAdapter.MyViewHolder holder;
    /**
     * A raw list whose elements are cast to PollActions wherever they are read; any other element
     * type throws ClassCastException when the menu is built or clicked.
     */
    final List actionsList;
    final int position;

    PollOptionsClickListener(final PollingBooth.PollingListAdapter adapter, final PollingBooth.PollingListAdapter.MyViewHolder holder, final List actionsList, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.actionsList = actionsList;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        //create menu variable
        final PopupMenu menu = new PopupMenu(this.adapter.mContext, this.holder.status_layout);

        //add one item per poll action and remember its key
        for (PollActions pollActions : (List<PollActions>) actionsList) {
            // Each item's id is its position in actionsList, so the click handler maps the chosen
            // item back to its key.
            menu.getMenu().add(Menu.NONE, actionsList.indexOf(pollActions), Menu.NONE, pollActions.getAction_lable());

            // Only the first label seen for a key is kept, because the map is shared across rows
            // and clicks.
            if (!this.adapter.storedOption.containsKey(pollActions.getAction_key())) {

                this.adapter.storedOption.put(pollActions.getAction_key(), pollActions.getAction_lable());
            }
        }

        //align the menu to the right of its anchor
        menu.setGravity(Gravity.RIGHT);

        //add click listener
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                // The item id is the action's index set when the menu was built; with actions
                // [edit, close], picking the second item gives index 1 and key "close".
                final int index = item.getItemId();
                // Matching is by the chosen item's action key, so only that key fires PollAction.
                for (String key : adapter.storedOption.keySet()) {
                    if (key.equals(((List<PollActions>) actionsList).get(index).getAction_key())) {

                        // The fourth argument is true only for the close, cancel and publish keys,
                        // and every other key passes false; the remaining arguments read the poll
                        // at the captured position.
                        adapter.pollingBooth.PollAction(
                                adapter.mContext,
                                key,
                                adapter.pollList.get(position).getPoll_id(),
                                (key.equals("close") || key.equals("cancel") || key.equals("publish")) ? true : false,
                                adapter.pollList.get(position).getPoll_title(),
                                adapter.pollList.get(position).getPollingBothOptions(),
                                adapter.pollList.get(position).getPoll_description(),
                                adapter.pollList.get(position).getStart_date(),
                                adapter.pollList.get(position).getEnd_date(),
                                adapter.pollList.get(position).getIs_vote_casted(),
                                adapter.pollList.get(position).getPoll_college(),
                                adapter.pollList.get(position).getVoting_rights(),
                                adapter.pollList.get(position).getPoll_display(),
                                adapter.pollList.get(position).getRestrict_defaulters(),
                                adapter.pollList.get(position).getGroup_id(),
                                adapter.pollList.get(position).getGroup_name(),
                                adapter.pollList.get(position).getPoll_options()
                        );
                    }
                }
                // Returning true marks the click as handled.
                return true;
            }
        });

        //show the menu
        menu.show();
    }
}
