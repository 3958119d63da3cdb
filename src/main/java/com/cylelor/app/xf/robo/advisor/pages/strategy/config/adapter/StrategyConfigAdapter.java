/*
 * Binds a mixed list of strategy configuration rows to views, choosing the holder for each row
 * from the item's own type. Rows of type 1 get a loading holder that forwards clicks to the
 * listener set on the adapter. Rows of any other type get the private stock holder. That holder
 * looks up its four text views once when its view is created, then fills them on every bind from
 * the row's stock info. Because the listener is copied into a loading holder only when that holder
 * is created, `setListener` must run before the list is first laid out.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.config.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategy.LoadDataHolder;
import com.cylelor.app.xm.R;

public class StrategyConfigAdapter extends ItemAdapter<StrategyConfigItem> {
    private LoadDataHolder.ItemClickListener listener;

    @Override
    protected int getViewType(int position) {
        // The view type is the item's own type field, so `createViewHolder` receives 1 for loading
        // rows and 2 for stock rows built by the presenter.
        return getItem(position).getType();
    }

    @Override
    protected ViewHolder<ItemAdapter<StrategyConfigItem>, StrategyConfigItem> createViewHolder(ViewGroup parent, int viewType) {
        // 类型 1 为加载项
        if (1 == viewType){
            // The listener is read here, at creation time, so a later `setListener` call does not
            // reach holders that already exist.
            LoadDataHolder<StrategyConfigItem> holder = new LoadDataHolder<>(parent, this, viewType);
            holder.setListener(listener);
            return holder;
        }
        // Every type other than 1 falls through to the stock row, including unexpected values such
        // as 0 or 3.
        return new StockItemHolder(parent, this, viewType);
    }

    /**
     * Stored for loading holders created after this call; holders created earlier keep the
     * listener they were given.
     */
    public void setListener(LoadDataHolder.ItemClickListener listener) {
        this.listener = listener;
    }

    private class StockItemHolder extends ViewHolder<ItemAdapter<StrategyConfigItem>, StrategyConfigItem>{

        private TextView nameText;
        private TextView codeText;
        private TextView priceText;
        private TextView industryText;

        StockItemHolder(ViewGroup parent, ItemAdapter<StrategyConfigItem> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, StrategyConfigItem viewData) {
            super.bind(position, viewData);
            StockInfo stockInfo = viewData.getStockInfo();
            if (stockInfo != null){
                nameText.setText(stockInfo.getStockName());
                codeText.setText(stockInfo.getStockCode());
                priceText.setText(stockInfo.getNewPriceStr());
                industryText.setText(stockInfo.getIndustry());
                // The industry line collapses with GONE rather than INVISIBLE, so a hidden
                // industry takes no space; the presenter sets this flag to true for loaded stocks.
                industryText.setVisibility(stockInfo.isShowIndustry() ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        protected void onViewCreated(View v) {
            super.onViewCreated(v);
            nameText = (TextView) v.findViewById(R.id.tv_stock_name);
            codeText = (TextView) v.findViewById(R.id.tv_stock_code);
            priceText = (TextView) v.findViewById(R.id.tv_current_price);
            industryText = (TextView) v.findViewById(R.id.tv_industry);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_strategy_stock_item;
        }

    }

}
