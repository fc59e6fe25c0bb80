/*
 * Adapts a subclass's current item list to a PinnedHeaderListView. Row counts and items come from
 * getOriginalList, and every section question goes to the SectionIndexer set with
 * setSectionIndexer. Until an indexer is set there are no sections and the pinned header stays
 * gone. The list calls getPinnedHeaderState and then configurePinnedHeader for the first visible
 * position. Subclasses call bindSectionHeader while building each row, so the in-row headers match
 * the pinned one.
 */
package com.cymevo.customviews.pinnedheader;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base of the searchable contact lists with pinned section headers: the items are the subclass's
 * current (possibly filtered) list, the sections come from the section indexer set with
 * {@link #setSectionIndexer}, and each row shows its section's header when it is the first of it.
 */
public abstract class SearchablePinnedHeaderListViewAdapter<T> extends BaseAdapter
        implements SectionIndexer, AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

    /**
     * Null until setSectionIndexer; its answers must describe the list getOriginalList returns
     * now, so it must be replaced when the filter changes that list.
     */
    private SectionIndexer sectionIndexer;
    private int pinnedHeaderBackgroundColor = Color.LTGRAY;
    private int pinnedHeaderTextColor = Color.BLACK;

    /** The items shown now (the filter replaces it). */
    public abstract ArrayList<T> getOriginalList();

    public abstract Filter getFilter();

    public abstract CharSequence getSectionTitle(int sectionIndex);

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

    public void setPinnedHeaderBackgroundColor(int color) {
        pinnedHeaderBackgroundColor = color;
    }

    public void setPinnedHeaderTextColor(int color) {
        pinnedHeaderTextColor = color;
    }

    @Override
    public int getCount() {
        ArrayList<T> list = getOriginalList();
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return getOriginalList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable across filtering.
        return position;
    }

    // ---- sections ----

    @Override
    public Object[] getSections() {
        return sectionIndexer == null ? new Object[0] : sectionIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Without an indexer, sections come back as -1, which bindSectionHeader and
        // configurePinnedHeader treat as "no section".
        return sectionIndexer == null ? -1 : sectionIndexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionIndexer == null ? -1 : sectionIndexer.getSectionForPosition(position);
    }

    /**
     * Shows the header (with its section's title) on the first row of a section and hides it on
     * the others; the divider, when given, shows only on rows followed by one of the same section.
     */
    protected void bindSectionHeader(TextView headerView, View dividerView, int position, View separatorView) {
        int section = getSectionForPosition(position);
        // For example, with section B starting at 3, row 3 shows the "B" header and rows 4 and 5
        // hide theirs.
        boolean first = section >= 0 && getPositionForSection(section) == position;
        if (first) {
            headerView.setText(getSectionTitle(section));
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
        // The last row of the whole list also counts as last of its section, so it never gets a
        // divider.
        boolean lastOfSection = position + 1 >= getCount() || getSectionForPosition(position + 1) != section;
        if (dividerView != null) dividerView.setVisibility(lastOfSection ? View.GONE : View.VISIBLE);
        if (separatorView != null) separatorView.setVisibility(lastOfSection ? View.GONE : View.VISIBLE);
    }

    // ---- pinned header ----

    @Override
    public int getPinnedHeaderState(int position) {
        if (sectionIndexer == null || getCount() == 0 || position < 0 || position >= getCount()) {
            return PINNED_HEADER_GONE;
        }
        int section = getSectionForPosition(position);
        // An indexer may clamp an index past its last section to the last section's start
        // (StringArrayAlphabetIndexer does). The sections-length check below keeps the final
        // section from being reported as pushed up.
        int nextSectionPosition = getPositionForSection(section + 1);
        // Pushed up only on a section's last row. For example, with A at rows 0 to 2 and B
        // starting at 3, position 2 is pushed up, so B's first row slides the A header out.
        // Positions 0 and 1 stay visible.
        return nextSectionPosition != -1 && position == nextSectionPosition - 1 && section + 1 < getSections().length
                ? PINNED_HEADER_PUSHED_UP : PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        if (section < 0) return;
        TextView title = findTextView(header);
        if (title != null) {
            title.setText(getSectionTitle(section));
            // The given alpha replaces the colour's own alpha and keeps its red, green and blue.
            // At alpha 255 a half-transparent configured colour shows opaque.
            title.setTextColor(Color.argb(alpha, Color.red(pinnedHeaderTextColor), Color.green(pinnedHeaderTextColor), Color.blue(pinnedHeaderTextColor)));
        }
        header.setBackgroundColor(Color.argb(alpha, Color.red(pinnedHeaderBackgroundColor), Color.green(pinnedHeaderBackgroundColor), Color.blue(pinnedHeaderBackgroundColor)));
    }

    /**
     * Depth-first search of the header's views; the first TextView found gets the title, and a
     * header without one only gets the background.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- scrolling: keeps the pinned header in step ----

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Lets this adapter, registered as the list's scroll listener, re-pin the header too.
        // Other list types are ignored.
        if (view instanceof PinnedHeaderListView) ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
    }
}
