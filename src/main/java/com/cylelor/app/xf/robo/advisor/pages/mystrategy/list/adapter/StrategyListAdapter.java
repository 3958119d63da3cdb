/*
 * Binds strategies to list rows that show a signed percentage yield, the strategy name and an
 * order button. The yield's text color is chosen by RoboAdvisorUtils from the same yield value.
 * The adapter keeps one optional OnStrategyOrderListener, set through setOrderListener. Every row
 * holder forwards its button taps to that listener along with the row's StrategyInfo.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xm.R;

public class StrategyListAdapter extends ItemAdapter<StrategyInfo> {

    /**
     * Callback for a row's order button; it receives the strategy bound to that row.
     */
    public interface OnStrategyOrderListener {
        void onOrderClick(StrategyInfo strategyInfo);
    }

    /**
     * Null until setOrderListener is called; taps before then are ignored.
     */
    private OnStrategyOrderListener orderListener;

    @Override
    public ViewHolder<ItemAdapter<StrategyInfo>, StrategyInfo> createViewHolder(ViewGroup parent, int viewType) {
        return new StrategyViewHolder(parent, this, viewType);
    }

    public void setOrderListener(OnStrategyOrderListener listener) {
        orderListener = listener;
    }

    public class StrategyViewHolder extends ViewHolder<ItemAdapter<StrategyInfo>, StrategyInfo> {

        private TextView yieldView;
        private TextView nameView;
        private Button orderButton;

        public StrategyViewHolder(ViewGroup parent, ItemAdapter<StrategyInfo> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, final StrategyInfo info) {
            super.bind(position, info);
            Context context = getItemView().getContext();
            yieldView.setText(RoboAdvisorUtils.formatSignedPercentText(info.getYield()));
            yieldView.setTextColor(RoboAdvisorUtils.getChangeColor(context, info.getYield()));
            nameView.setText(info.getName());
            // A new listener is attached on each bind because holders are reused. It captures this
            // bind's info, so a recycled row orders the strategy it now shows rather than an
            // earlier one.
            orderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still takes effect.
                    if (orderListener != null) {
                        orderListener.onOrderClick(info);
                    }
                }
            });
        }

        @Override
        protected void onViewCreated(View itemView) {
            yieldView = (TextView) itemView.findViewById(R.id.tv_yield);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            orderButton = (Button) itemView.findViewById(R.id.btn_order);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_zntg_my_strategy_list_item;
        }
    }
}
