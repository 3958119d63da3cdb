/*
 * Renders one trade operation per list row. The adapter creates an OperateItemViewHolder for each
 * row; the holder finds its five views in onViewCreated, and bind fills them from an OperateInfo.
 * Bind picks a buy or sell icon and formats the trade price with a decimal setting that the quote
 * tool looks up for that security.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OperateInfo;
import com.cylelor.app.xm.R;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;

public class OperateItemAdapter extends ItemAdapter<OperateInfo> {

    @Override
    public ViewHolder<ItemAdapter<OperateInfo>, OperateInfo> createViewHolder(ViewGroup parent, int viewType) {
        return new OperateItemViewHolder(parent, this, viewType);
    }

    /**
     * Holds one row's views. Each field is set in onViewCreated and read in bind, so bind depends
     * on the views having been found first.
     */
    public class OperateItemViewHolder extends ViewHolder<ItemAdapter<OperateInfo>, OperateInfo> {

        private ImageView iconView;
        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView stockAmountView;
        private TextView tradePriceView;

        public OperateItemViewHolder(ViewGroup parent, ItemAdapter<OperateInfo> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, OperateInfo rowData) {
            super.bind(position, rowData);
            // An entrust value of 1 selects the buy icon; any other value, such as 0 or 2, selects
            // the sell icon.
            iconView.setImageResource(rowData.getEntrustBs() == 1 ? R.drawable.ic_zntg_operate_buy : R.drawable.ic_zntg_operate_sell);
            stockNameView.setText(rowData.getStockName());
            stockCodeView.setText(rowData.getStockCode());
            stockAmountView.setText(String.valueOf(rowData.getTradeAmount()));

            // The quote key is the market and the stock code joined by a hyphen, so market M with
            // code C gives "M-C". Its price format type becomes the decimal setting for the price
            // text.
            CodeInfo codeInfo = new CodeInfo(rowData.getMarket() + "-" + rowData.getStockCode());
            int decimal = QuoteTool.getPriceFormatType(codeInfo);
            tradePriceView.setText(RoboAdvisorUtils.formatDecimal(rowData.getTradePrice(), decimal));
        }

        @Override
        protected void onViewCreated(View itemView) {
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            stockNameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            stockCodeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            stockAmountView = (TextView) itemView.findViewById(R.id.tv_stock_amount);
            tradePriceView = (TextView) itemView.findViewById(R.id.tv_trade_price);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_latest_recommend_item;
        }
    }
}
