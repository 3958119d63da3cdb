/*
 * Drives a grouped list of rebalancing advice: each group is a date header, and each child row is
 * a trade, a loading/error/empty status or a one-key order button. getChildViewType takes the row
 * type from OperateInfo.getType(), and createChildViewHolder maps it: 2 gives a status row, 3
 * gives the order button, and any other value gives a trade row. The order and retry listeners are
 * the only shared state. The holders read these fields when a click or retry happens. They report
 * the group position so the caller knows which date group to act on.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.operate.recommend.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.ui.widget.GroupedAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OperateInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendInfo;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xm.R;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;

/*
 * 调仓建议 adapter
 * */
public class RecommendAdapter extends GroupedAdapter<RecommendInfo, OperateInfo> {

    //下单点击
    public interface OnOrderClickListener {
        /**
         * position is the group position of the clicked button, not its child index.
         */
        void onOrderClick(View view, int position);
    }

    /**
     * Read at click time, so it can be set after rows are bound; while null, order clicks do
     * nothing.
     */
    private OnOrderClickListener orderListener;

    private OnRetryClickListener retryListener;

    public interface OnRetryClickListener {
        /**
         * position is the group position whose status row asked for a retry.
         */
        void onRetryClick(View view, int position);
    }

    public void setOrderClickListener(OnOrderClickListener listener) {
        this.orderListener = listener;
    }

    public void setRetryClickListener(OnRetryClickListener listener) {
        this.retryListener = listener;
    }

    @Override
    protected ViewHolder<GroupedAdapter<RecommendInfo, OperateInfo>, RecommendInfo> createGroupViewHolder(ViewGroup parent, int viewType) {
        // Every group header gets the same holder; viewType is only passed through.
        return new DateHeaderHolder(parent, this, viewType);
    }

    @Override
    protected ViewHolder<GroupedAdapter<RecommendInfo, OperateInfo>, OperateInfo> createChildViewHolder(ViewGroup parent, int viewType) {
        //2：加载状态，3：下单按钮，其余：操作记录
        if ( 2 == viewType ) {
            return new LoadStateHolder(parent, this, viewType);
        }else if(3 == viewType){
            return new OrderButtonHolder(parent, this, viewType);
        }else {
            return new OperateItemHolder(parent, this, viewType);
        }
    }

    @Override
    protected int getChildViewType(int groupPosition, int childPosition) {
        // The base type is kept whenever the group or item cannot supply its own type.
        int childViewType = super.getChildViewType(groupPosition, childPosition);
        RecommendInfo group = findGroup(groupPosition);
        // A null group, null children or an empty child list all leave the base type unchanged.
        if ( null != group && null != group.getChildren()
                && !group.getChildren().isEmpty() ) {
            OperateInfo item = group.getChildren().get(childPosition);
            // A null child keeps the base type; otherwise the item's own type wins, so a status
            // item of type 2 picks LoadStateHolder.
            childViewType = item == null ? childViewType : item.getType();
        }
        return childViewType;
    }

    /*自定义子元素下单按钮*/
    class OrderButtonHolder extends ViewHolder<GroupedAdapter<RecommendInfo, OperateInfo>, OperateInfo>{
        private Button orderButton;

        OrderButtonHolder(ViewGroup parent, GroupedAdapter<RecommendInfo, OperateInfo> adapter, int viewType){
            super(parent, adapter, viewType);
        }

