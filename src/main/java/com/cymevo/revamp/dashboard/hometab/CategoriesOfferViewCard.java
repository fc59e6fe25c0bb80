/*
 * Shows a card with a single sideways-scrolling row of categories, hides the card when there are
 * none, and opens a full category listing when tapped. The constructor inflates the layout and
 * binds the views; setData must then be called. setData sets the impressions URL, installs a new
 * adapter, and attaches one scroll listener that adds the id of the last visible category to the
 * impressions list. It then wires the explore-all click. The impressions URL and list are static
 * fields of ACAndroidApplication, so the other home-tab cards share them.
 */
package com.cymevo.revamp.dashboard.hometab;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.revamp.dashboard.hometab.adapter.CategoriesAdapter;
import com.cymevo.revamp.dashboard.hometab.model.CategoriesModel;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoriesOfferViewCard extends LinearLayout {
    @BindView(R.id.list)
    RecyclerView gridList;

    /**
     * Inflating with this card as the root adds the layout's views as its children.
     * ButterKnife.bind has to run after that, so the id lookups can find them.
     */
    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.r_single_category_offer_row, this);
        ButterKnife.bind(this, this);
        categoriesModels=new ArrayList<>();
    }

    public CategoriesOfferViewCard(Context context) {
        super(context);
        inflateView(context);

    }
    @BindView(R.id.see_categories_layout)
    RelativeLayout see_categories_layout;
    @BindView(R.id.rootlayout)
    RelativeLayout rootlayout;
    @BindView(R.id.UpperView)
    View UpperView;
    List<CategoriesModel> categoriesModels =new ArrayList<>();
    /**
     * Index of the last item wholly or partly on screen. It is refreshed at every scroll-state
     * change and starts at 0.
     */
    int last_scroll_position=0;

    public void setData(final String allcatgories_url, final List<CategoriesModel> categoriesModels, final Context context, String impressionsUrl) {
        // The field is static, so the latest setData of any card that writes it wins. It is
        // written even when the list is empty.
        ACAndroidApplication.impressionsUrl=impressionsUrl;
        // UpperView is hidden on every call, whatever the data.
        UpperView.setVisibility(View.GONE);
        // A null or empty list sets the whole card to GONE, so it takes no space, and no adapter
        // or scroll listener is set up.
        if (categoriesModels!=null &&categoriesModels.size()>0){
            rootlayout.setVisibility(View.VISIBLE);

            // One span with HORIZONTAL orientation gives a single row that scrolls sideways, and
            // the manager still offers findLastVisibleItemPosition.
            final GridLayoutManager gridLayoutManager=new GridLayoutManager(context,1, LinearLayoutManager.HORIZONTAL, false);
            gridList.setLayoutManager(gridLayoutManager);
            CategoriesAdapter categoriesAdapter=new CategoriesAdapter(categoriesModels,context);
            gridList.setAdapter(categoriesAdapter);

            // Clearing all scroll listeners first stops repeated setData calls from stacking them.
            // Otherwise each older listener would keep logging against its own captured list.
            gridList.clearOnScrollListeners();
            gridList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The state changes at drag start, at settling and at idle, so one swipe can
                    // read the same position more than once. Example: with 10 items and items 3 to
                    // 5 on screen, index 5 is read, and that category's id is added only if it is
                    // not already listed.
                    last_scroll_position=gridLayoutManager.findLastVisibleItemPosition();
                    if (!ACAndroidApplication.impressionsList.contains(categoriesModels.get(last_scroll_position).getId())){
                        ACAndroidApplication.impressionsList.add(categoriesModels.get(last_scroll_position).getId());
                    }
                }
            });
        }else {
            rootlayout.setVisibility(View.GONE);
        }

        // The handler is set even when the card is hidden. It uses the URL captured by this call,
        // and the next setData replaces it.
        see_categories_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ACHelper.setAnalayticUserActions("Home_Homestore_ExploreAll_Click", context);

                // The target screen gets Option 7, a fixed title, and the URL passed to setData
                // under the key payment_url.
                Intent intent=new Intent(context, TermsOfService.class);
                intent.putExtra("Option", 7);
                intent.putExtra("title", "All Categories");
                intent.putExtra("payment_url", allcatgories_url);
                context.startActivity(intent);
            }
        });
    }
}
