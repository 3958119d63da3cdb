/*
 * Shows one won subscription as a row of four equal-width text columns, filled by setData from the
 * record's name, code, date and amount fields.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.newshare.model.NewShareLuckyNumber;
import com.wellebex.winner.helper.ButtonStyler;

/**
 * One won subscription in the history list: name, code, the day it was won and the shares won.
 */
public class HistoryLuckyNumberView extends LinearLayout {
    private final TextView nameText, codeText, dateText, amountText;

    public HistoryLuckyNumberView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setPadding(24, 16, 24, 16);
        nameText = addColumn(context);
        codeText = addColumn(context);
        dateText = addColumn(context);
        amountText = addColumn(context);
    }

    private TextView addColumn(Context context) {
        TextView text = new TextView(context);
        // Zero width with weight 1 gives each of the four columns an equal share of the row.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return text;
    }

    public void setData(NewShareLuckyNumber luckyNumber) {
        nameText.setText(luckyNumber.getStockName());
        codeText.setText(luckyNumber.getStockCode());
        // A null date shows "--"; otherwise the date text goes through ButtonStyler.formatDate
        // with a dotted pattern.
        dateText.setText(luckyNumber.getDate() == null ? "--" : ButtonStyler.formatDate(luckyNumber.getDate(), "yyyy.MM.dd"));
        // The amount comes from the amount field, not luckyAmount; a null amount shows "--" inside
        // the same prefix and suffix text.
        amountText.setText("中签" + (luckyNumber.getAmount() == null ? "--" : luckyNumber.getAmount()) + "股");
    }
}
