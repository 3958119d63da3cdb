/*
 * Shows a transfer record's details as two-column rows, with each BankItem's name as the label and
 * its code as the value. setChannelType picks the amount colour and redraws the rows; every other
 * value stays dark.
 */
package com.cylelor.trade.banktransfer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.banktransfer.model.BankItem;

import java.util.List;

/**
 * Label / value rows of one transfer record. The amount row is coloured by the channel: money
 * into the securities account (1) red, out to the bank (2) green.
 */
public class FlowDetailAdapter extends BaseAdapter {
    private static final String AMOUNT_LABEL = "发生金额";
    private final Context context;
    private final List<BankItem> items;
    /**
     * Starts at 0, which leaves the amount dark until setChannelType is called with 1 or 2.
     */
    private int channelType;

    public FlowDetailAdapter(Context context, List<BankItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields no rows, so getItem is never reached with it.
        return items == null ? 0 : items.size();
    }

    @Override
    public BankItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built once, with the label at weight 1 and the value at weight 2 (a third and
        // two thirds of the width); reused rows are read back by child index.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setPadding(30, 24, 30, 24);
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        }
        BankItem item = getItem(position);
        TextView label = (TextView) row.getChildAt(0);
        TextView value = (TextView) row.getChildAt(1);
        label.setText(item.getName());
        value.setText(item.getCode());
        int color = Color.parseColor("#14171a");
        // Only the row labelled 发生金额 is coloured: channel 1 gives #e6174e, channel 2 gives
        // #1aa829, and any other value keeps #14171a. Every row gets its colour set each time, so
        // a reused row carries no stale colour.
        if (AMOUNT_LABEL.equals(item.getName())) {
            color = channelType == 1 ? Color.parseColor("#e6174e") : channelType == 2 ? Color.parseColor("#1aa829") : color;
        }
        value.setTextColor(color);
        return row;
    }
}
