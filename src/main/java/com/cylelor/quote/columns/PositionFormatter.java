/*
 * Fills futures entries. fillDetails writes volumes, settlement, open interest and its change,
 * best bid and ask prices and sizes, and previous settlement from realtime data. fillFromKline
 * writes the limit-up and limit-down prices from the request. Total volume, current volume and
 * open interest show '--' only for a suspended instrument and '0' otherwise. The settlement,
 * price, size and previous settlement entries show '--' whenever the value is zero or not
 * positive.
 */
package com.cylelor.quote.columns;

import com.wellebex.armo.sdk.common.business.quote.QuoteTool;
import com.wellebex.armo.sdk.common.business.quote.RealtimeQuoteData;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

import java.text.DecimalFormat;

/**
* 期货column填充
*/
public class PositionFormatter extends QuoteFieldFiller {

    public PositionFormatter()
    {
    }

    @Override
    public void fillDetails(StockInfo2 stockinfo, RealtimeQuoteData data)
    {
        displayValues.clear();
        fillBasicFields(stockinfo, data);
        // One price format for the code, shared by both settlement entries.
        DecimalFormat decimalformat = QuoteTool.getPriceFormat(stockinfo.getCodeInfo());
        long totalVolume = data.getTotalVolume();
        if (ButtonStyler.isZero(totalVolume) && stockinfo.isSuspended())
            displayValues.put("\u603b\u624b", "--;2");
        else
        if (ButtonStyler.isZero(totalVolume))
            displayValues.put("\u603b\u624b", "0;2");
        else
            displayValues.put("\u603b\u624b", (new StringBuilder()).append(ButtonStyler.formatAmount(data.getTotalVolumeText(), 2, true)).append(";2").toString());
        long currentVolume = data.getCurrentVolume();
        if (ButtonStyler.isZero(currentVolume) && stockinfo.isSuspended())
            displayValues.put("\u73b0\u624b", "--;2");
        else
        if (ButtonStyler.isZero(currentVolume))
            displayValues.put("\u73b0\u624b", "0;2");
        else
            displayValues.put("\u73b0\u624b", (new StringBuilder()).append(ButtonStyler.formatAmount(data.getCurrentVolumeText(), 2, true)).append(";2").toString());
        // Settlement shows '--' for zero whether or not the instrument is suspended, unlike the
        // volume fields above.
        if (ButtonStyler.isZero(data.getSettlementPrice()))
            displayValues.put("\u7ed3\u7b97", "--;2");
        else
            displayValues.put("\u7ed3\u7b97", (new StringBuilder()).append(decimalformat.format(data.getSettlementPrice())).append(";2").toString());
        int i = data.getOpenInterest();
        // Open interest is an int, cast to float for the zero test.
        if (ButtonStyler.isZero((float) i) && stockinfo.isSuspended())
            displayValues.put("\u603b\u6301", "--;2");
        else
        if (ButtonStyler.isZero((float) i))
            displayValues.put("\u603b\u6301", "0;2");
        else
            displayValues.put("\u603b\u6301", (new StringBuilder()).append(ButtonStyler.formatAmount(data.getOpenInterestText(), 2, true)).append(";2").toString());
        // Written as returned, with no zero or suspension check.
        displayValues.put("\u4ed3\u5dee", (new StringBuilder()).append(data.getOpenInterestChange()).append(";2").toString());
        // Prices and sizes use the getter's ready-made text and fall back to '--' when the value
        // is not positive.
        if (data.getBuyPrice() > 0.0F)
            displayValues.put("\u4e70\u4ef7", (new StringBuilder()).append(data.getBuyPriceText()).append(";2").toString());
        else
            displayValues.put("\u4e70\u4ef7", "--;2");
        if (data.getSellPrice() > 0.0F)
            displayValues.put("\u5356\u4ef7", (new StringBuilder()).append(data.getSellPriceText()).append(";2").toString());
        else
            displayValues.put("\u5356\u4ef7", "--;2");

        // 填充买量卖量
        if( data.getBuyVolume() > 0)
            displayValues.put("\u4e70\u91cf", (new StringBuilder()).append(data.getBuyVolumeText()).append(";2").toString());
        else
            displayValues.put("\u4e70\u91cf", "--;2");

        if(data.getSellVolume() > 0)
            displayValues.put("\u5356\u91cf", (new StringBuilder()).append(data.getSellVolumeText()).append(";2").toString());
        else
            displayValues.put("\u5356\u91cf", "--;2");

        // 昨结算
        if (data.getPrevSettlementPrice() > 0)
            displayValues.put("\u6628\u7ed3", (new StringBuilder()).append(decimalformat.format(data.getPrevSettlementPrice())).append(";2").toString());
        else
            displayValues.put("\u6628\u7ed3", "--;2");
    }

    @Override
    public void fillFromKline(StockInfo2 stockinfo, QuoteRequest2 request)
    {
        // The parent runs first, and the clear right after drops any entries it wrote, so only the
        // two limit entries below remain from this call.
        super.fillFromKline(stockinfo, request);
        displayValues.clear();
        // Raw limits are divided by the code's price unit as floats, e.g. 45000 with a unit of
        // 1000 gives 45.
        float priceUnit = ButtonStyler.getPriceUnit(stockinfo.getCodeInfo());
        float upperLimit = request.getFuturesUpperLimit() / priceUnit;
        // A zero limit shows '--' with code 0 instead of the 1 used for a real limit-up.
        if (ButtonStyler.isZero(upperLimit))
            displayValues.put("\u6da8\u505c", "--;0");
        else
            displayValues.put("\u6da8\u505c", (new StringBuilder()).append(QuoteTool.getPriceFormat(stockinfo.getCodeInfo()).format(upperLimit)).append(";1").toString());
        float lowerLimit = request.getFuturesLowerLimit() / priceUnit;
        // Same as limit-up, but a real limit-down carries code -1.
        if (ButtonStyler.isZero(lowerLimit))
            displayValues.put("\u8dcc\u505c", "--;0");
        else
            displayValues.put("\u8dcc\u505c", (new StringBuilder()).append(QuoteTool.getPriceFormat(stockinfo.getCodeInfo()).format(lowerLimit)).append(";-1").toString());
    }

    @Override
    public String[] getSummaryLabels()
    {
        return QuoteLabels.futuresLabels;
    }

    @Override
    public String[] getDetailLabels()
    {
        return QuoteLabels.futuresOpenInterestLabels;
    }

    @Override
    public String[] getExtraLabels()
    {
        return QuoteLabels.futuresSettleLabels;
    }
}
