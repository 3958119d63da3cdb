/*
 * A tab strip adapter for the yield chart that only sets each string as the label's text. It uses
 * the same tab layout as the custom tab adapter but changes no background, so every tab looks as
 * the layout defines. The adapter creates a holder per tab, and bind writes the string into the
 * root TextView.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xm.R;

import java.util.List;

public class YieldChartSimpleTabAdapter extends ItemAdapter<String> {

    public YieldChartSimpleTabAdapter(List<String> items){
        super(items);
    }

    @Override
    public ViewHolder<ItemAdapter<String>,String> createViewHolder(ViewGroup parent,int viewType){
        return new YieldChartSimpleTabHolder(parent,this,viewType);
    }


    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    public class YieldChartSimpleTabHolder extends ViewHolder<ItemAdapter<String>,String> {

        private TextView tabText;

        public YieldChartSimpleTabHolder(ViewGroup parent,ItemAdapter<String> adapter,int viewType){
            super(parent,adapter,viewType);
        }

        @Override
        public void bind(int position, String item) {
            super.bind(position, item);
            // No background is set here, so each tab keeps the layout's background whatever its
            // position.
            tabText.setText(item);
        }

        @Override
        protected void onViewCreated(View view){
            super.onViewCreated(view);
            // The layout root is cast directly, so it must be a TextView.
            tabText = (TextView) view;
        }

        @Override
        protected int getLayoutResId(){
            return R.layout.custom_zntg_yield_chart_tab_one;
        }

    }
}
