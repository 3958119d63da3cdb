/*
 * Adapts a list of items for TitleListView's ListView, with one TitleListItemView per item. A
 * ListRow item shows its cells in columns, and any other item shows String.valueOf of itself in a
 * single column. The titles are only stored here, for TitleListView to draw. A click is reported
 * to the OnItemMenuClickListener.
 */
package com.wellebex.winner.trade.views.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows (ListRow) of a titled list; the titles are shown by the TitleListView above the rows.
 */
public class TitleListAdapter extends BaseAdapter {
    protected final Context context;
    private List<?> items = new ArrayList<>();
    private String[] titles = new String[0];
    private OnItemMenuClickListener listener;

    public TitleListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        // The list is kept, not copied, and neither setter notifies the list view.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setTitles(String[] titles) {
        this.titles = titles == null ? new String[0] : titles;
    }

    public String[] getTitles() {
        return titles;
    }

    /**
     * Package-private: TitleListView hands its listener down through this.
     */
    void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TitleListItemView v = convertView instanceof TitleListItemView ? (TitleListItemView) convertView : new TitleListItemView(context);
        // A null item shows as the text "null".
        Object item = items.get(position);
        if (item instanceof ListRow) v.setCells(((ListRow) item).getCells());
        else v.setTexts(new String[]{String.valueOf(item)});
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the clicked view with the item's position; the last argument is always 0
                // here.
                if (listener != null) listener.onItemClick(TitleListAdapter.this, v, position, 0);
            }
        });
        return v;
    }
}
