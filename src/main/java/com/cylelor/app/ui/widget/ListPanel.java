/*
 * Recycles nothing: each rebuild removes every row view and asks the adapter for fresh ones,
 * passing no convertView.
 */
package com.cylelor.app.ui.widget;

import android.database.DataSetObserver;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * Shows all rows of an adapter inside a LinearLayout (for lists inside scrolling pages), and builds them again
 * whenever the adapter's data changes.
 */
public class ListPanel {
    private final LinearLayout container;
    private Adapter adapter;
    /**
     * A change and an invalidation both rebuild every row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public ListPanel(LinearLayout container) {
        this.container = container;
    }

    /**
     * The observer moves from the old adapter to the new one, so only the current adapter can
     * trigger a rebuild; a null adapter leaves the container empty.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    private void fill() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
    }
}
