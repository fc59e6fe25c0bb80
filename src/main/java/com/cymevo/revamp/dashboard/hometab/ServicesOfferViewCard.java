/*
 * Shows a titled row of service offers that scrolls sideways, collapses it when there are none,
 * and opens a full services page from the view-all link. setData sets the shared impressions URL
 * and the title. It installs a new adapter and one scroll listener that adds the id of the last
 * visible service to the static impressions list, then wires the click handler. The listener reads
 * the list passed to that call, captured as a final parameter.
 */
package com.cymevo.revamp.dashboard.hometab;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.revamp.dashboard.hometab.adapter.ServicesAdapter;
import com.cymevo.revamp.dashboard.hometab.model.ServiceOffersModel;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;
import java.util.List;

public class ServicesOfferViewCard extends LinearLayout {
    @BindView(R.id.list)
    RecyclerView gridList;
    @BindView(R.id.viewAll)
    TextView viewAll;
    @BindView(R.id.action_title)
    TextView action_title;
    @BindView(R.id.rootlayout)
    LinearLayout rootlayout;

    /**
     * The views must be bound before setData, which uses them directly. This card inflates the
     * same row layout as the curated-offers card.
     */
    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.r_services_offer_row, this);
        ButterKnife.bind(this, this);
        serviceOffersModels=new ArrayList<>();
    }

    public ServicesOfferViewCard(Context context) {
        super(context);
        inflateView(context);

    }
    List<ServiceOffersModel> serviceOffersModels=new ArrayList<>();
    /**
     * Last visible position, recorded by the scroll listener.
     */
    int last_scroll_position=0;

    public void setData(final String allservices_url, final List<ServiceOffersModel> serviceOffersModels, final Context context, final String title, String impressionsUrl) {
        // The field is static and shared with the other cards. It is set before the empty check,
        // so an empty list still overwrites it.
        ACAndroidApplication.impressionsUrl=impressionsUrl;
        action_title.setText(title);

        // A null or empty list hides the card with GONE, and no adapter or listener is set.
        if (serviceOffersModels!=null && serviceOffersModels.size()>0){
            rootlayout.setVisibility(View.VISIBLE);

            // One span, horizontal: a single row that scrolls sideways.
            final GridLayoutManager gridLayoutManager=new GridLayoutManager(context,1, LinearLayoutManager.HORIZONTAL, false);
            gridList.setLayoutManager(gridLayoutManager);
            ServicesAdapter servicesAdapter=new ServicesAdapter(serviceOffersModels,context);
            gridList.setAdapter(servicesAdapter);
            // Clearing first leaves only this call's listener, so impressions are looked up in
            // this call's list.
            gridList.clearOnScrollListeners();
            gridList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Example: with 6 services and items 1 to 3 on screen when scrolling stops,
                    // index 3 is read and its id is added unless already present. The callback
                    // also fires when a drag starts, so that check keeps the list free of
                    // duplicates.
                    last_scroll_position=gridLayoutManager.findLastVisibleItemPosition();
                    if (!ACAndroidApplication.impressionsList.contains(serviceOffersModels.get(last_scroll_position).getId())){
                        ACAndroidApplication.impressionsList.add(serviceOffersModels.get(last_scroll_position).getId());
                    }
                }
            });
        }else {
            rootlayout.setVisibility(View.GONE);
        }

        // The handler is rebound on every call, so it opens the URL from the latest setData.
        viewAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ACHelper.setAnalayticUserActions("Home_Services_View", context);

                // It passes Option 7, a fixed title, and the services URL under payment_url.
                Intent intent=new Intent(context, TermsOfService.class);
                intent.putExtra("Option", 7);
                intent.putExtra("title", "Explore Services");
                intent.putExtra("payment_url", allservices_url);
                context.startActivity(intent);
            }
        });
    }
}
