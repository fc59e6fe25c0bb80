/*
 * Grid adapter for home-store categories. Each row shows a title and an image loaded with Glide,
 * and a tap records an analytics action and opens TermsOfService on the category's URL. The list
 * is held by reference and is public, so a caller that changes it must notify the adapter itself.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.revamp.dashboard.hometab.model.CategoriesModel;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.MyViewHolder> {
    Context context;
    public List<CategoriesModel> categoryList;

    /**
     * The list is not copied, so later changes to it appear only after a notify call.
     */
    public CategoriesAdapter(List<CategoriesModel> categoryList, Context context) {
        this.categoryList = categoryList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_grid_listitem, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final CategoriesModel categoriesModel = categoryList.get(position);
        holder.categoryTitle.setText(categoriesModel.getTitle());
        Glide.with(context).load(categoriesModel.getImage_url()).into(holder.image);

        // The listener captures this row's model, and each bind replaces it, so a recycled holder
        // never opens an earlier item.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACHelper.setAnalayticUserActions("Home_Homestore_ExploreAll_View", context);
                Intent open = new Intent(context, TermsOfService.class);
                // These are the same extras CuratedOffersAdapter sends: Option 7, a title, and the
                // URL under payment_url.
                open.putExtra("Option", 7);
                open.putExtra("title", categoriesModel.getTitle());
                open.putExtra("payment_url", categoriesModel.getOpen_url());
                context.startActivity(open);
            }
        });


    }

    /**
     * Each holder's three views are filled by ButterKnife in the constructor through the generated
     * binder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.category_title)
        TextView categoryTitle;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;

        @BindView(R.id.image)
        ImageView image;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
