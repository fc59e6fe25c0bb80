/*
 * Shows service offers as cards, each with a title, a subtitle, a round logo and colors taken from
 * the offer. When the holder is created it saves the layout's own text colors. onBindViewHolder
 * falls back to those colors when an offer's color string does not parse, so a reused row does not
 * keep an earlier offer's colors. Tapping a card records an analytics action and opens
 * TermsOfService with the offer's title and URL. The list is kept by reference and read by
 * position.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.revamp.dashboard.hometab.model.ServiceOffersModel;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;

import java.util.List;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.MyViewHolder> {
    /**
     * Public and read by index on every bind, so changes made to it only show after the adapter is
     * notified.
     */
    public List<ServiceOffersModel> serviceOffersModels;
    
    Context context;
    
    class MyViewHolder extends RecyclerView.ViewHolder {
        
        @BindView(R.id.cardview)
        CardView cardView;
        
        @BindView(R.id.category_subtitle)
        TextView categorySubtitle;
        
        @BindView(R.id.category_title)
        TextView categoryTitle;
        
        @BindView(R.id.image)
        ImageView image;
        
        final ColorStateList defaultTitleColor;
        
        final ColorStateList defaultSubtitleColor;
        
        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Read once, before any bind changes them, so these hold the layout's colors and not a
            // color left behind by an earlier offer.
            defaultTitleColor = categoryTitle.getTextColors();
            defaultSubtitleColor = categorySubtitle.getTextColors();
        }
    }
    
    public ServicesAdapter(List<ServiceOffersModel> serviceOffersModels, Context context) {
        this.serviceOffersModels = serviceOffersModels;
        this.context = context;
    }
    
    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        final ServiceOffersModel servicesoffersModel = serviceOffersModels.get(i);
        // Colors come from the offer; unparsable values keep the defaults
        // Each color is parsed on its own, so one unparsable value does not skip the others.
        try {
            holder.categoryTitle.setTextColor(Color.parseColor(servicesoffersModel.getFont_color()));
        } catch (Exception e) {
            holder.categoryTitle.setTextColor(holder.defaultTitleColor);
        }
        try {
            holder.categorySubtitle.setTextColor(Color.parseColor(servicesoffersModel.getSub_text_font_color()));
        } catch (Exception e) {
            holder.categorySubtitle.setTextColor(holder.defaultSubtitleColor);
        }
        try {
            // SRC_IN keeps the background's shape and replaces its color with the offer's. On
            // failure the filter is cleared so a reused card drops the previous offer's tint.
            holder.cardView.getBackground().setColorFilter(Color.parseColor(servicesoffersModel.getBackground_color()), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            holder.cardView.getBackground().clearColorFilter();
        }
        holder.categorySubtitle.setText(servicesoffersModel.getSub_text());
        holder.categoryTitle.setText(servicesoffersModel.getTitle());
        
        // Glide loads asynchronously and crops to a circle; starting a load into the same
        // ImageView replaces any earlier request for that view.
        Glide.with(context)
                .load(servicesoffersModel.getBrand_logo_image_url())
                .circleCrop()
                .into(holder.image);
        // A new listener is set on each bind and captures this row's offer, so a reused card opens
        // the offer it now shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACHelper.setAnalayticUserActions("Home_Services_Click",context);
                Intent mIntent = new Intent(context, TermsOfService.class);
                // The extra keys and the value 7 must match what TermsOfService reads.
                mIntent.putExtra("Option", 7);
                mIntent.putExtra("title", servicesoffersModel.getTitle());
                mIntent.putExtra("payment_url", servicesoffersModel.getOpen_url());
                context.startActivity(mIntent);
            }
        });
    }
    
    @Override
    public int getItemCount() {
        // A null list makes this throw, so the constructor must be given a list, even an empty
        // one.
        return serviceOffersModels.size();
    }
    
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.r_service_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }
}
