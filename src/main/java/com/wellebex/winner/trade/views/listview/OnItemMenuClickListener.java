package com.wellebex.winner.trade.views.listview;

/**
 * Clicks on a titled list: on a cell of a row, and on an entry of the row's menu.
 */
public interface OnItemMenuClickListener {
    void onItemClick(TitleListAdapter adapter, TitleListItemView itemView, int index, int itemIndex);

    void onMenuItemClick(int index);
}
