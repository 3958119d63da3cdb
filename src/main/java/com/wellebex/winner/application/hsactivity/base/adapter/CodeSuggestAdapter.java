package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;

import java.util.Map;

/**
 * Code suggestions of the order screens; see StockCodeAdapter.
 */
public class CodeSuggestAdapter extends StockCodeAdapter {
    public CodeSuggestAdapter(Context context, Map<String, ?> entries, String[] items) {
        super(context, entries, items);
    }
}
