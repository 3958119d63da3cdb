/*
 * Fills repo entries. fillDetails adds the parent's valuation fields and an interest figure, then,
 * depending on the two flags set at construction, a buyback price and day count and four yield and
 * price change entries. The same flags choose the label arrays the getters return, and
 * getCollateralNames gives null when the second flag is off. The buyback price depends on days,
 * which only setDays assigns, and setDays recomputes those buyback entries at once.
 */
package com.cylelor.quote.columns;

import com.wellebex.armo.sdk.common.business.quote.BondQuoteData;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;
import com.wellebex.armo.sdk.common.business.quote.RealtimeQuoteData;
import com.wellebex.armo.sdk.common.business.quote.RepoQuoteData;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateFormatter;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

/**
 * 逆回购column填充
 */
public class RepoFormatter extends QuoteFieldFiller {
    private boolean withRepurchase;
    private boolean withCollateral;
    // 占款天数
    private String days;

    public RepoFormatter()
    {
        withRepurchase = false;
        withCollateral = false;
    }

    /**
     * The first flag turns on the buyback entries and the repo label sets; the second turns on the
     * yield and price change entries.
     */
    public RepoFormatter(boolean flag, boolean flag1)
    {
        withRepurchase = flag;
        withCollateral = flag1;
    }

    private void putBuybackPrice(StockInfo2 stockinfo)
    {
        // Placeholders go in first so that when days is null or not a number, the caught exception
        // leaves '--' in both entries.
        displayValues.put("\u8D2D\u56DE\u4EF7", "--");
        displayValues.put("\u5360\u6B3E\u5929\u6570", "--");
        try {
            // The latest price is used as the rate, falling back to previous close when it is not
            // positive.
            float rate = stockinfo.getNewPrice() <= 0.0F ? stockinfo.getPrevClosePrice() : stockinfo.getNewPrice();
            // Example: rate 3.65 over 7 days gives 100 + 3.65 * 7 / 365 = 100.07, shown as 100.070
            // by %.3f.
            float buybackPrice = 100F + (rate * Float.valueOf(days).floatValue()) / 365F;
            displayValues.put("\u8D2D\u56DE\u4EF7", (new StringBuilder()).append(String.format("%.3f", new Object[] {
                Float.valueOf(buybackPrice)
            })).append(";2").toString());
            displayValues.put("\u5360\u6B3E\u5929\u6570", (new StringBuilder()).append(days).append(";2").toString());
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void putAmountFields(StockInfo2 stockinfo, RealtimeQuoteData data)
    {
        // All four entries start as '--' without a code and keep it unless the data is repo or
        // bond quote data.
        displayValues.put(QuoteLabels.yieldChangeLabels[2], (new StringBuilder()).append("--").toString());
        displayValues.put(QuoteLabels.yieldChangeLabels[3], (new StringBuilder()).append("--").toString());
        displayValues.put(QuoteLabels.yieldChangeLabels[1], (new StringBuilder()).append("--").toString());
        displayValues.put(QuoteLabels.yieldChangeLabels[0], (new StringBuilder()).append("--").toString());

        try {
             if(data instanceof RepoQuoteData || data instanceof BondQuoteData) {
                float currentYield = data.getCurrentYield();
                float previousYield = data.getPreviousYield();
                // Yield values are scaled by 100000; e.g. current 250000 and previous 245000 give
                // 5000 / 100000 * 100 = 5 after rounding.
                float yieldChange = ((currentYield - previousYield) / 100000L) * 100F;
                int i = Math.round(yieldChange);
                float price;
                if(stockinfo.getNewPrice() <= 0.0F) {
                    price = stockinfo.getPrevClosePrice();
                } else {
                    price = stockinfo.getNewPrice();
                }
                float priceChange = price - stockinfo.getPrevClosePrice();
                // Price change in hundredths: a price of 100.05 against a previous close of 100.00
                // rounds to 5.
                int j = Math.round(priceChange * 100F);
                displayValues.put(QuoteLabels.yieldChangeLabels[2], (new StringBuilder()).append(ColligateFormatter.amountFormat.format(currentYield / 100000L)).append(";2").toString());
                displayValues.put(QuoteLabels.yieldChangeLabels[1], (new StringBuilder()).append(ColligateFormatter.amountFormat.format(previousYield / 100000L)).append(";2").toString());
                 // Shows '--' with code 0 only when the rounded change is zero on a suspended
                 // stock; otherwise the code comes from signOfLong of the change.
                 if(ButtonStyler.isZero((float) i) && stockinfo.isSuspended())
                    displayValues.put(QuoteLabels.yieldChangeLabels[3], (new StringBuilder()).append("--").append(";0").toString());
                 else
                    displayValues.put(QuoteLabels.yieldChangeLabels[3], (new StringBuilder()).append(ColligateFormatter.integerFormat.format(i)).append(";").append(signOfLong(i)).toString());
                 if(ButtonStyler.isZero((float) j) && stockinfo.isSuspended())
                    displayValues.put(QuoteLabels.yieldChangeLabels[0], (new StringBuilder()).append("--").append(";0").toString());
                 else
                    displayValues.put(QuoteLabels.yieldChangeLabels[0], (new StringBuilder()).append(ColligateFormatter.integerFormat.format(j)).append(";").append(signOfLong(j)).toString());
             }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void fillDetails(StockInfo2 stockinfo, RealtimeQuoteData data)
    {
        displayValues.clear();
        fillValuationFields(stockinfo, data);

        // Interest is the raw net value over 1000, e.g. 2500 gives 2.5.
        float f = data.getNetValue() / 1000F;
        if (ButtonStyler.isZero(f) && stockinfo.isSuspended())
            displayValues.put("\u5229\u606F", "--;2");
        else
            displayValues.put("\u5229\u606F", (new StringBuilder()).append(QuoteTool.interestFormat.format(f)).append(";2").toString());
        // 购回价
        if(withRepurchase) {
            putBuybackPrice(stockinfo);
        }
        if(withCollateral) {
            putAmountFields(stockinfo, data);
        }
    }

    /**
     * Stores the day count and recomputes the buyback entries even when the buyback flag is off; a
     * later fillDetails clears them and adds them back only if that flag is on.
     */
    public void setDays(StockInfo2 stockinfo, String s)
    {
        days = s;
        putBuybackPrice(stockinfo);
    }

    @Override
    public String[] getSummaryLabels()
    {
        return QuoteLabels.intradayLabels;
    }

    @Override
    public String[] getDetailLabels()
    {
        return withRepurchase?QuoteLabels.stockQuoteRowLabels:QuoteLabels.stockQuoteLabels;
    }

    @Override
    public String[] getExtraLabels()
    {
        return withRepurchase?QuoteLabels.repoLabels:QuoteLabels.bondYieldLabels;
    }

    public String[] getCollateralNames() {
        return withCollateral?QuoteLabels.yieldChangeLabels:null;
    }

}
