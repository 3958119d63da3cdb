/*
 * Stacks a TitleListItemView with the adapter's titles above a ListView of its rows. The click
 * listener is kept here and handed to the adapter both when the adapter is set and when the
 * listener is set, so the two calls can come in either order.
 */
package com.wellebex.winner.trade.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A title row over a list of rows.
 */
public class TitleListView extends LinearLayout {
    private final TitleListItemView titleView;
    private final ListView listView;
    private OnItemMenuClickListener listener;

    public TitleListView(Context context) {
        this(context, null);
    }

    public TitleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TitleListItemView(context);
        listView = new ListView(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(TitleListAdapter adapter) {
        adapter.setOnItemMenuClickListener(listener);
        listView.setAdapter(adapter);
        // Draws the titles now, because the title row does not follow the adapter on its own.
        refreshTitle(adapter);
    }

    /** Shows the adapter's titles and its rows anew. */
    public void refreshTitle(TitleListAdapter adapter) {
        titleView.setTexts(adapter.getTitles());
        // Also tells the list that its rows may have changed, so a single call shows both new
        // titles and new rows.
        adapter.notifyDataSetChanged();
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        this.listener = listener;
        if (listView.getAdapter() instanceof TitleListAdapter) ((TitleListAdapter) listView.getAdapter()).setOnItemMenuClickListener(listener);
    }
}
