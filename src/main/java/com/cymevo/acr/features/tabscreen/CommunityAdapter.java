/*
 * Adapts a Gson array of community objects to the platform's one-line list row, showing each
 * item's "commName". setItems swaps the array and refreshes the list, and the position serves as
 * the item id.
 */
package com.cymevo.acr.features.tabscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * The list of the user's communities in the community switcher pop-up. Each item is a JSON
 * object with "commId" and "commName"; the row shows the name.
 */
public class CommunityAdapter extends BaseAdapter {

    private final Context context;
    private final String mode;
    /**
     * Empty until setItems is called, so the pop-up starts with no rows.
     */
    private JsonArray items = new JsonArray();

    public CommunityAdapter(Context context, String mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setItems(JsonArray items) {
        // A null array is replaced by an empty one.
        this.items = items != null ? items : new JsonArray();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public JsonElement getItem(int position) {
        // There is no bounds check; position must be below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list has no recycled one to reuse.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView name = convertView.findViewById(android.R.id.text1);
        // Each item must be a JSON object with a non-null "commName"; otherwise Gson throws while
        // the row is drawn.
        name.setText(getItem(position).getAsJsonObject().get("commName").getAsString());
        return convertView;
    }
}
