/*
 * Base for stock cells: inflates a horizontal or vertical layout with name, value and change-rate
 * fields, and keeps the quote last bound plus three theme colors. The constructor calls initViews
 * and then applyTheme, both overridable, so subclass versions run before the subclass constructor
 * body. Subclasses implement bindStock for a full quote and updateStock for later price changes,
 * and reuse the setters here, which show "--" for empty values.
 */
package com.cylelor.market.list.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.market.list.model.QuoteItem2;
import com.cylelor.trade.detail.model.ResourceManager;

public abstract class StockItemView extends LinearLayout {

    /**
     * Quote last bound, or null after clearStock; the panel's click listener reads it through
     * getStock.
     */
    private QuoteItem2 stock;
    private TextView stockNameView;
    private TextView curValueView;
    private TextView priceChangeRateView;

    private final boolean horizontal;

    private int upColor;
    private int downColor;
    private int flatColor;

    public StockItemView(Context context) {
        this(context, true);
    }

    public StockItemView(Context context, boolean horizontal) {
        super(context);
        this.horizontal = horizontal;
        // initViews must come first because applyTheme sets the name color on the inflated name
        // view.
        initViews();
        applyTheme();
    }

    /**
     * A positive change maps to upColor, a negative one to downColor and zero to flatColor; NaN
     * fails both comparisons and also gets flatColor.
     */
    protected int getColorForChange(float change) {
        int color = flatColor;
        if (0.0f < change) {
            color = upColor;
        } else if (0.0f > change) {
            color = downColor;
        }
        return color;
    }

    public abstract void bindStock(QuoteItem2 quoteItem);

    protected void setPriceChangeRate(String rate, float change) {
        if (priceChangeRateView == null || rate == null) {
            return;
        }
        if ("--".equals(rate)|| "".equals(rate)) {
            priceChangeRateView.setText("--");
            priceChangeRateView.setTextColor(getColorForChange(0.0f));
        } else {
            priceChangeRateView.setText(rate);
            priceChangeRateView.setTextColor(getColorForChange(change));
        }
    }

    /**
     * A null rate becomes "--", and a positive change adds a plus sign unless the rate is exactly
     * "0.00%", so "1.25%" with change 0.3 becomes "+1.25%". Zero or negative changes return the
     * rate unchanged.
     */
    protected String formatRate(String rate, float change) {
        if (rate == null) {
            rate = "--";
        } else if (change > 0 && !"0.00%".equals(rate)) {
            rate = "+" + rate;
        }
        return rate;
    }

    /**
     * The three change colors are read here, so text colored before a later theme change keeps the
     * earlier colors until its setter runs again.
     */
    public void applyTheme() {
        setStockNameColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockName"));
        upColor = ResourceManager.getColorValue("home_value_red_color");
        downColor = ResourceManager.getColorValue("home_value_green_color");
        flatColor = ResourceManager.getColorValue("home_value_grey_color");
    }

    public abstract void updateStock(QuoteItem2 quoteItem);

    public void initViews() {
        if (horizontal) {
            inflate(getContext(), R.layout.market_overview_horizontal_layout, this);
        } else {
            inflate(getContext(), R.layout.market_overview_vertical_layout, this);
        }

        stockNameView = (TextView) findViewById(R.id.market_stock_name);
        curValueView = (TextView) findViewById(R.id.stock_price);
        priceChangeRateView = (TextView) findViewById(R.id.price_change_rate);
    }

    /**
     * Ignored for a null value or a missing view; "--" or empty text shows "--" in the flat color.
     */
    protected void setCurValue(String value, float change) {
        if (curValueView == null || value == null) {
            return;
        }
        if ("--".equals(value) || "".equals(value)) {
            curValueView.setText("--");
            curValueView.setTextColor(getColorForChange(0.0f));
        } else {
            curValueView.setText(value);
            curValueView.setTextColor(getColorForChange(change));
        }
    }

    /**
     * Leaves the cell showing "--" in the flat color with no quote attached; subclasses extend it
     * for their extra fields.
     */
    protected void clearStock() {
        setStock(null);
        setStockName("--");
        setPriceChangeRate("--", 0f);
        setCurValue("--", 0f);
    }

    public QuoteItem2 getStock() {
        return stock;
    }

    public void setCurValueSize(int size) {
        curValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    protected void setCurrentValueWithoutColor(String curValue) {
        if (curValueView == null || curValue == null) {
            return;
        }

        if ("--".equals(curValue) || "".equals(curValue)) {
            curValueView.setText("--");
        } else {
            curValueView.setText(curValue);
        }
    }

    public void setPriceChangeRateColor(int color) {
        priceChangeRateView.setTextColor(color);
    }

    protected void setPriceChangeRateWithoutColor(String rateText) {
        if (priceChangeRateView == null || rateText == null) {
            return;
        }

        if ("--".equals(rateText)|| "".equals(rateText)) {
            priceChangeRateView.setText("--");
        } else {
            priceChangeRateView.setText(rateText);
        }
    }

    protected void setStock(QuoteItem2 s) {
        stock = s;
    }

    /**
     * Names longer than 10 characters drop to 10 sp and others use 13 sp, overriding any size set
     * earlier; a null name keeps the size and clears the text.
     */
    protected void setStockName(String name) {
        if (stockNameView != null) {
            if (name != null) {
                if (name.length() > 10) {
                    stockNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                } else {
                    stockNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }
            }
            stockNameView.setText(name);
        }
    }

    public void setStockNameColor(int color) {
        stockNameView.setTextColor(color);
    }

    public void setStockNameSize(int size) {
        stockNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
