/*
 * Backs a dropdown of "code-name" strings with a filter that runs over a private copy of all
 * items. Each query therefore starts from the full list, even though the shown list is cleared and
 * refilled. getEntry maps a suggestion back to its value in entries, using the part before the
 * first '-'.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Suggestions "code-name" for a code field, with the entry of each code; the filter keeps the suggestions whose code
 * starts with, or whose name contains, the typed text.
 */
public class StockCodeAdapter extends ArrayAdapter<String> {
    private final Map<String, ?> entries;
    private final List<String> all;
    private Filter filter;

    public StockCodeAdapter(Context context, Map<String, ?> entries, String[] items) {
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(Arrays.asList(items)));
        this.entries = entries;
        this.all = new ArrayList<>(Arrays.asList(items));
    }

    /** The entry of a suggestion "code-name", or of a code. */
    public Object getEntry(String item) {
        if (item == null) return null;
        int i = item.indexOf('-');
        // With a '-' at index 0 or no '-' at all, the whole string is the key; "600000-Abc" looks
        // up "600000", and "600000" looks up itself.
        return entries.get(i > 0 ? item.substring(0, i) : item);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence typed) {
                    List<String> kept = new ArrayList<>();
                    // Matching ignores case by upper-casing both sides with Locale.US; empty or
                    // null input keeps every item.
                    String t = typed == null ? "" : typed.toString().trim().toUpperCase(Locale.US);
                    for (String item : all) {
                        String u = item.toUpperCase(Locale.US);
                        int i = u.indexOf('-');
                        // startsWith tests the whole string, so it matches a code prefix; the name
                        // part after the first '-' is searched anywhere, so "bc" keeps
                        // "600000-Abc".
                        if (t.length() == 0 || u.startsWith(t) || (i > 0 && u.substring(i + 1).contains(t))) kept.add(item);
                    }
                    FilterResults r = new FilterResults();
                    r.values = kept;
                    r.count = kept.size();
                    return r;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence typed, FilterResults results) {
                    // Per-call notification is turned off so that clear and addAll cause one
                    // refresh instead of two.
                    setNotifyOnChange(false);
                    clear();
                    addAll((List<String>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
