/*
 * Inflates the empty city feed card layout into this LinearLayout at construction and attaches a
 * click listener to its create-post text view.
 */
package com.cymevo.feed.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevo.R;

/**
 * Empty City Feed specific card
 */

public class EmptyPublicFeedCardView extends LinearLayout {

  public EmptyPublicFeedCardView(final Context context, AttributeSet attrs) {
    super(context, attrs);

    setupViews(context);
  }

  private void setupViews(final Context context) {

    // Passing this as the root attaches the inflated views directly to the card, so the
    // findViewById call below can find tv_create_post.
    LayoutInflater.from(context).inflate(R.layout.cardview_empty_city_feed, this);

    final TextView tv = findViewById(R.id.tv_create_post);
    tv.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });


  }
}
