/*
 * List adapter for the stock search screen that picks a row layout from each item's type: type 2
 * gets a footer row, and any other type gets a stock row. Stock rows show the code, with the part
 * matching the current keyword in a highlight colour. They also show the name in a CheckedTextView
 * on a selected background, both driven by the item's checked flag. The keyword is read on each
 * bind, so a new keyword only shows on rows bound after it is set.
 */
package com.cylelor.app.xf.robo.advisor.pages.stock.search.adapter;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xm.R;

public class SearchResultAdapter extends ItemAdapter<StockInfo> {

    /**
     * Null until first set; TextUtils.isEmpty treats null and "" alike, so no highlight is drawn
     * then.
     */
    private String keyword;

    @Override
    protected int getViewType(int position) {
        // The item's type doubles as the view type that createViewHolder switches on.
        return getItem(position).getType();
    }

    @Override
    public ViewHolder<ItemAdapter<StockInfo>, StockInfo> createViewHolder(ViewGroup parent, int viewType) {
        // type 2 is the footer row
        return 2 == viewType
                ? new FooterHolder(parent, this, viewType)
                : new StockHolder(parent, this, viewType);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private class StockHolder extends ViewHolder<ItemAdapter<StockInfo>, StockInfo> {

        private LinearLayout stockLayout;
        private TextView codeView;
        private CheckedTextView nameView;

        public StockHolder(ViewGroup parent, ItemAdapter<StockInfo> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            stockLayout = (LinearLayout) view.findViewById(R.id.ll_stock);
            codeView = (TextView) view.findViewById(R.id.tv_stock_code);
            nameView = (CheckedTextView) view.findViewById(R.id.ctv_stock_name);
        }

        @Override
        public void bind(int position, StockInfo item) {
            super.bind(position, item);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String code = item.getStockCode();
            if (!TextUtils.isEmpty(code)) {
                ssb.append(code);

                // highlight the part of the code that matches the keyword
                if (!TextUtils.isEmpty(keyword)) {
                    // Only the first occurrence is coloured: code "600519" with keyword "005"
                    // colours indices 2 to 4, and keyword "519" in "519519" colours only the first
                    // three characters.
                    int start = code.indexOf(keyword);
                    if (start != -1) {
                        int end = start + keyword.length();
                        if (end > code.length()) {
                            end = code.length();
                        }
                        // The colour is resolved from the row's own context on each bind.
                        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getItemView().getContext(), R.color.text_ff322f)),
                                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            codeView.setText(ssb);
            nameView.setText(item.getStockName());
            // The same checked flag drives both the tick and the selected state of the row layout.
            nameView.setChecked(item.isChecked());

            stockLayout.setSelected(item.isChecked());
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_stock_search_item;
        }

    }

    private class FooterHolder extends ViewHolder<ItemAdapter<StockInfo>, StockInfo> {

        /**
         * No view lookups or binding; the footer layout alone supplies the row.
         */
        public FooterHolder(ViewGroup parent, ItemAdapter<StockInfo> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_search_footer_item;
        }

    }

}
