/*
 * Supplies the tab bar with one row per label string. Each row inflates the tab layout, caches its
 * text view once, and sets the label on bind.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xm.R;

import java.util.List;

public class TabAdapter extends ItemAdapter<String> {
    public TabAdapter(List<String> items) {
        super(items);
    }

    @Override
    protected ViewHolder<ItemAdapter<String>, String> createViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every tab uses the same holder and layout.
        return new TabViewHolder(parent, this, viewType);
    }
    /**
     * A private inner class, so only this adapter creates these holders.
     */
    private class TabViewHolder extends ViewHolder<ItemAdapter<String>, String> {
        private TextView tabText;
        public TabViewHolder(ViewGroup parent, ItemAdapter<String> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_zntg_home_tab;
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            tabText = (TextView) view.findViewById(R.id.tv_tab);
        }

        @Override
        public void bind(int position, String item) {
            super.bind(position, item);
            // Shows the label exactly as given in the list, with no formatting.
            tabText.setText(item);
        }
    }
}
