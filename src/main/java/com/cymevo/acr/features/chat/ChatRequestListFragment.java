/*
 * Shows the chat requests the user has received and keeps a listener told of their count.
 * onCreateView builds the list and the empty text, then starts LoadRequestsTask, which fetches the
 * requests off the main thread and fills the shared requests array on the main thread. Each card
 * reports back its bound position when accepted or declined. removeRequest then drops that entry,
 * refreshes the list and the empty text, and tells the listener.
 */
package com.cymevo.acr.features.chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The chat requests the user has received, one ChatRequestCardView each. The listener hears the
 * number of requests once loaded and every request accepted or declined.
 */
public class ChatRequestListFragment extends Fragment {

    public interface RequestCountListener {
        void onRequestCountLoaded(int requestCount);

        void onRequestRemoved();
    }

    private RequestCountListener requestCountListener;
    /**
     * Shared by the adapter, the loader and removeRequest; it is final, so it is emptied and
     * refilled in place rather than replaced.
     */
    private final JsonArray requests = new JsonArray();
    private RequestAdapter adapter;
    private TextView emptyText;

    public void setRequestCountListener(RequestCountListener requestCountListener) {
        this.requestCountListener = requestCountListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.widget.FrameLayout root = new android.widget.FrameLayout(inflater.getContext());
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RequestAdapter();
        list.setAdapter(adapter);
        emptyText = new TextView(inflater.getContext());
        emptyText.setText("No pending requests");
        emptyText.setVisibility(View.GONE);
        root.addView(list);
        root.addView(emptyText);
        // The thread-pool executor lets this load run alongside other AsyncTasks instead of
        // queueing behind them.
        new LoadRequestsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return root;
    }

    private void removeRequest(int position) {
        // Positions outside the list are ignored, so an out-of-range callback removes nothing.
        if (position < 0 || position >= requests.size()) return;
        requests.remove(position);
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(requests.size() == 0 ? View.VISIBLE : View.GONE);
        if (requestCountListener != null) requestCountListener.onRequestRemoved();
    }

    /** Reads the received chat requests: {"chat_requests": [...], "requests_count": n}. */
    private class LoadRequestsTask extends AsyncTask<Void, Void, JsonObject> {
        @Override
        protected JsonObject doInBackground(Void... voids) {
            try {
                // This connection is made only to read the base URL; the request itself goes to
                // that base plus the chat-requests path.
                ServerConnection base = new ServerConnection("", true);
                AppResponseBean response = new ServerConnection(base.getBaseurl() + "acr/get_chat_requests/", true).getResponse(getContext());
                // Any status but 200, or any exception, yields null, which onPostExecute treats as
                // no new data.
                if (response.getStatusCode() == 200)
                    return JsonParser.parseString(response.getAppData()).getAsJsonObject();
            } catch (Exception e) {
                Log.i("ChatRequestListFragment", "" + e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(JsonObject data) {
            // Stops if the fragment is no longer attached, since the views and listener used below
            // belong to it.
            if (!isAdded()) return;
            // The old entries are cleared only when a fresh list arrived; on failure an empty
            // array is appended, so what was shown stays.
            if (data != null && data.has("chat_requests")) {
                for (int i = requests.size() - 1; i >= 0; i--) requests.remove(i);
            }
            requests.addAll(data != null && data.has("chat_requests") ? data.getAsJsonArray("chat_requests") : new JsonArray());
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(requests.size() == 0 ? View.VISIBLE : View.GONE);
            // The server's requests_count wins when present; otherwise the count is the list size,
            // e.g. two entries and no requests_count give 2.
            int count = data != null && data.has("requests_count") ? data.get("requests_count").getAsInt() : requests.size();
            if (requestCountListener != null) requestCountListener.onRequestCountLoaded(count);
        }
    }

    private class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.CardHolder> {

        @Override
        public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ChatRequestCardView card = new ChatRequestCardView(parent.getContext());
            card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Accept and decline both just remove the card from this list through removeRequest.
            card.setChatRequestCallBack(new ChatRequestCardView.ChatRequestCallback() {
                @Override
                public void onRequestDeclined(int pos) {
                    removeRequest(pos);
                }

                @Override
                public void onRequestAccepted(String autoResponse, int pos) {
                    removeRequest(pos);
                }
            });
            return new CardHolder(card);
        }

        @Override
        public void onBindViewHolder(CardHolder holder, int position) {
            holder.card.bind(requests.get(position).getAsJsonObject(), position);
        }

        @Override
        public int getItemCount() {
            return requests.size();
        }

        class CardHolder extends RecyclerView.ViewHolder {
            final ChatRequestCardView card;

            CardHolder(ChatRequestCardView card) {
                super(card);
                this.card = card;
            }
        }
    }
}
