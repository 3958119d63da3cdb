/*
 * An adapter that shows each StrategyInfo's risk name in a second tab style. Unlike
 * RiskLevelsAdapter, its layout wraps the label, so the holder looks up the label by id. The
 * adapter creates a holder for each row, and bind copies the risk name into that label.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xm.R;

public class RiskLevelsSecondAdapter extends ItemAdapter<StrategyInfo>{


    @Override
    public ViewHolder<ItemAdapter<StrategyInfo>,StrategyInfo> createViewHolder(ViewGroup parent, int viewType){
        return new RiskLevelSecondHolder(parent,this,viewType);
    }

    public class RiskLevelSecondHolder extends ViewHolder<ItemAdapter<StrategyInfo>,StrategyInfo>{

        private TextView nameView;

        public RiskLevelSecondHolder(ViewGroup parent, ItemAdapter<StrategyInfo> adapter, int viewType){
            super(parent,adapter,viewType);
        }

        @Override
        public void bind(int position, StrategyInfo item) {
            super.bind(position, item);
            nameView.setText(item.getRiskName());
        }

        @Override
        protected void onViewCreated(View view){
            super.onViewCreated(view);
            // The label is the tv_name child of the inflated layout and not the root, so the
            // layout must contain a TextView with that id.
            nameView = (TextView)view.findViewById(R.id.tv_name);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_levels_tab_item_two;
        }
    }


}
