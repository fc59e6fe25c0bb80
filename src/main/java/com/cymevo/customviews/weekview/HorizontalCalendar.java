/*
 * Shows a horizontally scrolling strip of day cells, one per day from the start date to the end
 * date inclusive, in a RecyclerView. The Builder collects the activity, the target view id, the
 * range, the default selection, the number of cells per screen width and a ConfigBuilder; build()
 * runs the constructor, which lays everything out. All dates are cut to midnight, so a cell's
 * position is its day offset from startDate. selectedPosition is shared by select(), which rebinds
 * the old and new cells and calls the listener, and by the adapter, which uses it to pick the
 * selected colours.
 */
package com.cymevo.customviews.weekview;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.customviews.weekview.utils.HorizontalCalendarListener;

import java.util.Calendar;

/**
 * A horizontal strip of dates (one cell per day of a date range, a set number on screen at
 * once) in the view the builder names; tapping a date selects it, scrolls it to the centre and
 * tells the listener.
 */
public class HorizontalCalendar {

    private final RecyclerView recyclerView;
    private final Calendar startDate;
    private final int dayCount;
    private final int datesOnScreen;
    private final ConfigBuilder config;
    private int selectedPosition;
    private HorizontalCalendarListener calendarListener;

    private HorizontalCalendar(Builder builder) {
        // The view must already be in the activity's layout; if it is not a RecyclerView it must
        // be a ViewGroup, which receives a new full-width RecyclerView.
        View view = builder.activity.findViewById(builder.viewId);
        if (view instanceof RecyclerView) {
            recyclerView = (RecyclerView) view;
        } else {
            // Any other container gets the strip as its child.
            recyclerView = new RecyclerView(builder.activity);
            ((ViewGroup) view).addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        startDate = startOfDay(builder.startDate);
        // +1 makes the end date inclusive: a range from Monday to Sunday gives 7 cells, and equal
        // dates give 1.
        dayCount = daysBetween(startDate, startOfDay(builder.endDate)) + 1;
        datesOnScreen = builder.datesOnScreen;
        config = builder.config;
        // The default selection is clamped into [0, dayCount - 1], so a date outside the range
        // selects the first or last cell.
        selectedPosition = Math.max(0, Math.min(dayCount - 1, daysBetween(startDate, startOfDay(builder.defaultSelectedDate))));
        // The layout manager must be a LinearLayoutManager, because scrollToCentre casts to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(builder.activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new DateAdapter());
        scrollToCentre(selectedPosition);
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static int daysBetween(Calendar from, Calendar to) {
        // The millisecond difference is rounded to whole days, so a 23- or 25-hour day around a
        // daylight-saving change still counts as 1 (23/24 is about 0.96, which rounds to 1).
        return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000d);
    }

    private Calendar dateAt(int position) {
        Calendar date = (Calendar) startDate.clone();
        date.add(Calendar.DAY_OF_MONTH, position);
        return date;
    }

    private void scrollToCentre(int position) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(Math.max(0, position - datesOnScreen / 2), 0);
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /** Selects this date (when in range) and tells the listener. */
    public void selectDate(Calendar date, boolean immediate) {
        // Out-of-range dates return without changing the selection or calling the listener.
        int position = daysBetween(startDate, startOfDay(date));
        if (position < 0 || position >= dayCount) return;
        select(position);
        if (immediate) scrollToCentre(position);
        else recyclerView.smoothScrollToPosition(position);
    }

    private void select(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null) {
            // Both the old and the new cell are rebound, so the old one loses its selected
            // colours.
            adapter.notifyItemChanged(old);
            adapter.notifyItemChanged(position);
        }
        if (calendarListener != null) calendarListener.onDateSelected(dateAt(position), position);
    }

    private class DateAdapter extends RecyclerView.Adapter<DateAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView top = new TextView(itemView.getContext());
            final TextView middle = new TextView(itemView.getContext());
            final TextView bottom = new TextView(itemView.getContext());

            Holder(LinearLayout cell) {
                super(cell);
                top.setGravity(Gravity.CENTER);
                middle.setGravity(Gravity.CENTER);
                middle.setTextSize(20);
                bottom.setGravity(Gravity.CENTER);
                cell.addView(top);
                cell.addView(middle);
                cell.addView(bottom);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // Each cell gets 1/datesOnScreen of the parent's width. Before the parent is laid out
            // its width is 0, so the screen width is used instead.
            int width = parent.getWidth() > 0 ? parent.getWidth() / datesOnScreen
                    : parent.getResources().getDisplayMetrics().widthPixels / datesOnScreen;
            cell.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(cell);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Calendar date = dateAt(position);
            boolean selected = position == selectedPosition;
            // config is the same object as the builder's ConfigBuilder, so later changes to it
            // show when cells are rebound.
            holder.top.setText(DateFormat.format(config.formatTopText, date));
            holder.middle.setText(DateFormat.format(config.formatMiddleText, date));
            holder.bottom.setText(DateFormat.format(config.formatBottomText, date));
            holder.top.setVisibility(config.showTopText ? View.VISIBLE : View.GONE);
            holder.bottom.setVisibility(config.showBottomText ? View.VISIBLE : View.GONE);
            int textColor = selected ? config.textColorSelected : config.textColorNormal;
            holder.top.setTextColor(textColor);
            holder.bottom.setTextColor(textColor);
            holder.middle.setTextColor(selected ? config.middleColorSelected : config.middleColorNormal);
            holder.itemView.setOnClickListener(v -> {
                // The current adapter position is read at tap time, because the bound position can
                // be out of date after changes; NO_POSITION means the holder is being removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                select(pos);
                recyclerView.smoothScrollToPosition(pos);
            });
        }

        @Override
        public int getItemCount() {
            return dayCount;
        }
    }

    public static class Builder {
        private final Activity activity;
        private final int viewId;
        private Calendar startDate = Calendar.getInstance();
        private Calendar endDate = Calendar.getInstance();
        private Calendar defaultSelectedDate = Calendar.getInstance();
        private int datesOnScreen = 5;
        private final ConfigBuilder config = new ConfigBuilder(this);

        /** @param viewId the id, in the activity's layout, of the view that shows the strip */
        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            // The value is kept at 1 or more because it divides the parent width in
            // onCreateViewHolder.
            this.datesOnScreen = Math.max(1, count);
            return this;
        }

        public ConfigBuilder configure() {
            return config;
        }

        public Builder defaultSelectedDate(Calendar date) {
            this.defaultSelectedDate = date;
            return this;
        }

        /**
         * build() must be called after the activity's layout holds viewId, since the constructor
         * looks the view up at once.
         */
        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
