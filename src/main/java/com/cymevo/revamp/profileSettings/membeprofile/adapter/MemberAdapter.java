/*
 * Shows members in a RecyclerView, one r_single_member_item_row per MembersModel. For the model at
 * its position, each bind sets a circular photo loaded by Glide, or a round drawable with the
 * name's first letter. It also sets the unit, the relationship type with its separator dot, a dial
 * button when a phone number exists, and a nested horizontal list with one vaccine icon per dose.
 * Tapping the row opens MemberProfileActivity with the member's user_id, and tapping the phone
 * icon opens the dialer.
 */
package com.cymevo.revamp.profileSettings.membeprofile.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.revamp.directories.memberDirectory.adapter.VaccinationIconAdapter;
import com.cymevo.revamp.profileSettings.membeprofile.MemberProfileActivity;
import com.cymevo.revamp.profileSettings.membeprofile.model.MembersModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MyViewholder>
{
    /**
     * Read on every bind and for the item count; changes to it appear only after the caller
     * notifies the adapter.
     */
    private List<MembersModel> membersList;
    /**
     * Used for Glide loads, resources and startActivity for the profile and dialer screens.
     */
    private Context context;

    public MemberAdapter(List<MembersModel> membersList, Context mContext) {
        this.membersList = membersList;
        this.context =mContext;
    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView attach the row itself while the row still
        // gets the parent's layout params.
        return new MyViewholder(LayoutInflater.from(parent.getContext()).inflate( R.layout.r_single_member_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewholder holder, int position) {
        holder.name.setText(membersList.get(position).getName());
        // getProfile_image() must not be null here, since toString() is called on it; an empty
        // value selects the initials fallback.
        String imageurl = membersList.get(position).getProfile_image().toString();
        if(imageurl.length()>0)
        {
            // error() shows profile_empty if the load fails, and circleCrop crops the bitmap to a
            // circle.
            Glide.with(context).asBitmap().error(R.drawable.profile_empty).circleCrop().load(membersList.get(position).getProfile_image()).into(holder.icon);
        }
        else
        {
            // An empty image URL with a non-empty name shows the upper-cased first letter, for
            // example "alpha" gives "A".
            if(membersList.get(position).getName().length()>0) {

                String initial="";
                if(membersList.get(position).getName() != null && membersList.get(position).getName().length()>=1) {
                    initial=membersList.get(position).getName().toUpperCase().substring(0, 1);

                }
                else
                    initial=membersList.get(position).getName().toUpperCase().substring(0, 1)+ membersList.get(position).getName().toUpperCase().substring(0, 1);

                // Bold, size-32 round text drawable whose colour comes from
                // TextColorGenerator.MATERIAL for this row position.
                CircularTextDrawable.IConfigBuilder builder = CircularTextDrawable.builder().beginConfig();
                builder.bold();
                builder.fontSize(32);
                CircularTextDrawable textDrawable = builder.endConfig().buildRound(initial, TextColorGenerator.MATERIAL.getColor(position));
                holder.icon.setImageDrawable(textDrawable);
            }
            else
            {
                // With both image and name empty, the empty value is loaded with the same
                // profile_empty error image as above.
                Glide.with(context).asBitmap().error(R.drawable.profile_empty).circleCrop().load(membersList.get(position).getProfile_image()).into(holder.icon);
            }
        }

        holder.house_name.setText(membersList.get(position).getUnit());
        // The relationship label and its dot are shown or hidden together, and both branches set
        // visibility, because a recycled holder keeps the previous row's state.
        if(membersList.get(position).getRalationship_type().length()>0) {
            holder.relation_type_label.setVisibility(View.VISIBLE);
            holder.dot_seprator.setVisibility(View.VISIBLE);
            holder.relation_type_label.setText(membersList.get(position).getRalationship_type());
        }
        else
        {
            holder.dot_seprator.setVisibility(View.GONE);
            holder.relation_type_label.setVisibility(View.GONE);
        }

        // A phone value of the literal text "null" in any case counts as missing, as does an empty
        // one; getMobile_phone() itself must not be null.
        if(!membersList.get(position).getMobile_phone().equalsIgnoreCase("null") && membersList.get(position).getMobile_phone().length()>0)
        {
            holder.phoneIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.phoneIcon.setVisibility(View.GONE);
        }

        // Set on every bind, this replaces the listener left from the row the holder showed
        // before.
        holder.phoneIcon.setOnClickListener(view -> {
            try {
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and does
                // not place the call, so no call permission is needed.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", membersList.get(position).getMobile_phone(), null));
                context.startActivity(dialIntent);

            } catch (ActivityNotFoundException e) {
                // When no installed app handles the dial intent, the exception is caught and a
                // short toast is shown.
                Toast.makeText(context,"No app to handle this service!",Toast.LENGTH_SHORT).show();
            }
        });

        holder.root_layout.setOnClickListener(view -> {
            // "user_id" is the extra key under which the profile screen receives the member ID.
            context.startActivity(new Intent(context, MemberProfileActivity.class).putExtra("user_id",membersList.get(position).getUser_id()));
        });

        // Rows with no doses hide the whole vaccination block.
        if(membersList.get(position).getVaccine_dose_count()>0)
        {
            // A fresh horizontal layout manager and adapter are set on each bind, so a recycled
            // nested list does not keep the previous member's icons.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.vaccineIconList.setLayoutManager(layoutManager);

            VaccinationIconAdapter vaccinationIconAdapter = new VaccinationIconAdapter(getIconList(membersList.get(position).getVaccine_icon(),membersList.get(position).getVaccine_dose_count()));
            holder.vaccineIconList.setAdapter(vaccinationIconAdapter);
            vaccinationIconAdapter.notifyDataSetChanged();
            holder.vaccination_details_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.vaccination_details_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Repeats the same icon once per dose: an icon URL with a count of 2 gives a two-entry list of
     * that URL, and a count of 0 gives an empty list. A null count throws when unboxed.
     */
    private ArrayList<String> getIconList(String vaccine_icon, Integer vaccine_dose_count) {

        ArrayList<String> model = new ArrayList<>();
        for(int i=0;i<vaccine_dose_count;i++)
        {
            model.add(vaccine_icon);
        }

        return model;
    }

    @Override
    public int getItemCount() {
        return membersList.size();
    }

    /**
     * ButterKnife.bind fills these package-private fields in the constructor, which is how the
     * binding class can assign them.
     */
    class MyViewholder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.name_label)
        TextView name;
        @BindView(R.id.relation_type_label)
        TextView relation_type_label;
        @BindView(R.id.house_name)
        TextView house_name;
        @BindView(R.id.phoneIcon)
        ImageView phoneIcon;
        @BindView(R.id.dot_seprator)
        ImageView dot_seprator;
        @BindView(R.id.root_layout)
        ConstraintLayout root_layout;
        @BindView(R.id.vaccination_details_layout)
        RelativeLayout vaccination_details_layout;
        @BindView(R.id.vaccineIconList)
        RecyclerView vaccineIconList;

        public MyViewholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
