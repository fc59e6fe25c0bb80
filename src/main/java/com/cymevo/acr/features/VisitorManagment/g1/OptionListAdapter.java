package com.cymevo.acr.features.VisitorManagment.g1;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.features.VisitorManagment.model.SelectableItem;

import java.util.List;

/**
 * A horizontal row of options of which one is selected. A tap selects that option only and tells
 * the listener its position with this list's tag.
 */
public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.OptionHolder> {

    private final Context context;
    private final List<? extends SelectableItem> items;
    private final String tag;
    private final ActivityResultListener listener;

    public OptionListAdapter(Context context, List<? extends SelectableItem> items, String tag, ActivityResultListener listener) {
        this.context = context;
        this.items = items;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        view.setPadding(pad * 2, pad, pad * 2, pad);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        view.setLayoutParams(params);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        SelectableItem item = items.get(position);
        holder.text.setText(item.getName());
        holder.text.setBackgroundColor(item.isSelected() ? context.getResources().getColor(R.color.primary) : Color.parseColor("#F5F5F5"));
        holder.text.setTextColor(item.isSelected() ? Color.WHITE : Color.BLACK);
        holder.text.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            for (int i = 0; i < items.size(); i++) items.get(i).setSelected(i == pos);
            notifyDataSetChanged();
            listener.onItemSelected(pos, tag);
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView text;

        OptionHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
