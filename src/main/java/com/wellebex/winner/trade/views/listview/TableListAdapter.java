/*
 * Adapts a list of ListRow under an optional ListHeader for a ListView, drawing each position with
 * a TitleListItemView. When a header is set it takes position 0 and every row moves down by one.
 * offset holds that shift, and getCount, getItem and getView all apply it.
 */
package com.wellebex.winner.trade.views.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of cells under a header row (position 0 when there is a header); clicks go to the listener by row.
 */
public class TableListAdapter extends BaseAdapter {
    protected final Context context;
    private ListHeader header;
    private List<ListRow> rows = new ArrayList<>();
    private ListItemClickListener listener;

    public TableListAdapter(Context context) {
        this.context = context;
    }

    public void setHeader(ListHeader header) {
        this.header = header;
    }

    public void setRows(ArrayList<ListRow> rows) {
        // Keeps the given list itself. Neither setter calls notifyDataSetChanged, so the caller
        // must.
        this.rows = rows == null ? new ArrayList<ListRow>() : rows;
    }

    public void setItemClickListener(ListItemClickListener listener) {
        this.listener = listener;
    }

    private int offset() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        return rows.size() + offset();
    }

    @Override
    public Object getItem(int position) {
        // For example, with a header, position 0 gives the header and position 1 gives
        // rows.get(0).
        return position < offset() ? header : rows.get(position - offset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TitleListItemView v = convertView instanceof TitleListItemView ? (TitleListItemView) convertView : new TitleListItemView(context);
        if (position < offset()) {
            v.setTexts(header.getTitles());
            // Clears any listener a reused row view still carries, so the header row is not
            // clickable.
            v.setOnClickListener(null);
        } else {
            final int row = position - offset();
            v.setCells(rows.get(row).getCells());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the row index, not the list position: with a header, position 3
                    // reports row 2.
                    if (listener != null) listener.onItemClick(row);
                }
            });
        }
        return v;
    }
}
