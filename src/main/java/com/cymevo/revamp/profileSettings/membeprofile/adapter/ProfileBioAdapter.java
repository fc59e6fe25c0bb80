/*
 * Shows profile bio entries, one r_profile_bio_single_item per ProfileBioModel, with the field
 * value as the heading, its label beneath and its icon loaded by Glide. The adapterType string
 * given at construction sets the extras for every row. "contact" shows the privacy level and its
 * icon, "otherMemberContact" shows a dial button for phone-number entries, and any other value
 * shows the bare entry with a dark heading. Both contact modes colour the heading as a link.
 */
package com.cymevo.revamp.profileSettings.membeprofile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.profileSettings.membeprofile.model.ProfileBioModel;
import com.bumptech.glide.Glide;

import java.util.List;

public class ProfileBioAdapter extends RecyclerView.Adapter<ProfileBioAdapter.MyViewHoder>
{
    private List<ProfileBioModel> bioModelList;
    private Context context;
    /**
     * Compared, ignoring case, with "contact" and "otherMemberContact"; it must not be null, since
     * equalsIgnoreCase is called on it.
     */
    private String adapterType;

    public ProfileBioAdapter(List<ProfileBioModel> bioModelList, Context mContext,String myprofile) {
        this.bioModelList = bioModelList;
        this.context =mContext;
        this.adapterType =myprofile;
    }

    @Override
    public MyViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHoder(LayoutInflater.from(parent.getContext()).inflate( R.layout.r_profile_bio_single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHoder holder, int position) {

        // Each branch sets the visibility of the privacy label, dot, privacy icon and call icon,
        // so a recycled holder never keeps another row's state.
        if(adapterType.equalsIgnoreCase("contact"))
        {
            holder.privacy.setVisibility(View.VISIBLE);
            holder.callIcon.setVisibility(View.GONE);

            // An empty privacy level hides the dot and icon, but the privacy label stays visible
            // and is given the empty text.
            if(bioModelList.get(position).getPrivacy_level().length()>0) {
                holder.dot_seprator.setVisibility(View.VISIBLE);
                holder.privacy_icon.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load( bioModelList.get(position).getPrivacy_level_icon()).into(holder.privacy_icon);
            }
            else
            {
                holder.dot_seprator.setVisibility(View.GONE);
                holder.privacy_icon.setVisibility(View.GONE);
            }
            holder.privacy.setText(bioModelList.get(position).getPrivacy_level());
            holder.heading.setTextColor(context.getResources().getColor(R.color.blue_link_color));
        }
        else if(adapterType.equalsIgnoreCase("otherMemberContact"))
        {
            holder.heading.setTextColor(context.getResources().getColor(R.color.blue_link_color));
            holder.privacy.setVisibility(View.GONE);
            holder.dot_seprator.setVisibility(View.GONE);
            holder.privacy_icon.setVisibility(View.GONE);
            // Email entries get no call button, and every other contact type shows one.
            if(bioModelList.get(position).getContact_type().equalsIgnoreCase("email"))
            {
                holder.callIcon.setVisibility(View.GONE);
            }
            else
            {
                holder.callIcon.setVisibility(View.VISIBLE);
                // The old listener is cleared first, so a recycled holder that last showed a phone
                // number does not dial for another type; only "phone_number" entries get a new
                // listener.
                holder.callIcon.setOnClickListener(null);
                if(bioModelList.get(position).getContact_type().equalsIgnoreCase("phone_number"))
                {
                    holder.callIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the dialer with the field value as the number, without placing
                            // the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", bioModelList.get(position).getField_value(), null));
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
        else {
            holder.privacy.setVisibility(View.GONE);
            holder.dot_seprator.setVisibility(View.GONE);
            holder.privacy_icon.setVisibility(View.GONE);
            holder.callIcon.setVisibility(View.GONE);
            holder.heading.setTextColor(context.getResources().getColor(R.color.color_141416));
        }

        // Heading, label and icon are set in every mode, after the mode-specific views.
        holder.heading.setText(bioModelList.get(position).getField_value());
        holder.sub_heading.setText(bioModelList.get(position).getField_label());
        Glide.with(context).asBitmap().load( bioModelList.get(position).getField_icon()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return bioModelList.size();
    }

    class MyViewHoder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.heading)
        TextView heading;
        @BindView(R.id.sub_heading)
        TextView sub_heading;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.dot_seprator)
        ImageView dot_seprator;
        @BindView(R.id.privacy)
        TextView privacy;
        @BindView(R.id.privacy_icon)
        ImageView privacy_icon;
        @BindView(R.id.callIcon)
        ImageView callIcon;

        public MyViewHoder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
