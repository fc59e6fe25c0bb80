/*
 * Adapter for curated offers. Each card shows an offer image, a circle-cropped brand logo, a title
 * and a subtitle. A tap logs an analytics action and opens TermsOfService on the offer's URL under
 * the fixed title "Curated Offers". The offers list is taken by reference and is public, so
 * callers that edit it must call the adapter's notify methods.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.revamp.dashboard.hometab.model.CuratedOffersModel;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;

import java.util.List;

public class CuratedOffersAdapter extends RecyclerView.Adapter<CuratedOffersAdapter.MyViewHolder> {

    Context context;
    public List<CuratedOffersModel> curatedOffersModelList;

    /**
     * No copy of the list is made.
     */
    public CuratedOffersAdapter(List<CuratedOffersModel> curatedOffersModelList, Context context) {
        this.curatedOffersModelList = curatedOffersModelList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return curatedOffersModelList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_featured_offerlist_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // This local variable has the same name as the field but holds only the offer at this
        // position, and the click listener below captures it.
        final CuratedOffersModel curatedOffersModelList = this.curatedOffersModelList.get(position);
        holder.categorySubtitle.setText(curatedOffersModelList.getSub_text());
        holder.categoryTitle.setText(curatedOffersModelList.getText());
        Glide.with(context).load(curatedOffersModelList.getImage_url()).into(holder.image);
        // circleCrop has Glide crop the logo to a circle before showing it.
        Glide.with(context).load(curatedOffersModelList.getBrand_logo_image_url()).circleCrop().into(holder.brand_image);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap logs the same action name, whichever offer was tapped.
                ACHelper.setAnalayticUserActions("Home_LatestOffers_Click",context);
                Intent open = new Intent(context, TermsOfService.class);
                open.putExtra("Option", 7);
                // The title is the same for every offer, unlike CategoriesAdapter, which passes
                // each item's own title.
                open.putExtra("title", "Curated Offers");
                open.putExtra("payment_url", curatedOffersModelList.getOpen_url());
                context.startActivity(open);
            }
        });
    }

    /**
     * All five views are bound by ButterKnife through the generated binder when the holder is
     * created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.category_title)
        TextView categoryTitle;
        @BindView(R.id.category_subtitle)
        TextView categorySubtitle;
        @BindView(R.id.cardView)
        LinearLayout cardView;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.brand_image)
        ImageView brand_image;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
