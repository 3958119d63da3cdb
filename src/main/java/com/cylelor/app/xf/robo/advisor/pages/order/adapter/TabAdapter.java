/*
 * Shows each string of the given list as the text of one tab row; every row uses the same layout
 * and holder type.
 */
package com.cylelor.app.xf.robo.advisor.pages.order.adapter;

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
        // Every position gets a TabViewHolder, whatever viewType is passed in.
        return new TabViewHolder(parent, this, viewType);
    }

    private class TabViewHolder extends ViewHolder<ItemAdapter<String>, String> {

        private TextView tabText;

        public TabViewHolder(ViewGroup parent, ItemAdapter<String> owner, int viewType) {
            super(parent, owner, viewType);
        }

        @Override
        public void bind(int position, String data) {
            super.bind(position, data);
            tabText.setText(data);
        }

        @Override
        protected void onViewCreated(View itemView) {
            super.onViewCreated(itemView);
            // tv_tab is looked up once per row here and then reused by every bind of that row.
            tabText = (TextView) itemView.findViewById(R.id.tv_tab);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_zntg_merchan_tab;
        }
    }
}
