/*
 * Builds the net-value entry for a quote. After the parent's valuation fields are filled, the raw
 * net value is scaled down by 100 and by the market price unit. When that gives zero,
 * secondaryValue is used instead, and the result is stored as formatted text with a ';2' code.
 */
package com.cylelor.quote.columns;

import com.wellebex.armo.sdk.common.business.quote.QuoteTool;
import com.wellebex.armo.sdk.common.business.quote.RealtimeQuoteData;
import com.wellebex.armo.sdk.common.business.quote.market.info.MarketInfo;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

public class NetValueFormatter extends QuoteFieldFiller
{

    /**
     * Starts at 1000, and a found market overwrites it; the last found unit is kept for later
     * calls whose lookup returns null.
     */
    private float unitValue;

    public NetValueFormatter()
    {
        unitValue = 1000F;
    }

    @Override
    public void fillDetails(StockInfo2 stockinfo, RealtimeQuoteData data)
    {
        MarketInfo marketInfo = QuoteTool.getInstance().getMarketInfo(stockinfo.getCodeInfo().getCodeType());
        if (marketInfo != null)
            unitValue = marketInfo.priceUnit;
        displayValues.clear();
        fillValuationFields(stockinfo, data);
        // Example: raw 1234000 with unit 1000 gives 1234000 / 100 / 1000 = 12.34.
        float f = data.getNetValue() / 100 / unitValue;
        if (ButtonStyler.isZero(f))
            f = secondaryValue;
        // A zero value shows '--' only for a suspended stock; otherwise the zero is formatted like
        // any other value.
        if (ButtonStyler.isZero(f) && stockinfo.isSuspended())
            displayValues.put("\u51C0\u503C", "--;2");
        else
            displayValues.put("\u51C0\u503C", (new StringBuilder()).append(QuoteTool.getPriceFormat(data.getCodeInfo()).format(f)).append(";2").toString());
    }

    @Override
    public String[] getSummaryLabels()
    {
        return QuoteLabels.netValueLabels;
    }

    @Override
    public String[] getDetailLabels()
    {
        return QuoteLabels.limitQuoteLabels;
    }

    @Override
    public String[] getExtraLabels()
    {
        return QuoteLabels.fundBidAskLabels;
    }
}
