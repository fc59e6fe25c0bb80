package com.cymevo.customviews.pinnedheader;

import android.content.Context;
import android.widget.SectionIndexer;

import com.cymevo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Sections of an (already sorted) list of names for the pinned headers: consecutive names with
 * the same key form one section. The key is the name's first letter ("#" for anything else), or,
 * when the list is indexed by unit, the unit's block (the text before its first "-" or space).
 */
public class StringArrayAlphabetIndexer implements SectionIndexer {

    /** One section: its title and the position of its first item. */
    public static class AlphaBetSection {
        private final String name;
        private final int startIndex;
        private int endIndex;

        AlphaBetSection(String name, int startIndex) {
            this.name = name;
            this.startIndex = startIndex;
            this.endIndex = startIndex;
        }

        public String getName() {
            return name;
        }
    }

    private final AlphaBetSection[] sections;
    private final int[] sectionOfPosition;

    /**
     * @param upperCase whether letter keys are upper-cased (so "anil" and "Amit" share "A")
     * @param indexBy   what the names are: R.string.sort_index_by_unit means unit names
     */
    public StringArrayAlphabetIndexer(String[] names, boolean upperCase, String indexBy, Context context) {
        boolean byUnit = context != null && context.getString(R.string.sort_index_by_unit).equals(indexBy);
        List<AlphaBetSection> list = new ArrayList<>();
        sectionOfPosition = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            String key = keyOf(names[i], upperCase, byUnit);
            AlphaBetSection last = list.isEmpty() ? null : list.get(list.size() - 1);
            if (last == null || !last.name.equals(key)) {
                last = new AlphaBetSection(key, i);
                list.add(last);
            }
            last.endIndex = i;
            sectionOfPosition[i] = list.size() - 1;
        }
        sections = list.toArray(new AlphaBetSection[0]);
    }

    private static String keyOf(String name, boolean upperCase, boolean byUnit) {
        String text = name == null ? "" : name.trim();
        if (byUnit) {
            int cut = text.length();
            int dash = text.indexOf('-'), space = text.indexOf(' ');
            if (dash > 0) cut = Math.min(cut, dash);
            if (space > 0) cut = Math.min(cut, space);
            String block = text.substring(0, cut).trim();
            return block.isEmpty() ? "#" : (upperCase ? block.toUpperCase(Locale.getDefault()) : block);
        }
        if (text.isEmpty() || !Character.isLetter(text.charAt(0))) return "#";
        String letter = text.substring(0, 1);
        return upperCase ? letter.toUpperCase(Locale.getDefault()) : letter;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sections.length == 0) return 0;
        return sections[Math.max(0, Math.min(sections.length - 1, sectionIndex))].startIndex;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (sectionOfPosition.length == 0) return 0;
        return sectionOfPosition[Math.max(0, Math.min(sectionOfPosition.length - 1, position))];
    }
}
