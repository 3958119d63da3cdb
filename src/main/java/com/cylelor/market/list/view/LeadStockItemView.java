/*
 * Grid cell for a sector entry: the main name and value fields show the block name and block
 * change, and the fields beneath show the leading stock's name, current price and change rate.
 * Binding expects a BlockItem, and later updates refresh only the lead stock's price and rate.
 */
package com.cylelor.market.list.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.market.list.model.BlockItem;
import com.cylelor.market.list.model.QuoteItem2;
import com.cylelor.trade.detail.model.ResourceManager;

public class LeadStockItemView extends PriceItemView {
    private TextView stockNameView;

    @Override
    protected void initRatio() {
        // Replaces the base height ratio used by PriceItemView.applyLayoutParams; the
        // PriceItemView constructor calls it before building the layout params.
        widthRatio = 0.7741935f;
    }

    public LeadStockItemView(Context context) {
        super(context);

        // The views exist here because the base constructor inflated them, but setStockName on
        // bind resets the name size to 10 or 13 sp.
        setStockNameSize(15);
        setCurValueSize(18);
    }

    @Override
    public void bindStock(QuoteItem2 quoteItem) {
        if (quoteItem == null || !(quoteItem instanceof BlockItem)) {
            clearStock();
        } else {
            BlockItem leader = (BlockItem) quoteItem;

            setStock(leader);
            setStockName(leader.getBlockName());
            // The value field shows the block change rate, with a plus sign only when the block
            // change is positive, colored by that change.
            setCurValue((leader.getBlockChange() > 0.0f ? "+" : "") + leader.getBlockChangeRate(), leader.getBlockChange());
            stockNameView.setText(leader.getStockName());
            // The amount view shows the lead stock's current price without color, so the fixed
            // theme color from applyTheme stays.
            setPriceChangeAmountWithoutColor(leader.getCurrentPrice());
            setPriceChangeRateWithoutColor(formatRate(leader.getChangeRate(), leader.getChangeValue()));
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        stockNameView.setTextColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockName"));
        setPriceChangeRateColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockPercent"));
        setPriceChangeAmountColor(ResourceManager.getColorValue("quoteExpandListItemLeadStockValue"));
    }

    @Override
    public void updateStock(QuoteItem2 quoteItem) {
        if (quoteItem != null) {
            setPriceChangeAmountWithoutColor(quoteItem.getCurrentPrice());
            setPriceChangeRateWithoutColor(formatRate(quoteItem.getChangeRate(), quoteItem.getChangeValue()));
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        stockNameView = (TextView) findViewById(R.id.block_lead_stock_name);
        stockNameView.setVisibility(View.VISIBLE);
    }
}
