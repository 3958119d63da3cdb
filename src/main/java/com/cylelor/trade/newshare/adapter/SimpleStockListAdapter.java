/*
 * Base for adapters backed by a list of NewSharePurchaseItem. It holds the context and the list,
 * sizes the list view from it and returns list entries as items, leaving getView to subclasses.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.trade.newshare.model.NewSharePurchaseItem;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleStockListAdapter extends BaseAdapter {
    protected Context context;
    protected List<NewSharePurchaseItem> items;

    public SimpleStockListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    /**
     * Skips a null view, so a layout without the id just leaves that field unset.
     */
    protected void setTextIfPresent(TextView tv, String text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int itemId) {
        return this.items.get(itemId);
    }

    @Override
    public long getItemId(int itemId) {
        return itemId;
    }
}
