/*
 * Builds a card with a title and a horizontally scrolling RecyclerView of actions. The constructor
 * inflates the row layout into this LinearLayout, binds the three child views, widens the card to
 * a width read from UnitDetailsActivity and attaches a horizontal layout manager. After that,
 * setData supplies the adapter and title, and hideData collapses the root layout.
 */
package com.cymevo.revamp.profileSettings.unitsManager.commonCards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.profileSettings.unitsManager.adapter.ActionListAdapter;
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity;

public class ActionsListCard extends LinearLayout {

    @BindView(R.id.item_recycler)
    RecyclerView item_recycler;
    @BindView(R.id.action_title)
    TextView action_title;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;

    public ActionsListCard(Context context) {
        super(context);
        inflateView(context);
    }

    /**
     * Call this only after construction, because inflateView's binding is what fills item_recycler
     * and action_title. The given adapter replaces any adapter set earlier.
     */
    public void setData(String title,ActionListAdapter adapter){
        item_recycler.setAdapter(adapter);
        action_title.setText(title);
    }
    public void hideData(){
        // GONE on rootLayout takes its content out of layout so it uses no space. The card view
        // itself keeps its own visibility.
        rootLayout.setVisibility(View.GONE);
    }

    private void inflateView(Context context){
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with this as root and attach set attaches the layout's children to this card,
        // so the returned view is the card itself.
        View view = mInflater.inflate(R.layout.action_card_row, this);
        // Binding has to come before fullWidthView and setLayoutManager, because both of them use
        // the bound fields.
        ButterKnife.bind(this,this);
        fullWidthView(view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        item_recycler.setLayoutManager(linearLayoutManager);
    }

    private void fullWidthView(View view) {
        try {
            // The width is read from UnitDetailsActivity's companion object. Any exception in this
            // block is swallowed, which leaves the card at its default sizing.
            int width = UnitDetailsActivity.Companion.getWidth();
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            if (params != null) {
                params.width = width;
                view.setLayoutParams(params);
            }
            view.setMinimumWidth(width);

            // During construction the card has no parent yet, and view is this card, so both
            // params checks see null. Only the minimum widths take effect here.
            LinearLayout.LayoutParams parentParams = (LayoutParams) this.getLayoutParams();
            if (parentParams != null) {
                parentParams.width = width;
                this.setLayoutParams(parentParams);
            }
            this.setMinimumWidth(width);
            rootLayout.setMinimumWidth(width);
            item_recycler.setMinimumWidth(width);
            item_recycler.setBackgroundColor(getResources().getColor(R.color.white));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }catch (Exception e){}
    }
}
