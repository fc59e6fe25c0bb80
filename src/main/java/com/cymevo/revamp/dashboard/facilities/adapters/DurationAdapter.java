/*
 * Renders the duration choices as selectable text buttons and keeps one entry of
 * durationModelArrayList marked selected. Tapping an ordinary entry selects it and asks
 * ConfirmBookActivity to recompute charges. Tapping the entry whose type is "other_type" opens a
 * DurationPopup bounded by the hour and minute limit strings. Confirming the popup either selects
 * an existing entry whose type equals the formatted label, or rewrites the Other entry's label and
 * its hour:minute value, and then requests charges. Cancelling resets the Other entry and selects
 * the first entry. duration_hr and duration_min persist between popups, so the popup reopens at
 * the last custom value.
 */
package com.cymevo.revamp.dashboard.facilities.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.facilities.ConfirmBookActivity;
import com.cymevo.revamp.dashboard.facilities.DurationPopup;
import com.cymevo.revamp.dashboard.facilities.models.DurationModal;

import java.util.ArrayList;

public class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.ViewHolder> {

    /**
     * Supplies the item count and the label and type read at bind time, while the click handlers
     * read and change durationModelArrayList at the same index, so both lists must line up by
     * position.
     */
    public ArrayList<DurationModal> listdata;
    public Context context;
    /**
     * Holds the selected and disabled flags, labels and min_conversion strings; the adapter
     * changes these models in place rather than copying them.
     */
    public ArrayList<DurationModal> durationModelArrayList;
    public RecyclerView duration_recyclerview;
    Typeface typeface;
    public int scroll_position = 0;
    public DurationPopup durationPopup;

    /**
     * Last custom hours and minutes confirmed in the popup, parsed from its strings; passed back
     * through setUpdateValue on the next open and reset to 0 on cancel.
     */
    public int duration_hr = 0;
    public int duration_min = 0;

    /**
     * Upper bounds handed unchanged to every DurationPopup this adapter creates.
     */
    public String book_time_limit_hr = "", book_time_limit_mn = "";

