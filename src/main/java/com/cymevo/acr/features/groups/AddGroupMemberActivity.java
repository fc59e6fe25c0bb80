/*
 * Lets the user add users to, or remove them from, the group whose id arrives in the GROUP_ID
 * extra. Users are shown as cards in a vertical list with a search box above. Paging state is the
 * pair searchPageCount and pageIndex. A text change or a retry sets both to zero. The endless
 * scroll listener then advances the search counter when the box has text and the list counter
 * otherwise. Each card's add or remove action calls the group-member API and, on success, flips
 * the user's isGroupChatMember flag and refreshes that row.
 */
package com.cymevo.acr.features.groups;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.acr.datamodel.User;
import com.cymevo.customviews.BaseRecyclerAdapter;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.core.ui.list.EndlessScrollListener;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.ViewUtils;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import retrofit2.Response;

public class AddGroupMemberActivity extends BaseActivity {

    /**
     * Loading footer built in setupMemberList; it is null until then, which setFooterVisible
     * checks.
     */
    private View overlayView ;

    /**
     * Stays empty when no GROUP_ID extra is present; it is sent with every add and remove request.
     */
    String groupId = "";

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerViewCommunityMembers;

    @BindView(R.id.linearLayout_container_shadow)
    LinearLayout linearLayoutAddedMemberContainerShadow;

    @BindView(R.id.linearlayout_search)
    LinearLayout linearLayoutSearch;

    @BindView(R.id.edit_text_search)
    ClearFocusEditText editTextSearch;

    @BindView(R.id.loading_page)
    LoadingPage loadingPage;

    @BindView(R.id.no_chats_view)
    LinearLayout noChatsView;

    @BindView(R.id.empty_msg_title)
    TextView emptyMessageTitle;

    @BindView(R.id.empty_msg_text)
    TextView emptyMessageText;

