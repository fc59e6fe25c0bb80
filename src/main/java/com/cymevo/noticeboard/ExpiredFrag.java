/*
 * Reuses ApprovalFrag's request and row path but reverses the include flags. It keeps every row
 * and always opens the read-only view, so the approval branch never runs here.
 */
package com.cymevo.noticeboard;

import com.cymevo.server.ServerConnection;

import org.json.JSONObject;

/** Expired tab of NoticeBoard: the notices past their expiry date (m_get_my_notices_list with only include_expired). */
public class ExpiredFrag extends ApprovalFrag {

    @Override
    ServerConnection noticesRequest() {
        // The parent has already set both include flags; the next two calls set them again with
        // the reverse values.
        ServerConnection connection = super.noticesRequest();
        connection.addParams("include_active", false);
        connection.addParams("include_expired", true);
        return connection;
    }

    @Override
    boolean keep(JSONObject notice) {
        return true;
    }

    @Override
    void openNotice(JSONObject notice) {
        openNoticeView(notice);
    }

    @Override
    String emptyMessage() {
        return "There are no expired notices";
    }
}
