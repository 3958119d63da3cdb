/*
 * One entrust row: inflates its layout, looks up its child views once, and bind fills them from
 * strings, formatting the time and the prices.
 */
package com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.pages.util.DateUtils;
import com.cylelor.app.xm.R;

public class HisEntrustItemView extends LinearLayout {
    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView entrustTimeView;
    private TextView statusView;
    private TextView entrustPriceView;
    private TextView strikePriceView;
    private TextView entrustAmountView;
    private ImageView buyIcon;

    public HisEntrustItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.his_entrust_info_item, this);
        initViews();
    }

    private void initViews() {
        stockCodeView = (TextView) findViewById(R.id.tv_stock_code);
        stockNameView = (TextView) findViewById(R.id.tv_stock_name);
        entrustTimeView = (TextView) findViewById(R.id.tv_entrust_time);
        statusView = (TextView) findViewById(R.id.tv_status);
        entrustPriceView = (TextView) findViewById(R.id.tv_entrust_price);
        entrustAmountView = (TextView) findViewById(R.id.tv_entrust_amount);
        strikePriceView = (TextView) findViewById(R.id.tv_strike_price);
        buyIcon = (ImageView) findViewById(R.id.im_isbuy);
    }

    /**
     * The time and both prices are strings that must parse as numbers, except an entrust price of
     * "市价", which is shown as is; a non-numeric time or business price makes the parse throw.
     */
    public void bind(String stockName, String stockCode, String entrustTime, String status,
                     String entrustPrice, String businessPrice, String entrustAmount, String bs, int strategyType) {
        stockNameView.setText(stockName);
        stockCodeView.setText(stockCode);
        // entrustTime is read as a long timestamp and handed to DateUtils.formatTime.
        entrustTimeView.setText(DateUtils.formatTime(Long.parseLong(entrustTime)));
        statusView.setText(status);
        //委托价格
        if (entrustPrice != null) {
            if (!TextUtils.equals(entrustPrice, "市价")) {
                // Decimal places depend on strategyType: type 1 gives 2 places, so "10.5" goes to
                // formatDecimal(10.5, 2); any other type, e.g. 2, gives 3.
                entrustPriceView.setText(RoboAdvisorUtils.formatDecimal(Double.parseDouble(entrustPrice), strategyType == 1 ? 2 : 3));
            } else {
                entrustPriceView.setText(entrustPrice);
            }
        }

        // The fill price is always parsed as a number and uses the same 2-or-3 place rule.
        strikePriceView.setText(RoboAdvisorUtils.formatDecimal(Double.parseDouble(businessPrice), strategyType == 1 ? 2 : 3));
        entrustAmountView.setText(entrustAmount);
        if (TextUtils.equals(bs, "1")) {
        }
    }
}
