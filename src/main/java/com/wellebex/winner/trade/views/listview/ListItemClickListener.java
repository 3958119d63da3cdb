package com.wellebex.winner.trade.views.listview;

/**
 * Clicks on a table list: on a cell, and on a row.
 */
public interface ListItemClickListener {
    void onItemClick(TableListAdapter adapter, ListCell cell, int position, int index);

    void onItemClick(int position);
}
