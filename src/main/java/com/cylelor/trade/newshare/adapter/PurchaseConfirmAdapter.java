/*
 * Lists the stocks in a new-share purchase confirmation. setItems hands in the items. getView
 * shows each item's name, board icon, code with exchange suffix and purchase amount, and greys the
 * text of items that are not available.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.newshare.model.NewSharePurchaseItem;

import java.util.List;

public class PurchaseConfirmAdapter extends SimpleStockListAdapter {
    public PurchaseConfirmAdapter(Context context) {
        super(context);
    }

    /**
     * The current list is emptied first. A null or empty argument leaves it empty; otherwise the
     * caller's list is used by reference. No notification is sent.
     */
    public void setItems(List<NewSharePurchaseItem> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items = items;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        short type;
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.new_share_confirm_purchase_item_view, null);
        }
        NewSharePurchaseItem item = this.items.get(position);
        TextView tv = (TextView) view.findViewById(R.id.stock_name);
        tv.setText(item.getStockName());
        ImageView icon = (ImageView) view.findViewById(R.id.icon_image);
        // A missing or non-numeric type falls back to a value that matches neither icon branch.
        try {
            type = Short.parseShort(item.getStockType());
        } catch (NumberFormatException e) {
            type = 4096;
        }
        // 6 and 13 get their board icons, other types keep the default
        if (type == 6) {
            icon.setBackground(this.context.getResources().getDrawable(R.drawable.icon_small_plat));
        } else if (type == 13) {
            icon.setBackground(this.context.getResources().getDrawable(R.drawable.icon_gem));
        }
        ((TextView) view.findViewById(R.id.stock_code)).setText(item.getStockCode() + ((item.getExchangeType().equals("1") ? ".SH" : "") + (item.getExchangeType().equals("2") ? ".SZ" : "")));
        TextView tv_amount = (TextView) view.findViewById(R.id.purchase_amount);
        tv_amount.setText(item.getPurchaseAmount());
        if (!item.isAvailable()) {
            tv.setTextColor(this.context.getResources().getColor(R.color.text_gray));
            tv_amount.setTextColor(this.context.getResources().getColor(R.color.text_gray));
        }
        return view;
    }
}
