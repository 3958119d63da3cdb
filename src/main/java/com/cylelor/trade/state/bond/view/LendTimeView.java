/*
 * Shows four label-over-value columns for one OccupyData: the first clearing date as the lend day,
 * the maturity clearing date as the day the money can be used, the maturity settlement date as the
 * day it can be drawn, and the occupied days. Each value reads "--" until setLendTime fills it.
 */
package com.cylelor.trade.state.bond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.state.bond.BondUtil;
import com.cylelor.trade.state.bond.trading.OccupyData;

/**
 * The dates of a lending: when the money is lent, when it comes back and can be used and drawn,
 * and the days it is occupied.
 */
public class LendTimeView extends LinearLayout {
    private final TextView lendDateText, returnDateText, drawDateText, daysText;

    public LendTimeView(Context context) {
        this(context, null);
    }

    public LendTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        lendDateText = addColumn("借出日");
        returnDateText = addColumn("到期可用");
        drawDateText = addColumn("到期可取");
        daysText = addColumn("占款天数");
    }

    private TextView addColumn(String label) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        TextView labelText = new TextView(getContext());
        labelText.setText(label);
        TextView valueText = new TextView(getContext());
        valueText.setText("--");
        column.addView(labelText);
        column.addView(valueText);
        // A width of 0 with weight 1 gives the four columns equal shares of the row.
        addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return valueText;
    }

    private static String date(String value) {
        // A null or blank date shows "--"; any other value is passed to BondUtil to be reformatted
        // as month-day.
        return value == null || value.trim().length() == 0 ? "--" : BondUtil.formatDate(value, "MM-dd");
    }

    public void setLendTime(OccupyData data) {
        // A null data leaves whatever the columns showed before.
        if (data == null) {
            return;
        }
        lendDateText.setText(date(data.getFirstClearDate()));
        returnDateText.setText(date(data.getMaturityClearDate()));
        drawDateText.setText(date(data.getMaturitySettleDate()));
        // The days are shown as given with the day unit added, so "3" becomes "3天". Only null
        // gives "--", so an empty string shows just the unit.
        daysText.setText(data.getOccupyDays() == null ? "--" : data.getOccupyDays() + "天");
    }
}
