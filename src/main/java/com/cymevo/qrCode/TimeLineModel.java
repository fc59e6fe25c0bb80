/*
 * Holds a title, two description lines and a last-date flag for one timeline entry, set only
 * through its constructors.
 */
package com.cymevo.qrCode;

public class TimeLineModel {

    String Title;
    String RowOnceDesc;
    String RowTwoDesc;
    boolean isLastDate;

    public TimeLineModel(String title, String rowOnceDesc, String rowTwoDesc, boolean isLastDate)
    {
        this.Title=title;
        this.RowOnceDesc=rowOnceDesc;
        this.RowTwoDesc=rowTwoDesc;
        this.isLastDate = isLastDate;
    }

    /**
     * Leaves isLastDate at its default false, so entries built this way never report being the
     * last date.
     */
    public TimeLineModel(String title, String rowOnceDesc, String rowTwoDesc)
    {
        this.Title=title;
        this.RowOnceDesc=rowOnceDesc;
        this.RowTwoDesc=rowTwoDesc;
    }

    public boolean getIsLastDate() {
        return isLastDate;
    }
    public String getTitle() {
        return Title;
    }

    public String getRowOnceDesc() {
        return RowOnceDesc;
    }

    public String getRowTwoDesc() {
        return RowTwoDesc;
    }
}
