/*
 * Lists staff members as rows with a name, a role and a round avatar, and reports the staff object
 * of a tapped row through the listener given at construction. onCreateViewHolder inflates the
 * shared item_visitor row, and onBindViewHolder passes the item and the listener to the holder's
 * bind. updateList swaps the whole backing list and redraws every row. The context passed to the
 * constructor is used for all Glide requests.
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
import com.cymevo.revamp.gatepass.models.MyStaff;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyStaffAdapter extends RecyclerView.Adapter<MyStaffAdapter.MyStaffViewHolder> {

    /**
     * Held by reference rather than copied, and read at bind time. updateList replaces the
     * reference.
     */
    List<MyStaff> myStaffList;
    Context context;
    OnItemClickListener listener;

    public MyStaffAdapter(Context context, List<MyStaff> myStaffList, OnItemClickListener listener) {
        this.context = context;
        this.myStaffList = myStaffList;
        this.listener = listener;
    }

    @Override
    public MyStaffViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visitor, parent, false);
        return new MyStaffViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyStaffViewHolder holder, int position) {
        holder.bind(myStaffList.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return myStaffList.size();
    }

    /**
     * An inner, non-static class, so bind can reach the adapter's context for Glide.
     */
    public class MyStaffViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewProfile;
        TextView mTextViewName, mTextViewProfession;

        public MyStaffViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageViewProfile = itemView.findViewById(R.id.ivImgProf);
            mTextViewName = itemView.findViewById(R.id.tvName);
            mTextViewProfession = itemView.findViewById(R.id.tvDesc);
        }

        /**
         * Runs each time a possibly recycled holder gets a new item, so every view it touches is
         * set here rather than in the constructor.
         */
        public void bind(MyStaff myStaff, OnItemClickListener listener) {
            mTextViewName.setText(myStaff.full_name);
            mTextViewProfession.setText(myStaff.staff_role_name);

            // prof_img_url and full_name must be non-null, since isEmpty is called on them. An
            // uploaded image wins. Otherwise a round letter tile is drawn. When both are empty,
            // the image view is left empty.
            Glide.with(context).clear(mImageViewProfile);
            // The clear just above cancels any load still pending for this view from an earlier
            // row, so a late image cannot land on this row's avatar.
            if (!myStaff.prof_img_url.isEmpty()) {
                Glide.with(context).load(myStaff.prof_img_url).circleCrop().into(mImageViewProfile);
            } else if (!myStaff.full_name.isEmpty()) {
                int nameGenerator = TextColorGenerator.MATERIAL.getColor(myStaff.full_name);
                CircularTextDrawable drawable = CircularTextDrawable.builder().round()
                        .build(String.valueOf(myStaff.full_name.toUpperCase().charAt(0)), nameGenerator);
                mImageViewProfile.setImageDrawable(drawable);
            }

            // The listener is set again on each bind so that a recycled row reports the staff
            // object it now shows, not one from an earlier row.
            itemView.setOnClickListener(view -> {
                listener.onItemClick(myStaff);
            });

        }
    }

    /**
     * All rows are redrawn without item-level change events. The new list is kept by reference.
     */
    public void updateList(List<MyStaff> newList) {
        myStaffList = newList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(MyStaff myStaff);
    }

}