        @Override
        public void bindChild(int groupPosition, int childPosition, OperateInfo item) {
            super.bindChild(groupPosition, childPosition, item);

            // A new listener is set on every bind, so a recycled holder always reports the group
            // it currently shows.
            orderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderListener != null) {
                        // groupPosition is sent instead of childPosition because an order applies
                        // to the whole date group.
                        orderListener.onOrderClick(v, groupPosition);
                    }
                }
            });
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            // The lookup is done once per holder here, not on every bind.
            orderButton = view.findViewById(R.id.btn_one_key_order);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_operate_info_two;
        }
    }
    /*
    * 自定义子元素加载状态
    * */
    class LoadStateHolder extends ViewHolder<GroupedAdapter<RecommendInfo, OperateInfo>, OperateInfo> {
        private StatusView loadingView;

        LoadStateHolder(ViewGroup parent,
                        GroupedAdapter<RecommendInfo, OperateInfo> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            loadingView = new StatusView((FrameLayout) view.findViewById(R.id.custom_load_data));
            loadingView.setMode(2);
        }

        @Override
        public void bindChild(final int groupPosition, int childPosition, OperateInfo item) {
            super.bindChild(groupPosition, childPosition, item);
            // item must be non-null. Status 1 shows loading and 2 shows the error text; any other
            // value, 0 included, shows the empty message.
            if (1 == item.getStatus()) {
                loadingView.showLoading();
            } else if (2 == item.getStatus()) {
                loadingView.showError(item.getError());

            } else {
                loadingView.showEmpty(item.getNoDataMessage());
            }

            // This is re-registered on each bind so the retry goes to the group this row shows
            // now, found through the adapter-level retryListener at retry time.
            loadingView.setRetryListener(new StatusView.RetryListener() {
                @Override
                public void onRetry() {
                    if (retryListener != null) {
                        retryListener.onRetryClick(getItemView(), groupPosition);
                    }
                }
            });
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_list_view_item_load;
        }
    }

    /*
    * 自定义子元素-调仓建议-操作item
    * */
    class OperateItemHolder extends ViewHolder<GroupedAdapter<RecommendInfo, OperateInfo>, OperateInfo> {
        private TextView stockNameView;

        private TextView stockCodeView;

        private TextView stockAmountView;

        private TextView positionView;

        private TextView tradePriceView;

        private TextView tradeAmountView;

        OperateItemHolder(ViewGroup parent,
                          GroupedAdapter<RecommendInfo, OperateInfo> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            stockNameView = view.findViewById(R.id.tv_stock_name);
            stockCodeView = view.findViewById(R.id.tv_stock_code);
            stockAmountView = view.findViewById(R.id.tv_stock_amount);
            positionView = view.findViewById(R.id.tv_position);
            tradePriceView = view.findViewById(R.id.tv_trade_price);
            tradeAmountView = view.findViewById(R.id.tv_trade_amount);
        }

        @Override
        public void bindChild(final int groupPosition,  int childPosition, OperateInfo item) {
            super.bindChild(groupPosition, childPosition, item);
            stockNameView.setText(item.getStockName());
            /*买卖方向图标*/
            stockNameView.setCompoundDrawablesWithIntrinsicBounds(1 == item.getEntrustBs() ? R.drawable.ic_zntg_operate_buy : R.drawable.ic_zntg_operate_sell, 0, 0, 0);

            stockCodeView.setText(item.getStockCode());

            Context context = getItemView().getContext();

            // Each detail line uses the same pattern: a label, two spaces, then a value. Only the
            // value is tinted white. RelativeSizeSpan(1) keeps the value at the normal text size.
            SpannableStringBuilder amountBuilder = new SpannableStringBuilder();
            amountBuilder.append(context.getString(R.string.zntg_number));
            amountBuilder.append("  ");
            // The span starts after the label and the two spaces. For a 2-char label this is 4, so
            // a trade amount of 500 gets the span over [4, 7).
            int brokenAmountStartWith = amountBuilder.length();
            amountBuilder.append(String.valueOf(item.getTradeAmount()));
            int brokenAmountEndWith = amountBuilder.length();
            amountBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, android.R.color.white)), brokenAmountStartWith, brokenAmountEndWith, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountBuilder.setSpan(new RelativeSizeSpan(1), brokenAmountStartWith, brokenAmountEndWith, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stockAmountView.setText(amountBuilder);


            SpannableStringBuilder positionBuilder = new SpannableStringBuilder();
            positionBuilder.append(context.getString(R.string.zntg_position));
            positionBuilder.append("  ");
            int positionSpanStart = positionBuilder.length();
            // Both percentages fall inside one span, so the arrow between them is tinted as well.
            positionBuilder.append(RoboAdvisorUtils.formatPercentText(item.getPositionStart()));
            positionBuilder.append(" → ");
            positionBuilder.append(RoboAdvisorUtils.formatPercentText(item.getPositionEnd()));
            int positionSpanEnd = positionBuilder.length();
            positionBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, android.R.color.white)), positionSpanStart, positionSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            positionBuilder.setSpan(new RelativeSizeSpan(1), positionSpanStart, positionSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            positionView.setText(positionBuilder);


            SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
            priceBuilder.append(context.getString(R.string.zntg_trade_price_with_unit));
            priceBuilder.append("  ");
            int priceStartWith = priceBuilder.length();
            // The decimal style comes from QuoteTool for a CodeInfo keyed as market, hyphen, code.
            // Market M with code C gives "M-C", so prices follow each instrument's quote format.
            priceBuilder.append(RoboAdvisorUtils.formatDecimal(item.getTradePrice(), QuoteTool.getPriceFormatType(new CodeInfo(item.getMarket()+"-"+item.getStockCode()))));
            int priceEndWith = priceBuilder.length();
            priceBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, android.R.color.white)), priceStartWith, priceEndWith, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(new RelativeSizeSpan(1), priceStartWith, priceEndWith, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tradePriceView.setText(priceBuilder);


            SpannableStringBuilder tradeAmountBuilder = new SpannableStringBuilder();
            tradeAmountBuilder.append(context.getString(R.string.zntg_trade_amount_with_unit));
            tradeAmountBuilder.append("  ");
            int tradeAmountStartWith = tradeAmountBuilder.length();
            // The trade value is amount times price divided by 10000. For example, 500 × 12.34 =
            // 6170 becomes 0.617, which is formatted with 4 and placed into the format string.
            tradeAmountBuilder.append(context.getString(R.string.zntg_how_many_w_format_args, RoboAdvisorUtils.formatDecimal((item.getTradeAmount() * item.getTradePrice()) / 10000.0, 4)));
            int tradeAmountEndWith = tradeAmountBuilder.length();
            tradeAmountBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, android.R.color.white)), tradeAmountStartWith, tradeAmountEndWith, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tradeAmountBuilder.setSpan(new RelativeSizeSpan(1), tradeAmountStartWith, tradeAmountEndWith, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tradeAmountView.setText(tradeAmountBuilder);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_operate_info_one;
        }
    }

    //自定义群组父元素-调仓建议-操作日期
    class DateHeaderHolder extends ViewHolder<GroupedAdapter<RecommendInfo, OperateInfo>, RecommendInfo> {
        private TextView operateTimeView;

        private ImageView arrowView;

        DateHeaderHolder(ViewGroup parent,
                         GroupedAdapter<RecommendInfo, OperateInfo> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            operateTimeView = view.findViewById(R.id.tv_operate_time);
            arrowView = view.findViewById(R.id.iv_arrow);
        }

        @Override
        public void bind(int position, RecommendInfo item) {
            super.bind(position, item);
            Context context = getItemView().getContext();
            // The first header sits flush at the top; every later header gets a top gap that
            // separates it from the group above.
            if (position == 0) {
                getItemView().setPadding(0, 0, 0, 0);
            } else {
                //10dp 转为像素
                int paddingTop = context.getResources().getDisplayMetrics().densityDpi * 10 / 160;
                getItemView().setPadding(0, paddingTop, 0, 0);
            }
            // The label resource and the formatted operation date are joined with no separator.
            operateTimeView.setText(String.format("%s%s", context.getString(R.string.zntg_operate_time_colon), RoboAdvisorUtils.formatDate(item.getOperationDate())));

            //是展开还是收缩
            arrowView.setSelected(item.isSelected());
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_recommend_date;
        }
    }

}
