/*
 * Lists bookable facilities in a RecyclerView, one row per FacilityItem. Each bind loads the
 * image, shows one or two name lines, marks availability with text, dot colour and row opacity,
 * and shows the charge block unless the charge flag is 0. Taps on the row and on the Book button
 * pass a callback with the activity to ActionGate. The callback logs an analytics event and then
 * opens BookingInfoActivity or ConfirmBookingActivity with the facility's details as extras. For
 * an unavailable facility the row tap only shows a toast.
 */
package com.cymevo.acr.features.facility.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.features.facility.BookingInfoActivity;
import com.cymevo.acr.features.facility.ConfirmBookingActivity;
import com.cymevo.acr.features.facility.model.FacilityItem;
import com.cymevo.analytics.events.Analytics;
import com.cymevo.ui.ToastUtils;
import com.cymevo.util.ImageLoader;

import java.util.List;

public class FacilityAdapter extends RecyclerView.Adapter<FacilityAdapter.MyViewHolder> {

    /**
     * Stored by reference from the constructor; binds and getItemCount read it directly.
     */
    public List<FacilityItem> items;
    //To store list item
    Context context;
    Activity activity;

    public FacilityAdapter(Context context, List<FacilityItem> items, Activity activity) {
        // constructor to store items here
        this.items = items;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        ImageLoader.loadImage(holder.facilityImage, items.get(position).getImageUrl());


        // A facility named like its category (ignoring case) shows a single name line. Both
        // branches reset text and visibility because rows are reused.
        if (items.get(position).getFacilityName().equalsIgnoreCase(items.get(position).getCategoryName())) {
            holder.facilityName.setText(items.get(position).getCategoryName());
            holder.categoryName.setText("");
            holder.categoryName.setVisibility(View.GONE);
            holder.facilityName.setVisibility(View.VISIBLE);
        }else {
            holder.categoryName.setText(items.get(position).getCategoryName());
            holder.facilityName.setText(items.get(position).getFacilityName());
            holder.facilityName.setVisibility(View.VISIBLE);
            holder.categoryName.setVisibility(View.VISIBLE);
        }




        // An unavailable facility is dimmed to half opacity, loses its Book button and gets a grey
        // dot. On tap it only logs Clicked_on_Facility and shows facility_not_available_msg.
        // Unlike available, the not_available string goes through Html.fromHtml, so its markup is
        // rendered.
        if (!items.get(position).isAvailable()) {
            holder.availText.setText(Html.fromHtml(context.getString(R.string.not_available)));
            holder.rootLayout.setAlpha((float) 0.5);
            holder.bookButton.setVisibility(View.GONE);
            holder.rootLayout.setOnClickListener(v -> flow.gate.action.ActionGate.getInstance().run(activity,()->{
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("Clicked_on_Facility");
                event.log();
                ToastUtils.showToast(context, R.string.facility_not_available_msg);
            }));
            Drawable dd = AppCompatResources.getDrawable(context, R.drawable.acr_grey_dot);
            Drawable ddd = DrawableCompat.wrap(dd);
            holder.availView.setBackground(ddd);
        } else {
            holder.availText.setText(context.getString(R.string.available));
            holder.rootLayout.setAlpha((float) 1.0);
            holder.bookButton.setVisibility(View.VISIBLE);
            // is_chargeable is true only when the charge flag is exactly 1. next_avilable_time is
            // always true here, because this branch runs only for available items.
            holder.rootLayout.setOnClickListener(v -> flow.gate.action.ActionGate.getInstance().run(activity,()->{
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("Clicked_on_Facility");
                event.log();
                Intent i = new Intent(context, BookingInfoActivity.class);
                i.putExtra("facility_id", items.get(position).getFacilityId());
                i.putExtra("facility_name", items.get(position).getFacilityName());
                i.putExtra("catg_name", items.get(position).getCategoryName());
                i.putExtra("is_chargeable", items.get(position).getChargeFlag().equals("1"));
                i.putExtra("next_avilable_time", items.get(position).isAvailable());
                context.startActivity(i);

            }));
            Drawable dd = AppCompatResources.getDrawable(context, R.drawable.acr_bg_green_circle);
            Drawable ddd = DrawableCompat.wrap(dd);
            holder.availView.setBackground(ddd);
        }
        // Only a flag of exactly 0 hides the charge block; any other value, including an empty
        // string, shows it.
        if (items.get(position).getChargeFlag().equals("0")) {
            holder.chargableLl.setVisibility(View.GONE);
        } else {
            holder.chargableLl.setVisibility(View.VISIBLE);
        }


        // Set for every row, but it can be tapped only while the button is visible, which holds
        // for available items. It sends just the facility id and the availability to
        // ConfirmBookingActivity.
        holder.bookButton.setOnClickListener(v -> flow.gate.action.ActionGate.getInstance().run(activity,()->{
            Analytics.AnalyticsEvent event = Analytics.newEvent();
            event.setName("FacilitiesList_ClickedBook");
            event.log();
            Intent i = new Intent(context, ConfirmBookingActivity.class);
            i.putExtra("facility_id", items.get(position).getFacilityId());
            i.putExtra("next_avilable_time", items.get(position).isAvailable());
            context.startActivity(i);
        }));
    }


    /**
     * attachToRoot is false because the RecyclerView adds the row view itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.acr_facility_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        //returns the total count of item in the list
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        @BindView(R.id.chargable_ll)
        LinearLayout chargableLl;
        @BindView(R.id.facility_image)
        ImageView facilityImage;
        @BindView(R.id.category_name)
        TextView categoryName;
        @BindView(R.id.facility_name)
        TextView facilityName;
        @BindView(R.id.avail_view)
        View availView;
        @BindView(R.id.avail_text)
        TextView availText;
        @BindView(R.id.facil_view)
        View facilView;
        @BindView(R.id.facility_charge)
        TextView facilityCharge;
        @BindView(R.id.book_button)
        TextView bookButton;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
