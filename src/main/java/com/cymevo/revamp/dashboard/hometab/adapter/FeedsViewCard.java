/*
 * Compound view that inflates a card layout into itself and shows a titled vertical list of feed
 * items through FeedsAdapter, hiding the card's content when there is nothing to show. The
 * constructor inflates and binds the child views, and setData must follow to fill the list; it can
 * be called again to replace the data. The show-all button starts HomeScreenActivity with extras
 * that select tab 1 and turn the overlay off.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.dashboard.fragments.adapters.FeedsAdapter;
import com.cymevo.revamp.dashboard.fragments.interfaces.CasteVote;
import com.cymevo.revamp.dashboard.fragments.models.FeedsModel;
import com.cymevo.revamp.utils.SimpleDividerItemDecoration;

import java.util.ArrayList;

public class FeedsViewCard extends LinearLayout {
    @BindView(R.id.item_recycler)
    RecyclerView item_recycler;
    @BindView(R.id.show_all_button)
    RelativeLayout show_all_button;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    @BindView(R.id.action_title)
    TextView action_title;
    /**
     * Starts as an empty list so it is not null before the first setData call; setData replaces it
     * with whatever list it is given.
     */
    private ArrayList<FeedsModel> viewList;
    private FeedsAdapter feedsAdapter;

    public FeedsViewCard(Context context) {
        super(context);
        inflateView(context);
    }

    private void inflateView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the layout's children to the card, which lets ButterKnife
        // find them when binding this as both target and source.
        inflater.inflate(R.layout.r_feeds_item_row, this);
        ButterKnife.bind(this, this);
        viewList = new ArrayList<>();

        show_all_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                intent.putExtra("show_tab", 1);
                intent.putExtra("show_overlay", false);
                context.startActivity(intent);
            }
        });
    }

    public void setData(ArrayList<FeedsModel> viewList, Context context, CasteVote casteVote, String card_title) {
        this.viewList = viewList;
        // Null or empty data hides rootLayout entirely; the title view is shown only for a
        // non-empty card_title.
        if (viewList != null && viewList.size() > 0){
            if (card_title != null && card_title.length() > 0){
                action_title.setText(card_title);
                action_title.setVisibility(View.VISIBLE);
            }else {
                action_title.setVisibility(View.GONE);
            }

            rootLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            item_recycler.setLayoutManager(linearLayoutManager);
            // A new adapter wrapping the given list is built on every call, and casteVote is
            // handed through to FeedsAdapter unchanged.
            feedsAdapter = new FeedsAdapter(this.viewList, context, casteVote);
            // Guarded because each added decoration draws its own divider, so repeated setData
            // calls would otherwise stack dividers.
            if (item_recycler.getItemDecorationCount() == 0) {
                item_recycler.addItemDecoration(new SimpleDividerItemDecoration(context));
            }
            item_recycler.setAdapter(feedsAdapter);
            feedsAdapter.notifyDataSetChanged();
        }else {
            rootLayout.setVisibility(View.GONE);
        }
    }
}
