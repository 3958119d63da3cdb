/*
 * Builds a read-only snapshot of one bar's display values from a KlineSource: prices with their
 * text and up/down colour comparison, change, change percent, volume, amount and derived rates.
 * All the work happens in the constructor, which reads the bar at getCount() and a reference close
 * from that same bar; the getters only return stored fields. Zero prices are replaced in order, so
 * later fields depend on earlier ones.
 */
package com.cylelor.quote.kline.model;

import com.wellebex.armo.sdk.common.biz.quote.KBar;
import com.wellebex.winner.helper.PriceFormatter;
import com.wellebex.armo.sdk.common.biz.unit.TradeUnit;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.ColorUtils;

import java.text.DecimalFormat;

public class KlineInfo {
    /**
     * Fixed four-decimal format, used for the previous close only when the visible count is zero.
     */
    private static final DecimalFormat PRICE_FORMAT = new DecimalFormat("0.0000");
    /**
     * Stays "--" unless the constructor can compute a rate.
     */
    private String turnoverRate = "--";
    public KlineInfo(KlineSource source) {

        KBar bar = source.getBar(source.getCount());

        // Clamps to 0 so an empty source never reads index -1.
        int index = source.getCount() - 1 < 0 ? 0 : source.getCount() - 1;

        // Reference price for the colours and the change percent: the settlement for settlement
        // codes on day, week or month bars, otherwise the close at index.
        float previousClose = (ButtonStyler.isSettlementCode(source.getConfig())
                && (source.getPeriod() == KlinePeriod.DAY || source.getPeriod() == KlinePeriod.WEEK || source.getPeriod() == KlinePeriod.MONTH)) ? bar.getSettlement(index) : bar.getClose(index);

        DecimalFormat df = PriceFormatter.getFormat(source.getConfig());
        lastPrice = bar.getLastPrice();
        // A zero last price falls back to the previous close. Open and low later fall back to this
        // value when they are zero, so it must be settled first.
        if (ButtonStyler.isZero(lastPrice)) {
            lastPrice = bar.getPreClosePrice();
        }

        date = bar.getDate();
        lastPriceText = df.format(lastPrice);
        lastPriceCompare = ColorUtils.compareColor(lastPrice, previousClose);

        highPrice = bar.getHighPrice();
        highPriceText = df.format(highPrice);
        highPriceCompare = ColorUtils.compareColor(highPrice, previousClose);

        openPrice = bar.getOpenPrice();
        if (ButtonStyler.isZero(openPrice)) {//无开盘数据 用最新替代
            openPrice = lastPrice;
        }
        openPriceText = df.format(openPrice);
        openPriceCompare = ColorUtils.compareColor(openPrice, previousClose);

        lowPrice = bar.getLowPrice();
        if (ButtonStyler.isZero(lowPrice)) {
            lowPrice = lastPrice;
        }
        lowPriceText = df.format(lowPrice);
        lowPriceCompare = ColorUtils.compareColor(lowPrice, previousClose);

        preClose = bar.getPreClosePrice();
        preCloseText = ButtonStyler.isZero(source.getVisibleCount()) ? PRICE_FORMAT.format(bar.getPreClosePrice()) : String.valueOf(bar.getPreCloseValue());

        double fra;
        // Change percent is computed in hundredths. With reference 10 and close 10.5,
        // 10.5*10000/10-10000 = 500, and dividing by 100 gives 5.0, shown as "+", the formatted
        // 5.0 and "%". With getCount() at 0 the last price is the reference; a non-positive
        // reference gives 0.
        if (source.getCount() == 0) {
            fra = lastPrice > 0.0f ? bar.getClose(source.getCount()) * 10000D / lastPrice - 10000D : 0.0D;
            amplitudeCompare = ColorUtils.compareColor(bar.getClose(0), lastPrice);
        } else {
            fra = previousClose > 0.0f ? bar.getClose(source.getCount()) * 10000D / previousClose - 10000D : 0.0D;
            amplitudeCompare = ColorUtils.compareColor(bar.getClose(source.getCount()), previousClose);
        }
        fra /= 100.0D;
        // Only a positive change gets an explicit "+". changeText reuses this sign from the
        // percent, not from its own difference.
        String d = fra > 0.0D ? "+" : "";

        changePercentText = d+ PriceFormatter.defaultFormat.format(fra) + '%';
        changeText = d+ PriceFormatter.defaultFormat.format(lastPrice - bar.getPreClosePrice());
        volumeText = ButtonStyler.formatNumber(bar.getVolumeValue(), 2);

        float size = TradeUnit.getUnit(source.getConfig());

        // The tick size is divided by the trade unit before being passed on.
        ratioText = bar.getRatioText(source.getTickSize() / size);
        volume = bar.getVolume();
        // The rate is (open - low) * 100 / preClose, computed only for a non-zero preClose and an
        // open not below the low: open 10.2, low 10.0 and preClose 10 give 2.0.
        if(!ButtonStyler.isZero(preClose)){
            float diff = openPrice - lowPrice;
            if(diff >= 0f){
                turnoverRate = PriceFormatter.defaultFormat.format(diff*100/preClose);
            }

        }
        amount = bar.getAmount();
        amountText = bar.getAmountText();
        // turnover stays 0 when the trade unit is zero, so no division by zero occurs.
        if(!ButtonStyler.isZero(size)){
            turnover = amount/size;
        }
        amplitude  = bar.getAmplitude();
    }

    private final long date;

    public long getDate() {
        return date;
    }

    public float getLastPrice() {
        return lastPrice;
    }

    public String getLastPriceText() {
        return lastPriceText;
    }

    public int getLastPriceCompare() {
        return lastPriceCompare;
    }

    public float getHighPrice() {
        return highPrice;
    }

    public String getHighPriceText() {
        return highPriceText;
    }

    public int getHighPriceCompare() {
        return highPriceCompare;
    }

    public float getOpenPrice() {
        return openPrice;
    }

    public String getOpenPriceText() {
        return openPriceText;
    }

    public int getOpenPriceCompare() {
        return openPriceCompare;
    }

    public float getLowPrice() {
        return lowPrice;
    }

    public String getLowPriceText() {
        return lowPriceText;
    }

    public int getLowPriceCompare() {
        return lowPriceCompare;
    }

    public float getPreClosePrice() {
        return preClose;
    }

    public String getPreCloseText() {
        return preCloseText;
    }

    public String getVolumeText() {
        return volumeText;
    }

    public String getRatioText() {
        return ratioText;
    }

    public String getChangePercentText() {
        return changePercentText;
    }

    public String getChangeText() {
        return changeText;
    }

    public int getAmplitudeCompare() {
        return amplitudeCompare;
    }

    public long getVolume(){
        return volume;
    }

    public String getTurnoverRate(){
        return turnoverRate;
    }

    public String getAmountText(){
        return amountText;
    }
    public float getAmount(){
        return amount;
    }
    public float getTurnover(){
        return turnover;
    }
    public float getAmplitude(){
        return amplitude;
    }

    private float lastPrice;
    private String lastPriceText;
    private int lastPriceCompare;

    private float highPrice;
    private String highPriceText;
    private int highPriceCompare;

    private float openPrice;
    private String openPriceText;
    private int openPriceCompare;

    private float lowPrice;
    private String lowPriceText;
    private int lowPriceCompare;

    private float preClose;
    private String preCloseText;

    private int amplitudeCompare;

    private String changePercentText;
    private String changeText;

    private String volumeText;
    private String ratioText;
    private String amountText;

    private long volume;
    private float amount;
    private float turnover;
    private float amplitude;

}
