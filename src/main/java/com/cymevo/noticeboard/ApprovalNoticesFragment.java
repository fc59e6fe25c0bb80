package com.cymevo.noticeboard;

import com.cymevo.acr.datamodel.Notice;

/** "For Approval" page of ViewApproveNotices: the active notices still waiting for approval. */
public class ApprovalNoticesFragment extends NoticeListFragment {

    @Override
    protected boolean activeNotices() {
        return true;
    }

    @Override
    protected boolean keep(Notice notice) {
        return !"Approved".equals(notice.getIsApproved());
    }

    @Override
    protected String emptyText() {
        return "There are no notices waiting for approval";
    }
}
