/*
 * Fills the base tab's hooks with one request, one filter and one tap rule. The base loader sends
 * noticesRequest, reads rows through noticeRows and keeps the rows keep accepts. A tap goes
 * through openNotice, which picks the approval editor or the read-only view by a permission check.
 */
package com.cymevo.noticeboard;

import android.content.Intent;

import com.cymevo.auth.ACAuthorization;
import com.cymevo.server.ServerConnection;

import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Approval tab of NoticeBoard: the notices awaiting approval (status other than "Approved") among
 * the user's active notices (m_get_my_notices_list). An administrator's tap opens EditAccessLevel to
 * approve the notice; anyone else's opens it in NoticeView.
 */
public class ApprovalFrag extends NoticesFrag {

    @Override
    ServerConnection noticesRequest() {
        // Both offsets are zero, so only the first page is asked for. ExpiredFrag starts from this
        // request and sets the two include flags again.
        ServerConnection connection = new ServerConnection("m_get_my_notices_list");
        connection.addParams("include_active", true);
        connection.addParams("include_expired", false);
        connection.addParams("current_notice_offset", 0);
        connection.addParams("approval_notice_offset", 0);
        return connection;
    }

    @Override
    JSONArray noticeRows(JSONObject data) throws JSONException {
        return data.getJSONObject("notices").getJSONArray("notices_list");
    }

    @Override
    boolean keep(JSONObject notice) {
        // optString gives an empty string when the status is missing, so a row without one counts
        // as awaiting approval.
        return !"Approved".equals(notice.optString("status"));
    }

    @Override
    void openNotice(JSONObject notice) {
        // The permission key is read from the com.cymevo.url resource bundle. A missing bundle or
        // key throws MissingResourceException.
        if (ACAuthorization.getAuthorization().isAllowed(ResourceBundle.getBundle("com.cymevo.url").getString("m_approve_notice"))) {
            Intent intent = new Intent(getActivity(), EditAccessLevel.class);
            intent.putExtra("notice_id", notice.optString("enc_notice_id"));
            intent.putExtra("approve_notice", true);
            startActivity(intent);
        } else {
            openNoticeView(notice);
        }
    }

    @Override
    String emptyMessage() {
        return "There are no notices awaiting approval";
    }
}
