/*
 * Inflates one strategy entry row into itself, looks up its text and icon views once, and switches
 * the status and amount fields between shown and hidden. The adapter creates one of these views
 * per strategy info. It calls bindInfo with the info and the strategy type, then calls either
 * showFollowed or hideDetails, depending on the info's status.
 */
package com.cylelor.app.xf.robo.advisor.pages.operationstrategy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xm.R;

/**
 * 策略具体信息简要信息
 */

public class StrategyInfoView extends LinearLayout {

    private Context context;
    private TextView stockName;
    private TextView stockCode;
    private TextView stockHold;
    private TextView dealPrice;
    private TextView holdAmount;
    private TextView stockStatus;
    private TextView stockAmount;
    private TextView turnover;
    private TextView statusName;
    private TextView stockAmountName;
    private ImageView buyIcon;
    private View shortView;

    public StrategyInfoView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root adds the layout's views as children; initViews must run
        // after the inflate so that its lookups find them.
        inflater.inflate(R.layout.strategy_info_item, this);

        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        stockName = (TextView) findViewById(R.id.tv_stock_name);
        stockCode = (TextView) findViewById(R.id.tv_stock_code);
        holdAmount = (TextView) findViewById(R.id.tv_hold_amount);
        stockAmount = (TextView) findViewById(R.id.tv_stock_amout);
        dealPrice = (TextView) findViewById(R.id.tv_deal_price);
        stockStatus = (TextView) findViewById(R.id.tv_stock_status);
        stockHold = (TextView) findViewById(R.id.tv_stock_hold);
        turnover = (TextView) findViewById(R.id.tv_turnover);
        stockAmountName = (TextView) findViewById(R.id.tv_stock_amout_name);
        statusName = (TextView) findViewById(R.id.tv_status_name);
        buyIcon = (ImageView) findViewById(R.id.im_isbuy);
        shortView = findViewById(R.id.view_short);
    }

    public void bindInfo(StrategyInfo strategyInfo, String strategyType) {
    }

    /**
     * 显示状态与数量
     */
    public void showFollowed(){
        // The status text and the amount, along with their labels, are shown together; only the
        // status text is set here, so the amount keeps whatever the layout or bindInfo left there.
        stockStatus.setVisibility(VISIBLE);
        stockAmount.setVisibility(VISIBLE);
        stockAmountName.setVisibility(VISIBLE);
        statusName.setVisibility(VISIBLE);
        stockStatus.setText("已跟单");
    }

    /**
     * 隐藏状态与数量
     */
    public void hideDetails() {
        // GONE rather than INVISIBLE, so the four views take no space in the row.
        stockStatus.setVisibility(GONE);
        stockAmount.setVisibility(GONE);
        stockAmountName.setVisibility(GONE);
        statusName.setVisibility(GONE);
    }
}
