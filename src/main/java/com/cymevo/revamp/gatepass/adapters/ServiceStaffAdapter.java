/*
 * Lists service staff as rows with a name, a role and a round avatar, and passes a tapped row's
 * ServiceStaff to the listener supplied at construction. It shares the item_visitor row layout.
 * onBindViewHolder delegates to the holder's bind with the item and the listener. updateList
 * replaces the backing list and redraws everything. Glide requests use the context given to the
 * constructor, not the row's own context.
 */
package com.cymevo.revamp.gatepass.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.revamp.gatepass.models.ServiceStaff;
import com.bumptech.glide.Glide;

import java.util.List;

public class ServiceStaffAdapter extends RecyclerView.Adapter<ServiceStaffAdapter.ServiceStaffViewHolder> {

    /**
     * Kept by reference and read at bind and count time. Replacing it through updateList is what
     * lets new data show.
     */
    List<ServiceStaff> serviceStaffList;
    Context context;
    OnItemClickListener listener;

    public ServiceStaffAdapter(Context context, List<ServiceStaff> serviceStaffList, OnItemClickListener listener) {
        this.context = context;
        this.serviceStaffList = serviceStaffList;
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, since no finer change information is
     * computed.
     */
    public void updateList(List<ServiceStaff> newList) {
        serviceStaffList = newList;
        notifyDataSetChanged();
    }

    @Override
    public ServiceStaffViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visitor, parent, false);
        return new ServiceStaffViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceStaffViewHolder holder, int position) {
        holder.bind(serviceStaffList.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return serviceStaffList.size();
    }

    /**
     * Non-static, so bind can use the enclosing adapter's context.
     */
    public class ServiceStaffViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewProfile;
        TextView mTextViewName, mTextViewProfession;

        public ServiceStaffViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageViewProfile = itemView.findViewById(R.id.ivImgProf);
            mTextViewName = itemView.findViewById(R.id.tvName);
            mTextViewProfession = itemView.findViewById(R.id.tvDesc);
        }

        /**
         * The role text comes through a getter, while the name and image come straight from
         * fields. Every view is reset here because the holder may be reused for another item.
         */
        public void bind(ServiceStaff staff, OnItemClickListener listener) {
            mTextViewName.setText(staff.service_staff_name);
            mTextViewProfession.setText(staff.getService_staff_role_name());

            // profile_image and service_staff_name must be non-null, since isEmpty is called on
            // them. A loaded image takes precedence over the letter tile. When both are empty, the
            // image view is left empty.
            Glide.with(context).clear(mImageViewProfile);
            // The clear just above stops any load still running for this view from its previous
            // item, so a slow image cannot overwrite this row's avatar.
            if (!staff.profile_image.isEmpty()) {
                Glide.with(context).load(staff.profile_image).circleCrop().into(mImageViewProfile);
            } else if (!staff.service_staff_name.isEmpty()) {
                int nameGenerator = TextColorGenerator.MATERIAL.getColor(staff.service_staff_name);
                CircularTextDrawable drawable = CircularTextDrawable.builder().round()
                        .build(String.valueOf(staff.service_staff_name.toUpperCase().charAt(0)), nameGenerator);
                mImageViewProfile.setImageDrawable(drawable);
            }

            // Rebinding the click listener each time ties a reused row to its current staff
            // object.
            itemView.setOnClickListener(view -> {
                listener.onItemClick(staff);
            });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(ServiceStaff staff);
    }

}
