/*
 * Lists purchases by date. setStocks swaps in the NewShareLuckyNumber list, and getCount follows
 * its size. getView fills a reused or inflated row with name, code, the purchase date split into
 * month-day and year, price and amount. setStocks does not notify, so callers refresh the list
 * themselves.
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

public class NewShareDateAdapter extends BaseNewShareAdapter {
    protected ViewHelper holder;
    protected List<NewShareLuckyNumber> stocks;

    public NewShareDateAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.stocks = new ArrayList();
    }

    public void setStocks(List<NewShareLuckyNumber> stocks) {
        this.stocks = stocks;
    }

    @Override
    public int getCount() {
        return this.stocks == null ? 0 : this.stocks.size();
    }

    @Override
    public View getView(int itemId, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = this.inflater.inflate(this.layoutId, null);
        }
        // A fresh ViewHelper wraps the row on every call; the holder field only holds the last row
        // bound.
        this.holder = new ViewHelper(this.context, view);
        NewShareLuckyNumber stock = this.stocks.get(itemId);
        this.holder.setVisible(R.id.ll_hint_lable, true);
        this.holder.setText(R.id.tv_stock_name, stock.getStockName()).setText(R.id.tv_stock_code, stock.getStockCode());
        // Dashes are stripped first, so a yyyy-MM-dd date reaches the formatters as yyyyMMdd.
        this.holder.setText(R.id.tv_month_day, ButtonStyler.formatMonthDay(stock.getPurchaseDate().replaceAll("-", ""))).setText(R.id.tv_year, ButtonStyler.formatYear(stock.getPurchaseDate().replaceAll("-", "")));
        this.holder.setText(R.id.tv_price, stock.getPrice());
        // An empty amount shows as 0 instead of going to formatNumber.
        if (StringUtils.isEmpty(stock.getPurchaseAmount())) {
            this.holder.setText(R.id.tv_purchase_amount, "0");
        } else {
            this.holder.setText(R.id.tv_purchase_amount, ButtonStyler.formatNumber(stock.getPurchaseAmount()));
        }
        return view;
    }
}
