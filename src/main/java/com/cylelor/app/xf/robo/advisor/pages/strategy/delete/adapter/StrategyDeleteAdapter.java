/*
 * Binds each StrategyInfo of the strategy deletion list to one row. The adapter creates a
 * StrategyDeleteItemHolder per view. The holder looks up its two views once in onViewCreated, and
 * bind fills them for every item it shows. The row's checked state mirrors item.isChecked(), so
 * the list reflects whatever selection is stored on the items themselves.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.delete.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xm.R;

/**
 * 方案删除页面List Adapter
 */

public class StrategyDeleteAdapter extends ItemAdapter<StrategyInfo>{

    @Override
    protected ViewHolder<ItemAdapter<StrategyInfo>, StrategyInfo> createViewHolder(ViewGroup parent, int viewType) {
        return new StrategyDeleteItemHolder(parent, this, viewType);
    }

    /**
     * 方案删除页面条目Holder
     */
    public class StrategyDeleteItemHolder extends ViewHolder<ItemAdapter<StrategyInfo>, StrategyInfo>{
        private CheckedTextView nameView;
        private TextView dateView;
        public StrategyDeleteItemHolder(ViewGroup parent, ItemAdapter<StrategyInfo> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected void onViewCreated(View view) {
            nameView = (CheckedTextView) view.findViewById(R.id.ctv_name);
            dateView = (TextView) view.findViewById(R.id.tv_create_date);
        }

        @Override
        public void bind(int position, StrategyInfo item) {
            super.bind(position, item);

            nameView.setText(item.getName());
            // The check mark is read from the item rather than kept in the view, so a recycled row
            // shows the state of its new item, not the old one.
            nameView.setChecked(item.isChecked());
            dateView.setText(RoboAdvisorUtils.formatDate(item.getCreateDate()));
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_strategy_delete_item;
        }
    }
}
