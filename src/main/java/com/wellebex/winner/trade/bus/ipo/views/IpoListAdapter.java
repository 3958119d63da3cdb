/*
 * Feeds a ListView with an optional header line followed by IpoRow rows, all drawn with
 * TitleListItemView. offset() is 1 when a header is set and 0 otherwise, and each position maps to
 * a row by subtracting it. Each data view carries its index in rows as its tag, so the one shared
 * click listener can use getTag to tell which row was tapped.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.winner.trade.views.listview.ListHeader;
import com.wellebex.winner.trade.views.listview.TitleListItemView;

import java.util.ArrayList;

/**
 * IPO rows under a header row; a row view carries its row index as tag for the click listener.
 */
public class IpoListAdapter extends BaseAdapter {
    private final Context context;
    private ListHeader header;
    private ArrayList<IpoRow> rows = new ArrayList<>();
    private View.OnClickListener onItemClick;

    public IpoListAdapter(Context context) {
        this.context = context;
    }

    public void setHeader(ListHeader header) {
        this.header = header;
    }

    public void setRows(ArrayList<IpoRow> rows) {
        // Null becomes an empty list. Neither setter calls notifyDataSetChanged, so the caller
        // must do that to redraw.
        this.rows = rows == null ? new ArrayList<IpoRow>() : rows;
    }

    public void setOnItemClick(View.OnClickListener listener) {
        onItemClick = listener;
    }

    private int offset() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        // For example, 3 rows with a header give a count of 4, and 3 without one.
        return rows.size() + offset();
    }

    @Override
    public Object getItem(int position) {
        // With a header, position 0 returns the header and position 2 returns rows.get(1).
        return position < offset() ? header : rows.get(position - offset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TitleListItemView; otherwise a new one is
        // made.
        TitleListItemView v = convertView instanceof TitleListItemView ? (TitleListItemView) convertView : new TitleListItemView(context);
        if (position < offset()) {
            v.setTexts(header.getTitles());
            // A recycled view may still hold a row's listener, so it is cleared here and taps on
            // the header do nothing.
            v.setOnClickListener(null);
            return v;
        }
        int row = position - offset();
        v.setCells(rows.get(row).getCells());
        // The tag is the index in rows, not the list position: with a header, position 1 is tagged
        // 0.
        v.setTag(row);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so a setOnItemClick made after the view was
                // built still applies.
                if (onItemClick != null) onItemClick.onClick(view);
            }
        });
        return v;
    }
}
