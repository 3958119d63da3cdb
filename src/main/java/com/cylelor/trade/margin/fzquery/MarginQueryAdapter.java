/*
 * Turns a list of margin target stocks into list rows built in code, each with three or four
 * equal-width cells. getView reuses a recycled row only when its cell count fits the current mode,
 * then fills the cells left to right and shows any missing value as --.
 */
package com.cylelor.trade.margin.fzquery;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the margin target lists, in the columns of the list title: stock/code, (amount that
 * can be sold, for short selling), margin ratio, status.
 */
public class MarginQueryAdapter extends BaseAdapter {
    private final Context context;
    private final List<QueryStockItem> items;
    /**
     * When true, an extra sellable-amount cell sits between the name cell and the ratio cell,
     * giving four cells instead of three.
     */
    private final boolean withAmount;

    public MarginQueryAdapter(Context context, List<QueryStockItem> items) {
        this(context, items, false);
    }

    public MarginQueryAdapter(Context context, List<QueryStockItem> items, boolean withAmount) {
        this.context = context;
        this.items = items;
        this.withAmount = withAmount;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public QueryStockItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static String text(String value) {
        // Null or blank values show as --, and others are trimmed; for example " 0.5 " shows as
        // 0.5.
        return value == null || value.trim().length() == 0 ? "--" : value.trim();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        int columns = withAmount ? 4 : 3;
        // A recycled row with a different cell count is rebuilt, because filling it would either
        // reach past its last child or leave a stale cell.
        if (row == null || row.getChildCount() != columns) {
            row = new LinearLayout(context);
            row.setPadding(20, 24, 20, 24);
            for (int i = 0; i < columns; i++) {
                TextView cell = new TextView(context);
                cell.setGravity(i == 0 ? Gravity.START : Gravity.CENTER);
                // Zero width with weight 1 splits the row width evenly among the cells.
                row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        QueryStockItem item = getItem(position);
        // i walks the cells in order; without withAmount the amount cell is skipped, so ratio and
        // status land in cells 1 and 2 instead of 2 and 3.
        int i = 0;
        ((TextView) row.getChildAt(i++)).setText(text(item.getStockName()) + "\n" + text(item.getStockCode()));
        if (withAmount) {
            ((TextView) row.getChildAt(i++)).setText(text(item.getEnableAmount()));
        }
        ((TextView) row.getChildAt(i++)).setText(text(item.getBailRatio()));
        ((TextView) row.getChildAt(i)).setText(text(item.getStatus()));
        return row;
    }
}
