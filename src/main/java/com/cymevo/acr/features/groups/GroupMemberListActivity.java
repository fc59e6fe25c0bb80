/*
 * Shows a group's members in a paged list with two modes chosen by the search box: empty text
 * pages through all members, other text pages through server search results. onCreate binds views
 * and builds the adapter, and onStart, the text watcher, the scroll listener and the retry button
 * each start a request. memberPage and searchPage hold the last page asked for in each mode; each
 * is bumped before its request and stepped back or reset on failure, and page 1 replaces the rows
 * while later pages append. Each row's card reports admin and remove actions, which call the API
 * and then update just that user's row.
 */
package com.cymevo.acr.features.groups;

import android.content.Intent;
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
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.acr.datamodel.User;
import com.cymevo.api.ApiCallback;
import com.cymevo.api.ApiClient;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.list.scroll.EndlessScrollListener;
import com.cymevo.core.session.UserSession;
import com.cymevo.customviews.BaseRecyclerAdapter;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.customviews.widgets.theme.ThemeImageView;
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.ViewUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class GroupMemberListActivity extends BaseActivity implements ActivityCallback {

    /**
     * Group details from the launch intent; each stays "" when its extra is absent, and all four
     * are passed on unchanged when opening the add-member screen.
     */
    String groupId = "";
    String groupTitle = "";
    String groupDescription = "";
    String groupImage = "";

    /**
     * Last page requested in search mode and in member mode; 0 means the next request fetches page
     * 1 and replaces the rows, since each request bumps its counter first.
     */
    int searchPage = 0;
    int memberPage = 0;

    MemberAdapter memberAdapter;
    /**
     * Footer view created in setupRecyclerView and added to or removed from the adapter by
     * setEmptyViewVisible.
     */
    private View rootView;

    @BindView(R.id.back_btn) ThemeImageView backButton;
    @BindView(R.id.textview_title) TextView textViewTitle;
    @BindView(R.id.iv_add_user) ImageView addUser;
    @BindView(R.id.recyclerview_group_members) RecyclerView recyclerViewGroupMembers;
    @BindView(R.id.linearlayout_search) LinearLayout linearLayoutSearch;
    @BindView(R.id.edit_text_search) ClearFocusEditText editTextSearch;
    @BindView(R.id.loading_page) LoadingPage loadingPage;
    @BindView(R.id.no_chats_view) LinearLayout noChatsView;
    @BindView(R.id.empty_msg_title) TextView emptyMessageTitle;
    @BindView(R.id.empty_msg_text) TextView emptyMessageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before any setup step touches them, and setupRecyclerView creates
        // memberAdapter; no data is loaded here, because the first request comes from onStart,
        // which Android calls after onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        ButterKnife.bind(this);
        // Keeps the keyboard closed on entry even though the screen opens with a search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        readIntentExtras();
        showTitle();
        setupSearch();
        setClickListeners();
        setupRecyclerView();
        showEmptyMessage();
    }

    private void showEmptyMessage() {
        // Default empty-state text; loadMembers and searchMembers overwrite both empty-state
        // labels when a reply leaves the list empty.
        String message = "Your friends who are also part of "+groupTitle+" will appear here";
        emptyMessageText.setText(message);
    }

    private void loadMembers() {

        // Page 1 of member mode shows the spinner and drops old rows at once, so search results do
        // not linger while the first page loads.
        if(memberPage == 0) {
            if(loadingPage != null) loadingPage.showLoading();
            memberAdapter.users.clear();
            memberAdapter.notifyDataSetChanged();
        }
        // Incremented before the call, so a counter of 0 requests page 1, then 2 on the next
        // scroll, and so on.
        memberPage++;

        ApiClient.getInstance().getGroupMembers(
                groupId,
                memberPage
        ).enqueue(new ApiCallback<JsonElement>() {

            @Override
            public void onError(Call<JsonElement> call, Throwable t) {

                // Counters are reset only when no rows are shown. A failure after rows have loaded
                // keeps the rows and steps the counter back, so the next scroll asks for it again.
                memberPage--;
                if(memberAdapter.getDataItemCount()==0){
                    searchPage = 0;
                    memberPage = 0;
                }
                if(loadingPage!=null) loadingPage.showError();
            }

            @Override
            public void onSuccess(JsonElement responseBody, Response<JsonElement> response) {

                JsonObject json = responseBody.getAsJsonObject();
                // Only a reply that ApiClient judges successful touches the list or the empty
                // state.
                if(ApiClient.isSuccessful(responseBody, response)){

                    loadingPage.showContent();
                    JsonArray users = json.getAsJsonArray("users");
                    if(users.size()>0){
                        // Page 1 replaces whatever the list holds when its reply arrives.
                        if(memberPage==1){
                            memberAdapter.users.clear();
                        }
                        memberAdapter.addUsers(users);
                        memberAdapter.notifyDataSetChanged();
                    }
                    // Keeps the footer only while the last page returned rows, e.g. an empty page
                    // 3 removes it and leaves the rows of pages 1 and 2 with no footer.
                    setEmptyViewVisible(users.size()>0);

                    if(memberAdapter.users.size()==0) {
                        emptyMessageTitle.setText("No members yet!");
                        emptyMessageText.setText("Members who are part of '"+groupTitle+ "' group will appear here");
                    }

                    // Shows the empty-state view exactly when the list holds no members after this
                    // reply.
                    noChatsView.setVisibility(memberAdapter.users.size() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        } );
    }

    private void searchMembers(String searchText) {

        // Bumped before the call like memberPage, so the first search after a reset asks for page
        // 1.
        searchPage++;

        ApiClient.getInstance().searchGroupMembers(
                searchText,
                groupId,
                searchPage
        ).enqueue(new ApiCallback<JsonElement>() {

            @Override
            public void onError(Call<JsonElement> call, Throwable t) {

                if(loadingPage!=null) loadingPage.showError();
                // Steps back and resets as loadMembers does on failure, after showing the error
                // view.
                searchPage--;
                if(memberAdapter.getDataItemCount()==0){
                    searchPage = 0;
                    memberPage = 0;
                }
            }

            @Override
            public void onSuccess(JsonElement responseBody, Response<JsonElement> response) {

                JsonObject json = responseBody.getAsJsonObject();
                if(ApiClient.isSuccessful(responseBody, response)){
                    if(loadingPage!=null) loadingPage.showContent();
                    // The server echoes the query under "q"; a reply without it is treated as the
                    // query "", which matches only an empty search box.
                    String query = json.has("q") ? json.get("q").getAsString() : "";
                    JsonArray users = new JsonArray();
                    // Results for a query that no longer matches the search box are dropped
                    if(query.equals(editTextSearch.getText().toString())) {
                        users = json.getAsJsonArray("users");
                    }

                    // Page 1 clears the list only when its results were kept, so a stale first
                    // reply leaves the list as it was.
                    if(searchPage==1 && query.equals(editTextSearch.getText().toString())){
                        memberAdapter.users.clear();
                    }
                    // A dropped reply leaves users empty, so nothing is appended and the footer
                    // below is removed.
                    memberAdapter.addUsers(users);
                    memberAdapter.notifyDataSetChanged();
                    setEmptyViewVisible(users.size()>0);

                    // Search mode uses its own empty-state text in place of the member-mode
                    // message.
                    if(memberAdapter.users.size()==0){
                        emptyMessageTitle.setText("No match found");
                        emptyMessageText.setText("");
                    }
                    noChatsView.setVisibility(memberAdapter.users.size()>0?View.GONE:View.VISIBLE);
                }
            }
        } );
    }

    private void readIntentExtras() {

        Bundle bundle = getIntent().getExtras();

        // Without extras all four fields keep their "" defaults; each key is read only when
        // present.
        if (bundle != null) {

            if ( bundle.containsKey( "GROUP_ID" ) )
                groupId = bundle.getString( "GROUP_ID" );

            if ( bundle.containsKey( "GROUP_IMAGE" ) )
                groupImage = bundle.getString( "GROUP_IMAGE" );

            if ( bundle.containsKey( "GROUP_TITLE" ) )
                groupTitle = bundle.getString( "GROUP_TITLE" );

            if ( bundle.containsKey( "GROUP_DESCRIPTION" ) )
                groupDescription = bundle.getString( "GROUP_DESCRIPTION" );
        }
    }

    private void setClickListeners() {

        // Back closes the screen, then applies the inherited exit transition.
        backButton.setOnClickListener(v -> {
            finish();
            applyExitTransition();
        });

        addUser.setOnClickListener(v -> openAddMember());
    }

    private void showTitle() {

        // Only changes visibility; this class sets no title text.
        textViewTitle.setVisibility(View.VISIBLE);
    }

    private void setupRecyclerView() {

        loadingPage.setLoadingListener(new LoadingPage.LoadingListener() {
            @Override
            public void onRetry() {
                // Retry starts over in member mode, with both counters back to 0 and the search
                // box emptied before page 1 is requested.
                searchPage = 0;
                memberPage = 0;
                editTextSearch.setText("");
                loadMembers();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewGroupMembers.setLayoutManager(linearLayoutManager);
        // Starts empty; every row arrives through addUsers, so the constructor's filter has
        // nothing to act on here.
        memberAdapter = new MemberAdapter(new JsonArray());
        recyclerViewGroupMembers.setAdapter(memberAdapter);
        rootView = ViewUtils.createFooterView(this);
        recyclerViewGroupMembers.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager)recyclerViewGroupMembers.getLayoutManager()) {
            // The listener's page and totalItems are not used; the activity's own counters decide
            // which page comes next, and the search box picks the mode.
            @Override public void onLoadMore(int page, int totalItems) {
                if(editTextSearch.getText().length()!=0){
                    searchMembers(editTextSearch.getText().toString());
                } else {
                    // The footer goes on before member mode asks for the next page.
                    setEmptyViewVisible(true);
                    loadMembers();
                }
            }
        });
    }

    private void setupSearch() {

        editTextSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs an analytics event for each tap on the search box; the search itself is
                // driven by the text watcher below.
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("Clicked on Search in Manage Members");
                event.log();
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit restarts paging in both modes, so the request that follows is for page
                // 1.
                searchPage = 0;
                memberPage = 0;
                setEmptyViewVisible(true);
                // Clearing the box returns to the full member list; any other text runs a search,
                // e.g. typing "ann" one letter at a time sends three page-1 searches, and the
                // query check in searchMembers keeps only replies that match the box when they
                // arrive.
                if(s.length()==0){
                    loadMembers();
                } else {
                    searchMembers(s.toString());
                }
            }
        });
    }

    private void openAddMember() {
        // Passes on the same four extras this screen read in readIntentExtras.
        Intent intent = new Intent(GroupMemberListActivity.this, AddGroupMemberActivity.class);
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("GROUP_IMAGE", groupImage);
        intent.putExtra("GROUP_TITLE", groupTitle);
        intent.putExtra("GROUP_DESCRIPTION", groupDescription);
        startActivity(intent);
    }

    class MemberAdapter extends BaseRecyclerAdapter {

        /**
         * Public because the activity clears it and reads its size directly, outside the adapter's
         * own methods.
         */
        public ArrayList<User> users = new ArrayList<>();

        // The signed-in user is left out of the initial list
        private MemberAdapter(JsonArray usersJsonArray){
            for(int i=0; i<usersJsonArray.size(); i++){
                User user = new User(usersJsonArray.get(i).getAsJsonObject());
                if(!user.id.equals(UserSession.getUserId())) {
                    users.add(user);
                }
            }
        }

        /**
         * Appends every entry in order, with no check for the signed-in user or for ids already in
         * the list.
         */
        private void addUsers(JsonArray usersJsonArray) {
            for(int i=0; i<usersJsonArray.size(); i++)
                users.add(new User(usersJsonArray.get(i).getAsJsonObject()));
        }

        /**
         * Linear search by id, returning -1 when absent; the action callbacks use it because rows
         * can be removed or reloaded while a request is in flight, so a bound position may no
         * longer point at that user.
         */
        private int indexOfUser(String userId) {
            for(int i=0; i<users.size(); i++)
                if(users.get(i).id.equals(userId)) return i;
            return -1;
        }

        @Override protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

            CommunityMemberCardView communityMemberCardView = (CommunityMemberCardView)holder.itemView;
            // Card views are recycled, so the previous user's data is cleared before binding this
            // one.
            communityMemberCardView.clearData();
            communityMemberCardView.bindUser(users.get(position));
            // A new listener is set on every bind, replacing the one left from the card's previous
            // user.
            communityMemberCardView.setCommunityMemberCardViewListener(new CommunityMemberCardView.MemberActionListener() {

                @Override
                public void onMakeAdmin(String userId) {
                    ApiClient.getInstance().makeGroupAdmin(userId, groupId).enqueue(new ApiCallback<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement responseBody, Response<JsonElement> response) {
                            if (ApiClient.isSuccessful(responseBody, response)) {
                                int pos = indexOfUser(userId);
                                // Only a successful reply for a user still in the list updates
                                // that one row.
                                if (pos >= 0) {
                                    users.get(pos).setGroupAdmin(true);
                                    memberAdapter.notifyItemChanged(pos);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onMemberSelected(String userId) { }

                @Override
                public void onRemoveMember(String userId, boolean isAdmin) {

                    AlertPopup alertPopup = new AlertPopup(GroupMemberListActivity.this) {
                        @Override
                        public void onConfirmClicked() {
                            // The event is logged on confirm, before the request, so it is
                            // recorded even when removal fails.
                            Analytics.AnalyticsEvent event = Analytics.newEvent();
                            event.setName("User removed from group");
                            event.log();
                            ApiClient.getInstance().removeGroupMember(
                                    userId,
                                    groupId
                            ).enqueue(new ApiCallback<JsonElement>() {
                                @Override
                                public void onSuccess(JsonElement responseBody, Response<JsonElement> response) {
                                    if(ApiClient.isSuccessful(responseBody, response)){
                                        int pos = indexOfUser(userId);
                                        if (pos >= 0) {
                                            // Removes just that row, e.g. removing the user at
                                            // index 2 of 5 shifts the last two up to indexes 2 and
                                            // 3.
                                            memberAdapter.users.remove(pos);
                                            memberAdapter.notifyItemRemoved(pos);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancelClicked() {

                        }
                    };
                    // Nothing is sent until Yes calls onConfirmClicked; No runs the empty
                    // onCancelClicked, so no request is made.
                    alertPopup.setPositiveButtonText("Yes");
                    alertPopup.setNegativeButtonText("No");
                    alertPopup.setHeading("Remove user from group");
                    alertPopup.setIconResource(R.drawable.acr_ic_remove_user);
                    alertPopup.setMessageResource(R.string.remove_user_from_group_message);
                    alertPopup.show();
                }

                @Override
                public void onDismissAdmin(String userId) {
                    ApiClient.getInstance().dismissGroupAdmin(userId, groupId).enqueue(new ApiCallback<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement responseBody, Response<JsonElement> response) {
                            if (ApiClient.isSuccessful(responseBody, response)) {
                                int pos = indexOfUser(userId);
                                if (pos >= 0) {
                                    // Mirrors onMakeAdmin, clearing the admin flag on that row
                                    // only.
                                    users.get(pos).setGroupAdmin(false);
                                    memberAdapter.notifyItemChanged(pos);
                                }
                            }
                        }
                    });
                }
            });
        }

        @Override public int getDataItemCount() {
            // Counts members only; the activity's failure handlers use it to tell whether any rows
            // are on screen.
            return users.size();
        }

        @Override protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Every row is a full-width CommunityMemberCardView; RecyclerView.ViewHolder is
            // abstract, hence the empty anonymous subclass.
            View view = new CommunityMemberCardView(GroupMemberListActivity.this);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return new RecyclerView.ViewHolder(view) {};
        }
    }

    // Adds the footer view to the adapter when visible, removes it otherwise
    void setEmptyViewVisible(boolean visible) {
        // rootView is null until setupRecyclerView runs, so earlier calls change nothing.
        if(rootView != null) {
            if (visible) memberAdapter.addFooterView(rootView);
            else memberAdapter.removeFooterView(rootView);
        }
    }

    /**
     * Runs on every return to the screen, so members, or results for the text in the search box,
     * are fetched again from page 1. The other counter is left as it was.
     */
    @Override protected void onStart() {
        super.onStart();
        // The box text picks the mode, as in the scroll listener.
        if(editTextSearch.getText().length()!=0){
            searchPage = 0;
            searchMembers(editTextSearch.getText().toString());
        } else {
            memberPage = 0;
            loadMembers();
        }
    }
}
