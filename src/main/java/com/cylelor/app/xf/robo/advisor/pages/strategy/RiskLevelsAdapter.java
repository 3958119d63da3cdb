/*
 * An adapter that shows each StrategyInfo as one text label of its risk name, using a layout whose
 * root view is the label itself. The adapter creates a holder for each row, and bind puts the
 * item's risk name into that TextView.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xm.R;

public class RiskLevelsAdapter extends ItemAdapter<StrategyInfo>{


    @Override
    public ViewHolder<ItemAdapter<StrategyInfo>,StrategyInfo> createViewHolder(ViewGroup parent,int viewType){
        return new RiskLevelHolder(parent,this,viewType);
    }

    public class RiskLevelHolder extends ViewHolder<ItemAdapter<StrategyInfo>,StrategyInfo>  {

        private TextView nameView;

        public RiskLevelHolder(ViewGroup parent,ItemAdapter<StrategyInfo> adapter,int viewType){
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
            // The layout root must itself be a TextView, or this cast throws a ClassCastException
            // when the holder is created.
            nameView = (TextView) view;
        }

        @Override
        protected int getLayoutResId()
        {
            return R.layout.custom_zntg_levels_tab_item_one;
        }


    }


}
