/*
 * A tab-screen page that loads the user's received chat requests and lists them as
 * ChatRequestCardView rows, below an optional feedback header. onViewInflated wires the views and
 * starts the first load. Later loads come from onShow, refresh, the retry button and message
 * notifications, all through getChatRequests, where the loading flag allows one load at a time.
 * Each load runs on the thread pool, and onPostExecute swaps in the new array and sets the retry
 * and empty-text views. Accepting or declining a request removes its row locally, and handleAction
 * can drop the header.
 */
package com.cymevo.acr.features.tabscreen;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.features.chat.ChatRequestCardView;
import com.cymevo.acr.features.chat.feedback.CollectFeedbackCardView;
import com.cymevo.core.events.MessageNotificationEvent;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The chat ("Friends") page of the tab screen: the chat requests the user received, to accept or
 * decline, under the feedback prompt while it may be shown. It reloads when shown, on refresh and
 * when a message notification asks the chats to update.
 */
public class DbHelper extends TabScreenView {

    /** What the tab screen can ask of this page. */
    public enum Action {
        /**
         * The only action; handleAction uses it to remove the feedback header.
         */
        CLEAR_COLLECT_FEED_BACKS
    }

    // Set in onViewInflated, which runs inside the base constructor: no field initializers here.
    private JsonArray requests;
    private RequestAdapter adapter;
    private ProgressBar progress;
    private TextView emptyText;
    private View retry;
    private CollectFeedbackCardView feedbackCard;
    /**
     * True from the start of a load until its onPostExecute runs; while it is set, getChatRequests
     * does nothing.
     */
    private boolean loading;

    public DbHelper(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_tab;
    }

    @Override
    protected void onViewInflated(View view) {
        // Starts empty so the adapter counts no request rows before the first load finishes.
        requests = new JsonArray();
        RecyclerView list = view.findViewById(R.id.notification_rview);
        progress = view.findViewById(R.id.progress_circular);
        emptyText = view.findViewById(R.id.nPosts);
        retry = view.findViewById(R.id.btnRetry);
        View markAll = view.findViewById(R.id.btnMarkAllAsRead);
        // The mark-all-as-read button in the shared layout is hidden on this page.
        if (markAll != null) markAll.setVisibility(GONE);
        if (retry != null) {
            retry.setVisibility(GONE);
            // Retry reruns the load; it becomes visible only after a load fails.
            retry.setOnClickListener(v -> getChatRequests());
        }
        // Whether the feedback header appears is decided once, here. After that it can only be
        // removed, through handleAction.
        if (CollectFeedbackCardView.canShowFeedback(getContext())) {
            feedbackCard = new CollectFeedbackCardView(getContext(), "KEY_FROM_CHAT");
        }
        adapter = new RequestAdapter();
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Only the text is set here; visibility is decided after each load and each removal.
        emptyText.setText("No chat requests");
        // The first load starts at inflation. An onShow that comes while it is still running is
        // skipped by the loading flag.
        getChatRequests();
    }

    @Override
    public void onShow() {
        refresh();
    }

    public void refresh() {
        getChatRequests();
    }

    /** A new message came in; the page reloads when the chats are to be updated. */
    public void onMessageNotification(MessageNotificationEvent event) {
        // A null event also reloads, as does any event whose updateChats is true.
        if (event == null || event.updateChats) {
            refresh();
        }
    }

    public void handleAction(Action action) {
        // Any other case changes nothing. The full redraw is needed because dropping the header
        // shifts every row up by one.
        if (action == Action.CLEAR_COLLECT_FEED_BACKS && feedbackCard != null) {
            feedbackCard = null;
            adapter.notifyDataSetChanged();
        }
    }

