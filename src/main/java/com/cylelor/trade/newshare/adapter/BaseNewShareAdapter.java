/*
 * Holds the context, inflater, ViewHelper and row layout id shared by the new-share list adapters;
 * subclasses keep their own data lists and supply getCount and getView.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.cylelor.trade.newshare.model.NewSharePurchaseItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNewShareAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<NewSharePurchaseItem> items;
    protected int layoutId;
    protected ViewHelper viewHelper;

    public BaseNewShareAdapter(Context context, int layoutId) {
        this.context = context;
        this.items = new ArrayList();
        this.viewHelper = new ViewHelper(context);
        this.inflater = LayoutInflater.from(context);
        // A zero layoutId leaves the field at its default of 0, so subclasses that inflate it need
        // a real id.
        if (layoutId != 0) {
            this.layoutId = layoutId;
        }
    }

    @Override
    public Object getItem(int itemId) {
        return itemId;
    }

    @Override
    public long getItemId(int itemId) {
        return itemId;
    }
}
