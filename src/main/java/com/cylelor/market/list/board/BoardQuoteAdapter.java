/*
 * Backs a ListView of quote rows. setItems fills an ordered list and a code-keyed map, and push or
 * snapshot updates write prices into those same StockInfo2 objects before notifyDataChanged
 * repaints on the UI thread. getView inflates each row once and binds the name, the price, the
 * change and the percent, coloured against the previous close. It also keeps every inflated row so
 * refreshTheme can recolour it. Tapping a row notifies the optional listener, stores the whole
 * list in WinnerApplication and opens the stock screen for the stock the row currently shows.
 */
package com.cylelor.market.list.board;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.quote.RealtimePacket;
import com.wellebex.armo.sdk.common.business.quote.QuoteRecordSet;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.model.StockInfo2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoardQuoteAdapter extends BaseAdapter {

    private final Context context;
    private final List<StockInfo2> items;
    /**
     * Lets push updates find a stock by code without scanning the list. CodeInfo's equals and
     * hashCode decide which entry a packet row reaches. Only setItems adds to this map.
     */
    private final HashMap<CodeInfo, StockInfo2> itemsByCode;

    /**
     * Every inflated row is added here so refreshTheme can restyle it; nothing removes them.
     */
    private List<View> createdViews;

    private boolean useColorScheme;
    /**
     * Formats the change to two decimals, so 0.3 becomes "0.30" and a negative change keeps
     * DecimalFormat's minus sign.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");
    private ItemClickListener clickListener;

    public BoardQuoteAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.itemsByCode = new HashMap<>();
        this.useColorScheme = WinnerApplication.getInstance().isColorSchemeEnabled();
        createdViews = new ArrayList<>();
    }


    /**
     * 比较最新价与昨收：高于为红色，低于为绿色，任一为0或相等时为默认颜色
     */
    public int getChangeColor(float price, float lastprice) {
        int colors = ResourceManager.getColorValue("myStock_TextColor_BLACK");
        // A zero on either side means no price is available yet, so the default colour is kept
        // instead of comparing against zero.
        if ((0F != lastprice) && (0F != price)) {
            int compareResult = Float.compare(price, lastprice);
            if (compareResult > 0) {
                colors = ResourceManager.getColorValue("myStock_TextColor_RED");
            } else if (compareResult < 0) {
                colors = ResourceManager.getColorValue("myStock_TextColor_GREEN");
            }
        }
        return colors;
    }

    /**
     * Builds a new list in display order, one code per item, so callers can change it without
     * touching the adapter.
     */
    public List<CodeInfo> getCodes() {
        List<CodeInfo> codes = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            codes.add(items.get(i).getCodeInfo());
        }
        return codes;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //按代码更新推送的最新价
    public void applyPushUpdate(RealtimePacket recordSet) {
        if (recordSet != null && recordSet.getRowCount() > 0) {
            boolean chang = false;
            for (int i = 0; i < recordSet.getRowCount(); i++) {
                // Moves the packet cursor, so the following getters read row i.
                recordSet.setIndex(i);
                StockInfo2 info = itemsByCode.get(recordSet.getCodeInfo());
                if (null != info) {
                    info.setNewPrice(recordSet.getNewPrice());
                    // Drops the old formatted text together with the price, so the previous string
                    // is not kept.
                    info.setNewPriceStr((String) null);
                    chang = true;
                }
            }
            // Repaints once per packet, and only when at least one code matched a shown stock.
            if (chang) {
                notifyDataChanged();
            }
        }
    }

    /**
     * 按代码更新行情数据
     */
    public void applyQuoteUpdate(QuoteRecordSet set) {
        if (set == null || set.getBytes() == null || set.getRowCount() <= 0) {
            return;
        }
        for (StockInfo2 item : items) {
            // locate positions the set on the matching row, so the getters below read that stock's
            // values. Unlike push updates, this also refreshes the previous close used for colours
            // and change.
            if (set.locate(item.getCodeInfo())) {
                item.setPreClosePrice(set.getPreClosePrice());
                item.setNewPrice(set.getNewPrice());
                item.setNewPriceStr((String) null);
            }
        }
        // Notifies even when no item matched.
        notifyDataChanged();
    }

    /**
     * Rebuilds the list in the given order, dropping null stocks and stocks without a code. It
     * does not notify, so rows change only on the next notifyDataChanged or notifyDataSetChanged.
     */
    public void setItems(List<StockInfo2> stocks) {
        this.items.clear();
        for (StockInfo2 stock : stocks) {
            if (stock != null && stock.getCodeInfo() != null) {
                this.items.add(stock);
                itemsByCode.put(stock.getCodeInfo(), stock);
            }
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. Posting to the UI
     * thread lets update callbacks arriving on other threads call this.
     */
    public synchronized void notifyDataChanged() {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                BoardQuoteAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reapplies the themed background and name colour to every row ever inflated. Price colours
     * are reset the next time getView binds the row.
     */
    public void refreshTheme() {
        for (View view : createdViews) {
            ViewHolder holder = (ViewHolder)view.getTag();
            view.setBackgroundResource(ResourceManager.getResourceId("quoteExpandListItemMainView"));
            holder.nameView.setTextColor(ResourceManager.getColorValue("zhiShuQutoViewName"));
            view.invalidate();
        }
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position rather than the stock.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup arg2) {
        final StockInfo2 stock = items.get(position);
        if (stock == null) {
            return null;
        }
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zhi_shu_quote_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.zhi_shu_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.zhi_shu_price);
            holder.valueView = (TextView) convertView.findViewById(R.id.zhi_shu_value);
            holder.percentView = (TextView) convertView.findViewById(R.id.zhi_shu_percent);

            convertView.setBackgroundResource(ResourceManager.getResourceId("quoteExpandListItemMainView"));
            holder.nameView.setTextColor(ResourceManager.getColorValue("zhiShuQutoViewName"));

            // Created once per inflated view, it reads holder.stock at tap time. A recycled row
            // therefore opens the stock it currently displays, not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onQuoteClicked();
                    }
                    //把当前行情列表存在WinnerApplication里面完事跳转到行情系统
                    WinnerApplication.getInstance().setHoldings(items);
                    ActivityRouter.openStock(context, holder.stock);
                }
            });
            convertView.setTag(holder);
            createdViews.add(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(stock.getName());
        holder.stock = stock;

        float newPrice = stock.getNewPrice();

        // A zero or negative price is treated as no quote, so all three value fields show "--".
        if (newPrice <= 0) {
            holder.priceView.setText("--");
            holder.valueView.setText("--");
            holder.percentView.setText("--");
        } else {
            //最新价
            float lastPrice = stock.getNewPrice();
            //昨收
            float lastCloint = stock.getPrevClosePrice();
            //最新价对比
            int color = getChangeColor(lastPrice, lastCloint);
            holder.priceView.setTextColor(color);
            holder.priceView.setText(stock.getNewPriceStr());

            // For a price of 10.50 against a close of 10.20, this gives "0.30" and then "+0.30". A
            // price of 10.00 gives "-0.20" from the formatter, and equal prices give "0.00" with
            // no sign.
            String valueSt = priceFormat.format(lastPrice - lastCloint);
            String percent = stock.getPercentStr();
            //高于昨收时加上+号
            if (lastPrice > lastCloint) {
                valueSt = "+" + valueSt;
                percent = "+" + percent;
            }
            holder.valueView.setTextColor(color);
            holder.valueView.setText(valueSt);

            holder.percentView.setTextColor(color);
            holder.percentView.setText(percent);
        }

        return convertView;
    }

    /**
     * Caches the row's text views; stock is rebound on every getView so the click listener opens
     * the right entry.
     */
    private class ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView valueView;
        TextView percentView;
        StockInfo2 stock;
    }

    /**
     * Called before the list is stored and the stock screen opens.
     */
    public interface ItemClickListener {
        public void onQuoteClicked();

    }
}
