/*
 * Cancel-order row for a RevokeInfo. createView inflates the layout and caches the seven text
 * views, so it must run before bindData. bindData copies variety, code and name, and prices
 * straight from the record, scales the order and fill amounts and maps the status code to display
 * text.
 */
package com.cylelor.trade.state.bond.item;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.state.bond.revoke.RevokeInfo;
import com.cylelor.trade.state.bond.view.BondStatusFormat;

/**
 * 撤单列表item
 */
public class RevokeItemView extends BaseItemView<RevokeInfo> {
    /**
     * 品种
     */
    private TextView varietyText;
    /**
     * 代码/名称
     */
    private TextView codeText;
    /**
     * 委托价格
     */
    private TextView entrustPriceText;
    /**
     * 成交价格
     */
    private TextView turnoverPriceText;

    /**
     * 委托数量
     */
    private TextView entrustNumberText;

    /**
     * 成交数量
     */
    private TextView turnoverNumberText;
    /**
     * 状态
     */
    private TextView stateText;


    public RevokeItemView(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View contentView = View.inflate(activity.getApplicationContext(), R.layout.gznhg_revoke_item, null);
        varietyText = (TextView) contentView.findViewById(R.id.tv_variety);
        codeText = (TextView) contentView.findViewById(R.id.tv_code);
        entrustPriceText = (TextView) contentView.findViewById(R.id.tv_entrustPrice);
        turnoverPriceText = (TextView) contentView.findViewById(R.id.tv_turnoverPrice);
        entrustNumberText = (TextView) contentView.findViewById(R.id.tv_entrustNumber);

        turnoverNumberText = (TextView) contentView.findViewById(R.id.tv_turnovernumber);
        stateText = (TextView) contentView.findViewById(R.id.tv_state);
        return contentView;
    }

    @Override
    public void bindData(RevokeInfo it) {
        varietyText.setText(it.getVariety());
        // Code and name are joined with a slash, for example "204001/GC001".
        codeText.setText(it.getStockCode() + "/" + it.getStockName());
        entrustPriceText.setText(it.getEntrustPrice());
        turnoverPriceText.setText(it.getTurnoverPrice());
        // Amounts are multiplied by 100 for display, so "10" shows as "1000"; a null or
        // non-integer amount makes parsing throw.
        int i = Integer.parseInt(it.getEntrustAmount()) * 100;
        entrustNumberText.setText(String.valueOf(i));
        int j = Integer.valueOf(it.getTurnoverAmount()) * 100;
        turnoverNumberText.setText("" + j);
        // The raw status code is turned into display text by BondStatusFormat.
        stateText.setText(BondStatusFormat.getStatusText(it.getStatus()));

    }
}
