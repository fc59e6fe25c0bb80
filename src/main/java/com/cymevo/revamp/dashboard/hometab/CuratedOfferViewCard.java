/*
 * Shows a titled row of curated offers that scrolls sideways, collapses it when the list is empty,
 * and opens a full offers page from the view-all link. setData stores the new list and sets the
 * title. It swaps in a fresh adapter and a single scroll listener, which adds the id of the last
 * visible offer to the static impressions list. It then rewires the click handler. The listener is
 * kept in a field, so a later setData removes only that listener and leaves any others on the list
 * in place.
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
import com.cymevo.revamp.dashboard.hometab.adapter.CuratedOffersAdapter;
import com.cymevo.revamp.dashboard.hometab.model.CuratedOffersModel;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;
import java.util.List;

public class CuratedOfferViewCard extends LinearLayout {
    @BindView(R.id.list)
    RecyclerView gridList;
    @BindView(R.id.viewAll)
    TextView viewAll;
    @BindView(R.id.action_title)
    TextView action_title;
    @BindView(R.id.rootlayout)
    LinearLayout rootlayout;

    /**
     * The views must be bound before setData, because setData uses the bound fields directly.
     */
    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.r_services_offer_row, this);
        ButterKnife.bind(this, this);
        curatedOffersModelArrayList=new ArrayList<>();
    }

    public CuratedOfferViewCard(Context context) {
        super(context);
        inflateView(context);

    }
    List<CuratedOffersModel> curatedOffersModelArrayList=new ArrayList<>();
    /**
     * Adapter position of the last visible offer, taken at the latest scroll-state change.
     */
    int last_scroll_position=0;
    /**
     * The listener this card added itself. It is null before the first non-empty setData and after
     * removal.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public void setData(final String allservices_url, List<CuratedOffersModel> curatedOffersModelArrayList, final Context context, String title, String impressionsUrl) {
        // The field is replaced, and the scroll listener reads the field. A later setData
        // therefore changes the list that the listener indexes into, so the previous listener is removed.
        this.curatedOffersModelArrayList=curatedOffersModelArrayList;
        action_title.setText(title);
        if (scrollListener != null) {
            gridList.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }

        // A null or empty list hides the card. Here the impressions URL is updated only on the
        // non-empty path, unlike in the categories and services cards.
        if (this.curatedOffersModelArrayList !=null && this.curatedOffersModelArrayList.size()>0){
            rootlayout.setVisibility(View.VISIBLE);
            ACAndroidApplication.impressionsUrl=impressionsUrl;
            // A horizontal grid with one span lays the offers out in a single row that scrolls
            // sideways.
            final GridLayoutManager gridLayoutManager=new GridLayoutManager(context,1, LinearLayoutManager.HORIZONTAL, false);
            gridList.setLayoutManager(gridLayoutManager);
            CuratedOffersAdapter curatedOffersAdapter=new CuratedOffersAdapter(this.curatedOffersModelArrayList,context);
            gridList.setAdapter(curatedOffersAdapter);

            // Each setData call replaces the scroll listener; only the latest stays attached.
            // Duplicate ids are filtered by the contains check.
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Example: with offers 0 to 7 and items 2 to 4 visible when scrolling settles,
                    // index 4 is read and that offer's id is looked up in the shared list.
                    last_scroll_position=gridLayoutManager.findLastVisibleItemPosition();
                    if (!ACAndroidApplication.impressionsList.contains(CuratedOfferViewCard.this.curatedOffersModelArrayList.get(last_scroll_position).getId())){
                        ACAndroidApplication.impressionsList.add(CuratedOfferViewCard.this.curatedOffersModelArrayList.get(last_scroll_position).getId());
                    }
                }
            };
            gridList.addOnScrollListener(scrollListener);
        }else {
            rootlayout.setVisibility(View.GONE);
        }

        // The handler is reassigned on every call, including the empty case, so it always opens
        // the URL from the latest setData.
        viewAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ACHelper.setAnalayticUserActions("Home_LatestOffers_View", context);

                // It uses the same extras as the other cards: Option 7, a fixed title, and the
                // view-all URL under payment_url.
                Intent intent=new Intent(context, TermsOfService.class);
                intent.putExtra("Option", 7);
                intent.putExtra("title", "Explore Curated Offers");
                intent.putExtra("payment_url", allservices_url);
                context.startActivity(intent);
            }
        });
    }
}