    public DurationAdapter(ArrayList<DurationModal> listdata, Context context, ArrayList<DurationModal> durationModelArrayList, RecyclerView duration_recyclerview, String book_time_limit_hr, String book_time_limit_mn) {
        this.listdata = listdata;
        this.context = context;
        this.durationModelArrayList = durationModelArrayList;
        this.duration_recyclerview = duration_recyclerview;
        this.book_time_limit_hr = book_time_limit_hr;
        this.book_time_limit_mn = book_time_limit_mn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.r_durationlistitem, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.textView.setText(listdata.get(position).getTime_interval());
        // A new listener is set on every bind, so a recycled view always acts on the position it
        // was last bound to.
        holder.textView.setOnClickListener(v -> {
            // Clearing every flag before setting one keeps exactly one entry selected.
            for (DurationModal durationModal : durationModelArrayList) {
                durationModal.setIs_selected(false);
            }
            durationModelArrayList.get(position).setIs_selected(true);
            if (listdata.get(position).getType().equalsIgnoreCase("other_type")) {
                // The popup is an anonymous subclass assigned to durationPopup before show(), so
                // its callbacks read their own values through that field.
                durationPopup = new DurationPopup(context, book_time_limit_hr, book_time_limit_mn) {
                    @Override
                    public void onActionYes() {
                        if (durationPopup != null) {
                            // Zero hours and zero minutes is rejected with a toast, and dismiss()
                            // is not called, so the popup stays open for another choice.
                            if (durationPopup.getHoursValue().equalsIgnoreCase("0") && durationPopup.getMinValue().equalsIgnoreCase("0")) {
                                Toast.makeText(DurationAdapter.this.context, "Please select appropriate time.", Toast.LENGTH_SHORT).show();
                            } else {
                                String dummy_interval;
                                // The label drops a zero part, for example hours "0" and minutes
                                // "45" give "45 min", "2" and "0" give "2 hr", and "1" and "30"
                                // give "1 hr 30 min".
                                if (durationPopup.getHoursValue().equalsIgnoreCase("0")) {
                                    dummy_interval = String.format("%s min", durationPopup.getMinValue());
                                } else if (durationPopup.getMinValue().equalsIgnoreCase("0")) {
                                    dummy_interval = String.format("%s hr", durationPopup.getHoursValue());
                                } else {
                                    dummy_interval = String.format("%s hr %s min", durationPopup.getHoursValue(), durationPopup.getMinValue());
                                }
                                boolean scroll_found = false;
                                // When the label equals an existing entry's type, that entry is
                                // selected instead of Other, and the list scrolls to
                                // that entry.
                                for (int i = 0; i < durationModelArrayList.size(); i++) {
                                    if (dummy_interval.equals(durationModelArrayList.get(i).getType())) {
                                        scroll_found = true;
                                        duration_recyclerview.scrollToPosition(i);
                                        durationModelArrayList.get(position).setIs_selected(false);
                                        durationModelArrayList.get(i).setIs_selected(true);
                                        //duration already exists, select that entry instead.
                                    }
                                }
                                // With no matching entry, the Other entry takes the new label and
                                // the ints are parsed from the popup strings; a non-numeric string
                                // would make Integer.parseInt throw.
                                if (!scroll_found) {
                                    //duration is not exist.
                                    if (durationPopup.getHoursValue().equalsIgnoreCase("0")) {
                                        durationModelArrayList.get(position).setTime_interval(String.format("%s min", durationPopup.getMinValue()));
                                    } else if (durationPopup.getMinValue().equalsIgnoreCase("0")) {
                                        durationModelArrayList.get(position).setTime_interval(String.format("%s hr", durationPopup.getHoursValue()));
                                    } else {
                                        durationModelArrayList.get(position).setTime_interval(String.format("%s hr %s min", durationPopup.getHoursValue(), durationPopup.getMinValue()));
                                    }
                                    duration_hr = Integer.parseInt(durationPopup.getHoursValue());
                                    duration_min = Integer.parseInt(durationPopup.getMinValue());
                                }
                                // Stored as "hours:minutes", for example "1:30"; when an existing
                                // entry matched, duration_hr and duration_min still hold their
                                // earlier values, or 0 if none were set.
                                durationModelArrayList.get(position).setMin_conversion(duration_hr + ":" + duration_min);
                                dismiss();
                                // Redraws every row so the new label and selection show before
                                // charges are requested.
                                notifyDataSetChanged();
                                ConfirmBookActivity.callChargesAPI();
                            }
                        }
                    }

                    @Override
                    public void onActionNo() {
                        // If any entry is flagged as selected, the Other entry loses its flag, and
                        // entry 0 is then selected in every case.
                        boolean is_repeatable = false;
                        for (int i = 0; i < durationModelArrayList.size(); i++) {
                            if (durationModelArrayList.get(i).getIs_selected()) {
                                is_repeatable = true;
                            }
                        }
                        if (is_repeatable) {
                            durationModelArrayList.get(position).setIs_selected(false);
                        }
                        durationPopup.clearData();
                        // Restoring the label, the "other_type" type and a "0" conversion means
                        // the next tap on this entry opens the popup again, since the type check
                        // decides that.
                        durationModelArrayList.get(position).setTime_interval("Other");
                        durationModelArrayList.get(position).setType("other_type");
                        durationModelArrayList.get(position).setMin_conversion("0");
                        // Selecting index 0 assumes the list is not empty.
                        durationModelArrayList.get(0).setIs_selected(true);
                        duration_recyclerview.scrollToPosition(0);
                        duration_hr = 0;
                        duration_min = 0;
                        notifyDataSetChanged();
                        dismiss();
                    }
                };
                durationPopup.setTitleText("Choose Duration");
                durationPopup.setYesActionText("Ok");
                durationPopup.hideNoButton(false);
                // Preloads the popup with the last confirmed values, which are "0" and "0" before
                // any confirmation or after a cancel.
                durationPopup.setUpdateValue(String.valueOf(duration_hr), String.valueOf(duration_min));
                durationPopup.show();
            } else {
                ConfirmBookActivity.callChargesAPI();
            }
            // Runs right after show() returns, before the user answers, so the selection set above
            // is drawn while the popup is open.
            notifyDataSetChanged();
        });
        // Selected entries use the selected drawable with white bold text, and the rest use the
        // normal drawable with dark normal text; both branches set every property so recycled
        // views carry nothing over.
        if (durationModelArrayList.get(position).getIs_selected()) {
            holder.textView.setBackground(ContextCompat.getDrawable(context, R.drawable.settings_selected_drawable));
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.textView.setTypeface(typeface, Typeface.BOLD);
        } else {
            holder.textView.setBackground(ContextCompat.getDrawable(context, R.drawable.settings_button_drawable));
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.color_333));
            holder.textView.setTypeface(typeface, Typeface.NORMAL);
        }
        // Disabled entries are hidden with GONE but keep their adapter position and count.
        if (durationModelArrayList.get(position).getIs_disabled()) {
            holder.textView.setVisibility(View.GONE);
        } else {
            holder.textView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        // The row count comes from listdata, not from durationModelArrayList.
        return listdata.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;


        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain a TextView with id txt_category, or the cast or later
            // calls fail.
            this.textView = (TextView) itemView.findViewById(R.id.txt_category);
        }
    }


}
