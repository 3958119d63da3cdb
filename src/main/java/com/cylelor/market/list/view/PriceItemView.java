/*
 * Three-column grid cell showing a stock's name, current price, signed price change and change
 * rate, each colored up, down or flat by the change value. Its height comes from the screen width
 * and a ratio that subclasses replace through initRatio. bindStock fills every field, while
 * updateStock refreshes only the three price fields.
 */
package com.cylelor.market.list.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.market.list.model.QuoteItem2;
import com.cylelor.trade.detail.model.ResourceManager;

public class PriceItemView extends StockItemView {
    private final int columnCount;
    protected float widthRatio;
    private TextView priceChangeAmountView;

    public PriceItemView(Context context) {
        // The base constructor has already inflated the views and applied the theme, through the
        // overridden initViews and applyTheme, before initRatio and columnCount are set here.
        super(context);
        initRatio();
        columnCount = 3;
        applyLayoutParams(this);
    }

    /**
     * The computed value is passed as the height; the width is 0 with weight 1, so cells share the
     * row equally. Example: ratio 0.6451613 on a 1080-pixel-wide display gives 0.6451613 * 1080 /
     * 3 = 232.26, truncated to 232 pixels. Without a WindowManager the height falls back to
     * FILL_PARENT.
     */
    private void applyLayoutParams(View view) {
        int width = ViewGroup.LayoutParams.FILL_PARENT;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            width = (int) (widthRatio * wm.getDefaultDisplay().getWidth() / columnCount);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, width);
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
    }

    protected void initRatio() {
        widthRatio = 0.6451613f;
    }

    @Override
    public void bindStock(QuoteItem2 quoteItem) {
        if (quoteItem == null) {
            clearStock();
        } else {
            setStock(quoteItem);
            setStockName(quoteItem.getStockName());
            setCurValue(quoteItem.getCurrentPrice(), quoteItem.getChangeValue());
            setPriceChangeAmount(quoteItem.getPriceChange(), quoteItem.getChangeValue());
            setPriceChangeRate(formatRate(quoteItem.getChangeRate(), quoteItem.getChangeValue()), quoteItem.getChangeValue());
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        setBackgroundResource(ResourceManager.getResourceId("quoteExpandListItemMainView"));
    }

    @Override
    public void updateStock(QuoteItem2 quoteItem) {
        if (quoteItem != null) {
            setCurValue(quoteItem.getCurrentPrice(), quoteItem.getChangeValue());
            setPriceChangeAmount(quoteItem.getPriceChange(), quoteItem.getChangeValue());
            setPriceChangeRate(formatRate(quoteItem.getChangeRate(), quoteItem.getChangeValue()), quoteItem.getChangeValue());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // The field has no initializer, so this assignment, made during the base constructor, is
        // not reset when this class's own initialization runs.
        priceChangeAmountView = (TextView) findViewById(R.id.price_change_amount);
    }

    @Override
    protected void clearStock() {
        super.clearStock();
        setPriceChangeAmount("--", 0f);
    }

    /**
     * A null amount or missing view does nothing; "--" or empty text shows "--" in the flat color.
     * A positive change adds a plus sign, so "0.12" with change 0.5 shows "+0.12" in the up color.
     */
    protected void setPriceChangeAmount(String amount, float change) {
        if (priceChangeAmountView == null || amount == null) {
            return;
        }
        if ("--".equals(amount)|| "".equals(amount)) {
            priceChangeAmountView.setText("--");
            priceChangeAmountView.setTextColor(getColorForChange(0.0f));
        } else {
            if (change > 0) {
                amount = "+" + amount;
            }
            priceChangeAmountView.setText(amount);
            priceChangeAmountView.setTextColor(getColorForChange(change));
        }
    }

    public void setPriceChangeAmountColor(int color) {
        priceChangeAmountView.setTextColor(color);
    }

    /**
     * Sets the text but keeps the current color, except that the "--" placeholder switches to the
     * flat color; no sign is added.
     */
    protected void setPriceChangeAmountWithoutColor(String amount) {
        if (priceChangeAmountView == null || amount == null) {
            return;
        }
        if ("--".equals(amount)|| "".equals(amount)) {
            priceChangeAmountView.setText("--");
            priceChangeAmountView.setTextColor(getColorForChange(0.0f));
        } else {
            priceChangeAmountView.setText(amount);
        }
    }
}
