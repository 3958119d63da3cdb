/*
 * Displays one operation row: the constructor inflates operation_info_item and binds its views,
 * and setData fills them from raw strings, putting "0" in place of missing amounts and cutting the
 * code at its first hyphen.
 */
package com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;

public class OperationItemView extends LinearLayout {

    private TextView stockName;
    private TextView stockCode;
    private TextView operationAmount;
    private TextView entrustAmount;
    private TextView turnoverAmount;
    private ImageView buyIcon;
    private Context context;
    private View longDivider;

    public OperationItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.operation_info_item, this);
        bindViews();
    }

    private void bindViews() {
        stockCode = (TextView) findViewById(R.id.tv_stock_code);
        stockName = (TextView) findViewById(R.id.tv_stock_name);
        operationAmount = (TextView) findViewById(R.id.tv_operation_amout);
        entrustAmount = (TextView) findViewById(R.id.tv_entrust_amount);
        turnoverAmount = (TextView) findViewById(R.id.tv_turnover_amount);
        buyIcon = (ImageView) findViewById(R.id.im_isbuy);
        longDivider = findViewById(R.id.view_long);
    }


    /**
     * GONE removes the divider from layout so the row gets shorter; nothing in this class shows it
     * again.
     */
    public void hideDivider() {
        longDivider.setVisibility(View.GONE);
    }

    public void setData(String name, String code, String uploadAmount, String entrustAmount, String dealAmount, String buyFlag) {
        stockName.setText(name);
        // Only the text before the first hyphen is shown: "ABC-1" displays "ABC", and a code
        // without a hyphen is shown whole.
        stockCode.setText(code.split("-")[0]);
        // The upload amount is parsed as a double and truncated toward zero, so "12.7" shows "12"
        // and "-3.9" shows "-3"; null shows "0", and a non-numeric string throws
        // NumberFormatException.
        this.operationAmount.setText(uploadAmount != null ? String.valueOf(((int) Double.parseDouble(uploadAmount))) : "0");
        // Entrust and deal amounts are shown as given, with only null replaced by "0".
        this.entrustAmount.setText(entrustAmount == null ? "0" : entrustAmount);
        this.turnoverAmount.setText(dealAmount == null ? "0" : dealAmount);
        boolean isBuy = TextUtils.equals(buyFlag, "1");
        // the buy flag currently has no visual effect
        if (isBuy) {
        }
    }
}
