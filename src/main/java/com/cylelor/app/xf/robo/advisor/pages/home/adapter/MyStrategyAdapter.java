/*
 * Binds a list of the user's own StrategyInfo items to rows of a single layout. Its holder caches
 * the row's views once in onViewCreated. bind then fills the name, the signed yield coloured from
 * the same value, the formatted creation date and the run length in days, and shows either an
 * arrow or a live-status icon.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xm.R;

public class MyStrategyAdapter extends ItemAdapter<StrategyInfo> {
    
    @Override
    public ViewHolder<ItemAdapter<StrategyInfo>, StrategyInfo> createViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so viewType has no effect on the layout here.
        return new MyStrategyViewHolder(parent, this, viewType);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its enclosing adapter
     * instance, unlike the static holders in StrategyAdapter.
     */
    public class MyStrategyViewHolder extends ViewHolder<ItemAdapter<StrategyInfo>, StrategyInfo> {
        private TextView yieldText;
        private TextView nameText;
        private TextView createDateText;
        private TextView runDayText;
        private ImageView arrowView;
        private ImageView actualView;
        public MyStrategyViewHolder(ViewGroup parent, ItemAdapter<StrategyInfo> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_my_strategy_list_item;
        }

        @Override
        protected void onViewCreated(View view) {
            yieldText = (TextView) view.findViewById(R.id.tv_yield);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            createDateText = (TextView) view.findViewById(R.id.tv_create_date);
            runDayText = (TextView) view.findViewById(R.id.tv_run_day);
            arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
            actualView = (ImageView) view.findViewById(R.id.iv_actual);
        }

        @Override
        public void bind(int position, StrategyInfo item) {
            super.bind(position, item);
            Context context = getItemView().getContext();
            nameText.setText(item.getName());
            // The text and the colour are both derived from getYield, so the colour always matches
            // the value shown.
            yieldText.setText(RoboAdvisorUtils.formatSignedPercentText(item.getYield()));
            yieldText.setTextColor(RoboAdvisorUtils.getChangeColor(context, item.getYield()));
            createDateText.setText(RoboAdvisorUtils.formatDate(item.getCreateDate()));
            // Appends the day suffix to the duration; a duration of 12 shows as "12天".
            runDayText.setText(String.format("%s天", String.valueOf(item.getDuration())));
            // 运行实况判断显示
            if (item.isHasActual()){
                // Both icons are set in each branch because holders are reused; if one were left
                // out, a row could keep the icon from the item it showed before.
                arrowView.setVisibility(View.GONE);
                actualView.setVisibility(View.VISIBLE);
            }else {
                arrowView.setVisibility(View.VISIBLE);
                actualView.setVisibility(View.GONE);
            }
        }
    }
}
