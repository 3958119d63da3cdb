/*
 * Supplies the cells of a hot-search grid: one cell per SearchItem, then one extra view-all cell
 * at the end. getView binds each cell's text, colour and click handler. setItems only swaps the
 * list, so the owner must call notifyDataSetChanged afterwards. Clicks go out through
 * HotSearchListener: the trailing cell calls onViewAllClick and every other cell calls
 * onHotItemClick with its index and item. Until a list is set, the grid reports zero cells.
 */
package com.wellebex.winner.application.hsactivity.quote.keyboard.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;

import java.util.List;

public class HotSearchAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setItems is called. getCount and getItemAt treat null as no cells; getView reads
     * the list directly, so it only runs once a list is set.
     */
    private List<SearchItem> items;
    private HotSearchListener listener;

    public HotSearchAdapter(Context context, HotSearchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns null for the trailing view-all index as well as for a missing list; e.g. with 3
     * items, index 3 is the view-all cell and yields null.
     */
    public SearchItem getItemAt(int index) {
        return items != null && index < items.size() ? items.get(index) : null;
    }

    public void setItems(List<SearchItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // one extra cell at the end for the "view full list" entry
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public Object getItem(int index) {
        return getItemAt(index);
    }

    @Override
    public long getItemId(int index) {
        // Positions double as ids, so ids change whenever the list is replaced.
        return index;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when the grid offers none to recycle; the holder is kept as the
        // tag so reuse skips findViewById and the background lookup.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.stock_search_hot_item, null);
            holder.stockName = (TextView) convertView.findViewById(R.id.stock_name);
            convertView.setBackground(ResourceManager.getDrawable("stockSearchHotBg"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An index equal to size is the extra cell added by getCount; e.g. 5 items give stock
        // cells 0-4 and view-all cell 5.
        if (index == items.size()) {
            holder.stockName.setText("查看完整榜单");
            holder.stockName.setTextColor(ResourceManager.getColorValue("stockSearchHotText"));
            // Text, colour and listener are reset on every bind, because a recycled view may last
            // have served the other kind of cell.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onViewAllClick();
                }
            });
        } else {
            holder.stockName.setText(items.get(index).getName());
            holder.stockName.setTextColor(ResourceManager.getColorValue("stockSearchItemName"));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read at click time, so it is whatever the current list holds at
                    // that index.
                    listener.onHotItemClick(index, items.get(index));
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        TextView stockName;
    }

    interface HotSearchListener {
        void onViewAllClick();

        void onHotItemClick(int index, SearchItem selected);
    }
}
