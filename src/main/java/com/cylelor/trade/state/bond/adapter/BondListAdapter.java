/*
 * Backs a list view with an ArrayList of items, each shown through a BaseItemView that subclasses
 * build in createItemView. getView reuses the item view stored in a recycled row's tag and rebinds
 * it, and creates a new one only when there is none.
 */
package com.cylelor.trade.state.bond.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cylelor.trade.state.bond.item.BaseItemView;

import java.util.ArrayList;

/**
 * List adapter whose rows are BaseItemViews, reused through the view tag.
 */
public abstract class BondListAdapter<T> extends BaseAdapter {
    protected ArrayList<T> list;
    protected Activity activity;

    public BondListAdapter(ArrayList<T> list, Activity activity) {
        // A null list becomes an empty one, so getCount never sees null; setList does the same and
        // then refreshes the view.
        this.list = list == null ? new ArrayList<T>() : list;
        this.activity = activity;
    }

    protected abstract BaseItemView createItemView(int position);

    public void setList(ArrayList<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This relies on the tag that BaseItemView puts on its own view; a row with no tag gets a
        // new item view.
        BaseItemView<T> itemView = convertView == null ? null : (BaseItemView<T>) convertView.getTag();
        if (itemView == null) {
            itemView = createItemView(position);
        }
        T item = getItem(position);
        // A null entry is not bound, so a reused row keeps whatever it showed before.
        if (item != null) {
            itemView.bindData(item);
        }
        return itemView.getView();
    }
}
