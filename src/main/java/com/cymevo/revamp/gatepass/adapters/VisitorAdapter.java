/*
 * Lists visitors as rows showing only a name and a round avatar, and hands a tapped row's Visitor
 * to the listener given at construction. It reuses the item_visitor layout, and bind hides the
 * description text that the staff lists fill in. updateList replaces the backing list and redraws
 * every row. Glide loads use the adapter's context.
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
import com.cymevo.revamp.gatepass.models.Visitor;
import com.bumptech.glide.Glide;

import java.util.List;

public class VisitorAdapter extends RecyclerView.Adapter<VisitorAdapter.VisitorViewHolder> {

    /**
     * Held by reference and read at bind and count time. Only updateList swaps it and notifies the
     * view.
     */
    List<Visitor> visitorList;
    Context context;
    OnItemClickListener listener;

    public VisitorAdapter(Context context, List<Visitor> visitorList, OnItemClickListener listener) {
        this.context = context;
        this.visitorList = visitorList;
        this.listener = listener;
    }

    /**
     * A full notifyDataSetChanged, because no per-item differences are worked out.
     */
    public void updateList(List<Visitor> newList) {
        visitorList = newList;
        notifyDataSetChanged();
    }

    @Override
    public VisitorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visitor, parent, false);
        return new VisitorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VisitorViewHolder holder, int position) {
        holder.bind(visitorList.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return visitorList.size();
    }

    /**
     * Inner rather than static, so bind can reach the adapter's context.
     */
    public class VisitorViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewProfile;
        TextView mTextViewName, mTextViewProfession;

        public VisitorViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageViewProfile = itemView.findViewById(R.id.ivImgProf);
            mTextViewName = itemView.findViewById(R.id.tvName);
            mTextViewProfession = itemView.findViewById(R.id.tvDesc);
        }

        public void bind(Visitor visitor, OnItemClickListener listener) {
            // The shared row layout has a description line that visitors do not use. It is hidden
            // on each bind since the holder may be reused.
            mTextViewProfession.setVisibility(View.GONE);
            mTextViewName.setText(visitor.vis_name);

            // profile_image and vis_name must be non-null. A photo takes precedence. With no
            // photo, a round tile shows the name's upper-cased first letter, coloured from the
            // name. With neither, the image view is left empty.
            Glide.with(context).clear(mImageViewProfile);
            // The clear just above cancels a load still pending from the holder's previous
            // visitor, so that image cannot appear on this row.
            if (!visitor.profile_image.isEmpty()) {
                Glide.with(context).load(visitor.profile_image).circleCrop().into(mImageViewProfile);
            } else if (!visitor.vis_name.isEmpty()) {
                int nameGenerator = TextColorGenerator.MATERIAL.getColor(visitor.vis_name);
                CircularTextDrawable drawable = CircularTextDrawable.builder().round()
                        .build(String.valueOf(visitor.vis_name.toUpperCase().charAt(0)), nameGenerator);
                mImageViewProfile.setImageDrawable(drawable);
            }

            // Set on every bind so a recycled row reports the visitor it currently displays.
            itemView.setOnClickListener(view -> {
                listener.onItemClick(visitor);
            });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(Visitor visitor);
    }

}