    MemberAdapter memberAdapter;
    /**
     * Search pages requested for the current search text.
     */
    int searchPageCount = 0;
    /**
     * Pages of the full list requested; zero means the next resetMemberList clears the list first.
     */
    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_members);

        ButterKnife.bind(this);

        // The keyboard stays hidden on entry even though the screen has a search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Extras are read first so groupId is set before any request. setupMemberList runs before
        // setupSearch and resetMemberList because both use memberAdapter.
        readGroupExtras();
        setupBackButton();
        setupMemberList();
        setupSearch();
        resetMemberList();
    }

    /**
     * Adds or removes the loading footer on the adapter; it does nothing before overlayView
     * exists.
     */
    void setFooterVisible(boolean show) {
        if(this.overlayView != null) {
            if (show)
                this.memberAdapter.addFooterView(this.overlayView);
            else
                this.memberAdapter.removeFooterView(this.overlayView);
        }
    }

    /**
     * Only GROUP_ID is kept; the image, title and description extras are read and their values
     * dropped.
     */
    private void readGroupExtras() {
        Bundle extra = getIntent().getExtras();
        if( extra != null ) {
            if( extra.containsKey( "GROUP_ID" ) )
                groupId = extra.getString("GROUP_ID");
            if( extra.containsKey( "GROUP_IMAGE" ) )
                extra.getString("GROUP_IMAGE");
            if( extra.containsKey( "GROUP_TITLE" ) )
                extra.getString("GROUP_TITLE");
            if( extra.containsKey( "GROUP_DESCRIPTION" ) )
                extra.getString("GROUP_DESCRIPTION");
        }
    }

    private void setupBackButton() {
        backButton.setOnClickListener(v -> {
            finish();
            applyCloseTransition();
        });
    }

    private void setupMemberList() {
        // Retry zeroes both counters, so resetMemberList treats the next load as the first page.
        loadingPage.setLoadingListener(new LoadingPage.LoadingListener() {
            @Override
            public void onRetry() {
                searchPageCount = 0;
                pageIndex = 0;
                resetMemberList();
            }
        });
        recyclerViewCommunityMembers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        memberAdapter = new MemberAdapter( new JsonArray() );
        recyclerViewCommunityMembers.setAdapter(memberAdapter);
        this.overlayView = ViewUtils.createLoadingFooter( this );
        // The cast holds because the layout manager set just above is a LinearLayoutManager.
        recyclerViewCommunityMembers.addOnScrollListener(new EndlessScrollListener( (LinearLayoutManager) recyclerViewCommunityMembers.getLayoutManager() ){
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // With search text present, scrolling pages the search; otherwise the footer is
                // shown and the full list is paged. At that point pageIndex is above zero, so the
                // list is not cleared.
                if( editTextSearch.getText().length() != 0 ) {
                    searchMembers( editTextSearch.getText().toString());
                }
                else {
                    setFooterVisible(true);
                    resetMemberList();
                }
            }
        });
    }

    /**
     * Only the first page shows the loading page and empties the list. For example, after the text
     * is cleared, pageIndex goes from 0 to 1 and the list is cleared; a later scroll moves it from
     * 1 to 2 and leaves the list alone.
     */
    private void resetMemberList() {
        if( pageIndex == 0 ) {
            if( loadingPage != null )
                loadingPage.showLoading();

            memberAdapter.members.clear();
            memberAdapter.notifyDataSetChanged();
        }
        pageIndex++;
    }

    private void setupSearch() {
        editTextSearch.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts paging, and clearing the text returns to the full list.
                searchPageCount = 0;
                pageIndex = 0;
                setFooterVisible(true);
                if( s.length() == 0 )
                    resetMemberList();
                else
                    searchMembers( s.toString() );
            }
        });
    }

    private void searchMembers(String text) {
        // Advances searchPageCount only; text is not used here.
        searchPageCount++;
    }

    /**
     * Inner class, so it can read groupId and use the activity as the popup's context.
     */
    class MemberAdapter extends BaseRecyclerAdapter {
        /**
         * Public so the activity can clear it directly in resetMemberList.
         */
        public ArrayList<User> members = new ArrayList<>();

        @Override
        public int getDataCount() {
            return members.size();
        }

        private MemberAdapter(JsonArray jsonArray) {
            // Lists every user except the signed-in one
            for(int i=0; i<jsonArray.size(); i++) {
                // Each array element must be a JSON object, and each user's id must be non-null
                // because equals is called on it.
                User chatUser = new User(jsonArray.get(i).getAsJsonObject());
                if(!chatUser.id.equals(UserSession.getUserId())) {
                    members.add(chatUser);
                }
            }

        }

        @Override
        protected void onBindItem(RecyclerView.ViewHolder viewHolder, int position) {
            CommunityMemberCardView communityMemberCardView = (CommunityMemberCardView) viewHolder.itemView;
            User member = members.get(position);
            communityMemberCardView.bindUser(member);

            communityMemberCardView.setCommunityMemberCardViewListener(new CommunityMemberCardView.MemberActionListener() {

                @Override
                public void onProfileClicked(String userId) {
                }

                @Override
                public void onRemoveClicked(String userId, boolean isCommunityMember) {
                    // Removal needs confirmation: No only logs an analytics event, while Yes logs
                    // one and sends the removal request.
                    AlertPopup popup = new AlertPopup(AddGroupMemberActivity.this) {
                        @Override
                        public void onNegative() {
                            Analytics.AnalyticsEvent event = Analytics.newEvent();
                            event.setName("Cancelled user remove from group");
                            event.send();
                        }

                        @Override
                        public void onPositive() {
                            Analytics.AnalyticsEvent event = Analytics.newEvent();
                            event.setName("Removed a member");
                            event.send();
                            ApiClient.getService().removeGroupMember(userId, groupId).enqueue( new ApiCallback<JsonElement>() {
                                @Override
                                public void onResult(JsonElement body, Response<JsonElement> response) {
                                    if (ApiClient.isSuccess(body, response)) {
                                        member.isGroupChatMember = false;
                                        // The position is looked up again because the list may
                                        // have changed while the request was pending; indexOf
                                        // returns -1 if the member is gone, and then no row is
                                        // refreshed.
                                        int position = members.indexOf(member);
                                        if (position >= 0)
                                            memberAdapter.notifyItemChanged(position);
                                    }
                                }
                            });
                        }
                    };
                    popup.setPositiveText("Yes");
                    popup.setNegativeText("No");
                    popup.setTitle("Remove user from group");
                    popup.setMessage(R.string.remove_user_from_group_message);
                    popup.show();
                }

                @Override
                public void onAddClicked(String userId) {
                    // Adding needs no confirmation, and the analytics event is sent only after a
                    // successful response.
                    ApiClient.getService().addGroupMember(userId, groupId).enqueue(new ApiCallback<JsonElement>() {
                        @Override
                        public void onResult(JsonElement body, Response<JsonElement> response) {
                            if( ApiClient.isSuccess(body, response) ) {
                                Analytics.AnalyticsEvent event = Analytics.newEvent();
                                event.setName("Added a member");
                                event.send();
                                member.isGroupChatMember = true;
                                int position = members.indexOf(member);
                                if (position >= 0)
                                    memberAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                }

                @Override
                public void onMemberClicked(String userId) {

                }
            });
            communityMemberCardView.showAddButton();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int i) {
            CommunityMemberCardView communityMemberCardView = new CommunityMemberCardView(AddGroupMemberActivity.this);
            communityMemberCardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(communityMemberCardView) { };
        }

    }
}
