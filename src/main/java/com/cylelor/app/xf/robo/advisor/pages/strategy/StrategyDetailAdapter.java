/*
 * A multi-type list for a strategy detail screen, where each StrategyDetailItem's type picks the
 * holder that draws it. Rows are section headers, position titles, history titles, load-state
 * rows, held-stock rows and operation-history rows. getViewType returns the item's type, and
 * createViewHolder maps that number to a holder class. The retry listener set on this adapter is
 * handed to each load-state holder when it is created. Each holder finds its views once in
 * onViewCreated and fills them in bind from the item's StockInfo, OperationsInfo or resource ids.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OperationsInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xm.R;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;

public class StrategyDetailAdapter extends ItemAdapter<StrategyDetailItem> {

    private LoadDataHolder.ItemClickListener listener;

    @Override
    protected int getViewType(int position) {
        // The view type is the item's own type field, so the numbers used to build items must
        // match the ones createViewHolder checks.
        return getItem(position).getType();
    }

    @Override
    protected ViewHolder<ItemAdapter<StrategyDetailItem>, StrategyDetailItem> createViewHolder(ViewGroup parent, int viewType) {
        ViewHolder<ItemAdapter<StrategyDetailItem>, StrategyDetailItem> viewHolder;
        // Type 2 gives a position title, 5 a history title, 3 or 6 a load-state row, 4 a stock
        // position and 7 an operation record. Any other value, including 1 or 0, gets the big
        // section title.
        if (2 == viewType) {
            viewHolder = new PositionTitleHolder(parent, this, viewType);
        } else if (5 == viewType) {
            viewHolder = new HistoryTitleHolder(parent, this, viewType);
        } else if (3 == viewType || 6 == viewType) {
            LoadDataHolder<StrategyDetailItem> loadDataHolder = new LoadDataHolder<>(parent, this, viewType);
            viewHolder = loadDataHolder;
            // The listener is copied when the holder is created. Call setListener before the list
            // builds its rows, because a later call does not reach load holders that already
            // exist.
            loadDataHolder.setListener(listener);
        } else if (4 == viewType) {
            viewHolder = new PositionHolder(parent, this, viewType);
        } else if (7 == viewType) {
            viewHolder = new OperationHistoryHolder(parent, this, viewType);
        } else {
            viewHolder = new BigTitleHolder(parent, this, viewType);
        }
        return viewHolder;
    }

    public void setListener(LoadDataHolder.ItemClickListener listener) {
        this.listener = listener;
    }

    private class OperationHistoryHolder extends ViewHolder<ItemAdapter<StrategyDetailItem>, StrategyDetailItem> {
        private TextView dateView;
        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView tradePriceView;
        private TextView tradeAmountView;
        private TextView directionView;

        OperationHistoryHolder(ViewGroup parent, ItemAdapter<StrategyDetailItem> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, StrategyDetailItem item) {
            super.bind(position, item);
            OperationsInfo operationsInfo = item.getOperationsInfo();
            // The views are set only when the record is present; otherwise they keep whatever they
            // last showed.
            if (operationsInfo != null) {

                dateView.setText(RoboAdvisorUtils.formatDate(operationsInfo.getOperationDate()));

                stockNameView.setText(operationsInfo.getStockName());
                stockCodeView.setText(operationsInfo.getStockCode());
                // This builds a market-prefixed key, so market "A" and code "123" give "A-123".
                // QuoteTool reads it to decide how many decimal places the price gets.
                String codeInfo = operationsInfo.getMarket() + "-" + operationsInfo.getStockCode();
                int decimalDigits = QuoteTool.getPriceFormatType(new CodeInfo(codeInfo));

                tradePriceView.setText(RoboAdvisorUtils.formatDecimal(operationsInfo.getTradePrice(), decimalDigits));
                tradeAmountView.setText(String.valueOf(operationsInfo.getTradeAmount()));
                // An entrustBs of 1 shows the buy label, and every other value shows sell.
                directionView.setText((1 == operationsInfo.getEntrustBs()) ? R.string.zntg_stock_operate_buy : R.string.zntg_stock_operate_sell);
            }
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            dateView = (TextView) view.findViewById(R.id.tv_date);
            stockNameView = (TextView) view.findViewById(R.id.tv_stock_name);
            stockCodeView = (TextView) view.findViewById(R.id.tv_stock_code);
            tradePriceView = (TextView) view.findViewById(R.id.tv_trade_price);
            tradeAmountView = (TextView) view.findViewById(R.id.tv_trade_amount);
            directionView = (TextView) view.findViewById(R.id.tv_direction);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_strategy_detail_history_item;
        }
    }

    private class PositionHolder extends ViewHolder<ItemAdapter<StrategyDetailItem>, StrategyDetailItem> {

        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView amountView;
        private TextView currentPriceView;
        private TextView yieldView;

        PositionHolder(ViewGroup parent, ItemAdapter<StrategyDetailItem> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, StrategyDetailItem item) {
            super.bind(position, item);
            StockInfo stockInfo = item.getStockInfo();
            // Like the history row, a missing StockInfo leaves the views as they were.
            if (stockInfo != null) {
                stockNameView.setText(stockInfo.getStockName());
                stockCodeView.setText(stockInfo.getStockCode());
                amountView.setText(String.valueOf(stockInfo.getAmount()));
                currentPriceView.setText(stockInfo.getNewPriceStr());

                CharSequence yield = RoboAdvisorUtils.formatSignedPercentText(stockInfo.getYield());
                yieldView.setText(yield);

                // The yield text and its color both come from the same yield value, so the sign of
                // the text and the color agree.
                int stockColor = RoboAdvisorUtils.getChangeColor(getItemView().getContext(),stockInfo.getYield());
                yieldView.setTextColor(stockColor);

            }
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            stockNameView = (TextView) view.findViewById(R.id.tv_stock_name);
            stockCodeView = (TextView) view.findViewById(R.id.tv_stock_code);
            amountView = (TextView) view.findViewById(R.id.tv_stock_amount);
            currentPriceView = (TextView) view.findViewById(R.id.tv_current_price);
            yieldView = (TextView) view.findViewById(R.id.tv_yield);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_strategy_detail_position_item;
        }
    }

    private class HistoryTitleHolder extends ViewHolder<ItemAdapter<StrategyDetailItem>, StrategyDetailItem> {

        private TextView titleView;

        HistoryTitleHolder(ViewGroup parent, ItemAdapter<StrategyDetailItem> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, StrategyDetailItem item) {
            super.bind(position, item);
            // setText(int) treats the value as a string resource id; an item built with the
            // type-only constructor has titleResId 0, which does not name a resource.
            titleView.setText(item.getTitleResId());
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            titleView = (TextView) view.findViewById(R.id.tv_name);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_strategy_detail_history_title;
        }
    }

    private static class PositionTitleHolder extends ViewHolder<ItemAdapter<StrategyDetailItem>, StrategyDetailItem> {
        private TextView titleView;

        PositionTitleHolder(ViewGroup parent, ItemAdapter<StrategyDetailItem> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, StrategyDetailItem item) {
            super.bind(position, item);
            titleView.setText(item.getTitleResId());
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            titleView = (TextView) view.findViewById(R.id.tv_name);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_strategy_detail_position_title;
        }
    }

    private static class BigTitleHolder extends ViewHolder<ItemAdapter<StrategyDetailItem>, StrategyDetailItem> {

        private TextView bigTitleView;

        BigTitleHolder(ViewGroup parent, ItemAdapter<StrategyDetailItem> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, StrategyDetailItem item) {
            super.bind(position, item);
            bigTitleView.setText(item.getTitleResId());
            // The icon goes on the left side of the text, and an iconResId of 0 shows no icon.
            bigTitleView.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            // The layout root is the TextView itself, so the title and its icon are both set on
            // the root view.
            bigTitleView = (TextView) view;
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_strategy_detail_big_title;
        }
    }
}
