/*
 * Builds a list with an overlaid message view in code. A background thread fetches the first page
 * of notices, turns each JSON row into a Notice and filters it through keep. The result is posted
 * to the UI thread, where the adapter gets the list. The text shows the error message, or
 * emptyText when there is no error, but only when the list is empty. Subclasses supply just the
 * active/expired flag, the filter and the empty text.
 */
package com.cymevo.noticeboard;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.Notice;
import com.cymevo.acr.datamodel.NoticeAttachment;
import com.cymevo.acr.features.noticeboard.NoticeAdapter;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the admin notices screen (ViewApproveNotices): the notices the server lists
 * (m_get_my_notices_list) with the page's active/expired flags, those that keep() accepts, as
 * notice cards; a line of text when there are none.
 */
abstract class NoticeListFragment extends Fragment {

    /**
     * Created in onCreateView. The loader touches it only on the UI thread, after an isAdded
     * check.
     */
    private NoticeAdapter adapter;
    private TextView emptyView;

    /** true: the active notices (and those waiting for approval); false: the expired ones. */
    protected abstract boolean activeNotices();

    protected abstract boolean keep(Notice notice);

    protected abstract String emptyText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new NoticeAdapter(requireActivity(), new NoticeAdapter.NoticeAdapterListener() { });
        list.setAdapter(adapter);
        // Both children fill the frame, so the message, which is added second, draws over the list
        // when it is visible.
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(inflater.getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken on the UI thread before the load starts, because requireContext throws once the
        // fragment is detached.
        final android.content.Context context = requireContext();
        new Thread(() -> {
            List<Notice> notices = new ArrayList<>();
            String error = null;
            try {
                ApiRequest request = new ApiRequest("m_get_my_notices_list");
                request.addParam("include_active", activeNotices());
                // The two flags are always opposite: true asks for active notices only, false for
                // expired notices only.
                request.addParam("include_expired", !activeNotices());
                request.addParam("current_notice_offset", 0);
                request.addParam("approval_notice_offset", 0);
                ApiResponse response = request.execute(context);
                // Only 200 counts as success. Any other code leaves the list empty and shows the
                // server's message.
                if (response.getStatusCode() == 200) {
                    // getJSONObject and getJSONArray throw JSONException when notices or
                    // notices_list is missing; the catch below turns that into the shown message.
                    JSONArray items = new JSONObject(response.getContent()).getJSONObject("notices").getJSONArray("notices_list");
                    for (int i = 0; i < items.length(); i++) {
                        Notice notice = toNotice(items.getJSONObject(i), context);
                        if (keep(notice)) {
                            notices.add(notice);
                        }
                    }
                } else {
                    error = response.getMessage();
                }
            } catch (Exception e) {
                // The list is cleared so that a failure part way through, for example on the fifth
                // row, shows no partial list. If the exception message is null, emptyText shows
                // instead.
                notices.clear();
                error = e.getMessage();
            }
            final String message = error;
            // If the fragment has lost its activity by the time the load ends, the result is
            // dropped.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                // Checked again because the fragment can be removed between posting and running.
                if (!isAdded()) {
                    return;
                }
                adapter.setNotices(notices);
                emptyView.setText(message != null ? message : emptyText());
                // Errors always leave the list empty, so an error message always shows; after a
                // successful load, the text shows only when no rows were kept.
                emptyView.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    /** A notice of the list, read as the notice board reads it. */
    private static Notice toNotice(JSONObject json, android.content.Context context) throws Exception {
        List<NoticeAttachment> attachments = new ArrayList<>();
        JSONArray files = json.optJSONArray("notice_attachments");
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject file = files.getJSONObject(i);
            NoticeAttachment attachment = new NoticeAttachment();
            String name = file.getString("document_name");
            attachment.setAttachmentUri(file.getString("document_thumb_url"));
            attachment.setAttachmentName(name);
            // The type is the lowercased text after the last dot: "Plan.PDF" gives "pdf" and
            // "a.tar.gz" gives "gz". A name with no dot, or whose only dot is first, such as
            // ".env", gives null.
            int dot = name.lastIndexOf('.');
            attachment.setAttachmentType(dot > 0 ? name.substring(dot + 1).toLowerCase() : null);
            attachment.setDocument_link(file.getString("document_link"));
            attachments.add(attachment);
        }
        Notice notice = new Notice();
        notice.setAttachments(attachments);
        notice.setSubject(json.getString("subject"));
        notice.setDescription(json.getString("body"));
        notice.setPostedBy(json.getString("posted_by_name"));
        notice.setTimeStamp(new AppUtils().formatDate(json.getString("posted_on"), context, false));
        notice.setPostStatus(json.getString("status"));
        // The status string fills both fields. ApprovalNoticesFragment compares the approved field
        // with "Approved".
        notice.setIsApproved(json.getString("status"));
        notice.setEnc_notice_id(json.getString("enc_notice_id"));
        return notice;
    }
}
