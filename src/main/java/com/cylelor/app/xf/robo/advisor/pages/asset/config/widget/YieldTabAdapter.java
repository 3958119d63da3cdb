/*
 * Binds period labels into tab views and picks each tab's background by its place in the row, so
 * the two end tabs get shapes that differ from the middle ones.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.config.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xm.R;

import java.util.List;

public class YieldTabAdapter extends ItemAdapter<String> {


    public YieldTabAdapter(List<String> items) {
        super(items);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public ViewHolder<ItemAdapter<String>, String> createViewHolder(ViewGroup parent, int viewType) {
        return new YieldTabHolder(parent, this, viewType);
    }

    public class YieldTabHolder extends ViewHolder<ItemAdapter<String>, String> {

        private TextView label;

        public YieldTabHolder(ViewGroup parent, ItemAdapter<String> owner, int viewType) {
            super(parent, owner, viewType);
        }

        @Override
        public void bind(int position, String data) {
            super.bind(position, data);
            label.setText(data);
            int count = YieldTabAdapter.this.getCount();
            // With 4 tabs, position 0 gets the left shape, 3 gets the right shape, and 1 and 2 get
            // the plain one. A single tab fails the first test because it is also the last, so it
            // gets the right shape.
            if (position == 0 && position != count - 1) {
                label.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab_left);
            } else if (position == (count - 1) && count != 0) {
                label.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab_right);
            } else {
                label.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab);
            }
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            // The cast requires the root of the tab layout to be a TextView; otherwise it throws
            // ClassCastException.
            label = (TextView) view;
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.zntg_yield_chart_tab;
        }
    }
}
