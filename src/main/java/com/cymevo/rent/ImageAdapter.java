/*
 * Binds a list of attachment previews into RecyclerView rows, each showing either a local image
 * loaded with Glide or a remote image fetched through the application's shared Volley image
 * loader. onCreateViewHolder inflates the row layout and MyViewHolder caches its views;
 * onBindViewHolder picks the visible image view from isLocal and wires two click handlers. Clicks
 * are not handled here but reported to the OnCallClickListener given to the constructor as a
 * position plus a code: 1 for tapping a local preview, 3 for a remote one, 2 for the remove
 * button.
 */
package com.cymevo.rent;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    /**
     * Held by reference, so getItemCount and binding always read the caller's current list
     * contents.
     */
    public List<AttachmentPreview> unitList;
    private OnCallClickListener mCallButtonClickListener;
    Activity activity;
    /**
     * Obtained once per adapter from the application instance, so every row shares the same loader
     * and its cache.
     */
    ImageLoader imageLoader= ACAndroidApplication.getInstance().getImageLoader();


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView remove_image;
        RelativeLayout image_preview;
        NetworkImageView network_image;
        ImageView local_image;
        /**
         * Handle of the Volley request most recently started for this row, kept so it can be
         * cancelled.
         */
        ImageLoader.ImageContainer imageContainer;


        MyViewHolder(View view) {
            super(view);
            remove_image=view.findViewById(R.id.remove_image);
            network_image =view.findViewById(R.id.network_image);
            local_image =view.findViewById(R.id.local_image);
            image_preview=view.findViewById(R.id.image_preview);
        }
    }

    public ImageAdapter(List<AttachmentPreview> unitList, OnCallClickListener mCallButtonClickListener, Activity activity) {
        this.unitList = unitList;
        this.mCallButtonClickListener=mCallButtonClickListener;
        this.activity=activity;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position){
        final AttachmentPreview image_preview= unitList.get(position);
        // Both image views live in the same row, so exactly one is made visible here; otherwise a
        // recycled row could still show the other kind's old image.
        if (image_preview.isLocal()) {
            holder.local_image.setVisibility(View.VISIBLE);
            holder.network_image.setVisibility(View.GONE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Glide.with(this.activity).load(image_preview.getDoc()).into(holder.local_image);

        } else {
            holder.local_image.setVisibility(View.GONE);
            holder.network_image.setVisibility(View.VISIBLE);
            // When getDoc_root is null the URL comes from the name alone, otherwise from name and
            // doc root; noimage_found_large serves as both the loading and the error image.
            holder.imageContainer=imageLoader.get(image_preview.getDoc_root()==null?
                            ACHelper.getImageUrl(image_preview.getName()):
                            ACHelper.getImageUrl(image_preview.getName(),image_preview.getDoc_root()),
                    ImageLoader.getImageListener(holder.network_image, R.drawable.noimage_found_large, R.drawable.noimage_found_large));

            if(holder.imageContainer!=null)
                holder.imageContainer.cancelRequest();
            // NetworkImageView then manages its own request for the same URL through the shared
            // loader.
            holder.network_image.setImageUrl(image_preview.getDoc_root()==null?
                            ACHelper.getImageUrl(image_preview.getName()):
                            ACHelper.getImageUrl(image_preview.getName(),image_preview.getDoc_root()),
                    imageLoader);

        }

        // The position is captured when the row is bound, and the listeners are replaced on every
        // bind, so a recycled holder reports its new position.
        holder.image_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (image_preview.isLocal()) {
                    mCallButtonClickListener.onCallButtonClick(position,1);
                } else {
                    mCallButtonClickListener.onCallButtonClick(position,3);

                }
            }
        });



        holder.remove_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Code 2 is sent for both local and remote items; the listener decides what
                // removal means.
                mCallButtonClickListener.onCallButtonClick(position,2);

            }
        });

    }




    @Override
    public int getItemCount() {
        return unitList.size();
    }


    @Override
    public ImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rent_image_layout, parent, false);

        return new ImageAdapter.MyViewHolder(itemView);
    }






    /**
     * viewBTNPressed carries the codes 1, 2 or 3 described above; lastposition is the adapter
     * position at bind time.
     */
    public interface OnCallClickListener {
        void onCallButtonClick(int lastposition, int viewBTNPressed);
    }



}
