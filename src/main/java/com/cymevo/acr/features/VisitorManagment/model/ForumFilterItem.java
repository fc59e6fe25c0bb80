package com.cymevo.acr.features.VisitorManagment.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A forum the feed can be filtered by: its type (the feed's tile filter) and its title.
 */
public class ForumFilterItem {

    /** The type of the entry that shows every forum. */
    public static final String TYPE_ALL = "ALL";

    private final String type;
    private final String title;

    public ForumFilterItem(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The forums of the user's forum permissions JSON, either {"forums": [{"type", "title"}...]}
     * or an object keyed by forum type whose values are the titles (or objects with a "title"),
     * led by an "All" entry when withAll is set. Unreadable JSON gives only that entry.
     */
    public static ArrayList<ForumFilterItem> parseList(String json, boolean withAll) {
        ArrayList<ForumFilterItem> items = new ArrayList<>();
        if (withAll) items.add(new ForumFilterItem(TYPE_ALL, "All"));
        try {
            JSONObject root = new JSONObject(json == null || json.isEmpty() ? "{}" : json);
            JSONArray forums = root.optJSONArray("forums");
            if (forums != null) {
                for (int i = 0; i < forums.length(); i++) {
                    JSONObject forum = forums.getJSONObject(i);
                    items.add(new ForumFilterItem(forum.optString("type"), forum.optString("title", forum.optString("type"))));
                }
                return items;
            }
            for (Iterator<String> keys = root.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = root.get(key);
                String title = value instanceof JSONObject ? ((JSONObject) value).optString("title", key)
                        : value instanceof String ? (String) value : key;
                items.add(new ForumFilterItem(key, title));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
}
