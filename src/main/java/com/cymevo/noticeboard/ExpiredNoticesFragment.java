package com.cymevo.noticeboard;

import com.cymevo.acr.datamodel.Notice;

/** "Expired" page of ViewApproveNotices: the notices past their expiry date. */
public class ExpiredNoticesFragment extends NoticeListFragment {

    @Override
    protected boolean activeNotices() {
        return false;
    }

    @Override
    protected boolean keep(Notice notice) {
        return true;
    }

    @Override
    protected String emptyText() {
        return "There are no expired notices";
    }
}
