/*
 * Holds the list behind a ListView and answers the count, item and id queries from it, while a
 * subclass supplies getView. setItems swaps the whole list and tells the view to redraw, so every
 * row is read from the current list.
 */
package com.wellebex.winner.trade.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of items; the subclass makes the row views.
 */
public abstract class BaseTradeAdapter extends BaseAdapter {
    protected final Context context;
    protected List<?> items = new ArrayList<>();

    public BaseTradeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<?> items) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public List<?> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0..size-1 throws from List.get.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
