/*
 * Binds a list of StockSearchItem rows. Each row shows a name, a formatted code, an optional
 * market tag, two flag icons, and either an add button or an already-added label. A row click
 * records that row as selected, which repaints it in a highlight colour, then calls
 * StockItemListener.onItemClick. The add button marks the item as added, swaps the two controls in
 * place, stores the quote through the application's store and calls onAddClick. setItems clears
 * the selection but leaves notifying to the caller. The search activity uses one instance for its
 * history list and another for its result list.
 */
package com.wellebex.winner.application.hsactivity.quote.keyboard.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.List;

public class StockItemAdapter extends BaseAdapter {
    /**
     * -1 means no row is highlighted. The value is a position in the current list, which is why
     * setItems resets it.
     */
    private int selectedPosition = -1;
    private Context context;
    private List<StockSearchItem> items;
    private StockItemListener listener;

    public StockItemAdapter(Context context, StockItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Invalidates only on a real change, so clicking the highlighted row again does not rebuild
     * the list. notifyDataSetInvalidated makes every row rebind, which clears the old highlight.
     */
    private void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetInvalidated();
        }
    }

    /**
     * With a list set, the caller must pass an index inside it; with no list, the result is null.
     */
    public StockSearchItem getItemAt(int index) {
        return items != null ? items.get(index) : null;
    }

    public void setItems(List<StockSearchItem> items) {
        this.items = items;
        // The old position would point at an unrelated row of the new list, so it is dropped; the
        // caller still has to notify.
        selectedPosition = -1;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return getItemAt(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Colours and backgrounds that are the same for every row are applied once, at
            // inflation; per-row state is set further down on each bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.stock_search_item, null);
            holder.stockName = (TextView) convertView.findViewById(R.id.stock_name);
            holder.stockCode = (TextView) convertView.findViewById(R.id.stock_code);
            holder.marketFlagView = (TextView) convertView.findViewById(R.id.market_flag);
            holder.rongIcon = (TextView) convertView.findViewById(R.id.rong_icon);
            holder.tongIcon = (TextView) convertView.findViewById(R.id.tong_icon);
            holder.addButton = (ImageView) convertView.findViewById(R.id.add_mystock_btn);
            holder.existMyStock = (TextView) convertView.findViewById(R.id.exist_mystock);

            convertView.findViewById(R.id.divider).setBackgroundColor(ResourceManager.getColorValue("stockSearchItemDividerBg"));
            int stockSearchItemName = ResourceManager.getColorValue("stockSearchItemName");
            int stockSearchItemIcon = ResourceManager.getColorValue("stockSearchItemIcon");
            Drawable stockSearchItemIconBg = ResourceManager.getDrawable("stockSearchItemIconBg");

            holder.stockName.setTextColor(stockSearchItemName);
            holder.stockCode.setTextColor(stockSearchItemName);

            holder.marketFlagView.setTextColor(stockSearchItemIcon);
            holder.marketFlagView.setBackground(stockSearchItemIconBg);

            holder.rongIcon.setTextColor(stockSearchItemIcon);
            holder.rongIcon.setBackground(stockSearchItemIconBg);
            holder.tongIcon.setTextColor(stockSearchItemIcon);
            holder.tongIcon.setBackground(stockSearchItemIconBg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background is set on every bind because a recycled row may last have been the
        // highlighted one.
        if (index == selectedPosition) {
            convertView.setBackgroundColor(ResourceManager.getColorValue("stockSearchItemSelecter"));
        } else {
            convertView.setBackgroundColor(ResourceManager.getColorValue("stockSearchListBg"));
        }

        final StockSearchItem item = items.get(index);
        holder.stockName.setText(item.getName());
        holder.stockCode.setText(item.getFormattedCode());

        Drawable stockSearchItemIconBg = ResourceManager.getDrawable("stockSearchItemIconBg");
        // getMarketFlag turns a null or blank tag into "", so such rows hide the badge entirely
        // instead of showing it empty.
        if (ButtonStyler.isEmpty(item.getMarketFlag())) {
            holder.marketFlagView.setVisibility(View.GONE);
        } else {
            holder.marketFlagView.setVisibility(View.VISIBLE);
            holder.marketFlagView.setText(item.getMarketFlag());
            holder.marketFlagView.setBackground(stockSearchItemIconBg);
        }

        holder.rongIcon.setVisibility(item.isRongFlag() ? View.VISIBLE : View.GONE);
        holder.tongIcon.setVisibility(item.isTongFlag() ? View.VISIBLE : View.GONE);
        // The add button and the added label are always opposites, both driven by isInMyStock.
        holder.addButton.setVisibility(item.isInMyStock() ? View.GONE : View.VISIBLE);
        holder.existMyStock.setVisibility(item.isInMyStock() ? View.VISIBLE : View.GONE);

        // holder is assigned in two branches, so it is not effectively final and cannot be
        // captured by the listener; this copy can.
        final ViewHolder itemHolder = holder;
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item flag and the row controls are updated before the store call, so later
                // rebinds show the same state. The casts require context to be an Activity whose
                // application is a WinnerApplication.
                item.setInMyStock(true);
                itemHolder.addButton.setVisibility(View.GONE);
                itemHolder.existMyStock.setVisibility(View.VISIBLE);
                ((WinnerApplication) ((Activity) context).getApplication()).getTrafficStore().addMyStock(item.getQuote());
                listener.onAddClick(index, item);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight is applied before the listener is told, so the row is already
                // marked when selection handling runs.
                setSelectedPosition(index);
                listener.onItemClick(index, item);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView addButton;
        TextView existMyStock;
        TextView marketFlagView;
        TextView rongIcon;
        TextView stockCode;
        TextView stockName;
        TextView tongIcon;
    }

    interface StockItemListener {
        void onAddClick(int index, StockSearchItem selected);

        void onItemClick(int index, StockSearchItem selected);
    }
}
