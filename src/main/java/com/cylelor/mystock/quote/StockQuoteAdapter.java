/*
 * Supplies StockQuote rows to a list view, building one StockQuoteItemView per recycled row from
 * the base class's sizes and scroll listener. Each getView binds the quote at that position
 * together with the current scroll offset. Theme changes are applied lazily: refreshTheme only
 * updates blackTheme, and each view calls applyTheme the next time it is bound with a stale flag.
 * Every newly created view is also kept in itemViews for outside access.
 */
package com.cylelor.mystock.quote;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.mystock.view.StockQuoteItemView;
import com.cylelor.trade.detail.model.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class StockQuoteAdapter extends StockListAdapterBase {

    private List<StockQuote> quotes;
    /**
     * Gains one entry for each view created in getView; reused views are not added again.
     */
    private List<StockQuoteItemView> itemViews = new ArrayList<StockQuoteItemView>();
    private boolean blackTheme = ResourceManager.isBlack();

    private String[] columns;

    protected Context context;

    public StockQuoteAdapter(Context context, String[] columns) {
        // The base class receives the column count, while the labels themselves are handed to each
        // item view.
        super(context, columns.length);
        this.columns = columns;
        this.context = context;
    }

    public void setQuotes(List<StockQuote> quotes) {
        this.quotes = quotes;
    }

    public void refreshTheme(){
        blackTheme = ResourceManager.isBlack();
    }

    public List<StockQuoteItemView> getItemViews(){
        return itemViews;
    }

    @Override
    public int getCount() {
        // Unlike getItem, this does not check for null, so setQuotes must be called before the
        // list asks for its count.
        return quotes.size();
    }

    @Override
    public Object getItem(int position) {
        if (quotes != null) {
            return quotes.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view;

        // A new row view records the theme it was built under, so later binds can tell whether it
        // needs restyling.
        if (convertView == null) {
            view = new StockQuoteItemView(context, rowHeight, firstColumnWidth, columnWidth, columns, getScrollListener());
            viewHolder = new ViewHolder();
            viewHolder.black = blackTheme;
            viewHolder.itemView = (StockQuoteItemView) view;
            itemViews.add(viewHolder.itemView);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        StockQuote quote = quotes.get(position);
        viewHolder.itemView.bindData(quote, getScrollOffset());

        if(viewHolder.black != blackTheme) {
            viewHolder.black = blackTheme;
            viewHolder.itemView.applyTheme();
        }

        return view;
    }

    private class ViewHolder {
        StockQuoteItemView itemView;
        boolean black;
    }

}
