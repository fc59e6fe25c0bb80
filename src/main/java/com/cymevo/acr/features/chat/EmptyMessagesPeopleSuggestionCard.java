/*
 * Inflates a people suggestion card with an overlapping avatar row and a show-all action. Clicks
 * on the row, the action and the card itself are all routed to onClick, whose body is empty, so
 * taps have no effect.
 */
package com.cymevo.acr.features.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.OverlappingQueueLayout;

public class EmptyMessagesPeopleSuggestionCard extends FrameLayout implements View.OnClickListener {

    OverlappingQueueLayout peopleList;

    public EmptyMessagesPeopleSuggestionCard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.empty_message_people_suggestion_card, this);

        peopleList = findViewById(R.id.people_list);
        peopleList.setOnClickListener(this);
        // Neighbouring children in the row overlap by the 8dp margin dimension.
        peopleList.setOverlap(getResources().getDimensionPixelSize(R.dimen.vertical_margin_8dp));
        findViewById(R.id.action_show_all).setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

    }
}
