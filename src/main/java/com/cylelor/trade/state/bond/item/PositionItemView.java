/*
 * Holdings row for a PositionItem. createView inflates the layout and caches the five text views,
 * and bindData then fills them with category, stock name, annual yield, sellable amount and
 * settlement date.
 */
package com.cylelor.trade.state.bond.item;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.state.bond.BondUtil;
import com.cylelor.trade.state.bond.position.PositionItem;
import com.cylelor.trade.state.bond.view.AutoScaleTextView;

/**
 * 持仓列表item
 */
public class PositionItemView extends BaseItemView<PositionItem> {
    /**
     * 品种
     */
    private TextView varietyText;
    /**
     * 代码/名称
     */
    private TextView codeText;
    /**
     * 年收益率
     */
    private TextView yearYieldText;
    /**
     * 可卖金额
     */
    private AutoScaleTextView sellMoneyText;
    /**
     * 日期
     */
    private AutoScaleTextView usableDateText;

    public PositionItemView(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View contentView = View.inflate(activity.getApplicationContext(), R.layout.gznhg_position_item, null);
        varietyText = (TextView) contentView.findViewById(R.id.tv_variety);
        codeText = (TextView) contentView.findViewById(R.id.tv_code);
        yearYieldText = (TextView) contentView.findViewById(R.id.tv_year_yield);
        sellMoneyText = (AutoScaleTextView) contentView.findViewById(R.id.tv_sell_money);
        usableDateText = (AutoScaleTextView) contentView.findViewById(R.id.tv_usableDate);
        return contentView;
    }

    @Override
    public void bindData(PositionItem it) {
        varietyText.setText(it.getCategory());
        codeText.setText(it.getStockName());
        // The price field is shown as the annual yield by adding a percent sign.
        yearYieldText.setText(it.getPrice() + "%");
        // Pattern "0" shows the sellable balance with no decimal places.
        sellMoneyText.setText(BondUtil.formatDecimal(it.getBalance(), "0"));
        // The settlement date is reformatted to the yyyy.MM.dd form.
        usableDateText.setText(BondUtil.formatDate(it.getSettleDate(), "yyyy.MM.dd"));
    }
}
