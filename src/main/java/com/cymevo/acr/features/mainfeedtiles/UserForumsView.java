/*
 * Shows a forums card on the feed: a title, a search icon that opens the forum search screen, and,
 * when the user has more than two forums, a filter popup for choosing one. showForums is the entry
 * point. It checks access through a URL named in a resource bundle, then calls populateFilter,
 * which builds the list from the forum permissions stored in the session, and then setupListeners,
 * which wires the filter and search taps. That order matters because the filter tap uses the popup
 * that populateFilter creates. Picking a forum updates the filter label, logs an analytics event
 * and passes the forum type and the index given to showForums to the ForumSelectListener, which
 * does nothing until one is set.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.features.VisitorManagment.model.ForumFilterItem;
import com.cymevo.access.AccessChecker;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.session.UserSession;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class UserForumsView extends LinearLayout {

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.forums_title)
    TextView titleTV;

    @BindView(R.id.filter_title)
    TextView filterTitle;
    
    @BindView(R.id.forum_anchor_view)
    View forumAnchor;

    @BindView(R.id.divider_line)
    View dividerView;

    @BindView(R.id.drop_down_icon)
    ImageView dropDown;

    @BindView(R.id.search_forums)
    ImageView searchForums;




    @BindView(R.id.forums_filter)
    LinearLayout forumsFilter;

    @BindView(R.id.filter_ll)
    LinearLayout filterLL;


    /**
     * Recreated on each populateFilter call that finds more than two forums.
     */
    private ForumsAdapter forumsAdapter;

    private ListPopupWindow filterPopup;

    /**
     * Forums parsed from the session. The popup's item click indexes into this list, which is the
     * same list handed to the adapter, so positions line up.
     */
    ArrayList<ForumFilterItem> forums;

    /**
     * Default no-op listener, so a selection can be reported before setForumInterface is called.
     */
    ForumSelectListener forumInterface = new ForumSelectListener() {
        @Override
        public void onForumSelected(String type, int position) {

        }
    };

    /**
     * Inflates the card layout into this view and hides the card's root until showForums decides
     * whether to show it.
     */
    private void setupViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.acr_user_foroums_card, this);
        ButterKnife.bind(rootView);
        this.rootView.setVisibility(INVISIBLE);
    }

    public UserForumsView(Context context) {
        super(context);
        setupViews();
    }


    private void setupListeners(){
    // Tapping the filter toggles the popup; the analytics event is sent only when opening it.
    forumsFilter.setOnClickListener(view -> {
        if(filterPopup.isShowing()){
            filterPopup.dismiss();
        }else {
            Analytics.AnalyticsEvent analytics = Analytics.newEvent();
            analytics.setName("Clicked_FeedFilter");
            analytics.send();
            filterPopup.show();
            }
        });

    // The search icon logs its event and then starts SearchForumActivity from this view's context.
    searchForums.setOnClickListener(view -> {
        Analytics.AnalyticsEvent event = Analytics.newEvent();
        event.setName("Feed_ForumSearchIcon");
        event.send();
        getContext().startActivity(new Intent(getContext(), SearchForumActivity.class));
    });
}

private void populateFilter(int index){
        UserSession session = UserSession.getInstance();
        // Permissions are read as JSON from the session, with "{}" used when nothing is stored.
        forums = ForumFilterItem.parseList(session.getString("key_forum_permissions_json", "{}"), true);
        // More than two entries are needed to show the filter: three forums show it, but two hide
        // the filter row, divider and anchor and build no popup.
        if(forums.size()>2){
            filterLL.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            forumAnchor.setVisibility(View.VISIBLE);
            forumsAdapter = new ForumsAdapter(getContext(), "UNIT_DETAILS");
            filterPopup = new ListPopupWindow(getContext());
            filterPopup.setAdapter(forumsAdapter);
            Drawable drawable =
                    ResourcesCompat.getDrawable(getResources(), R.drawable.acr_bg_circular_bg_white_ffffff_4dp, null);
            filterPopup.setBackgroundDrawable(drawable);
            forumsAdapter.setItems(forums);
            // The popup drops down from forumAnchor, which was made visible above.
            filterPopup.setAnchorView(forumAnchor);
            filterPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup closes first, then the chosen item's type and title are read by
                    // position from forums.
                    filterPopup.dismiss();
                    String type = forums.get(position).getType();
                    String title = forums.get(position).getTitle();
                    Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                    analyticsEvent.setName("Applied_FeedFilter");
                    analyticsEvent.addProperty("Type",title);
                    analyticsEvent.send();
                    filterTitle.setText(title);
                    // index is the value captured when populateFilter was called, not the clicked
                    // position; the clicked forum is identified only by its type.
                    forumInterface.onForumSelected(type,index);
                }
            });
        }else {
            filterLL.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            forumAnchor.setVisibility(View.GONE);
        }
}


/**
 * Each call re-reads the access rule and the forum permissions and rebuilds the popup and
 * listeners. A missing "com.cymevo.url" bundle or "m_forums_check_url" key throws
 * MissingResourceException.
 */
public void showForums(int index){
        LinearLayoutManager layoutManager= new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        ResourceBundle urlBundle = ResourceBundle.getBundle("com.cymevo.url");
        // When access is denied, the whole card is GONE and neither the filter nor the listeners
        // are set up.
        if (AccessChecker.getInstance().isAllowed(
                urlBundle.getString("m_forums_check_url")
        )){
            String title = getContext().getString(R.string.forums);
            titleTV.setText(title);
            rootView.setVisibility(VISIBLE);
            populateFilter(index);
            setupListeners();
        }else {
            rootView.setVisibility(GONE);
        }

        }

    public ForumSelectListener getForumInterface() {
        return forumInterface;
    }

    /**
     * The popup click reads this field at click time, so a new listener applies to every selection
     * made after this call.
     */
    public void setForumInterface(ForumSelectListener forumInterface) {
        this.forumInterface = forumInterface;
    }

    /**
     * Receives the selected forum's type and the index that was passed to showForums.
     */
    public interface ForumSelectListener{
        void onForumSelected(String type, int position);
    }
}
