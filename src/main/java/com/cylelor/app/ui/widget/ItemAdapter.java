/*
 * Base for flat list adapters over a plain list. The subclass supplies a holder per view type.
 * getView reuses a recycled view's tagged holder when its type matches, otherwise it inflates a
 * new one, and then it binds the item at that position. A null list counts as empty, and positions
 * outside the list yield a null item.
 */
package com.cylelor.app.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemAdapter<I> extends BaseAdapter {
    protected List<I> items;

    public ItemAdapter() {
    }

    public ItemAdapter(List<I> items) {
        this.items = items;
    }

    protected int getViewType(int position) {
        return 0;
    }

    protected abstract ViewHolder<ItemAdapter<I>, I> createViewHolder(ViewGroup parent, int viewType);

    public List<I> getItems() {
        return items;
    }

    public void setItems(List<I> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public I getItem(int i) {
        return i >= 0 && i < getCount() ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions themselves.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<ItemAdapter<I>, I> holder;
        int itemViewType = getViewType(position);

        if (convertView == null) {
            holder = createViewHolder(parent, itemViewType);
            convertView = holder.getItemView();
        } else {
            holder = (ViewHolder<ItemAdapter<I>, I>) convertView.getTag();
            // On a type mismatch the recycled view is dropped rather than rebinding a layout meant
            // for another type.
            if (itemViewType != holder.getViewType()) {
                holder = createViewHolder(parent, itemViewType);
                convertView = holder.getItemView();
            }
        }
        holder.bind(position, getItem(position));
        return convertView;
    }
}
