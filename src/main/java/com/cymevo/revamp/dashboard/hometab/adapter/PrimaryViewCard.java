/*
 * Card showing an optional title above a horizontal list of visitor items. inflateView binds the
 * views and attaches a horizontal LinearLayoutManager with a PrimaryViewAdapter that starts empty.
 * setData later hands the real list to that same adapter rather than creating a new one.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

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
import com.cymevo.revamp.dashboard.hometab.model.VisitorsViewModel;

import java.util.ArrayList;
import java.util.List;

public class PrimaryViewCard extends LinearLayout {
    @BindView(R.id.item_recycler)
    RecyclerView item_recycler;
    @BindView(R.id.action_title)
    TextView action_title;
    private List<VisitorsViewModel> viewList;
    private PrimaryViewAdapter adapter;

    public PrimaryViewCard(Context context) {
        super(context);
        inflateView(context);
    }

    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.r_single_item_primary_row, this);
        ButterKnife.bind(this, this);
        viewList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        item_recycler.setLayoutManager(linearLayoutManager);
        // The adapter starts with the empty list, so the row shows nothing until setData supplies
        // models.
        adapter = new PrimaryViewAdapter(getContext(),viewList);
        item_recycler.setAdapter(adapter);
    }

    public void setData(String title, List<VisitorsViewModel> viewModels, Context context) {
        viewList = viewModels;
        // The adapter null check also guards the title update. A null or empty title hides the
        // label; any other title is shown.
        if (adapter != null) {
            adapter.setData(viewModels);
            if (title != null && title.length() > 0) {
                action_title.setText(title);
                action_title.setVisibility(View.VISIBLE);
            } else {
                action_title.setVisibility(View.GONE);
            }
        }

    }
}
