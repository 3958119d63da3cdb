/*
 * Lists past purchases from a NewShareLuckyNumber list set by setEntries. getView reuses the row
 * view when given one and fills name, code, the purchase date split into month-day and year, price
 * and amount. The list is replaced by reference, and the adapter is not notified.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.xm.R;
import com.cylelor.trade.newshare.model.NewShareLuckyNumber;
import com.cylelor.utilities.string.StringUtils;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

public class NewShareHistoryAdapter extends BaseNewShareAdapter {
    protected List<NewShareLuckyNumber> entries;
    protected ViewHelper holder;
    /**
     * Read in getView to show rl_item; nothing shown here sets it, so it stays false.
     */
    private boolean highlighted = false;

    public NewShareHistoryAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.entries = new ArrayList();
    }

    public void setEntries(List<NewShareLuckyNumber> entries) {
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return this.entries == null ? 0 : this.entries.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = this.inflater.inflate(this.layoutId, null);
        }
        this.holder = new ViewHelper(this.context, view);
        NewShareLuckyNumber stock = this.entries.get(position);
        this.holder.setVisible(R.id.ll_hint_lable, true);
        this.holder.setText(R.id.tv_stock_name, stock.getStockName()).setText(R.id.tv_stock_code, stock.getStockCode());
        // The purchase date goes to the formatters unchanged, unlike the date adapter, which
        // strips dashes first.
        this.holder.setText(R.id.tv_month_day, ButtonStyler.formatMonthDay(stock.getPurchaseDate())).setText(R.id.tv_year, ButtonStyler.formatYear(stock.getPurchaseDate()));
        this.holder.setText(R.id.tv_price, stock.getPrice());
        // An empty amount shows 0; otherwise formatNumber formats it.
        if (StringUtils.isEmpty(stock.getPurchaseAmount())) {
            this.holder.setText(R.id.tv_purchase_amount, "0");
        } else {
            this.holder.setText(R.id.tv_purchase_amount, ButtonStyler.formatNumber(stock.getPurchaseAmount()));
        }
        // Only ever shows rl_item; a false flag leaves whatever visibility the reused view had.
        if (this.highlighted) {
            this.holder.setVisible(R.id.rl_item, true);
        }
        return view;
    }
}
