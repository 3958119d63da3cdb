/*
 * Shows StockInfo rows with the stock's name, code, amount, position percentage and a coloured
 * profit. The adapter creates a PositionViewHolder for each row. The holder looks up its text
 * views in onViewCreated and fills them in bind. The type given to the adapter decides whether the
 * profit cell also shows the yield on a second line.
 */
package com.cylelor.app.xf.robo.advisor.pages.charts;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xm.R;

import java.util.List;

public class StockPositionAdapter extends ItemAdapter<StockInfo> {

    /**
     * Every holder's bind reads this value. Type 1 adds the yield line and sets the profit text to
     * 15 sp. Any other value shows the profit alone at 16 sp.
     */
    private int type;

    public StockPositionAdapter(List<StockInfo> items, int type) {
        super(items);
        this.type = type;
    }

    @Override
    public ViewHolder<ItemAdapter<StockInfo>, StockInfo> createViewHolder(ViewGroup parent, int viewType) {
        // The holder is an inner class, so its bind can read the adapter's type. The viewType is
        // passed on unchanged.
        return new PositionViewHolder(parent, this, viewType);
    }

    public class PositionViewHolder extends ViewHolder<ItemAdapter<StockInfo>, StockInfo> {

        private TextView nameView;
        private TextView codeView;
        private TextView amountView;
        private TextView positionView;
        private TextView profitView;

        public PositionViewHolder(ViewGroup parent, ItemAdapter<StockInfo> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_my_positions_item;
        }

        @Override
        protected void onViewCreated(View view) {
            this.nameView = (TextView) view.findViewById(R.id.tv_stock_name);
            this.codeView = (TextView) view.findViewById(R.id.tv_stock_code);
            this.amountView = (TextView) view.findViewById(R.id.tv_stock_amount);
            this.positionView = (TextView) view.findViewById(R.id.tv_stock_position);
            this.profitView = (TextView) view.findViewById(R.id.tv_profit);
        }

        @Override
        public void bind(int position, StockInfo data) {
            super.bind(position, data);

            this.nameView.setText(data.getStockName());
            this.codeView.setText(data.getStockCode());
            this.amountView.setText(String.valueOf(data.getAmount()));
            String positionText = RoboAdvisorUtils.formatPercentText(data.getPosition());
            this.positionView.setText(positionText);

            Context context = this.getItemView().getContext();
            // Each span's range is taken from the builder's length before and after its text is
            // appended. This way the colour covers exactly that segment.
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
            int start = spanBuilder.length();
            spanBuilder.append(RoboAdvisorUtils.formatSignedDecimal(data.getProfit(), 2));
            int end = spanBuilder.length();
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the profit colour from spreading onto the newline and
            // yield text appended after it.
            spanBuilder.setSpan(new ForegroundColorSpan(RoboAdvisorUtils.getChangeColor(context, data.getProfit())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With type 1 the cell has two lines: first the signed profit with two decimals, then
            // the signed yield percentage. Each line is coloured by getChangeColor using its own
            // value.
            if (1 == type) {
                spanBuilder.append("\n");
                start = spanBuilder.length();
                spanBuilder.append(RoboAdvisorUtils.formatSignedPercentText(data.getYield()));
                end = spanBuilder.length();
                spanBuilder.setSpan(new ForegroundColorSpan(RoboAdvisorUtils.getChangeColor(context, data.getYield())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.profitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                this.profitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            this.profitView.setText(spanBuilder);
        }
    }
}
