package com.wellebex.winner.trade.views.listview;

import java.util.ArrayList;
import java.util.List;

/**
 * The column titles of a list; null entries are left out.
 */
public class ListHeader {
    private final String[] titles;

    public ListHeader(String... names) {
        List<String> out = new ArrayList<>();
        if (names != null) for (String n : names) if (n != null) out.add(n);
        titles = out.toArray(new String[0]);
    }

    public String[] getTitles() {
        return titles;
    }

    public int getColumnCount() {
        return titles.length;
    }
}