    /** Loads the received chat requests ({"chat_requests": [...]}). */
    public void getChatRequests() {
        // Skipped while a load is running, or before onViewInflated has created the adapter.
        if (loading || adapter == null) {
            return;
        }
        loading = true;
        progress.setVisibility(VISIBLE);
        // Runs on the thread pool, so this load is not queued behind other AsyncTasks.
        new LoadRequestsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void removeRequest(int position) {
        // Out-of-range positions are ignored. For example, with 3 requests, removing 1 leaves 2,
        // and the full redraw rebinds the cards with their new indexes.
        if (position >= 0 && position < requests.size()) {
            requests.remove(position);
            adapter.notifyDataSetChanged();
            // Once the last request is removed, the empty text appears.
            emptyText.setVisibility(requests.size() == 0 ? VISIBLE : GONE);
        }
    }

    private class LoadRequestsTask extends AsyncTask<Void, Void, JsonObject> {

        @Override
        protected JsonObject doInBackground(Void... voids) {
            try {
                // The connection with an empty path is made only to read the base URL; the request
                // goes to that base plus "acr/get_chat_requests/".
                ServerConnection base = new ServerConnection("", true);
                AppResponseBean response = new ServerConnection(base.getBaseurl() + "acr/get_chat_requests/", true)
                        .getResponse(getContext());
                // Any status other than 200 yields null, which onPostExecute treats as a failure.
                if (response.getStatusCode() == 200) {
                    return JsonParser.parseString(response.getAppData()).getAsJsonObject();
                }
            } catch (Exception e) {
                // Any exception, whether from the network or from parsing, also yields null.
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(JsonObject data) {
            // The flag is cleared first so the next refresh can start a load.
            loading = false;
            progress.setVisibility(GONE);
            if (data != null && data.has("chat_requests")) {
                // A response without "chat_requests", or a failed load, keeps the previous list.
                requests = data.getAsJsonArray("chat_requests");
            }
            // Retry is shown only when the load failed.
            if (retry != null) retry.setVisibility(data == null ? VISIBLE : GONE);
            adapter.notifyDataSetChanged();
            // The empty text shows only after a successful load that leaves no requests. For
            // example, {"chat_requests": []} shows it, {} shows it only if the old list was empty,
            // and a failure hides it.
            emptyText.setVisibility(data != null && requests.size() == 0 ? VISIBLE : GONE);
        }
    }

    private class RequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * 1 while the feedback card exists, otherwise 0; every position below is offset by this
         * count.
         */
        private int headerCount() {
            return feedbackCard != null ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header slot and type 1 is a request card. With the header present,
            // position 0 is the header and position 1 is request 0.
            return position < headerCount() ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == 0) {
                // An empty frame that holds the feedback card, which is added at bind time.
                view = new FrameLayout(parent.getContext());
            } else {
                ChatRequestCardView card = new ChatRequestCardView(parent.getContext());
                // Set once per created card. The card reports its own bound index, which
                // removeRequest uses to remove that request.
                card.setChatRequestCallBack(new ChatRequestCardView.ChatRequestCallback() {
                    @Override
                    public void onRequestDeclined(int pos) {
                        removeRequest(pos);
                    }

                    @Override
                    public void onRequestAccepted(String autoResponse, int pos) {
                        // Accepting and declining both just remove the row from this list.
                        removeRequest(pos);
                    }
                });
                view = card;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder.itemView instanceof ChatRequestCardView) {
                // For example, with the header present, position 2 maps to request 1.
                int index = position - headerCount();
                ((ChatRequestCardView) holder.itemView).bind(requests.get(index).getAsJsonObject(), index);
            } else if (feedbackCard != null) {
                FrameLayout frame = (FrameLayout) holder.itemView;
                // A view can have only one parent, so the feedback card is detached from any
                // earlier frame before it joins this one. When it is already in this frame,
                // nothing changes.
                if (feedbackCard.getParent() != frame) {
                    if (feedbackCard.getParent() instanceof ViewGroup) {
                        ((ViewGroup) feedbackCard.getParent()).removeView(feedbackCard);
                    }
                    // Clears anything left in the recycled frame before the card is added.
                    frame.removeAllViews();
                    frame.addView(feedbackCard);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The header slot, if any, plus one row per request.
            return headerCount() + requests.size();
        }
    }
}
