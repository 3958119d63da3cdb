/*
 * Binds StockInfo items to list rows. The adapter creates one StockViewHolder per row. The holder
 * caches its name and price views in onViewCreated. On each bind it sets the check mark, a name
 * label with the stock code on a second line, and the price string. bind relies on the two fields
 * that onViewCreated fills.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.self.select.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xm.R;

public class StockSelectAdapter extends ItemAdapter<StockInfo> {
    @Override
    protected ViewHolder<ItemAdapter<StockInfo>, StockInfo> createViewHolder(ViewGroup parent, int viewType) {
        return new StockViewHolder(parent, this, viewType);
    }

    public class StockViewHolder extends ViewHolder<ItemAdapter<StockInfo>, StockInfo> {
        private CheckedTextView nameView;
        private TextView priceView;

        public StockViewHolder(ViewGroup parent, ItemAdapter<StockInfo> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, StockInfo item) {
            super.bind(position, item);

            // The check mark comes only from the item's flag, so a row shows a changed selection
            // only after the item changes and the row is bound again.
            nameView.setChecked(item.isChecked());

            SpannableStringBuilder stockText = new SpannableStringBuilder();
            stockText.append(item.getStockName());
            String stockCode = item.getStockCode();
            // A null or empty code leaves a one-line label holding just the name; otherwise the
            // code goes on its own second line.
            if (!TextUtils.isEmpty(stockCode)) {
                stockText.append("\n");
                int start = stockText.length();
                stockText.append(stockCode);
                int end = stockText.length();
                // Both spans cover only the code: a 4-character name plus the newline gives start
                // 5, and a 6-character code gives end 11. The code gets its own color and 7/8
                // (0.875) of the base text size.
                stockText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        getItemView().getContext(), R.color.text_677182)),
                        start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                stockText.setSpan(new RelativeSizeSpan(7.0f / 8),
                        start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            nameView.setText(stockText);

            priceView.setText(item.getNewPriceStr());
        }

        @Override
        protected void onViewCreated(View view) {
            nameView = (CheckedTextView) view.findViewById(R.id.tv_name);
            priceView = (TextView) view.findViewById(R.id.tv_curr_price);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_strategy_self_select_item;
        }
    }
}
