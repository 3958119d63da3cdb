/*
 * List adapter for the submission result screen, where each row shows one EntrustInfo's stock name
 * and code, amount, price, outcome and buy or sell icon. The row holder looks up its views once in
 * onViewCreated and fills them in bind for each position. The activity calls setEntrustType and
 * then setItems on it.
 */
package com.cylelor.app.xf.robo.advisor.pages.entrustcommit.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustInfo;
import com.cylelor.app.xm.R;

public class EntrustCommitAdapter extends ItemAdapter<EntrustInfo> {
    private int entrustType;

    public EntrustCommitAdapter() {
        super();
    }

    @Override
    protected ViewHolder<ItemAdapter<EntrustInfo>, EntrustInfo> createViewHolder(ViewGroup parent, int viewType) {
        return new EntrustItemHolder(parent, this, viewType);
    }

    public void setEntrustType(int entrustType) {
        this.entrustType = entrustType;
    }

    private class EntrustItemHolder extends ViewHolder<ItemAdapter<EntrustInfo>, EntrustInfo> {
        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView priceView;
        private TextView amountView;
        private TextView recommendAmountView;
        private TextView errorMsgView;
        private ImageView buySellIcon;

        public EntrustItemHolder(ViewGroup parent, ItemAdapter<EntrustInfo> parentAdapter,
                                 int viewType) {
            super(parent, parentAdapter, viewType);
        }

        @Override
        public void bind(int position, EntrustInfo item) {
            super.bind(position, item);

            stockNameView.setText(item.getStockName());
            stockCodeView.setText(item.getStockCode());
            amountView.setText(String.valueOf(item.getEntrustAmount()));

            // Entrust property "U" shows a fixed market-price label instead of a number. Any other
            // property parses getEntrustPrice as a double, so that string must be numeric here.
            if (TextUtils.equals(item.getEntrustProp(), "U")) {
                priceView.setText("市价");
            } else {
                // Stock type 1 is formatted to three decimal places and every other type to two.
                // For example, a price of 10.5 is given three places for type 1 and two otherwise.
                priceView.setText(RoboAdvisorUtils.formatDecimal(
                        Double.parseDouble(item.getEntrustPrice()), item.getStockType() == 1 ? 3 : 2));
            }

            // Status "1" means success, the same test the activity uses for its tally. Any other
            // value, including null, counts as a failure and shows the error message line.
            if (TextUtils.equals(item.getEntrustStatus(), "1")) {
                recommendAmountView.setText("成功");
                errorMsgView.setVisibility(View.GONE);
            } else {
                errorMsgView.setVisibility(View.VISIBLE);
                errorMsgView.setText("错误信息：" + item.getErrorResult());
                recommendAmountView.setText("失败");
            }
            // Direction "1" shows the buy icon; any other value, including null, shows the sell
            // icon.
            buySellIcon.setImageResource(TextUtils.equals(item.getEntrustBs(), "1") ? R.drawable.ic_zntg_operate_buy : R.drawable.ic_zntg_operate_sell);
        }

        /**
         * Looks up each row's views once, so that bind can fill them on every reuse without
         * searching the layout again.
         */
        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);

            stockNameView = (TextView) view.findViewById(R.id.tv_stock_name);
            stockCodeView = (TextView) view.findViewById(R.id.tv_stock_code);
            priceView = (TextView) view.findViewById(R.id.tv_stock_price);
            amountView = (TextView) view.findViewById(R.id.tv_stock_amount);
            recommendAmountView = (TextView) view.findViewById(R.id.tv_recommend_amount);
            errorMsgView = (TextView) view.findViewById(R.id.tv_errormsg);
            buySellIcon = (ImageView) view.findViewById(R.id.im_isbuy);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.entrust_list_item;
        }
    }
}
