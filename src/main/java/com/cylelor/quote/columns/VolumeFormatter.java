/*
 * Fills volume entries from realtime data after the parent's basic fields: traded volume and
 * amount, turnover rate, order volumes, and rise, fall and unchanged counts, each as text plus a
 * semicolon code.
 */
package com.cylelor.quote.columns;

import com.wellebex.armo.sdk.common.business.quote.RealtimeQuoteData;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

/**
 * 量能column填充
 */
public class VolumeFormatter extends QuoteFieldFiller {

    public VolumeFormatter()
    {
    }

    @Override
    public void fillDetails(StockInfo2 stockinfo, RealtimeQuoteData data)
    {
        displayValues.clear();
        fillBasicFields(stockinfo, data);
        float f = data.getTotalAmount();
        long totalVolume = data.getTotalVolume();
        if (totalVolume > 0L)
            displayValues.put("\u6210\u4ea4\u91cf", (new StringBuilder()).append(ButtonStyler.formatAmount((new StringBuilder()).append("").append(totalVolume).toString(), 2, true)).append("\u624B;2").toString());
        else
            displayValues.put("\u6210\u4ea4\u91cf", "--;2");
        // Amount gets no '--' fallback; when it is not positive, this method writes no entry. The
        // float is turned into text by Float.toString, so 10^7 or more reaches formatAmount in E
        // notation, such as 1.2345678E7.
        if (f > 0.0F)
            displayValues.put("\u6210\u4ea4\u989d", (new StringBuilder()).append(ButtonStyler.formatAmount((new StringBuilder()).append("").append(f).toString(), 2, true)).append(";2").toString());
        // The data object computes the turnover rate against the parent's circulatingShares.
        displayValues.put("\u6362\u624b", (new StringBuilder()).append(data.getTurnoverRateText(circulatingShares)).append(";2").toString());
        long sellOrderVolume = data.getSellOrderVolume();
        long buyOrderVolume = data.getBuyOrderVolume();
        // Order volumes show '--' only when zero on a suspended stock; a zero otherwise goes
        // through formatCount.
        if (ButtonStyler.isZero(sellOrderVolume) && stockinfo.isSuspended())
            displayValues.put("\u59d4\u5356\u624b\u6570", "--;2");
        else
            displayValues.put("\u59d4\u5356\u624b\u6570", (new StringBuilder()).append(ButtonStyler.formatCount((new StringBuilder()).append(sellOrderVolume).append("").toString(), 2)).append(";2").toString());
        if (ButtonStyler.isZero(buyOrderVolume) && stockinfo.isSuspended())
            displayValues.put("\u59d4\u4e70\u624b\u6570", "--;2");
        else
            displayValues.put("\u59d4\u4e70\u624b\u6570", (new StringBuilder()).append(ButtonStyler.formatCount((new StringBuilder()).append(buyOrderVolume).append("").toString(), 2)).append(";2").toString());
        // Rise count carries code 1 and fall count -1.
        displayValues.put("\u6da8\u5bb6\u6570", (new StringBuilder()).append(data.getRiseCount()).append(";1").toString());
        displayValues.put("\u8dcc\u5bb6\u6570", (new StringBuilder()).append(data.getFallCount()).append(";-1").toString());
        // 平盘数 = 总数 - 涨家数 - 跌家数
        int i = data.getTotalCount() - data.getRiseCount() - data.getFallCount();
        // Falls back to the trading count when the total count leaves nothing, then clamps at 0:
        // total 0, trading 50, rise 20 and fall 25 give 5.
        if (i <= 0)
        {
            i = data.getTradingCount() - data.getRiseCount() - data.getFallCount();
            if (i <= 0)
                i = 0;
        }
        displayValues.put("\u5e73\u76d8\u6570", (new StringBuilder()).append(i).append(";2").toString());
    }

    @Override
    public String[] getSummaryLabels()
    {
        return QuoteLabels.amountTurnoverLabels;
    }

    @Override
    public String[] getDetailLabels()
    {
        return QuoteLabels.basicQuoteLabels;
    }

    @Override
    public String[] getExtraLabels()
    {
        return QuoteLabels.marketBreadthLabels;
    }
}
