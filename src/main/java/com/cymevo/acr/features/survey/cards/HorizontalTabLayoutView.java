/*
 * Renders one tab marker whose rounded rectangle is dimmed or brightened to show whether its page
 * state is selected.
 */
package com.cymevo.acr.features.survey.cards;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.PageState;

public class HorizontalTabLayoutView extends LinearLayout {

    public HorizontalTabLayoutView(Context context) {
        super(context);
        initView();
    }

    @BindView(R.id.rounded_rectangle)
    LinearLayout linearLayout;

    public void initView() {
        View view = inflate(getContext(), R.layout.horizontal_tab_card, this);
        ButterKnife.bind(view);
    }

    /**
     * A selected tab gets alpha 0.5 and any other tab 0.1, so selection shows only as relative
     * brightness.
     */
    public void updateSelection(PageState tab) {

        if (tab.getisSelected()) {
            linearLayout.setAlpha((float) 0.5);
        } else {
            linearLayout.setAlpha((float) 0.1);
        }
    }
}
