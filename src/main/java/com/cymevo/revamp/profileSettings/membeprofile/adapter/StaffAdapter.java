/*
 * Shows service staff in a RecyclerView, one r_single_staff_item_row per StaffModel. Each bind
 * sets the name, the associated house count with a singular or plural word, and a Glide photo or,
 * when the image URL is empty, a first-letter round drawable. It also sets the average rating to
 * one decimal and up to two vaccine dose icons. Tapping a row opens StaffDetailActivity with the
 * staff ID and, when the context is a MemberProfileActivity, sets its static isRefreshRequired
 * flag.
 */
package com.cymevo.revamp.profileSettings.membeprofile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.revamp.directories.serviceStaff.ui.StaffDetailActivity;
import com.cymevo.revamp.profileSettings.membeprofile.MemberProfileActivity;
import com.cymevo.revamp.profileSettings.membeprofile.model.StaffModel;
import com.bumptech.glide.Glide;

import java.util.List;

public class StaffAdapter extends RecyclerView.Adapter<StaffAdapter.MyViewholder>
{
    /**
     * Read on every bind and for the item count, as passed in by the caller.
     */
    private List<StaffModel> staffList;
    private Context context;

    public StaffAdapter(List<StaffModel> staffList, Context mContext) {
        this.staffList = staffList;
        this.context =mContext;

    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewholder(LayoutInflater.from(parent.getContext()).inflate( R.layout.r_single_staff_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewholder holder, int position) {
        holder.name_label.setText(staffList.get(position).getStaff_name());
        // getAssociated_house() must hold an integer string: "1" gives "1 House", "3" gives "3
        // Houses" and "0" gives "0 House", since only values above 1 are plural. Non-numeric text
        // makes Integer.parseInt throw NumberFormatException.
        holder.no_of_houses_txt.setText(Integer.parseInt(staffList.get(position).getAssociated_house())>1?staffList.get(position).getAssociated_house()+" Houses":staffList.get(position).getAssociated_house()+" House");
        String imageurl = staffList.get(position).getProfile_image();

        // Only an exactly empty URL takes the initials path; getProfile_image() must not be null,
        // because equals is called on it.
        if(imageurl.equals(""))
        {
            if(staffList.get(position).getStaff_name().length()>0) {

                CircularTextDrawable.builder().round();

                String initial = "";
                if (staffList.get(position).getStaff_name() != null && staffList.get(position).getStaff_name().length() >= 1) {
                    // Upper-cased first letter of the name, for example "alpha" gives "A".
                    initial = staffList.get(position).getStaff_name().toUpperCase().substring(0, 1);

                } else {
                    initial = staffList.get(position).getStaff_name().toUpperCase().substring(0, 1) + staffList.get(position).getStaff_name().toUpperCase().substring(0, 1);
                }

                // Bold, size-32 round drawable coloured by TextColorGenerator.MATERIAL for this
                // row position.
                CircularTextDrawable.IConfigBuilder builder = CircularTextDrawable.builder().beginConfig();
                builder.bold();
                builder.fontSize(32);
                CircularTextDrawable textDrawable = builder.endConfig().buildRound(initial, TextColorGenerator.MATERIAL.getColor(position));
                holder.icon.setImageDrawable(textDrawable);
            }
            else
            {
                // With both name and image empty, the empty URL is loaded with profile as both
                // placeholder and error image.
                Glide.with(context).asBitmap().error(R.drawable.profile).circleCrop().load(staffList.get(position).getProfile_image()).placeholder(R.drawable.profile).into(holder.icon);
            }
        }
        else
        {
            // placeholder shows profile while loading, error keeps it if the load fails, and
            // circleCrop makes the bitmap round.
            Glide.with(context).asBitmap().error(R.drawable.profile).circleCrop().load(staffList.get(position).getProfile_image()).placeholder(R.drawable.profile).into(holder.icon);
        }

        // An empty rating hides the value and its dot. Otherwise the value must parse as a float,
        // for example "4" shows "4.0" and "3.67" shows "3.7", using the default locale's decimal
        // separator.
        if(!staffList.get(position).getAvg_rating().equals("")) {
            holder.dot_seprator.setVisibility(View.VISIBLE);
            holder.rating.setText(String.format("%.1f", Float.parseFloat(staffList.get(position).getAvg_rating())));
            holder.rating.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.dot_seprator.setVisibility(View.GONE);
            holder.rating.setVisibility(View.GONE);
        }

        // Both dose views get the same icon, and the second is shown only for two or more doses,
        // so a count of 1 shows one icon and a count of 3 still shows two.
        if(staffList.get(position).getVaccine_dose_count()>0)
        {
            holder.vaccination_details_layout.setVisibility(View.VISIBLE);
            Glide.with(context).asBitmap().load(staffList.get(position).getVaccine_icon()).into(holder.dose_1st);
            Glide.with(context).asBitmap().load(staffList.get(position).getVaccine_icon()).into(holder.dose_2nd);
            if(staffList.get(position).getVaccine_dose_count()>1)
            {
                holder.dose_2nd.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.dose_2nd.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.vaccination_details_layout.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled holder opens the staff member
        // shown in its current row.
        holder.root_layout.setOnClickListener(view -> {
            context.startActivity(new Intent(context, StaffDetailActivity.class).putExtra("STAFF_ID",staffList.get(position).getStaff_id()));
            // The refresh flag is set only when the adapter's context is a MemberProfileActivity,
            // and only after the detail screen has been started.
            if(context instanceof MemberProfileActivity)
            {
                MemberProfileActivity.isRefreshRequired = true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return staffList.size();
    }

    /**
     * ButterKnife.bind fills these package-private fields in the constructor; they must match the
     * views looked up by the binding class.
     */
    class MyViewholder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_label)
        TextView name_label;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.rating)
        TextView rating;
        @BindView(R.id.no_of_houses_txt)
        TextView no_of_houses_txt;
        @BindView(R.id.dot_seprator)
        ImageView dot_seprator;
        @BindView(R.id.vaccination_details_layout)
        RelativeLayout vaccination_details_layout;
        @BindView(R.id.dose_2nd)
        ImageView dose_2nd;
        @BindView(R.id.dose_1st)
        ImageView dose_1st;
        @BindView(R.id.root_layout)
        ConstraintLayout root_layout;

        public MyViewholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
