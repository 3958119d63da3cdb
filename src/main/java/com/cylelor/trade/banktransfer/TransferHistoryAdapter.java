package com.cylelor.trade.banktransfer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.banktransfer.bankview.BankViewUtil;
import com.cylelor.trade.banktransfer.model.TransferDetail;

import java.util.List;

/**
 * Rows of bank transfer records: kind and bank, then amount with currency, time and status. The
 * record fields are read as the transfer detail labels them (see FzFlowDetailsActivity.fillDetails):
 * time in accountNo, kind in bankName, sum in accountName, currency in amount, bank in remark, status
 * in transferType, day in serialNo. Type 1 lists history with the day, type 0 today's flow without it.
 */
public class TransferHistoryAdapter extends BaseAdapter {
    public static final int TYPE_TODAY = 0;
    public static final int TYPE_HISTORY = 1;
    private final Context context;
    private final List<TransferDetail> records;
    private final int type;

    public TransferHistoryAdapter(Context context, List<TransferDetail> records, int type) {
        this.context = context;
        this.records = records;
        this.type = type;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public TransferDetail getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static String text(String s) {
        return s == null || s.trim().length() == 0 ? "--" : s.trim();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(30, 20, 30, 20);
            for (int i = 0; i < 2; i++) {
                LinearLayout line = new LinearLayout(context);
                line.addView(new TextView(context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                line.addView(new TextView(context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                row.addView(line);
            }
        }
        TransferDetail record = getItem(position);
        LinearLayout first = (LinearLayout) row.getChildAt(0);
        LinearLayout second = (LinearLayout) row.getChildAt(1);
        ((TextView) first.getChildAt(0)).setText(text(record.getBankName()) + "  " + text(record.getRemark()));
        TextView amount = (TextView) first.getChildAt(1);
        amount.setText(text(record.getAccountName()) + " " + text(record.getAmount()));
        amount.setTextColor(Color.parseColor("#14171a"));
        String time = type == TYPE_HISTORY ? BankViewUtil.formatDate(record.getSerialNo()) + " " + text(record.getAccountNo()) : text(record.getAccountNo());
        ((TextView) second.getChildAt(0)).setText(time);
        ((TextView) second.getChildAt(1)).setText(text(record.getTransferType()));
        return row;
    }
}
