package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;

/**
 * Head of the IPO detail page: name and code, the state of the subscription or issue, and the
 * calendar reminder actions. Modes: 1 won, 2 not won, 3 waiting for numbers, 4 subscribing today,
 * 5 not yet open (a reminder can be added), 6 reminder added, 7 numbers assigned, 8 ended.
 */
public class NewShareIssueDetailBankInfoView extends LinearLayout {
    private static final String[] STATES = {"", "中签啦", "未中签", "待配号", "今日申购", "待申购", "待申购", "已配号", "已结束"};
    private final TextView nameText, codeText, stateText, addRemindText, calendarText;

    public NewShareIssueDetailBankInfoView(Context context) {
        this(context, null);
    }

    public NewShareIssueDetailBankInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        nameText = new TextView(context);
        nameText.setTextSize(18);
        codeText = new TextView(context);
        codeText.setPadding(16, 0, 0, 0);
        row.addView(nameText);
        row.addView(codeText);
        addView(row);
        stateText = new TextView(context);
        stateText.setTextColor(Color.parseColor("#e6174e"));
        addView(stateText);
        addRemindText = new TextView(context);
        addRemindText.setId(R.id.tv_add_calendar_remind);
        addRemindText.setText("添加日历提醒");
        addView(addRemindText);
        calendarText = new TextView(context);
        calendarText.setId(R.id.tv_calendar);
        calendarText.setText("已添加提醒，查看日历");
        addView(calendarText);
        setMode(0);
    }

    public void setStockName(String name) {
        nameText.setText(name);
    }

    public void setStockCode(String code) {
        codeText.setText(code);
    }

    public void setMode(int mode) {
        stateText.setText(mode > 0 && mode < STATES.length ? STATES[mode] : "");
        addRemindText.setVisibility(mode == 5 ? View.VISIBLE : View.GONE);
        calendarText.setVisibility(mode == 6 ? View.VISIBLE : View.GONE);
    }
}
