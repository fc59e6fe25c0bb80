/*
 * Adapts a Gson JsonArray of documents to rows that are plain TextViews with a document icon on
 * the left. nameAt works out each row's label from the element's shape. Clicks report the holder's
 * adapter position at the moment of the click, so a row that moved since binding still reports
 * where it is now.
 */
package com.cymevo.customviews.widgets.theme;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The documents attached to a post, one row each: a document icon and the document's name (its
 * "name", or else the file name in its "doc" URL). A tap on a row is passed on with its position.
 */
public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.Holder> {

    public interface OnDocumentClickListener {
        void onDocumentClick(int position);
    }

    private final Context context;
    private JsonArray documents = new JsonArray();
    private OnDocumentClickListener listener;

    public DocumentListAdapter(Context context) {
        this.context = context;
    }

    public void setDocuments(JsonArray documents) {
        // A null array becomes an empty one, so getItemCount and nameAt never see null.
        this.documents = documents == null ? new JsonArray() : documents;
        notifyDataSetChanged();
    }

    public void setOnDocumentClickListener(OnDocumentClickListener listener) {
        this.listener = listener;
    }

    private String nameAt(int position) {
        JsonElement item = documents.get(position);
        // A bare string element is shown as it is; any other element that is not an object, such
        // as an array or JSON null, shows an empty label.
        if (!item.isJsonObject()) return item.isJsonPrimitive() ? item.getAsString() : "";
        JsonObject doc = item.getAsJsonObject();
        // An empty or missing "name" falls back to the "doc" URL.
        if (doc.has("name") && doc.get("name").isJsonPrimitive() && !TextUtils.isEmpty(doc.get("name").getAsString())) {
            return doc.get("name").getAsString();
        }
        if (doc.has("doc") && doc.get("doc").isJsonPrimitive()) {
            // The label is the last path segment, so a "doc" whose path ends in /files/report.pdf
            // shows as report.pdf. When the string has no path segment, the whole string is shown.
            String segment = Uri.parse(doc.get("doc").getAsString()).getLastPathSegment();
            return segment == null ? doc.get("doc").getAsString() : segment;
        }
        return "";
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextColor(Color.BLACK);
        row.setPadding(pad, pad, pad, pad);
        row.setCompoundDrawablePadding(pad);
        row.setCompoundDrawablesWithIntrinsicBounds(R.drawable.document_icon, 0, 0, 0);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(nameAt(position));
        holder.name.setOnClickListener(v -> {
            // Reads the position at click time, not the bound one, which can be stale.
            // NO_POSITION, for a row being removed, sends no click.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) listener.onDocumentClick(pos);
        });
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    /**
     * The row TextView itself is the item view and the only view held.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
