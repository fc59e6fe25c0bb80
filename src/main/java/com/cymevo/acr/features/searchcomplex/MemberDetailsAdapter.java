/*
 * Shows a list of Gson items as one-line text rows, using the platform's simple list row. setItems
 * swaps in a new array and redraws the list, and getView reuses or inflates a row and writes the
 * item's name into it. The name is taken from the first key in NAME_KEYS that is present and not
 * null, so the same class can back each of the form's lists. A bare JSON primitive is shown as its
 * own text, and anything else is shown as empty text.
 */
package com.cymevo.acr.features.searchcomplex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The drop-down lists of the join-community form. Each item is a JSON object; the row shows the
 * item's name, whichever list it is: block ("block_name"), unit ("ru_num"), member type
 * ("rtype_value") or residing status ("is_residing_value").
 */
public class MemberDetailsAdapter extends BaseAdapter {

    /**
     * Order matters: nameOf stops at the first key that is present and not JSON null, so an object
     * carrying both "block_name" and "ru_num" shows the block name.
     */
    private static final String[] NAME_KEYS = {"block_name", "ru_num", "rtype_value", "is_residing_value"};

    private final Context context;
    private final String listType;
    /**
     * Starts empty, so getCount is 0 until setItems is called.
     */
    private JsonArray items = new JsonArray();

    public MemberDetailsAdapter(Context context, String listType) {
        this.context = context;
        this.listType = listType;
    }

    public void setItems(JsonArray items) {
        // A null array is replaced by an empty one, so getCount and getItem never have to handle
        // null.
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
        // The id is just the position, so ids are not kept across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a row is inflated only when the list has none to
        // give.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(nameOf(getItem(position)));
        return convertView;
    }

    private static String nameOf(JsonElement item) {
        if (item.isJsonObject()) {
            JsonObject object = item.getAsJsonObject();
            for (String key : NAME_KEYS) {
                // A key whose value is JSON null is skipped. For example, {"block_name": null,
                // "ru_num": "12"} shows "12".
                if (object.has(key) && !object.get(key).isJsonNull()) {
                    return object.get(key).getAsString();
                }
            }
        }
        // Fallback when no key matched: a primitive such as "A" shows "A", while an object without
        // any of the keys, an array or JSON null shows "".
        return item.isJsonPrimitive() ? item.getAsString() : "";
    }
}
