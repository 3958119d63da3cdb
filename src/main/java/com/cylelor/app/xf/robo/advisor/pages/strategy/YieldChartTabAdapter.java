/*
 * A yield chart tab adapter with segmented backgrounds like YieldChartCustomTabAdapter, but it
 * inflates the zntg_yield_chart_tab layout. bind sets the label, then picks a left, right or
 * middle background from the tab's position and the item count.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xm.R;

import java.util.List;

public class YieldChartTabAdapter extends ItemAdapter<String>{

    public YieldChartTabAdapter(List<String> items){
        super(items);
    }


    @Override
    public ViewHolder<ItemAdapter<String>,String> createViewHolder(ViewGroup parent,int viewType){
        return new YieldChartTabHolder(parent,this,viewType);
    }


    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }


    public class YieldChartTabHolder extends ViewHolder<ItemAdapter<String>,String> {

        private TextView tabText;

        public YieldChartTabHolder(ViewGroup parent,ItemAdapter<String> adapter,int viewType){
            super(parent,adapter,viewType);
        }

        @Override
        public void bind(int position, String item){
            super.bind(position, item);
            tabText.setText(item);
            int itemCount = getCount();
            // With 2 tabs, position 0 gets the left background and position 1 the right one. A
            // lone tab is both first and last, fails this check and falls to the right-edge
            // branch.
            if(position == 0 && position!=(itemCount-1)){
                tabText.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab_left);
            }else if(position == (itemCount-1) && itemCount!=0){
                tabText.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab_right);
            }else {
                tabText.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab);
            }
        }

        @Override
        protected void onViewCreated(View view){
            super.onViewCreated(view);
            // The root of zntg_yield_chart_tab must be a TextView for this cast to succeed.
            tabText = (TextView) view;
        }


        @Override
        protected int getLayoutResId()
        {
            return R.layout.zntg_yield_chart_tab;
        }

    }
}
