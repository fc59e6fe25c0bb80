/*
 * Pages through a group's members (manage mode) or through community members in a RecyclerView,
 * loading the next page when the last visible row comes within 3 of the end. loadNextPage keeps at
 * most one request in flight through loading and stops after an empty or failed page. Each request
 * is tagged with its page and generation, so replies from before a refresh are dropped. Card
 * actions go to the server through memberAction, and a local row changes only after the call
 * succeeds.
 */
package com.cymevo.acr.features.groups.members;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.features.groups.CommunityMemberCardView;
import com.cymevo.core.session.UserSession;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The members of a group, page by page. Opened with IS_MANAGE_MODE (the group's own members) an
 * admin can remove members and make or dismiss admins; otherwise it lists community members, each
 * with an Add / Remove toggle for the group. The group comes from the activity's GROUP_ID extra.
 */
public class MembersFragment extends Fragment {

    private final ArrayList<User> members = new ArrayList<>();
    private MemberAdapter adapter;
    private String groupId = "";
    private boolean manageMode;
    /**
     * The number of the last page requested; it is 0 before any request, so the first request asks
     * for page 1.
     */
    private int page;
    private boolean loading;
    private boolean lastPageReached;
    /**
     * Raised by each refresh; a reply whose generation differs belongs to a list that was cleared,
     * and it is ignored.
     */
    private int generation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = requireActivity().getIntent();
        if (intent.getStringExtra("GROUP_ID") != null) groupId = intent.getStringExtra("GROUP_ID");
        manageMode = intent.getBooleanExtra("IS_MANAGE_MODE", false);
        RecyclerView list = new RecyclerView(inflater.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        list.setLayoutManager(layoutManager);
        adapter = new MemberAdapter();
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 20 rows loaded, the next page is requested once row 17 becomes visible;
                // loadNextPage ignores the extra scroll events while a request runs.
                if (layoutManager.findLastVisibleItemPosition() >= members.size() - 3) loadNextPage();
            }
        });
        refreshMembers();
        return list;
    }

    /** Lists the members again from the first page. */
    public void refreshMembers() {
        // A new generation makes replies to earlier requests be ignored, and resetting loading
        // lets the new first page go out at once even while an old request is still running.
        generation++;
        page = 0;
        lastPageReached = false;
        loading = false;
        members.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading || lastPageReached) return;
        loading = true;
        // Page numbers start at 1: the first request after a refresh asks for page 1.
        int requested = ++page;
        int requestGeneration = generation;
        Call<JsonElement> call = manageMode
                ? ApiClient.getInstance().getGroupMembers(groupId, requested)
                : ApiClient.getInstance().searchMembers(groupId, requested, "", "");
        call.enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResult(JsonElement body, Response<JsonElement> response) {
                // A reply from before the last refresh must not touch loading, because the new
                // request now owns it.
                if (requestGeneration != generation) return;
                loading = false;
                // The reply is dropped when the fragment is detached or when the page counter no
                // longer matches this request.
                if (!isAdded() || requested != page) return;
                if (!ApiClient.isSuccessful(body, response) || !body.isJsonObject() || !body.getAsJsonObject().has("users")) {
                    // A failed or malformed reply stops paging until refreshMembers runs again.
                    lastPageReached = true;
                    return;
                }
                JsonArray users = body.getAsJsonObject().getAsJsonArray("users");
                // An empty page marks the end, and later scroll events then request nothing more.
                lastPageReached = users.size() == 0;
                for (int i = 0; i < users.size(); i++) {
                    User user = new User(users.get(i).getAsJsonObject());
                    // In manage mode everyone is listed, the signed-in user included; the
                    // community list leaves the signed-in user out.
                    if (manageMode || !user.id.equals(UserSession.getUserId())) members.add(user);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                super.onFailure(call, t);
                if (requestGeneration != generation) return;
                loading = false;
                // A network failure steps the counter back, so the same page is asked for on the
                // next scroll.
                page--;
            }
        });
    }

    /** Runs a membership call and, when it succeeds, updates the row of that user. */
    private void memberAction(Call<JsonElement> call, String userId, MemberChange change) {
        call.enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResult(JsonElement body, Response<JsonElement> response) {
                if (!isAdded() || !ApiClient.isSuccessful(body, response)) return;
                for (int i = 0; i < members.size(); i++) {
                    if (members.get(i).id.equals(userId)) {
                        // Only the first row with that id is changed, and it is removed only when
                        // the change returns true, which happens for a removal in manage mode.
                        if (change.apply(members.get(i))) members.remove(i);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        });
    }

    /** Changes a user after a successful call; true removes the user from the list. */
    private interface MemberChange {
        boolean apply(User user);
    }

    private class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CommunityMemberCardView card = new CommunityMemberCardView(parent.getContext());
            card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            card.setCommunityMemberCardViewListener(new CommunityMemberCardView.MemberActionListener() {
                @Override
                public void removeMember(String userId, boolean sendNotification) {
                    memberAction(ApiClient.getInstance().removeGroupMember(userId, groupId), userId, user -> {
                        user.isGroupChatMember = false;
                        // In manage mode the removed person leaves the list; in the community list
                        // the row stays, with isGroupChatMember cleared.
                        return manageMode;
                    });
                }

                @Override
                public void addMember(String userId) {
                    memberAction(ApiClient.getInstance().addGroupMember(userId, groupId), userId, user -> {
                        user.isGroupChatMember = true;
                        return false;
                    });
                }

                @Override
                public void makeAdmin(String userId) {
                    memberAction(ApiClient.getInstance().makeGroupAdmin(userId, groupId), userId, user -> {
                        user.setGroupAdmin(true);
                        return false;
                    });
                }

                @Override
                public void removeAdmin(String userId) {
                    memberAction(ApiClient.getInstance().dismissGroupAdmin(userId, groupId), userId, user -> {
                        user.setGroupAdmin(false);
                        return false;
                    });
                }
            });
            return new RecyclerView.ViewHolder(card) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommunityMemberCardView card = (CommunityMemberCardView) holder.itemView;
            card.bindUser(members.get(position));
            // Manage mode shows only the three-dot menu; the community list shows the Add button.
            if (manageMode) card.showThreeDotMenuOnly();
            else card.showAddButton();
        }

        @Override
        public int getItemCount() {
            return members.size();
        }
    }
}
