/*
 * Second page of group creation: shows the title and description from the first page, lists
 * community members from the first search page with Add and Remove buttons, and creates the group
 * from the members picked. A pick is kept only on each User's isGroupChatMember flag, and nothing
 * goes to the server until Create runs CreateGroupTask. That task gathers the picked ids on the
 * main thread and sends one m_create_group request in the background. It then shows the server's
 * message and, on status 200, closes the activity with RESULT_OK.
 */
package com.cymevo.acr.features.groups.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.features.groups.CommunityMemberCardView;
import com.cymevo.core.session.UserSession;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.json.JSONArray;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Second page of a new group: the details chosen on the first page, the community members to pick
 * from (Add / Remove), and Create, which creates the group with the picked members and closes the
 * screen.
 */
public class MembersFragment extends Fragment {

    /**
     * The rows of the list, without the signed-in user; filled by loadMembers and read by both the
     * adapter and CreateGroupTask.
     */
    private final ArrayList<User> members = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView detailsText;
    private String groupTitle = "";
    private String groupDescription = "";

    /** The title and description from the details page (the image is not sent with the group). */
    public void setGroupDetails(String title, String description, String imageLocation) {
        // Null becomes empty text; the values are kept even before the view exists and are shown
        // once onCreateView builds detailsText.
        groupTitle = title == null ? "" : title;
        groupDescription = description == null ? "" : description;
        if (detailsText != null) detailsText.setText(groupTitle + "\n" + groupDescription);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        detailsText = new TextView(inflater.getContext());
        detailsText.setPadding(pad, pad, pad, pad);
        detailsText.setText(groupTitle + "\n" + groupDescription);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // A height of 0 with weight 1 lets the list take the space left between the details text
        // and the button.
        list.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CommunityMemberCardView card = new CommunityMemberCardView(parent.getContext());
                card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Add and Remove only change the picked flag on this device; the admin actions do
                // nothing on this page.
                card.setCommunityMemberCardViewListener(new CommunityMemberCardView.MemberActionListener() {
                    @Override
                    public void removeMember(String userId, boolean sendNotification) {
                        setPicked(userId, false);
                    }

                    @Override
                    public void addMember(String userId) {
                        setPicked(userId, true);
                    }

                    @Override
                    public void makeAdmin(String userId) {
                    }

                    @Override
                    public void removeAdmin(String userId) {
                    }
                });
                return new RecyclerView.ViewHolder(card) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                CommunityMemberCardView card = (CommunityMemberCardView) holder.itemView;
                card.bindUser(members.get(position));
                card.showAddButton();
            }

            @Override
            public int getItemCount() {
                return members.size();
            }
        };
        list.setAdapter(adapter);
        Button create = new Button(inflater.getContext());
        create.setText("Create group");
        // Each tap starts a new task, which reads the picks as they are at that moment.
        create.setOnClickListener(v -> new CreateGroupTask().execute());
        root.addView(detailsText);
        root.addView(list);
        root.addView(create);
        loadMembers();
        return root;
    }

    private void setPicked(String userId, boolean picked) {
        for (User user : members) {
            // Every row with that id is updated, then all rows are rebound so the cards show the
            // new state.
            if (user.id.equals(userId)) user.isGroupChatMember = picked;
        }
        adapter.notifyDataSetChanged();
    }

    /** The community members (first page of the member search, no group yet). */
    private void loadMembers() {
        // Only page 1 is asked for; this screen requests no further pages.
        ApiClient.getInstance().searchMembers("", 1, "", "").enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResult(JsonElement body, Response<JsonElement> response) {
                // A reply that comes after the fragment is detached, a failed call, or a body
                // without a "users" array leaves the list as it is.
                if (!isAdded() || !ApiClient.isSuccessful(body, response) || !body.isJsonObject()
                        || !body.getAsJsonObject().has("users")) return;
                JsonArray users = body.getAsJsonObject().getAsJsonArray("users");
                for (int i = 0; i < users.size(); i++) {
                    User user = new User(users.get(i).getAsJsonObject());
                    // The signed-in user is dropped from the choices.
                    if (!user.id.equals(UserSession.getUserId())) members.add(user);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Creates the group (m_create_group) with the picked members; on success the screen closes. */
    private class CreateGroupTask extends AsyncTask<Void, Void, String> {
        /**
         * Set in the background only when the server answers with status 200, and read on the main
         * thread afterwards.
         */
        private boolean created;

        private final JSONArray userIds = new JSONArray();

        @Override
        protected void onPreExecute() {
            // The picks are collected before the background work, so the members list is only read
            // on the main thread; for example, picked ids 7 and 9 are sent as user_ids ["7","9"].
            for (User user : members) {
                if (user.isGroupChatMember) userIds.put(user.id);
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                ApiRequest request = new ApiRequest("m_create_group");
                request.addParam("name", groupTitle);
                request.addParam("description", groupDescription);
                request.addParam("user_ids", userIds.toString());
                // Always a public group chat, not a one-to-one chat.
                request.addParam("is_one_to_one_chat", "0");
                request.addParam("is_public", "1");
                // A blocking call, which is allowed here because doInBackground runs off the main
                // thread.
                ApiResponse response = request.execute(requireContext());
                created = response.getStatusCode() == 200;
                return response.getMessage();
            } catch (Exception e) {
                Log.i("MembersFragment", "" + e.getMessage(), e);
                // Any failure, including requireContext throwing once the fragment is detached,
                // ends with this message and leaves created false.
                return "Something went wrong. Try again.";
            }
        }

        @Override
        protected void onPostExecute(String message) {
            // The reply may arrive after the user has left the page; nothing is shown then.
            if (!isAdded()) return;
            if (message != null && !message.isEmpty()) Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            // The message is shown before closing, so a success toast still appears while the
            // activity finishes.
            if (created) {
                requireActivity().setResult(Activity.RESULT_OK);
                requireActivity().finish();
            }
        }
    }
}
