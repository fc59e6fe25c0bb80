/*
 * Shows the facility list, where each row has an optional tag title, the facility name, booking
 * hours, an icon, an optional rate and an availability marker. Unavailable rows are drawn at half
 * opacity, and tapping them only shows a toast. Tapping an available row records an analytics
 * action and opens FacilityDetailsActivity with the facility's fields as extras. Rows are read
 * from facilityModelList by position both when binding and when clicked, and their views are
 * filled through ButterKnife in MyViewHolder.
 */
package com.cymevo.revamp.dashboard.facilities.adapters;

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
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.facilities.FacilityDetailsActivity;
import com.cymevo.revamp.dashboard.facilities.models.FacilityModel;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class FacilityAdapter extends RecyclerView.Adapter<FacilityAdapter.MyViewHolder> {

    /**
     * The click handlers read this list again at the captured position, so changing it without
     * notifying the adapter can make a tap open a different facility or go out of range.
     */
    public List<FacilityModel> facilityModelList;
    Context mContext;

    public FacilityAdapter(Context mContext,
                           List<FacilityModel> facilityModelList, Activity activity) {
        this.facilityModelList = facilityModelList;
        this.mContext = mContext;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // A non-empty recent title wins, otherwise the other-facility title is shown, otherwise
        // the tag is hidden. For example, recent "" with other "Tennis" shows "Tennis", while
        // recent "Recent" shows "Recent" whatever the other title is. Hiding also clears the text,
        // since rows are recycled.
        if (facilityModelList.get(position).getRecent_title().equals("")) {
            if (!facilityModelList.get(position).getOtherfacility_title().equals("")) {
                holder.type_booking.setText(facilityModelList.get(position).getOtherfacility_title());
                holder.type_booking.setVisibility(View.VISIBLE);
            } else if (!facilityModelList.get(position).getOtherfacility_title().equals("")) {
                holder.type_booking.setText(facilityModelList.get(position).getOtherfacility_title());
                holder.type_booking.setVisibility(View.VISIBLE);
            } else {
                holder.type_booking.setText("");
                holder.type_booking.setVisibility(View.GONE);
            }
        } else {
            if (facilityModelList.get(position).getOtherfacility_title().equals("")) {
                if (!facilityModelList.get(position).getRecent_title().equals("")) {
                    holder.type_booking.setText(facilityModelList.get(position).getRecent_title());
                    holder.type_booking.setVisibility(View.VISIBLE);
                } else {
                    holder.type_booking.setText("");
                    holder.type_booking.setVisibility(View.GONE);
                }
            } else {
                if (!facilityModelList.get(position).getRecent_title().equals("")) {
                    holder.type_booking.setText(facilityModelList.get(position).getRecent_title());
                    holder.type_booking.setVisibility(View.VISIBLE);
                } else {
                    holder.type_booking.setText("");
                    holder.type_booking.setVisibility(View.GONE);
                }
            }

        }

        // Facility name=>
        if (facilityModelList.get(position).getCategory_name().equalsIgnoreCase("")) {
            holder.category_name.setText(facilityModelList.get(position).getFacility_name());
        } else {
            holder.category_name.setText(facilityModelList.get(position).getFacility_name());
        }

        // This visibility is set again by the rate check further down, so a facility with a
        // non-empty rate shows the layout even when is_chargable is "0". INVISIBLE keeps the space
        // so rows stay aligned.
        if (facilityModelList.get(position).getIs_chargable().equals("0")) {
            holder.chargeable_layout.setVisibility(View.INVISIBLE);
        } else {
            holder.chargeable_layout.setVisibility(View.VISIBLE);
        }
        if (!facilityModelList.get(position).getIs_available()) {
            // The not_available string is run through Html.fromHtml, so it may carry markup,
            // unlike the available string.
            holder.avail_text.setText(Html.fromHtml(mContext.getString(R.string.not_available)));
            holder.root_layout.setAlpha(0.5f);
            holder.avail_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_B1B1B1));
            Drawable drawable = AppCompatResources.getDrawable(mContext, R.drawable.r_grey_dot);
            // DrawableCompat.wrap returns a drawable that can be tinted on older API levels before
            // it becomes the dot's background.
            drawable = DrawableCompat.wrap(drawable);
            holder.avail_view.setBackground(drawable);
            // Each bind replaces the row's click listener, so a recycled row never keeps the
            // action of its previous availability state.
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "This facility is currently unavailable", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            holder.avail_text.setText(mContext.getString(R.string.available));
            holder.root_layout.setAlpha(1.0f);
            Drawable drawable = AppCompatResources.getDrawable(mContext, R.drawable.r_bg_green_circle);
            drawable = DrawableCompat.wrap(drawable);
            holder.avail_view.setBackground(drawable);
            holder.avail_text.setTextColor(ContextCompat.getColor(mContext, R.color.light_green));
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ACHelper.setAnalayticUserActions("Facilities_BookInfo_View", mContext);
                    Intent i = new Intent(mContext, FacilityDetailsActivity.class);
                    i.putExtra("facility_id", facilityModelList.get(position).getFacility_id());
                    i.putExtra("facility_name", facilityModelList.get(position).getFacility_name());
                    i.putExtra("catg_name", facilityModelList.get(position).getCategory_name());
                    // True only when is_chargable is exactly "1", so any other value, including
                    // "0", sends false.
                    i.putExtra("is_chargeable", facilityModelList.get(position).getIs_chargable().equals("1"));
                    i.putExtra("facility_cost", facilityModelList.get(position).getFacility_rate());
                    i.putExtra("facility_image", facilityModelList.get(position).getCategory_icon());
                    i.putExtra("cost_per_hour", facilityModelList.get(position).getRate_type());
                    // Carries the availability flag, which is always true here because this branch
                    // runs only for available facilities.
                    i.putExtra("next_avilable_time", facilityModelList.get(position).getIs_available());
                    mContext.startActivity(i);
                }
            });
        }
        holder.category_time.setText(facilityModelList.get(position).getBooking_hrs());

        // With an empty icon URL any pending load is cleared and r_facility_icon is shown. A
        // failed load shows r_facility_icon.
        if (!facilityModelList.get(position).getCategory_icon().equals("")) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(mContext).load(facilityModelList.get(position).getCategory_icon()).error(R.drawable.r_facility_icon)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.facility_image);
        } else {
            // Clearing cancels any request still running for this recycled ImageView, so an older
            // row's image cannot overwrite the placeholder.
            Glide.with(mContext).clear(holder.facility_image);
            holder.facility_image.setImageResource(R.drawable.r_facility_icon);
        }
        if (!facilityModelList.get(position).getFacility_rate().equalsIgnoreCase("")) {
            // If getSymbol returned "$", a rate of "200" with rate type "hour" would show "$ 200"
            // and "/ hour".
            holder.facility_cost.setText(String.format("%s %s", ACHelper.getSymbol(mContext), facilityModelList.get(position).getFacility_rate()));
            holder.cost_per_hour.setText(String.format("/ %s", facilityModelList.get(position).getRate_type()));
            holder.chargeable_layout.setVisibility(View.VISIBLE);
        } else {
            // With no rate, the texts are cleared as well, so a recycled row does not show a
            // previous facility's price.
            holder.chargeable_layout.setVisibility(View.INVISIBLE);
            holder.facility_cost.setText("");
            holder.cost_per_hour.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return facilityModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives correct layout params and leaves
        // attaching the view to RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_facilitylistitem, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * The fields are package-private so that the binding class in this package can assign them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.facility_image)
        ImageView facility_image;

        @BindView(R.id.category_name)
        TextView category_name;
        @BindView(R.id.category_time)
        TextView category_time;
        @BindView(R.id.facility_cost)
        TextView facility_cost;
        @BindView(R.id.cost_per_hour)
        TextView cost_per_hour;
        @BindView(R.id.avail_text)
        TextView avail_text;
        @BindView(R.id.type_booking)
        TextView type_booking;

        @BindView(R.id.chargeable_layout)
        LinearLayout chargeable_layout;
        @BindView(R.id.root_layout)
        LinearLayout root_layout;

        @BindView(R.id.avail_view)
        View avail_view;

        MyViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView, and it throws if an id is missing from
            // r_facilitylistitem.
            ButterKnife.bind(this, itemView);
        }
    }


}
