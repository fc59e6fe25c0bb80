/*
 * Binds facility rows into a RecyclerView: each row shows the name, a round drawable with the
 * name's first letter and a pending-request label, and a tap opens the booking details for that
 * facility. The constructor stores the caller's list reference, so getItemCount and each bind read
 * whatever that list holds at the time.
 */
package com.cymevo.management.facility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;

import java.util.List;

public class FacilityAdapter extends RecyclerView.Adapter<FacilityAdapter.MyViewHolder> {

    Context context;
    List<FacilityModel> facilityList;

    public FacilityAdapter(Context context, List<FacilityModel> facilityList) {
        this.context = context;
        this.facilityList = facilityList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.facility_row_item, parent, false);
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.main_header_row_id);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        // This button is hidden in every row created here and nothing in this adapter shows it
        // again.
        view.findViewById(R.id.btn_book_hall_facility_frag).setVisibility(View.GONE);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.facilityName.setText(facilityList.get(position).getFacility_name());
        int color = TextColorGenerator.MATERIAL.getColor(facilityList.get(position).getFacility_name());
        // The name is upper-cased before its first character is taken, so "pool" gives "P"; an
        // empty name would make charAt(0) throw.
        CircularTextDrawable textDrawable = CircularTextDrawable.builder().round()
                .build(String.valueOf(facilityList.get(position).getFacility_name().toUpperCase().charAt(0)), color);
        holder.imageView.setImageDrawable(textDrawable);
        holder.pendingFacilityCount.setText(facilityList.get(position).getPending_request_count() + " Pending Request");
        // The count must be an integer string: "3" shows "3 Pending Request", while "0" hides the
        // label.
        if (Integer.parseInt(facilityList.get(position).getPending_request_count()) > 0)
            holder.pendingFacilityCount.setVisibility(View.VISIBLE);
        else holder.pendingFacilityCount.setVisibility(View.GONE);

        holder.itemCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the facility's name, id and pending count as string extras, then finishes
                // the hosting screen, which therefore must be an Activity or the cast fails.
                Intent intent = new Intent(context, FacilityBookingDetails.class);
                intent.putExtra("facility_name", facilityList.get(position).getFacility_name());
                intent.putExtra("facility_id", facilityList.get(position).getEnc_facility_id());
                intent.putExtra("pending_count", facilityList.get(position).getPending_request_count());
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });


    }

    @Override
    public int getItemCount() {
        return facilityList.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView facilityName, pendingFacilityCount;
        CardView itemCard;
        public MyViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            facilityName = (TextView) itemView.findViewById(R.id.facility_name_row);
            pendingFacilityCount = (TextView) itemView.findViewById(R.id.pending_facility_count);
            itemCard = (CardView)itemView.findViewById(R.id.card);
        }
    }
}
