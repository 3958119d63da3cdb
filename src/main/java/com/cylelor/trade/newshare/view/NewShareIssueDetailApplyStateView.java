/*
 * Displays the apply date, apply code, lucky date and lucky rate of a new-share issue in four text
 * fields. The fields are looked up by id in onFinishInflate, so every setter needs the view to
 * come from a layout that contains those ids.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;

public class NewShareIssueDetailApplyStateView extends LinearLayout {
    private Context context;
    private TextView applyDateText;
    private TextView applyCodeText;
    private TextView luckyDateText;
    private TextView luckyRateText;

    public NewShareIssueDetailApplyStateView(Context context) {
        super(context);
        this.context = context;
    }

    public NewShareIssueDetailApplyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    protected void initViews() {
        applyDateText = (TextView) findViewById(R.id.tv_apply_date);
        applyCodeText = (TextView) findViewById(R.id.tv_apply_code);
        luckyDateText = (TextView) findViewById(R.id.tv_lucky_date);
        luckyRateText = (TextView) findViewById(R.id.tv_lucky_rate);
    }

    /**
     * Lookups run here because the constructors execute before the XML children are attached.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setApplyCode(String applyCode) {
        applyCodeText.setText(applyCode);
    }

    public void setApplyDate(String applyDate) {
        applyDateText.setText(applyDate);
    }

    public void setLuckyDate(String luckyDate) {
        luckyDateText.setText(luckyDate);
    }

    public void setLuckyRate(String luckyRate) {
        luckyRateText.setText(luckyRate);
    }

}
