/*
 * Shows one stock per row with its name, code, current price and an optional industry label.
 * createViewHolder makes a StockItemViewHolder, whose onViewCreated finds the four text views that
 * bind then fills from a StockInfo.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xm.R;

public class StockItemAdapter extends ItemAdapter<StockInfo> {

    @Override
    public ViewHolder<ItemAdapter<StockInfo>, StockInfo> createViewHolder(ViewGroup parent, int viewType) {
        return new StockItemViewHolder(parent, this, viewType);
    }

    public class StockItemViewHolder extends ViewHolder<ItemAdapter<StockInfo>, StockInfo> {

        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView priceView;
        private TextView industryView;

        public StockItemViewHolder(ViewGroup parent, ItemAdapter<StockInfo> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, StockInfo rowData) {
            super.bind(position, rowData);
            stockNameView.setText(rowData.getStockName());
            stockCodeView.setText(rowData.getStockCode());
            // The price arrives from StockInfo as a ready-made string, so no number formatting
            // happens here.
            priceView.setText(rowData.getNewPriceStr());

            // The industry text is set even when the label is hidden. GONE also frees the label's
            // space, unlike INVISIBLE. Because rows are reused, visibility is reset on every bind
            // so a recycled row never keeps the previous stock's state.
            industryView.setText(rowData.getIndustry());
            industryView.setVisibility(rowData.isShowIndustry() ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void onViewCreated(View itemView) {
            stockNameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            stockCodeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            priceView = (TextView) itemView.findViewById(R.id.tv_current_price);
            industryView = (TextView) itemView.findViewById(R.id.tv_industry);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_strategy_stock_item;
        }
    }
}
