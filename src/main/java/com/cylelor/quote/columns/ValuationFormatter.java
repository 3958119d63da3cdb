/*
 * Fills stock valuation entries and keeps the order-book ratio between calls. updateRatio sums
 * five buy and five sell levels, and setRatio turns them into a signed percentage string and a
 * direction code kept in fields. fillDetails re-adds that stored ratio after rebuilding the other
 * entries. For index types, fillDetails writes amount, price range and totalShares times price;
 * other types get the parent's valuation fields and secondaryValue. setRatio clears the map, so
 * right after an update it holds only the ratio entry.
 */
package com.cylelor.quote.columns;

import com.wellebex.armo.sdk.common.business.quote.OrderBook;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;
import com.wellebex.armo.sdk.common.business.quote.RealtimeQuoteData;
import com.wellebex.armo.sdk.common.business.quote.ext.OrderBookExt;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateFormatter;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

/**
 * 估值column填充
 */
public class ValuationFormatter extends QuoteFieldFiller {
    private String ratio; //委比
    private String trend; //处理方向

    /**
     * Before any order book arrives, fillDetails writes the ratio as '--;0'.
     */
    public ValuationFormatter()
    {
        ratio = "--";
        trend = "0";
    }

    private void setRatio(long buy, long sell)
    {
        String s;
        long diff;
        String s1;
        // Example: buy 300 and sell 100 give 200 / 400 * 100 = 50, stored as '50.00%' with
        // direction '1' and written as '+50.00%;1'. A zero sum gives '--' and skips the division.
        if(buy + sell != 0L) {
            s = (new StringBuilder()).append(QuoteTool.twoDecimalFormat.format((float)(buy - sell) / (float)(buy + sell) * 100F)).append("%").toString();
        } else { //data空
            s =   "--";
        }
        diff = buy - sell; //买量-卖量 > 0:上涨, = 0:持平| < 0:下跌
        s1 = "0";
        if(0L >diff) {
            s1 = "-1";
        } else if(0L < diff) {
            s1 = "1";
        }
        ratio = s;
        trend = s1;
        displayValues.clear();
        if ("0.00%".equals(ratio)) //持平
            displayValues.put("\u59D4\u6BD4", (new StringBuilder()).append(ratio).append(";0").toString());
        else
        if ("--".equals(ratio) || ratio.startsWith("-")) //委比为负数或data空
            displayValues.put("\u59D4\u6BD4", (new StringBuilder()).append(ratio).append(";").append(trend).toString());
        else
            displayValues.put("\u59D4\u6BD4", (new StringBuilder()).append("+").append(ratio).append(";").append(trend).toString());
    }

    public void updateRatio(OrderBook ladder)
    {
        // Only the five top levels on each side count, summed as longs; the OrderBookExt overload
        // below applies the same sum.
        long buy = ladder.getBuyVolume1() + ladder.getBuyVolume2() + ladder.getBuyVolume3() + ladder.getBuyVolume4() + ladder.getBuyVolume5(); //委买的所有量
        long sell = ladder.getSellVolume1() + ladder.getSellVolume2() + ladder.getSellVolume3() + ladder.getSellVolume4() + ladder.getSellVolume5(); //委卖的所有量
        setRatio(buy, sell); // 委比 = (委买 - 委卖) / (委买 + 委卖) * 100
    }

    public void updateRatio(OrderBookExt ladder){
        long buy = ladder.getBuyVolume1() + ladder.getBuyVolume2() + ladder.getBuyVolume3() + ladder.getBuyVolume4() + ladder.getBuyVolume5(); //委买的所有量
        long sell = ladder.getSellVolume1() + ladder.getSellVolume2() + ladder.getSellVolume3() + ladder.getSellVolume4() + ladder.getSellVolume5(); //委卖的所有量
        setRatio(buy, sell); // 委比 = (委买 - 委卖) / (委买 + 委卖) * 100
    }

    @Override
    public void fillDetails(StockInfo2 stockinfo, RealtimeQuoteData data)
    {
        displayValues.clear();
        fillBasicFields(stockinfo, data);
        int i = stockinfo.getStockType();
        // Index types get a different set of entries and skip the parent's valuation fields.
        if (ButtonStyler.isIndexType(i))
        {
            displayValues.put("\u603b\u91cf", ColligateFormatter.formatLargeValue(data.getTotalAmount()));
            String s1 = ColligateFormatter.formatLargeValue(totalShares * stockinfo.getNewPrice());
            // Range as a percent of previous close: high 10.5, low 10 and previous close 10 give
            // 100 * 0.5 / 10 = 5.
            String s2 = ColligateFormatter.formatPercent(100F * ((data.getHighPrice() - data.getLowPrice()) / stockinfo.getPrevClosePrice()));
            displayValues.put("\u6362\u624b", s2);
            displayValues.put("\u5e02\u76c8", s1);
            displayValues.put("\u5e02\u503c(\u767e\u4e07)", "--");
        }
        else
        {
            fillValuationFields(stockinfo, data);
            // secondaryValue is formatted with two decimals, followed by a unit text and code 2.
            displayValues.put("\u6bcf\u80a1\u51c0\u8d44\u4ea7", (new StringBuilder()).append(QuoteTool.twoDecimalFormat.format(secondaryValue)).append("\u5143;2").toString());
        }
        // The ratio entry is always rebuilt from the stored fields, so it reflects the last
        // updateRatio rather than the data passed here.
        displayValues.remove("\u59D4\u6BD4");
        // The stored ratio is re-inserted after the clear. As in setRatio, a ratio of 0.00% here
        // gets code 0 as its suffix.
        if ("0.00%".equals(ratio))
            displayValues.put("\u59D4\u6BD4", (new StringBuilder()).append(ratio).append(";0").toString());
        else
        if (!"--".equals(ratio) && !ratio.startsWith("-"))
            displayValues.put("\u59D4\u6BD4", (new StringBuilder()).append("+").append(ratio).append(";").append(trend).toString());
        else
            displayValues.put("\u59D4\u6BD4", (new StringBuilder()).append(ratio).append(";").append(trend).toString());
    }

    @Override
    public void fillFromKline(StockInfo2 stockinfo, QuoteRequest2 request)
    {
        // The parent runs first and the clear then drops any entries it wrote, leaving only the
        // three earnings and dividend entries.
        super.fillFromKline(stockinfo, request);
        displayValues.clear();
        displayValues.put("\u6536\u76ca", (new StringBuilder()).append(QuoteTool.twoDecimalFormat.format(request.getEarnings())).append(";2").toString());
        displayValues.put("\u80a1\u606f", (new StringBuilder()).append(QuoteTool.twoDecimalFormat.format(request.getDividend())).append(";2").toString());
        // The yield gets a percent sign before its code.
        displayValues.put("\u80a1\u606f\u7387", (new StringBuilder()).append(QuoteTool.twoDecimalFormat.format(request.getDividendYield())).append("%;2").toString());
    }

    @Override
    public String[] getSummaryLabels()
    {
        return QuoteLabels.turnoverLabels;
    }

    @Override
    public String[] getDetailLabels()
    {
        return QuoteLabels.stockQuoteExtLabels;
    }

    @Override
    public String[] getExtraLabels()
    {
        return QuoteLabels.shareCapitalLabels;
    }
}
