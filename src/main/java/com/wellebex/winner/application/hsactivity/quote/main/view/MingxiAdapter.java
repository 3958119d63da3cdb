package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.banktransfer.bankview.BankViewUtil;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.sdk.common.packet.realtime.MingxiPacket;
import com.wellebex.armo.sdk.common.packet.realtime.TickPushData;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ticks of a stock, newest last (the list keeps it in view): time (HH:mm:ss), price (red above the previous close, green below) and volume, from the
 * tick reply (rows time, price, volume) and the pushes after it (time, price and current volume of the latest trade).
 */
public class MingxiAdapter extends BaseAdapter {
    private static final int MAX_ROWS = 200;
    private final Context context;
    private final List<String[]> rows = new ArrayList<>();
    private StockInfo2 stock;
    private int textColor = Color.BLACK;

    public MingxiAdapter(Context context) {
        this.context = context;
    }

    public synchronized void setMingxiData(MingxiPacket data, StockInfo2 stock) {
        this.stock = stock;
        rows.clear();
        for (Map<String, String> r : data.getRows()) rows.add(new String[]{r.get("time"), r.get("price"), r.get("volume")});
    }

    public synchronized void appendPushData(TickPushData push) {
        for (Map<String, String> r : push.getRows()) {
            // a push row of another code, or one without a trade time (a quote snapshot), is no trade of this list
            if (r.get("time") == null || stock != null && !stock.getCode().equals(r.get("code"))) continue;
            rows.add(new String[]{r.get("time"), r.get("price"), r.get("current_volume")});
        }
        while (rows.size() > MAX_ROWS) rows.remove(0);
    }

    /** Takes the text color of the current theme. */
    public void applySkin() {
        textColor = ResourceManager.getColorValue("bg_14171a");
        notifyDataSetChanged();
    }

    @Override
    public synchronized int getCount() {
        return rows.size();
    }

    @Override
    public synchronized Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : newRow();
        String[] r = (String[]) getItem(position);
        float price = ButtonStyler.toFloat(r[1]), pre = stock == null ? 0 : stock.getPrevClosePrice();
        ((TextView) row.getChildAt(0)).setText(BankViewUtil.formatTime(r[0]));
        TextView p = (TextView) row.getChildAt(1);
        p.setText(stock == null ? ButtonStyler.nullToEmpty(r[1]) : ButtonStyler.formatPrice(stock.getCodeInfo(), price));
        p.setTextColor(pre <= 0 || price == pre ? textColor : price > pre ? 0xFFD80C18 : 0xFF149614);
        ((TextView) row.getChildAt(2)).setText(ButtonStyler.formatWithUnit(r[2], 2, true));
        ((TextView) row.getChildAt(0)).setTextColor(textColor);
        ((TextView) row.getChildAt(2)).setTextColor(textColor);
        return row;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            TextView t = new TextView(context);
            t.setTextSize(10); // as the ten levels beside it in the detail's side panel
            t.setSingleLine(true); // a time on one line: the columns share what their texts leave over
            row.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        return row;
    }
}
