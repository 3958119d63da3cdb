/*
 * Shows announced new-share stocks as a list of name and code rows. loadAnnouncements rebuilds the
 * shared items list from a QuoteRequest2 result, one NewSharePurchaseItem per row, then notifies
 * the list. getView inflates a row view or reuses one, and bindItem fills it.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.newshare.model.NewSharePurchaseItem;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;

import java.util.ArrayList;

public class AnnouncementAdapter extends SimpleStockListAdapter {
    public AnnouncementAdapter(Context context) {
        super(context);
        // Replaces the list the superclass constructor made, so items starts empty.
        this.items = new ArrayList();
    }

    /**
     * Reads the item at this position; setTextIfPresent skips any text view the layout lacks.
     */
    private void bindItem(View view, int itemId) {
        NewSharePurchaseItem item = this.items.get(itemId);
        setTextIfPresent((TextView) view.findViewById(R.id.stock_name), item.getStockName());
        setTextIfPresent((TextView) view.findViewById(R.id.stock_code), item.getStockCode());
    }

    /**
     * Always empties the list first, then notifies, with or without rows read.
     */
    public void loadAnnouncements(QuoteRequest2 qr) {
        this.items.clear();
        if (qr != null && qr.getRowCount() > 0) {
            for (int i = 0; i < qr.getRowCount(); i++) {
                // Moves the request to row i before the item is built from it.
                qr.setIndex(i);
                NewSharePurchaseItem item = new NewSharePurchaseItem(qr);
                this.items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int itemId, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.new_share_announcement_item_view, null);
        }
        bindItem(view, itemId);
        return view;
    }
}
