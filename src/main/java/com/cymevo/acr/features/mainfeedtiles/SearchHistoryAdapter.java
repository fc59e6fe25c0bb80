/*
 * Shows a mixed list of search history entries, section headers and an offers banner in a
 * RecyclerView. getItemViewType picks the row kind from each item's name and type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Header rows show
 * only the name, SEARCH rows show the search line, and other types show the group line; a tap on
 * either line passes the item's name, type and id to the listener. The banner row reads a name
 * from shared preferences, and when tapped it logs an analytics event and opens the offers list.
 * The item list is held by reference, not copied.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.SearchHistoryItem;
import com.cymevo.acr.features.offers.OffersListActivity;
import com.cymevo.core.analytics.Analytics;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private final ArrayList<SearchHistoryItem> items;
    private SearchClickListener listener;
    private Context context;
    /**
     * Row kind codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; any value other than viewTypeHistory gets the banner holder.
     */
    private int viewTypeHistory = 1;
    private int viewTypeOffer = 2;

    /**
     * Receives the tapped entry's name, type and id; the search line and the group line both call
     * it.
     */
    public interface SearchClickListener {
        void onSearchClick(String searchText, String type, int orderId);
    }


    public SearchHistoryAdapter(Context context, ArrayList<SearchHistoryItem> items, SearchClickListener listener) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An unnamed OFFER entry is shown as the offers banner
        if ((items.get(position).getName().equals("") && items.get(position).getType().equals("OFFER"))) {
            // Both conditions are needed. For example, an empty name with type OFFER gives 2 here,
            // while a named OFFER item, or an unnamed item of another type, falls through to 1.
            return viewTypeOffer;
        } else {
            return viewTypeHistory;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The kind is recomputed from the item rather than read from the holder, so it matches the
        // holder that onCreateViewHolder made for the same position.
        if (getItemViewType(position) == viewTypeHistory) {
            SearchHistoryItem history = items.get(position);
            // An item with an empty or null type is a section header: both entry lines are hidden
            // and its name is shown as heading text.
            if (TextUtils.isEmpty(history.getType())) {
                SearchHisRow entery = (SearchHisRow) holder;
                entery.searchLl.setVisibility(View.GONE);
                entery.groupLl.setVisibility(View.GONE);
                entery.searchHeader.setVisibility(View.VISIBLE);
                entery.searchHeader.setText(history.getName());
            } else {
                SearchHisRow entery = (SearchHisRow) holder;
                entery.searchHeader.setVisibility(View.GONE);
                // The type is compared without case, so "search" also picks the search line; every
                // other non-empty type uses the group line.
                if (history.getType().equalsIgnoreCase("SEARCH")) {
                    entery.hisText.setText(history.getName());
                    entery.searchLl.setVisibility(View.VISIBLE);
                    entery.groupLl.setVisibility(View.GONE);
                } else {
                    entery.groupsText.setText(history.getName());
                    entery.searchLl.setVisibility(View.GONE);
                    entery.groupLl.setVisibility(View.VISIBLE);

                }
                // Both text views get the same callback, and since one of them is GONE, only the
                // visible line can fire it. Each bind replaces the lambda, so a recycled holder
                // reports the item it currently shows.
                entery.hisText.setOnClickListener(v -> {
                    listener.onSearchClick(history.getName(), history.getType(),history.getId());

                });
                entery.groupsText.setOnClickListener(v -> {
                    listener.onSearchClick(history.getName(), history.getType(),history.getId());

                });

            }
        } else {

            // Mode 0 is Context.MODE_PRIVATE. If the "cname" key is missing, the title ends with a
            // bare trailing space.
            String cname = context.getSharedPreferences("LoginScreen", 0).getString("cname", "");

            OfferPoster entery = (OfferPoster) holder;
            entery.tviewTitle.setText(context.getString(R.string.cymevo_exclusive_benefits_for_prestige_riverdale) + " "
                    + cname);




            // The analytics event is sent before the offers list activity is started from the
            // adapter's context.
            entery.offer_layout.setOnClickListener(v -> {

                Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                analyticsEvent.setName("Offers_ClickedForumSearchBanner");
                analyticsEvent.send();
                context.startActivity(new Intent(context, OffersListActivity.class));

            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item

        if (viewType == viewTypeHistory) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            return new SearchHisRow(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_search_his_row_layout, parent, false));
        } else {
            return new OfferPoster(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.acr_offers_entry_point, parent, false));
        }
    }


    /**
     * Holder for history and header rows; ButterKnife.bind fills its fields by id when the holder
     * is created.
     */
    public class SearchHisRow extends RecyclerView.ViewHolder {

        @BindView(R.id.his_text)
        TextView hisText;

        @BindView(R.id.groups_text)
        TextView groupsText;

        @BindView(R.id.search_header)
        TextView searchHeader;

        @BindView(R.id.search_ll)
        LinearLayout searchLl;

        @BindView(R.id.group_ll)
        LinearLayout groupLl;

        @BindView(R.id.search_img)
        ImageView searchImg;

        @BindView(R.id.groups_img)
        ImageView groupImg;


        public SearchHisRow(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holder for the single offers banner row, bound the same way from its own layout.
     */
    public class OfferPoster extends RecyclerView.ViewHolder {

        @BindView(R.id.tviewTitle)
        TextView tviewTitle;

        @BindView(R.id.offer_layout)
        ConstraintLayout offer_layout;


        public OfferPoster(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
