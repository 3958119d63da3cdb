/*
 * Builds list rows for StrategyInfo items in two forms, chosen by each item's getType. Type 2 uses
 * an asset row showing annual yield and drawdown as min-to-max ranges; every other type uses a
 * strategy row with yield, name, max drawdown and yesterday's yield. Both holders work out a 10 dp
 * padding once per view. In bind they give only the row at position 0 top padding.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xm.R;

import java.util.List;

public class StrategyAdapter extends ItemAdapter<StrategyInfo> {
    public StrategyAdapter(List<StrategyInfo> items) {
        super(items);
    }

    @Override
    protected int getViewType(int position) {
        // The item's own type becomes the view type passed to createViewHolder.
        return getItem(position).getType();
    }

    @Override
    protected ViewHolder<ItemAdapter<StrategyInfo>, StrategyInfo> createViewHolder(ViewGroup parent, int viewType) {
        // Only type 2 selects the asset row; 0, 1 or any other value falls through to the strategy
        // row.
        if(2 == viewType){
            return new AssetViewHolder(parent, this, viewType);
        }else{
            return new StrategyViewHolder(parent, this, viewType);
        }
    }

    public static class StrategyViewHolder extends ViewHolder<ItemAdapter<StrategyInfo>, StrategyInfo> {
        private TextView yieldText;
        private TextView nameText;
        private TextView maxReturnText;
        private TextView yesterdayYieldText;

        /**
         * 10 dp in pixels, computed once in onViewCreated rather than on every bind.
         */
        private int paddingPx;
        public StrategyViewHolder(ViewGroup parent, ItemAdapter<StrategyInfo> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_strategy_list_item;
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            yieldText = (TextView) view.findViewById(R.id.tv_yield);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            maxReturnText = (TextView) view.findViewById(R.id.tv_max_return);
            yesterdayYieldText = (TextView) view.findViewById(R.id.tv_yesterday_yield);


            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            // Rounds up; at 420 dpi, 10*420/160 = 26.25 becomes 27 px.
            paddingPx = (int)Math.ceil(10 * dm.densityDpi / 160f);
        }

        @Override
        public void bind(int position, StrategyInfo item) {
            super.bind(position, item);
            Context context = getItemView().getContext();
            yieldText.setText(RoboAdvisorUtils.formatSignedPercentText(item.getYield()));
            yieldText.setTextColor(RoboAdvisorUtils.getChangeColor(context, item.getYield()));
            nameText.setText(item.getName());
            // Max drawdown uses the unsigned format and keeps its layout colour, while both yields
            // are signed and coloured from their own values.
            maxReturnText.setText(RoboAdvisorUtils.formatPercentText(item.getMaxDrawdown()));
            yesterdayYieldText.setText(RoboAdvisorUtils.formatSignedPercentText(item.getYstYield()));
            yesterdayYieldText.setTextColor(RoboAdvisorUtils.getChangeColor(context, item.getYstYield()));
            // Both branches set all four sides because holders are reused; a holder first bound at
            // position 0 loses its top padding when rebound lower down.
            if (position == 0) {
                getItemView().setPadding(0, paddingPx, 0, paddingPx);
            } else {
                getItemView().setPadding(0, 0, 0, paddingPx);
            }
        }
    }

    public static class AssetViewHolder extends ViewHolder<ItemAdapter<StrategyInfo>, StrategyInfo> {
        private TextView yieldText;
        private TextView maxReturnText;

        private int paddingPx;
        public AssetViewHolder(ViewGroup parent, ItemAdapter<StrategyInfo> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_strategy_list_item_asset;
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            yieldText = (TextView) view.findViewById(R.id.tv_yield);
            maxReturnText = (TextView) view.findViewById(R.id.tv_max_return);
            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            paddingPx = (int)Math.ceil(10 * dm.densityDpi / 160f);
        }

        @Override
        public void bind(int position, StrategyInfo item) {
            super.bind(position, item);
            Context context = getItemView().getContext();
            // Builds a coloured text range from the minimum and maximum annual yield.
            yieldText.setText(RoboAdvisorUtils.buildColoredRange(context,item.getMinYearYield(), item.getMaxYearYield()));
            // The drawdown range is built as plain text, without the colouring applied to the
            // yield range.
            maxReturnText.setText(RoboAdvisorUtils.buildRangeText(item.getMinMaxDrawdown(), item.getMaxMaxDrawdown()));
            // Same rule as the strategy row: top and bottom padding for the first row, bottom only
            // for the rest.
            if (position == 0) {
                getItemView().setPadding(0, paddingPx, 0, paddingPx);
            } else {
                getItemView().setPadding(0, 0, 0, paddingPx);
            }
        }
    }
}
