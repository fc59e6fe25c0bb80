/*
 * Builds a list, an empty-text line and a spinner in code, and runs GetNotices each time the
 * fragment starts. The background step sends the request, filters rows through keep and maps
 * failures to a message string. The UI step refills the notices and labels lists together, so a
 * tap at position n opens notices.get(n). Subclasses override noticesRequest, noticeRows, keep,
 * openNotice and emptyMessage; openNoticeView is the shared way into NoticeView.
 */
package com.cymevo.noticeboard;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notices tab of NoticeBoard: the notices on the board (m_get_notices_list_url), reloaded each time
 * the tab starts. A tap opens the notice in NoticeView. ApprovalFrag and ExpiredFrag change only the
 * request, the rows kept and the screen a tap opens.
 */
public class NoticesFrag extends Fragment {

    ListView listView;
    ProgressBar progress;
    TextView emptyText;
    /**
     * Kept index-aligned with labels: the adapter shows labels and clicks index into notices, so
     * the two lists must be cleared and filled together.
     */
    final List<JSONObject> notices = new ArrayList<>();
    final List<String> labels = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> openNotice(notices.get(position)));
        emptyText = new TextView(getActivity());
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setVisibility(View.GONE);
        progress = new ProgressBar(getActivity());
        root.addView(listView);
        root.addView(emptyText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added last, so the spinner draws above the list and the text. It is visible from
        // creation until the first load ends.
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Notices may have been approved, edited or deleted on the screens a tap opens.
        new GetNotices().execute();
    }

    /** The request for this tab's notices. */
    ServerConnection noticesRequest() {
        return new ServerConnection("m_get_notices_list_url");
    }

    /** The notices of this tab in the reply's data. */
    JSONArray noticeRows(JSONObject data) throws JSONException {
        return data.getJSONArray("notices");
    }

    boolean keep(JSONObject notice) {
        return true;
    }

    void openNotice(JSONObject notice) {
        openNoticeView(notice);
    }

    void openNoticeView(JSONObject notice) {
        Intent intent = new Intent(getActivity(), NoticeView.class);
        intent.putExtra("enc_notice_id", notice.optString("enc_notice_id"));
        startActivity(intent);
    }

    String emptyMessage() {
        return "There are no notices on notice board";
    }

    /** Loads this tab's notices; the rows show the subject over the poster and the posting time. */
    class GetNotices extends AsyncTask<Void, Void, String> {
        /**
         * Rows are gathered here on the background thread and reach the shared lists only in
         * onPostExecute, so the adapter's list changes only on the UI thread.
         */
        final List<JSONObject> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            // Hides any earlier message while the new load runs; the rows already listed stay on
            // screen.
            emptyText.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            Activity context = getActivity();
            // Returning null here reads as a successful load with nothing found.
            if (context == null) return null;
            try {
                AppResponseBean response = noticesRequest().getResponse(context);
                // A non-200 reply returns the server's message. It shows as the error, and the
                // list keeps its old rows.
                if (response.getStatusCode() != 200) return response.getStatusMessage();
                JSONArray rows = noticeRows(new JSONObject(response.getAppData()));
                for (int i = 0; i < rows.length(); i++) {
                    // getJSONObject throws JSONException when a row is not an object, which sends
                    // the whole load to the generic error.
                    if (keep(rows.getJSONObject(i))) loaded.add(rows.getJSONObject(i));
                }
                return null;
            } catch (ServerSystemException | JSONException e) {
                Log.i("NoticesFrag", String.valueOf(e.getMessage()), e);
                return context.getString(R.string.systemErrorMessage);
            } catch (NoNetworkConnException e) {
                return context.getString(R.string.noNetworkConnection);
            } catch (NotAuthorizedException e) {
                return context.getString(R.string.notAuthorizedError);
            }
        }

        @Override
        protected void onPostExecute(String error) {
            // The task can outlive the fragment; this check stops it updating the views of a
            // removed fragment.
            if (!isAdded()) return;
            progress.setVisibility(View.GONE);
            if (error != null) {
                emptyText.setText(error);
                emptyText.setVisibility(View.VISIBLE);
                return;
            }
            notices.clear();
            labels.clear();
            for (JSONObject n : loaded) {
                notices.add(n);
                // Concatenation keeps only the plain characters of the fromHtml result. A row
                // reads: subject, a newline, the poster name, two spaces, then the posting time.
                labels.add(Html.fromHtml(n.optString("subject")) + "\n" + n.optString("posted_by_name") + "  " + n.optString("posted_on"));
            }
            adapter.notifyDataSetChanged();
            // An error return above leaves its message showing. Here the empty text shows only
            // when the load succeeded and no row was kept.
            if (notices.isEmpty()) {
                emptyText.setText(emptyMessage());
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }
}
