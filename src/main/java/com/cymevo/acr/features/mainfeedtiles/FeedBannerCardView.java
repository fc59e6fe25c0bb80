/*
 * Inflates the banner card layout into this view and binds its root. The card is shown only when
 * AccessChecker grants access to the m_forums_check_url entry of the com.cymevo.url bundle, and is
 * GONE otherwise. A tap on it opens the Covid-19 feed screen.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.access.AccessChecker;
import com.cymevo.acr.features.interests.Covid19FeedActivity;

import java.util.ResourceBundle;

public class FeedBannerCardView extends LinearLayout {
    @BindView(R.id.root_view)
    View rootView;

    public FeedBannerCardView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Binding must come first, because rootView is only set by ButterKnife.bind and is used
        // just below.
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.acr_feed_banner_card, this));
        ResourceBundle res = ResourceBundle.getBundle("com.cymevo.url");
        boolean showBanner = AccessChecker.getInstance()
                .hasAccess(res.getString("m_forums_check_url"));
        if (showBanner) {
            rootView.setVisibility(VISIBLE);
        } else {
            rootView.setVisibility(GONE);
        }
        rootView.setOnClickListener(v -> {
            Covid19FeedActivity.launch(getContext(), "Covid-19");
        });
    }
}
