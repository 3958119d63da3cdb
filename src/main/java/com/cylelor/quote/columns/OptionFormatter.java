/*
 * Fills option entries from two sources. fillDetails adds traded volume in contracts and the
 * previous settlement text from realtime data. fillFromKline adds underlying, contract unit,
 * strike, dates and limit prices from the request's option info. fillFromKline also sets the
 * inherited lotSize, so fillDetails divides by the lot size from the most recent fillFromKline.
 * Each method clears displayValues before writing.
 */
package com.cylelor.quote.columns;

import com.wellebex.armo.model.OptionInfo;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;
import com.wellebex.armo.sdk.common.business.quote.RealtimeQuoteData;
import com.wellebex.armo.sdk.common.business.quote.market.info.MarketInfo;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

import java.text.DecimalFormat;

public class OptionFormatter extends QuoteFieldFiller
{

    public OptionFormatter()
    {
    }

    @Override
    public void fillDetails(StockInfo2 stockinfo, RealtimeQuoteData data)
    {
        displayValues.clear();
        fillBasicFields(stockinfo, data);
        // Integer division by the lot size: 2550 with a lot of 100 gives 25, and anything under
        // one lot gives 0 and shows '--'.
        long l = data.getTotalVolume() / lotSize;
        if (l > 0L)
            displayValues.put("\u6210\u4ea4\u91cf", (new StringBuilder()).append(ButtonStyler.formatAmount((new StringBuilder()).append("").append(l).toString(), 2, true)).append("\u5F20;2").toString());
        else
            displayValues.put("\u6210\u4ea4\u91cf", "--;2");
        displayValues.put("\u6628\u7ed3", (new StringBuilder()).append(data.getPrevSettlementText()).append(";2").toString());
    }

    @Override
    public void fillFromKline(StockInfo2 stockinfo, QuoteRequest2 request)
    {
        lotSize = computeLotSize(stockinfo, request);
        displayValues.clear();
        // Raw strike and limit prices are divided by this unit, with 1000 used when no market info
        // exists for the code type; unlike a field, it is looked up afresh on each call.
        short i = 1000;
        MarketInfo marketInfo = QuoteTool.getInstance().getMarketInfo(stockinfo.getCodeInfo().getCodeType());
        if (marketInfo != null)
            i = marketInfo.priceUnit;
        DecimalFormat decimalformat = QuoteTool.getPriceFormat(stockinfo.getCodeInfo());
        OptionInfo optionInfo = request.getOptionInfo();
        // Only the name is null-checked and trimmed; the other option values are appended as they
        // are, and StringBuilder writes a null one as the text 'null'.
        if (optionInfo.getUnderlyingName() != null)
            displayValues.put("\u6807\u7684\u8bc1\u5238", (new StringBuilder()).append(optionInfo.getUnderlyingName().trim()).append(";2").toString());
        displayValues.put("\u6807\u7684\u4ee3\u7801", (new StringBuilder()).append(optionInfo.getUnderlyingCode()).append(";2").toString());
        displayValues.put("\u5408\u7ea6\u5355\u4f4d", (new StringBuilder()).append(optionInfo.getContractUnit()).append(";2").toString());
        displayValues.put("\u884c\u6743\u4ef7\u683c", (new StringBuilder()).append(decimalformat.format(optionInfo.getStrikePrice() / i)).append(";2").toString());
        displayValues.put("\u5f00\u59cb\u65e5\u671f", (new StringBuilder()).append(optionInfo.getStartDate()).append(";2").toString());
        displayValues.put("\u7ed3\u675f\u65e5\u671f", (new StringBuilder()).append(optionInfo.getEndDate()).append(";2").toString());
        // Limit-up carries code 1 and limit-down -1, where the other entries use 2.
        displayValues.put("\u6da8\u505c", (new StringBuilder()).append(QuoteTool.getPriceFormat(stockinfo.getCodeInfo()).format(request.getLimitUpPrice() / i)).append(";1").toString());
        displayValues.put("\u8dcc\u505c", (new StringBuilder()).append(QuoteTool.getPriceFormat(stockinfo.getCodeInfo()).format(request.getLimitDownPrice() / i)).append(";-1").toString());
    }

    @Override
    public String[] getSummaryLabels()
    {
        return QuoteLabels.futuresBasicLabels;
    }

    @Override
    public String[] getDetailLabels()
    {
        return QuoteLabels.limitPriceLabels;
    }

    @Override
    public String[] getExtraLabels()
    {
        return QuoteLabels.optionLabels;
    }
}
