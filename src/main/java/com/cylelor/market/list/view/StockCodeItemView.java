/*
 * List-row cell in the vertical layout that adds the stock code under the name. The rate field
 * shows whichever figure the category's show-field type selects, or the colored change rate when
 * no type is given.
 */
package com.cylelor.market.list.view;

import android.content.Context;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.market.list.model.QuoteItem2;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.helper.ButtonStyler;

public class StockCodeItemView extends StockItemView {

    private TextView codeView;
    private Byte type = null;

    public StockCodeItemView(Context context, Byte type) {
        // The type field's null initializer runs after the base constructor, so the theme applied
        // there saw no type; applyTheme is called again once type is set.
        super(context,false);
        this.type = type;
        applyTheme();
    }

    /**
     * Type 12 shows getUpSpeed, 13 getDownSpeed and 7 the volume formatted to 2 decimals, all
     * uncolored; any other non-null type leaves the rate field unchanged.
     */
    private void setShowFieldViewValue(QuoteItem2 quoteItem) {
        if (type == null) {
            setPriceChangeRate(formatRate(quoteItem.getChangeRate(), quoteItem.getChangeValue()), quoteItem.getChangeValue());
        } else if (type.byteValue() == 12) {
            setPriceChangeRateWithoutColor(quoteItem.getUpSpeed());
        } else if (type.byteValue() == 13) {
            setPriceChangeRateWithoutColor(quoteItem.getDownSpeed());
        } else if (type.byteValue() == 7) {
            setPriceChangeRateWithoutColor(ButtonStyler.formatDecimal(quoteItem.getVolume(), 2));
        }

    }

    @Override
    public void bindStock(QuoteItem2 quoteItem) {
        if (quoteItem == null) {
            clearStock();
        } else {
            setStock(quoteItem);
            setStockName(quoteItem.getStockName());
            setStockCode(quoteItem.getCodeInfo());
            setCurValue(quoteItem.getCurrentPrice(), quoteItem.getChangeValue());
            setShowFieldViewValue(quoteItem);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        setBackground(ResourceManager.getDrawable("home_optional_stock_background"));
        codeView.setTextColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockCode"));
        // Typed figures are not colored by change, so they take a fixed theme color instead.
        if (null != type) {
            setPriceChangeRateColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockName"));
        }
    }

    /**
     * Updates refresh the price and the selected figure, not the name or code.
     */
    @Override
    public void updateStock(QuoteItem2 quoteItem) {
        if (quoteItem != null) {
            setCurValue(quoteItem.getCurrentPrice(), quoteItem.getChangeValue());
            setShowFieldViewValue(quoteItem);
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        codeView = (TextView) findViewById(R.id.market_stock_code);
    }

    @Override
    protected void clearStock() {
        super.clearStock();
        setStockCode(null);
    }

    protected void setStockCode(CodeInfo codeInfo) {
        if (codeView != null) {
            // A null CodeInfo, a null code or an empty code shows "--".
            if (codeInfo == null || codeInfo.getCode() == null || "".equals(codeInfo.getCode())) {
                codeView.setText("--");
            } else {
                codeView.setText(codeInfo.getCode());
            }
        }
    }
}
