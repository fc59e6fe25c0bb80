/*
 * Shows booking time slots as text buttons, reusing the duration row layout and rewriting each
 * "HH:mm-HH:mm" slot in 12-hour form. A tap only reports its position to OnUnitSelected, which
 * must update the models' selected flags itself, and the adapter then redraws every row. Row style
 * follows a fixed priority: selected first, then disabled, then normal.
 */
package com.cymevo.revamp.dashboard.facilities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.facilities.models.TimeSlotModel;
import com.cymevo.revamp.dashboard.hometab.adapter.OnUnitSelected;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimeSlotsAdapter extends RecyclerView.Adapter<TimeSlotsAdapter.MyViewHolder> {

    Context context;
    ArrayList<TimeSlotModel> unitModelList;
     /**
      * Receives the tapped position, and the adapter itself never changes any model's selection.
      */
     OnUnitSelected onUnitSelected;

    public TimeSlotsAdapter(Context context, ArrayList<TimeSlotModel> unitModelList, OnUnitSelected onUnitSelected) {
        this.context = context;
        this.unitModelList = unitModelList;
        this.onUnitSelected = onUnitSelected;
    }

    @Override
  public  MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.r_durationlistitem, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindData(holder, position);
    }

    private void bindData(MyViewHolder holder, int position) {
        holder.txt_category.setText(formatTime(unitModelList.get(position).getTime_slot()));
        holder.txt_category.setOnClickListener(v -> {
            // The callback runs before the redraw, so flags it changes are drawn right away.
            // Disabled slots still reach the callback when tapped.
            onUnitSelected.onUnitSelected(position);
            notifyDataSetChanged();
        });
        // Selected is checked before disabled, so a slot that is both is styled as selected.
        if (unitModelList.get(position).isIs_selected()) {
            holder.txt_category.setBackground(ContextCompat.getDrawable(context, R.drawable.settings_selected_drawable));
            holder.txt_category.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (unitModelList.get(position).getDisabled()){
            holder.txt_category.setBackground(ContextCompat.getDrawable(context, R.drawable.settings_btn_disabled));
            holder.txt_category.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.txt_category.setBackground(ContextCompat.getDrawable(context, R.drawable.settings_button_drawable));
            holder.txt_category.setTextColor(ContextCompat.getColor(context, R.color.color_333));
        }

    }


    @Override
    public int getItemCount() {
        return unitModelList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_category)
        TextView txt_category;


        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Turns a slot such as "09:00-17:30" into "09:00 AM - 05:30 PM" by parsing each half as
     * 24-hour time and formatting it as 12-hour time; the AM and PM markers follow the default
     * locale.
     */
    private static String formatTime(String time) {
        String startTime = "";
        String endTime = "";

        // Split the time slot string into start and end times
        String[] timeSlotSplit = time.split("-");

        // Extract hours and minutes from start and end times
        String[] startTimeSplit = timeSlotSplit[0].split(":");
        // A slot without "-" has no second part, and this index throws
        // ArrayIndexOutOfBoundsException.
        String[] endTimeSplit = timeSlotSplit[1].split(":");

        // 24-hour input format and 12-hour output format
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdt = new SimpleDateFormat("hh:mm a");

        try {
            Date d1=  sdf.parse(timeSlotSplit[0]);
            Date d2=  sdf.parse(timeSlotSplit[1]);
            startTime = sdt.format(d1);
            endTime = sdt.format(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If either half fails to parse, both times stay empty and the result is " - ".
        return  startTime + " - " + endTime;
    }

}
