/*
 * Hosts the pending chat request list on a screen with a collapsing app bar and keeps a "N
 * pending" header in step with the list fragment. onCreate binds views and fades the header as the
 * bar collapses. It also clears a stored push flag when the screen was opened from a notification,
 * and reuses a restored fragment or adds a new one. The fragment reports counts through a listener
 * that updates requestCount and the header text.
 */
package com.cymevo.acr.features.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.core.prefs.UserSession;
import com.google.android.material.appbar.AppBarLayout;

public class ChatRequestListActivity extends BaseActivity implements ActivityCallback {

    @BindView(R.id.back_btn)
    LinearLayout backBtn;

    @BindView(R.id.header_ll)
    LinearLayout headeLl;

    @BindView(R.id.backBtnText)
    TextView backBtnTxt;

    @BindView(R.id.request_count)
    TextView requestCountText;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    /**
     * The last count shown in the header; it starts at 0, is set on load and is lowered by one for
     * each removal.
     */
    int requestCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_request_list);
        ButterKnife.bind(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Fade the header out as the app bar collapses
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Alpha falls twice as fast as the bar scrolls: with a total range of 200 px, an
            // offset of -50 gives 1 - 100/200 = 0.5, and -100 gives 0.
            headeLl.setAlpha(1 - Math.abs(((float) (verticalOffset * 2) / appBarLayout.getTotalScrollRange())));
        });
        if (isFromNotification) {
            // The screen was opened from a notification, so the stored flag for an active message
            // notification is reset and committed.
            UserSession.editor.putBoolean("KEY_HAS_ACTIVE_MESSAGE_PUSH_NOTIF", false);
            UserSession.editor.commit();
        }

        // After recreation the fragment manager already holds the old fragment, and reusing it
        // avoids adding a second copy. The listener is attached in both cases because this
        // activity instance is new.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
        ChatRequestListFragment fragment = restored instanceof ChatRequestListFragment
                ? (ChatRequestListFragment) restored : new ChatRequestListFragment();
        fragment.setRequestCountListener(new ChatRequestListFragment.RequestCountListener() {

            @Override
            public void onRequestCountLoaded(int requestCount) {
                ChatRequestListActivity.this.requestCount = requestCount;
                requestCountText.setText((ChatRequestListActivity.this.requestCount) + " " + getString(R.string.pending));
            }

            @Override
            public void onRequestRemoved() {
                // The guard keeps the header from counting below zero if removals outnumber the
                // loaded count.
                if (requestCount > 0) {
                    requestCountText.setText((--requestCount) + " " + getString(R.string.pending));

                }
            }
        });
        if (fragment != restored) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.commit();
        }
        backBtnTxt.setText(getString(R.string.groups));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
